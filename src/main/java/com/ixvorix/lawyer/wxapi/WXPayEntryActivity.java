/*
 * Activity the WeChat SDK opens to deliver a payment result. onCreate and onNewIntent hand the
 * intent to the IWXAPI, which calls back onResp. A pay response becomes a PayWXEventBus carrying
 * the extData page tag and a success or failure status, posted on the default EventBus. The
 * activity finishes after any response.
 */
package com.ixvorix.lawyer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixvorix.lawyer.entity.event.PayWXEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页，结果以 {@link PayWXEventBus} 发给发起支付的页面（extData 为页面标识）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // An intent the SDK does not recognise closes the activity at once.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String payPage = resp instanceof PayResp ? ((PayResp) resp).extData : null;
            // Any code other than ERR_OK, including a user cancel, is reported as failure.
            int payStatus = resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? PayWXEventBus.PAY_STATUS_SUCCESS : PayWXEventBus.PAY_STATUS_FAIL;
            EventBus.getDefault().post(new PayWXEventBus(payPage, payStatus));
        }
        finish();
    }
}

/*
 * Drives the recharge payment callback end to end in Robolectric. wxPayResult packs a PayResp and
 * the WeChat SDK message extras into an Intent shaped like the one WeChat delivers. The test
 * launches WXPayEntryActivity with it twice while a RechargeActivity stays open, first with a
 * cancelled result and then with a paid one, and checks each time whether RechargeActivity was
 * told to finish.
 */
package com.ixvorix.lawyer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ixvorix.lawyer.ui.activity.user.wallet.RechargeActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 微信支付结果：只有支付成功才让发起支付的页面完成
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** 微信回调 WXPayEntryActivity 时带的 intent（微信 SDK 的格式与校验和） */
    public static Intent wxPayResult(int errCode, String payPage) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = payPage;
        Bundle bundle = new Bundle();
        // PayResp writes its errCode and extData into the bundle, so WXPayEntryActivity reads them
        // back as it would from a real callback.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x28000000;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void rechargeCompletesOnlyWhenWeChatReportsPaid() {
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();

        // The cancel case must come first: once the paid result finishes RechargeActivity, a later
        // check could no longer show that a cancel leaves it open.
        Robolectric.buildActivity(WXPayEntryActivity.class, wxPayResult(BaseResp.ErrCode.ERR_USER_CANCEL, "1")).setup();
        // Runs any work the entry activity posted to the main thread before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recharge.isFinishing());

        Robolectric.buildActivity(WXPayEntryActivity.class, wxPayResult(BaseResp.ErrCode.ERR_OK, "1")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recharge.isFinishing());
        // Besides finishing, RechargeActivity must have set result code 1.
        assertEquals(1, shadowOf(recharge).getResultCode());
    }
}

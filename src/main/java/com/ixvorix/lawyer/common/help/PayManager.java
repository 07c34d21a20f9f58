/*
 * Starts Alipay and WeChat payments from an Activity and reports Alipay outcomes back to a
 * listener. Alipay runs payV2 on a new background thread, whose result map is posted as a message
 * to mHandler. The handler then builds a PayResult, shows a toast and calls payResultListener on
 * the thread that created the handler. WeChat sends a PayReq through a lazily created IWXAPI, and
 * nothing in this class reports its outcome. Callers set the listener before paying and call
 * destroyPayRegister when done; after that, any Alipay result that arrives is dropped because
 * mHandler is null.
 */
package com.ixvorix.lawyer.common.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.pay.PayResult;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

public class PayManager {
    /**
     * Message code that tags an Alipay result so handleMessage can pick it out from other
     * messages.
     */
    private static final int MSG_PAY_ALI = 10;

    /**
     * 支付方式
     */
    public static final int PAY_CHANNEL_WALLET = 0; //钱包
    public static final int PAY_CHANNEL_WX = 1;     //微信
    public static final int PAY_CHANNEL_ALIPAY = 2; //支付宝

    /**
     * 订单类型;
     *
     * 1钱包充值
     * 2 vip会员充值
     * 3 法律服务支付
     * 4 发布物色律师界面选中律师发布寻人订单或者悬赏订单支付
     * 5 发布找律师界面提交订单支付
     * 6 找律师-指定律师处调用IM发起咨询 ,自动生成订单
     * 7 智能推送- 加一元看更多
     * 8 电话咨询付款
     * 9 会员升级支付
     * 10 发红包支付
     * 11 智能推送加速（律师）
     * 12 v认证
     * 13 服务费
     * 14 悬赏解答问题
     * 15 名限包月订阅
     * 16 合作社“招采”中封面功能与报名享折扣功能
     * 17 诉讼连-战士区开通（权益开通）
     * 18 快速咨询的付款（type=18）
     */
    public static final String PAY_TYPE_WALLET_RECHARGE = "1";        //钱包充值
    public static final String PAY_TYPE_USER_VIP_BUY = "2";           //vip会员充值
    public static final String PAY_TYPE_LAW_SERVICE_PAY = "3";        //法律服务支付
    public static final String PAY_TYPE_PUBLISH_CONSULT_FRAGMENT = "4";//在平台发布/寻找律师 （马上咨询按钮）
    public static final String PAY_TYPE_PUBLISH_CONSULT_ACTIVITY = "5"; //在平台发布/寻找律师（发布寻找律师）
    public static final String PAY_TYPE_AT_CONSULT_PAY = "6";          //找律师-指定律师处调用IM发起咨询
    public static final String PAY_TYPE_ADD_MONEY_PAY = "7";           //智能推送-加一元看更多
    public static final String PAY_TYPE_CALL_TEL_PAY = "8";            //电话咨询（拨打电话）
    public static final String PAY_TYPE_GOLD_SERVICE_PAY = "9";        //购买金银币
    public static final String PAY_TYPE_SEND_RP_PAY = "10";            //红包
    public static final String PAY_TYPE_V_SPEED_UP_PAY = "11";         //智能推送-律师加速
    public static final String PAY_TYPE_V_AUTH_PAY = "12";             //v认证（单独界面）
    public static final String PAY_TYPE_SERVICE_CHARGE_PAY = "13";     //开通服务费
    public static final String PAY_TYPE_ASK_QUES_PAY = "14";           //发起悬赏问题
    public static final String PAY_TYPE_MONTHLY_SUBSCRIBE_PAY = "15";  //名限包月订阅
    public static final String PAY_TYPE_COOPERATION_ADOPT_ENLIST_PAY = "16";   //合作采纳报名
    public static final String PAY_TYPE_LITIGATION_LNK_PAY = "17";   //诉讼连-战士区开通（权益开通）
    public static final String PAY_TYPE_FAST_CONSULT_PAY = "18";   //快速咨询

    /**
     * Source-only retention means the compiler discards this annotation, so it has no effect at
     * runtime and lists no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface PayTypeDef{

    }

    private Activity mActivity;
    private int mDialogType = 0;
    /**
     * Created on the first WeChat payment and reused for later ones; destroyPayRegister
     * unregisters it.
     */
    private IWXAPI api;
    private PayResultListener payResultListener;

    public PayManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 调用支付宝支付
     * @param orderInfo 后台接口返回的订单 Info
     */
    public void slingAiPay(final String orderInfo) {
        // payV2 blocks until the Alipay flow finishes, which is why this work runs on its own
        // thread and hands the result back through a Message.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = MSG_PAY_ALI;
            msg.obj = result;
            // Reading mHandler into a local once means the null check and the send use the same
            // reference, so a destroy that nulls the field between them cannot throw here.
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void slingWXPay(WeiXinPayJson.WeiXinPayInfo wechatPayInfo, String aType) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        }
        // extData falls back to "app" when aType is null, so the request always carries a tag.
        String appType = "app";
        if (aType != null) {
            appType = aType;
        }
        PayReq request = new PayReq();
        // Each field is copied unchanged from the server's prepay info, so wechatPayInfo must not
        // be null.
        request.appId = wechatPayInfo.getAppid();
        request.partnerId = wechatPayInfo.getPartnerid();
        request.prepayId = wechatPayInfo.getPrepayid();
        request.nonceStr = wechatPayInfo.getNoncestr();
        request.timeStamp = wechatPayInfo.getTimestamp();
        request.packageValue = wechatPayInfo.getPackages();
        request.sign = wechatPayInfo.getSign();
        request.extData = appType; // optional
        ToastUtils.showShort(mActivity.getString(R.string.text_load_wx_pay));
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(request);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PAY_ALI: {
                    // The cast is unchecked because msg.obj is the Map produced by payV2;
                    // PayResult reads the status and memo from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort(R.string.text_pay_success);

                        if (payResultListener != null) {
                            payResultListener.onPaySuccess(mActivity.getString(R.string.text_pay_success));
                        }
                    }else {
                        ToastUtils.showShort(resultInfo);
                        if (payResultListener != null) {
                            payResultListener.onPayFail(resultStatus, resultInfo);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Passing null clears the listener, after which Alipay results only show a toast.
     */
    public void setPayResultListener(PayResultListener payResultListener1) {
        this.payResultListener = payResultListener1;
    }


    /**
     * Only the Alipay path calls this listener; onPayFail receives the raw resultStatus as err and
     * the memo as msg.
     */
    public interface PayResultListener {
        void onPaySuccess(String msg);
        void onPayFail(String err, String msg);
    }

    /**
     * Removes queued messages so no pending Alipay result is delivered, then drops the handler,
     * activity and listener references. It must be the last call on this instance.
     */
    public void destroyPayRegister() {
        if (api != null)api.unregisterApp();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mActivity = null;
        setPayResultListener(null);
    }
}

/*
 * Wraps backend endpoints for service-charge orders and a discounted gold-service offer, turning
 * each call into a form POST through MainApiIO and a typed result for the caller. Every request
 * method follows the same path: clear the paramsMap inherited from BaseApiIO, fill it with this
 * request's fields, post it, then parse the raw response string with fastjson into a response
 * class and pass it on. A parsed result that fails that method's null check is reported through
 * onError with code 255 rather than onSuccess. Transport errors and completion are forwarded
 * unchanged. A null callback is allowed: the request is still sent and its outcome is dropped.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.entity.common.PlatformConfigPriceJson;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.order.CreateServiceChargeOrderJson;
import com.ixvorix.lawyer.entity.order.ServiceChargeOrderJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;

public class ServiceChargeApiIO extends BaseApiIO {

    /**
     * Lazily created shared instance. It is volatile so that a thread reading it outside the lock
     * in getInstance sees a fully constructed object, which the double-checked locking below
     * depends on.
     */
    static volatile ServiceChargeApiIO instance;

    public static ServiceChargeApiIO getInstance() {
        // The first check runs without locking, so calls made after creation skip synchronization.
        if (instance == null){
            synchronized (ServiceChargeApiIO.class){
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null){
                    instance = new ServiceChargeApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * 创建收费订单
     * */
    public void createServiceChargeOrder(String userId,
                                         String type,
                                         String money,
                                         String discount,
                                         String remarks,
                                         final APIRequestCallback<CreateServiceChargeOrderJson, Tuple2<Integer, String>> callback){
        // paramsMap is reused by every request method of this instance, so it is cleared first.
        // Otherwise keys from a previous request, such as money or orderid, would be posted along
        // with this one.
        paramsMap.clear();
        paramsMap.put("userid",userId);
        paramsMap.put("type",type);

        // 类型 "4" 不传金额
        if (!"4".equals(type))
            paramsMap.put("money",money);

        // Any discount that StringUtils.isDiscountValue rejects is replaced by "1". An accepted
        // value is sent exactly as given.
        paramsMap.put("discount",  !StringUtils.isDiscountValue(discount) ? "1" : discount);
        paramsMap.put("remarks",remarks);

        // Posts the form fields to the create endpoint. The anonymous callback receives the raw
        // response string and adapts it to CreateServiceChargeOrderJson for the caller.
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/Lawyer/Order/laywer_service_create", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("创建收服务费订单===onSuccess");
                // A null parse result is handled by the same branch as a response without data.
                CreateServiceChargeOrderJson json = JSON.parseObject(response,CreateServiceChargeOrderJson.class);
                if (callback != null){
                    // Success requires both a parsed object and a non-null data part. A body that
                    // parses but has no data becomes an error with code 255, so onSuccess is never
                    // called with a null getData() here.
                    if (json != null && json.getData() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            // Errors from the request itself are forwarded as received, without the 255
            // substitution.
            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                // onComplete is forwarded separately from onSuccess or onError. Whether and when
                // it fires is decided by MainApiIO.
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * 获取收费服务订单详情
     * */
    public void getServiceChargeOrderDetail(String serviceId, final APIRequestCallback<ServiceChargeOrderJson,Tuple2<Integer,String>> callback){
        paramsMap.clear();
        // Only serviceid is sent. As with order creation, the detail is parsed and a missing data
        // part is reported as error 255.
        paramsMap.put("serviceid",serviceId);
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/Lawyer/Order/service_order_info", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("收服务费订单详情===onSuccess");
                ServiceChargeOrderJson json = JSON.parseObject(response,ServiceChargeOrderJson.class);
                if (callback != null){
                    if (json != null && json.getData() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }


    /**
     * 服务费订单（钱包支付）
     * */
    public void doServiceChargeWalletPay(String orderId, final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback){
        paramsMap.clear();
        paramsMap.put("orderid",orderId);
        // The wallet, WX and Ali variants post to the same pay_service_order URL and differ only
        // in paytype. This method sends 0, doServiceChargeWXPay sends 1 and doServiceChargeAliPay
        // sends 2, and each parses the response into its own class.
        paramsMap.put("paytype",String.valueOf(0));
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/Lawyer/Order/pay_service_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("支付律师发起的服务付费===onSuccess");
                StringJson json = JSON.parseObject(response,StringJson.class);
                if (callback != null){
                    // Unlike most checks in this class, the wallet result is accepted on a
                    // non-null parse alone. onSuccess can therefore receive a StringJson whose
                    // getData() is null.
                    if (json != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }


    /**
     * 服务费订单（微信支付）
     * */
    public void doServiceChargeWXPay(String orderId, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> callback){
        paramsMap.clear();
        paramsMap.put("orderid",orderId);
        paramsMap.put("paytype",String.valueOf(1));
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/Lawyer/Order/pay_service_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("支付律师发起的服务付费===onSuccess");
                WeiXinPayJson json = JSON.parseObject(response,WeiXinPayJson.class);
                if (callback != null){
                    // The parsed object, its data and the data's paymsg must all be non-null. If
                    // any of them is missing, the caller gets error 255 instead of a payment
                    // payload.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * 服务费订单（支付宝）
     * */
    public void doServiceChargeAliPay(String orderId, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> callback){
        paramsMap.clear();
        paramsMap.put("orderid",orderId);
        paramsMap.put("paytype",String.valueOf(2));
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/Lawyer/Order/pay_service_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("支付律师发起的服务付费===onSuccess");
                AliPayJson json = JSON.parseObject(response,AliPayJson.class);
                if (callback != null){
                    // Uses the same three-level null check as the WX variant, applied to
                    // AliPayJson.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * 获取金牌服务特惠金额配置
     * */
    public void getGoldServiceFastFee(final APIRequestCallback<PlatformConfigPriceJson,Tuple2<Integer,String>> callback){
        paramsMap.clear();
        // The config lookup is selected by the pair of groupCode and code. Both values are fixed,
        // so this method always asks for the same configuration entry.
        paramsMap.put("groupCode","htgl");
        paramsMap.put("code","front_money_type4");
        // This method and every method after it post to v1.0 paths. The methods that follow it
        // send lawyerId rather than an order id.
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/v1.0/config/get", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("金牌服务特惠金额配置===onSuccess");
                PlatformConfigPriceJson json = JSON.parseObject(response,PlatformConfigPriceJson.class);
                if (callback != null){
                    if (json != null && json.getData() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }


    /**
     * 支付特惠服务费订单（钱包）
     * */
    public void doServiceFastFeeWalletPay(String lawyerId, final APIRequestCallback<StringJson,Tuple2<Integer,String>> callback){
        paramsMap.clear();
        // For the discounted offer, the payment channel is chosen by the last segment of the URL
        // path rather than by a paytype field. That segment is 0 here and 1 and 2 in the WX and
        // Ali variants, and the only form field is lawyerId.
        paramsMap.put("lawyerId",lawyerId);
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/v1.0/order/formData/experience/order/create/0", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("支付特惠服务付费===onSuccess");
                StringJson json = JSON.parseObject(response,StringJson.class);
                if (callback != null){
                    // As with the wallet payment of a service charge, a non-null parse alone
                    // counts as success, with no check on getData().
                    if (json != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * 支付特惠服务费订单（微信）
     * */
    public void doServiceFastFeeWXPay(String lawyerId, final APIRequestCallback<WeiXinPayJson,Tuple2<Integer,String>> callback){
        paramsMap.clear();
        paramsMap.put("lawyerId",lawyerId);
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/v1.0/order/formData/experience/order/create/1", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("支付特惠服务付费===onSuccess");
                WeiXinPayJson json = JSON.parseObject(response,WeiXinPayJson.class);
                if (callback != null){
                    // Path segment 1 selects this channel. As in doServiceChargeWXPay, data and
                    // paymsg must both be non-null to reach onSuccess.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }


    /**
     * 支付特惠服务费订单（支付宝）
     * */
    public void doServiceFastFeeAliPay(String lawyerId, final APIRequestCallback<AliPayJson,Tuple2<Integer,String>> callback){
        paramsMap.clear();
        paramsMap.put("lawyerId",lawyerId);
        // Path segment 2 selects this channel. The response must carry data and paymsg to reach
        // onSuccess.
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/v1.0/order/formData/experience/order/create/2", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("支付特惠服务付费===onSuccess");
                AliPayJson json = JSON.parseObject(response,AliPayJson.class);
                if (callback != null){
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * 判断是否是支付金牌服务特惠
     * */
    public void getIsBuyFastService(String lawyerId, final APIRequestCallback<StringJson,Tuple2<Integer,String>> callback){
        paramsMap.clear();
        paramsMap.put("lawyerId",lawyerId);
        // The payment status is read into a StringJson. Unlike the wallet payments, which accept
        // any parsed body, this method requires getData() to be non-null, so a status response
        // without data surfaces as error 255.
        MainApiIO.getInstance().postRequest("https://www.app-backend.example/v1.0/order/formData/experience/order/payStatus/get", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("是否是支付金牌服务特惠价格===onSuccess");
                StringJson json = JSON.parseObject(response,StringJson.class);
                if (callback != null){
                    if (json != null && json.getData() != null){
                        callback.onSuccess(json);
                    }else {
                        callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> messageTuple2) {
                if (callback != null) callback.onError(messageTuple2);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onComplete();
            }
        });
    }
}

/*
 * Sends the app's service, order, emergency-call and litigation requests to the server and hands
 * typed results back to the caller. Each public method clears the shared paramsMap inherited from
 * BaseApiIO, fills in that request's form fields, and posts them through MainApiIO to a fixed
 * server path. Each method passes its own anonymous callback, which receives the raw String
 * response, parses it with fastjson into a response class and checks the fields it needs. It then
 * calls the caller's typed callback with either the parsed object or a local error, code 255 with
 * "暂无数据". Transport errors and completion are passed straight through, and every call goes through
 * the one instance returned by getInstance.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.CodeValueJson;
import com.ixvorix.lawyer.entity.common.PlatformConfigPriceJson;
import com.ixvorix.lawyer.entity.lawyer.ques.LawAidQuesJson;
import com.ixvorix.lawyer.entity.order.LawAidOrderInfoJson;
import com.ixvorix.lawyer.entity.order.LawAidOrderJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.LawAidDepositJson;
import com.ixvorix.lawyer.entity.user.LitigationLnkInfoJson;
import com.ixvorix.lawyer.entity.user.consult.UrgentMoneyJson;

import java.util.ArrayList;

/**
 * All public methods share one pattern: clear paramsMap, put the request's keys, post, then adapt
 * the String callback into the caller's typed callback. A caller may pass a null callback, and
 * each branch checks for it before forwarding anything.
 */
public class LawServiceApiIO extends BaseApiIO{

    /**
     * The field is volatile so that, under the double-checked locking below, a thread that reads a
     * non-null instance also sees the constructor's writes completed.
     */
    volatile static LawServiceApiIO instance = null;

    public static LawServiceApiIO getInstance() {
        // This first check lets calls after the instance exists skip the lock entirely.
        if (instance == null) {
            synchronized (LawServiceApiIO.class) {
                // The second check is needed because two threads can both pass the first check.
                // Whichever enters the lock second must find the instance already created rather
                // than build another.
                if (instance == null) {
                    instance = new LawServiceApiIO();
                }
            }
        }
        return instance;
    }


    /**
     * @param pageNo 页码
     * */
    public void getLawServiceOrderList(int pageNo,APIRequestCallback<LawAidOrderJson,Tuple2<Integer,String>> callback){
        // Requests one page of the current user's service orders, ten per page. On success the
        // list inside the result is never null, so an empty page still reaches onSuccess.
        paramsMap.clear();
        // The type is chosen from the global user role. A role of "2" sends "2". A role of "1",
        // null or any other value sends "1", because equals is called on the literal and is
        // null-safe.
        paramsMap.put("type",(!"2".equals(UserInfoSingleton.getInstance().getGlobalUserRole()) ? "1" : "2") );
        paramsMap.put("page",String.valueOf(pageNo));
        // The page size is fixed at ten, the same value getLawAidQuesList sends.
        paramsMap.put("page_size","10");
        // The anonymous callback receives the raw response String and turns it into a
        // LawAidOrderJson before the caller sees anything.
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/User/myService",paramsMap,new APIRequestCallback<String,Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("法援订单列表===onSuccess");
                LawAidOrderJson lawAidOrderJson= JSON.parseObject(response,LawAidOrderJson.class);
                if (callback!=null){
                    if (lawAidOrderJson!=null){
                        // A null data list is replaced with an empty ArrayList. An order-less page
                        // is therefore a success, and only a response that parses to null is
                        // reported as error 255.
                        if (lawAidOrderJson.getData()==null)
                            lawAidOrderJson.setData(new ArrayList<>());
                        callback.onSuccess(lawAidOrderJson);
                    }else {
                        // Code 255 and its message are built here on the client, unlike errInfo in
                        // onError, which comes from the request layer unchanged.
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                // Errors from the request layer are forwarded as they arrive, without mapping
                // their code or message.
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                // Completion is forwarded as given; the caller's onComplete runs whenever
                // MainApiIO calls this one.
                if (callback!= null)
                    callback.onComplete();
            }
        });
    }

    public void getLawAidOrderDetail(String sueOrderId,APIRequestCallback<LawAidOrderInfoJson, Tuple2<Integer,String>> callback){
        // Fetches one order's detail by its sue_order_id. Unlike the list call, a missing data
        // object counts as failure here.
        paramsMap.clear();
        paramsMap.put("sue_order_id",sueOrderId);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/legalAidDetail",paramsMap,new APIRequestCallback<String,Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("法援订单详情===onSuccess");
                LawAidOrderInfoJson infoJson= JSON.parseObject(response,LawAidOrderInfoJson.class);
                if (callback!=null){
                    // Both the parsed object and its data must be non-null; either being null
                    // turns a transport success into error 255.
                    if (infoJson!=null&&infoJson.getData()!=null){
                        callback.onSuccess(infoJson);
                    }else {
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback!= null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 法律服务免费支付
     */
    public void doServiceFreePay(String type ,String lawyerId, String baile, String field, String detail, APIRequestCallback<OrderIdJson,Tuple2<Integer,String>> callback){
        // Creates an order on the same sue_order path as the paid methods, but sends isFree "1"
        // and a lawyer id. It sends none of money, paytype or citycode. The result is an
        // OrderIdJson that counts as success only when its data is present.
        paramsMap.clear();
        paramsMap.put("baile",baile);
        paramsMap.put("detail",detail);
        paramsMap.put("field",field);
        // The key is written "laywerid". Changing its spelling changes the field name the server
        // receives.
        paramsMap.put("laywerid",lawyerId);
        paramsMap.put("isFree","1");
        paramsMap.put("type",type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/sue_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("免费的法律服务===onSuccess");
                OrderIdJson oid = JSON.parseObject(response,OrderIdJson.class);
                if(callback != null){
                    // A success needs an order id payload in data, because the caller gets the
                    // OrderIdJson itself and will read that data.
                    if (oid != null && oid.getData() != null) {
                        callback.onSuccess(oid);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 法律服务钱包支付
     */
    public void doServiceWalletPay(String type, String money, String baile, String field, String detail, String cityCode, APIRequestCallback<OrderIdJson,Tuple2<Integer,String>> callback){
        // Creates a service order paid from the wallet, with paytype "0". Like the free order, the
        // response is an OrderIdJson with the same non-null data check.
        paramsMap.clear();
        paramsMap.put("baile",baile);
        // A null cityCode is sent as "0", so the citycode key always carries a value. For example,
        // null gives "0", while "123" is sent as "123".
        paramsMap.put("citycode",cityCode == null ? "0" : cityCode);
        paramsMap.put("detail",detail);
        paramsMap.put("field",field);
        paramsMap.put("money",money);
        // The three service-order payment methods send the same keys and differ only in paytype
        // and response class. The wallet method sends "0", the WX method "1" and the AliPay method
        // "2".
        paramsMap.put("paytype",String.valueOf(0));
        paramsMap.put("type",type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/sue_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("法律服务===onSuccess");
                OrderIdJson oid = JSON.parseObject(response,OrderIdJson.class);
                if(callback != null){
                    if (oid != null && oid.getData() != null) {
                        callback.onSuccess(oid);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 法律服务微信支付
     */
    public void doServiceWXPay(String type, String money, String baile, String field, String detail, String cityCode, APIRequestCallback<WeiXinPayJson,Tuple2<Integer,String>> callback){
        // Same request as the wallet method with paytype "1", but the response is parsed as
        // WeiXinPayJson and checked more deeply.
        paramsMap.clear();
        paramsMap.put("baile",baile);
        paramsMap.put("detail",detail);
        paramsMap.put("field",field);
        paramsMap.put("money",money);
        paramsMap.put("paytype",String.valueOf(1));
        // The citycode null fallback to "0" matches the wallet method, so the three variants never
        // differ on this key.
        paramsMap.put("citycode",cityCode == null ? "0" : cityCode);
        paramsMap.put("type",type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/sue_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("法律服务===onSuccess");
                WeiXinPayJson wx = JSON.parseObject(response,WeiXinPayJson.class);
                if(callback != null){
                    // Success needs three levels to be non-null: the parsed object, its data and
                    // data's paymsg. A response with data but no paymsg becomes error 255.
                    if (wx != null && wx.getData() != null && wx.getData().getPaymsg() != null) {
                        callback.onSuccess(wx);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 法律服务支付宝支付
     */
    public void doServiceAliPay(String type, String money, String baile, String field, String detail, String cityCode, APIRequestCallback<AliPayJson,Tuple2<Integer,String>> callback){
        // Same request as the wallet and WX variants with paytype "2"; the response is parsed as
        // AliPayJson.
        paramsMap.clear();
        paramsMap.put("baile",baile);
        paramsMap.put("detail",detail);
        paramsMap.put("field",field);
        paramsMap.put("money",money);
        paramsMap.put("paytype",String.valueOf(2));
        paramsMap.put("citycode",cityCode == null ? "0" : cityCode);
        paramsMap.put("type",type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/sue_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("法律服务===onSuccess");
                AliPayJson alipay = JSON.parseObject(response,AliPayJson.class);
                if(callback != null){
                    // The three-level check mirrors the WX method: the object, its data and paymsg
                    // must all be present, or the caller gets error 255.
                    if (alipay != null && alipay.getData() != null && alipay.getData().getPaymsg() != null) {
                        callback.onSuccess(alipay);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 紧急呼叫钱包
     */
    public void doEmergencyWallet(String type, String money, String caseType, String mobile, String cityCode, APIRequestCallback<OrderIdJson,Tuple2<Integer,String>> callback){
        // Emergency-call order paid from the wallet. It posts to the same sue_order path as the
        // service orders, but sends casetype and mobile in place of baile, detail and field.
        // Paytype is "0" and the result is an OrderIdJson.
        paramsMap.clear();
        paramsMap.put("casetype",caseType);
        paramsMap.put("mobile",mobile);
        paramsMap.put("money",money);
        paramsMap.put("paytype",String.valueOf(0));
        // As in the service orders, a null cityCode is sent as "0".
        paramsMap.put("citycode",cityCode == null ? "0" : cityCode);
        paramsMap.put("type",type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/sue_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("紧急呼叫钱包===onSuccess");
                OrderIdJson oid = JSON.parseObject(response,OrderIdJson.class);
                if(callback != null){
                    // The success rule matches doServiceWalletPay: the parsed object and its data
                    // must both be non-null.
                    if (oid != null && oid.getData() != null) {
                        callback.onSuccess(oid);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 紧急呼叫微信
     */
    public void doEmergencyWXPay(String type, String money, String caseType, String mobile, String cityCode, APIRequestCallback<WeiXinPayJson,Tuple2<Integer,String>> callback){
        // Emergency-call order with paytype "1". It uses the same keys as doEmergencyWallet and
        // parses the reply as WeiXinPayJson.
        paramsMap.clear();
        paramsMap.put("casetype",caseType);
        paramsMap.put("mobile",mobile);
        paramsMap.put("money",money);
        paramsMap.put("paytype",String.valueOf(1));
        paramsMap.put("citycode",cityCode == null ? "0" : cityCode);
        paramsMap.put("type",type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/sue_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("紧急呼叫微信===onSuccess");
                WeiXinPayJson wx = JSON.parseObject(response,WeiXinPayJson.class);
                if(callback != null){
                    // paymsg must be present as well as data, the same rule as doServiceWXPay.
                    if (wx != null && wx.getData() != null && wx.getData().getPaymsg() != null) {
                        callback.onSuccess(wx);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 紧急呼叫支付宝
     */
    public void doEmergencyAlipay(String type, String money, String caseType, String mobile, String cityCode, APIRequestCallback<AliPayJson,Tuple2<Integer,String>> callback){
        // Emergency-call order with paytype "2", parsed as AliPayJson and held to the same
        // three-level check as the other AliPay calls.
        paramsMap.clear();
        paramsMap.put("casetype",caseType);
        paramsMap.put("mobile",mobile);
        paramsMap.put("money",money);
        paramsMap.put("paytype",String.valueOf(2));
        paramsMap.put("citycode",cityCode == null ? "0" : cityCode);
        paramsMap.put("type",type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/sue_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("紧急呼叫支付宝===onSuccess");
                AliPayJson alipay = JSON.parseObject(response,AliPayJson.class);
                if(callback != null){
                    if (alipay != null && alipay.getData() != null && alipay.getData().getPaymsg() != null) {
                        callback.onSuccess(alipay);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 获取案件类型
     */
    public void getCaseType(APIRequestCallback<CodeValueJson,Tuple2<Integer,String>> callback){
        // Fetches the list of case types. No parameters are added, but the map is still cleared so
        // keys left by the previous call are not sent with this request.
        paramsMap.clear();
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/suelist",paramsMap,new APIRequestCallback<String,Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("获取案件类型===onSuccess");
                CodeValueJson codeValueJson = JSON.parseObject(response,CodeValueJson.class);
                if (callback!=null){
                    // Success needs data present; a parsed object with null data is reported as
                    // error 255.
                    if (codeValueJson!=null&&codeValueJson.getData()!=null) {
                        callback.onSuccess(codeValueJson);
                    }else {
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 获取加急报价
     */
    public void getUrgentMoney(APIRequestCallback<UrgentMoneyJson, Tuple2<Integer, String>> callback){
        // Fetches the urgent price with an empty parameter map. It follows the same
        // clear-then-post pattern as getCaseType, so no earlier keys ride along.
        paramsMap.clear();
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/getUrgent", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("获取加急金额===onSuccess");
                UrgentMoneyJson urgentMoneyJson = JSON.parseObject(response,UrgentMoneyJson.class);
                if (callback!=null){
                    // A reply that parses but has no data becomes error 255.
                    if (urgentMoneyJson!=null&&urgentMoneyJson.getData()!=null) {
                        callback.onSuccess(urgentMoneyJson);
                    }else {
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @param pageNo 页码
     * */
    public void getLawAidQuesList(int pageNo,APIRequestCallback<LawAidQuesJson,Tuple2<Integer,String>>callback){
        // This overload has no filters. It delegates with null type and cityCode, so the map holds
        // null under both keys and only page and page_size carry values.
        getLawAidQuesList(null,null,pageNo,callback);
    }

    /**
     * @param type              案件类型
     * @param cityCode          地区
     * */
    public void getLawAidQuesList(String type,String cityCode,int page,APIRequestCallback<LawAidQuesJson, Tuple2<Integer,String>> callback){
        // Requests one page of ten questions, optionally filtered by type and city. Unlike the
        // service-order methods, a null cityCode is put as null, not replaced by "0".
        paramsMap.clear();
        paramsMap.put("type",type);
        paramsMap.put("citycode",cityCode);
        paramsMap.put("page",String.valueOf(page));
        paramsMap.put("page_size","10");

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/legalAid",paramsMap,new APIRequestCallback<String,Tuple2<Integer,String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("法援问题列表===onSuccess");
                LawAidQuesJson quesJson= JSON.parseObject(response,LawAidQuesJson.class);
                if (callback!=null){
                    if (quesJson!=null){
                        // As in getLawServiceOrderList, a null data list becomes an empty list, so
                        // only a response that parses to null is an error.
                        if (quesJson.getData()==null)
                            quesJson.setData(new ArrayList<>());
                        callback.onSuccess(quesJson);
                    }else {
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback!= null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 接法援订单
     */
    public void doTakeLawAidOrder(String sueid, APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        // Accepts the order identified by sueid. The reply is parsed only as a BaseJson, and any
        // non-null parse is handed to onSuccess, so status fields inside it are for the caller to
        // check.
        paramsMap.clear();
        paramsMap.put("sueid", sueid);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/acceptLegalAid", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("法援接单===onSuccess");
                BaseJson json = JSON.parseObject(response, BaseJson.class);
                if (callback!=null){
                    // No data check here, unlike most methods: a BaseJson that parses is enough
                    // for success.
                    if (json!=null)
                        callback.onSuccess(json);
                    else
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback!=null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 获取法援保证金和服务费
     */
    public void getLawAidServiceDeposit(String type, APIRequestCallback<LawAidDepositJson, Tuple2<Integer, String>> callback){
        // Fetches a deposit and service-fee pair for the given type. Success requires both the
        // parsed object and its data to be non-null.
        paramsMap.clear();
        paramsMap.put("type", type);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/getServiceFee", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("获取法援保证金===onSuccess");
                LawAidDepositJson depositJson = JSON.parseObject(response, LawAidDepositJson.class);
                if (callback != null){
                    if (depositJson != null && depositJson.getData() != null) {
                        callback.onSuccess(depositJson);
                    }else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * 获取诉讼直通车价格
     */
    public void getLitigationLnkPrice(APIRequestCallback<PlatformConfigPriceJson, Tuple2<Integer, String>> callback) {
        // Delegates to getPlatformConfigPrice with a fixed code and group code. The result and
        // errors reach the caller through that method's callback.
        getPlatformConfigPrice("litigation_order_price","litigation_order",callback);
    }

    /**
     * 获取诉讼直通车临时保存信息
     */
    public void getLitigationLnkTempInfo(APIRequestCallback<LitigationLnkInfoJson, Tuple2<Integer, String>> callback) {
        // Fetches previously saved litigation order fields with no parameters. A reply without
        // data is reported as error 255, not as an empty success.
        paramsMap.clear();
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/v1.0/order/litigation/save/detail", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("获取诉讼直通车临时保存信息===onSuccess");
                LitigationLnkInfoJson infoJson = JSON.parseObject(response,LitigationLnkInfoJson.class);
                if (callback!=null){
                    // The same two-level check as the other detail calls: the object and its data
                    // must both exist.
                    if (infoJson!=null&&infoJson.getData()!=null) {
                        callback.onSuccess(infoJson);
                    }else {
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 获取平台指定配置定价信息
     * @param code              code
     * @param groupCode         groupCode
     * @param callback          callback
     */
    public void getPlatformConfigPrice(String code, String groupCode, APIRequestCallback<PlatformConfigPriceJson, Tuple2<Integer, String>> callback){
        // A general config-price lookup keyed by code and groupCode; getLitigationLnkPrice is one
        // caller with fixed values. The map is cleared first so only these two keys are posted.
        paramsMap.clear();
        paramsMap.put("groupCode",groupCode);
        paramsMap.put("code",code);
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/v1.0/config/get",paramsMap,new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("获取诉讼直通车价格===onSuccess");
                PlatformConfigPriceJson pcpj = JSON.parseObject(response,PlatformConfigPriceJson.class);
                if (callback!=null){
                    // Success requires data; a reply with null data turns into error 255 for any
                    // code requested.
                    if (pcpj!=null&&pcpj.getData()!=null) {
                        callback.onSuccess(pcpj);
                    }else {
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback != null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 保存诉讼直通车订单信息
     */
    public void doSaveLitigationLnkTempInfo(String orderId, String caseTypeId, String caseEstimatePrice,
                                            String clientName, String clientSex, String contactPhone,
                                            String verifyId, String verifyCode, String caseProvince,
                                            String caseCity, String caseArea, String lawyerRequireProvince,
                                            String lawyerRequireCity, String lawyerRequireArea,
                                            String isFaceToFace, String caseCondition, String aboutDataFile,
                                            String appeal, String isUrgentMatching,
                                            APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback){
        // Saves nineteen litigation order fields, each forwarded as given with no defaulting, so
        // null arguments are put as null. Only this save call sends orderId; the publish methods
        // do not. The reply is checked only for a non-null BaseJson.
        paramsMap.clear();
        paramsMap.put("orderId",orderId);
        paramsMap.put("caseTypeId",caseTypeId);
        paramsMap.put("caseEstimatePrice",caseEstimatePrice);
        paramsMap.put("clientName",clientName);
        paramsMap.put("clientSex",clientSex);
        paramsMap.put("contactPhone",contactPhone);
        paramsMap.put("verifyId",verifyId);
        paramsMap.put("verifyCode",verifyCode);
        paramsMap.put("caseProvince",caseProvince);
        paramsMap.put("caseCity",caseCity);
        paramsMap.put("caseArea",caseArea);
        paramsMap.put("lawyerRequireProvince",lawyerRequireProvince);
        paramsMap.put("lawyerRequireCity",lawyerRequireCity);
        paramsMap.put("lawyerRequireArea",lawyerRequireArea);
        paramsMap.put("isFaceToFace",isFaceToFace);
        paramsMap.put("caseCondition",caseCondition);
        paramsMap.put("aboutDataFile",aboutDataFile);
        paramsMap.put("appeal",appeal);
        paramsMap.put("isUrgentMatching",isUrgentMatching);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/v1.0/order/litigation/save", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("保存诉讼直通车临时信息===onSuccess");
                BaseJson json = JSON.parseObject(response,BaseJson.class);
                if (callback !=null){
                    // Like doTakeLawAidOrder, success depends only on the reply parsing to a
                    // non-null BaseJson.
                    if (json!=null)
                        callback.onSuccess(json);
                    else
                        callback.onError(new Tuple2<>(255,"暂无数据"));
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback!=null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 诉讼直通车钱包支付
     * */
    public void doPublishLitigationByWallet(String caseTypeId, String caseEstimatePrice, String clientName,
                                            String clientSex, String contactPhone, String verifyId,
                                            String verifyCode, String caseProvince, String caseCity,
                                            String caseArea, String lawyerRequireProvince, String lawyerRequireCity,
                                            String lawyerRequireArea, String isFaceToFace, String caseCondition,
                                            String aboutDataFile, String appeal, String isUrgentMatching,
                                            String price, APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback){
        // Publishes a litigation order with the same eighteen case fields as the save call, minus
        // orderId, plus price and a payType. It posts to the litigation path shared by the three
        // publish methods.
        paramsMap.clear();
        paramsMap.put("caseTypeId",caseTypeId);
        paramsMap.put("caseEstimatePrice",caseEstimatePrice);
        paramsMap.put("clientName",clientName);
        paramsMap.put("clientSex",clientSex);
        paramsMap.put("contactPhone",contactPhone);
        paramsMap.put("verifyId",verifyId);
        paramsMap.put("verifyCode",verifyCode);
        paramsMap.put("caseProvince",caseProvince);
        paramsMap.put("caseCity",caseCity);
        paramsMap.put("caseArea",caseArea);
        paramsMap.put("lawyerRequireProvince",lawyerRequireProvince);
        paramsMap.put("lawyerRequireCity",lawyerRequireCity);
        paramsMap.put("lawyerRequireArea",lawyerRequireArea);
        paramsMap.put("isFaceToFace",isFaceToFace);
        paramsMap.put("caseCondition",caseCondition);
        paramsMap.put("aboutDataFile",aboutDataFile);
        paramsMap.put("appeal",appeal);
        paramsMap.put("isUrgentMatching",isUrgentMatching);
        paramsMap.put("price",price);

        // payType depends on isUrgentMatching. "1" sends "0", while "0", null or any other value
        // sends "4", since equals on the literal is null-safe. This is the only publish method
        // whose payType varies.
        paramsMap.put("payType",(("1".equals(isUrgentMatching)) ? String.valueOf(0) : "4"));
        // The AliPay and WX publish methods post to this same path, so payType and the response
        // class are what set the three requests apart.
        MainApiIO.getInstance().postRequest("https://www.legalapp.example/v1.0/order/litigation", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("发布诉讼直通车-钱包支付===onSuccess");
                BaseJson json = JSON.parseObject(response,BaseJson.class);
                if (callback!=null){
                    // The reply is checked only for parsing to a non-null BaseJson, so no payment
                    // message is expected here.
                    if (json!=null)
                        callback.onSuccess(json);
                    else
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback!=null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 诉讼直通车支付宝
     */
    public void doPublishLitigationByAliPay(String caseTypeId, String caseEstimatePrice, String clientName,
                                            String clientSex, String contactPhone, String verifyId,
                                            String verifyCode, String caseProvince, String caseCity,
                                            String caseArea, String lawyerRequireProvince, String lawyerRequireCity,
                                            String lawyerRequireArea, String isFaceToFace, String caseCondition,
                                            String aboutDataFile, String appeal, String isUrgentMatching,
                                            String price, APIRequestCallback<AliPayJson, Tuple2<Integer, String>> callback){
        // Publishes a litigation order with payType fixed at "2". Unlike the wallet method,
        // isUrgentMatching is sent but does not change payType.
        paramsMap.clear();
        paramsMap.put("caseTypeId",caseTypeId);
        paramsMap.put("caseEstimatePrice",caseEstimatePrice);
        paramsMap.put("clientName",clientName);
        paramsMap.put("clientSex",clientSex);
        paramsMap.put("contactPhone",contactPhone);
        paramsMap.put("verifyId",verifyId);
        paramsMap.put("verifyCode",verifyCode);
        paramsMap.put("caseProvince",caseProvince);
        paramsMap.put("caseCity",caseCity);
        paramsMap.put("caseArea",caseArea);
        paramsMap.put("lawyerRequireProvince",lawyerRequireProvince);
        paramsMap.put("lawyerRequireCity",lawyerRequireCity);
        paramsMap.put("lawyerRequireArea",lawyerRequireArea);
        paramsMap.put("isFaceToFace",isFaceToFace);
        paramsMap.put("caseCondition",caseCondition);
        paramsMap.put("aboutDataFile",aboutDataFile);
        paramsMap.put("appeal",appeal);
        paramsMap.put("isUrgentMatching",isUrgentMatching);
        paramsMap.put("price",price);
        // payType is put last and no other key in this method is named payType, so nothing
        // overwrites the "2".
        paramsMap.put("payType",String.valueOf(2));

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/v1.0/order/litigation", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("发布诉讼直通车-支付宝支付===onSuccess");
                AliPayJson json = JSON.parseObject(response,AliPayJson.class);
                if (callback!=null){
                    // Success needs the AliPayJson, its data and its paymsg all non-null;
                    // otherwise the caller gets error 255.
                    if (json!=null&&json.getData()!=null&&json.getData().getPaymsg()!=null)
                        callback.onSuccess(json);
                    else
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback!=null)
                    callback.onComplete();
            }
        });
    }

    /**
     * @Description 诉讼直通车微信支付
     */
    public void doPublishLitigationByWx(String caseTypeId, String caseEstimatePrice, String clientName,
                                        String clientSex, String contactPhone, String verifyId,
                                        String verifyCode, String caseProvince, String caseCity,
                                        String caseArea, String lawyerRequireProvince, String lawyerRequireCity,
                                        String lawyerRequireArea, String isFaceToFace, String caseCondition,
                                        String aboutDataFile, String appeal, String isUrgentMatching,
                                        String price, APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> callback){
        // Publishes a litigation order with payType fixed at "1", using the same fields and path
        // as the other two publish methods.
        paramsMap.clear();
        paramsMap.put("caseTypeId",caseTypeId);
        paramsMap.put("caseEstimatePrice",caseEstimatePrice);
        paramsMap.put("clientName",clientName);
        paramsMap.put("clientSex",clientSex);
        paramsMap.put("contactPhone",contactPhone);
        paramsMap.put("verifyId",verifyId);
        paramsMap.put("verifyCode",verifyCode);
        paramsMap.put("caseProvince",caseProvince);
        paramsMap.put("caseCity",caseCity);
        paramsMap.put("caseArea",caseArea);
        paramsMap.put("lawyerRequireProvince",lawyerRequireProvince);
        paramsMap.put("lawyerRequireCity",lawyerRequireCity);
        paramsMap.put("lawyerRequireArea",lawyerRequireArea);
        paramsMap.put("isFaceToFace",isFaceToFace);
        paramsMap.put("caseCondition",caseCondition);
        paramsMap.put("aboutDataFile",aboutDataFile);
        paramsMap.put("appeal",appeal);
        paramsMap.put("isUrgentMatching",isUrgentMatching);
        paramsMap.put("price",price);
        // As with the AliPay method, payType stays at "1" whatever isUrgentMatching holds.
        paramsMap.put("payType",String.valueOf(1));

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/v1.0/order/litigation", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d("发布诉讼直通车-微信支付===onSuccess");
                WeiXinPayJson json = JSON.parseObject(response,WeiXinPayJson.class);
                if (callback!=null){
                    // The same three-level rule as the other WeiXinPayJson calls: the object, its
                    // data and paymsg must be present for onSuccess to run.
                    if (json!=null&&json.getData()!=null&&json.getData().getPaymsg()!=null)
                        callback.onSuccess(json);
                    else
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errInfo) {
                if (callback!=null)
                    callback.onError(errInfo);
            }

            @Override
            public void onComplete() {
                if (callback!=null)
                    callback.onComplete();
            }
        });
    }

}

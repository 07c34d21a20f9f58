/*
 * Wraps the phone-consultation endpoints behind one lazily created singleton: the callable-lawyer
 * list, call status and packages, starting, cancelling, finishing and rating calls, order lists,
 * details and records, and creating call orders paid by wallet, WeChat or Alipay. Every public
 * method takes the same path: clear the inherited paramsMap, fill in that endpoint's fields, and
 * pass the URL and map to MainApiIO's postRequest with an anonymous callback. That callback parses
 * the raw response string with fastjson into the method's typed class and checks the parts the
 * caller will read. It then forwards either onSuccess or an onError carrying code 255 and the text
 * 暂无数据. Transport errors and onComplete pass straight through, and if the caller's callback is
 * null the request is still sent but nothing is reported back.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.tel.CallTelDetailJson;
import com.ixvorix.lawyer.entity.tel.CallTelOrderJson;
import com.ixvorix.lawyer.entity.tel.CallTelPackageJson;
import com.ixvorix.lawyer.entity.tel.CallTelRecordJson;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.entity.tel.VipCallJson;

import java.util.ArrayList;

public class TelApiIO extends BaseApiIO {
    /**
     * Declared volatile so that a thread reading a non-null reference outside the lock also sees
     * the fully constructed object, which double-checked locking depends on.
     */
    static volatile TelApiIO instance;

    /**
     * The first null check avoids locking once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each constructing an instance, so only one is ever
     * created.
     */
    public static TelApiIO getInstance() {
        if (instance == null) {
            synchronized (TelApiIO.class) {
                if (instance == null) {
                    instance = new TelApiIO();
                }
            }
        }
        return instance;
    }

    //打电话时候律师列表
    public void getCallOnlineLawyerList(int page, APIRequestCallback<LawyerJson, Tuple2<Integer, String>> callback) {
        // paramsMap belongs to the singleton and is shared by every method here, so each request
        // clears it first; otherwise keys such as orderid or callid from an earlier call would be
        // posted along with this one.
        paramsMap.clear();
        // The caller's page number is sent as text, so page 3 goes out as "3".
        paramsMap.put("page", String.valueOf(page));
        // Page size is fixed at 10 here and in the other paged calls, so a caller can treat a page
        // with fewer than 10 items as the last one.
        paramsMap.put("pagelimit", "10");
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Laywer/can_call_laywer_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("打开电话咨询的律师列表===onSuccess");
                // The raw response is mapped straight onto LawyerJson; fields the class does not
                // declare are dropped and missing ones stay null, which is why the checks below
                // are needed.
                LawyerJson json = JSON.parseObject(s, LawyerJson.class);
                if (callback != null) {
                    // A null parse result or a missing data object is reported as an error with
                    // code 255, so onSuccess only ever receives an object whose getData() is
                    // non-null.
                    if (json == null || json.getData() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        // A missing lawyer list is not an error here: it is swapped for an empty
                        // list, so list screens can iterate without a null check and simply show
                        // nothing.
                        if (json.getData().getUinfo() == null) {
                            json.getData().setUinfo(new ArrayList<>());
                        }
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    // Request-level failures are passed on unchanged, so the caller sees the code
                    // and message produced by postRequest rather than the 255 code used for empty
                    // data.
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                // onComplete is forwarded whether the outcome was success or error, so callers can
                // use it to end loading state.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //获取通话状态
    public void getCallTelStatus(String lawyerId, APIRequestCallback<CallTelStatusJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("laywerid", lawyerId);
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/userChatOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取通话状态===onSuccess");
                CallTelStatusJson json = JSON.parseObject(s, CallTelStatusJson.class);
                if (callback != null) {
                    // Only the top-level data object is required; the status fields inside it are
                    // not checked, so callers must handle any null members themselves.
                    if (json == null || json.getData() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //获取通话套餐
    public void getCallTelPackage(String lawyerId, APIRequestCallback<CallTelPackageJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("laywerid", lawyerId);
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/callList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取通话套餐===onSuccess");
                CallTelPackageJson json = JSON.parseObject(s, CallTelPackageJson.class);
                if (callback != null) {
                    // Unlike the status call, the package list itself must be present too, so an
                    // empty-result response with data but no list reaches the caller as onError
                    // rather than onSuccess.
                    if (json == null || json.getData() == null || json.getData().getList() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //发起通话
    public void doCallUp(String orderId, APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Starting a call takes only an order id, so the order must already exist, for example
        // from one of the createCallOrder methods below.
        paramsMap.put("orderid", orderId);
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/start", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("发起通话===onSuccess");
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    // Only a null parse result is rejected. No field of the parsed body is
                    // inspected, so whatever outcome the server reports inside it reaches
                    // onSuccess and must be checked by the caller.
                    if (json == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //vip用户免费发起通话
    public void doVipCallUp(APIRequestCallback<VipCallJson, Tuple2<Integer, String>> callback) {
        // The free VIP call sends no fields; clearing still matters so keys left over from a
        // previous request are not posted.
        paramsMap.clear();
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/call/freeCall", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("vip用户发起通话===onSuccess");
                VipCallJson json = JSON.parseObject(s, VipCallJson.class);
                if (callback != null) {
                    // The VIP call requires a data object, unlike the plain start call, because
                    // the caller reads its VipCallJson payload.
                    if (json == null || json.getData() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //取消通话
    public void doCallCancel(String orderId, APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Cancelling uses the same orderid field as starting and finishing, so the id from order
        // creation is what ties these calls together.
        paramsMap.put("orderid", orderId);
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/cancel", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("取消通话===onSuccess");
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    // As with starting a call, any parsable body counts as success here; a
                    // rejected cancel shows up only inside the returned BaseJson.
                    if (json == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //完成通话订单
    public void doFinishCallTelOrder(String orderId, APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Finishing is a separate request from cancelling. Both accept any parsable response as
        // success.
        paramsMap.put("orderid", orderId);
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/orderFinish", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("完成通话订单===onSuccess");
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    if (json == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //评价通话订单
    public void doCallTelOrderEvaluate(String orderId, String content, float stars, String tabs, APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("orderid", orderId);
        paramsMap.put("evaluation", content);
        // stars is converted with String.valueOf, so 4.5f is sent as "4.5" and a whole rating such
        // as 5f as "5.0", not "5".
        paramsMap.put("stars", String.valueOf(stars));
        // tabs is passed through as one string; whatever joining or format the server expects must
        // already be applied by the caller.
        paramsMap.put("evaluateTabs", tabs);
        // This endpoint sits under a different path prefix from the other call endpoints but is
        // posted through the same postRequest and map.
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/v1.0/order/chat/evaluate", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("评价通话订单===onSuccess");
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    if (json == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //通话订单列表
    public void getCallTelOrderList(int page, APIRequestCallback<CallTelOrderJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/getOrderList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("电话订单列表===onSuccess");
                CallTelOrderJson json = JSON.parseObject(s, CallTelOrderJson.class);
                if (callback != null) {
                    // Only a null parse result is an error for the order list; a body with no data
                    // is accepted and normalised below.
                    if (json == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        // A missing order list becomes an empty list, so a page past the end
                        // reaches onSuccess with zero items instead of onError.
                        if (json.getData() == null) {
                            json.setData(new ArrayList<>());
                        }
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //通话订单详情
    public void getCallTelOrderDetail(String orderId, APIRequestCallback<CallTelDetailJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("orderid", orderId);
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/getOrderDetailed", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("通话订单详情===onSuccess");
                CallTelDetailJson json = JSON.parseObject(s, CallTelDetailJson.class);
                if (callback != null) {
                    if (json == null || json.getData() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //通话记录
    public void getCallTelRecordList(String orderId, int page, APIRequestCallback<CallTelRecordJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Records are paged per order: orderid picks the order and page and pagelimit pick the
        // slice, with the same fixed size of 10.
        paramsMap.put("orderid", orderId);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/getOrderDetailedList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("通话记录===onSuccess");
                CallTelRecordJson json = JSON.parseObject(s, CallTelRecordJson.class);
                if (callback != null) {
                    if (json == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        // As with the order list, a null record list becomes an empty one, so
                        // callers always get a non-null list and stop paging when it comes back
                        // short or empty.
                        if (json.getData() == null) {
                            json.setData(new ArrayList<>());
                        }
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //创建通话订单：余额支付
    public void createCallOrderByWallet(String lawyerId, String callId, APIRequestCallback<OrderIdJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // All three create methods post to the same creat endpoint with callid and laywerid; only
        // paytype and the class the response is parsed into differ.
        paramsMap.put("callid", callId);
        paramsMap.put("laywerid", lawyerId);
        // paytype 0 is the value this wallet method sends. The WeChat and Alipay methods send 1
        // and 2 to the same endpoint.
        paramsMap.put("paytype", String.valueOf(0));
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/creat", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("创建打电话订单wallet===onSuccess");
                OrderIdJson json = JSON.parseObject(s, OrderIdJson.class);
                if (callback != null) {
                    // The wallet path needs only data, because the caller reads the new order id
                    // from OrderIdJson and no payment step follows.
                    if (json == null || json.getData() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //创建通话订单：微信支付
    public void createCallOrderByWX(String lawyerId, String callId, APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("callid", callId);
        paramsMap.put("laywerid", lawyerId);
        // paytype 1 selects the WeChat branch, and the response is parsed as WeiXinPayJson instead
        // of OrderIdJson.
        paramsMap.put("paytype", String.valueOf(1));
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/creat", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("创建打电话订单wx===onSuccess");
                WeiXinPayJson json = JSON.parseObject(s, WeiXinPayJson.class);
                if (callback != null) {
                    // The WeChat response is accepted only if paymsg is present, so the caller can
                    // rely on it being non-null when it starts payment.
                    if (json == null || json.getData() == null || json.getData().getPaymsg() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    //创建通话订单：支付宝支付
    public void createCallOrderByAlipay(String lawyerId, String callId, APIRequestCallback<AliPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("callid", callId);
        paramsMap.put("laywerid", lawyerId);
        // paytype 2 selects the Alipay branch; the response is parsed as AliPayJson.
        paramsMap.put("paytype", String.valueOf(2));
        MainApiIO.getInstance().postRequest("https://www.legalcall.example/Lawyer/Call/creat", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("创建打电话订单ali===onSuccess");
                AliPayJson json = JSON.parseObject(s, AliPayJson.class);
                if (callback != null) {
                    // As with WeChat, a response without paymsg is turned into the 255 error, so a
                    // created order lacking payment data never reaches onSuccess.
                    if (json == null || json.getData() == null || json.getData().getPaymsg() == null) {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    } else {
                        callback.onSuccess(json);
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}

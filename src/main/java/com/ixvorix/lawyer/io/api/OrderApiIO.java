/*
 * Wraps the order, consultation and payment endpoints of a remote HTTP API as asynchronous calls,
 * each of which takes a typed result callback. Every public method follows the same path. It
 * clears the inherited paramsMap, puts the form fields for one endpoint, and passes the map and a
 * URL to MainApiIO's postRequest. The raw response body comes back to an inner callback, which
 * parses it with fastjson into the caller's entity type. The parsed object goes to onSuccess only
 * when the fields that caller needs are present; otherwise the caller gets error 255 through
 * onError, while transport errors and completion are forwarded unchanged. Because all these
 * methods write into the one paramsMap, each must clear it before filling it.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.lawyer.ques.ReplyInfoJson;
import com.ixvorix.lawyer.entity.order.OrderIdJson;
import com.ixvorix.lawyer.entity.order.at.AtOrderInfoJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;

import java.util.ArrayList;

/**
 * Keeps no request state of its own. Form fields live in paramsMap from BaseApiIO, so calls made
 * one after another on the same object write into the same map.
 */
public class OrderApiIO extends BaseApiIO {

    /**
     * Lazily created singleton. volatile makes a fully constructed object visible to other threads
     * once the reference is set, and the double-checked locking in getInstance depends on that.
     */
    static volatile OrderApiIO instance;

    /**
     * Returns the lazily built instance. The outer null check skips the lock on every call after
     * the first, so only the first callers pay for synchronization.
     */
    public static OrderApiIO getInstance() {
        if (instance == null) {
            synchronized (OrderApiIO.class) {
                // Checked again inside the class lock so that two threads that both saw null at
                // the outer check do not each construct an object.
                if (instance == null) {
                    instance = new OrderApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * 获取订单回复信息
     *
     * @param orderId
     * @param apiRequestCallback
     */
    public void getOrderDetail(String orderId, final int curPage, final APIRequestCallback<ConsultReplyJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Starts from an empty map so fields left by the previous request, such as type, money or
        // lat, are not sent with this one.
        paramsMap.clear();
        paramsMap.put("orderid", orderId);
        // The page number goes out as text with a page size fixed at 10. For example, curPage 3
        // produces page=3 and pagelimit=10, and callers cannot change the size.
        paramsMap.put("page", String.valueOf(curPage));
        paramsMap.put("pagelimit", "10");
        // postRequest delivers the response body as a String. This inner callback turns it into
        // ConsultReplyJson before anything reaches the caller.
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/order_info", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("获取咨询订单详情===onSuccess");
                // Parsing happens even when the caller passed a null callback; the result is then
                // simply dropped.
                ConsultReplyJson json = JSON.parseObject(entity, ConsultReplyJson.class);
                if (apiRequestCallback != null) {
                    // A null parse result or a missing data object is reported as error 255 rather
                    // than success, so onSuccess always receives an object whose getData() is
                    // non-null.
                    if (json != null && json.getData() != null) {
                        // A missing reply list is replaced with an empty ArrayList, so an order
                        // with no replies still reaches onSuccess and callers can iterate
                        // getAnscntlist() without a null check.
                        if (json.getData().getAnscntlist() == null) {
                            json.getData().setAnscntlist(new ArrayList<>());
                        }
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Errors from postRequest keep their original code and message; only the
                // empty-data case above uses 255.
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                // Completion is forwarded as given, so the caller sees whatever completion signal
                // MainApiIO produces.
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 获取普通订单详情
     * @param orderId
     * @param apiRequestCallback
     */
    public void getQuesDetail(String orderId, final APIRequestCallback<ConsultReplyJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Sends the same orderid field as getOrderDetail, but with no paging fields and to a
        // different endpoint. Unlike getOrderDetail, this method does not fill in a null reply
        // list, so getAnscntlist() may arrive as null here.
        paramsMap.clear();
        paramsMap.put("orderid", orderId);
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/order_simple_info", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("获取问题详情===onSuccess");
                ConsultReplyJson json = JSON.parseObject(entity, ConsultReplyJson.class);
                if (apiRequestCallback != null) {
                    // Success needs only a non-null parse and a non-null data object. Every other
                    // reply becomes error 255.
                    if (json != null && json.getData() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 获取订单回复详情
     *
     * @param answerId
     * @param apiRequestCallback
     */
    public void getOrderAnswerDetail(String answerId, final APIRequestCallback<ReplyInfoJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Looks up a single answer by answerid and parses the reply as ReplyInfoJson. The result
        // reaches onSuccess only when its data object is present.
        paramsMap.clear();
        paramsMap.put("answerid", answerId);
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/answer_info", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("获取咨询订单回复详情===onSuccess");
                ReplyInfoJson json = JSON.parseObject(entity, ReplyInfoJson.class);
                if (apiRequestCallback != null) {
                    if (json != null && json.getData() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 采纳律师
     *
     * @param answerId
     * @param apiRequestCallback
     */
    public void doAdoptedRely(String answerId, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Sends only the answer id to the accept endpoint. The reply is parsed as BaseJson, and
        // any body that postRequest reports as success and that parses to a non-null object goes
        // to onSuccess. That means the caller has to read the parsed object itself to learn the
        // server's verdict.
        paramsMap.clear();
        paramsMap.put("answerid", answerId);
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/accept_order_answer", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("采纳律师回复===onSuccess");
                BaseJson json = JSON.parseObject(entity, BaseJson.class);
                if (apiRequestCallback != null) {
                    // Only a null parse result produces error 255; no data field is required for
                    // this call.
                    if (json != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 获取@咨询订单详情
     *
     * @param orderId
     * @param apiRequestCallback
     */
    public void getAtOrderDetail(String orderId, final APIRequestCallback<AtOrderInfoJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Fetches the order by orderid and parses it as AtOrderInfoJson. Its URL path is written
        // in lower case, unlike the other Order endpoints in this class, and is sent exactly as
        // written.
        paramsMap.clear();
        paramsMap.put("orderid", orderId);
        MainApiIO.getInstance().postRequest("https://api.consult.example/lawyer/order/atOrderDetail", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("获取@咨询订单详情===onSuccess");
                AtOrderInfoJson json = JSON.parseObject(entity, AtOrderInfoJson.class);
                if (apiRequestCallback != null) {
                    // A non-null data object is required for success, as in the other detail
                    // lookups.
                    if (json != null && json.getData() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 接受@咨询订单
     *
     * @param orderId
     * @param type
     * @param apiRequestCallback
     */
    public void doTakeAtOrder(String orderId, String type, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Sends the order id together with the caller's type string unchanged; this method neither
        // checks nor maps type.
        paramsMap.clear();
        paramsMap.put("orderid", orderId);
        paramsMap.put("type", type);
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/accept_viporder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("抢@咨询订单===onSuccess");
                BaseJson json = JSON.parseObject(entity, BaseJson.class);
                if (apiRequestCallback != null) {
                    // Like the other BaseJson calls, any non-null parse counts as success, so the
                    // outcome is judged by the caller from the parsed object.
                    if (json != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 问题补充
     *
     * @param orderId
     * @param apiRequestCallback
     */
    public void addConsultOrderQues(String orderId, String content, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> apiRequestCallback) {
        // The content argument is sent under the form key supplement, tied to the order by
        // orderid.
        paramsMap.clear();
        paramsMap.put("orderid", orderId);
        paramsMap.put("supplement", content);
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/answer_supplement", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("问题补充===onSuccess");
                BaseJson json = JSON.parseObject(entity, BaseJson.class);
                if (apiRequestCallback != null) {
                    // Only a null parse result becomes error 255.
                    if (json != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 获取个人咨询订单列表
     *
     * @param curPage
     * @param apiRequestCallback
     */
    public void getConsultOrderList(String type, String userId, final int curPage, final APIRequestCallback<ConsultOrderJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Builds a paged list request. userid and type are passed through, page is curPage as
        // text, and pagelimit is fixed at "10", so curPage 1 sends page=1 and pagelimit=10.
        paramsMap.clear();
        paramsMap.put("userid", userId);
        paramsMap.put("type", type);
        paramsMap.put("page", String.valueOf(curPage));
        paramsMap.put("pagelimit", "10");
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/my_order_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("咨询列表===onSuccess");
                ConsultOrderJson json = JSON.parseObject(entity, ConsultOrderJson.class);
                if (apiRequestCallback != null) {
                    if (json != null && json.getData() != null) {
                        // A null list is replaced with an empty one. An empty page therefore
                        // reaches onSuccess with getList() of size 0 instead of as error 255, and
                        // getList() is never null there.
                        if (json.getData().getList() == null) {
                            json.getData().setList(new ArrayList<>());
                        }
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 追加悬赏余额支付
     *
     * @param money
     * @param orderId
     * @param apiRequestCallback
     */
    public void addOrderMoneyWalletPay(String orderId, String money, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> apiRequestCallback) {
        // The three add_order_money methods share one URL and the same money and orderid fields.
        // They differ only in paymenttype and in how the reply is parsed: this wallet variant
        // sends "0" and expects a plain BaseJson, the WX variant sends "1" and the Alipay variant
        // sends "2".
        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("orderid", orderId);
        // String.valueOf(0) gives "0"; this is the only field that differs from the requests built
        // by the two sibling methods.
        paramsMap.put("paymenttype", String.valueOf(0));
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/add_order_money", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("追加悬赏===onSuccess");
                BaseJson json = JSON.parseObject(entity, BaseJson.class);
                if (apiRequestCallback != null) {
                    // A non-null BaseJson is enough for success here, because this variant needs
                    // no payment data from the reply.
                    if (json != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 追加悬赏微信支付
     *
     * @param money
     * @param orderId
     * @param apiRequestCallback
     */
    public void addOrderMoneyWXPay(String orderId, String money, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same form as addOrderMoneyWalletPay, except that paymenttype is "1" and the reply is
        // parsed as WeiXinPayJson.
        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("orderid", orderId);
        paramsMap.put("paymenttype", String.valueOf(1));
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/add_order_money", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("追加悬赏===onSuccess");
                WeiXinPayJson json = JSON.parseObject(entity, WeiXinPayJson.class);
                if (apiRequestCallback != null) {
                    // Success needs the data object and its paymsg. A reply whose data lacks
                    // paymsg goes to onError as 255, so onSuccess handlers can read
                    // getData().getPaymsg() without a null check.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 追加悬赏支付宝支付
     *
     * @param money
     * @param orderId
     * @param apiRequestCallback
     */
    public void addOrderMoneyAliPay(String orderId, String money, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same form as the other two add_order_money methods, except that paymenttype is "2" and
        // the reply is parsed as AliPayJson.
        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("orderid", orderId);
        paramsMap.put("paymenttype", String.valueOf(2));
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/add_order_money", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("追加悬赏===onSuccess");
                AliPayJson json = JSON.parseObject(entity, AliPayJson.class);
                if (apiRequestCallback != null) {
                    // Requires data and paymsg, like the WX variant, before calling onSuccess.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 创建支付宝支付订单
     *
     * @param money
     * @param remark
     * @param apiRequestCallback
     */
    public void createAlipayOrder(String money, String remark, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Creates an order on the Pay endpoint, which carries the payment route in the type field
        // rather than in paymenttype. The value is "2" here and "1" in createWXPayOrder; money and
        // remark are passed through unchanged.
        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("type", String.valueOf(2));
        paramsMap.put("remark", remark);
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Pay/createPayTempOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("创建支付宝支付订单===onSuccess");
                AliPayJson json = JSON.parseObject(entity, AliPayJson.class);
                if (apiRequestCallback != null) {
                    // This check stops at getData() and does not require paymsg as
                    // createWXPayOrder does, so handlers of this call must expect getPaymsg() to
                    // be null.
                    if (json != null && json.getData() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 创建微信支付订单
     *
     * @param money
     * @param remark
     * @param apiRequestCallback
     */
    public void createWXPayOrder(String money, String remark, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same request as createAlipayOrder except that type is "1" and the reply is parsed as
        // WeiXinPayJson.
        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("type", String.valueOf(1));
        paramsMap.put("remark", remark);
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Pay/createPayTempOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("创建微信支付支付订单===onSuccess");
                WeiXinPayJson json = JSON.parseObject(entity, WeiXinPayJson.class);
                if (apiRequestCallback != null) {
                    // Success needs both data and paymsg; a reply missing either is reported as
                    // error 255.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 发布咨询问题(余额支付)
     *
     * @param type        为"2"时附带律师id
     * @param content
     * @param field
     * @param money
     * @param city
     * @param urgent
     * @param apiRequestCallback
     */
    public void publishOrderByWallet(String type, String payType, String lawyerId, String content, String field, String money, String city, String urgent, double lon, double lat, final APIRequestCallback<OrderIdJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Builds the createOrder form shared by the three publishOrderBy methods. They differ in
        // paymenttype ("0" here, "1" for WX, "2" for Alipay), in the reply type, and in the fact
        // that only this method defaults a null money.
        paramsMap.clear();
        paramsMap.put("type", type);
        paramsMap.put("paytype", payType);
        // A null city is sent as "0" rather than put into the map as null.
        paramsMap.put("city", city == null ? "0" : city);
        paramsMap.put("content", content);
        paramsMap.put("field", field);
        // A null money is likewise sent as "0"; the WX and Alipay variants put money unchanged.
        paramsMap.put("money", money == null ? "0" : money);
        paramsMap.put("urgent", urgent);
        // Coordinates are doubles turned into text with String.valueOf, so lat 31.23 is sent as
        // "31.23" and an unset 0.0 as "0.0".
        paramsMap.put("lat", String.valueOf(lat));
        // The laywerid key, spelled exactly as here, is added only when type equals "2". For any
        // other type, including null, lawyerId is ignored, and writing the comparison as
        // "2".equals(type) keeps a null type from throwing.
        if ("2".equals(type)) {
            paramsMap.put("laywerid", lawyerId);
        }
        paramsMap.put("lon", String.valueOf(lon));
        paramsMap.put("paymenttype", String.valueOf(0));
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/createOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("发布咨询问题wallet===onSuccess");
                OrderIdJson json = JSON.parseObject(entity, OrderIdJson.class);
                if (apiRequestCallback != null) {
                    // Parsed as OrderIdJson; success needs only a non-null data object, with no
                    // payment fields.
                    if (json != null && json.getData() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 发布咨询问题(微信支付)
     *
     * @param type
     * @param content
     * @param field
     * @param money
     * @param city
     * @param urgent
     * @param apiRequestCallback
     */
    public void publishOrderByWX(String type, String payType, String lawyerId, String content, String field, String money, String city, String urgent, double lon, double lat, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same createOrder form as publishOrderByWallet, with paymenttype "1" and the reply parsed
        // as WeiXinPayJson.
        paramsMap.clear();
        paramsMap.put("type", type);
        paramsMap.put("paytype", payType);
        paramsMap.put("city", city == null ? "0" : city);
        paramsMap.put("content", content);
        paramsMap.put("field", field);
        // money is put as given; unlike the wallet variant, there is no "0" default.
        paramsMap.put("money", money);
        paramsMap.put("urgent", urgent);
        paramsMap.put("lat", String.valueOf(lat));
        // laywerid is sent only when type is exactly "2", as in the other publishOrderBy methods.
        if ("2".equals(type)) {
            paramsMap.put("laywerid", lawyerId);
        }
        paramsMap.put("lon", String.valueOf(lon));
        paramsMap.put("paymenttype", String.valueOf(1));
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/createOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("发布咨询问题wx===onSuccess");
                WeiXinPayJson json = JSON.parseObject(entity, WeiXinPayJson.class);
                if (apiRequestCallback != null) {
                    // Success needs data and paymsg, so onSuccess handlers can use the payment
                    // message directly.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 发布咨询问题(支付宝支付)
     *
     * @param type
     * @param content
     * @param field
     * @param money
     * @param city
     * @param urgent
     * @param apiRequestCallback
     */
    public void publishOrderByAlipay(String type, String payType, String lawyerId, String content, String field, String money, String city, String urgent, double lon, double lat, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same createOrder form again, with paymenttype "2" and the reply parsed as AliPayJson.
        paramsMap.clear();
        paramsMap.put("type", type);
        paramsMap.put("paytype", payType);
        paramsMap.put("city", city == null ? "0" : city);
        paramsMap.put("content", content);
        paramsMap.put("field", field);
        // money has no null default here either; only city falls back to "0".
        paramsMap.put("money", money);
        paramsMap.put("urgent", urgent);
        paramsMap.put("lat", String.valueOf(lat));
        // lawyerId is attached only for type "2"; otherwise it is dropped.
        if ("2".equals(type)) {
            paramsMap.put("laywerid", lawyerId);
        }
        paramsMap.put("lon", String.valueOf(lon));
        paramsMap.put("paymenttype", String.valueOf(2));
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/createOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("发布咨询问题ali===onSuccess");
                AliPayJson json = JSON.parseObject(entity, AliPayJson.class);
                if (apiRequestCallback != null) {
                    // Requires data and paymsg before success, matching the WX variant.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 发布快速问题(余额支付)
     *
     */
    public void publishFastConsultOrderByWallet(String description, String money, String lawyerId, final APIRequestCallback<StringJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Posts to a different endpoint with its own field names: camelCase lawyerId and payType
        // instead of laywerid and paymenttype. type is fixed at "1" and serviceTime at "60", and
        // callers cannot change either value.
        paramsMap.clear();
        paramsMap.put("type", "1");
        paramsMap.put("description", description);
        paramsMap.put("money", money);
        paramsMap.put("lawyerId", lawyerId);
        paramsMap.put("serviceTime", "60");
        // payType is "0" here, "1" in the WX variant and "2" in the Alipay variant; the rest of
        // the form is identical across the three.
        paramsMap.put("payType", String.valueOf(0));
        MainApiIO.getInstance().postRequest("https://api.consult.example/v1.0/order/formData/wordContactOrder/create", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                // This log text is the same as in publishOrderByWallet, so the log line alone does
                // not show which of the two calls succeeded.
                LogUtils.d("发布咨询问题wallet===onSuccess");
                // Parsed as StringJson; a non-null data object is enough for success.
                StringJson json = JSON.parseObject(entity, StringJson.class);
                if (apiRequestCallback != null) {
                    if (json != null && json.getData() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 发布快速问题(微信支付)
     *
     */
    public void publishFastConsultOrderByWX(String description, String money, String lawyerId, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same form as publishFastConsultOrderByWallet except that payType is "1" and the reply is
        // parsed as WeiXinPayJson.
        paramsMap.clear();
        paramsMap.put("type", "1");
        paramsMap.put("description", description);
        paramsMap.put("money", money);
        paramsMap.put("lawyerId", lawyerId);
        paramsMap.put("serviceTime", "60");
        paramsMap.put("payType", String.valueOf(1));
        MainApiIO.getInstance().postRequest("https://api.consult.example/v1.0/order/formData/wordContactOrder/create", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("发布咨询问题wx===onSuccess");
                WeiXinPayJson json = JSON.parseObject(entity, WeiXinPayJson.class);
                if (apiRequestCallback != null) {
                    // Success needs data and paymsg; anything less becomes error 255.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 发布快速问题(支付宝支付)
     *
     */
    public void publishFastConsultOrderByAlipay(String description, String money, String lawyerId, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same form as the other fast-consult methods except that payType is "2" and the reply is
        // parsed as AliPayJson.
        paramsMap.clear();
        paramsMap.put("type", "1");
        paramsMap.put("description", description);
        paramsMap.put("money", money);
        paramsMap.put("lawyerId", lawyerId);
        paramsMap.put("serviceTime", "60");
        paramsMap.put("payType", String.valueOf(2));
        MainApiIO.getInstance().postRequest("https://api.consult.example/v1.0/order/formData/wordContactOrder/create", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("发布咨询问题ali===onSuccess");
                AliPayJson json = JSON.parseObject(entity, AliPayJson.class);
                if (apiRequestCallback != null) {
                    // Requires data and paymsg, like the WX variant.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 服务付费(余额)
     *
     * @param apiRequestCallback
     */
    public void doServiceFeeWalletPay(String lawyerId, String type, String userType, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> apiRequestCallback) {
        // The three laywer_service methods send the same form and differ only in paytype ("0"
        // here, "1" for WX, "2" for Alipay) and in how the reply is parsed.
        paramsMap.clear();
        paramsMap.put("laywerid", lawyerId);
        paramsMap.put("paytype", String.valueOf(0));
        paramsMap.put("type", type);
        // usertype is sent only when type equals "3"; for other types userType is ignored, and a
        // null type just skips it without throwing.
        if ("3".equals(type)) {
            paramsMap.put("usertype", userType);
        }

        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/laywer_service", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("服务付费===onSuccess");
                BaseJson json = JSON.parseObject(entity, BaseJson.class);
                if (apiRequestCallback != null) {
                    // Any non-null BaseJson counts as success, since this variant expects no
                    // payment data back.
                    if (json != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 服务付费(微信)
     *
     * @param apiRequestCallback
     */
    public void doServiceFeeWXPay(String lawyerId, String type, String userType, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same laywer_service form as the wallet variant, with paytype "1".
        paramsMap.clear();
        paramsMap.put("laywerid", lawyerId);
        paramsMap.put("paytype", String.valueOf(1));
        paramsMap.put("type", type);
        // usertype is again limited to type "3".
        if ("3".equals(type)) {
            paramsMap.put("usertype", userType);
        }
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/laywer_service", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("服务付费===onSuccess");
                WeiXinPayJson json = JSON.parseObject(entity, WeiXinPayJson.class);
                if (apiRequestCallback != null) {
                    // Success needs data and paymsg, so a reply without a payment message goes to
                    // onError as 255.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 服务付费(支付宝)
     *
     * @param apiRequestCallback
     */
    public void doServiceFeeAlipay(String lawyerId, String type, String userType, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> apiRequestCallback) {
        // Same laywer_service form as the other two, with paytype "2".
        paramsMap.clear();
        paramsMap.put("laywerid", lawyerId);
        paramsMap.put("paytype", String.valueOf(2));
        paramsMap.put("type", type);
        // usertype is included only when type equals "3".
        if ("3".equals(type)) {
            paramsMap.put("usertype", userType);
        }
        MainApiIO.getInstance().postRequest("https://api.consult.example/Lawyer/Order/laywer_service", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String entity) {
                LogUtils.d("服务付费===onSuccess");
                AliPayJson json = JSON.parseObject(entity, AliPayJson.class);
                if (apiRequestCallback != null) {
                    // Requires data and paymsg before calling onSuccess, matching the WX variant.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        apiRequestCallback.onSuccess(json);
                    } else {
                        apiRequestCallback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (apiRequestCallback != null) {
                    apiRequestCallback.onComplete();
                }
            }
        });
    }
}

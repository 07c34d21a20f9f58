/*
 * Sends the lawyer cooperation and ask-a-question requests to the server and turns each JSON reply
 * into a typed result for a caller's APIRequestCallback. Each request method clears the inherited
 * paramsMap, fills it with form keys, and posts it through MainApiIO.getInstance().postRequest
 * with an anonymous String callback. That inner callback parses the reply with fastjson into the
 * entity the caller asked for and checks it. It then calls the caller's onSuccess, or reports
 * error code 255 with a no-data message through onError. Transport errors and completion are
 * passed through unchanged, and every hand-off skips a null caller callback. Callers reach the
 * methods through the lazily created shared instance from getInstance.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.adapter.lawyer.cooperation.AskQuesReplyJson;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.common.StringListJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationEnlistJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationInfoJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationReplyJson;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationVoucherJson;
import com.ixvorix.lawyer.entity.lawyer.info.CooperationQuesJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;

import java.util.ArrayList;

/**
 * 律师协作
 */

public class CooperationApiIO extends BaseApiIO {

    /**
     * Holds the shared instance created on the first call to getInstance. It is volatile so that a
     * thread which sees it non-null also sees a fully constructed object, which the double-checked
     * locking below relies on.
     */
    static volatile CooperationApiIO instance;

    public static CooperationApiIO getInstance() {
        // The first check runs without the lock, so calls after creation return at once; only
        // threads that find null compete for the class lock.
        if (instance == null)
            synchronized (CooperationApiIO.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance; the thread that enters second reuses the
                // first one's object.
                if (instance == null)
                    instance = new CooperationApiIO();
            }
        // All callers get this one object and therefore share its paramsMap, which each request
        // method clears and refills before posting.
        return instance;
    }

    /**
     * 律师协作发布 type:协作类型 1-萤火虫查档 2-全国代理 3-本地代理
     */
    public void doCooperaionPublish(String type,
                                    String consultType,
                                    String availableData,
                                    String problemTypes,
                                    String description,
                                    String provinceName,
                                    String cityName,
                                    String areaName,
                                    String cityCode,
                                    String city,
                                    String expectedReferralFee,
                                    String targetAmount,
                                    String overtime,
                                    final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        // Clearing first is needed because the map is shared by every request on this singleton.
        // Without it, keys such as target_amount from an earlier call would be posted along with
        // this one.
        paramsMap.clear();
        paramsMap.put("type", type);
        // Type "1" is the record-lookup kind, and it sends consult_type and available_data. Any
        // other value, including null, takes the else branch and sends problem_types instead. For
        // example, type "2" posts problem_types and neither consult field.
        if ("1".equals(type)) {
            paramsMap.put("consult_type", consultType);
            paramsMap.put("available_data", availableData);
        } else {
            paramsMap.put("problem_types", problemTypes);
        }
        paramsMap.put("description", description);
        paramsMap.put("provincename", provinceName);
        paramsMap.put("cityname", cityName);
        paramsMap.put("areaname", areaName);
        paramsMap.put("citycode", cityCode);
        paramsMap.put("city", city);
        paramsMap.put("expected_referral_fee", expectedReferralFee);
        // Only type "3" adds target_amount, so for type "1" or "2" the targetAmount argument is
        // dropped even when it is non-null.
        if ("3".equals(type)) {
            paramsMap.put("target_amount", targetAmount);
        }
        paramsMap.put("overtime", overtime);
        // Posts the form to the order submission endpoint; the anonymous callback turns the raw
        // String reply into a StringJson before anything reaches the caller.
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/submitLawyerCooperationOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("发布律师协作===onSuccess");
                // fastjson maps the reply text onto StringJson; a null result and a null data
                // field both count as failure below.
                StringJson baseJson = JSON.parseObject(data, StringJson.class);
                // The reply is parsed even when no caller callback was given; the result is then
                // simply dropped.
                if (callback != null) {
                    // Success needs both the parsed object and its data. For example, a reply
                    // whose data is missing becomes onError with code 255 rather than onSuccess
                    // with empty content.
                    if (baseJson != null && baseJson.getData() != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        // This locally built error always uses code 255 and the message 暂无数据, the
                        // same pair every method here sends for a missing or unusable reply.
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    // Errors reported by postRequest are forwarded as they came, keeping their own
                    // code and message.
                    callback.onError(errorType);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    // The caller's onComplete fires only when postRequest signals completion; this
                    // wrapper adds no call of its own, even after it has turned a success into an
                    // error.
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 协作详情
     *
     * @param orderNo:订单编号
     */
    public void getCooperationDetail(String orderNo, final APIRequestCallback<CooperationInfoJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Sends the order number under the key orderid; the reply must carry non-null data to
        // count as success.
        paramsMap.put("orderid", orderNo);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/lawyerCooperationDetail", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("协作详情===onSuccess");
                // Parsed into CooperationInfoJson, the same entity getAskQuesDetail uses for its
                // reply.
                CooperationInfoJson cooperationInfoJson = JSON.parseObject(data, CooperationInfoJson.class);
                if (callback != null) {
                    if (cooperationInfoJson != null && cooperationInfoJson.getData() != null) {
                        callback.onSuccess(cooperationInfoJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 协作应答报价
     *
     * @param money:金额
     */
    public void doCooperationOfferPrice(String orderNo, String money, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("orderid", orderNo);
        // money is sent as given, with no format or range check here.
        paramsMap.put("money", money);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/lawyerCooperationAcceptOrder", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("协作应答报价===onSuccess");
                BaseJson baseJson = JSON.parseObject(data, BaseJson.class);
                if (callback != null) {
                    // Unlike the detail calls, only a non-null parse is required here. The data
                    // field is not inspected, so a reply with no data still reaches onSuccess.
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 获取协作应答列表
     *
     * @param orderNo:订单编号
     */
    public void getCooperationEnlist(String orderNo, int page, final APIRequestCallback<CooperationEnlistJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("orderid", orderNo);
        // String.valueOf turns the page into text, so page 2 is sent as "2". page_size is fixed at
        // "10" and callers cannot change it.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/lawyerCooperationResponseList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("获取协作应答列表===onSuccess");
                CooperationEnlistJson enlistJson = JSON.parseObject(data, CooperationEnlistJson.class);
                if (callback != null) {
                    if (enlistJson != null) {
                        // A parsed reply with no data list gets an empty ArrayList, so list
                        // screens receive a list of size zero rather than null, and the call still
                        // counts as success.
                        if (enlistJson.getData() == null) {
                            enlistJson.setData(new ArrayList<>());
                        }
                        callback.onSuccess(enlistJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 提交协作凭证
     *
     * @param id:报价id
     */
    public void doCooperationSubmitVoucher(String id, String orderReviews, String pic, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The offer id goes under offerid, and the orderReviews argument goes under orderno.
        paramsMap.put("offerid", id);
        paramsMap.put("orderno", orderReviews);
        // A null pic is sent as an empty string so the key is always present in the form; any
        // other value, including an empty string, is passed unchanged.
        paramsMap.put("pic", pic == null ? "" : pic);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/uploadDocuments", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("提交协作凭证===onSuccess");
                BaseJson baseJson = JSON.parseObject(data, BaseJson.class);
                if (callback != null) {
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 获取协作凭证信息
     *
     * @param id:报价id
     */
    public void getCooperationVoucherInfo(String id, final APIRequestCallback<CooperationVoucherJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Looks up the voucher by offer id alone; success requires non-null data in the
        // CooperationVoucherJson reply.
        paramsMap.put("offerid", id);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/laywer/getDocuments", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("获取协作凭证信息===onSuccess");
                CooperationVoucherJson baseJson = JSON.parseObject(data, CooperationVoucherJson.class);
                if (callback != null) {
                    if (baseJson != null && baseJson.getData() != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 案件代理保证金额
     */
    public void getCooperationCaseAgentDeposit(final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        // No parameters are needed, but the map is still cleared so the post carries an empty form
        // rather than keys left from the previous request.
        paramsMap.clear();
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/laywer/caseDeposit", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("案件代理保证金额===onSuccess");
                StringJson baseJson = JSON.parseObject(data, StringJson.class);
                if (callback != null) {
                    if (baseJson != null && baseJson.getData() != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 获取协作回复详情
     *
     * @param id:报价id
     */
    public void getCooperationReplyDetail(String id, final APIRequestCallback<CooperationReplyJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Keyed only by offerid, unlike the order-level detail calls, which use orderid.
        paramsMap.put("offerid", id);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/laywer/lawyerCooperationResponseDetail", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("获取协作回复详情===onSuccess");
                CooperationReplyJson baseJson = JSON.parseObject(data, CooperationReplyJson.class);
                if (callback != null) {
                    if (baseJson != null && baseJson.getData() != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 确认协作完成
     *
     * @param id:报价id
     */
    public void doCooperationDone(String orderId, String id, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The arguments come as orderId then offer id, and they go to orderid and offerid
        // respectively; a call site that swaps them is not detected here.
        paramsMap.put("offerid", id);
        paramsMap.put("orderid", orderId);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/laywer/lawyerCooperationConfirmCompleted", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("确认协作完成===onSuccess");
                BaseJson baseJson = JSON.parseObject(data, BaseJson.class);
                if (callback != null) {
                    // Any non-null parse counts as success, whatever data holds.
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 获取现有资料下拉列表
     */
    public void getAvailableData(final APIRequestCallback<StringListJson, Tuple2<Integer, String>> callback) {
        // Fetches the dropdown entries for available material with an empty form.
        paramsMap.clear();
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/availableData", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("获取现有资料===onSuccess");
                StringListJson dataJson = JSON.parseObject(data, StringListJson.class);
                if (callback != null) {
                    if (dataJson != null) {
                        // Missing data becomes an empty list, so the dropdown can be filled
                        // without a null check.
                        if (dataJson.getData() == null) {
                            dataJson.setData(new ArrayList<>());
                        }
                        callback.onSuccess(dataJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    //paytype 支付方式: 0-钱包支付 1-微信支付 2-支付宝支付
    //协作应答钱包支付
    public void doCooperationEnlistWalletPay(String id, final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("offerid", id);
        // paytype 0 selects wallet payment, as the comment above states. The WeChat and Alipay
        // variants post to the same endpoint and differ only in this value and in the reply type
        // they parse.
        paramsMap.put("paytype", String.valueOf(0));
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/lawyerCooperationpay", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("协作应答支付--钱包支付===onSuccess");
                StringJson stringJson = JSON.parseObject(data, StringJson.class);
                if (callback != null) {
                    // Wallet payment is accepted with any non-null data, while the two third-party
                    // variants also require a payment message.
                    if (stringJson != null && stringJson.getData() != null) {
                        callback.onSuccess(stringJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    //协作应答微信支付
    public void doCooperationEnlistWXPay(String id, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("offerid", id);
        // paytype 1 requests WeChat payment, so the reply is parsed as WeiXinPayJson.
        paramsMap.put("paytype", String.valueOf(1));
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/lawyerCooperationpay", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("协作应答支付--微信支付===onSuccess");
                WeiXinPayJson weiXinPayJson = JSON.parseObject(data, WeiXinPayJson.class);
                if (callback != null) {
                    // Success needs three levels to be present: the parsed object, its data, and
                    // the data's paymsg. A reply with data but no paymsg is reported as error 255,
                    // so callers never receive a payment object without the message.
                    if (weiXinPayJson != null && weiXinPayJson.getData() != null && weiXinPayJson.getData().getPaymsg() != null) {
                        callback.onSuccess(weiXinPayJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    //协作应答支付宝支付
    public void doCooperationEnlistAliPay(String id, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("offerid", id);
        // paytype 2 requests Alipay payment with the same offerid form.
        paramsMap.put("paytype", String.valueOf(2));
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/lawyerCooperationpay", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("协作应答支付--支付宝支付===onSuccess");
                AliPayJson aliPayJson = JSON.parseObject(data, AliPayJson.class);
                if (callback != null) {
                    // Applies the same three-level check as the WeChat variant to AliPayJson.
                    if (aliPayJson != null && aliPayJson.getData() != null && aliPayJson.getData().getPaymsg() != null) {
                        callback.onSuccess(aliPayJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 协作列表
     */
    public void getCooperationQuesList(String type, int page, final APIRequestCallback<CooperationQuesJson, Tuple2<Integer, String>> callback) {
        // Delegates with documentType and cityCode both null, so the five-argument method puts
        // null values under document_type and citycode; how those entries are sent is left to
        // postRequest.
        getCooperationQuesList(type, null, null, page, callback);

    }

    /**
     * 协作列表
     * cityCode：city表城市code
     *
     * @param documentType :材料类型
     */
    public void getCooperationQuesList(String type, String documentType, String cityCode, int page, final APIRequestCallback<CooperationQuesJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("type", type);
        // documentType and cityCode are put as given, even when null, unlike the ask-question
        // methods, which replace an empty city code with "0".
        paramsMap.put("document_type", documentType);
        paramsMap.put("citycode", cityCode);
        paramsMap.put("page", String.valueOf(page));
        // Page size is fixed at ten, the same as the other paged lists in this class.
        paramsMap.put("page_size", "10");
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/lawyerCooperationList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("协作问题列表===onSuccess");
                CooperationQuesJson quesJson = JSON.parseObject(data, CooperationQuesJson.class);
                if (callback != null) {
                    if (quesJson != null) {
                        // Null data becomes an empty list, so an empty page arrives as a success
                        // with zero items.
                        if (quesJson.getData() == null) {
                            quesJson.setData(new ArrayList<>());
                        }
                        callback.onSuccess(quesJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 协作资料类型
     */
    public void getConsultFilesType(final APIRequestCallback<StringListJson, Tuple2<Integer, String>> callback) {
        // Follows the same empty-form, list-defaulting steps as getAvailableData, but against the
        // consultType endpoint.
        paramsMap.clear();
        MainApiIO.getInstance().postRequest("https://www.app-host.example/Lawyer/Laywer/consultType", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("获取查档类型===onSuccess");
                StringListJson dataJson = JSON.parseObject(data, StringListJson.class);
                if (callback != null) {
                    if (dataJson != null) {
                        if (dataJson.getData() == null) {
                            dataJson.setData(new ArrayList<>());
                        }
                        callback.onSuccess(dataJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * @param city:市ID，上传0默认全国
     * @param cityCode:  上传0默认全国
     */
    //萤火虫请教问题发布-钱包支付
    public void publishAskQuesWalletPay(String money, String problemTypes,
                                        String description,
                                        String provinceName,
                                        String cityName,
                                        String areaName,
                                        String cityCode,
                                        String city,
                                        final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        // The three publish methods build the same form and differ only in paytype and the reply
        // they parse, so their keys must be kept in step when editing.
        paramsMap.clear();
        paramsMap.put("money", money);
        // paytype 0 is wallet payment, the same value the cooperation pay methods use.
        paramsMap.put("paytype", String.valueOf(0));
        paramsMap.put("problem_types", problemTypes);
        paramsMap.put("description", description);
        paramsMap.put("provincename", provinceName);
        paramsMap.put("cityname", cityName);
        paramsMap.put("areaname", areaName);
        // A city that StringUtils.isEmpty reports as empty becomes "0", which the doc comment
        // above defines as nationwide. Each field is defaulted on its own, so an empty city with a
        // non-empty cityCode sends city "0" and the given citycode.
        paramsMap.put("city", StringUtils.isEmpty(city) ? "0" : city);
        paramsMap.put("citycode", StringUtils.isEmpty(cityCode) ? "0" : cityCode);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/lawyer/laywer/lawyerCooperationConsultIssue", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("发布请教问题===onSuccess");
                StringJson stringJson = JSON.parseObject(data, StringJson.class);
                if (callback != null) {
                    // Wallet publishing requires non-null data only; the payment-message check
                    // belongs to the WeChat and Alipay variants.
                    if (stringJson != null && stringJson.getData() != null) {
                        callback.onSuccess(stringJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    //萤火虫请教问题发布-微信支付
    public void publishAskQuesWXPay(String money, String problemTypes,
                                    String description,
                                    String provinceName,
                                    String cityName,
                                    String areaName,
                                    String cityCode,
                                    String city,
                                    final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("money", money);
        // paytype 1 selects WeChat payment for the published question.
        paramsMap.put("paytype", String.valueOf(1));
        paramsMap.put("problem_types", problemTypes);
        paramsMap.put("description", description);
        paramsMap.put("provincename", provinceName);
        paramsMap.put("cityname", cityName);
        paramsMap.put("areaname", areaName);
        paramsMap.put("city", StringUtils.isEmpty(city) ? "0" : city);
        paramsMap.put("citycode", StringUtils.isEmpty(cityCode) ? "0" : cityCode);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/lawyer/laywer/lawyerCooperationConsultIssue", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("发布请教问题===onSuccess");
                WeiXinPayJson weiXinPayJson = JSON.parseObject(data, WeiXinPayJson.class);
                if (callback != null) {
                    // Requires data and its paymsg, so a reply lacking the payment message ends in
                    // onError.
                    if (weiXinPayJson != null && weiXinPayJson.getData() != null && weiXinPayJson.getData().getPaymsg() != null) {
                        callback.onSuccess(weiXinPayJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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


    /**
     * Alipay variant of question publishing: it posts the same form as the wallet and WeChat
     * versions with paytype 2, and returns AliPayJson only when its data carries a paymsg.
     */
    public void publishAskQuesAliPay(String money, String problemTypes,
                                     String description,
                                     String provinceName,
                                     String cityName,
                                     String areaName,
                                     String cityCode,
                                     String city,
                                     final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("paytype", String.valueOf(2));
        paramsMap.put("problem_types", problemTypes);
        paramsMap.put("description", description);
        paramsMap.put("provincename", provinceName);
        paramsMap.put("cityname", cityName);
        paramsMap.put("areaname", areaName);
        paramsMap.put("city", StringUtils.isEmpty(city) ? "0" : city);
        // Uses the same "0" default for an empty city code as the other two publish methods.
        paramsMap.put("citycode", StringUtils.isEmpty(cityCode) ? "0" : cityCode);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/lawyer/laywer/lawyerCooperationConsultIssue", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("发布请教问题===onSuccess");
                AliPayJson aliPayJson = JSON.parseObject(data, AliPayJson.class);
                if (callback != null) {
                    if (aliPayJson != null && aliPayJson.getData() != null && aliPayJson.getData().getPaymsg() != null) {
                        callback.onSuccess(aliPayJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 请教问题的订单详情
     *
     * @param orderNo
     */
    public void getAskQuesDetail(String orderNo, final APIRequestCallback<CooperationInfoJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Sends the order id under orderid to the question detail endpoint and reuses
        // CooperationInfoJson for the reply, so the non-null data rule matches
        // getCooperationDetail.
        paramsMap.put("orderid", orderNo);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/lawyer/laywer/consultIssueDetail", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("请教问题详情===onSuccess");
                CooperationInfoJson cooperationInfoJson = JSON.parseObject(data, CooperationInfoJson.class);
                if (callback != null) {
                    if (cooperationInfoJson != null && cooperationInfoJson.getData() != null) {
                        callback.onSuccess(cooperationInfoJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 提交答复
     *
     * @param id:订单编号
     * @param content:答复内容
     */
    public void doAnswerAskQues(String id, String content, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // id is the order number and goes under orderid; content is posted as given, with no
        // length or emptiness check here.
        paramsMap.put("orderid", id);
        paramsMap.put("content", content);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/lawyer/laywer/submitReply", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("协作详情===onSuccess");
                BaseJson baseJson = JSON.parseObject(data, BaseJson.class);
                if (callback != null) {
                    // Any non-null parse counts as success; the data field is not read.
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 获取请教问题的回复列表
     *
     * @param id:订单编号
     */
    public void getAskQuesAnswerList(String id, int page, final APIRequestCallback<AskQuesReplyJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("orderid", id);
        // Paged like the cooperation response list: the page goes as text and page_size is fixed
        // at "10".
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("page_size", "10");
        MainApiIO.getInstance().postRequest("https://www.app-host.example/lawyer/laywer/consultIssueReplyList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("请教问题回复列表===onSuccess");
                AskQuesReplyJson replyJson = JSON.parseObject(data, AskQuesReplyJson.class);
                if (callback != null) {
                    if (replyJson != null) {
                        // Null data is replaced with an empty list before success is reported.
                        if (replyJson.getData() == null) {
                            replyJson.setData(new ArrayList<>());
                        }
                        callback.onSuccess(replyJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

    /**
     * 采纳某个请教问题的回复
     *
     * @param orderNo:订单编号
     * @param replyNo :回复编号
     */
    public void doAdoptAskQuesAnswer(String orderNo, String replyNo, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("orderid", orderNo);
        // The reply number is posted under offerid, the key the cooperation methods use for an
        // offer id, alongside the order id under orderid.
        paramsMap.put("offerid", replyNo);
        MainApiIO.getInstance().postRequest("https://www.app-host.example/lawyer/laywer/chooseReply", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("采纳请教问题的回复===onSuccess");
                BaseJson baseJson = JSON.parseObject(data, BaseJson.class);
                if (callback != null) {
                    // Any non-null parse reaches onSuccess; the data field is not checked.
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(Integer.valueOf(255), "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorType) {
                if (callback != null) {
                    callback.onError(errorType);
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

/*
 * Wraps the lawyer V-certification requests: reading the current level, listing certification
 * packages, paying for certification or a speed-up package, and paging point history. Each public
 * method clears the inherited paramsMap, puts its form fields, and posts through MainApiIO's
 * postRequest, which returns the raw response string to an anonymous adapter. The adapter parses
 * that string with fastjson into the method's typed Json class and reports a missing object, or a
 * missing required payload, as onError with the tuple (255, no-data text). Otherwise it forwards
 * the parsed object to onSuccess. Transport errors and completion pass straight through, and every
 * forward is skipped when the caller's callback is null.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.lawyer.vip.LawyerLevelInfoJson;
import com.ixvorix.lawyer.entity.lawyer.vip.VAuthPackageJson;
import com.ixvorix.lawyer.entity.lawyer.vip.VPointsBillJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;

import java.util.ArrayList;

/**
 * 加V相关接口
 */

public class VAuthApiIO extends BaseApiIO {


    /**
     * Lazily created shared instance. volatile ensures another thread reading a non-null reference
     * in the unlocked first check also sees the fully constructed object.
     */
    volatile static VAuthApiIO instance;

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists. The
     * inner check under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static VAuthApiIO getInstance() {

        if (instance == null) {
            synchronized (VAuthApiIO.class) {
                if (instance == null) {
                    instance = new VAuthApiIO();
                }
            }
        }

        return instance;
    }


    /**
     * 获取加v等级信息
     */
    public void getLawyerVLevelInfo(final APIRequestCallback<LawyerLevelInfoJson, Tuple2<Integer, String>> onRequestCallback) {

        // paramsMap belongs to this shared instance and is reused by every request. It is cleared
        // even though this call adds no fields, so keys left by an earlier call, such as page or
        // authType, are not posted with it.
        paramsMap.clear();

        String url = "https://www.counsel-app.example/lawyer/laywer/ownLevelDetail";

        // The transport callback is typed on the raw String. This adapter does the parsing, so the
        // caller only ever receives a LawyerLevelInfoJson or an error tuple.
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("获取加v等级信息===onSuccess");

                LawyerLevelInfoJson obj = JSON.parseObject(jsonStr, LawyerLevelInfoJson.class);

                if (onRequestCallback != null) {

                    // A missing body or a missing data object is turned into onError with (255,
                    // no-data text) instead of onSuccess. Completion is still forwarded separately
                    // by onComplete below.
                    if (obj == null || obj.getData() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        // An absent speed-up list is replaced with an empty ArrayList so callers
                        // can iterate it without a null check. For example, a response whose data
                        // lacks speedUpSetting reaches onSuccess with a list of size 0.
                        if (obj.getData().getSpeedUpSetting() == null) {
                            obj.getData().setSpeedUpSetting(new ArrayList<>());
                        }

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            // Transport failures are handed on unchanged, keeping whatever code and message the
            // lower layer produced.
            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            // Completion is forwarded on both the success and the error path, so callers can end
            // loading state here rather than in each branch.
            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });


    }


    /**
     * 获取律师加v认证套餐
     */
    public void getLawyerVAuthPackage(final APIRequestCallback<VAuthPackageJson, Tuple2<Integer, String>> onRequestCallback) {

        // Cleared for the same reason as in the level request: this call sends no fields, and
        // stale keys must not ride along.
        paramsMap.clear();

        String url = "https://www.counsel-app.example/lawyer/onlineAuth/getAuthType";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("获取加v认证套餐===onSuccess");

                VAuthPackageJson obj = JSON.parseObject(jsonStr, VAuthPackageJson.class);

                if (onRequestCallback != null) {

                    // For the package list, data is the list itself, so a response without it is
                    // reported through onError with the no-data tuple rather than reaching
                    // onSuccess.
                    if (obj == null || obj.getData() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        if (obj.getData() == null) {
                            obj.setData(new ArrayList<>());
                        }

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }


    /**
     * 加v认证支付（钱包支付）
     */
    public void doVAuthPayByWallet(String authType, final APIRequestCallback<StringJson, Tuple2<Integer, String>> onRequestCallback) {

        // Builds the certification apply request. authType is posted exactly as the caller passes
        // it, and lawyerid is read from UserInfoSingleton at call time. payType 0 is what this
        // wallet variant sends; the WeChat and Alipay variants post to the same endpoint with 1
        // and 2.
        paramsMap.clear();
        paramsMap.put("authType", authType);
        paramsMap.put("payType", String.valueOf(0));
        paramsMap.put("lawyerid", UserInfoSingleton.getInstance().getGlobalUserId());

        String url = "https://www.counsel-app.example/lawyer/onlineAuth/apply";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("加v认证--钱包支付");

                StringJson obj = JSON.parseObject(jsonStr, StringJson.class);

                if (onRequestCallback != null) {

                    // Only a missing body counts as failure here. The StringJson is forwarded
                    // without checking its data, so the caller must read the result itself.
                    if (obj == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 加v认证支付（微信支付）
     */
    public void doVAuthPayByWXPay(String authType, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> onRequestCallback) {

        // Same endpoint and fields as the wallet variant; only payType differs, set to 1.
        paramsMap.clear();
        paramsMap.put("authType", authType);
        paramsMap.put("payType", String.valueOf(1));
        paramsMap.put("lawyerid", UserInfoSingleton.getInstance().getGlobalUserId());

        String url = "https://www.counsel-app.example/lawyer/onlineAuth/apply";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("加v认证--微信支付===onSuccess");

                WeiXinPayJson obj = JSON.parseObject(jsonStr, WeiXinPayJson.class);

                if (onRequestCallback != null) {

                    // Besides body and data, this variant also requires the nested paymsg. A
                    // response that has data but no paymsg is reported as the no-data error rather
                    // than as success.
                    if (obj == null || obj.getData() == null || obj.getData().getPaymsg() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 加v认证支付（支付宝支付）
     */
    public void doVAuthPayByAliPay(String authType, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> onRequestCallback) {

        // Same endpoint and fields as the other apply variants, with payType set to 2.
        paramsMap.clear();
        paramsMap.put("authType", authType);
        paramsMap.put("payType", String.valueOf(2));
        paramsMap.put("lawyerid", UserInfoSingleton.getInstance().getGlobalUserId());

        String url = "https://www.counsel-app.example/lawyer/onlineAuth/apply";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("加v认证===onSuccess");

                AliPayJson obj = JSON.parseObject(jsonStr, AliPayJson.class);

                if (onRequestCallback != null) {

                    // Same three-level check as the WeChat variant: body, data and paymsg must all
                    // be present before onSuccess is called.
                    if (obj == null || obj.getData() == null || obj.getData().getPaymsg() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }


    /**
     * 加V加速包支付（微信支付）
     */
    public void doVSpeedUpPkgPayByWXPay(String speedUpId, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> onRequestCallback) {

        // Posts to the speed-up purchase endpoint rather than the apply endpoint. It sends
        // speedUpId and payType 1, and unlike the apply calls it adds no lawyerid field.
        paramsMap.clear();
        paramsMap.put("speedUpId", speedUpId);
        paramsMap.put("payType", String.valueOf(1));

        String url = "https://www.counsel-app.example/Lawyer/onlineAuth/buySpeedUp";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("加v加速包--微信支付===onSuccess");

                WeiXinPayJson obj = JSON.parseObject(jsonStr, WeiXinPayJson.class);

                if (onRequestCallback != null) {

                    // A response missing data or paymsg fails with the no-data tuple, exactly as
                    // in the certification WeChat payment.
                    if (obj == null || obj.getData() == null || obj.getData().getPaymsg() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 加V加速包支付（支付宝支付）
     */
    public void doVSpeedUpPkgPayByAliPay(String speedUpId, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> onRequestCallback) {

        // Alipay counterpart of the speed-up purchase: the same speedUpId field, with payType 2.
        paramsMap.clear();
        paramsMap.put("speedUpId", speedUpId);
        paramsMap.put("payType", String.valueOf(2));

        String url = "https://www.counsel-app.example/Lawyer/onlineAuth/buySpeedUp";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("加v加速包===onSuccess");

                AliPayJson obj = JSON.parseObject(jsonStr, AliPayJson.class);

                if (onRequestCallback != null) {

                    // The parsed AliPayJson is only forwarded when its data carries a paymsg.
                    if (obj == null || obj.getData() == null || obj.getData().getPaymsg() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }


    /**
     * 获取律师加v积分明细
     */
    public void getLawyerVBillList(int page, final APIRequestCallback<VPointsBillJson, Tuple2<Integer, String>> onRequestCallback) {

        // Requests ten entries per page under the key pagesize. page is sent as given, so the
        // numbering base follows whatever the server expects.
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagesize", "10");

        String url = "https://www.counsel-app.example/Lawyer/laywer/pointDetail";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("获取加v积分明细===onSuccess");

                VPointsBillJson obj = JSON.parseObject(jsonStr, VPointsBillJson.class);

                if (onRequestCallback != null) {

                    // Only a missing body fails. A missing data list is replaced with an empty
                    // one, so, for example, a response with no data field arrives at onSuccess as
                    // a VPointsBillJson whose list has size 0.
                    if (obj == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        if (obj.getData() == null) {
                            obj.setData(new ArrayList<>());
                        }

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            // Passes the transport error through untouched, so paging callers see the same tuple
            // they would from any other request.
            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }
}

/*
 * Wraps user-, lawyer- and payment-related server endpoints behind one shared instance, which
 * getInstance creates once. Each public method resets the inherited paramsMap, fills in its own
 * keys, and posts to a fixed URL through MainApiIO. A string-typed inner callback receives the raw
 * response and parses it with fastjson into the typed entity. It then applies a per-method
 * presence check before handing the result to the caller's callback. Transport errors and
 * completion are forwarded unchanged, and a failed presence check becomes a synthesized error
 * tuple with code 255.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.MD5Util;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.lawyer.info.GoldLawyerJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerRankingJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;
import com.ixvorix.lawyer.entity.user.info.MonthlySubscribeJson;
import com.ixvorix.lawyer.entity.user.info.RongUserJson;
import com.ixvorix.lawyer.entity.user.info.UserConsumeJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.entity.user.vip.VipPackageJson;

import java.util.ArrayList;

/**
 * Relies on paramsMap from BaseApiIO. Because every method clears and refills that one map, it
 * holds only the parameters of the request being built at that moment.
 */
public class UserApiIO extends BaseApiIO {

    /**
     * volatile makes a thread reading a non-null reference in the unsynchronized first check see a
     * fully constructed object, not one whose construction is still in progress.
     */
    static volatile UserApiIO instance;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating an
     * instance. Only the first caller pays for synchronization.
     */
    public static UserApiIO getInstance() {
        if (instance == null) {
            synchronized (UserApiIO.class) {
                if (instance == null) {
                    instance = new UserApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final APIRequestCallback<UserJson, Tuple2<Integer, String>> callback) {
        // Clearing first keeps keys put by an earlier call on this shared instance out of this
        // request; this endpoint gets an empty map, so no parameters are added.
        paramsMap.clear();
        String url = "https://www.legal-consult.example/Lawyer/Index/uinfo";
        // The anonymous callback adapts MainApiIO's String result to the caller's typed result,
        // and the same shape repeats in every method below. How the request is executed and on
        // which thread the callbacks run is decided by MainApiIO.
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取用户信息===onSuccess");
                // A response that fastjson cannot parse as JSON raises an exception that is not
                // caught here, so it leaves onSuccess and reaches neither callback.onSuccess nor
                // callback.onError.
                UserJson userJson = JSON.parseObject(s, UserJson.class);
                // With a null callback the request is still posted, but every outcome is
                // discarded; each callback method below repeats this guard.
                if (callback != null) {
                    // Success needs the whole chain root, data and uinfo to be non-null. A
                    // response with data but no uinfo is reported as an error, so callers of
                    // onSuccess can read getData().getUinfo() without null checks.
                    if (userJson != null && userJson.getData() != null && userJson.getData().getUinfo() != null) {
                        callback.onSuccess(userJson);
                    } else {
                        // 255 is produced locally, not by the server, so callers see it alongside
                        // whatever codes MainApiIO passes through onError.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Network or server errors from MainApiIO are passed on as-is; no 255 substitution
                // happens on this path.
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                // Completion is forwarded separately from success or error, so the caller receives
                // onComplete in whatever order MainApiIO invokes it.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 通过用户id获取用户信息
     *
     * @param userId
     * @param callback
     */
    public void getUserInfoById(String userId, final APIRequestCallback<RongUserJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The id is sent under the key userid; getUserConsumeInfo uses user_id for the same kind
        // of value, so each key must be kept as written.
        paramsMap.put("userid", userId);
        String url = "https://www.legal-consult.example/Lawyer/User/getuserinfo";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("通过获取用户id获取用户信息===onSuccess");
                RongUserJson rongUserJson = JSON.parseObject(s, RongUserJson.class);
                if (callback != null) {
                    // Only root and data are checked here; no nested field of data is required,
                    // unlike getUserInfo.
                    if (rongUserJson != null && rongUserJson.getData() != null) {
                        callback.onSuccess(rongUserJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 通过用户id获取用户消费信息
     *
     * @param userId
     * @param callback
     */
    public void getUserConsumeInfo(String userId, final APIRequestCallback<UserConsumeJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The key is user_id here, unlike userid in getUserInfoById.
        paramsMap.put("user_id", userId);
        String url = "https://www.legal-consult.example/Lawyer/Laywer/getUserConsume";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("通过获取用户消费信息===onSuccess");
                UserConsumeJson consumeJson = JSON.parseObject(s, UserConsumeJson.class);
                if (callback != null) {
                    // Success needs only a non-null data object; its contents are not inspected.
                    if (consumeJson != null && consumeJson.getData() != null) {
                        callback.onSuccess(consumeJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 是否包月
     *
     * @param lawyerId
     * @param servicetype
     * @param callback
     */
    public void getIsMonthlySubscribe(String lawyerId, String servicetype, final APIRequestCallback<MonthlySubscribeJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Both arguments are put as given, so a null lawyerId or servicetype is placed in the map
        // as a null value and its handling is left to MainApiIO.
        paramsMap.put("laywerid", lawyerId);
        paramsMap.put("servicetype", servicetype);
        String url = "https://www.legal-consult.example/Lawyer/Order/is_pay_month";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("是否包月===onSuccess");
                MonthlySubscribeJson monthlySubscribeJson = JSON.parseObject(s, MonthlySubscribeJson.class);
                if (callback != null) {
                    // The result is passed on whenever data exists; which field inside
                    // MonthlySubscribeJson carries the answer is left to the caller.
                    if (monthlySubscribeJson != null && monthlySubscribeJson.getData() != null) {
                        callback.onSuccess(monthlySubscribeJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 金牌律师聊天倒计时
     *
     * @param lawyerId
     * @param callback
     */
    public void doChatTimeCountdown(final String lawyerId, final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // lawyerId is declared final but is read only here, before the inner callback is created.
        paramsMap.put("lawyerid", lawyerId);
        String url = "https://www.legal-consult.example/lawyer/user/timeToChat";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("金牌律师聊天倒计时===onSuccess");
                StringJson stringJson = JSON.parseObject(s, StringJson.class);
                if (callback != null) {
                    // Only a null parse result counts as failure; no field of StringJson is
                    // checked, so any parsable response reaches onSuccess.
                    if (stringJson != null) {
                        callback.onSuccess(stringJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 修改昵称
     *
     * @param nickname
     * @param callback
     */
    public void doModifyNickname(String nickname, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The nickname is sent unchanged, with no length or empty-string check on the client side.
        paramsMap.put("nickname", nickname);
        String url = "https://www.legal-consult.example/Lawyer/Index/change_nickname";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("修改昵称===onSuccess");
                BaseJson baseJson = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    // BaseJson is passed on without reading any of its fields, so a response the
                    // server marks as a rejection still arrives through onSuccess; the caller must
                    // inspect the returned object.
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public void doModifyPassword(String oldPassword, String newPassword, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Neither password is put into the map in its raw form; each is first passed through
        // MD5Util.sha1AndMd5, so the server receives only the hashed values.
        paramsMap.put("old_password", MD5Util.sha1AndMd5(oldPassword));
        paramsMap.put("new_password", MD5Util.sha1AndMd5(newPassword));
        // confirm_password is computed from newPassword again, so it always equals new_password;
        // any check that the user typed the new password twice the same way must happen before
        // this method is called.
        paramsMap.put("confirm_password", MD5Util.sha1AndMd5(newPassword));
        String url = "https://www.legal-consult.example/Lawyer/Index/change_password";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("修改密码===onSuccess");
                BaseJson baseJson = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 修改手机号
     *
     * @param mobile
     * @param verify
     * @param type
     * @param callback
     */
    public void doModifyMobile(String mobile, String verify, String type, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // mobile, verify and type are passed through unchanged; what values type accepts is
        // decided by the server.
        paramsMap.put("mobile", mobile);
        paramsMap.put("verify", verify);
        paramsMap.put("type", type);
        String url = "https://www.legal-consult.example/Lawyer/Index/change_mobile";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("修改手机号===onSuccess");
                BaseJson baseJson = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    // As with the other BaseJson calls, any non-null parse result is success,
                    // whatever the server says inside it.
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 获取vip套餐
     *
     * @param callback
     */
    public void getVipPackageList(final APIRequestCallback<VipPackageJson, Tuple2<Integer, String>> callback) {
        // No parameters are sent; the cleared map is posted empty.
        paramsMap.clear();
        String url = "https://www.legal-consult.example/Lawyer/User/vipCategory";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取用户vip套餐===onSuccess");
                VipPackageJson vipPackageJson = JSON.parseObject(s, VipPackageJson.class);
                if (callback != null) {
                    // Requires data and its list to be non-null, so an empty but present list
                    // still counts as success while a missing list becomes error 255.
                    if (vipPackageJson != null && vipPackageJson.getData() != null && vipPackageJson.getData().getList() != null) {
                        callback.onSuccess(vipPackageJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 购买超级会员（钱包支付）
     *
     * @param category_id
     * @param callback
     */
    public void doBuyVipByWalletPay(String category_id, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("category_id", category_id);
        // The three vip purchase methods post to the same vipPayOrder URL with the same
        // category_id key. They differ only in paymenttype (0 here, 1 in doBuyVipByWXPay, 2 in
        // doBuyVipByAlipay) and in the response class parsed.
        paramsMap.put("paymenttype", String.valueOf(0));
        String url = "https://www.legal-consult.example/Lawyer/User/vipPayOrder";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("购买超级会员wallet===onSuccess");
                BaseJson baseJson = JSON.parseObject(s, BaseJson.class);
                if (callback != null) {
                    // Only a null parse result fails here; unlike the other two payment paths, no
                    // paymsg is required.
                    if (baseJson != null) {
                        callback.onSuccess(baseJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 购买超级会员（微信支付）
     *
     * @param category_id
     * @param callback
     */
    public void doBuyVipByWXPay(String category_id, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("category_id", category_id);
        // paymenttype 1 selects this path, and its response is parsed as WeiXinPayJson.
        paramsMap.put("paymenttype", String.valueOf(1));
        String url = "https://www.legal-consult.example/Lawyer/User/vipPayOrder";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("购买超级会员wx===onSuccess");
                WeiXinPayJson payJson = JSON.parseObject(s, WeiXinPayJson.class);
                if (callback != null) {
                    // A response without paymsg is turned into error 255, so onSuccess always
                    // delivers a payJson whose getData().getPaymsg() is non-null.
                    if (payJson != null && payJson.getData() != null && payJson.getData().getPaymsg() != null) {
                        callback.onSuccess(payJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 购买超级会员（支付宝支付）
     *
     * @param category_id
     * @param callback
     */
    public void doBuyVipByAlipay(String category_id, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("category_id", category_id);
        // paymenttype 2; the response is parsed as AliPayJson.
        paramsMap.put("paymenttype", String.valueOf(2));
        String url = "https://www.legal-consult.example/Lawyer/User/vipPayOrder";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("购买超级会员alipay===onSuccess");
                AliPayJson payJson = JSON.parseObject(s, AliPayJson.class);
                if (callback != null) {
                    // Same presence rule as the WeChat path: data and paymsg must both be non-null
                    // or the caller gets error 255.
                    if (payJson != null && payJson.getData() != null && payJson.getData().getPaymsg() != null) {
                        callback.onSuccess(payJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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


    /**
     * 获取推荐律师列表
     *
     * @param page
     * @param callback
     */
    public void getRecommendLawyerList(int page, APIRequestCallback<LawyerJson, Tuple2<Integer, String>> callback) {
        // Delegates to the five-argument form with field, nickname and city all null. For example,
        // page 3 sends page "3" and pagelimit "10" with the three filters as null map values.
        getRecommendLawyerList(null, null, null, page, callback);
    }

    /**
     * 获取推荐律师列表
     *
     * @param page
     * @param callback
     */
    public void getRecommendLawyerList(String field, int page, final APIRequestCallback<LawyerJson, Tuple2<Integer, String>> callback) {
        // Only field is kept; nickname and city are passed as null.
        getRecommendLawyerList(field, null, null, page, callback);
    }

    /**
     * 获取推荐律师列表
     *
     * @param page     页码
     * @param nickname 律师名字
     * @param callback 回调
     */
    public void getRecommendLawyerList(String field, String nickname, String city, int page, final APIRequestCallback<LawyerJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The int page is converted to its decimal string, so page 1 becomes "1"; no lower bound
        // is enforced here.
        paramsMap.put("page", String.valueOf(page));
        // city, field and nickname are put even when null, so the map always holds these keys;
        // whether a null value is sent or dropped depends on MainApiIO.
        paramsMap.put("city", city);
        paramsMap.put("field", field);
        // Page size is fixed at "10", so callers cannot choose how many lawyers come back per
        // page.
        paramsMap.put("pagelimit", "10");
        paramsMap.put("nickname", nickname);
        String url = "https://www.legal-consult.example/Lawyer/Laywer/vitality_laywer";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取推荐律师列表===onSuccess");
                LawyerJson lawyerJson = JSON.parseObject(s, LawyerJson.class);
                if (callback != null) {
                    if (lawyerJson != null && lawyerJson.getData() != null) {
                        // A missing uinfo list is replaced by an empty ArrayList, so a page with
                        // no lawyers still reaches onSuccess and callers can iterate it without a
                        // null check. Only a missing root or data object becomes error 255.
                        if (lawyerJson.getData().getUinfo() == null) {
                            lawyerJson.getData().setUinfo(new ArrayList<>());
                        }
                        callback.onSuccess(lawyerJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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
    /**
     * 获取金牌律师列表
     *
     * @param page
     * @param callback
     */
    public void getGoldLawyerList(int page, APIRequestCallback<GoldLawyerJson, Tuple2<Integer, String>> callback) {
        // Same overload pattern as getRecommendLawyerList, with all three filters null.
        getGoldLawyerList(null, null, null, page, callback);
    }

    /**
     * 获取金牌律师列表
     *
     * @param page
     * @param callback
     */
    public void getGoldLawyerList(String field, int page, final APIRequestCallback<GoldLawyerJson, Tuple2<Integer, String>> callback) {
        // Keeps field only; nickname and city are null.
        getGoldLawyerList(field, null, null, page, callback);
    }

    /**
     * 获取金牌律师列表
     *
     * @param page     页码
     * @param nickname 律师名字
     * @param callback 回调
     */
    public void getGoldLawyerList(String field, String nickname,String city, int page, final APIRequestCallback<GoldLawyerJson, Tuple2<Integer, String>> callback) {
        // Builds the same page, city, field, pagelimit and nickname parameters as the recommended
        // list, but posts them to the famous_laywer URL.
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("city", city);
        paramsMap.put("field", field);
        paramsMap.put("pagelimit", "10");
        paramsMap.put("nickname", nickname);
        String url = "https://www.legal-consult.example/Lawyer/Laywer/famous_laywer";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取推荐律师列表===onSuccess");
                GoldLawyerJson goldLawyerJson = JSON.parseObject(s, GoldLawyerJson.class);
                if (callback != null) {
                    if (goldLawyerJson != null && goldLawyerJson.getData() != null) {
                        // Same empty-list substitution as the recommended list: an absent uinfo
                        // becomes an empty ArrayList before onSuccess.
                        if (goldLawyerJson.getData().getUinfo() == null) {
                            goldLawyerJson.getData().setUinfo(new ArrayList<>());
                        }
                        callback.onSuccess(goldLawyerJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 获取好评律师列表
     *
     * @param page
     * @param callback
     */
    public void getGoodRankingLawyerList(int page, final APIRequestCallback<LawyerRankingJson, Tuple2<Integer, String>> callback) {
        // Only page and a fixed pagelimit of "10" are sent; this ranking call takes no filters.
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");
        // The two ranking methods share this path and differ only in the final segment, 2 here and
        // 1 in getGoldRankingLawyerList.
        String url = "https://www.legal-consult.example/v1.0/lawyer/sort/list/android/2";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取好评律师列表===onSuccess");
                LawyerRankingJson lawyerRankingJson = JSON.parseObject(s, LawyerRankingJson.class);
                if (callback != null) {
                    if (lawyerRankingJson != null) {
                        // Here data itself is the list, so a null data becomes an empty ArrayList.
                        // Error 255 is produced only when the whole parse result is null, so a
                        // page with no entries still arrives through onSuccess.
                        if (lawyerRankingJson.getData() == null) {
                            lawyerRankingJson.setData(new ArrayList<>());
                        }
                        callback.onSuccess(lawyerRankingJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

    /**
     * 获取金牌律师排行列表
     *
     * @param page
     * @param callback
     */
    public void getGoldRankingLawyerList(int page, final APIRequestCallback<LawyerRankingJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");
        // Same request as getGoodRankingLawyerList except for the trailing path segment 1.
        String url = "https://www.legal-consult.example/v1.0/lawyer/sort/list/android/1";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取金牌律师排行列表===onSuccess");
                LawyerRankingJson lawyerRankingJson = JSON.parseObject(s, LawyerRankingJson.class);
                if (callback != null) {
                    if (lawyerRankingJson != null) {
                        // Same rule as the other ranking call: a null data list is replaced by an
                        // empty one, so only a null parse result reaches onError.
                        if (lawyerRankingJson.getData() == null) {
                            lawyerRankingJson.setData(new ArrayList<>());
                        }
                        callback.onSuccess(lawyerRankingJson);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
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

/*
 * Wraps the lawyer-side server endpoints behind one lazily created singleton. Each request method
 * clears the inherited paramsMap, fills it with the request's form keys, and hands it to the
 * MainApiIO singleton, which returns the raw response string through an anonymous callback. That
 * adapter parses the string with fastjson into the method's response class and passes it to the
 * caller's callback, or reports error (255, "暂无数据") when the parsed object, or a nested field that
 * the method requires, is null. Errors and completion are forwarded unchanged, and several list
 * methods swap a null list for an empty ArrayList before delivery. Because every method reuses the
 * same map, a call's parameters exist only until the next method clears it.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.ChatSwitchJson;
import com.ixvorix.lawyer.entity.lawyer.auth.AuthInfoJson;
import com.ixvorix.lawyer.entity.lawyer.auth.GoldAuthConditionJson;
import com.ixvorix.lawyer.entity.lawyer.info.GoldAuthInfoJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerCardInfoJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerCardJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerInfo2Json;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerInfoJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerLevelJson;
import com.ixvorix.lawyer.entity.lawyer.ques.AtMeQuesJson;
import com.ixvorix.lawyer.entity.lawyer.ques.GrabAtQuesJson;
import com.ixvorix.lawyer.entity.lawyer.ques.GrabQuesStatusJson;
import com.ixvorix.lawyer.entity.lawyer.ques.NewQuesJson;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.entity.lawyer.ques.ReplyNumJson;
import com.ixvorix.lawyer.entity.lawyer.record.BrowseRecordJson;
import com.ixvorix.lawyer.entity.lawyer.record.ChatRecordJson;
import com.ixvorix.lawyer.entity.tel.TelOrderTakeJson;

import java.util.ArrayList;

/**
 * 律师
 */
public class LawyerApiIO extends BaseApiIO {

    /**
     * Holds the one shared instance; volatile makes a thread that reads a non-null value also see
     * the fully built object, which the double-checked locking in getInstance relies on.
     */
    static volatile LawyerApiIO instance;

    /**
     * Returns the singleton and creates it on first use; the unlocked null check skips
     * synchronization once the instance exists.
     */
    public static LawyerApiIO getInstance() {
        if (instance == null) {
            synchronized (LawyerApiIO.class) {
                // Second check inside the lock: two threads can both pass the outer check, and
                // without this check the second one would replace the instance the first had just
                // created.
                if (instance == null) {
                    instance = new LawyerApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * 执业律师认证
     */
    public void doLawyerAuth(String avatar,
                             String name,
                             String sex,
                             String city,
                             String area,
                             String address,
                             String company,
                             String faile,
                             String realm,
                             String time,
                             String desc,
                             String id_card,
                             String id_card_front,
                             String id_card_back,
                             String profess,
                             String license,
                             double lat,
                             double lon,
                             final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        // Clears the shared map first so keys left by the previous request, such as page or
        // orderid, are not posted with this submission.
        paramsMap.clear();
        paramsMap.put("avatar", avatar);
        // The name argument is sent under the key nickname, the same key doModifyUserRemark uses
        // for a remark name.
        paramsMap.put("nickname", name);
        paramsMap.put("sex", sex);
        paramsMap.put("city", city);
        paramsMap.put("areaname", area);
        paramsMap.put("address", address);
        // Argument names and server keys differ through most of this block (company becomes
        // institution, faile becomes fields, realm becomes adept), so a change must follow the key
        // strings, not the parameter names.
        paramsMap.put("institution", company);
        paramsMap.put("fields", faile);
        paramsMap.put("adept", realm);
        // time is passed through as a string under practice_years; no parsing or range check
        // happens here.
        paramsMap.put("practice_years", time);
        paramsMap.put("introduction", desc);
        // Only the front and back image values are sent for the identity card; the number itself
        // goes separately under idCardNum below.
        paramsMap.put("identification_front", id_card_front);
        paramsMap.put("identification_back", id_card_back);
        paramsMap.put("certificate", profess);
        // Coordinates are turned into text with String.valueOf, so 31.23 is sent as "31.23" and a
        // default 0.0 is sent as "0.0" rather than being left out.
        paramsMap.put("lat", String.valueOf(lat));
        paramsMap.put("lon", String.valueOf(lon));
        paramsMap.put("idCardNum", id_card);
        // license is sent under record and profess under certificate, which are two separate keys.
        paramsMap.put("record", license);

        // Posts the full form in one request; the anonymous callback turns the raw response String
        // into a BaseJson for the caller.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/authentification", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("律师认证===onSuccess");
                // fastjson parses the body into BaseJson; a null result goes to the error branch
                // below.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                // Every forward checks the callback, so a caller may pass null and still have the
                // request sent with no result delivered.
                if (null != callback) {
                    // Only the envelope is checked here, because this submission returns no data
                    // object the caller needs.
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        // Code 255 with the no-data message is built locally, so the caller
                        // receives it through onError like a transport failure.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                // The transport error tuple is passed on as is, with the same code and message
                // MainApiIO produced.
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                // onComplete is relayed whichever branch ran, so a caller can hide a loading state
                // in one place.
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 保存律师临时认证信息
     *
     * @param type     类型
     * @param authInfo 认证信息
     * @param callback 接口回调
     */
    public void saveTemporaryAuthen(String type,
                                    String authInfo,
                                    final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        // Sends a single field by passing null for the second pair, which the guard in the full
        // overload then skips.
        saveTemporaryAuthen(type, authInfo, null, null, callback);
    }

    /**
     * 保存律师临时认证信息
     *
     * @param type     类型
     * @param authInfo 认证信息
     * @param type2    类型2
     * @param authInfo2 认证信息2
     * @param callback 接口回调
     */
    public void saveTemporaryAuthen(String type,
                                    String authInfo,
                                    String type2,
                                    String authInfo2,
                                    final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        // The shared map is emptied so only the one or two fields named by this call reach the
        // endpoint that saves the draft.
        paramsMap.clear();
        // type is used directly as the form key, so a call with type "avatar" and authInfo "x"
        // posts avatar=x; the caller must pass the server's exact key string.
        paramsMap.put(type, authInfo);

        // The second pair is added only when type2 is non-null; a null authInfo2 alongside a
        // non-null type2 is still put into the map.
        if (null != type2) {
            paramsMap.put(type2, authInfo2);
        }

        // Same draft-saving endpoint for both overloads; what gets saved depends entirely on which
        // keys the map holds.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/authentification_tmp", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("保存律师临时认证信息===onSuccess");
                // As with the full submission, the success path needs only a non-null BaseJson.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        // A body that parses to null is reported through onError, not as a success
                        // with empty content.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取执业律师认证未提交信息状态
     *
     * @param callback 接口回调
     */
    public void getLawyerAuthInfo(final APIRequestCallback<AuthInfoJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // The type value "1" selects which draft the shared endpoint returns;
        // getGoldLawyerAuthInfo sends "2" to the same URL and parses the result into a different
        // class.
        paramsMap.put("type", "1");

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/get_authentification_tmp", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取律师认证临时信息状态===onSuccess");
                AuthInfoJson json = JSON.parseObject(s, AuthInfoJson.class);
                if (null != callback) {
                    // Unlike the plain submissions, this read also needs a non-null data object,
                    // because callers read the saved draft from it.
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        // A missing draft (null data) and an unparsable body both end here with
                        // code 255.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取金牌律师认证未提交信息状态
     *
     * @param callback 接口回调
     */
    public void getGoldLawyerAuthInfo(final APIRequestCallback<GoldAuthInfoJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // "2" is the value that distinguishes this request from getLawyerAuthInfo on the identical
        // endpoint.
        paramsMap.put("type", "2");

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/get_authentification_tmp", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取金牌律师认证临时信息状态===onSuccess");
                // The response is parsed into GoldAuthInfoJson, so its field layout must match
                // what the server returns for type "2".
                GoldAuthInfoJson json = JSON.parseObject(s, GoldAuthInfoJson.class);
                if (null != callback) {
                    // Both the envelope and its data object must be present before onSuccess is
                    // called.
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取金牌律师认证所需条件
     *
     * @param callback 接口回调
     */
    public void getGoldLawyerAuthCondition(final APIRequestCallback<GoldAuthConditionJson, Tuple2<Integer, String>> callback) {

        // No form fields are sent, but the map is still cleared so leftovers from an earlier call
        // are not posted.
        paramsMap.clear();

        // This endpoint sits under the v1.0 path, unlike the Lawyer/Laywer paths used by most
        // other methods here.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/v1.0/lawyer/gold/auth/condition", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取金牌律师认证所需条件===onSuccess");
                GoldAuthConditionJson json = JSON.parseObject(s, GoldAuthConditionJson.class);
                if (null != callback) {
                    // Data must exist before the list inside it is checked, so the order of the
                    // two null checks matters.
                    if (null != json && null != json.getData()) {
                        // A null condition list becomes an empty ArrayList, letting callers
                        // iterate without a null check; a list the server did return is left as
                        // is.
                        if (null == json.getData().getList()) {
                            json.getData().setList(new ArrayList<>());
                        }

                        // Delivered after the list repair, so onSuccess always sees a non-null
                        // list in this method.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取律师认证状态
     *
     * @param callback 接口回调
     */
    public void getLawyerAuthStatus(final APIRequestCallback<LawyerLevelJson, Tuple2<Integer, String>> callback) {

        // No parameters: the server picks whose level to return, because no identifier is added to
        // the map.
        paramsMap.clear();

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/getlaywer_levelid", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取律师认证状态===onSuccess");
                // The parsed LawyerLevelJson is handed on only when its data object is present.
                LawyerLevelJson json = JSON.parseObject(s, LawyerLevelJson.class);
                if (null != callback) {
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        // A null data object is treated the same as a failed parse and reported as
                        // code 255.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 金牌律师认证
     *
     * @param potential 提升潜力
     * @param advantage 个人优势
     * @param message   擅长信息
     * @param content   文字服务
     * @param callback  接口回调
     */
    public void doGoldLawyerAuth(String potential,
                                 String advantage,
                                 String message,
                                 String content,
                                 final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        // Cleared so the four service fields are the only ones posted to the gold certification
        // endpoint.
        paramsMap.clear();
        // Mapping: potential to vip_requirement, advantage to vip_field, message to adept, content
        // to text_service.
        paramsMap.put("vip_requirement", potential);
        paramsMap.put("vip_field", advantage);
        // adept is the same key doLawyerAuth uses for its realm argument.
        paramsMap.put("adept", message);
        paramsMap.put("text_service", content);

        // A plain BaseJson result carries the outcome; no data object is inspected.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/vip_laywer_authentification", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("金牌律师认证===onSuccess");
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 设置金牌律师电话咨询价格
     *
     * @param price5    第一档价格
     * @param price10   第二档价格
     * @param price15   第三档价格
     * @param callback  接口回调
     */
    public void setGoldLawyerCallTelPrice(String price5,
                                          String price10,
                                          String price15,
                                          final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        // Clears the map so only the three tariff fields travel with this request.
        paramsMap.clear();
        // The three prices map in order to tariff_1, tariff_2 and tariff_3 and are sent as the
        // caller's strings, with no numeric check here.
        paramsMap.put("tariff_1", price5);
        paramsMap.put("tariff_2", price10);
        paramsMap.put("tariff_3", price15);

        // Posted to the Call path, which also hosts the phone-order status endpoints below.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Call/editOrderTariff", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("设置律师电话价格===onSuccess");
                // An update reply needs only to parse; its data part is never read.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 设置律师转接人电话
     *
     * @param num   转接号码
     * @param callback  接口回调
     */
    public void setVLawyerCallTelNum(String num,
                                     final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The number is sent as given under the key mobile; format checks, if any, are left to the
        // server.
        paramsMap.put("mobile", num);

        // This path starts with a lower-case lawyer segment, unlike most Lawyer paths in this
        // class.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/lawyer/laywer/updateMobile", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("设置律师将诶听电话===onSuccess");
                // Success means only that the reply parsed into a BaseJson.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取律师信息
     *
     * @param lawyerId 律师Id
     * @param callback 接口回调
     */
    public void getLawyerDetail(String lawyerId,
                                final APIRequestCallback<LawyerInfoJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // This older endpoint expects the key laywerid; getLawyerDetailNewApi sends lawyerId
        // instead.
        paramsMap.put("laywerid", lawyerId);

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/laywer_msg", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("律师详情===onSuccess");
                LawyerInfoJson json = JSON.parseObject(s, LawyerInfoJson.class);
                if (null != callback) {
                    // Three chained checks in order: the envelope, its data, then the user info
                    // inside data; callers can therefore read getData().getUinfo() without
                    // guarding.
                    if (null != json && null != json.getData() && null != json.getData().getUinfo()) {
                        callback.onSuccess(json);
                    } else {
                        // A profile with no user info is reported as an error even when the rest
                        // of data parsed.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取律师信息 新接口
     *
     * @param lawyerId 律师Id
     * @param callback 接口回调
     */
    public void getLawyerDetailNewApi(String lawyerId,
                                final APIRequestCallback<LawyerInfo2Json, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // The newer profile endpoint takes lawyerId in camel case.
        paramsMap.put("lawyerId", lawyerId);

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/v1.0/lawyer/page/info", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("律师详情===onSuccess");
                LawyerInfo2Json json = JSON.parseObject(s, LawyerInfo2Json.class);
                if (null != callback) {
                    // Compared with getLawyerDetail this also requires getLawyerInfo(), so a reply
                    // with user info but no lawyer info goes to onError.
                    if (null != json
                            && null != json.getData()
                            && null != json.getData().getUinfo()
                            && null != json.getData().getLawyerInfo()) {
                        callback.onSuccess(json);
                    } else {
                        // Any one missing level of the four-part check lands here with code 255.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取律师放证认证信息
     *
     * @param callback 接口回调
     */
    public void getLawyerCardAuthDetail(final APIRequestCallback<LawyerCardInfoJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // No argument is taken; the id comes from UserInfoSingleton, so this always asks about the
        // logged-in user and depends on that id being set before the call.
        paramsMap.put("lawyerId", UserInfoSingleton.getInstance().getGlobalUserId());

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/v1.0/lawyer/auth/info", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("律师卡片信息===onSuccess");
                LawyerCardInfoJson json = JSON.parseObject(s, LawyerCardInfoJson.class);
                if (null != callback) {
                    // Only the data object is checked; fields inside it may still be null when
                    // delivered.
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取律师卡片信息
     *
     * @param lawyerId 律师Id
     * @param callback 接口回调
     */
    public void getLawyerCardInfo(String lawyerId,
                                  final APIRequestCallback<LawyerCardJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // The card may belong to any lawyer, since the id comes from the caller, not from
        // UserInfoSingleton.
        paramsMap.put("lawyerId", lawyerId);

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/v1.0/lawyer/business/card", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("律师卡片信息===onSuccess");
                LawyerCardJson json = JSON.parseObject(s, LawyerCardJson.class);
                if (null != callback) {
                    // Data must be present before its case list can be repaired below.
                    if (null != json && null != json.getData()) {

                        // 如果经典案例信息为空，则创建一个空列表
                        if (null == json.getData().getLawyerCase()) {
                            json.getData().setLawyerCase(new ArrayList<>());
                        }

                        // The case list is guaranteed non-null by this point.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 律师名片审核
     *
     * @param describe  个人简介
     * @param caseInfo  案例信息
     * @param text      个人包月价格
     * @param call      企业包月价格
     * @param listen    接听电话价格
     * @param dialect   电话服务价格
     * @param callback 接口回调
     */
    public void doLawyerCardInfoCheck(String describe,
                                      String caseInfo,
                                      String text,
                                      String call,
                                      String listen,
                                      String dialect,
                                      final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        // Clears the map so the six card fields are the only ones submitted for review.
        paramsMap.clear();
        // Keys follow the server's names: describe to personalProfile, caseInfo to lawyerCase,
        // text to personerMonthMoney, call to companyMonthMoney, listen to answerPhoneMoney,
        // dialect to phoneServiceMoney.
        paramsMap.put("personalProfile", describe);
        // caseInfo is one string, so any list of cases must be serialized by the caller before
        // this call.
        paramsMap.put("lawyerCase", caseInfo);
        paramsMap.put("personerMonthMoney", text);
        paramsMap.put("companyMonthMoney", call);
        paramsMap.put("answerPhoneMoney", listen);
        paramsMap.put("phoneServiceMoney", dialect);

        // The form goes to the commit/check endpoint; a successful parse only means the server
        // answered.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/v1.0/lawyer/formData/commit/check", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("律师名片审核===onSuccess");
                // Result parsing is the same as the other submissions: any non-null BaseJson
                // counts as success.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 添加沟通记录
     *
     * @param lawyerId     律师Id
     * @param userId       用户Id
     * @param callback     接口回调
     */
    public void addChatRecord(String lawyerId,
                              String userId,
                              final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Both ids come from the caller; note the lower-case keys laywerid and userid.
        paramsMap.put("laywerid", lawyerId);
        paramsMap.put("userid", userId);

        // Records one contact between the lawyer and the user; the reply body is not inspected
        // beyond parsing.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/communication_record", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("添加沟通记录===onSuccess");
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取沟通记录列表
     *
     * @param page      页数
     * @param callback  接口回调
     */
    public void getChatRecordList(int page,
                                  final APIRequestCallback<ChatRecordJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Pages are passed through unchanged, so the caller decides whether numbering starts at 0
        // or 1.
        paramsMap.put("page", String.valueOf(page));
        // Page size is fixed at 20 here, while the other paged lists in this class ask for 10.
        paramsMap.put("pagelimit", String.valueOf(20));

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/communication_record_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取沟通记录列表===onSuccess");
                ChatRecordJson json = JSON.parseObject(s, ChatRecordJson.class);
                if (null != callback) {
                    // Only the envelope is checked, because in ChatRecordJson the data field is
                    // itself the list.
                    if (null != json) {

                        // 如果沟通记录信息为空，则创建一个空列表
                        if (null == json.getData()) {
                            json.setData(new ArrayList<>());
                        }

                        // Callers always get a non-null list, empty when the server sent none.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取律师接单列表
     *
     * @param lawyerId    律师Id
     * @param page      页数
     * @param callback  接口回调
     */
    public void getLawyerTakeOrderList(String lawyerId,
                                       int page,
                                       final APIRequestCallback<QuesJson, Tuple2<Integer, String>> callback) {
        // Defaults the page size to 10 and delegates to the full overload.
        getLawyerTakeOrderList(lawyerId, page, 10, callback);
    }

    /**
     * 获取律师接单列表
     *
     * @param lawyerId    律师Id
     * @param page      页数
     * @param pageSize  每页大小
     * @param callback  接口回调
     */
    public void getLawyerTakeOrderList(String lawyerId,
                                       int page,
                                       int pageSize,
                                       final APIRequestCallback<QuesJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // The lawyer id key is lawyerid, all lower case, unlike the lawyerId and laywerid keys
        // used elsewhere.
        paramsMap.put("lawyerid", lawyerId);
        paramsMap.put("page", String.valueOf(page));
        // Page size goes under page_size, a different key from the pagelimit and pagesize used by
        // other lists.
        paramsMap.put("page_size", String.valueOf(pageSize));

        // The list is parsed into QuesJson, the same type the nearby and answered lists use.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/lawyerOrderList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("律师接单列表===onSuccess");
                QuesJson json = JSON.parseObject(s, QuesJson.class);
                if (null != callback) {
                    // data must exist before its list is checked; a missing data object is an
                    // error, not an empty page.
                    if (null != json && null != json.getData()) {

                        // 如果律师接单列表信息为空，则创建一个空列表
                        if (null == json.getData().getList()) {
                            json.getData().setList(new ArrayList<>());
                        }

                        // Delivered with getData().getList() non-null.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取最新咨询问题列表
     *
     * @param page      页数
     * @param callback  接口回调
     */
    public void getNewQuesList(int page,
                               final APIRequestCallback<NewQuesJson, Tuple2<Integer, String>> callback) {
        // Asks for the unfiltered list by passing null for field, city and money.
        getQuesList(null, null, null, page, callback);
    }

    /**
     * 获取咨询问题列表
     *
     * @param field     领域
     * @param city      城市
     * @param money     金额
     * @param page      页数
     * @param callback  接口回调
     */
    public void getQuesList(String field,
                            String city,
                            String money,
                            int page,
                            final APIRequestCallback<NewQuesJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Filter values go in as given; when reached through getNewQuesList all three are null,
        // and how MainApiIO encodes null values is decided there.
        paramsMap.put("field", field);
        paramsMap.put("city", city);
        paramsMap.put("money", money);
        paramsMap.put("page", String.valueOf(page));
        // The page size is fixed at "10" with no overload to change it.
        paramsMap.put("pagelimit", "10");

        // Both the latest and the filtered question lists use this one endpoint, so filter values
        // alone tell them apart.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Order/laywer_order_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取问题列表===onSuccess");
                NewQuesJson json = JSON.parseObject(s, NewQuesJson.class);
                if (null != callback) {
                    // NewQuesJson keeps its list under orderlist, so the repair below targets that
                    // field rather than a list field.
                    if (null != json && null != json.getData()) {

                        // 如果问题列表信息为空，则创建一个空列表
                        if (null == json.getData().getOrderlist()) {
                            json.getData().setOrderlist(new ArrayList<>());
                        }

                        // The order list is non-null when the caller receives it.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取附近问题列表
     *
     * @param lat
     * @param lon
     * @param page      页数
     * @param callback  接口回调
     */
    public void getNearbyQuesList(double lat,
                                  double lon,
                                  int page,
                                  final APIRequestCallback<QuesJson, Tuple2<Integer, String>> callback) {
        // Delegates with null filters so only position and page limit the results.
        getNearbyQuesList(null, null, null, lat, lon, page, callback);
    }

    /**
     * 获取附近问题列表
     *
     * @param field     领域
     * @param city      城市
     * @param money     金额
     * @param lat
     * @param lon
     * @param page      页数
     * @param callback  接口回调
     */
    public void getNearbyQuesList(String field,
                                  String city,
                                  String money,
                                  double lat,
                                  double lon,
                                  int page,
                                  final APIRequestCallback<QuesJson, Tuple2<Integer, String>> callback) {

        // The shared map is cleared before the filter, coordinate and paging fields are added.
        paramsMap.clear();
        paramsMap.put("field", field);
        paramsMap.put("city", city);
        paramsMap.put("money", money);
        paramsMap.put("lon", String.valueOf(lat));
        paramsMap.put("lat", String.valueOf(lon));
        // page is the caller's value turned into text; pagelimit is fixed at "10".
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");

        // Results arrive as QuesJson, so screens showing taken orders and nearby questions can
        // share one parsed type.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Order/near_order_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取附近问题列表===onSuccess");
                QuesJson json = JSON.parseObject(s, QuesJson.class);
                if (null != callback) {
                    // A reply without data is an error; an empty list inside data is a valid empty
                    // page.
                    if (null != json && null != json.getData()) {

                        // 如果附近问题列表信息为空，则创建一个空列表
                        if (null == json.getData().getList()) {
                            json.getData().setList(new ArrayList<>());
                        }

                        // At this point getData().getList() is non-null.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取回答过的问题列表
     *
     * @param type      类型
     * @param page      页数
     * @param callback  接口回调
     */
    public void getAnsweredQuesList(String type,
                                    int page,
                                    final APIRequestCallback<QuesJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // The caller's type is sent under the key status; this method passes it without checking
        // its value.
        paramsMap.put("status", type);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");

        // Paged like the other question lists: the caller's page plus a fixed limit of 10.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Order/laywer_answered", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取回答过的问题列表===onSuccess");
                QuesJson json = JSON.parseObject(s, QuesJson.class);
                if (null != callback) {
                    // The same two-step check as the other QuesJson lists: data first, then its
                    // list.
                    if (null != json && null != json.getData()) {

                        // 如果回答过的问题列表信息为空，则创建一个空列表
                        if (null == json.getData().getList()) {
                            json.getData().setList(new ArrayList<>());
                        }

                        // Callers receive a non-null list, empty when the server had none.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取@订单抢单列表
     *
     * @param page      页数
     * @param callback  接口回调
     */
    public void getAtGrabQuesList(int page,
                                  final APIRequestCallback<GrabAtQuesJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Only paging is sent; the server works out which grab orders apply.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Order/catch_order_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取@订单抢单列表===onSuccess");
                // Parsed into GrabAtQuesJson, whose data object holds the list repaired below.
                GrabAtQuesJson json = JSON.parseObject(s, GrabAtQuesJson.class);
                if (null != callback) {
                    // Without data there is no list to repair, so this case is reported as code
                    // 255.
                    if (null != json && null != json.getData()) {

                        // 如果@订单抢单列表信息为空，则创建一个空列表
                        if (null == json.getData().getList()) {
                            json.getData().setList(new ArrayList<>());
                        }

                        // Delivered with a non-null list inside data.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取@订单我的列表
     *
     * @param page      页数
     * @param callback  接口回调
     */
    public void getAtMeQuesList(int page,
                                final APIRequestCallback<AtMeQuesJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Same paging fields as the grab list, with a fixed limit of 10.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");

        // This endpoint returns the orders addressed to the current lawyer, parsed into
        // AtMeQuesJson.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Order/callme_order_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取@我的订单列表==onSuccess");
                AtMeQuesJson json = JSON.parseObject(s, AtMeQuesJson.class);
                if (null != callback) {
                    // data is required; its list may be missing and is then filled in below.
                    if (null != json && null != json.getData()) {

                        // 如果@我的订单列表信息为空，则创建一个空列表
                        if (null == json.getData().getList()) {
                            json.getData().setList(new ArrayList<>());
                        }

                        // The list is non-null when the caller receives it.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 回答用户问题
     *
     * @param orderId   订单Id
     * @param content   回答内容
     * @param callback  接口回调
     */
    public void doAnswerQues(String orderId,
                             String content,
                             final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // The answer text is sent as given under content, tied to the order by orderid.
        paramsMap.put("orderid", orderId);
        paramsMap.put("content", content);

        // Posting the answer returns only a status envelope, which the caller inspects.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Order/answer_order", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("回答问题==onSuccess");
                // No data field is required; a non-null BaseJson is enough for success.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取文字咨询订单回复数量
     *
     * @param orderId    订单Id
     * @param callback  接口回调
     */
    public void getConsultOrderReplyNum(String orderId,
                                        final APIRequestCallback<ReplyNumJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Only the order id is sent, under the lower-case key orderid.
        paramsMap.put("orderid", orderId);

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Order/order_answer_count", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取文字咨询问题回复数量===onSuccess");
                ReplyNumJson json = JSON.parseObject(s, ReplyNumJson.class);
                if (null != callback) {
                    // The count is read from data, so a null data object is an error rather than a
                    // zero count.
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取电话订单接单状态
     *
     * @param callback  接口回调
     */
    public void getTakeTelOrderStatus(final APIRequestCallback<TelOrderTakeJson, Tuple2<Integer, String>> callback) {

        // Nothing is sent; the server returns the current lawyer's phone-order settings.
        paramsMap.clear();

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Call/getCallInterval", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取电话接单状态===onSuccess");
                TelOrderTakeJson json = JSON.parseObject(s, TelOrderTakeJson.class);
                if (null != callback) {
                    // Callers can read getData() directly because a null data object never reaches
                    // onSuccess.
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 设置电话订单接单状态
     *
     * @param isCall       接单
     * @param answerPhone  状态
     * @param callback     接口回调
     */
    public void setTakeTelOrderStatus(String isCall,
                                      String answerPhone,
                                      final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // isCall goes under iscall and answerPhone under status; both are passed as the caller's
        // strings.
        paramsMap.put("iscall", isCall);
        paramsMap.put("status", answerPhone);

        // Writes to setCallInterval, the counterpart of the getCallInterval read above.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Call/setCallInterval", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("设置电话接单状态===onSuccess");
                // The reply is treated as a status envelope only.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取问题抢答状态
     *
     * @param callback  接口回调
     */
    public void getGrabQuesStatus(final APIRequestCallback<GrabQuesStatusJson, Tuple2<Integer, String>> callback) {

        // No parameters; the grab-answer setting is read for whoever the server resolves as the
        // caller.
        paramsMap.clear();

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/get_grab_answer", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取问题抢答状态===onSuccess");
                GrabQuesStatusJson json = JSON.parseObject(s, GrabQuesStatusJson.class);
                if (null != callback) {
                    // data must be present for success, since the switch state is read from it.
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 设置问题抢答状态
     *
     * @param callback  接口回调
     */
    public void setGrabQuesStatus(String status,
                                  String reply,
                                  final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // reply goes under reply and status under the key switch; order of insertion does not
        // matter to a map.
        paramsMap.put("reply", reply);
        paramsMap.put("switch", status);

        // Pairs with getGrabQuesStatus, which reads the value this call writes.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/set_grab_answer", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("设置问题抢答状态===onSuccess");
                // Success needs only a parsed envelope.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取聊天咨询开关状态
     *
     * @param userId 用户Id
     * @param type 类型
     * @param callback 接口回调
     */
    public void getChatConsultSwitchStatus(String userId,
                                           String type,
                                           final APIRequestCallback<ChatSwitchJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The user id is sent under uid here, while setChatConsultSwitch uses userId.
        paramsMap.put("uid", userId);
        // isPush is always sent as "0"; callers have no way to change it.
        paramsMap.put("isPush", "0");
        // type is sent as serviceType, choosing which service switch is read.
        paramsMap.put("serviceType", type);

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/v1.0/lawyer/text/chatSwitch/get", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取金牌律师聊天开关状态===onSuccess");
                ChatSwitchJson json = JSON.parseObject(s, ChatSwitchJson.class);
                if (null != callback) {
                    // Success needs three levels present: envelope, data and getPayMonthService();
                    // if the monthly-service part is missing the whole reply is reported as no
                    // data.
                    if (null != json && null != json.getData() && null != json.getData().getPayMonthService()) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 设置聊天咨询开关
     *
     * @param userId 用户Id
     * @param type 类型
     * @param callback 接口回调
     */
    public void setChatConsultSwitch(String userId,
                                     String type,
                                     final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The writer takes the key userId and the type under type, differing from the uid and
        // serviceType keys of the reader.
        paramsMap.put("userId", userId);
        paramsMap.put("type", type);

        // The write endpoint is the read path without its trailing get segment.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/v1.0/lawyer/text/chatSwitch", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("金牌律师设置聊天开关===onSuccess");
                // Only a parsed envelope is required for success.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 修改用户备注
     *
     * @param userId    用户Id
     * @param name      用户备注
     * @param callback  接口回调
     */
    public void doModifyUserRemark(String userId,
                                   String name,
                                   final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The remark is sent under nickname together with the user id under user_id.
        paramsMap.put("user_id", userId);
        paramsMap.put("nickname", name);

        // The server stores the remark; nothing in the reply beyond the envelope is read.
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/user/userRemarks", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("修改用户备注===onSuccess");
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取谁浏览过我的列表
     *
     * @param page      页数
     * @param callback  接口回调
     */
    public void getBrowserLawyerRecordList(int page,
                                           final APIRequestCallback<BrowseRecordJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Page size goes under pagesize, another spelling from the pagelimit and page_size used
        // above.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagesize", "10");

        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/lawyer/Laywer/scanMeList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("谁浏览过我===onSuccess");
                BrowseRecordJson json = JSON.parseObject(s, BrowseRecordJson.class);
                if (null != callback) {
                    // Only the envelope is required, because data in BrowseRecordJson is the list
                    // itself.
                    if (null != json) {

                        // 如果谁浏览过我列表信息为空，则创建一个空列表
                        if (null == json.getData()) {
                            json.setData(new ArrayList<>());
                        }

                        // The list is non-null when delivered.
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 设置律师在线状态
     *
     * @param status    状态
     * @param deviceId  设备Id，为空时使用当前用户Id
     * @param callback  接口回调
     */
    public void setLawyerOnlineStatus(String status,
                                      String deviceId,
                                      final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // userId always comes from UserInfoSingleton, so the status always applies to the
        // logged-in user.
        paramsMap.put("userId", UserInfoSingleton.getInstance().getGlobalUserId());
        // userType is fixed at "2" for every call from this class.
        paramsMap.put("userType", "2");
        // When StringUtils.isEmpty reports deviceId empty, the user id is sent in its place; for
        // example an empty deviceId with user id 42 sends deviceId=42.
        paramsMap.put("deviceId", StringUtils.isEmpty(deviceId) ? UserInfoSingleton.getInstance().getGlobalUserId() : deviceId);
        // status is passed through unchanged; its allowed values are not checked here.
        paramsMap.put("status", status);

        // This call uses getRequest, not postRequest, so the same map is handed to the GET path of
        // MainApiIO; it is the only GET in this class.
        MainApiIO.getInstance().getRequest("https://www.legal-consult.example/v1.0/user/login/status/update", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("设置在线状态===onSuccess");
                // The update is treated as a status envelope; any non-null parse counts as
                // success.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        // A reply that parses to null is turned into code 255 with the no-data
                        // message.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> errorInfo) {
                if (null != callback) {
                    // Failures from the GET request are forwarded to the caller unchanged.
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onComplete() {
                // Completion is relayed so the caller can finish its UI work.
                if (null != callback) {
                    callback.onComplete();
                }
            }
        });
    }
}

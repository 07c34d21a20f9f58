/*
 * Wraps the app's general REST endpoints (login verification code, SMS code, version check, IM
 * token, carousels, feedback, complaints, prices, system messages, image uploads, lawyer lists and
 * config groups) behind one lazily created singleton. Each public method clears the inherited
 * paramsMap, fills it with that endpoint's form fields and hands it with a fixed URL to MainApiIO
 * for a GET, POST or upload. The raw response string is parsed with fastjson into the typed
 * entity. The result goes to the caller's callback as success, as the original error, or as a
 * synthetic (255, "暂无数据") error when parsing or the required payload yields null. getHtml instead
 * builds a signed page URL synchronously and sends nothing.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.BitmapUtils;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.MD5Util;
import com.melrovel.library.utils.StringUtils;
import com.melrovel.library.utils.TimeUtils;
import com.ixvorix.lawyer.entity.common.ConsultCaseNoticeJson;
import com.ixvorix.lawyer.entity.common.ConsultOrderNoticeJson;
import com.ixvorix.lawyer.entity.common.RongTokenJson;
import com.ixvorix.lawyer.entity.common.ServiceContactInfoJson;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.common.StringListJson;
import com.ixvorix.lawyer.entity.common.UpdateVersionJson;
import com.ixvorix.lawyer.entity.common.UploadImage2Json;
import com.ixvorix.lawyer.entity.common.UploadImageJson;
import com.ixvorix.lawyer.entity.common.VipMoneyJson;
import com.ixvorix.lawyer.entity.common.config.FastConsultPriceConfigJson;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;
import com.ixvorix.lawyer.entity.common.message.SysMsgJson;
import com.ixvorix.lawyer.entity.login.SendCodeV1Json;
import com.ixvorix.lawyer.entity.user.consult.FastConsultLawyerJson;
import com.ixvorix.lawyer.io.http.ProgressRequestBody;
import com.ixvorix.lawyer.utils.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * <p>
 * Description 公共相关接口类
 */
public class CommonApiIO extends BaseApiIO {

    /**
     * Single shared instance; volatile makes a thread that sees a non-null reference also see the
     * fully constructed object, which the unsynchronized first check in getInstance relies on.
     */
    static volatile CommonApiIO instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static CommonApiIO getInstance() {
        if (instance == null) {
            synchronized (CommonApiIO.class) {
                if (instance == null) {
                    instance = new CommonApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches a login verification challenge for the given step, appended as the last URL path
     * segment, via GET with no parameters; success requires a parsed body whose data carries a
     * non-null check factor.
     */
    public void getVerifyCode(String step, final APIRequestCallback<SendCodeV1Json, Tuple2<Integer, String>> callback) {
        // paramsMap is a field shared by every method of this singleton, so each request first
        // clears it to drop the previous request's fields; here it is sent empty.
        paramsMap.clear();
        String url = "https://api.service.example/v1.0/login/verify/code/" + step;
        // The inner callback receives the raw response text and converts it, so the caller only
        // ever sees the typed entity or a Tuple2 of error code and message.
        MainApiIO.getInstance().getRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取验证码===onSuccess");
                SendCodeV1Json obj = JSON.parseObject(result, SendCodeV1Json.class);
                if (callback != null) {
                    // All three levels are checked in order; a body that parses but lacks data or
                    // the check factor is treated the same as no body and reported as error 255
                    // rather than passed on.
                    if (obj != null && obj.getData() != null && obj.getData().getCheckFactor() != null) {
                        callback.onSuccess(obj);
                    } else {
                        // Error 255 is the code this class uses for "no data"; callers receive it
                        // on the same onError path as transport errors, so they cannot tell the
                        // two apart except by this code.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    // Transport or server errors from MainApiIO are forwarded unchanged, and
                    // onComplete is relayed separately, so the caller's completion hook runs
                    // whatever the outcome.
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
     * 发送短信验证码
     *
     * @param mobile   手机号
     * @param type     类型
     * @param callback 请求回调接口
     */
    public void sendSmsCode(String mobile, String type, final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        // Posts the phone number and a message type to request an SMS code; any non-null parsed
        // StringJson counts as success even if its data is null, unlike getVerifyCode.
        paramsMap.clear();
        paramsMap.put("mobile", mobile);
        paramsMap.put("type", type);
        String url = "https://api.service.example/Lawyer/Index/sendMobileMsg2";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("发送短信验证码===onSuccess");
                StringJson data = JSON.parseObject(result, StringJson.class);
                if (callback != null) {
                    if (data != null) {
                        callback.onSuccess(data);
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
     * 版本更新监测
     *
     * @param callback 请求回调接口
     */
    public void checkAppUpdate(final APIRequestCallback<UpdateVersionJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The installed version code is sent as a string so the server can compare it with the
        // latest release; the type and appSign fields are fixed literals for this app.
        paramsMap.put("version", String.valueOf(VersionUtils.getVersionCode()));
        paramsMap.put("type", "1");
        paramsMap.put("appSign", "shengsu");
        String url = "https://api.service.example/v1.0/config/app/version";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("版本检测===onSuccess");
                UpdateVersionJson data = JSON.parseObject(result, UpdateVersionJson.class);
                if (callback != null) {
                    // Update info is only delivered when the data section exists; an empty data
                    // section becomes error 255, so callers need not null-check getData().
                    if (data != null && data.getData() != null) {
                        callback.onSuccess(data);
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
     * 获取融云token
     *
     * @param callback 请求回调接口
     */
    public void getRongToken(final APIRequestCallback<RongTokenJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        String url = "https://api.service.example/Lawyer/Rongcloud/getToken";
        // Requests an instant-messaging token with an empty parameter map; the caller gets the
        // RongTokenJson only when its data is present.
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取融云token===onSuccess");
                RongTokenJson data = JSON.parseObject(result, RongTokenJson.class);
                if (callback != null) {
                    if (data != null && data.getData() != null) {
                        callback.onSuccess(data);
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
     * 获取用户咨询案例列表(轮播)
     *
     * @param callback 请求回调接口
     */
    public void getUserConsultCaseList(final APIRequestCallback<ConsultCaseNoticeJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        String url = "https://api.service.example/Lawyer/Order/carousel";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取用户咨询案例列表===onSuccess");
                ConsultCaseNoticeJson obj = JSON.parseObject(result, ConsultCaseNoticeJson.class);
                // A parsed body with a null list is still a success: the list is replaced with an
                // empty ArrayList so callers can iterate without a null check, and only an
                // unparseable body becomes error 255.
                if (callback != null) {
                    if (obj != null) {
                        if (obj.getData() == null) {
                            obj.setData(new ArrayList<>());
                        }
                        callback.onSuccess(obj);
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
     * 获取用户咨询订单通知列表(轮播)
     *
     * @param callback 请求回调接口
     */
    public void getUserConsultOrderNoticeList(final APIRequestCallback<ConsultOrderNoticeJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The page size is fixed at 10, so the carousel always asks for at most ten recent orders.
        paramsMap.put("pagesize", "10");
        String url = "https://api.service.example/v1.0/order/recent/order/carousel";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取用户咨询订单通知列表===onSuccess");
                ConsultOrderNoticeJson obj = JSON.parseObject(result, ConsultOrderNoticeJson.class);
                if (callback != null) {
                    if (obj != null) {
                        // Same normalisation as the case carousel: a missing list becomes an empty
                        // one before success is reported.
                        if (obj.getData() == null) {
                            obj.setData(new ArrayList<>());
                        }
                        callback.onSuccess(obj);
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
     * 获取客服联系信息
     * @param callback 请求回调接口
     */
    public void getCustomerServiceInfo(final APIRequestCallback<ServiceContactInfoJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        String url = "https://api.service.example/Lawyer/Index/contactinfo";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取客服联系信息===onSuccess");
                ServiceContactInfoJson obj = JSON.parseObject(result, ServiceContactInfoJson.class);
                if (callback != null) {
                    // Contact info is only passed on when the data object exists.
                    if (obj != null && obj.getData() != null) {
                        callback.onSuccess(obj);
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
     * 提交意见反馈
     *
     * @param type     反馈类型
     * @param content  反馈内容
     * @param callback 请求回调接口
     */
    public void doFeedback(String type, String content, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("type", type);
        paramsMap.put("feedback", content);
        String url = "https://api.service.example/Lawyer/Index/feedback";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("提交意见反馈===onSuccess");
                // Feedback only needs the base status fields, so any non-null parsed BaseJson is
                // success; the caller must inspect its status to learn whether the server accepted
                // it.
                BaseJson obj = JSON.parseObject(result, BaseJson.class);
                if (callback != null) {
                    if (obj != null) {
                        callback.onSuccess(obj);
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
     * 提交投诉举报
     *
     * @param uid      被投诉人id
     * @param type     投诉类型
     * @param complain 投诉举报内容
     * @param callback 请求回调接口
     */
    public void doComplain(String uid, String type, String complain, final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("type", type);
        paramsMap.put("complain", complain);
        // The target user is sent as to_uid, while the method's first parameter is named uid; the
        // order of put calls does not matter for a map.
        paramsMap.put("to_uid", uid);
        String url = "https://api.service.example/Lawyer/Index/complain";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("投诉举报===onSuccess");
                StringJson obj = JSON.parseObject(result, StringJson.class);
                if (callback != null) {
                    if (obj != null) {
                        callback.onSuccess(obj);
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
     * 获取问题领域分类列表
     *
     * @param callback 请求回调接口
     */
    public void getReclassifyList(final APIRequestCallback<ReclassifyJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        String url = "https://api.service.example/v1.0/data/case/type/get";
        // Fetches the case-type classification list via GET with no parameters; a null list is
        // replaced with an empty one, as in the carousel methods.
        MainApiIO.getInstance().getRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取问题领域分类列表===onSuccess");
                ReclassifyJson obj = JSON.parseObject(result, ReclassifyJson.class);
                if (callback != null) {
                    if (obj != null) {
                        if (obj.getData() == null) {
                            obj.setData(new ArrayList<>());
                        }
                        callback.onSuccess(obj);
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
     * 获取咨询类型对应的金额
     *
     * @param type     咨询类型
     * @param uid      律师id
     * @param callback 请求回调接口
     */
    public void getMoneyByConsultType(String type, String uid, final APIRequestCallback<StringListJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("type", type);
        // The lawyer id goes out under the key spelled laywerid, which is the field name this
        // endpoint receives; changing the spelling changes the request.
        paramsMap.put("laywerid", uid);
        String url = "https://api.service.example/Lawyer/Order/front_money";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取咨询类型对应的金额===onSuccess");
                StringListJson data = JSON.parseObject(result, StringListJson.class);
                if (callback != null) {
                    if (data != null && data.getData() != null) {
                        callback.onSuccess(data);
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
     * 获取服务费金额
     *
     * @param uid      律师id
     * @param type     服务类型
     * @param callback 请求回调接口
     */
    public void getServiceMoney(String uid, String type, final APIRequestCallback<VipMoneyJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("type", type);
        paramsMap.put("laywerid", uid);
        // Same fields as getMoneyByConsultType but a different endpoint, parsed into VipMoneyJson,
        // and success needs non-null data.
        String url = "https://api.service.example/Lawyer/Order/front_money_new";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取服务费金额===onSuccess");
                VipMoneyJson data = JSON.parseObject(result, VipMoneyJson.class);
                if (callback != null) {
                    if (data != null && data.getData() != null) {
                        callback.onSuccess(data);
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
     * Same shape as getServiceMoney but for the v1.0 endpoint, which takes the lawyer id under the
     * key lawyerId instead of laywerid.
     */
    public void getServiceMoneyNewApi(String uid, String type, final APIRequestCallback<VipMoneyJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("type", type);
        paramsMap.put("lawyerId", uid);
        String url = "https://api.service.example/v1.0/lawyer/service/money";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取服务费金额===onSuccess");
                VipMoneyJson data = JSON.parseObject(result, VipMoneyJson.class);
                if (callback != null) {
                    if (data != null && data.getData() != null) {
                        callback.onSuccess(data);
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
     * 获取系统消息
     *
     * @param page     当前页码
     * @param callback 请求回调接口
     */
    public void getSystemMsg(final int page, final APIRequestCallback<SysMsgJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The page number is passed as text; for example page 2 sends page="2" and pagelimit="10",
        // so each call asks for one fixed-size page of ten messages.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");
        String url = "https://api.service.example/Lawyer/Index/system_message";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取系统消息===onSuccess");
                SysMsgJson obj = JSON.parseObject(result, SysMsgJson.class);
                if (callback != null) {
                    // Success requires the data wrapper; its inner list may be null and is then
                    // replaced with an empty list, so an empty page reaches the caller as success,
                    // not as error 255.
                    if (obj != null && obj.getData() != null) {
                        if (obj.getData().getList() == null) {
                            obj.getData().setList(new ArrayList<>());
                        }
                        callback.onSuccess(obj);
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
     * Builds, without any network call, a signed URL for a server-rendered page of the given type;
     * the timestamp and signature are embedded as path segments.
     */
    public String getHtml(String type) {
        String key;
        // The current time in milliseconds becomes both a URL segment and part of the signed text,
        // so the server can recompute the same signature from the URL.
        String time = TimeUtils.getCurrentTimeMillis();
        // TreeMap keeps keys sorted so the signed text has a fixed order; "token" sorts before
        // "type" because 'o' precedes 'y', so token always comes first.
        SortedMap<String, String> map = new TreeMap<>();
        // The token field is a fixed literal here and is only signed, not placed in the URL.
        map.put("token", "token");
        map.put("type", type);
        // sign = sha1AndMd5(sorted params + sign key + time)
        key = StringUtils.createKeyValueSign(map);
        // The fixed key string and the timestamp are appended after the parameter text, so
        // changing either changes the signature.
        key += "SIGN_KEY_PLACEHOLDER" + time;
        key = MD5Util.sha1AndMd5(key);
        // For type "2" the result has the form .../html_info//type/2/time/{time}/sign/{key}, with
        // the same time that went into the hash.
        String htmlUrl = "https://api.service.example/Lawyer/Index/html_info//type/" + type + "/time/" + time + "/sign/" + key;
        LogUtils.d("htmlUrl==" + htmlUrl);
        return htmlUrl;
    }

    /**
     * 上传用户头像图片信息
     *
     * @param file             待上传的用户头像图片
     * @param progressListener 上传进度回调接口
     * @param callback         请求回调接口
     */
    public void uploadAvatarImage(File file, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<StringJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The avatar field carries the literal value "avatar"; the file itself goes as an upload
        // part with a count of 1.
        paramsMap.put("avatar", "avatar");
        String url = "https://api.service.example/Lawyer/Index/change_headimg";
        MainApiIO.getInstance().uploadImage(url, paramsMap, file, 1, progressListener, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("修改头像===onSuccess");
                StringJson data = JSON.parseObject(result, StringJson.class);
                if (callback != null) {
                    // The avatar change succeeds only when the returned StringJson has data; a
                    // body without data becomes error 255.
                    if (data != null && data.getData() != null) {
                        callback.onSuccess(data);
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
     * Convenience overload that uploads a single image by passing a count of 1.
     */
    public void uploadImage(File file, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<UploadImageJson, Tuple2<Integer, String>> callback) {
        uploadImage(1, file, progressListener, callback);
    }

    /**
     * count is handed straight to MainApiIO.uploadImage along with the file and the progress
     * listener, which receives upload progress as the body is sent.
     */
    public void uploadImage(int count, File file, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<UploadImageJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        String url = "https://api.service.example/Lawyer/Index/upload";
        MainApiIO.getInstance().uploadImage(url, paramsMap, file, count, progressListener, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("上传图片===onSuccess");
                UploadImageJson obj = JSON.parseObject(result, UploadImageJson.class);
                if (callback != null) {
                    // An upload result counts only when the data object and its list are both
                    // present; either missing yields error 255, so callers can read the list
                    // directly.
                    if (obj != null && obj.getData() != null && obj.getData().getList() != null) {
                        callback.onSuccess(obj);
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
     * Single-file overload of the byte-array upload, again fixing the count at 1.
     */
    public void uploadImageByte(String filePath, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<UploadImageJson, Tuple2<Integer, String>> callback) {
        uploadImageByte(1, filePath, progressListener, callback);
    }

    public void uploadImageByte(int count, String filePath, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<UploadImageJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        String url = "https://api.service.example/Lawyer/Index/upload";
        // The file at filePath is read into bytes by BitmapUtils before the request and sent
        // through uploadImageByte to the same upload URL as the File variant, with the same
        // success check on the returned list.
        MainApiIO.getInstance().uploadImageByte(url, paramsMap, BitmapUtils.getBytes(filePath), count, progressListener, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("上传图片===onSuccess");
                UploadImageJson obj = JSON.parseObject(result, UploadImageJson.class);
                if (callback != null) {
                    if (obj != null && obj.getData() != null && obj.getData().getList() != null) {
                        callback.onSuccess(obj);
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
     * Single-file overload for the v1.0 upload endpoint, fixing the count at 1.
     */
    public void uploadImageNewApi(File file, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<UploadImage2Json, Tuple2<Integer, String>> callback) {
        uploadImageNewApi(1, file, progressListener, callback);
    }

    public void uploadImageNewApi(int count, File file, ProgressRequestBody.ProgressListener progressListener, final APIRequestCallback<UploadImage2Json, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        String url = "https://api.service.example/v1.0/file/upload/image";
        // Uses MainApiIO's uploadImageNewApi and a different response type; unlike the older
        // upload, success only needs the data object, with no list check.
        MainApiIO.getInstance().uploadImageNewApi(url, paramsMap, file, count, progressListener, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("上传图片===onSuccess");
                UploadImage2Json obj = JSON.parseObject(result, UploadImage2Json.class);
                if (callback != null) {
                    if (obj != null && obj.getData() != null) {
                        callback.onSuccess(obj);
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
     * 获取文字快速咨询律师列表信息
     *
     * @param type     咨询类型
     * @param callback 请求回调接口
     */
    public void getTextFastConsultLawyer(String type, final APIRequestCallback<FastConsultLawyerJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("type", type);
        // Sends the consult type and expects a data object that holds two lists: per-type
        // configuration and matching lawyers.
        String url = "https://api.service.example/v1.0/lawyer/lawyer/list/type";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取文字快速咨询律师列表===onSuccess");
                FastConsultLawyerJson obj = JSON.parseObject(result, FastConsultLawyerJson.class);
                if (callback != null) {
                    if (obj != null && obj.getData() != null) {
                        // Each list is filled in separately, so a response that carries only one
                        // of them still reaches the caller with an empty list for the other.
                        if (obj.getData().getLawyerTypeConfig() == null) {
                            obj.getData().setLawyerTypeConfig(new ArrayList<>());
                        }
                        if (obj.getData().getLawyerList() == null) {
                            obj.getData().setLawyerList(new ArrayList<>());
                        }
                        callback.onSuccess(obj);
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
     * 获取配置信息
     *
     * @param groupCode 对应类型
     * @param callback  请求回调接口
     */
    public void getConfigInfo(String groupCode, final APIRequestCallback<FastConsultPriceConfigJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Requests one configuration group by its code; the returned data is a list of config
        // entries.
        paramsMap.put("groupCode", groupCode);
        String url = "https://api.service.example/v1.0/config/get/group";
        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取配置信息===onSuccess");
                FastConsultPriceConfigJson obj = JSON.parseObject(result, FastConsultPriceConfigJson.class);
                if (callback != null) {
                    // Only a body whose data is already non-null reaches the success branch; a
                    // missing data list is reported as error 255.
                    if (obj != null && obj.getData() != null) {
                        if (obj.getData() == null) {
                            obj.setData(new ArrayList<>());
                        }
                        callback.onSuccess(obj);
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

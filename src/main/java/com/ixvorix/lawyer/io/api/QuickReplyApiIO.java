/*
 * Wraps the quick-reply endpoints (list, add, modify, delete) as methods on one lazily created
 * shared instance. Each method clears the inherited paramsMap, puts in its own form fields, and
 * passes the URL and map to MainApiIO's postRequest with an anonymous callback. That inner
 * callback parses the raw response string with fastjson into the type the caller expects. It then
 * forwards success, error and completion to the caller's callback, and forwards nothing when the
 * caller passed null. Because paramsMap belongs to the single shared instance, each method clears
 * it before adding keys.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.entity.lawyer.info.QuickReplyJson;

import java.util.ArrayList;

/**
 * @Title: QuickReplyApiIO.java
 * @Package: com.ixvorix.lawyer.io.api
 */
public class QuickReplyApiIO extends BaseApiIO {

    /**
     * Declared volatile so that, with the double-checked lock in getInstance, a thread that reads
     * a non-null reference also sees a fully constructed object under the Java memory model.
     */
    static volatile QuickReplyApiIO instance;//单例模式

    //获取单例
    public static QuickReplyApiIO getInstance() {

        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (QuickReplyApiIO.class) {// 加锁，多线程同步     
                if (instance == null) {
                    instance = new QuickReplyApiIO();
                }
            }
        }

        return instance;
    }

    /**
     * 获取快捷回复列表
     *
     * @param callback 回调函数
     */
    public void getQuickReplyList(final APIRequestCallback<QuickReplyJson, Tuple2<Integer, String>> callback) {

        // The list request sends no fields, yet the map is still cleared. Otherwise reply or
        // replyid keys left by an earlier add, edit or delete call on this shared instance would
        // be posted here.
        paramsMap.clear();

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/quick_reply_list", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("获取快捷回复列表===onSuccess");
                QuickReplyJson json = JSON.parseObject(str, QuickReplyJson.class);

                if (callback != null) {
                    if (json != null) {
                        // A body that parses but has no data gets an empty list, so callers can
                        // iterate the result without a null check. Only a null parse result is
                        // turned into an error.
                        if (json.getData() == null) {
                            json.setData(new ArrayList<>());
                        }

                        callback.onSuccess(json);
                    } else {
                        // A null parse reaches the caller as code 255 with the message 暂无数据, on
                        // the same onError path as a request failure.
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    // Request-level errors pass through unchanged, keeping the code and message
                    // produced by MainApiIO.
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
     * 添加快捷回复
     *
     * @param reply    回复内容
     * @param callback 回调函数
     */
    public void addQuickReply(String reply, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Only the reply text is posted. Edit and delete set a replyid key that this request must
        // not carry, which is why the clear comes first.
        paramsMap.put("reply", reply);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/quick_reply_add", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("添加快捷回复===onSuccess");
                BaseJson json = JSON.parseObject(str, BaseJson.class);

                if (callback != null) {
                    // Unlike the list call, no field of the parsed BaseJson is checked, so any
                    // non-null parse goes to onSuccess.
                    if (json != null) {
                        callback.onSuccess(json);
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
     * 编辑快捷回复
     *
     * @param replyId  回复ID
     * @param reply    回复内容
     * @param callback 回调函数
     */
    public void doEditQuickReply(String replyId, String reply, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Edit sends replyid and reply; delete sends replyid alone, under the same key name.
        paramsMap.put("replyid", replyId);
        paramsMap.put("reply", reply);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/quick_reply_modify", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("编辑快捷回复===onSuccess");
                BaseJson json = JSON.parseObject(str, BaseJson.class);

                if (callback != null) {
                    if (json != null) {
                        callback.onSuccess(json);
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
     * 删除快捷回复
     *
     * @param replyId  回复ID
     * @param callback 回调函数
     */
    public void doDeleteQuickReply(String replyId, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        paramsMap.put("replyid", replyId);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Laywer/quick_reply_del", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("删除快捷回复===onSuccess");
                BaseJson json = JSON.parseObject(str, BaseJson.class);

                if (callback != null) {
                    if (json != null) {
                        callback.onSuccess(json);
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

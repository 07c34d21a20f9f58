/*
 * Sends collect and uncollect requests between users and lawyers, and fetches the collect lists.
 * Each public method clears the inherited paramsMap, fills it and passes it with a URL to
 * MainApiIO.postRequest. A CallbackWrapper subclass then parses the raw response with
 * JSON.parseObject and reports to the caller, while errors and completion pass straight through.
 * The four collect and uncollect calls share post, which needs only a parsed BaseJson. Because
 * paramsMap is one map on the singleton, each request's parameters are filled just before its
 * postRequest call.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.BaseConstants;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.entity.lawyer.record.CollectUserRecordJson;
import com.ixvorix.lawyer.entity.user.collect.CollectLawyerJson;
import com.ixvorix.lawyer.entity.user.collect.IsCollectJson;

import java.util.ArrayList;

/**
 * <p>
 * Description 收藏相关接口类 (用户收藏律师, 律师收藏用户)
 */
public class CollectApiIO extends BaseApiIO {

    /**
     * volatile makes a fully built instance visible to other threads in the double-checked
     * getInstance.
     */
    static volatile CollectApiIO instance;

    /**
     * Checks once without the lock and again inside it, so only one instance is created even when
     * two threads call at once.
     */
    public static CollectApiIO getInstance() {
        if (instance == null) {
            synchronized (CollectApiIO.class) {
                if (instance == null) {
                    instance = new CollectApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * 用户收藏律师
     *
     * @param lawyerId 律师Id
     * @param callback 接口回调
     */
    public void doCollectLawyer(String lawyerId, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        // Clearing first drops keys left by an earlier request, such as page and pagelimit from a
        // list call.
        paramsMap.clear();
        // Sent under the key laywerid as written; the two user methods send userid instead.
        paramsMap.put("laywerid", lawyerId);
        post("https://www.legal-consult.example/Lawyer/User/collect_laywer", "收藏律师", callback);
    }

    /**
     * 用户取消收藏律师
     *
     * @param lawyerId 律师Id
     * @param callback 接口回调
     */
    public void doCancelCollectLawyer(String lawyerId, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("laywerid", lawyerId);
        post("https://www.legal-consult.example/Lawyer/User/cancel_collect_laywer", "取消收藏律师", callback);
    }

    /**
     * 律师收藏用户
     *
     * @param userId   用户Id
     * @param callback 接口回调
     */
    public void doCollectUser(String userId, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("userid", userId);
        post("https://www.legal-consult.example/Lawyer/Laywer/collect_user", "收藏用户", callback);
    }

    /**
     * 律师取消收藏用户
     *
     * @param userId   用户Id
     * @param callback 接口回调
     */
    public void doCancelCollectUser(String userId, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("userid", userId);
        post("https://www.legal-consult.example/Lawyer/Laywer/cancel_collect_user", "取消收藏用户", callback);
    }

    /**
     * 是否收藏过对方: 1 我(用户)收藏了该律师, 2 我(律师)收藏了该用户, 3 都有
     *
     * @param targetId 对方Id
     * @param callback 接口回调
     */
    public void isCollectUserOrLawyer(String targetId, final APIRequestCallback<IsCollectJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // The other party's id goes under to_uid, the only parameter of this request.
        paramsMap.put("to_uid", targetId);
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/User/is_collect", paramsMap, new CallbackWrapper<IsCollectJson>(callback) {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("是否收藏===onSuccess");
                IsCollectJson json = JSON.parseObject(s, IsCollectJson.class);
                if (null != callback) {
                    // Both the parsed object and its data must be present; otherwise the caller
                    // gets error code 255 with a no-data message instead of a success.
                    if (null != json && null != json.getData()) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }
        });
    }

    /**
     * 获取我收藏的律师列表
     *
     * @param page     页数
     * @param callback 接口回调
     */
    public void getCollectLawyerList(int page, final APIRequestCallback<CollectLawyerJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        // Page numbers are sent as text: for page 2 the map holds page=2 and pagelimit=10, taken
        // from PAGE_SIZE.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", String.valueOf(BaseConstants.PAGE_SIZE));
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/User/collect_laywer_list", paramsMap, new CallbackWrapper<CollectLawyerJson>(callback) {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取收藏律师列表===onSuccess");
                CollectLawyerJson json = JSON.parseObject(s, CollectLawyerJson.class);
                if (null != callback) {
                    if (null != json && null != json.getData()) {
                        // A missing list becomes an empty one, so callers can read it without a
                        // null check; a missing data object is still an error.
                        if (null == json.getData().getList()) {
                            json.getData().setList(new ArrayList<>());
                        }
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }
        });
    }

    /**
     * 获取我(律师)收藏的用户列表
     *
     * @param page     页数
     * @param callback 接口回调
     */
    public void getCollectUserList(int page, final APIRequestCallback<CollectUserRecordJson, Tuple2<Integer, String>> callback) {
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        // This list uses PAGE_DOUBLE_SIZE, so page 1 asks for 20 users, twice the lawyer list's
        // page size.
        paramsMap.put("pagelimit", String.valueOf(BaseConstants.PAGE_DOUBLE_SIZE));
        MainApiIO.getInstance().postRequest("https://www.legal-consult.example/Lawyer/Laywer/collect_user_list", paramsMap, new CallbackWrapper<CollectUserRecordJson>(callback) {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获取收藏用户列表===onSuccess");
                CollectUserRecordJson json = JSON.parseObject(s, CollectUserRecordJson.class);
                if (null != callback) {
                    // Unlike the lawyer list, only a null parse result is an error here; the data
                    // field is itself a list and is never passed on as null.
                    if (null != json) {
                        // 如果收藏列表为空，则创建一个空列表
                        if (null == json.getData()) {
                            json.setData(new ArrayList<>());
                        }
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }
        });
    }

    // 收藏/取消收藏: 只需返回结果
    private void post(String url, final String name, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {
        // Reads paramsMap exactly as the calling method filled it, so it has to run right after
        // that method's puts.
        MainApiIO.getInstance().postRequest(url, paramsMap, new CallbackWrapper<BaseJson>(callback) {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(name + "===onSuccess");
                // Only a null parse counts as a failure; any status or message inside BaseJson is
                // left for the caller to check.
                BaseJson json = JSON.parseObject(s, BaseJson.class);
                if (null != callback) {
                    if (null != json) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }
        });
    }

    // 错误和结束直接转给调用方
    private abstract static class CallbackWrapper<T> implements APIRequestCallback<String, Tuple2<Integer, String>> {
        /**
         * May be null, and every forward below checks it first.
         */
        private final APIRequestCallback<T, Tuple2<Integer, String>> callback;

        CallbackWrapper(APIRequestCallback<T, Tuple2<Integer, String>> callback) {
            this.callback = callback;
        }

        /**
         * Network and server errors reach the caller unchanged, without the 255 no-data code used
         * for parse failures.
         */
        @Override
        public void onError(Tuple2<Integer, String> errorInfo) {
            if (null != callback) {
                callback.onError(errorInfo);
            }
        }

        /**
         * Completion is forwarded as it comes; its order relative to onSuccess or onError is set
         * by MainApiIO.
         */
        @Override
        public void onComplete() {
            if (null != callback) {
                callback.onComplete();
            }
        }
    }
}

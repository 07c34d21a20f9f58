/*
 * Fetches the news list and single-article details by posting form parameters through MainApiIO,
 * then parsing the JSON reply with fastjson into NewsJson or NewsDetailJson. A reply that fails to
 * parse or lacks a data section goes to the caller's onError with code 255, so callers see one
 * error path whether the fault came from the network or the content. Both request methods clear
 * and refill the inherited paramsMap, so the instance keeps one parameter map that the next
 * request overwrites. Instances come from getInstance as one lazily created singleton.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.entity.user.news.NewsDetailJson;
import com.ixvorix.lawyer.entity.user.news.NewsJson;

import java.util.ArrayList;

public class NewsApiIO extends BaseApiIO {

    /**
     * volatile makes a fully built instance visible to other threads after the locked write in
     * getInstance.
     */
    static volatile NewsApiIO instance;

    /**
     * 获取实例对象
     */
    public static NewsApiIO getInstance() {
        // Double-checked locking: the first check skips the lock once the instance exists, and the
        // second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (NewsApiIO.class) {
                if (instance == null) {
                    instance = new NewsApiIO();
                }
            }
        }
        return instance;
    }

    /**
     * 获取头条新闻列表
     *
     * @param cateId   分类id
     * @param pageSize 页码
     * @param callback 回调函数
     */
    public void getNewsList(String cateId, int pageSize, final APIRequestCallback<NewsJson, Tuple2<Integer, String>>
            callback) {
        paramsMap.clear();
        paramsMap.put("category_id", cateId);
        // The page size sent is always 10, and the pageSize argument is sent as the page number
        // "p".
        paramsMap.put("page_size", "10");
        paramsMap.put("p", String.valueOf(pageSize));

        MainApiIO.getInstance().postRequest("https://www.newsapp.example/Lawyer/article/articleList", paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("获取头条新闻列表===onSuccess");

                        // Parsing runs even when callback is null, and the result is then dropped.
                        NewsJson newsJson = JSON.parseObject(s, NewsJson.class);
                        if (callback != null) {
                            if (newsJson == null || newsJson.getData() == null) {
                                callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                            } else {
                                // A missing list becomes an empty ArrayList, so onSuccess
                                // consumers can iterate without a null check.
                                if (newsJson.getData().getList() == null) {
                                    newsJson.getData().setList(new ArrayList<>());
                                }

                                callback.onSuccess(newsJson);
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> stringTuple2) {
                        if (callback != null) {
                            callback.onError(stringTuple2);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete is forwarded separately from onSuccess and onError, so it is
                        // left to MainApiIO whether it runs after either outcome.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    public void getNewsDetail(String artId, final APIRequestCallback<NewsDetailJson, Tuple2<Integer, String>>
            callback) {
        // Clearing drops category_id, page_size and p left by an earlier list request, so only id
        // is sent.
        paramsMap.clear();
        paramsMap.put("id", artId);

        MainApiIO.getInstance().postRequest("https://www.newsapp.example/Lawyer/article/articleDetail", paramsMap,
                new APIRequestCallback<String, Tuple2<Integer, String>>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("获取头条新闻详情===onSuccess");

                        NewsDetailJson newsJson = JSON.parseObject(s, NewsDetailJson.class);
                        if (callback != null) {
                            // Unlike the list call, a present data section is passed on without
                            // filling in any empty fields.
                            if (newsJson == null || newsJson.getData() == null) {
                                callback.onError(new Tuple2<Integer, String>(255, "暂无数据"));
                            } else {
                                callback.onSuccess(newsJson);
                            }
                        }
                    }

                    @Override
                    public void onError(Tuple2<Integer, String> stringTuple2) {
                        if (callback != null) {
                            callback.onError(stringTuple2);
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

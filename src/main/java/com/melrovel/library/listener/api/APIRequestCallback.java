package com.melrovel.library.listener.api;

/**
 * 接口请求回调
 *
 * @param <T> 成功数据
 * @param <E> 失败数据
 */
public interface APIRequestCallback<T, E> {

    /**
     * onSuccess or onError reports the outcome. onComplete is a separate call.
     */
    void onSuccess(T result);

    void onError(E error);

    // 请求结束（成功或失败前调用）
    void onComplete();
}

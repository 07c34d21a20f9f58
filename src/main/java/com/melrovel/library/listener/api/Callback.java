/*
 * Generic result callback for network requests, delivering either a result of type T or an error
 * of type E.
 */
package com.melrovel.library.listener.api;

/**
 * 网络请求回调
 */
public interface Callback<T, E> {

    void onSuccess(T result);

    void onError(E error);
}

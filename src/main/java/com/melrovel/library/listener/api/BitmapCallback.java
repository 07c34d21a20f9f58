/*
 * Generic result callback for image requests: onSuccess receives the loaded image of type T, and
 * onError receives the failure of type E.
 */
package com.melrovel.library.listener.api;

/**
 * 图片请求回调
 */
public interface BitmapCallback<T, E> {

    void onSuccess(T bitmap);

    void onError(E error);
}

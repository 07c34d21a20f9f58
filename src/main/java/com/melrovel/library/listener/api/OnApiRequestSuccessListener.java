/*
 * Lets a child page tell its parent page that its API request succeeded, without passing any
 * payload.
 */
package com.melrovel.library.listener.api;

/**
 * 子页面接口请求成功后通知父页面
 */
public interface OnApiRequestSuccessListener {

    void OnApiRequestSuccess();
}

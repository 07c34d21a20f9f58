// 替身：QQ 互联开放平台 SDK 的 IUiListener，为本项目编写（只含项目调用的成员）。
package com.tencent.tauth;

/**
 * QQ分享/登录结果回调
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

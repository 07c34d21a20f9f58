// 替身：QQ 互联开放平台 SDK 的 UiError，为本项目编写（只含项目调用的成员）。
package com.tencent.tauth;

/**
 * QQ分享/登录失败信息
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}

/*
 * Reports a file download's total and progress counts while it runs, then either success or the
 * exception that made it fail.
 */
package com.melrovel.library.listener.api;

/**
 * 文件下载监听
 */
public interface OnDownloadListener {

    void onDownloadSuccess();

    void onDownloading(long total, long progress);

    void onDownloadFailed(Exception e);
}

/*
 * Request body that streams either a file or a byte array, using the file whenever it is non-null,
 * and reports upload progress to an optional listener after each chunk written to the sink.
 */
package com.ixvorix.lawyer.io.http;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 带上传进度的文件请求体 (文件或字节数组)
 */
public class ProgressRequestBody extends RequestBody {

    private final int mIndex;
    private final MediaType mContentType;
    private final File mFile;
    private final byte[] mBytes;
    private final ProgressListener mListener;

    /**
     * @param index    上传序号, 原样回传给进度监听
     * @param listener 上传进度监听
     */
    public ProgressRequestBody(int index, MediaType contentType, File file, ProgressListener listener) {
        this(index, contentType, file, null, listener);
    }

    public ProgressRequestBody(int index, MediaType contentType, byte[] bytes, ProgressListener listener) {
        this(index, contentType, null, bytes, listener);
    }

    private ProgressRequestBody(int index, MediaType contentType, File file, byte[] bytes, ProgressListener listener) {
        mIndex = index;
        mContentType = contentType;
        mFile = file;
        mBytes = bytes;
        mListener = listener;
    }

    /**
     * multipart 中的文件名
     */
    public String getFilename() {
        // The byte-array form has no name of its own, so a fixed JPEG name is used for the
        // multipart part.
        return mFile != null ? mFile.getName() : "image.jpg";
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        return mFile != null ? mFile.length() : mBytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // done turns true once written reaches contentLength. Example: a 20000-byte file reports
        // 8192, 16384, then 20000 with done true. If the body is written again, progress restarts
        // from zero.
        long total = contentLength();
        long written = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = mFile != null ? new FileInputStream(mFile) : new ByteArrayInputStream(mBytes)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                sink.write(buf, 0, len);
                written += len;
                if (mListener != null) {
                    mListener.onProgress(written, total, written == total, mIndex);
                }
            }
        }
    }

    /**
     * 上传进度监听
     */
    public interface ProgressListener {
        /**
         * index is the value given at construction, letting one listener tell several uploads
         * apart.
         */
        void onProgress(long bytesWritten, long contentLength, boolean done, int index);
    }
}

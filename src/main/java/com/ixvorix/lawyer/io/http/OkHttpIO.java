/*
 * Wraps one shared OkHttpClient for API requests, file downloads and image fetches, all sent
 * asynchronously. An interceptor on every call passes its URL through toBaseUrl, so a single
 * system property can point all traffic at another backend. API and image results are posted to
 * the main thread through a Handler, while download progress and results run on OkHttp's worker
 * thread. Build errors from a malformed URL or a method and body mismatch come back through the
 * same callbacks instead of being thrown.
 */
package com.ixvorix.lawyer.io.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.BitmapCallback;
import com.melrovel.library.listener.api.Callback;
import com.melrovel.library.listener.api.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 网络请求: GET/POST/PUT/DELETE、文件下载、图片请求
 * <p>
 * 接口请求的结果 (HTTP 状态码, 返回内容) 在主线程回调; 下载进度在下载线程回调.
 * 设置了系统属性 {@link #PROP_API_BASE} (如 http://127.0.0.1:8080) 时, 所有请求都发往该地址,
 * 保留原请求的路径和参数 (只替换协议、主机和端口).
 */
public class OkHttpIO {

    /** 后台地址设置: 设置后替换所有请求的协议、主机和端口 */
    public static final String PROP_API_BASE = "lawyer.api.base";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    static volatile OkHttpIO instance;

    private final OkHttpClient mClient;
    /**
     * Bound to the main looper, so anything posted through onMain runs on the UI thread whichever
     * thread posts it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpIO getInstance() {
        if (instance == null) {
            synchronized (OkHttpIO.class) {
                if (instance == null) {
                    instance = new OkHttpIO();
                }
            }
        }
        return instance;
    }

    private OkHttpIO() {
        // The interceptor applies to every call on this client, including downloads and images.
        // When no base is set, the URL comes back unchanged.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(toBaseUrl(chain.request().url())).build()))
                .build();
    }

    /**
     * 设置了后台地址时, 换成该地址并保留原路径和参数
     */
    static HttpUrl toBaseUrl(HttpUrl url) {
        // The property is read on each call, so setting or clearing it at runtime affects the next
        // request. A blank value, or one HttpUrl cannot parse, leaves the URL untouched.
        String base = System.getProperty(PROP_API_BASE);
        HttpUrl baseUrl = base == null || base.trim().isEmpty() ? null : HttpUrl.parse(base.trim());
        if (baseUrl == null) {
            return url;
        }
        String prefix = baseUrl.encodedPath();
        if (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return baseUrl.newBuilder()
                .encodedPath(prefix + url.encodedPath())
                .encodedQuery(url.encodedQuery())
                .build();
    }

    /**
     * 网页地址 (WebView 加载的页面) 同样换成后台地址
     */
    public static String toBaseUrl(String url) {
        // A null or unparsable string is returned as given, so non-HTTP page addresses pass
        // through unchanged.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        return httpUrl == null ? url : toBaseUrl(httpUrl).toString();
    }

    public void get(String url, Callback<Tuple2<Integer, String>, Exception> callback) {
        request(url, "GET", null, callback);
    }

    public void post(String url, RequestBody body, Callback<Tuple2<Integer, String>, Exception> callback) {
        request(url, "POST", body, callback);
    }

    public void put(String url, RequestBody body, Callback<Tuple2<Integer, String>, Exception> callback) {
        request(url, "PUT", body, callback);
    }

    public void delete(String url, RequestBody body, Callback<Tuple2<Integer, String>, Exception> callback) {
        request(url, "DELETE", body, callback);
    }

    private void request(String url, String method, RequestBody body,
                         final Callback<Tuple2<Integer, String>, Exception> callback) {
        Request request;
        try {
            // Request.Builder throws for an invalid URL, for GET with a body, and for POST or PUT
            // with a null body. Those errors reach onError on the main thread rather than the
            // caller.
            request = new Request.Builder().url(url).method(method, body).build();
        } catch (Exception e) {
            onMain(() -> callback.onError(e));
            return;
        }
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any received response, including 4xx and 5xx, becomes onSuccess with its status
                // code, so callers must check the code. The body is read fully here on the worker
                // thread, because string() blocks, and a missing body becomes an empty string.
                try (ResponseBody responseBody = response.body()) {
                    final Tuple2<Integer, String> result = new Tuple2<>(response.code(),
                            responseBody == null ? "" : responseBody.string());
                    onMain(() -> callback.onSuccess(result));
                } catch (IOException e) {
                    onMain(() -> callback.onError(e));
                }
            }
        });
    }

    /**
     * 文件下载
     *
     * @param fileLocationPath 保存的路径
     * @param fileName         保存的文件名称
     */
    public void postDownload(String url, String fileLocationPath, String fileName, OnDownloadListener listener) {
        postDownload(url, new File(fileLocationPath, fileName), listener);
    }

    /**
     * 文件下载 (GET 该地址), 进度和结果在下载线程回调
     *
     * @param downloadFile 下载的路径和文件名称
     */
    public void postDownload(String url, final File downloadFile, final OnDownloadListener listener) {
        Request request;
        try {
            // Unlike the API calls, nothing here is posted to the main thread. A bad URL fails on
            // the caller's thread and everything else on OkHttp's worker thread, so listeners that
            // touch views must switch threads themselves.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            listener.onDownloadFailed(e);
            return;
        }
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx status counts as a failure here, unlike request(), and is reported
                    // with its code through the catch below.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP CODE : " + response.code());
                    }
                    File dir = downloadFile.getParentFile();
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("无法创建目录: " + dir);
                    }
                    // This is -1 when the server sends no length, so listeners must handle an
                    // unknown total.
                    long total = body.contentLength();
                    long progress = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(downloadFile)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            progress += len;
                            // Called after every chunk of up to 8192 bytes. Progress equals total
                            // at the end only when the length was known.
                            listener.onDownloading(total, progress);
                        }
                    }
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    /**
     * 请求图片, 在主线程回调
     */
    public void getBitmap(String url, final BitmapCallback<Bitmap, String> callback) {
        Request request;
        try {
            // Follows the pattern of request(), but errors reach the callback as message strings
            // and a non-2xx status counts as an error.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            onMain(() -> callback.onError(e.getMessage()));
            return;
        }
        mClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    final Bitmap bitmap = response.isSuccessful() && body != null
                            ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    // The message is chosen before the decode result is known and is used only
                    // when bitmap is null. On a 2xx it explains a failed decode, because
                    // BitmapFactory returns null for unreadable data; otherwise it carries the
                    // status code.
                    final String error = response.isSuccessful() ? "图片解析失败" : "HTTP CODE : " + response.code();
                    onMain(() -> {
                        if (bitmap != null) {
                            callback.onSuccess(bitmap);
                        } else {
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        // Cancels queued and running calls for every caller of the shared client. Cancelled calls
        // land in onFailure, so their callbacks still receive an error.
        mClient.dispatcher().cancelAll();
    }

    private void onMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}

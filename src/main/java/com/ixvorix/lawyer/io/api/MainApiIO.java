/*
 * Builds and sends the app's HTTP API calls through the OkHttpIO singleton and turns each raw
 * response into a callback outcome. The form-based POST, PUT and DELETE calls and the File uploads
 * add the user token when one is set, plus a millisecond "time" field and a "sign" digest. GET,
 * the raw JSON calls and the byte upload send only what the caller gives. Every string-result call
 * meets in dealRequestResult or dealRequestResultFail, which call onComplete first, read the JSON
 * "code", and on certain status values cancel all pending requests and log the user out.
 */
package com.ixvorix.lawyer.io.api;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.api.BitmapCallback;
import com.melrovel.library.listener.api.Callback;
import com.melrovel.library.listener.api.OnDownloadListener;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.MD5Util;
import com.melrovel.library.utils.StringUtils;
import com.melrovel.library.utils.TimeUtils;
import com.ixvorix.lawyer.common.help.LogoutHelp;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.io.http.OkHttpIO;
import com.ixvorix.lawyer.io.http.ProgressRequestBody;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Process-wide entry point for API calls; it holds no per-request state, so one shared instance
 * can serve concurrent callers.
 */
public class MainApiIO {
    
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly built instance.
     */
    static volatile MainApiIO instance;
    /**
     * Content type for the raw request bodies in postRawRequest, putRawRequest and
     * deleteRawRequest.
     */
    public static final MediaType JSONMediaType = MediaType.parse("application/json; charset=utf-8");
    
    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static MainApiIO getInstance(){
        if (instance == null){
            synchronized (MainApiIO.class){
                if (instance == null){
                    instance = new MainApiIO();
                }
            }
        }
        return instance;
    }
    
    /**
     * GET　请求
     */
    public void getRequest(String urlPath,
                           Map<String, String> params,
                           final APIRequestCallback<String, Tuple2<Integer, String>> callback){
        // The query string is built by hand and sent with no token, time or sign fields, unlike
        // the POST, PUT and DELETE form calls.
        StringBuilder stringBuilder = new StringBuilder(urlPath);
        
        SortedMap<String, String> sortedMap = new TreeMap<>();
        
        // With null or empty params the URL is sent unchanged, with no "?" added.
        if (params != null && params.size() > 0) {
            
            stringBuilder.append("?");
            for (String key : params.keySet()){
                String value = params.get(key);
                if (value != null){
                    stringBuilder.append(key).append("=").append(value).append("&");
                    sortedMap.put(key, value);
                }
            }
            
            // Drops the last character, which is the trailing "&" after the last pair. For {a:"1",
            // b:null} the builder holds "path?a=1&" and becomes "path?a=1". If every value is
            // null, it holds "path?" and the stray "?" is removed to give "path".
            stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
        }
        
        // Both outcomes go through the shared handlers, so onComplete is called on the caller's
        // callback before onSuccess or onError.
        OkHttpIO.getInstance().get(stringBuilder.toString(), new Callback<Tuple2<Integer, String>, Exception>(){
            
            @Override
            public void onSuccess(Tuple2<Integer, String> result){
                MainApiIO.this.dealRequestResult(result._1, result._2, callback);
            }
            
            @Override
            public void onError(Exception e){
                MainApiIO.this.dealRequestResultFail(e, callback);
            }
        });
    }
    
    /**
     * POST　请求
     */
    public void postRequest(String urlPath,
                            Map<String, String> params,
                            final APIRequestCallback<String, Tuple2<Integer, String>> callback){
        // Every field added to the form body is also put into sortedMap, so the signature covers
        // the same values the server receives. The only exception is "time", which enters the
        // digest separately.
        FormBody.Builder formBuilder = new FormBody.Builder();
        SortedMap<String, String> sortedMap = new TreeMap<>();
        
        // The token is sent and signed only when one is set. Logged-out calls still go out, but
        // without the token field.
        if (!StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())){
            formBuilder.add("token", UserInfoSingleton.getInstance().getGlobalUserToken());
            sortedMap.put("token", UserInfoSingleton.getInstance().getGlobalUserToken());
        }
        
        // Params with null values are skipped entirely, both from the body and from the signature.
        if (params != null && params.size() > 0) {
            
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null){
                    // The value is trimmed before it is both sent and signed, so the digest
                    // matches the body the server sees.
                    formBuilder.add(key, value.trim());
                    sortedMap.put(key, value.trim());
                }
            }
        }

        //添加时间戳
        String timeStr = TimeUtils.getCurrentTimeMillis();
        // "time" is sent as a field but is not put into sortedMap. It enters the digest only
        // through the concatenation below.
        formBuilder.add("time", timeStr);
        
        // TreeMap keeps keys in natural string order, so the signature input does not depend on
        // the caller's map iteration order. For example, keys uid, page and token are always fed
        // as page, token, uid.
        String signStr = StringUtils.createKeyValueSign(sortedMap);
        
        // The digest input is the sorted key/value string, then the fixed salt literal, then the
        // same timeStr sent in "time". The server has to rebuild it in exactly this order for the
        // sign to match.
        String temp = MD5Util.sha1AndMd5(signStr + "YOUR_SIGN_SALT" + timeStr);
        
        formBuilder.add("sign", temp);
        
        // The sign field must be added last, after every field it covers has been put into
        // sortedMap.
        OkHttpIO.getInstance().post(urlPath, formBuilder.build(), new Callback<Tuple2<Integer, String>, Exception>(){
            
            @Override
            public void onSuccess(Tuple2<Integer, String> result){
                MainApiIO.this.dealRequestResult(result._1, result._2, callback);
            }
            
            @Override
            public void onError(Exception e){
                MainApiIO.this.dealRequestResultFail(e, callback);
            }
        });
    }
    
    /**
     * POST raw请求
     */
    public void postRawRequest(String urlPath,
                               String rawStr,
                               final APIRequestCallback<String, Tuple2<Integer, String>> callback){
        
        // Logs the raw JSON body and posts it as-is; no token, time or sign is added to raw
        // bodies.
        LogUtils.e("put raw==" + rawStr);
        RequestBody requestBody = RequestBody.create(JSONMediaType, rawStr);
        
        OkHttpIO.getInstance().post(urlPath, requestBody, new Callback<Tuple2<Integer, String>, Exception>(){
            
            @Override
            public void onSuccess(Tuple2<Integer, String> result){
                MainApiIO.this.dealRequestResult(result._1, result._2, callback);
            }
            
            @Override
            public void onError(Exception e){
                MainApiIO.this.dealRequestResultFail(e, callback);
            }
        });
    }
    
    /**
     * @param urlPath        上传的api路径
     * @param params         token、time 和 sign 内部已添加
     * @param form           key固定为multipartFile
     * @param progressStep   刷新步长
     * @param progressListener 上传进度监听
     * @param callback       api回调方法
     */
    public void uploadImage(String urlPath,
                            Map<String, String> params,
                            File form, int progressStep
            , ProgressRequestBody.ProgressListener progressListener,
                            final APIRequestCallback<String, Tuple2<Integer, String>> callback){
        
        // Wraps the file so the listener is notified as bytes are written. progressStep is passed
        // through unchanged and controls how often updates fire.
        ProgressRequestBody outputStreamProgressRequestBody =
                new ProgressRequestBody(progressStep, MediaType.parse("application/octet-stream"), form, progressListener);
        
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        
        // The file part is always named "multipartFile"; only its file name comes from the wrapped
        // body.
        builder.addFormDataPart("multipartFile", outputStreamProgressRequestBody.getFilename(),
                outputStreamProgressRequestBody);
        
        SortedMap<String, String> sortedMap = new TreeMap<>();

		// The token, params, time and sign are added the same way as in postRequest, except that
		// param values here are not trimmed.
		if (!StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())) {
			builder.addFormDataPart("token", UserInfoSingleton.getInstance().getGlobalUserToken());
			sortedMap.put("token", UserInfoSingleton.getInstance().getGlobalUserToken());
		}
        
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    // The value is looked up again by key rather than reusing the value variable,
                    // so a map that changes during the loop could send a different value than the
                    // one signed.
                    builder.addFormDataPart(key, params.get(key));
                    sortedMap.put(key, value);
                }
            }
        }

        //添加时间戳
        String timeStr = TimeUtils.getCurrentTimeMillis();
        // The time field and sign are built exactly as in postRequest, so the server verifies
        // uploads with the same rule.
        builder.addFormDataPart("time", timeStr);
        
        String signStr = StringUtils.createKeyValueSign(sortedMap);
        
        String temp = MD5Util.sha1AndMd5(signStr + "YOUR_SIGN_SALT" + timeStr);
        
        builder.addFormDataPart("sign", temp);
        
        OkHttpIO.getInstance().post(urlPath, builder.build(), new Callback<Tuple2<Integer, String>, Exception>(){
            
            @Override
            public void onSuccess(Tuple2<Integer, String> result){
				MainApiIO.this.dealRequestResult(result._1, result._2, callback);
			}
			
			@Override
			public void onError(Exception e){
				MainApiIO.this.dealRequestResultFail(e, callback);
			}
		});
	}
    
    
    /**
     * 以字节数组上传，不附加时间戳和签名
     */
    public void uploadImageByte(String urlPath,
                                Map<String, String> params,
                                byte[] bytes, int progressStep,
                                ProgressRequestBody.ProgressListener progressListener,
                                final APIRequestCallback<String, Tuple2<Integer, String>> callback){
        
        // Same multipart layout as uploadImage, but the body comes from an in-memory byte array
        // instead of a file.
        ProgressRequestBody outputStreamProgressRequestBody =
                new ProgressRequestBody(progressStep, MediaType.parse("application/octet-stream"), bytes, progressListener);
        
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        
        builder.addFormDataPart("multipartFile", outputStreamProgressRequestBody.getFilename(),
                outputStreamProgressRequestBody);
        
        SortedMap<String, String> sortedMap = new TreeMap<>();

		if (!StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())) {
			builder.addFormDataPart("token", UserInfoSingleton.getInstance().getGlobalUserToken());
			sortedMap.put("token", UserInfoSingleton.getInstance().getGlobalUserToken());
		}
        
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    builder.addFormDataPart(key, params.get(key));
                    sortedMap.put(key, value);
                }
            }
        }
        
        // Sent with no time or sign fields, so only the token and params reach the server besides
        // the file part.
        OkHttpIO.getInstance().post(urlPath, builder.build(), new Callback<Tuple2<Integer, String>, Exception>(){
            
            @Override
            public void onSuccess(Tuple2<Integer, String> result){
                MainApiIO.this.dealRequestResult(result._1, result._2, callback);
            }
            
            @Override
            public void onError(Exception e){
                MainApiIO.this.dealRequestResultFail(e, callback);
            }
        });
    }
    
    /**
     * @param urlPath        上传的api路径
     * @param params         token、time 和 sign 内部已添加
     * @param form           key固定为 image
     * @param progressStep   刷新步长
     * @param progressListener 上传进度监听
     * @param callback       api回调方法
     */
    public void uploadImageNewApi(String urlPath,
                            Map<String, String> params,
                            File form, int progressStep
            , ProgressRequestBody.ProgressListener progressListener,
                            final APIRequestCallback<String, Tuple2<Integer, String>> callback){
        
        // Matches uploadImage in every step except the name of the file part.
        ProgressRequestBody outputStreamProgressRequestBody =
                new ProgressRequestBody(progressStep, MediaType.parse("application/octet-stream"), form, progressListener);
        
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        
        // The file part is named "image" here rather than "multipartFile"; the endpoint decides
        // which name it accepts.
        builder.addFormDataPart("image", outputStreamProgressRequestBody.getFilename(),
                outputStreamProgressRequestBody);
        
        SortedMap<String, String> sortedMap = new TreeMap<>();

		if (!StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())) {
			builder.addFormDataPart("token", UserInfoSingleton.getInstance().getGlobalUserToken());
			sortedMap.put("token", UserInfoSingleton.getInstance().getGlobalUserToken());
		}
        
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    builder.addFormDataPart(key, params.get(key));
                    sortedMap.put(key, value);
                }
            }
        }

        //添加时间戳
        String timeStr = TimeUtils.getCurrentTimeMillis();
        builder.addFormDataPart("time", timeStr);
        
        String signStr = StringUtils.createKeyValueSign(sortedMap);
        
        String temp = MD5Util.sha1AndMd5(signStr + "YOUR_SIGN_SALT" + timeStr);
        
        builder.addFormDataPart("sign", temp);
        
        OkHttpIO.getInstance().post(urlPath, builder.build(), new Callback<Tuple2<Integer, String>, Exception>(){
            
            @Override
            public void onSuccess(Tuple2<Integer, String> result){
				MainApiIO.this.dealRequestResult(result._1, result._2, callback);
			}
			
			@Override
			public void onError(Exception e){
				MainApiIO.this.dealRequestResultFail(e, callback);
			}
		});
	}
   
    /**
     * PUT 请求
     */
    public void putRequest(String urlPath,
                           Map<String, String> params,
                           final APIRequestCallback<String, Tuple2<Integer, String>> callback){

        // Builds the same signed form as postRequest (token, trimmed params, time, sign) but sends
        // it with PUT.
        FormBody.Builder formBuilder = new FormBody.Builder();
        
        SortedMap<String, String> sortedMap = new TreeMap<>();
        
		if (!StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())) {
			formBuilder.add("token", UserInfoSingleton.getInstance().getGlobalUserToken());
			sortedMap.put("token", UserInfoSingleton.getInstance().getGlobalUserToken());
		}
        
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null){
                    formBuilder.add(key, value.trim());
                    sortedMap.put(key, value.trim());
                }
            }
        }
        //添加时间戳
        String timeStr = TimeUtils.getCurrentTimeMillis();
        formBuilder.add("time", timeStr);
        
        String signStr = StringUtils.createKeyValueSign(sortedMap);
        
        String temp = MD5Util.sha1AndMd5(signStr + "YOUR_SIGN_SALT" + timeStr);
        
        formBuilder.add("sign", temp);
        
        // The result goes through the same handlers as the other calls, so auth failures inside a
        // PUT response also trigger logout.
        OkHttpIO.getInstance().put(urlPath, formBuilder.build(), new Callback<Tuple2<Integer, String>, Exception>(){

			@Override
			public void onSuccess(Tuple2<Integer, String> result){
				MainApiIO.this.dealRequestResult(result._1, result._2, callback);
			}
			
			@Override
			public void onError(Exception e){
				MainApiIO.this.dealRequestResultFail(e, callback);
			}
		});
	}
	
	/**
	 * PUT Raw 请求
	 */
	public void putRawRequest(String urlPath,
							  String rawStr,
							  final APIRequestCallback<String, Tuple2<Integer, String>> callback){
        
        // Raw JSON body with no token or signature fields, sent with PUT.
        RequestBody requestBody = RequestBody.create(JSONMediaType, rawStr);
        
        LogUtils.e("put raw==" + rawStr);
        OkHttpIO.getInstance().put(urlPath, requestBody, new Callback<Tuple2<Integer, String>, Exception>(){

			@Override
			public void onSuccess(Tuple2<Integer, String> result){
				MainApiIO.this.dealRequestResult(result._1, result._2, callback);
			}
			
			@Override
			public void onError(Exception e){
				MainApiIO.this.dealRequestResultFail(e, callback);
			}
		});
	}
    
    
    /**
     * file download
     * 文件下载
     *
     * @param url              路径
     * @param fileLocationPath 保存的路径
     * @param fileName         保存的文件名称
     * @param downloadListener 下载的监听器
     */
    public void postDownLoad(String url, String fileLocationPath, String fileName, final OnDownloadListener
            downloadListener){
        LogUtils.d("--->url: " + url);
        // Wraps the caller's listener so a null listener is allowed; the download still runs and
        // its events are simply dropped.
        OkHttpIO.getInstance().postDownload(url, fileLocationPath, fileName, new OnDownloadListener(){
            
            @Override
            public void onDownloadSuccess(){
                
                if (downloadListener != null){
                    downloadListener.onDownloadSuccess();
                }
            }
            
            @Override
            public void onDownloading(long total, long progress){
                
                if (downloadListener != null){
                    downloadListener.onDownloading(total, progress);
                }
            }
            
            @Override
            public void onDownloadFailed(Exception e){
                
                if (downloadListener != null){
                    downloadListener.onDownloadFailed(e);
                }
            }
        });
    }
    
    /**
     * 文件下载
     *
     * @param url              路径
     * @param downloadFile     下载的路径和文件名称
     * @param downloadListener 下载的监听器
     */
    public void postDownLoad(String url, File downloadFile, final OnDownloadListener
            downloadListener){
        LogUtils.d("--->url: " + url);
        // Same null-tolerant forwarding as the other overload, but the target is given as one File
        // instead of a folder and a name.
        OkHttpIO.getInstance().postDownload(url, downloadFile, new OnDownloadListener(){
            
            @Override
            public void onDownloadSuccess(){
                
                if (downloadListener != null){
                    downloadListener.onDownloadSuccess();
                }
            }
            
            @Override
            public void onDownloading(long total, long progress){
                
                if (downloadListener != null){
                    downloadListener.onDownloading(total, progress);
                }
            }
            
            @Override
            public void onDownloadFailed(Exception e){
                
                if (downloadListener != null){
                    downloadListener.onDownloadFailed(e);
                }
            }
        });
    }
    
    /**
     * Delete 请求
     */
    public void deleteRequest(String urlPath,
                              Map<String, String> params,
                              final APIRequestCallback<String, Tuple2<Integer, String>> callback){

        // Builds the same signed form as postRequest, sent as a DELETE request body.
        FormBody.Builder formBuilder = new FormBody.Builder();
        
        SortedMap<String, String> sortedMap = new TreeMap<>();
        
		if (!StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())) {
			formBuilder.add("token", UserInfoSingleton.getInstance().getGlobalUserToken());
			sortedMap.put("token", UserInfoSingleton.getInstance().getGlobalUserToken());
		}
        
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null){
                    formBuilder.add(key, value.trim());
                    sortedMap.put(key, value.trim());
                }
            }
        }
        //添加时间戳
        String timeStr = TimeUtils.getCurrentTimeMillis();
        formBuilder.add("time", timeStr);
        
        String signStr = StringUtils.createKeyValueSign(sortedMap);
        
        String temp = MD5Util.sha1AndMd5(signStr + "YOUR_SIGN_SALT" + timeStr);
        
        formBuilder.add("sign", temp);
        
        // A DELETE that carries a form body depends on OkHttpIO.delete accepting a body.
        OkHttpIO.getInstance().delete(urlPath, formBuilder.build(), new Callback<Tuple2<Integer, String>, Exception>(){

			@Override
			public void onSuccess(Tuple2<Integer, String> result){
				MainApiIO.this.dealRequestResult(result._1, result._2, callback);
			}
			
			@Override
			public void onError(Exception e){
				MainApiIO.this.dealRequestResultFail(e, callback);
			}
		});
	}
	
	/**
	 * Delete Raw 请求
	 */
	public void deleteRawRequest(String urlPath,
								String rawStr,
								final APIRequestCallback<String, Tuple2<Integer, String>> callback){
		
		// Raw JSON body sent with DELETE, with no token, time or sign added.
		RequestBody requestBody = RequestBody.create(JSONMediaType, rawStr);
		
		OkHttpIO.getInstance().delete(urlPath, requestBody, new Callback<Tuple2<Integer, String>, Exception>(){

			@Override
			public void onSuccess(Tuple2<Integer, String> result){
				MainApiIO.this.dealRequestResult(result._1, result._2, callback);
			}
			
			@Override
			public void onError(Exception e){
				MainApiIO.this.dealRequestResultFail(e, callback);
			}
		});
	}

    /**
     * Bitmap 请求
     */
    public void getBitmap(String urlPath, final APIRequestCallback<Bitmap, Tuple2<Integer, String>> callback){
        
        // This path does not go through dealRequestResult. It runs no JSON code check and no
        // logout, and here onComplete is called after onSuccess or onError rather than before.
        OkHttpIO.getInstance().getBitmap(urlPath, new BitmapCallback<Bitmap, String>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                    callback.onComplete();
                }
            }
    
            @Override
            public void onError(String result) {
                if (callback != null) {
                    // Any bitmap failure is reported with code -1, and the message string is
                    // passed through unchanged.
                    callback.onError(new Tuple2<>(-1, result));
                    callback.onComplete();
                }
            }
        });
    }
    
    /**
     * 处理请求结果
     *
     * @param httpCode HTTP 状态码
     * @param result   返回内容
     * @param callback 回调
     */
    private void dealRequestResult(int httpCode, String result, APIRequestCallback<String, Tuple2<Integer, String>> callback){
        // With a null callback the response is ignored entirely, including any logout that its
        // status fields would trigger.
        if (callback != null) {
            // onComplete always runs before the outcome callback, so a caller that hides a spinner
            // in onComplete sees that happen before onSuccess or onError.
            callback.onComplete();
            
            try {
                
                // Only status 200 is parsed; any other status skips the JSON checks, including
                // logout.
                if (httpCode == 200) {
                    JSONObject jsonObject;
                    int code;
                    // A body that is not JSON throws from parseObject. A missing "code" makes
                    // getInteger return null, which fails on unboxing to int. Both cases land in
                    // this catch.
                    try {
                        jsonObject = JSON.parseObject(result);
                        code = jsonObject.getInteger("code");
                    } catch (Exception e) {
                        // Reports -1 to the caller and then rethrows. The outer catch only logs,
                        // so the caller gets exactly one onError.
                        callback.onError(new Tuple2<>(-1, "数据解析异常"));
                        throw e;
                    }

                    // Both status fields are optional. The forced-logout check applies only when
                    // both are present.
                    String userStatus = jsonObject.getString("user_status");
                    String isLogin = jsonObject.getString("is_nologin");
                    // Code 0 means success unless the status fields say the session is no longer
                    // valid.
                    if (code ==0) {
                        if(userStatus != null && isLogin != null){

                            // Either condition counts as not logged in. For example, user_status
                            // "7" with is_nologin "1", or user_status "2" with is_nologin "0",
                            // both take this branch. Code 0 is then passed to onError instead of
                            // success.
                            if("7".equals(userStatus) || !"1".equals(isLogin)){
                                //code  0  +状态过期或未登录
                                callback.onError(new Tuple2<>(code, jsonObject.getString("msg")));
                                // Pending requests are cancelled before logout, so their responses
                                // cannot be delivered after the user state is cleared.
                                OkHttpIO.getInstance().cancelAll();

                                // Any exception thrown by callback.onSuccess in the branches below
                                // is swallowed by the outer catch and only logged.
                                LogoutHelp.doLogout(true);
                            }else {
                                callback.onSuccess(result);
                            }
                        }else {

                            callback.onSuccess(result);
                        }
                    } else {

                        // For any non-zero code, the server's code and "msg" go to onError before
                        // the logout check.
                        callback.onError(new Tuple2<>(code, jsonObject.getString("msg")));

                        // Code 40011 forces logout even when the status fields are absent.
                        // Otherwise the same user_status/is_nologin rule as the success branch
                        // applies.
                        if (code == 40011 || (userStatus != null && isLogin != null && ("7".equals(userStatus) || !"1".equals(isLogin)))) {

                                OkHttpIO.getInstance().cancelAll();

                                LogoutHelp.doLogout(true);


                        }
                    }
                } else {
                    // The message carries the numeric status, for example "HTTP CODE : 404", and
                    // the same number is used as the error code.
                    callback.onError(new Tuple2<>(httpCode, String.format("HTTP CODE : %d", httpCode)));
                }
            } catch (Exception e) {
                // Catches the rethrown parse failure and anything thrown by the caller's
                // callbacks, so no exception leaves this method.
                LogUtils.e("数据解析异常: " + e.getMessage());
            }
        }
    }
    
    /**
     * 处理请求失败方法
     *
     * @param e        请求异常
     * @param callback 回调
     */
    private void dealRequestResultFail(Exception e, APIRequestCallback<String, Tuple2<Integer, String>> callback){
        // As in dealRequestResult, a null callback means nothing is reported or logged, and
        // onComplete comes first.
        if (callback != null) {
            callback.onComplete();
            
            // Known network failures get fixed local codes: 253 for an unresolved host, 254 for a
            // timeout and 252 for a refused connection.
            if (e instanceof UnknownHostException){
                callback.onError(new Tuple2<>(253, "网络连接异常, 请检查网络设置"));
            } else if (e instanceof SocketTimeoutException){
                callback.onError(new Tuple2<>(254, "请求超时"));
            } else if (e instanceof ConnectException){
                callback.onError(new Tuple2<>(252, "网络连接异常, 请检查网络设置"));
            } else {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null to the caller.
                callback.onError(new Tuple2<>(-1, String.valueOf(e.getMessage())));
            }
            
            LogUtils.e("数据请求异常: " + e.getMessage());
        }
    }
}

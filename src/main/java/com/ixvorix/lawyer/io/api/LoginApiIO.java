/*
 * Sends login, password recovery, code check, logout and account closing requests through
 * MainApiIO and hands each fastjson-parsed reply to a typed callback. Each method clears the
 * inherited paramsMap, fills it, then calls MainApiIO: a post for every method except account
 * closing, which uses a delete request. The inner callback passes the parsed object on, reports a
 * local error with code 255, or forwards transport errors and completion unchanged. Methods differ
 * in what counts as success: most accept any non-null parsed object, while account login and code
 * check also require a data block. Passwords enter the map only after passing through
 * MD5Util.sha1AndMd5.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.MD5Util;
import com.ixvorix.lawyer.entity.common.StringJson;
import com.ixvorix.lawyer.entity.login.LoginJson;

/**
 * <pre>
 * @ Class: 登录注销注册接口请求
 * </pre>
 */

public class LoginApiIO extends BaseApiIO {

	/**
	 * Lazily created singleton, built the same way as in CommentApiIO.
	 */
	static volatile LoginApiIO instance;
	
	public static LoginApiIO getInstance() {
		// Double-checked locking: the outer check avoids locking once created, the inner one keeps
		// two racing threads from building two instances.
		if (instance == null) {
			synchronized (LoginApiIO.class) {
				if (instance == null) {
					instance = new LoginApiIO();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 登录（验证码）
	 * @param mobile => 手机号
	 * @param deviceId => 设备ID
	 * @param userType => 用户身份
	 * @param verify => 验证码
	 * @param regId => 推送ID
	 * @param request => 回调
	 */
	public void doLoginByVerificationCode(String mobile, final String deviceId, String userType, String verify, String regId,
										  final APIRequestCallback<LoginJson, Tuple2<Integer, String>> request) {
		// Clearing first drops keys from an earlier request on this object; without it, for
		// example, the password key from doLoginByAccount would be sent along with this request.
		paramsMap.clear();
		paramsMap.put("phone", mobile);
		// The device id is sent under "checkFactor", the same key checkVerificationCode uses for
		// its device identifier.
		paramsMap.put("checkFactor", deviceId);
		paramsMap.put("identityType", userType);
		paramsMap.put("verifyCode", verify);
		paramsMap.put("regid", regId);
		// The version key is fixed to "v1.0" and only this method sends it.
		paramsMap.put("version", "v1.0");

		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/v1.0/login/verify/code", paramsMap,
						new APIRequestCallback<String, Tuple2<Integer, String>>() {
							@Override
							public void onSuccess(String response) {
								LogUtils.d("验证码登录===onSuccess");
								LoginJson json = JSON.parseObject(response, LoginJson.class);
								if (request != null) {
									// Unlike doLoginByAccount, a reply without data still reaches
									// onSuccess, so the caller must check getData before reading
									// login details.
									if (json != null) {
										request.onSuccess(json);
									} else {
										request.onError(new Tuple2<>(255, "暂无数据"));
									}
								}
							}
							
							@Override
							public void onError(Tuple2<Integer, String> error) {
								// Transport errors reach the caller unchanged, so their codes come
								// from MainApiIO, not the local 255.
								if (request != null) {
									request.onError(error);
								}
							}
							
							@Override
							public void onComplete() {
								if (request != null) {
									request.onComplete();
								}
							}
						});
	}

	/**
	 * 登录（密码）
	 * @param username => 用户名
	 * @param password => 密码
	 * @param regId => 推送ID
	 * @param request => 回调
	 */
	public void doLoginByAccount(String username, String password, String regId,
								 final APIRequestCallback<LoginJson, Tuple2<Integer, String>> request) {
		paramsMap.clear();
		paramsMap.put("username", username);
		// The raw password never goes into the map; only the result of MD5Util.sha1AndMd5 is sent.
		paramsMap.put("password", MD5Util.sha1AndMd5(password));
		paramsMap.put("regid", regId);

		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/Lawyer/Login/login", paramsMap,
						new APIRequestCallback<String, Tuple2<Integer, String>>() {
							@Override
							public void onSuccess(String response) {
								LogUtils.d("账号密码登录===onSuccess");
								LoginJson json = JSON.parseObject(response, LoginJson.class);
								if (request != null) {
									// A null data block fails with the local 255 error, so
									// onSuccess here always receives a LoginJson whose getData is
									// non-null.
									if (json != null && json.getData() != null) {
										request.onSuccess(json);
									} else {
										request.onError(new Tuple2<>(255, "暂无数据"));
									}
								}
							}
							
							@Override
							public void onError(Tuple2<Integer, String> error) {
								if (request != null) {
									request.onError(error);
								}
							}
							
							@Override
							public void onComplete() {
								if (request != null) {
									request.onComplete();
								}
							}
						});
	}
	
	/**
	 * 找回密码
	 * @param mobile => 手机号
	 * @param password => 密码
	 * @param verify => 验证码
	 * @param request => 回调
	 */
	public void doForgotPassword(String mobile, String password, String verify,
								 final APIRequestCallback<StringJson, Tuple2<Integer, String>> request) {
		paramsMap.clear();
		paramsMap.put("mobile", mobile);
		// Same password transformation as account login, so the value sent matches what
		// doLoginByAccount would send for the same password.
		paramsMap.put("password", MD5Util.sha1AndMd5(password));
		paramsMap.put("verify", verify);
		
		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/Lawyer/Index/getback_password", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("找回密码===onSuccess");
						StringJson json = JSON.parseObject(response, StringJson.class);
						if (request != null) {
							// Any non-null parse result is success; the caller reads the outcome
							// from the StringJson itself.
							if (json != null) {
								request.onSuccess(json);
							} else {
								request.onError(new Tuple2<>(255, "暂无数据"));
							}
						}
					}
					
					@Override
					public void onError(Tuple2<Integer, String> error) {
						if (request != null) {
							request.onError(error);
						}
					}
					
					@Override
					public void onComplete() {
						if (request != null) {
							request.onComplete();
						}
					}
				});
	}

	/**
	 * 校验验证码
	 * @param phone => 手机号
	 * @param verifyCode => 验证码
	 * @param checkFactor => 设备标识
	 * @param regId => 推送ID
	 * @param request => 回调
	 */
	public void checkVerificationCode(String phone, String verifyCode, String checkFactor, String regId,
								 final APIRequestCallback<LoginJson, Tuple2<Integer, String>> request) {
		// Uses the same keys as code login (phone, verifyCode, checkFactor, regid) but sends no
		// identityType or version.
		paramsMap.clear();
		paramsMap.put("phone", phone);
		paramsMap.put("regid", regId);
		paramsMap.put("verifyCode", verifyCode);
		paramsMap.put("checkFactor", checkFactor);

		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/v1.0/login/verify/code/check", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("校验验证码===onSuccess");
						LoginJson json = JSON.parseObject(response, LoginJson.class);
						if (request != null) {
							// Requires a data block like account login; a reply without it is
							// reported as the 255 error.
							if (json != null && json.getData() != null) {
								request.onSuccess(json);
							} else {
								request.onError(new Tuple2<>(255, "暂无数据"));
							}
						}
					}
					
					@Override
					public void onError(Tuple2<Integer, String> error) {
						if (request != null) {
							request.onError(error);
						}
					}
					
					@Override
					public void onComplete() {
						if (request != null) {
							request.onComplete();
						}
					}
				});
	}
	
	/******* 退出登录 *******/
	public void doLogout(final APIRequestCallback<BaseJson, Tuple2<Integer, String>> request) {
		// No parameters are added; clearing only keeps keys from an earlier call on this object
		// out of the request.
		paramsMap.clear();
		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/Lawyer/Login/loginout", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("退出登录===onSuccess");
						BaseJson json = JSON.parseObject(response, BaseJson.class);
						if (request != null) {
							if (json != null) {
								request.onSuccess(json);
							} else {
								request.onError(new Tuple2<>(255, "暂无数据"));
							}
						}
					}
					
					@Override
					public void onError(Tuple2<Integer, String> error) {
						if (request != null) {
							request.onError(error);
						}
					}
					
					@Override
					public void onComplete() {
						if (request != null) {
							request.onComplete();
						}
					}
				});
	}

	/**
	 * 注销账号
	 * @param request => 回调
	 */
	public void doCancelAccount(final APIRequestCallback<BaseJson, Tuple2<Integer, String>> request) {
		paramsMap.clear();
		// Account closing goes out as a delete request rather than a post, with an empty parameter
		// map.
		MainApiIO.getInstance()
				.deleteRequest("https://www.legal-service.example/v1.0/user/account/logoff/apply", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("注销账号===onSuccess");
						BaseJson json = JSON.parseObject(response, BaseJson.class);
						if (request != null) {
							// As with logout, any non-null BaseJson reaches onSuccess, whatever
							// status it carries.
							if (json != null) {
								request.onSuccess(json);
							} else {
								request.onError(new Tuple2<>(255, "暂无数据"));
							}
						}
					}

					@Override
					public void onError(Tuple2<Integer, String> error) {
						if (request != null) {
							request.onError(error);
						}
					}

					@Override
					public void onComplete() {
						if (request != null) {
							request.onComplete();
						}
					}
				});
	}
}

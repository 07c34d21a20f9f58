/*
 * Sends comment and rating requests for lawyers and news articles through MainApiIO and hands each
 * fastjson-parsed reply to a typed caller callback. Every method clears the inherited paramsMap,
 * fills in its keys, posts to a fixed URL, then either passes the parsed object on or reports a
 * local error with code 255. Transport errors and completion are forwarded unchanged. A null
 * caller callback still sends the request but drops every result.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.entity.common.comment.EvaluateLabelJson;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.entity.user.news.NewsCommentJson;
import com.ixvorix.lawyer.entity.user.news.SendCommentJson;

import java.util.ArrayList;

/**
 * <pre>
 * @ Class: 评论接口请求
 * </pre>
 */

public class CommentApiIO extends BaseApiIO {
	
	/**
	 * Lazily created singleton; volatile makes the fully built object visible to other threads
	 * once getInstance publishes it.
	 */
	static volatile CommentApiIO instance;

	public static CommentApiIO getInstance() {
		// The outer check skips the lock once the instance exists; the inner one, under the lock,
		// stops two threads that both saw null from each creating an object.
		if (instance == null) {
			synchronized (CommentApiIO.class) {
				if (instance == null) {
					instance = new CommentApiIO();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 获取用户对律师的评价列表
	 * @param lawyerID => 律师ID
	 * @param type => 类型
	 * @param page => 页码
	 * @param request => 回调
	 */
	public void getLawyerCommentList(String lawyerID, String type, int page,
									 final APIRequestCallback<CommentJson, Tuple2<Integer, String>> request) {
		// Fixes the page size at "10", so a call with page 3 sends page=3 and page_size=10.
		this.getLawyerCommentList(lawyerID, type, page,"10", request);
	}
	
	/**
	 * 获取用户对律师的评价列表
	 * @param lawyerID => 律师ID
	 * @param type => 类型
	 * @param page => 页码
	 * @param pageSize => 每页数
	 * @param request => 回调
	 */
	public void getLawyerCommentList(String lawyerID, String type, int page, String pageSize,
											 final APIRequestCallback<CommentJson, Tuple2<Integer, String>> request) {
		// Clearing first removes keys left by an earlier request on this object, so only the four
		// keys below are sent.
		paramsMap.clear();
		paramsMap.put("lawyer_id", lawyerID);
		paramsMap.put("type", type);
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("page_size", pageSize);
		
		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/Lawyer/Laywer/lawyerComment", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("获取用户对律师的评价列表===onSuccess");
						CommentJson json = JSON.parseObject(response, CommentJson.class);
						if (request != null) {
							// A reply without a data block counts as failure even though the
							// server answered, and the caller gets the local 255 error instead of
							// a transport one.
							if (json != null && json.getData() != null) {
								// A null list is replaced with an empty one so callers can iterate
								// the result without a null check.
								if (json.getData().getList() == null) {
									json.getData().setList(new ArrayList<>());
								}
								request.onSuccess(json);
							} else {
								request.onError(new Tuple2<>(255, "暂无数据"));
							}
						}
					}
					
					@Override
					public void onError(Tuple2<Integer, String> error) {
						// Transport errors pass through unchanged, so callers see the code from
						// MainApiIO, not 255.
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
	 * 评价律师
	 * @param lawyerID => 律师ID
	 * @param content => 评论内容
	 * @param rate => 评星
	 * @param tab => 标签
	 * @param request => 回调
	 */
	public void doEvaluateLawyer(String lawyerID, String content, float rate, String tab,
								 final APIRequestCallback<BaseJson, Tuple2<Integer, String>> request) {
		paramsMap.clear();
		// The lawyer id goes under the key "laywerid" here, not "lawyer_id" as in the list
		// request.
		paramsMap.put("laywerid", lawyerID);
		paramsMap.put("content", content);
		// The float rating is sent in Java's decimal text form, e.g. 4.5f becomes "4.5" and 5f
		// becomes "5.0".
		paramsMap.put("score", String.valueOf(rate));
		paramsMap.put("evaluate_tabs", tab);

		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/Lawyer/User/appraise", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("评价律师-聊天服务===onSuccess");
						BaseJson json = JSON.parseObject(response, BaseJson.class);
						if (request != null) {
							// Only a null parse result fails here; a BaseJson carrying any status
							// reaches onSuccess.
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
	 * 获取评价律师的标签
	 * @param request => 回调
	 */
	public void getEvaluateLawyerLabel(final APIRequestCallback<EvaluateLabelJson, Tuple2<Integer, String>> request) {
		// Clearing with no puts sends an empty parameter set, so no key from an earlier call on
		// this object goes with this request.
		paramsMap.clear();
		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/v1.0/evaluate/tabs/options", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("获取评价律师的标签===onSuccess");
						EvaluateLabelJson json = JSON.parseObject(response, EvaluateLabelJson.class);
						if (request != null) {
							if (json != null) {
								// Here the payload itself is the list, so a missing data field
								// becomes an empty list and the call still succeeds.
								if (json.getData() == null) {
									json.setData(new ArrayList<>());
								}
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
	 * 获取新闻资讯评论
	 * @param newsId => 新闻ID
	 * @param topId => 评论ID
	 * @param request => 回调
	 */
	public void getNewsComments(String newsId, String topId,
			final APIRequestCallback<NewsCommentJson, Tuple2<Integer, String>> request) {
		paramsMap.clear();
		paramsMap.put("article_id", newsId);
		// Page size is fixed at ten and no page number is sent; the comment id in topId is sent
		// instead.
		paramsMap.put("page_size", "10");
		paramsMap.put("id", topId);
		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/Lawyer/comment/commentList", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("获取头条新闻评论===onSuccess");
						NewsCommentJson json = JSON.parseObject(response, NewsCommentJson.class);
						if (request != null) {
							if (json != null && json.getData() != null) {
								// Same handling as the lawyer list: a null list becomes empty,
								// while a null data block fails with 255.
								if (json.getData().getList() == null) {
									json.getData().setList(new ArrayList<>());
								}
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
	 * 发表新闻资讯评论
	 * @param newsId => 新闻ID
	 * @param comment => 评论内容
	 * @param request => 回调
	 */
	public void doCommentsSubmit(String newsId, String comment,
			final APIRequestCallback<SendCommentJson, Tuple2<Integer, String>> request) {
		paramsMap.clear();
		paramsMap.put("article_id", newsId);
		paramsMap.put("comment", comment);
		MainApiIO.getInstance()
				.postRequest("https://www.legal-service.example/Lawyer/comment/saveComment", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
					@Override
					public void onSuccess(String response) {
						LogUtils.d("提交新闻评论===onSuccess");
						SendCommentJson json = JSON.parseObject(response, SendCommentJson.class);
						if (request != null) {
							// A submitted comment counts as successful only when the reply carries
							// data; otherwise the local 255 error is reported.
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
	
}

/*
 * Wraps the red-packet endpoints on one lazily created shared instance: sending a packet paid from
 * the wallet, through WeChat or through Alipay, loading a packet's details, and claiming one. Each
 * method resets the inherited paramsMap, writes its form fields, and posts through MainApiIO; an
 * anonymous callback parses the returned string with fastjson into the type the caller asked for.
 * The three send methods post to the same send_red_packets URL and differ only in the paytype
 * value and in the response class they parse and check. A parsed result reaches onSuccess only
 * after a per-method null check; failing that check, or an upstream error, goes to onError.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.entity.common.rp.RedPacketJson;
import com.ixvorix.lawyer.entity.common.rp.RedPacketSendJson;
import com.ixvorix.lawyer.entity.pay.AliPayJson;
import com.ixvorix.lawyer.entity.pay.WeiXinPayJson;

/**
 * @Title: RedPacketApiIO.java
 * @Package: com.ixvorix.lawyer.io.api
 */
public class RedPacketApiIO extends BaseApiIO {

    /**
     * Volatile, so a thread that sees a non-null reference through the unlocked read in
     * getInstance also sees the constructed object.
     */
    static volatile RedPacketApiIO instance;//单例模式

    //获取单例
    public static RedPacketApiIO getInstance() {

        // The outer check avoids the lock on later calls; the inner one, under the class lock,
        // keeps two racing first callers from creating two instances.
        if (instance == null) {
            synchronized (RedPacketApiIO.class) {// 加锁，多线程同步     
                if (instance == null) {
                    instance = new RedPacketApiIO();
                }
            }
        }

        return instance;
    }

    /**
     * 发送红包-钱包
     *
     * @param toUid    接收方uid
     * @param money    金额
     * @param remark   留言
     * @param callback 回调函数
     */
    public void sendRPByWallet(String toUid, String money, String remark, final APIRequestCallback<RedPacketSendJson, Tuple2<Integer, String>> callback) {

        // Clearing first matters because red_id from a detail or claim call on this shared
        // instance would otherwise be sent along with the payment fields.
        paramsMap.clear();
        paramsMap.put("money", money);
        // paytype picks the payment route on the shared send endpoint. This method sends 0,
        // sendRPByWX sends 1 and sendRPByAlipay sends 2, and the rest of the three request bodies
        // is built the same way.
        paramsMap.put("paytype", String.valueOf(0));//支付方式
        // Only remark is passed through StringUtils.getNoNullString. money and to_uid are put
        // exactly as given, so an amount string such as 8.88 is sent unchanged, with no formatting
        // here.
        paramsMap.put("remark", StringUtils.getNoNullString(remark));
        paramsMap.put("to_uid", toUid);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/send_red_packets", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("发送红包===onSuccess");
                RedPacketSendJson json = JSON.parseObject(str, RedPacketSendJson.class);

                if (callback != null) {
                    // A wallet send counts as successful only when the response has a data object.
                    // A parsed body without data is reported as code 255, just like a null parse.
                    if (json != null && json.getData() != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 发送红包-微信
     *
     * @param toUid    接收方uid
     * @param money    金额
     * @param remark   留言
     * @param callback 回调函数
     */
    public void sendRPByWX(String toUid, String money, String remark, final APIRequestCallback<WeiXinPayJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("paytype", String.valueOf(1));//支付方式
        paramsMap.put("remark", StringUtils.getNoNullString(remark));
        paramsMap.put("to_uid", toUid);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/send_red_packets", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("发送红包===onSuccess");
                // The same endpoint's response is read as WeiXinPayJson here. On the client side,
                // the class given to parseObject is what separates this path from the wallet and
                // Alipay ones.
                WeiXinPayJson json = JSON.parseObject(str, WeiXinPayJson.class);

                if (callback != null) {
                    // WeChat sends also require data.getPaymsg() to be non-null. The && chain
                    // stops at the first null, so getPaymsg is never called on null data, and any
                    // missing level becomes code 255.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 发送红包-支付宝
     *
     * @param toUid    接收方uid
     * @param money    金额
     * @param remark   留言
     * @param callback 回调函数
     */
    public void sendRPByAlipay(String toUid, String money, String remark, final APIRequestCallback<AliPayJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        paramsMap.put("money", money);
        paramsMap.put("paytype", String.valueOf(2));//支付方式
        paramsMap.put("remark", StringUtils.getNoNullString(remark));
        paramsMap.put("to_uid", toUid);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/send_red_packets", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("发送红包===onSuccess");
                AliPayJson json = JSON.parseObject(str, AliPayJson.class);

                if (callback != null) {
                    // Same three-level null check as the WeChat path, applied to AliPayJson and
                    // its paymsg.
                    if (json != null && json.getData() != null && json.getData().getPaymsg() != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 获取红包详情
     *
     * @param redId    红包ID
     * @param callback 回调函数
     */
    public void getRedPacketDetail(String redId, final APIRequestCallback<RedPacketJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        // Detail and claim both identify the packet by red_id and post to different Order
        // endpoints.
        paramsMap.put("red_id", redId);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/red_packets_info", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("红包详情===onSuccess");
                RedPacketJson json = JSON.parseObject(str, RedPacketJson.class);

                if (callback != null) {
                    // Detail requires data, as the wallet send does; a body without it is reported
                    // as code 255.
                    if (json != null && json.getData() != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 领取红包
     *
     * @param redId    红包ID
     * @param callback 回调函数
     */
    public void doOpenRedPacket(String redId, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> callback) {

        paramsMap.clear();
        paramsMap.put("red_id", redId);

        MainApiIO.getInstance().postRequest("https://www.legalapp.example/Lawyer/Order/get_red_packets", paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d("领取红包===onSuccess");
                BaseJson json = JSON.parseObject(str, BaseJson.class);

                if (callback != null) {
                    // Claiming checks only that parsing produced an object, so any body that
                    // parses reaches onSuccess, whatever it reports.
                    if (json != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onError(new Tuple2<>(255, "暂无数据"));
                    }
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Upstream errors are forwarded unchanged in every method of this class; only the
                // parse checks create their own code 255.
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    // Completion is relayed whether success or error was delivered. Its order
                    // relative to those calls is set by MainApiIO, not here.
                    callback.onComplete();
                }
            }
        });
    }

}

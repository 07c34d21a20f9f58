/*
 * Wraps the wallet requests: reading the general and lawyer wallet summaries, paging the bill and
 * withdrawal histories, binding an Alipay account, and submitting withdrawals. Every method
 * follows one flow: clear the inherited paramsMap, put its form fields, post through
 * MainApiIO.postRequest, then parse the returned string with fastjson inside an anonymous adapter.
 * The adapter turns a missing parsed object, or a missing data object where one is required, into
 * onError with (255, no-data text). For the paged calls it fills absent lists with empty ones, and
 * it forwards everything else to the caller. Transport errors and completion pass through
 * unchanged, and a null caller callback makes each forward a no-op.
 */
package com.ixvorix.lawyer.io.api;

import com.alibaba.fastjson.JSON;
import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.utils.LogUtils;
import com.ixvorix.lawyer.entity.common.wallet.LawyerWalletJson;
import com.ixvorix.lawyer.entity.common.wallet.WalletBillJson;
import com.ixvorix.lawyer.entity.common.wallet.WalletJson;
import com.ixvorix.lawyer.entity.common.wallet.WithdrawCashBillJson;

import java.util.ArrayList;

/**
 * 钱包相关接口
 */

public class WalletApiIO extends BaseApiIO {


    /**
     * Shared instance. volatile publishes the constructed object safely to threads that read it
     * outside the lock.
     */
    volatile static WalletApiIO instance;

    /**
     * The unlocked check returns quickly once created. The recheck inside the class lock keeps two
     * racing first callers from building two instances.
     */
    public static WalletApiIO getInstance() {

        if (instance == null) {
            synchronized (WalletApiIO.class) {
                if (instance == null) {
                    instance = new WalletApiIO();
                }
            }
        }

        return instance;
    }


    /**
     * 获取钱包信息
     */
    public void getWalletInfo(final APIRequestCallback<WalletJson, Tuple2<Integer, String>> onRequestCallback) {

        // paramsMap is shared by every request on this instance. It is emptied first so fields
        // left by an earlier call, such as money or page, are not posted here.
        paramsMap.clear();

        String url = "https://www.counsel-app.example/Lawyer/User/my_wallet";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("钱包信息===onSuccess");

                WalletJson obj = JSON.parseObject(jsonStr, WalletJson.class);

                if (onRequestCallback != null) {

                    // The summary is only useful with its data object, so a body without one is
                    // reported as the no-data error rather than forwarded.
                    if (obj == null || obj.getData() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });


    }


    /**
     * 获取律师钱包信息
     */
    public void getLawyerWalletInfo(final APIRequestCallback<LawyerWalletJson, Tuple2<Integer, String>> onRequestCallback) {

        // Same flow as getWalletInfo, but for the lawyer wallet endpoint, parsed into
        // LawyerWalletJson.
        paramsMap.clear();

        String url = "https://www.counsel-app.example/v1.0/lawyer/formdata/lawyer/wallet";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("律师钱包信息===onSuccess");

                LawyerWalletJson obj = JSON.parseObject(jsonStr, LawyerWalletJson.class);

                if (onRequestCallback != null) {

                    // A missing body or a missing data object fails with the no-data tuple before
                    // the caller sees anything.
                    if (obj == null || obj.getData() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });


    }


    /**
     * 获取钱包账单列表
     */
    public void getWalletBillList(int page, final APIRequestCallback<WalletBillJson, Tuple2<Integer, String>> onRequestCallback) {

        // Ten bills per page. This endpoint takes its size under pagelimit, unlike the pagesize
        // key used for the V point history.
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");

        String url = "https://www.counsel-app.example/Lawyer/Order/bill";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("钱包账单明细列表===onSuccess");

                WalletBillJson obj = JSON.parseObject(jsonStr, WalletBillJson.class);

                if (onRequestCallback != null) {

                    // Here data wraps the list, so data itself is required. Only the inner list is
                    // defaulted when absent.
                    if (obj == null || obj.getData() == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        // For example, a response with data but no list reaches onSuccess with a
                        // list of size 0, letting a pager treat it as the end without a null
                        // check.
                        if (obj.getData().getList() == null) {
                            obj.getData().setList(new ArrayList<>());
                        }

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 绑定支付宝
     *
     * @param realName          真实姓名
     * @param alipay            支付宝账号
     */
    public void doBindAlipay(String realName, String alipay, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> onRequestCallback) {

        // Both values are posted exactly as given; nothing is trimmed or validated before the
        // request.
        paramsMap.clear();
        paramsMap.put("alipay", alipay);
        paramsMap.put("realname", realName);

        String url = "https://www.counsel-app.example/Lawyer/Index/change_alipay";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("绑定支付宝===onSuccess");

                BaseJson obj = JSON.parseObject(jsonStr, BaseJson.class);

                if (onRequestCallback != null) {

                    // Only a missing body fails. The BaseJson is forwarded as-is, so the caller
                    // reads the server's outcome from it.
                    if (obj == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 申请提现
     *
     * @param money             金额
     */
    public void applyWithdrawCash(String money, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> onRequestCallback) {

        // money is posted as the caller's string, so any formatting, such as decimal places, must
        // be done before this call.
        paramsMap.clear();
        paramsMap.put("money", money);

        String url = "https://www.counsel-app.example/Lawyer/Order/withdraw_cash";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("申请提现===onSuccess");

                BaseJson obj = JSON.parseObject(jsonStr, BaseJson.class);

                if (onRequestCallback != null) {

                    // As with binding, any parsed BaseJson counts as success at this layer,
                    // whatever it reports inside.
                    if (obj == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }


    /**
     * 律师申请提现
     *
     * @param money             金额
     */
    public void lawyerApplyWithdrawCash(String money, final APIRequestCallback<BaseJson, Tuple2<Integer, String>> onRequestCallback) {

        // Uses the same money field as applyWithdrawCash but posts to the lawyer withdraw
        // endpoint.
        paramsMap.clear();
        paramsMap.put("money", money);

        String url = "https://www.counsel-app.example/v1.0/lawyer/formdata/lawyer/withdraw";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("律师申请提现===onSuccess");

                BaseJson obj = JSON.parseObject(jsonStr, BaseJson.class);

                if (onRequestCallback != null) {

                    // A null parse result is the only case mapped to the no-data error.
                    if (obj == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }

    /**
     * 获取提现账单列表
     */
    public void getWithdrawCashBillList(int page, final APIRequestCallback<WithdrawCashBillJson, Tuple2<Integer, String>> onRequestCallback) {

        // Ten records per page under pagelimit, matching the wallet bill list.
        paramsMap.clear();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pagelimit", "10");

        String url = "https://www.counsel-app.example/Lawyer/Order/get_withdraw_cash";

        MainApiIO.getInstance().postRequest(url, paramsMap, new APIRequestCallback<String, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(String jsonStr) {

                LogUtils.d("申请提现记录===onSuccess");

                WithdrawCashBillJson obj = JSON.parseObject(jsonStr, WithdrawCashBillJson.class);

                if (onRequestCallback != null) {

                    // Only a missing body fails. A missing data list is replaced with an empty
                    // ArrayList, so a page with no records still reaches onSuccess with size 0
                    // instead of an error.
                    if (obj == null) {

                        onRequestCallback.onError(
                                new Tuple2<>(255, "暂无数据"));

                    } else {

                        if (obj.getData() == null) {
                            obj.setData(new ArrayList<>());
                        }

                        onRequestCallback.onSuccess(obj);
                    }

                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                if (onRequestCallback != null) {
                    onRequestCallback.onError(error);
                }
            }

            // Completion is forwarded regardless of which branch ran above, so list screens can
            // stop their refresh indicator here.
            @Override
            public void onComplete() {
                if (onRequestCallback != null) {
                    onRequestCallback.onComplete();
                }
            }
        });
    }
}

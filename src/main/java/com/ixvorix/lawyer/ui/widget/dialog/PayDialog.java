/*
 * Bottom-sheet payment dialog that shows the amount due, lets the user pick one of three channels
 * and hands the choice to a host through OnPayClickListener. newInstance stores a PayDialogParams
 * under "keyObject", and onAttach finds the host listener. onCreateDialog builds the window and
 * views, then initData reads the params and starts a wallet request. When that request succeeds,
 * the callback works out the final amount, shows the balance and the super-VIP entry, enables
 * channels, preselects one and enables the pay button. mCurrentPayType is the shared selection
 * state that switchPayType writes and doPayNow reads.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.OnChildViewClickListener;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.layout.ImageTextArrowLayout;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.LogUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.PayDialogParams;
import com.ixvorix.lawyer.entity.common.wallet.WalletJson;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.io.api.WalletApiIO;
import com.ixvorix.lawyer.ui.activity.user.vip.VipPrivilegeActivity;
import com.ixvorix.lawyer.ui.widget.layout.OpenSuperVipShowMoneyLayout;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * "立即支付"弹窗
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener,
        OnChildViewClickListener {
    //View
    //dialog
    private Dialog mDialog;
    //ProgressBar
    private ContentLoadingProgressBar progress_dialog_pay;
    //金额
    private TextView tv_dialog_pay_money;
    //开通超级会员
    private OpenSuperVipShowMoneyLayout ll_pay_dialog_open_super_vip;
    //支付方式
    private ImageTextArrowLayout ll_dialog_pay_alipay;
    /**
     * Each channel row shows its check state through setArrowImageSrc, and switchPayType moves
     * icon_check_p and icon_check_n between the rows.
     */
    private ImageTextArrowLayout ll_dialog_pay_wx_pay;
    private ImageTextArrowLayout ll_dialog_pay_wallet_pay;
    //立即支付
    private Button btn_dialog_pay;

    //数据
    //应付金额
    private String mPayMoney;
    //当前支付方式：0 钱包 1 微信 2 支付宝
    private int mCurrentPayType = -1;

    //加急服务费
    private String mUrgentMoney;
    //检查是否是会员及是否有加急服务数
    private boolean isCheckUserVip;
    //是否显示开通会员入口
    private boolean showVipDiscount;

    //点击事件监听
    private OnPayClickListener onPayClickListener;

    /**
     * 支付参数
     *
     * @param params
     */
    public static PayDialog newInstance(PayDialogParams params) {
        // Params travel in the fragment arguments under "keyObject", the same key initData reads
        // back, so they are kept when the framework recreates the fragment.
        Bundle args = new Bundle();
        args.putSerializable("keyObject", params);
        PayDialog fragment = new PayDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //检查点击事件监听器
        try {
            // A parent fragment, when present, takes precedence over the activity as the listener.
            // If the chosen host does not implement OnPayClickListener, the cast fails and the
            // error is only logged. The listener then stays null, so doPayNow returns without
            // doing anything.
            if (getParentFragment() != null) {
                onPayClickListener = (OnPayClickListener) getParentFragment();
            } else {
                onPayClickListener = (OnPayClickListener) context;
            }
        } catch (ClassCastException exception) {
            LogUtils.e(context.toString() + " must implement OnPayClickListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window uses R.style.AddCartDialogStyle and can be cancelled by back press or an
        // outside touch. It is laid out as a full-width sheet at the bottom with a 0.5 dim behind
        // it.
        mDialog = new Dialog(getActivity(), R.style.AddCartDialogStyle);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        Window window = mDialog.getWindow();
        //显示在左下
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        //修改底部对话框的属性
        WindowManager.LayoutParams params = window.getAttributes();
        //显示在底部
        params.gravity = Gravity.BOTTOM;
        //背景变暗程度
        params.dimAmount = 0.5f;
        //宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //初始化控件
        progress_dialog_pay = inflate.findViewById(R.id.progress_dialog_pay);
        tv_dialog_pay_money = inflate.findViewById(R.id.tv_dialog_pay_money);
        ll_pay_dialog_open_super_vip = inflate.findViewById(R.id.ll_pay_dialog_open_super_vip);
        ll_dialog_pay_alipay = inflate.findViewById(R.id.ll_dialog_pay_alipay);
        ll_dialog_pay_wx_pay = inflate.findViewById(R.id.ll_dialog_pay_wx_pay);
        ll_dialog_pay_wallet_pay = inflate.findViewById(R.id.ll_dialog_pay_wallet_pay);
        btn_dialog_pay = inflate.findViewById(R.id.btn_dialog_pay);

        // Only the super-VIP layout reports through OnChildViewClickListener, and its child click
        // leads to onChildViewClick.
        ll_pay_dialog_open_super_vip.setOnChildViewClickListener(this);

        ll_dialog_pay_alipay.setOnClickListener(this);
        ll_dialog_pay_wx_pay.setOnClickListener(this);
        ll_dialog_pay_wallet_pay.setOnClickListener(this);
        btn_dialog_pay.setOnClickListener(this);

        //初始化默认数据
        initData();
        // initData runs above only after every view has been looked up, because it changes the
        // wallet row and starts the progress bar; calling it earlier would reach null views.
        return mDialog;
    }

    /**
     * 初始化默认数据
     */
    private void initData() {
        mContext = getActivity();

        // Missing arguments fall back to a default PayDialogParams, so the fields below take that
        // object's defaults instead of failing.
        PayDialogParams params = (PayDialogParams) getSerializableArguments("keyObject");
        if (params == null) {
            params = new PayDialogParams();
        }
        mUrgentMoney = params.getUrgentMoney();
        //检查是否是会员及是否有加急服务数
        isCheckUserVip = params.isCheckUserVip();
        //是否显示开通会员入口
        showVipDiscount = params.isShowVipDiscount();
        //是否显示钱包支付
        boolean showWalletPay = params.isShowWalletPay();
        // INVISIBLE hides the wallet row but keeps its space in the layout, so the sheet height
        // stays the same.
        ll_dialog_pay_wallet_pay.setVisibility(showWalletPay ? View.VISIBLE : View.INVISIBLE);
        mPayMoney = params.getMoney();
        //获取钱包信息
        getWalletInfo();
    }

    @Override
    public void onClick(View v) {
        // Row clicks map to pay types 2, 1 and 0, the same codes that switchPayType and doPayNow
        // use.
        switch (v.getId()) {
            //选择支付宝支付
            case R.id.ll_dialog_pay_alipay:
                switchPayType(2);
                break;
            //选择微信支付
            case R.id.ll_dialog_pay_wx_pay:
                switchPayType(1);
                break;
            //选择钱包支付
            case R.id.ll_dialog_pay_wallet_pay:
                switchPayType(0);
                break;
            //立即支付
            case R.id.btn_dialog_pay:
                doPayNow();
                break;
        }
    }

    /**
     * 开通超级会员
     * 跳转至成为超级会员界面
     */
    @Override
    public void onChildViewClick(View childView, View parentView) {
        if (getParentFragment() != null) {
            // Request code 9901 is passed so the result of VipPrivilegeActivity goes back to the
            // parent fragment when there is one, and otherwise to the activity. The dialog closes
            // in both cases.
            getParentFragment().startActivityForResult(new Intent(mContext, VipPrivilegeActivity.class), 9901);
        } else {
            getActivity().startActivityForResult(new Intent(mContext, VipPrivilegeActivity.class), 9901);
        }
        dismiss();
    }

    /**
     * 立即支付
     */
    private void doPayNow() {
        // With no listener attached, a pay click does nothing and the dialog stays open.
        if (onPayClickListener == null) {
            return;
        }
        // The initial value -1 falls to default and returns before dismiss, so the sheet stays
        // open until a channel is selected. setPayChannelStatus selects a channel once the wallet
        // data arrives.
        switch (mCurrentPayType) {
            case 2:
                onPayClickListener.onPayByAliPayClick();
                break;
            case 1:
                onPayClickListener.onPayByWXPayClick();
                break;
            case 0:
                onPayClickListener.onPayByWalletPay();
                break;
            default:
                //未选择支付方式
                return;
        }
        dismiss();
    }

    /**
     * 切换支付方式
     *
     * @param payType
     */
    private void switchPayType(int payType) {
        //判断状态是否需要改变
        if (mCurrentPayType == payType) {
            // Reselecting the current type changes nothing.
            return;
        }
        //改变之前选中的状态
        switch (mCurrentPayType) {
            case 2:
                ll_dialog_pay_alipay.setArrowImageSrc(R.mipmap.icon_check_n);
                break;
            case 1:
                ll_dialog_pay_wx_pay.setArrowImageSrc(R.mipmap.icon_check_n);
                break;
            case 0:
                ll_dialog_pay_wallet_pay.setArrowImageSrc(R.mipmap.icon_check_n);
                break;
        }

        //选中当前状态
        switch (payType) {
            case 2:
                ll_dialog_pay_alipay.setArrowImageSrc(R.mipmap.icon_check_p);
                break;
            case 1:
                ll_dialog_pay_wx_pay.setArrowImageSrc(R.mipmap.icon_check_p);
                break;
            case 0:
                ll_dialog_pay_wallet_pay.setArrowImageSrc(R.mipmap.icon_check_p);
                break;
        }

        //保存当前状态为选中状态
        mCurrentPayType = payType;
    }

    /**
     * 获取钱包信息
     */
    private void getWalletInfo() {
        // The progress bar shows while the wallet request is in flight, and onComplete hides it
        // after either outcome.
        progress_dialog_pay.show();
        WalletApiIO.getInstance().getWalletInfo(new APIRequestCallback<WalletJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(WalletJson json) {
                // The urgent fee is added only when isCheckUserVip is set and the user is not a
                // member with free urgent uses left. Example: isCheckUserVip is true, isUserVip is
                // "1" and isPositiveIntNumber accepts the free count, so mPayMoney is kept. With
                // isUserVip "0", the amount is mPayMoney plus mUrgentMoney as combined by
                // ArithmeticUtil.addScaleMoney.
                String money;
                //检查是否有加急
                if (isCheckUserVip && !isUserVipAndHasUrgentCount(json.getData().getVipInfo())) {
                    //需要算上加急费
                    money = ArithmeticUtil.addScaleMoney(mPayMoney, mUrgentMoney);
                } else {
                    money = mPayMoney;
                }
                //钱包余额
                ll_dialog_pay_wallet_pay.setText(String.format(getString(R.string.text_format_wallet_pay_balance), StringUtils.getNullEmptyConvertZeroPrice(json.getData().getAvailablebalance())));
                //需要支付的金额
                tv_dialog_pay_money.setText(String.format(getString(R.string.text_format_money_unit_sign), StringUtils.getNotNumberConvertZeroPrice(money)));
                // The super-VIP entry shows only when the params ask for it and the user is not
                // already a member. It receives the final amount, urgent fee included, and the
                // discount from the wallet data.
                if (showVipDiscount && !isUserVip(json.getData().getVipInfo())) {
                    ll_pay_dialog_open_super_vip.setVisibility(View.VISIBLE);
                    ll_pay_dialog_open_super_vip.setPriceAndDiscount(money, json.getData().getDiscount());
                } else {
                    ll_pay_dialog_open_super_vip.setVisibility(View.GONE);
                }
                //设置支付宝、微信、钱包支付状态
                setPayChannelStatus(money, json.getData().getAvailablebalance());
                //能够点击支付按钮
                btn_dialog_pay.setEnabled(true);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // On error only a toast with the tuple's second element is shown. No channel gets
                // selected, and this code does not enable the pay button.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                if (progress_dialog_pay != null) {
                    progress_dialog_pay.hide();
                }
            }
        });
    }

    /**
     * 设置支付渠道状态
     *
     * @param payMoney      支付金额
     * @param myWalletMoney 钱包里面的钱
     */
    private void setPayChannelStatus(String payMoney, String myWalletMoney) {
        // If StringUtils.getFloat gives zero or less, the wallet is the only enabled channel and
        // is selected. A positive amount enables alipay and wx_pay and preselects alipay. The
        // wallet row is enabled only when judgeGreaterEqualNumber finds the balance at least equal
        // to the amount. Example: an amount of "50" with a balance of "30" gives a disabled wallet
        // row and type 2 selected.
        if (StringUtils.getFloat(payMoney) <= 0) {
            //支付金额小于等于0则禁用支付宝、微信支付
            setPayChannelEnable(ll_dialog_pay_alipay, false);
            setPayChannelEnable(ll_dialog_pay_wx_pay, false);

            //使用钱包支付
            setPayChannelEnable(ll_dialog_pay_wallet_pay, true);
            switchPayType(0);
        } else {
            setPayChannelEnable(ll_dialog_pay_alipay, true);
            setPayChannelEnable(ll_dialog_pay_wx_pay, true);
            //是否使用钱包余额直接支付，比对钱包是否有钱
            setPayChannelEnable(ll_dialog_pay_wallet_pay, StringUtils.judgeGreaterEqualNumber(myWalletMoney, payMoney));
            switchPayType(2);
        }
    }

    /**
     * 设置支付渠道是否可使用
     *
     * @param view
     * @param value
     */
    private void setPayChannelEnable(ImageTextArrowLayout view, boolean value) {
        // A disabled row no longer delivers onClick and gets the f3f3f3 background; an enabled row
        // has its background cleared to null.
        view.setEnabled(value);
        if (!value) {
            view.setBackgroundColor(getColor(R.color.color_f3f3f3));
        } else {
            view.setBackground(null);
        }
    }

    /**
     * 判断当前用户是否有加急服务权限
     *
     * @return
     */
    private boolean isUserVipAndHasUrgentCount(UserJson.UserVipData vipData) {
        // Null VIP info counts as no membership, so the caller charges the urgent fee when
        // isCheckUserVip is set.
        if (vipData == null) {
            return false;
        }
        //'是否是平台会员：0 否 1是',
        String isUserVip = vipData.getIsUserVip();
        //会员用户 且有加急服务可用 免加急费
        return "1".equals(isUserVip) && StringUtils.isPositiveIntNumber(vipData.getFreeUrgentNum());
    }

    /**
     * 是否是平台会员
     *
     * @param vipData
     * @return
     */
    private boolean isUserVip(UserJson.UserVipData vipData) {
        if (vipData == null) {
            return false;
        }
        //'是否是平台会员：0 否 1是',
        String isUserVip = vipData.getIsUserVip();
        // Only the exact string "1" marks a member; null or any other value counts as not a
        // member.
        return "1".equals(isUserVip);
    }

    @Override
    public void dismiss() {
        // Adds nothing to the superclass dismiss.
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the dialog reference before the superclass teardown.
        mDialog = null;
        super.onDestroy();
    }

    /**
     * 需要实现OnPayClickListener外层容器或者Fragment才可继承
     */
    public interface OnPayClickListener {
        /**
         * Exactly one of these is called per pay click, chosen by mCurrentPayType, and the dialog
         * dismisses right after.
         */
        void onPayByAliPayClick();

        void onPayByWXPayClick();

        void onPayByWalletPay();
    }
}

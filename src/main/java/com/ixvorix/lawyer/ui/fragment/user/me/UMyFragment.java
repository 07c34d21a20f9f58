/*
 * Shows the signed-in user's profile page: the avatar, nickname and wallet balance fetched from
 * the user API, plus entries that open related screens or the phone dialer. getUserInfo is the
 * single fetch path. It runs on the initial data load, on pull-to-refresh, and when the
 * profile-data or wallet screen returns result code 1. Its callback fills the views through
 * setUserData. The refresh spinner and the loading dialog are shared state that each fetch must
 * clear in its callbacks. onInitView must have looked up the views before onInitListener or any
 * fetch touches them.
 */
package com.ixvorix.lawyer.ui.fragment.user.me;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.fragment.BaseFragment;
import com.melrovel.library.ui.widget.dialog.ActionSheetDialog;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.refresh.MSwipeRefreshLayout;
import com.melrovel.library.ui.widget.textview.MTextView;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.info.UserJson;
import com.ixvorix.lawyer.io.api.UserApiIO;
import com.ixvorix.lawyer.ui.activity.common.SystemSettingActivity;
import com.ixvorix.lawyer.ui.activity.common.WebActivity;
import com.ixvorix.lawyer.ui.activity.user.collect.UserCollectActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.UserConsultActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.UserOrderActivity;
import com.ixvorix.lawyer.ui.activity.user.data.UserDataActivity;
import com.ixvorix.lawyer.ui.activity.user.vip.MyVipActivity;
import com.ixvorix.lawyer.ui.activity.user.wallet.UserWalletActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

/**
 * 我的
 */

public class UMyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private MSwipeRefreshLayout refresh_user;
    private CircleImageView iv_user_avatar;
    private TextView tv_user_nickname;
    private TextView tv_user_edit_data;
    private TextView tv_user_consult;
    private TextView tv_user_order;
    private TextView tv_user_collect;
    private TextView tv_user_my_vip;
    private TextTextArrowLayout ttal_user_wallet;
    private TextTextArrowLayout ttal_user_setting;
    private TextTextArrowLayout ttal_user_help;
    private MTextView tv_user_service_tel;

    /**
     * These request codes mark the only two screens whose return can trigger a refetch. Every
     * other screen is opened with plain startActivity, so closing it never reaches
     * onActivityResult with these codes.
     */
    private final int REQ_USER_DATA_CODE = 1;
    private final int REQ_USER_WALLET_CODE = 2;

    /**
     * No arguments are passed or stored, so the fragment carries no state until its views are
     * created.
     */
    public static UMyFragment newInstance() {
        return new UMyFragment();
    }

    @Override
    protected int getResID() {
        return R.layout.fragment_u_my;
    }

    @Override
    protected void onInitView(View view) {
        // Each field is null until this runs. A missing id in the layout would later fail when
        // listeners are set in onInitListener.
        refresh_user = view.findViewById(R.id.refresh_user);
        iv_user_avatar = view.findViewById(R.id.iv_user_avatar);
        tv_user_nickname = view.findViewById(R.id.tv_user_nickname);
        tv_user_edit_data = view.findViewById(R.id.tv_user_edit_data);
        tv_user_consult = view.findViewById(R.id.tv_user_consult);
        tv_user_order = view.findViewById(R.id.tv_user_order);
        tv_user_my_vip = view.findViewById(R.id.tv_user_my_vip);
        ttal_user_wallet = view.findViewById(R.id.ttal_user_wallet);
        ttal_user_setting = view.findViewById(R.id.ttal_user_setting);
        ttal_user_help = view.findViewById(R.id.ttal_user_help);
        tv_user_collect = view.findViewById(R.id.tv_user_collect);
        tv_user_service_tel = view.findViewById(R.id.tv_user_service_tel);
    }

    @Override
    protected void onInitData() {
        getUserInfo();
    }

    @Override
    protected void onInitListener() {
        // The fragment serves as both the swipe listener, through onRefresh, and the click
        // listener for every entry below.
        refresh_user.setOnRefreshListener(this);

        iv_user_avatar.setOnClickListener(this);
        tv_user_nickname.setOnClickListener(this);
        tv_user_edit_data.setOnClickListener(this);
        ttal_user_wallet.setOnClickListener(this);
        ttal_user_setting.setOnClickListener(this);
        ttal_user_help.setOnClickListener(this);
        tv_user_consult.setOnClickListener(this);
        tv_user_order.setOnClickListener(this);
        tv_user_collect.setOnClickListener(this);
        tv_user_my_vip.setOnClickListener(this);
        tv_user_service_tel.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Views are routed by id. The avatar, the nickname and the edit-data label fall through to
        // the same profile-data screen.
        switch (v.getId()) {
            case R.id.iv_user_avatar:// 头像
            case R.id.tv_user_nickname:// 昵称
            case R.id.tv_user_edit_data:// 编辑资料
                startActivityForResult(new Intent(mContext, UserDataActivity.class), REQ_USER_DATA_CODE);
                break;
            case R.id.ttal_user_wallet:// 我的钱包
                startActivityForResult(new Intent(mContext, UserWalletActivity.class), REQ_USER_WALLET_CODE);
                break;
            case R.id.tv_user_my_vip:// 我的VIP
                startActivity(new Intent(mContext, MyVipActivity.class));
                break;
            case R.id.ttal_user_setting:// 设置
                startActivity(new Intent(mContext, SystemSettingActivity.class));
                break;
            case R.id.ttal_user_help:// 帮助与反馈
                // The web screen receives keyType 3 as its only extra.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("keyType", 3);
                startActivity(intent);
                break;
            case R.id.tv_user_consult:// 我的咨询
                startActivity(new Intent(mContext, UserConsultActivity.class));
                break;
            case R.id.tv_user_order:// 我的服务订单
                startActivity(new Intent(mContext, UserOrderActivity.class));
                break;
            case R.id.tv_user_collect:// 我的收藏
                startActivity(new Intent(mContext, UserCollectActivity.class));
                break;
            case R.id.tv_user_service_tel:// 客服电话
                doDail();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled return, leaves the shown data as it was.
        // Both request codes then trigger the same refetch.
        if (resultCode != 1) return;
        switch (requestCode) {
            case REQ_USER_DATA_CODE:// 用户资料
            case REQ_USER_WALLET_CODE:// 用户钱包
                getUserInfo();// 修改资料后，重新获取用户信息
                break;
        }
    }

    /**
     * 拨号：意图+ 弹框选择
     */
    private void doDail() {
        // The sheet has one item. Choosing it opens the dialer with the number prefilled through a
        // tel: URI. ACTION_DIAL does not place the call itself, so the user still has to confirm
        // it.
        new ActionSheetDialog(mContext).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("400-0000-000", ActionSheetDialog.SheetItemColor.Black, which -> {
                    // 意图
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + "400-0000-000");
                    intent.setData(data);
                    startActivity(intent);
                }).show();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A pull gesture already shows the spinner, so the blocking dialog appears only for
        // fetches not started by a swipe. For example, the initial load shows the dialog, while a
        // swipe does not.
        if (!refresh_user.isRefreshing()) showLoadingDialog();
        UserApiIO.getInstance().getUserInfo(new APIRequestCallback<UserJson, Tuple2<Integer, String>>() {

            @Override
            public void onSuccess(UserJson data) {
                // setUserData reads getUinfo() with no null checks, so a success response must
                // carry user data and its info object.
                setUserData(data.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> errEvent) {
                // The spinner is stopped here as well as in onComplete, so an error never leaves
                // it running. The dialog is dismissed only in onComplete.
                refresh_user.setRefreshing(false);

                // The toast shows the error message, the tuple's second element. Its integer first
                // element is not used.
                ToastUtils.showShort(errEvent._2);
            }

            @Override
            public void onComplete() {
                refresh_user.setRefreshing(false);

                dismissDialog();
            }
        });
    }

    /**
     * 设置用户信息
     */
    private void setUserData(UserJson.UserData userData) {
        // All three displayed values come from the same info object, so one response refreshes the
        // whole header.
        GlideUtils.loadAvatar(mContext, iv_user_avatar, userData.getUinfo().getAvatar());
        tv_user_nickname.setText(userData.getUinfo().getNickname());
        // The raw available balance is passed through StringUtils before it appears as the wallet
        // row's arrow text.
        ttal_user_wallet.setArrowText(StringUtils.getNotNumberConvertZeroPrice(userData.getUinfo().getAvailablebalance()));
    }
}

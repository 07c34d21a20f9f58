/*
 * Shows one order fetched by its id and lets the viewer either take it or open a private chat
 * about it. onInitData reads the order id and calls getOrderDetail, whose callback feeds
 * setOrderData; that fills the views and passes the status and lawyer fields to
 * setOrderStatusData, which sets the seal, the button label and whether the button is enabled from
 * the status and the current user's role. A button click goes through judgeOrderStatus to
 * doTakeAtOrder or toChat, both reading fields cached by the earlier steps. A successful take sets
 * a flag so that leaving the screen sets result code 1.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.ques.at;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.order.at.AtOrderInfoJson;
import com.ixvorix.lawyer.io.api.OrderApiIO;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;

public class AtQuesDetailActivity extends BaseTranBarActivity
        implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_at_ques_detail;
    private CircleImageView iv_at_ques_detail_u_avatar;
    private ImageView iv_at_ques_detail_seal;
    private TextView tv_at_ques_detail_money;
    private TextView tv_at_ques_detail_u_name;
    private TextView tv_at_ques_detail_location;
    private TextView tv_at_ques_detail_time;
    private TextView tv_at_ques_detail_content;
    private TextTextArrowLayout ttal_at_ques_detail_l_name;
    private TextTextArrowLayout ttal_at_ques_detail_field;

    private Button btn_at_ques_detail_answer;

    /**
     * Read once from the "keyOrderId" extra and used for both the detail request and the take
     * request.
     */
    private String mOrderId;
    private String mUserId;
    /**
     * Id of the lawyer on the order; compared with the current user id to tell whether this user
     * holds the order, and used as the chat target for roles other than "2".
     */
    private String mLawyerId;
    /**
     * Stays null until the detail request succeeds, so a click before then does nothing in
     * judgeOrderStatus.
     */
    private String mOrderStatus;
    /**
     * Display names passed as the chat title, taken from the detail response.
     */
    private String mLawyerName;
    private String mUserName;

    //是否需要更新返回数据
    private boolean isNeedSetResult;

    @Override
    public int getTranBarResID() {
        return R.layout.activity_at_ques_detail;
    }

    @Override
    protected void onInitView() {
        nav_at_ques_detail = (NavigationBarLayout) findViewById(R.id.nav_at_ques_detail);

        iv_at_ques_detail_u_avatar = (CircleImageView) findViewById(R.id.iv_at_ques_detail_u_avatar);
        iv_at_ques_detail_seal = (ImageView) findViewById(R.id.iv_at_ques_detail_seal);

        tv_at_ques_detail_money = (TextView) findViewById(R.id.tv_at_ques_detail_money);
        tv_at_ques_detail_u_name = (TextView) findViewById(R.id.tv_at_ques_detail_u_name);
        tv_at_ques_detail_location = (TextView) findViewById(R.id.tv_at_ques_detail_location);
        tv_at_ques_detail_time = (TextView) findViewById(R.id.tv_at_ques_detail_time);
        tv_at_ques_detail_content = (TextView) findViewById(R.id.tv_at_ques_detail_content);

        ttal_at_ques_detail_l_name = (TextTextArrowLayout) findViewById(R.id.ttal_at_ques_detail_l_name);
        ttal_at_ques_detail_field = (TextTextArrowLayout) findViewById(R.id.ttal_at_ques_detail_field);

        btn_at_ques_detail_answer = (Button) findViewById(R.id.btn_at_ques_detail_answer);
    }

    @Override
    protected void onInitData(Bundle bundleState) {
        mOrderId = getStringExtra("keyOrderId");

        // Runs after the id is read; an empty id stops the request inside getOrderDetail.
        getOrderDetail();
    }

    @Override
    protected void onInitListener() {
        nav_at_ques_detail.setOnNavigationBarClickListener(this);

        btn_at_ques_detail_answer.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View target) {
        switch (target.getId()) {
            case R.id.btn_at_ques_detail_answer: {
                //判断订单接单状态
                judgeOrderStatus();
            } break;
            default:break;
        }
    }

    @Override
    public void onEditClick(View target) {

    }

    @Override
    public void onBackClick(View target) {
        doFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                doFinish();
                return true;
            }
            default:break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //结束以及返回数据
    private void doFinish() {
        // Result code 1 is set only after a successful take, so the caller receives it only when
        // the order was taken on this screen.
        if (isNeedSetResult)
            setResult(1);
        
        finish();
    }
    
    //依据接单状态执行接单或去聊天
    private void judgeOrderStatus() {
        // An empty status means the detail has not loaded; statuses other than "1", "2" and "3"
        // fall through with no action.
        if (StringUtils.isEmpty(mOrderStatus))
            return;
        
        // "2" and "3" are the values written after a take and open chat; "1" tries to take the
        // order.
        switch (mOrderStatus) {
            case "2":
            case "3":{
                toChat();
            } break;
            case "1": {
                doTakeAtOrder();
            } break;
        }
    }

    //前往聊天
    private void toChat() {
        // With no IM instance a toast is shown instead of opening chat.
        if (RongIM.getInstance() == null) {
            ToastUtils.showShort(R.string.text_exception_im_service);
            return;
        }

        //律师角色与用户聊天，否则与律师聊天
        String currUserRole = UserInfoSingleton.getInstance().getGlobalUserRole();
        // Role "2" chats with the asking user and every other role chats with the order's lawyer,
        // so each side needs the other's id cached from the detail or take response.
        if ("2".equals(currUserRole)) {
            if (StringUtils.isEmpty(mUserId)) {
                ToastUtils.showShort(R.string.text_exception_user_id);
                return;
            }

            RongIM.getInstance().startPrivateChat(mContext, mUserId, mUserName);
        } else {
            if (StringUtils.isEmpty(mLawyerId)) {
                ToastUtils.showShort(R.string.text_exception_lawyer_id);
                return;
            }

            RongIM.getInstance().startPrivateChat(mContext, mLawyerId, mLawyerName);
        }
    }
    
    //执行接单
    private void doTakeAtOrder() {
        //若不是律师不执行接口请求
        String currUserRole = UserInfoSingleton.getInstance().getGlobalUserRole();
        // Other roles return silently, with no dialog and no request.
        if (!"2".equals(currUserRole)) return;

        showLoadingDialog();
        OrderApiIO orderApiIO = OrderApiIO.getInstance();
        //接当前订单的是否是本人
        String currReqVipStatus = UserInfoSingleton.getInstance().getGlobalUserId().equals(mLawyerId) ? "2" : "3";
        orderApiIO.doTakeAtOrder(mOrderId, currReqVipStatus, new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(BaseJson data) {
                ToastUtils.showShort(data.getMsg());

                //设置需要回调
                isNeedSetResult = true;

                // The first argument is evaluated before mLawyerId is replaced, so it applies the
                // same "2"/"3" rule against the old lawyer id; the current user then becomes the
                // lawyer, which flips the button to chat and gives toChat its state, while
                // mLawyerName is left unchanged.
                setOrderStatusData(UserInfoSingleton.getInstance().getGlobalUserId().equals(
                        mLawyerId) ? "2" : "3",
                        UserInfoSingleton.getInstance().getGlobalUserId(),
                        UserInfoSingleton.getInstance().getGlobalUserNickName());

                //前往聊天界面
                toChat();
            }

            @Override
            public void onError(Tuple2<Integer, String> t) {
                ToastUtils.showShort(t._2);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }
    
    //获取order信息
    private void getOrderDetail() {
        // Without an id, no request is made and no loading dialog is shown, so the views keep
        // their layout values.
        if (StringUtils.isEmpty(mOrderId)) {
            ToastUtils.showShort(R.string.text_exception_order_id);
            return;
        }

        showLoadingDialog();

        OrderApiIO orderApiIO = OrderApiIO.getInstance();
        orderApiIO.getAtOrderDetail(mOrderId, new APIRequestCallback<AtOrderInfoJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(AtOrderInfoJson data) { 
                setOrderData(data.getData());
            }

            @Override
            public void onError(Tuple2<Integer, String> t) {
                ToastUtils.showShort(t._2);
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog opened before the request.
                dismissDialog();
            }
        });
    }

    //设置order信息
    private void setOrderData(AtOrderInfoJson.AtOrderInfo data) {
        // A null payload becomes an empty entity, so every setter below still runs and the cached
        // fields take their values from it.
        if (data == null) data = new AtOrderInfoJson.AtOrderInfo();

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        //头像
        GlideUtils.loadAvatar(mContext, iv_at_ques_detail_u_avatar, data.getAvatar());
        tv_at_ques_detail_u_name.setText(data.getNickname());
        tv_at_ques_detail_location.setText(data.getCity_name());
        tv_at_ques_detail_time.setText(data.getCreatetime());

        // The spans below start at index 1, so the first character of the formatted amount keeps
        // the view's default size and weight while the rest is drawn bold at 30sp.
        ssb.append(String.format(
                getString(R.string.text_format_cny_mark),
                StringUtils.getNullEmptyConvert__(data.getMoney())));
        // AbsoluteSizeSpan with an int takes pixels, so 30sp is converted for the current screen
        // first.
        ssb.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2Px(mContext, 30)), 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_at_ques_detail_money.setText(ssb);

        ttal_at_ques_detail_field.setArrowText(data.getField());

        tv_at_ques_detail_content.setText(data.getContent());

        // Names are cached for the chat title: mUserName is used for role "2", mLawyerName for the
        // others.
        this.mLawyerName = data.getLaywername();
        this.mUserName = data.getNickname();
        this.mUserId = data.getUserid();
        // Status and lawyer go through setOrderStatusData, so the initial load and a successful
        // take share the same button logic.
        setOrderStatusData(data.getVip_status(), data.getLaywerid(), data.getLaywername());
    }
    
    //设置状态相关的信息
    private void setOrderStatusData(String vip_status, String laywerid, String laywername) {
        mOrderStatus = vip_status;
        mLawyerId = laywerid;
        ttal_at_ques_detail_l_name.setArrowText(laywername);

        /**
         * 律师角色：未接单显示“立即抢单”；本人已接单显示“立即聊天”，他人已接单则抢单按钮不可点击；
         * 其他角色：未接单则不可点击并显示等待接单，已接单显示“立即聊天”
         */
        iv_at_ques_detail_seal.setVisibility(
                "1".equals(vip_status) ? View.GONE : View.VISIBLE);
        // The seal is hidden only for status "1"; the button is made visible for every status and
        // role, and only its label and enabled state vary below.
        btn_at_ques_detail_answer.setVisibility(View.VISIBLE);

        //如果当前角色是律师，则显示接单按钮
        String currUserRole = UserInfoSingleton.getInstance().getGlobalUserRole();
        if ("2".equals(currUserRole)) {
            if ("1".equals(vip_status)) {
                btn_at_ques_detail_answer.setText(R.string.text_grab_now);
                btn_at_ques_detail_answer.setEnabled(true);
            }else {
                // Taken by this lawyer allows chat; taken by another lawyer keeps the grab label
                // but disables the button.
                if (UserInfoSingleton.getInstance().getGlobalUserId().equals(this.mLawyerId)) {
                    btn_at_ques_detail_answer.setText(R.string.text_chat_now);
                    btn_at_ques_detail_answer.setEnabled(true);
                }else {
                    btn_at_ques_detail_answer.setText(R.string.text_grab_now);
                    btn_at_ques_detail_answer.setEnabled(false);
                }
            }
        } else {
            // Roles other than "2" cannot take: status "1" shows a disabled waiting label, and any
            // other status enables chat.
            if ("1".equals(vip_status)) {
                btn_at_ques_detail_answer.setText(R.string.text_wait_for_take_order);
                btn_at_ques_detail_answer.setEnabled(false);
            } else {
                btn_at_ques_detail_answer.setText(R.string.text_chat_now);
                btn_at_ques_detail_answer.setEnabled(true);
            }
        }
    }
}

/*
 * Shows a red-packet dialog filled from the packet data and conversation id passed to newInstance.
 * Tapping the open image plays a frame animation and calls the open-packet API. On API success it
 * sends a RedPacketOpenedMessage through RongIM to that private conversation, and after the send
 * either succeeds or fails it opens RedPacketActivity and dismisses. An API error shows a toast
 * and leaves the dialog open. The close image only dismisses. The single cached animation is
 * stopped on request completion, on navigation and in onDestroy.
 */
package com.ixvorix.lawyer.ui.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.BaseDialogFragment;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.rp.RedPacketJson;
import com.ixvorix.lawyer.im.message.rp.RedPacketOpenedMessage;
import com.ixvorix.lawyer.io.api.RedPacketApiIO;
import com.ixvorix.lawyer.ui.activity.user.redpacket.RedPacketActivity;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class OpenRpDialog extends BaseDialogFragment implements View.OnClickListener {

    private Dialog mDialog;

    /**
     * 打开的红包数据
     */
    private RedPacketJson.RedPacketData mRpData;
    /**
     * 发红包的会话ID
     */
    private String mTargetId;

    private CircleImageView iv_open_rp_avatar;
    private ImageView iv_open_rp_open;
    private ImageView iv_open_rp_close;
    private TextView tv_open_rp_nickname;
    private TextView tv_open_rp_money;
    private TextView tv_open_rp_remark;

    /**
     * Frame animation taken from the open image's drawable on first use and then reused.
     * openRpAnimator, closeRpAnimator and onDestroy all act on this one instance.
     */
    private AnimationDrawable mAnimator;

    /**
     * targetId is the conversation the opened notice is sent to. initData reads both values back
     * under "keyObject" and "keyId".
     */
    public static OpenRpDialog newInstance(RedPacketJson.RedPacketData rpData, String targetId) {
        Bundle args = new Bundle();
        args.putSerializable("keyObject", rpData);
        args.putString("keyId", targetId);
        OpenRpDialog fragment = new OpenRpDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext is set here and again in initData. toRpDetailPage opens the detail page only
        // while it is non-null.
        mContext = getActivity();

        mDialog = new Dialog(mContext, R.style.MaterialDialogStyle);

        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_open_rp, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch cancels it, so only the close image or a
        // finished open flow dismisses it.
        mDialog.setCancelable(false);

        //设置窗口属性
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 设置宽度为屏宽、居中显示。
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        wlp.dimAmount = 0.5f;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);



        //找到控件
        iv_open_rp_avatar = (CircleImageView) contentView.findViewById(R.id.iv_open_rp_avatar);
        iv_open_rp_open = (ImageView) contentView.findViewById(R.id.iv_open_rp_open);
        iv_open_rp_close = (ImageView) contentView.findViewById(R.id.iv_open_rp_close);
        tv_open_rp_nickname = (TextView) contentView.findViewById(R.id.tv_open_rp_nickname);
        tv_open_rp_money = (TextView) contentView.findViewById(R.id.tv_open_rp_money);
        tv_open_rp_remark = (TextView) contentView.findViewById(R.id.tv_open_rp_remark);


        iv_open_rp_open.setOnClickListener(this);
        iv_open_rp_close.setOnClickListener(this);

        //绑定数据
        initData();

        return mDialog;

    }

    private void initData() {
        mContext = getActivity();

        mRpData = (RedPacketJson.RedPacketData) getSerializableArguments("keyObject");
        mTargetId = getStringExtra("keyId");

        // Without packet data the views keep their layout values, and tapping open shows the
        // red-packet-id toast instead of calling the API.
        if (mRpData != null) {
            GlideUtils.loadAvatar(mContext, iv_open_rp_avatar, mRpData.getFrom_avatar());
            tv_open_rp_nickname.setText(mRpData.getFrom_name());
            tv_open_rp_remark.setText(mRpData.getRemark());

            SpannableStringBuilder builder = new SpannableStringBuilder("给你发了一个");
            // start and end bracket only the appended money, so the colour and the 18sp size apply
            // to the amount alone. For money "8.88", start is 6, the length of the six-character
            // prefix, and end is 10.
            int start = builder.length();
            builder.append(StringUtils.getNullEmptyConvert__(mRpData.getMoney()));
            int end = builder.length();
            builder.append("元红包");

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_f6d85d)), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(ScreenSizeUtils.sp2Px(mContext, 18)), start, end, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

            tv_open_rp_money.setText(builder);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close and open images register this listener; any other id falls through to the
        // empty default.
        switch (v.getId()) {
            case R.id.iv_open_rp_close: {
                dismiss();

                break;
            }
            case R.id.iv_open_rp_open: {

                doOpenRp();

                break;
            }


            default: {

                break;
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void openRpAnimator() {
        if (mAnimator == null) {
            // The cast requires the open image's drawable to be an AnimationDrawable. The first
            // call caches it in mAnimator.
            mAnimator = (AnimationDrawable) iv_open_rp_open.getDrawable();
        }

        // A running AnimationDrawable ignores start, so stopping it first makes start replay from
        // the first frame.
        if(mAnimator.isRunning()) {
            mAnimator.stop();
        }

        mAnimator.start();
    }

    private void closeRpAnimator() {
        // The null check lets onDestroy and toRpDetailPage call this even when the animation was
        // never started.
        if(mAnimator != null && mAnimator.isRunning()) {
            mAnimator.stop();
        }
    }

    private void toRpDetailPage() {
        // Stops the animation here too, since this runs from the message-send callbacks that
        // follow the API request.
        closeRpAnimator();
        if(mContext != null) {
            Intent intent = new Intent(mContext, RedPacketActivity.class);
            // The detail page receives the packet id under "keyRedPacketId".
            intent.putExtra("keyRedPacketId", mRpData.getRed_id());
            mContext.startActivity(intent);

            dismiss();
        }
    }

    private void sendOpenRedPackage() {

        // The notice carries the target id, the sender's name, the current user's global id, the
        // packet id, the fixed value "1" and the receiver's name.
        RedPacketOpenedMessage redPacketOpenedMessage = RedPacketOpenedMessage.obtain(mTargetId, mRpData.getFrom_name(),
                UserInfoSingleton.getInstance().getGlobalUserId(),
                mRpData.getRed_id(), "1",
                mRpData.getTo_name());


        // Attaches the cached profile of the user currently logged into the IM client to the
        // message.
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
        redPacketOpenedMessage.setUserInfo(info);

        // Sent as a private-conversation message with a fixed push text and null push data. Both
        // send callbacks lead to the detail page, so navigation does not depend on the notice
        // arriving.
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, Conversation.ConversationType.PRIVATE, redPacketOpenedMessage),
                "您有一条新消息",
                null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {}

            @Override
            public void onSuccess(Message message) {
                // 发送成功后，跳转到红包详情页
                toRpDetailPage();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // 失败后也跳转到红包详情页
                toRpDetailPage();
            }
        });
    }

    private void doOpenRp() {
        // The request is made only when the packet has a non-empty id. Otherwise a toast is shown
        // and no animation starts.
        if(mRpData != null && !StringUtils.isEmpty(mRpData.getRed_id())) {
            openRpAnimator();
            // On success, sendOpenRedPackage sends the notice, whose callbacks open the detail
            // page. On error, the message in the tuple's second element is toasted and the dialog
            // stays open.
            RedPacketApiIO.getInstance().doOpenRedPacket(mRpData.getRed_id(), new APIRequestCallback<BaseJson, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(BaseJson json) {
                    sendOpenRedPackage();
                }

                @Override
                public void onError(Tuple2<Integer, String> tuple2Error) {
                    ToastUtils.showShort(tuple2Error._2);
                }

                @Override
                public void onComplete() {
                    // Stops the animation when the request reports completion.
                    closeRpAnimator();
                }
            });
        } else {
            ToastUtils.showShort(R.string.text_exception_red_packet_id);
        }


    }

    @Override
    public void onDestroy() {

        // Stops any running animation and releases the dialog reference before the base class
        // tears down.
        closeRpAnimator();
        mDialog = null;

        super.onDestroy();
    }
}

/*
 * Renders the chat bubble for a service-charge message in the Rong IM conversation view. Wording,
 * icon, background and action label depend on the message direction and on the type string: "2" is
 * a phone-consult invitation, and anything else is treated as a fee request. newView inflates the
 * layout and stores the view references in a ViewHolder tag, which bindView reads back. Tapping a
 * type "1" message opens the fee payment screen. Tapping a received type "2" message runs doCall,
 * which shows a loading dialog, asks the phone API for call status and opens the consultation
 * screen on success.
 */
package com.ixvorix.lawyer.im.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.ui.widget.dialog.LoadingDialog;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelStatusJson;
import com.ixvorix.lawyer.io.api.TelApiIO;
import com.ixvorix.lawyer.ui.activity.user.consult.fee.ServiceFeeActivity;
import com.ixvorix.lawyer.ui.activity.user.consult.tel.TelConsultActivity;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 描述：收付费 消息展示类
 */
@ProviderTag(messageContent = ServiceChargeMessage.class, showReadState = true)
public class ServiceChargeMessageProvider extends IContainerItemProvider.MessageProvider<ServiceChargeMessage> {
    /**
     * Caches the child views once in newView, so that each bindView on a recycled row reads them
     * from the tag instead of searching the layout again.
     */
    private static class ViewHolder {
        ConstraintLayout cstl_sc;
        TextView tv_sc_title;
        BorderTextView tv_sc_tag, tv_sc_operate;
        ImageView iv_sc_icon,iv_sc_discount;
    }

    /**
     * A single builder is shared by every bindView call on this provider, so bindView must empty
     * it before writing, or text and colour spans from the previous message would carry over.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * start and end mark the character range of the amount inside mBuilder during one bind.
     */
    private int start;
    private int end;
    /**
     * Holds the dialog from the most recent doCall, so that the request callback can dismiss it.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent; the conversation list attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_service_charge, null);
        ViewHolder holder = new ViewHolder();

        holder.cstl_sc = (ConstraintLayout) view.findViewById(R.id.cstl_sc);
        holder.tv_sc_title = (TextView) view.findViewById(R.id.tv_sc_title);
        holder.tv_sc_tag = (BorderTextView) view.findViewById(R.id.tv_sc_tag);
        holder.tv_sc_operate = (BorderTextView) view.findViewById(R.id.tv_sc_operate);
        holder.iv_sc_icon = (ImageView) view.findViewById(R.id.iv_sc_icon);
        holder.iv_sc_discount = (ImageView) view.findViewById(R.id.iv_sc_discount);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int i, ServiceChargeMessage msg, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Spans are removed first and then the text, leaving an empty builder with no stale colour
        // ranges.
        mBuilder.clearSpans();
        mBuilder.clear();

        // Own messages show no action label, because the sender has nothing to tap through to.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.cstl_sc.setBackgroundResource(R.drawable.shape_bkg_round6_tl_bl_br_fff);
            holder.tv_sc_operate.setText("");
            // A null msg falls through to the fee branch here.
            if (msg != null && "2".equals(msg.getType())) {//发起电话邀请
                mBuilder.append("您向用户发起电话咨询邀请");
                holder.iv_sc_icon.setImageResource(R.mipmap.icon_msg_tel_consult);
            } else {
                mBuilder.append("向对方收取服务费");

                //金额部分设置文字颜色
                start = mBuilder.length();
                mBuilder.append(StringUtils.getChatMessageServiceFee(msg.getMoney()));
                end = mBuilder.length();
                mBuilder.append("元");
                mBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5535")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.iv_sc_icon.setImageResource(R.mipmap.icon_msg_text_consult);
                // The discount badge is shown only when a discount ratio is present; an empty
                // ratio hides it with GONE.
                holder.iv_sc_discount.setVisibility(!StringUtils.isEmpty(msg.getDiscountRatio())? View.VISIBLE:View.GONE);
            }

            holder.tv_sc_title.setText(mBuilder);
        } else {
            holder.cstl_sc.setBackgroundResource(R.drawable.shape_bkg_round6_tr_bl_br_fff);

            if (msg != null && "2".equals(msg.getType())) {//发起电话邀请
                // Falls back to the generic word for lawyer when the message carries no user info.
                String lawyerName = "律师";
                if (msg.getUserInfo() != null) {
                    lawyerName = msg.getUserInfo().getName();
                }
                mBuilder.append(lawyerName).append("向您发起了电话咨询邀请");
                // For a received invitation, the action label invites the user to dial now.
                holder.tv_sc_operate.setText("立即拨打");

                holder.iv_sc_icon.setImageResource(R.mipmap.icon_msg_tel_consult);
            } else {
                mBuilder.append("律师向您收取服务费");

                //金额部分设置文字颜色
                start = mBuilder.length();
                mBuilder.append(StringUtils.getChatMessageServiceFee(msg.getMoney()));
                end = mBuilder.length();
                mBuilder.append("元");
                // Same span arithmetic as the sent fee case, but with a 9-character prefix, so the
                // amount starts at index 9.
                mBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5535")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.tv_sc_operate.setText("立即支付");

                holder.iv_sc_icon.setImageResource(R.mipmap.icon_msg_text_consult);
                holder.iv_sc_discount.setVisibility(!StringUtils.isEmpty(msg.getDiscountRatio())? View.VISIBLE:View.GONE);
            }

            holder.tv_sc_title.setText(mBuilder);
        }

        // The tag shows the message title, or a default paid-consultation label when msg is null.
        holder.tv_sc_tag.setText(msg != null ? msg.getTitle() : "付费咨询");
    }

    @Override
    public Spannable getContentSummary(ServiceChargeMessage content) {
        // A null content gives no summary text.
        if (content == null) {
            return null;
        }

        String summary;
        // Type "2" gets the phone-call summary; every other type, including a null type, gets the
        // fee summary.
        if ("2".equals(content.getType())) {
            summary = "电话沟通";
        } else {
            summary = "收服务费";
        }

        return new SpannableString(summary);
    }

    @Override
    public void onItemClick(View view, int i, ServiceChargeMessage msg, UIMessage message) {
        // Both the payload and the wrapper are needed: the type comes from msg, and the target id
        // and direction come from message.
        if (message == null || msg == null) {
            return;
        }

        // Opens the payment screen with the conversation target and order id, using request code
        // 4. The cast requires the row's context to be an Activity.
        if ("1".equals(msg.getType())) {//跳转付费界面

            Intent intent = new Intent(view.getContext(), ServiceFeeActivity.class);
            intent.putExtra("keyType", 1);
            intent.putExtra("keyId", message.getTargetId());
            intent.putExtra("keyOrderId",msg.getScOrderid());
            ((Activity) view.getContext()).startActivityForResult(intent, 4);
        } else if ("2".equals(msg.getType())) {//拨打电话
            // Only the receiver of an invitation places the call; tapping one's own invitation
            // does nothing.
            if (message.getMessageDirection() != Message.MessageDirection.SEND) { //不是发出电话咨询邀请的才拨打电话

                doCall(message.getTargetId(), view.getContext());
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int i, ServiceChargeMessage content, UIMessage message) {
        // The menu offers only the delete entry, at index 0.
        String[] items;
        items = new String[1];
        items[0] = view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete);

        // While a message is still sending with progress under 100, no menu is shown.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100) {
            return;
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Any pending send is cancelled before the message is deleted locally by its
                    // id.
                    RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), null);
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(view.getContext(), message));
                }
            }
        }).show();
    }

    /**
     * 请求拨打电话接口
     *
     * @param targetId 对方的userId
     */
    private void doCall(final String targetId, final Context mContext) {
        // Without a context, neither the dialog nor the next screen could be created, so the call
        // is skipped.
        if (mContext == null) {
            return;
        }

        // Touches outside the dialog do not close it, and it is built with setCanceled(false), so
        // it stays up until onComplete dismisses it.
        this.mLoadingDialog = new LoadingDialog(mContext)
                .builder()
                .setCanceledOnTouchOutside(false)
                .setCanceled(false);
        mLoadingDialog.show();

        //1、请求拨打电话接口，调用成功，则跳转服务中界面，否则提示错误信息
        TelApiIO.getInstance().getCallTelStatus(targetId, new APIRequestCallback<CallTelStatusJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(CallTelStatusJson o) {
                //2、跳转服务中界面
                Intent intent = new Intent(mContext, TelConsultActivity.class);
                // The peer's user id is passed on as the lawyer id for the consultation screen.
                intent.putExtra("keyLawyerId", targetId);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // The second tuple element is the error text shown to the user.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {
                // Dismisses whichever dialog the field holds, which is the one from the latest
                // doCall.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }
}

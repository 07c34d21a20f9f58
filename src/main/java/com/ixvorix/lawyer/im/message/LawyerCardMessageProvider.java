/*
 * Renders a custom lawyer-card chat message as a card bubble in the IM conversation list, and
 * handles taps and long presses on it. The framework calls newView to build a row and bindView to
 * fill it; the ViewHolder stored as the view's tag is the state the two share, so bindView only
 * works on views built by newView. The type field decides what is shown and what a tap does: only
 * "1" shows the user name and opens the lawyer card screen.
 */
package com.ixvorix.lawyer.im.message;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.ui.activity.lawyer.data.card.LawyerCardActivity;
import com.ixvorix.lawyer.utils.GlideUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 律师名片消息展示 Provider
 */
@ProviderTag(messageContent = LawyerCardMessage.class, showReadState = true)
public class LawyerCardMessageProvider extends IContainerItemProvider.MessageProvider<LawyerCardMessage> {

    /**
     * Caches the row's child views so that bindView does not repeat findViewById each time a row
     * is reused.
     */
    private static class ViewHolder {
        ConstraintLayout cstl_lawyer_card_bubble;
        RatioRoundImageView iv_lawyer_card_avatar;
        TextView tv_lawyer_card_name;
        TextView tv_lawyer_card_work_office;
        BorderTextView tv_lawyer_card_tag;
    }

    @Override
    public View newView(Context context, ViewGroup group) {

        // The layout is inflated without a parent, so it is not attached here; the framework
        // places the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_lawyer_card, null);
        ViewHolder holder = new ViewHolder();

        holder.cstl_lawyer_card_bubble = (ConstraintLayout) view.findViewById(R.id.cstl_lawyer_card_bubble);
        holder.iv_lawyer_card_avatar = (RatioRoundImageView) view.findViewById(R.id.iv_lawyer_card_avatar);
        holder.tv_lawyer_card_name = (TextView) view.findViewById(R.id.tv_lawyer_card_name);
        holder.tv_lawyer_card_work_office = (TextView) view.findViewById(R.id.tv_lawyer_card_work_office);
        holder.tv_lawyer_card_tag = (BorderTextView) view.findViewById(R.id.tv_lawyer_card_tag);
        // The holder travels with the view as its tag, and bindView reads it back from there.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, final LawyerCardMessage content, UIMessage message) {

        // The cast assumes the view came from newView; any other view has no ViewHolder tag.
        final ViewHolder holder = (ViewHolder) view.getTag();

        if (content != null) {
            GlideUtils.loadAvatar(view.getContext(), holder.iv_lawyer_card_avatar, content.getUserAvatar());

            // Sent messages and all other directions get different bubble drawables, while the
            // name logic is the same in both branches.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.cstl_lawyer_card_bubble.setBackgroundResource(R.drawable.shape_bkg_round6_tl_bl_br_fff);
                // Only type "1" shows the user name; any other type value, including null, shows a
                // fixed unsupported-type notice in the name field.
                if ("1".equals(content.getType())) {
                    holder.tv_lawyer_card_name.setText(content.getUserName());
                } else {
                    holder.tv_lawyer_card_name.setText("当前版本暂不不支持的消息类型");
                }
            } else {
                holder.cstl_lawyer_card_bubble.setBackgroundResource(R.drawable.shape_bkg_round6_tr_bl_br_fff);
                if ("1".equals(content.getType())) {
                    holder.tv_lawyer_card_name.setText(content.getUserName());
                } else {
                    holder.tv_lawyer_card_name.setText("当前版本暂不不支持的消息类型");
                }
            }

            // The tag text shows the title for every type, not only type "1".
            holder.tv_lawyer_card_tag.setText(content.getTitle());
        }
    }

    @Override
    public Spannable getContentSummary(LawyerCardMessage data) {
        // Null content yields no summary; any other content gets the same fixed lawyer-card label,
        // whatever its fields hold.
        if (data == null) {
            return null;
        }
        return new SpannableString("律师名片");
    }

    @Override
    public void onItemClick(View view, int position, LawyerCardMessage content, UIMessage message) {

        if (null == message || content == null) {
            return;
        }

        // A tap does nothing unless the type is "1".
        if ("1".equals(content.getType())) {
            Intent intent = new Intent(view.getContext(), LawyerCardActivity.class);
            // The user id is passed under the "keyLawyerId" key.
            intent.putExtra("keyLawyerId", content.getUserId());
            view.getContext().startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, LawyerCardMessage content, final UIMessage message) {

        // The menu offers a single delete option, so the dialog only ever reports index 0.
        String[] items = new String[]{view.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};

        // No menu opens while the message is still sending and its progress is below 100.
        if (message.getSentStatus().equals(Message.SentStatus.SENDING) && message.getProgress() < 100) {
            return;
        }

        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(which -> {
            if (which == 0) {
                // Any pending media send of this message is cancelled first, then the message is
                // deleted by its id.
                RongIM.getInstance().cancelSendMediaMessage(message.getMessage(), null);
                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
            } else if (which == 1) {
                RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(view.getContext(), message));
            }
        }).show();
    }
}

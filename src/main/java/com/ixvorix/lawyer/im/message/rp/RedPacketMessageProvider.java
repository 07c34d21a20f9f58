/*
 * Shows a red-packet chat message and handles taps on it. A tap first fetches the packet's current
 * details from the server. A successful result decides between opening the detail screen and
 * showing an open dialog, while a failure only shows a toast with the error text.
 */
package com.ixvorix.lawyer.im.message.rp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.rp.RedPacketJson;
import com.ixvorix.lawyer.io.api.RedPacketApiIO;
import com.ixvorix.lawyer.ui.activity.user.redpacket.RedPacketActivity;
import com.ixvorix.lawyer.ui.widget.dialog.OpenRpDialog;
import com.ixvorix.lawyer.utils.ToastUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 红包消息展示类：点开收到的未领红包弹出拆红包框，已领或自己发的查看红包详情
 */
@ProviderTag(messageContent = RedPacketMessage.class)
public class RedPacketMessageProvider extends IContainerItemProvider.MessageProvider<RedPacketMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // No view holder is kept here, so bindView looks up the remark view on every bind.
        return LayoutInflater.from(context).inflate(R.layout.item_im_red_packet, null);
    }

    @Override
    public void bindView(View view, int i, RedPacketMessage msg, UIMessage message) {
        ((TextView) view.findViewById(R.id.tv_rp_msg_remark)).setText(msg.getRemark());
    }

    @Override
    public Spannable getContentSummary(RedPacketMessage msg) {
        // The preview line is the remark behind a fixed prefix; a null message gives no summary.
        return msg == null ? null : new SpannableString("[红包]" + msg.getRemark());
    }

    @Override
    public void onItemClick(final View view, int i, RedPacketMessage msg, final UIMessage message) {
        if (msg == null || message == null) {
            return;
        }
        // The status comes from the fresh server response rather than the message, so the tap
        // reacts to the packet's current state.
        RedPacketApiIO.getInstance().getRedPacketDetail(msg.getRedId(), new APIRequestCallback<RedPacketJson, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(RedPacketJson json) {
                Context context = view.getContext();
                // The detail screen opens when the status is "2" or when this side sent the
                // message; every other case goes to the open dialog.
                if ("2".equals(json.getData().getStatus()) || message.getMessageDirection() == Message.MessageDirection.SEND) {
                    context.startActivity(new Intent(context, RedPacketActivity.class)
                            .putExtra("keyRedPacketId", json.getData().getRed_id()));
                } else {
                    // The cast assumes the chat is hosted in a FragmentActivity, because the
                    // dialog needs its fragment manager.
                    FragmentActivity activity = (FragmentActivity) context;
                    // The response can arrive after the screen has closed or saved its state, and
                    // showing a dialog fragment then would throw, so the tap is dropped.
                    if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                        return;
                    }
                    // The dialog receives the fetched packet data and the conversation's target
                    // id.
                    OpenRpDialog.newInstance(json.getData(), message.getTargetId())
                            .show(activity.getSupportFragmentManager(), "open_rp_dialog");
                }
            }

            @Override
            public void onError(Tuple2<Integer, String> error) {
                // Shows only the message part of the error; the code is ignored.
                ToastUtils.showShort(error._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

/*
 * Lists chat contacts in the item_communication_record row, the same layout the saved-users list
 * uses. Each row has an avatar, a VIP badge, a name, an rp marker and a last-contact line, plus
 * three clickable views. Taps on those views go to the base adapter's child-click listener.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.record;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.record.ChatRecordJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 律师库》沟通记录
 */

public class CommunicationRecordAdapter extends BaseQuickRCVAdapter<ChatRecordJson.ChatRecordData, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public CommunicationRecordAdapter(List<ChatRecordJson.ChatRecordData> data) {
        super(R.layout.item_communication_record, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatRecordJson.ChatRecordData item) {
        GlideUtils.loadAvatar(mContext, holder.<ImageView>getView(R.id.iv_communication_record_avatar), item.getAvatar());
        // The VIP badge shows only when its field is exactly "1"; any other value, null included,
        // makes it GONE.
        holder.setGone(R.id.tv_communication_record_v_logo, "1".equals(item.getIsUserVip()));
        // The remark nickname is used when non-empty; otherwise the contact's own nickname is
        // shown.
        holder.setText(R.id.tv_communication_record_name, StringUtils.isEmpty(item.getRemarkNickname()) ? item.getNickname() : item.getRemarkNickname());
        // The rp view follows the same rule: it is visible only for "1" and GONE otherwise, so it
        // takes no space when hidden.
        holder.setGone(R.id.tv_communication_record_rp, "1".equals(item.getIsred()));
        // Shows the update time, not the creation time, after the label "沟通时间 ".
        appendBuild(holder.<TextView>getView(R.id.tv_communication_record_time), "沟通时间 ", item.getUpdatetime());
        holder.addOnClickListener(R.id.iv_communication_record_avatar, R.id.tv_communication_record_name, R.id.tv_communication_record_check);
    }

    /**
     * Reuses one builder across rows, emptying text and spans first; null parts are appended as
     * empty strings.
     */
    private void appendBuild(TextView textView, String... messges) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (messges != null) {
            for (String s : messges) {
                mBuilder.append(s == null ? "" : s);
            }
        }
        textView.setText(mBuilder);
    }

}

/*
 * Lists saved users in the item_communication_record row, showing an avatar, a VIP badge, a
 * display name, a save-time line and three tappable views. Child clicks are registered with the
 * base adapter, so its child-click listener decides what a tap on the avatar, name or check view
 * does.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.record;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.record.CollectUserRecordJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 我收藏的人
 */

public class CollectUserRecordAdapter extends BaseQuickRCVAdapter<CollectUserRecordJson.CollectUserRecordData, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public CollectUserRecordAdapter(List<CollectUserRecordJson.CollectUserRecordData> data) {
        super(R.layout.item_communication_record, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectUserRecordJson.CollectUserRecordData item) {
        GlideUtils.loadAvatar(mContext, holder.<ImageView>getView(R.id.iv_communication_record_avatar), item.getUserAvatar());
        // The badge shows only when getIsUserVip() is exactly "1"; any other value, including
        // null, sets it GONE.
        holder.setGone(R.id.tv_communication_record_v_logo, "1".equals(item.getIsUserVip()));
        // A non-empty remark nickname wins over the user's own nickname. For example, an empty
        // remark with nickname "abc" shows "abc".
        holder.setText(R.id.tv_communication_record_name,
                StringUtils.isEmpty(item.getRemarkNickname()) ? item.getUserNickname() : item.getRemarkNickname());
        // The time is shown after the label "收藏时间 ", and a null time leaves only the label.
        appendBuild(holder.<TextView>getView(R.id.tv_communication_record_time), "收藏时间 ", item.getCreatetime());
        // Registers the avatar, name and check views for child clicks, so taps on them reach the
        // base adapter's child-click listener.
        holder.addOnClickListener(R.id.iv_communication_record_avatar, R.id.tv_communication_record_name, R.id.tv_communication_record_check);
    }

    /**
     * Clears the shared builder's text and spans before appending, so a recycled row never keeps
     * an earlier time; null parts become empty text.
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

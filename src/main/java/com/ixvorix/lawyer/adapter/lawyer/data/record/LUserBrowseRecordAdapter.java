/*
 * Shows the users who browsed the lawyer's page, one item_l_user_browse_record row each. A row
 * holds the avatar, display name and viewing time, plus a VIP badge.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.record;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.record.BrowseRecordJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 律师库》用户浏览记录
 * <p>
 */

public class LUserBrowseRecordAdapter extends BaseQuickRCVAdapter<BrowseRecordJson.BrowseRecordData, BaseViewHolder> {


    public LUserBrowseRecordAdapter(List<BrowseRecordJson.BrowseRecordData> data) {
        super(R.layout.item_l_user_browse_record, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BrowseRecordJson.BrowseRecordData item) {
        GlideUtils.loadAvatar(mContext, holder.<ImageView>getView(R.id.iv_l_u_browse_record_avatar), item.getUserAvatar());
        // The remark nickname takes priority, and an empty remark falls back to the user's own
        // nickname.
        holder.setText(R.id.tv_l_u_browse_record_nickname,
                StringUtils.isEmpty(item.getRemarkNickname()) ? item.getUserNickname() : item.getRemarkNickname());
        holder.setText(R.id.tv_l_u_browse_record_time, item.getScanTime());
        // setVisible makes a non-VIP badge INVISIBLE rather than GONE, so it still keeps its space
        // and the row layout does not shift between VIP and non-VIP users.
        holder.setVisible(R.id.tv_l_u_browse_record_v_logo, "1".equals(item.getIsUserVip()));
    }
}

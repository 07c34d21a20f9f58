/*
 * Binds each lawyer entry in the adapter's list to one row of a RecyclerView, filling the avatar,
 * name, two badges, practice years, institution and address from that entry. The base adapter
 * inflates the shared row layout and calls convert with the entry for each position it binds.
 */
package com.ixvorix.lawyer.adapter.user.collect;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.collect.CollectLawyerJson;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class UserCollectAdapter extends BaseQuickRCVAdapter<CollectLawyerJson.CollectLawyerList, BaseViewHolder> {
    public UserCollectAdapter(List<CollectLawyerJson.CollectLawyerList> data) {
        // Every row uses the same item layout, and the given list becomes the adapter's data
        // source.
        super(R.layout.item_user_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectLawyerJson.CollectLawyerList collectLawyerList) {
        GlideUtils.loadAvatar(mContext, (ImageView) baseViewHolder.getView(R.id.iv_u_collect_avatar), collectLawyerList.getAvatar());
        baseViewHolder.setText(R.id.tv_u_collect_name, collectLawyerList.getNickname());

        // The two badges are toggled independently, so a row can show both, either or neither. The
        // gold badge depends only on levelid equalling the exact string "1", so null or "01" does
        // not count.
        baseViewHolder.setGone(R.id.iv_u_collect_vip_logo, StringUtilsEx.isLawyerVipLevel(collectLawyerList.getLevel()));
        baseViewHolder.setGone(R.id.iv_u_collect_gold_logo, ("1".equals(collectLawyerList.getLevelid())));

        // The practice-years value passes through getNullEmptyConvert__ before it is placed into
        // the format string.
        baseViewHolder.setText(R.id.tv_u_collect_work_years, String.format(getString(R.string.text_format_work_years), StringUtils.getNullEmptyConvert__(collectLawyerList.getPractice_years())));
        baseViewHolder.setText(R.id.tv_u_collect_work_office, collectLawyerList.getInstitution());
        baseViewHolder.setText(R.id.tv_u_collect_wok_address, collectLawyerList.getAddress());
    }

}

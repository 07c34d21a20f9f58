/*
 * Binds lawyer ranking rows, filling the avatar, name, practice organization, brief, and a chip
 * for each field the lawyer lists. The rank is found by subtracting the header count from the
 * row's layout position. The first three ranks show medal images and the rest show a padded
 * number. Taps on the consult button are sent to the adapter's child click listener, and a custom
 * white view is used for load-more.
 */
package com.ixvorix.lawyer.adapter.lawyer.ranking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.layout.CustomLoadMoreWhiteView;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerRankingJson;
import com.ixvorix.lawyer.ui.widget.textview.FieldTextView;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class LawyerRankingAdapter extends BaseQuickRCVAdapter<LawyerRankingJson.LawyerRankingData, BaseViewHolder> {


    public LawyerRankingAdapter(Context context, List<LawyerRankingJson.LawyerRankingData> data) {
        super(R.layout.item_lawyer_ranking, data);
        setLoadMoreView(new CustomLoadMoreWhiteView());
    }

    @Override
    protected void convert(BaseViewHolder helper, LawyerRankingJson.LawyerRankingData item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_lawyer_ranking_avatar), item.getAvatar());
        helper.setText(R.id.tv_lawyer_ranking_name, item.getNickname());
        helper.setText(R.id.tv_lawyer_ranking_work_office, item.getPracticeOrganization());
        addField((AutoLineFeedLayout) helper.getView(R.id.ll_lawyer_ranking_field), item.getFieldname());
        helper.setText(R.id.tv_lawyer_ranking_msg, item.getBrief());

        // Subtracting the header count makes the first data row rank 0, however many headers are
        // added.
        int layoutPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Ranks 0, 1 and 2 get the gold, silver and bronze images in turn. The number text is
        // emptied so a recycled row shows no old digits.
        if (layoutPosition < 3) {
            helper.setVisible(R.id.iv_lawyer_ranking_num, true);
            helper.setText(R.id.tv_lawyer_ranking_num, "");
            helper.setImageResource(R.id.iv_lawyer_ranking_num, layoutPosition == 0 ? R.mipmap.icon_ranking_gold : layoutPosition == 1 ? R.mipmap.icon_ranking_silver : R.mipmap.icon_ranking_bronze);
        } else {
            // setVisible(false) makes the medal invisible rather than gone, so the row keeps its
            // layout space.
            helper.setVisible(R.id.iv_lawyer_ranking_num, false);
            // The displayed rank is one-based and padded to two digits below 10. For example,
            // position 3 shows "04", position 8 shows "09", and position 9 shows "10".
            helper.setText(R.id.tv_lawyer_ranking_num, layoutPosition < 9 ? "0" + (layoutPosition + 1) : String.valueOf(layoutPosition + 1));
        }

        helper.addOnClickListener(R.id.btn_lawyer_ranking_consult);

    }

    /**
     * Old chips are removed first because rows are recycled. For a null or empty list the layout
     * is left empty. Otherwise one FieldTextView is added per entry, in list order.
     */
    private void addField(AutoLineFeedLayout layout, List<FieldEntity> fields) {
        layout.removeAllViews();
        if (CommonUtils.isEmptyList(fields)) {
            return;
        }
        for (int i = 0; i < fields.size(); i++) {
            FieldTextView fieldTextView = new FieldTextView(mContext);
            fieldTextView.setText(fields.get(i).getValue());
            layout.addView(fieldTextView);
        }
    }
}

/*
 * Binds enlistment rows showing a lawyer's avatar, name, office, years in practice and offered
 * amount. The styled texts are built in one SpannableStringBuilder that is reused across rows.
 * Each use clears the builder's spans and text first, so nothing from a previous row carries into
 * the next.
 */
package com.ixvorix.lawyer.adapter.lawyer.cooperation;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.cooperation.CooperationEnlistJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class CooperationEnlistAdapter extends BaseQuickRCVAdapter<CooperationEnlistJson.CooperationEnlistData, BaseViewHolder> {
    /**
     * 30sp converted to pixels once in the constructor, used for the amount span.
     */
    private final int sp30;

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public CooperationEnlistAdapter(Context context, List<CooperationEnlistJson.CooperationEnlistData> data) {
        super(R.layout.item_cooperation_enlist, data);
        sp30 = ScreenSizeUtils.sp2Px(context, 30);
    }

    @Override
    protected void convert(BaseViewHolder holder, CooperationEnlistJson.CooperationEnlistData item) {
        GlideUtils.loadAvatar(mContext,(ImageView) holder.getView(R.id.iv_cooperation_enlist_avatar), item.getAvatar());
        holder.setText(R.id.tv_cooperation_enlist_name, item.getNickname());
        holder.setText(R.id.tv_cooperation_enlist_office_name,item.getInstitution());
        appendBuild((TextView) holder.getView(R.id.tv_cooperation_enlist_work_years), "执业",
                StringUtils.getNullEmptyConvert__(item.getPractice_years()), "年");
        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append(getString(R.string.text_cny_mark));
        mBuilder.append(StringUtils.getNullEmptyConvert__(item.getMoney()));
        // The span starts at index 1, which skips the first character. With a one-character mark
        // and money "500", the text is 4 long and indices 1 to 4 ("500") are enlarged.
        mBuilder.setSpan(new AbsoluteSizeSpan(sp30), 1, mBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_cooperation_enlist_money, mBuilder);

        holder.addOnClickListener(R.id.btn_cooperation_enlist_agree);
    }

    /**
     * Joins the parts and treats null parts as empty: "执业", "5", "年" gives "执业5年". A null array
     * leaves the view with empty text.
     */
    private void appendBuild(TextView view, String... content) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (content != null) {
            for (String s : content) {
                mBuilder.append(s == null ? "" : s);
            }
        }
        view.setText(mBuilder);
    }

}

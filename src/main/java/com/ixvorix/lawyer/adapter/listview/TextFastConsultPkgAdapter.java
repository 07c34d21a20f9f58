/*
 * Binds the rows that list text consult packages: title, price, payment count, praise rate and a
 * rating bar. A row looks chosen when its position equals mCurrentPosition. One
 * SpannableStringBuilder builds the three composed texts in turn, one after another, so it is
 * emptied of both text and spans before each use. The size for the currency sign is worked out
 * once, in the constructor.
 */
package com.ixvorix.lawyer.adapter.listview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.ui.widget.textview.MTextView;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.consult.FastConsultLawyerJson;

/**
 * 快速咨询，图文咨询套餐适配器
 */
public class TextFastConsultPkgAdapter extends BaseListAdapter<FastConsultLawyerJson.FastConsultLawyerPkg> {

    /**
     * Shared by the price, count and rate texts of every row.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * -1 leaves every row in the unchosen style until a position is set.
     */
    private int mCurrentPosition = -1;
    /**
     * 12sp changed to pixels once, in the constructor. For example, where the screen scales sp by
     * 2 this is 24 px.
     */
    private final int mCnySize;

    public TextFastConsultPkgAdapter(Context context) {
        super(context);
        mCnySize = ScreenSizeUtils.sp2Px(context, 12);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = convert(R.layout.item_text_fast_consult_pkg);
            holder.ll_text_fast_consult_pkg = convertView.findViewById(R.id.ll_text_fast_consult_pkg);
            holder.tv_text_fast_consult_pkg_title = convertView.findViewById(R.id.tv_text_fast_consult_pkg_title);
            holder.tv_text_fast_consult_pkg_price = convertView.findViewById(R.id.tv_text_fast_consult_pkg_price);
            holder.tv_text_fast_consult_pkg_num = convertView.findViewById(R.id.tv_text_fast_consult_pkg_num);
            holder.tv_text_fast_consult_pkg_comment = convertView.findViewById(R.id.tv_text_fast_consult_pkg_comment);
            holder.ratingbar_text_fast_consult_pkg = convertView.findViewById(R.id.ratingbar_text_fast_consult_pkg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FastConsultLawyerJson.FastConsultLawyerPkg data = getItem(position);
        holder.tv_text_fast_consult_pkg_title.setText(data.getTypeName());
        // clearSpans removes the size span set for the last price, so it cannot carry into new
        // text appended at index 0. clear then empties the text.
        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append("¥");
        mBuilder.append(StringUtils.getNullEmptyConvert__(data.getPrice()));
        // The span covers only index 0 to 1, the "¥" sign, which is drawn at mCnySize. The digits
        // keep the TextView's own size. For example, in "¥99" only the sign is 12sp.
        mBuilder.setSpan(new AbsoluteSizeSpan(mCnySize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_text_fast_consult_pkg_price.setText(mBuilder);
        mBuilder.clearSpans();
        mBuilder.clear();
        // For example, a pay count of 15 gives "15人付款".
        mBuilder.append(StringUtils.getNullEmptyConvertZero(data.getPayNum()));
        mBuilder.append("人付款");
        holder.tv_text_fast_consult_pkg_num.setText(mBuilder);
        mBuilder.clearSpans();
        mBuilder.clear();
        // For example, a praise rate of 98 gives "98%好评率".
        mBuilder.append(StringUtils.getNullEmptyConvertZero(data.getPraiseRate()));
        mBuilder.append("%好评率");
        holder.tv_text_fast_consult_pkg_comment.setText(mBuilder);
        // Every row shows five stars; the item's data does not change this.
        holder.ratingbar_text_fast_consult_pkg.setStar(5);

        // Both the background and the title color are set in each branch, so a recycled row drops
        // the chosen look of the position it showed before.
        if (mCurrentPosition == position) {
            holder.ll_text_fast_consult_pkg.setBackgroundResource(R.drawable.shape_bkg_border_round5_f4fbff_color_main);
            holder.tv_text_fast_consult_pkg_title.setTextColor(getColor(R.color.color_main));
        } else {
            holder.ll_text_fast_consult_pkg.setBackgroundResource(R.drawable.shape_bkg_round5_f7f7f7);
            holder.tv_text_fast_consult_pkg_title.setTextColor(getColor(R.color.color_333333));
        }

        return convertView;
    }

    public class ViewHolder {
        LinearLayout ll_text_fast_consult_pkg;
        MTextView tv_text_fast_consult_pkg_title;
        MTextView tv_text_fast_consult_pkg_price;
        MTextView tv_text_fast_consult_pkg_num;
        MTextView tv_text_fast_consult_pkg_comment;
        CustomRatingBar ratingbar_text_fast_consult_pkg;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Only stores the position; rows restyle when getView next runs for them.
     */
    public void setCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
    }
}

/*
 * Binds phone-consultation package rows: a name passed through
 * StringUtils.appendLineFeedAfterChar, the minutes, a bold enlarged price, a tip text, a recommend
 * tag and a selected background. A single SpannableStringBuilder serves both the minutes and the
 * price text, so it is cleared before each. The selected row is one index set with
 * setCurrentIndex, with -1 meaning none. The recommend tag follows mRecommendIndex, which starts
 * at 1 and is not changed anywhere in this class.
 */
package com.ixvorix.lawyer.adapter.listview.consult;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelPackageJson;

public class TelConsultPackageAdapter extends BaseListAdapter<CallTelPackageJson.CallTelPackageList> {

    /**
     * Shared scratch buffer for the minutes and price text of every row.
     */
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Pixel size for the price digits, converted once from 30sp.
     */
    private final int sp30;

    /**
     * Row that shows the recommend tag; 1 is the second row.
     */
    private int mRecommendIndex = 1;

    private int mCurrentIndex = -1;

    public TelConsultPackageAdapter(Context context) {
        super(context);
        sp30 = ScreenSizeUtils.sp2Px(context, 30);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = convert(R.layout.item_tel_consult_pkg);
            holder.v_tel_consult_pkg_bkg = convertView.findViewById(R.id.v_tel_consult_pkg_bkg);
            holder.tv_tel_consult_pkg_name = (TextView) convertView.findViewById(R.id.tv_tel_consult_pkg_name);
            holder.tv_tel_consult_pkg_price = (TextView) convertView.findViewById(R.id.tv_tel_consult_pkg_price);
            holder.tv_tel_consult_pkg_time = (TextView) convertView.findViewById(R.id.tv_tel_consult_pkg_time);
            holder.tv_tel_consult_pkg_tips = (TextView) convertView.findViewById(R.id.tv_tel_consult_pkg_tips);
            holder.tv_tel_consult_pkg_recommend = (TextView) convertView.findViewById(R.id.tv_tel_consult_pkg_recommend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Written in both branches so a recycled view drops the selected state of its previous
        // row.
        if (mCurrentIndex == position) {
            holder.v_tel_consult_pkg_bkg.setSelected(true);
        } else {
            holder.v_tel_consult_pkg_bkg.setSelected(false);
        }

        CallTelPackageJson.CallTelPackageList item = getItem(position);

        holder.tv_tel_consult_pkg_name.setText(StringUtils.appendLineFeedAfterChar(item.getName()));

        // Cleared here and again before the price, because the builder still holds the last row's
        // price with its spans.
        mBuilder.clearSpans();
        mBuilder.clear();
        // Takes the minutes from item.getTimes through StringUtils.getNullEmptyConvert__ and then
        // adds the minutes suffix, so "30" gives "30分钟".
        mBuilder.append(StringUtils.getNullEmptyConvert__(item.getTimes()));
        mBuilder.append("分钟");
        holder.tv_tel_consult_pkg_time.setText(mBuilder);

        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append("¥");
        mBuilder.append(StringUtils.getNullEmptyConvert__(item.getMoney()));
        // The length is taken after the money is appended, so both spans cover exactly the amount.
        // For example, "¥" plus "99" gives length 3, and indexes 1 to 3 cover "99" while the mark
        // keeps its default size and weight.
        int len = mBuilder.length();
        mBuilder.setSpan(new AbsoluteSizeSpan(sp30), 1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_tel_consult_pkg_price.setText(mBuilder);

        holder.tv_tel_consult_pkg_tips.setText(item.getContent());

        // The tag is matched by position, so it marks the second row whatever package that row
        // holds.
        holder.tv_tel_consult_pkg_recommend.setVisibility(mRecommendIndex == position ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public class ViewHolder {

        View v_tel_consult_pkg_bkg;

        TextView tv_tel_consult_pkg_name;

        TextView tv_tel_consult_pkg_price;

        TextView tv_tel_consult_pkg_time;

        TextView tv_tel_consult_pkg_tips;

        TextView tv_tel_consult_pkg_recommend;
    }
}

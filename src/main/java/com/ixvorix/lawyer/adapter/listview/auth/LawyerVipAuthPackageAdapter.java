/*
 * Binds membership package rows: a name, a price with an enlarged number, validity in months, the
 * original price, a saving line, a recommend tag and a selected background. One
 * SpannableStringBuilder is shared by every text field in every row, so each use clears its text
 * and spans first. The selected row is held as a single index that callers set with
 * setCurrentIndex. A value of -1 means no row is selected, and the list must be redrawn to show a
 * change.
 */
package com.ixvorix.lawyer.adapter.listview.auth;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.vip.VAuthPackageJson;

public class LawyerVipAuthPackageAdapter extends BaseListAdapter<VAuthPackageJson.VAuthPackageData> {

    /**
     * Text size for the price digits, converted once from 28sp to pixels at construction.
     */
    private final int sp28;

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Position of the selected package. The starting value of -1 matches no row.
     */
    private int mCurrentIndex = -1;

    public LawyerVipAuthPackageAdapter(Context context) {
        super(context);
        sp28 = ScreenSizeUtils.sp2Px(context, 28);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = convert(R.layout.item_lawyer_v_auth_pkg);
            holder.v_l_v_auth_pkg_bkg = convertView.findViewById(R.id.v_l_v_auth_pkg_bkg);
            holder.tv_l_v_auth_pkg_name = (TextView) convertView.findViewById(R.id.tv_l_v_auth_pkg_name);
            holder.tv_l_v_auth_pkg_price = (TextView) convertView.findViewById(R.id.tv_l_v_auth_pkg_price);
            holder.tv_l_v_auth_pkg_time = (TextView) convertView.findViewById(R.id.tv_l_v_auth_pkg_time);
            holder.tv_l_v_auth_pkg_old_price_value = (TextView) convertView.findViewById(R.id.tv_l_v_auth_pkg_old_price_value);
            holder.tv_l_v_auth_pkg_save_price = (TextView) convertView.findViewById(R.id.tv_l_v_auth_pkg_save_price);
            holder.tv_l_v_auth_pkg_recommend = (TextView) convertView.findViewById(R.id.tv_l_v_auth_pkg_recommend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VAuthPackageJson.VAuthPackageData item = getItem(position);

        holder.tv_l_v_auth_pkg_name.setText(item.getName());


        // Both spans and text are cleared because the builder still holds the previous field's
        // content and possibly the size span.
        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append(getString(R.string.text_cny_mark));
        mBuilder.append(StringUtils.stripTrailingZeros(item.getMoney()));
        // The span starts at index 1, so the first character keeps the default size; that
        // character is the currency mark when the mark is one character long. For example, the
        // mark plus "199" gives length 4, and the span enlarges "199".
        mBuilder.setSpan(new AbsoluteSizeSpan(sp28), 1, mBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_l_v_auth_pkg_price.setText(mBuilder);

        // Prints the validity count followed by the months suffix, so "12" becomes "12个月". A null
        // count prints only the suffix.
        appendBuild(holder.tv_l_v_auth_pkg_time, item.getValidMonth(), "个月");

        appendBuild(holder.tv_l_v_auth_pkg_old_price_value, getString(R.string.text_cny_mark), StringUtils.stripTrailingZeros(item.getOriginMoney()));

        // The saving amount is ArithmeticUtil.subScaleMoney applied to the original and current
        // money, with trailing zeros stripped, shown after a fixed prefix.
        appendBuild(holder.tv_l_v_auth_pkg_save_price, "现优惠¥", StringUtils.stripTrailingZeros(ArithmeticUtil.subScaleMoney(item.getOriginMoney(), item.getMoney())));

        // The recommend tag is tied to the second row only, whatever item that row holds.
        holder.tv_l_v_auth_pkg_recommend.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

        // The state is set in both branches so a recycled row doesn't keep another row's selected
        // state.
        if (mCurrentIndex == position) {
            holder.v_l_v_auth_pkg_bkg.setSelected(true);
        } else {
            holder.v_l_v_auth_pkg_bkg.setSelected(false);
        }

        return convertView;
    }


    /**
     * Replaces the text view's content with the strings joined in order. Null entries count as
     * empty, and a null array sets empty text.
     */
    private void appendBuild(TextView textView, String... strings) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (strings != null) {
            for (String s : strings) {
                mBuilder.append(s == null ? "" : s);
            }
        }
        textView.setText(mBuilder);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }


    public class ViewHolder {

        View v_l_v_auth_pkg_bkg;

        TextView tv_l_v_auth_pkg_name;

        TextView tv_l_v_auth_pkg_price;

        TextView tv_l_v_auth_pkg_time;

        TextView tv_l_v_auth_pkg_old_price_value;

        TextView tv_l_v_auth_pkg_save_price;

        TextView tv_l_v_auth_pkg_recommend;
    }
}

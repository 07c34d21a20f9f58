/*
 * Lists membership packages and highlights one chosen row. Each row shows a label, a title, the
 * pay price with a separately sized currency sign, the original price and up to two bonus lines.
 * getView rebuilds every line with one shared SpannableStringBuilder, clearing it before each new
 * line, and colours the numeric part of the bonus lines. The chosen row is stored through
 * setCurrentIndex and read by getView and getCurrentIndex. setCurrentIndex does not refresh the
 * list, so the caller must do that for the highlight to move.
 */
package com.ixvorix.lawyer.adapter.listview.vip;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.ui.widget.textview.BorderTextView;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.vip.VipPackageJson;

public class VipPackageAdapter extends BaseListAdapter<VipPackageJson.VipPackageList> {
	private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
	/**
	 * payMoneyUnitSize is 16sp converted to pixels and sizes the currency sign; colorNum is the
	 * colour of the numbers in the bonus lines.
	 */
	private final int payMoneyUnitSize, colorNum;
	
	/**
	 * -1 matches no position, so no row is highlighted.
	 */
	private int mCurrentIndex = -1;// -1未选中
	/**
	 * These are scratch bounds of the coloured span and are rewritten before every setSpan.
	 */
	private int start, end;
	
	public VipPackageAdapter(Context context) {
		super(context);
		payMoneyUnitSize = ScreenSizeUtils.sp2Px(context, 16);
		colorNum = ContextCompat.getColor(context, R.color.color_ff4040);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = convert(R.layout.item_vip_package);
			mHolder.v_vip_pkg_bkg = convertView.findViewById(R.id.v_vip_pkg_bkg);
			mHolder.tv_vip_pkg_pkg_label = convertView.findViewById(R.id.tv_vip_pkg_pkg_label);
			mHolder.tv_vip_pkg_pkg_recommend = convertView.findViewById(R.id.tv_vip_pkg_pkg_recommend);
			mHolder.tv_vip_pkg_pkg_name = convertView.findViewById(R.id.tv_vip_pkg_pkg_name);
			mHolder.tv_vip_pkg_pkg_price = convertView.findViewById(R.id.tv_vip_pkg_pkg_price);
			mHolder.tv_vip_pkg_pkg_old_price = convertView.findViewById(R.id.tv_vip_pkg_pkg_old_price);
			mHolder.tv_vip_pkg_pkg_give1 = convertView.findViewById(R.id.tv_vip_pkg_pkg_give1);
			mHolder.tv_vip_pkg_pkg_give2 = convertView.findViewById(R.id.tv_vip_pkg_pkg_give2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (mCurrentIndex == position) {
			mHolder.v_vip_pkg_bkg.setSelected(true);
		} else {
			mHolder.v_vip_pkg_bkg.setSelected(false);
		}
		VipPackageJson.VipPackageList itemData = getItem(position);
		mHolder.tv_vip_pkg_pkg_label.setVisibility(StringUtils.isEmpty(itemData.getAdv_msg()) ? View.GONE : View.VISIBLE);
		mHolder.tv_vip_pkg_pkg_label.setText(itemData.getAdv_msg());
		mHolder.tv_vip_pkg_pkg_name.setText(itemData.getTitle());
		// The recommend badge is tied to the second row, not to any field of the data.
		mHolder.tv_vip_pkg_pkg_recommend.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
		mBuilder.clearSpans();
		mBuilder.clear();
		mBuilder.append("¥").append(StringUtils.stripTrailingZeros(itemData.getPay_money()));
		// Only the range 0 to 1, the "¥" sign, gets the fixed size, and the amount keeps the
		// view's own size.
		mBuilder.setSpan(new AbsoluteSizeSpan(payMoneyUnitSize), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mHolder.tv_vip_pkg_pkg_price.setText(mBuilder);
		mBuilder.clearSpans();
		mBuilder.clear();
		mBuilder.append("¥").append(StringUtils.stripTrailingZeros(itemData.getShow_money()));
		mHolder.tv_vip_pkg_pkg_old_price.setText(mBuilder);
		// With gift days, line one reads for example "加送30天会员": start is 2 and end is 5, so only
		// "30天" is coloured, and the call count, if any, moves to line two.
		if (StringUtils.isPositiveIntNumber(itemData.getGift_days())) {
			mBuilder.clearSpans();
			mBuilder.clear();
			mBuilder.append("加送");
			start = mBuilder.length();
			mBuilder.append(StringUtils.getNullEmptyConvert__(itemData.getGift_days())).append("天");
			end = mBuilder.length();
			mBuilder.append("会员");
			mBuilder.setSpan(new ForegroundColorSpan(colorNum), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mHolder.tv_vip_pkg_pkg_give1.setVisibility(View.VISIBLE);
			mHolder.tv_vip_pkg_pkg_give1.setText(mBuilder);
			if (StringUtils.isPositiveIntNumber(itemData.getCall_num())) {
				mBuilder.clearSpans();
				mBuilder.clear();
				mBuilder.append("免费电话咨询");
				start = mBuilder.length();
				mBuilder.append(StringUtils.getNullEmptyConvert__(itemData.getCall_num())).append("次");
				end = mBuilder.length();
				mBuilder.setSpan(new ForegroundColorSpan(colorNum), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				mHolder.tv_vip_pkg_pkg_give2.setVisibility(View.VISIBLE);
				mHolder.tv_vip_pkg_pkg_give2.setText(mBuilder);
			} else {
				mHolder.tv_vip_pkg_pkg_give2.setVisibility(View.INVISIBLE);
			}
		} else {
			// Without gift days, the call count takes line one and line two is hidden. Each path
			// sets the visibility of both lines because a recycled row may still show an older
			// state, and INVISIBLE keeps their space in the layout.
			mHolder.tv_vip_pkg_pkg_give2.setVisibility(View.INVISIBLE);
			if (StringUtils.isPositiveIntNumber(itemData.getCall_num())) {
				mBuilder.clearSpans();
				mBuilder.clear();
				mBuilder.append("免费咨询电话");
				start = mBuilder.length();
				mBuilder.append(StringUtils.getNullEmptyConvert__(itemData.getCall_num())).append("次");
				end = mBuilder.length();
				mBuilder.setSpan(new ForegroundColorSpan(colorNum), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				mHolder.tv_vip_pkg_pkg_give1.setVisibility(View.VISIBLE);
				mHolder.tv_vip_pkg_pkg_give1.setText(mBuilder);
			} else {
				mHolder.tv_vip_pkg_pkg_give1.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	public int getCurrentIndex() {
		return mCurrentIndex;
	}
	
	/**
	 * Any value outside the list's positions also leaves every row unhighlighted.
	 */
	public void setCurrentIndex(int currentIndex) {
		this.mCurrentIndex = currentIndex;
	}
	
	public class ViewHolder {
		View v_vip_pkg_bkg;
		TextView tv_vip_pkg_pkg_label, tv_vip_pkg_pkg_name, tv_vip_pkg_pkg_recommend, tv_vip_pkg_pkg_price;
		TextView tv_vip_pkg_pkg_give1, tv_vip_pkg_pkg_give2;
		BorderTextView tv_vip_pkg_pkg_old_price;
	}
	
}

/*
 * Lists speed-up packages, each row showing a price ending in 元, a points line and a button that
 * reports the row's position. getView builds both text lines through appendBuild, which reuses one
 * SpannableStringBuilder. It also attaches a new click listener to the button on every bind. The
 * outside listener is stored by setOnListItemClickListener and is looked up only when a click
 * arrives, so it can be set after rows are shown.
 */
package com.ixvorix.lawyer.adapter.listview.vip;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.item.OnListItemClickListener;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.vip.LawyerLevelInfoJson;

/**
 * Description:加速包列表适配器
 */
public class LawyerVipSpeedPackageAdapter extends BaseListAdapter<LawyerLevelInfoJson.LawyerLevelSpeedUpPackage> {
	/**
	 * One builder is shared by all rows, and appendBuild empties it of text and spans before each
	 * use so nothing from the previous line remains.
	 */
	private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
	
	private OnListItemClickListener onListItemClickListener;
	
	public LawyerVipSpeedPackageAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = convert(R.layout.item_lawyer_vip_speed_pkg);
			mHolder.tv_l_v_speed_pkg_go = convertView.findViewById(R.id.tv_l_v_speed_pkg_go);
			mHolder.tv_l_v_speed_pkg_price = convertView.findViewById(R.id.tv_l_v_speed_pkg_price);
			mHolder.tv_l_v_speed_pkg_point = convertView.findViewById(R.id.tv_l_v_speed_pkg_point);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		LawyerLevelInfoJson.LawyerLevelSpeedUpPackage itemData = getItem(position);
		appendBuild(mHolder.tv_l_v_speed_pkg_price, StringUtils.getNullEmptyConvert__(itemData.getPrice()), "元");
		appendBuild(mHolder.tv_l_v_speed_pkg_point, "加速", StringUtils.getNullEmptyConvert__(itemData.getPoint()), "积分");
		// The listener is replaced on every bind so the captured position matches the row a
		// recycled view now shows.
		mHolder.tv_l_v_speed_pkg_go.setOnClickListener(new CheckDoubleClickListener() {
			@Override
			public void onCheckDoubleClick(View v) {
				if (onListItemClickListener != null) onListItemClickListener.onItemClick(v, position);
			}
		});
		return convertView;
	}
	
	public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
		this.onListItemClickListener = onListItemClickListener;
	}
	
	public class ViewHolder {
		TextView tv_l_v_speed_pkg_price, tv_l_v_speed_pkg_point, tv_l_v_speed_pkg_go;
	}
	
	/**
	 * Joins the parts in order and turns null parts into empty text, so price "50" gives "50元" and
	 * point "100" gives "加速100积分".
	 */
	private void appendBuild(TextView textView, String... strings) {
		mBuilder.clearSpans();
		mBuilder.clear();
		if (strings != null) for (String str : strings) mBuilder.append(str == null ? "" : str);
		textView.setText(mBuilder);
	}
	
}

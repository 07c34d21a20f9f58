/*
 * Shows a list of membership privileges, each row an icon, a name and an introduction. The
 * constructor loads the list from CommonUtilsEx.getPrivilegeList without a refresh call, and
 * getView reads rows directly from mData.
 */
package com.ixvorix.lawyer.adapter.listview.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.entity.IconNameIntroduce;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.utils.CommonUtilsEx;

public class VipPrivilegeAdapter extends BaseListAdapter<IconNameIntroduce> {
	
	public VipPrivilegeAdapter(Context context) {
		super(context);
		// The data is loaded inside the constructor, before any list can hold this adapter, so no
		// data-set-changed notice is needed.
		addDataNotDataSetChanged(CommonUtilsEx.getPrivilegeList());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = convert(R.layout.item_vip_privilege);
			mHolder.iv_vip_privilege_icon = convertView.findViewById(R.id.iv_vip_privilege_icon);
			mHolder.tv_vip_privilege_name = convertView.findViewById(R.id.tv_vip_privilege_name);
			mHolder.tv_vip_privilege_introduce = convertView.findViewById(R.id.tv_vip_privilege_introduce);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		IconNameIntroduce data = mData.get(position);
		// The item holds resource ids rather than text, so setImageResource and setText(int) look
		// them up as drawable and string resources.
		mHolder.iv_vip_privilege_icon.setImageResource(data.getIconId());
		mHolder.tv_vip_privilege_name.setText(data.getNameId());
		mHolder.tv_vip_privilege_introduce.setText(data.getIntroduceId());
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView iv_vip_privilege_icon;
		public TextView tv_vip_privilege_name, tv_vip_privilege_introduce;
	}
	
}

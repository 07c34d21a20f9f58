/*
 * Shows evaluation tags and lets the user pick at most three of them by position.
 * switchChoosePosition toggles a position in mSelectedField and then refreshes the list. getView
 * marks a tag selected when its position is in that set, and getSelectedField returns that same
 * set.
 */
package com.ixvorix.lawyer.adapter.listview.evauate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.comment.EvaluateLabelJson;

import java.util.HashSet;

public class EvaluateTagAdapter extends BaseListAdapter<EvaluateLabelJson.EvaluateLabelData> {
	/**
	 * Holds list positions rather than tag data, and nothing here clears it when the data changes.
	 */
	public final HashSet <Integer> mSelectedField = new HashSet <>();
	
	public EvaluateTagAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = convert(R.layout.item_evaluate_tag);
			mHolder.tv_evaluate_lawyer_tag = convertView.findViewById(R.id.tv_evaluate_lawyer_tag);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_evaluate_lawyer_tag.setSelected(mSelectedField.contains(position));
		mHolder.tv_evaluate_lawyer_tag.setText(getItem(position).getTabName());
		return convertView;
	}
	
	public void switchChoosePosition(int selectIndex) {
		if (mSelectedField.contains(selectIndex)) {
			mSelectedField.remove(selectIndex);
		} else {
			// A new choice is refused once three are held: with 0, 2 and 5 chosen, tapping 7
			// returns here without a refresh, while tapping 2 removes it.
			if (mSelectedField.size() >= 3) {
				return;
			} else {
				mSelectedField.add(selectIndex);
			}
		}
		notifyDataSetChanged();
	}
	
	public HashSet <Integer> getSelectedField() {
		return mSelectedField;
	}
	
	public class ViewHolder {
		TextView tv_evaluate_lawyer_tag;
	}
	
}

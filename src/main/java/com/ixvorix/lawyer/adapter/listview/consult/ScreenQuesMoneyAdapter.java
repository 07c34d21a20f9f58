/*
 * Lists money ranges for screening questions. A row shows the free label when its lower bound is
 * the string "0", and "left-right" otherwise. One builder is reused across all rows, and a single
 * selected index is set from outside and applied on each bind, with -1 meaning none.
 */
package com.ixvorix.lawyer.adapter.listview.consult;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.ques.ScreenQuesMoney;

public class ScreenQuesMoneyAdapter extends BaseListAdapter<ScreenQuesMoney> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    private int mCurrentIndex = -1;

    public ScreenQuesMoneyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = convert(R.layout.item_screen_ques_money);
            holder.tv_screen_ques_money = (TextView) convertView.findViewById(R.id.tv_screen_ques_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ScreenQuesMoney item = getItem(position);

        // Only the exact string "0" counts as free. For example, left "0" shows the free label,
        // while left "10" with right "50" shows "10-50".
        if ("0".equals(item.getLeftMoney())) {
            holder.tv_screen_ques_money.setText(getString(R.string.text_free));
        } else {
            // Clears the previous row's text and any spans before building this row's range.
            mBuilder.clearSpans();
            mBuilder.clear();

            // StringUtils.getNoNullString is applied to each bound, and the dash is placed between
            // them.
            mBuilder.append(StringUtils.getNoNullString(item.getLeftMoney()));
            mBuilder.append("-");
            mBuilder.append(StringUtils.getNoNullString(item.getRightMoney()));
            holder.tv_screen_ques_money.setText(mBuilder);
        }

        // Set after the text in both branches, so a recycled row always reflects the current
        // index.
        holder.tv_screen_ques_money.setSelected(mCurrentIndex == position);

        return convertView;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    public class ViewHolder {
        TextView tv_screen_ques_money;
    }
}

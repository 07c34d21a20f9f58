/*
 * Lists feedback types as single-line rows and marks at most one row as chosen. The caller stores
 * the chosen position with setCurrentChooseIndex, and each row compares its own position with it
 * when bound. Recycled views reuse a tagged ViewHolder.
 */
package com.ixvorix.lawyer.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.entity.CodeValue;
import com.ixvorix.lawyer.R;

/**
 * <b>Title:</b>FeedbackTypeAdapter<br/>
 * <b>Description:</b>意见反馈类型列表适配器，必须使用ViewHolder模式<br/>
 */
public class FeedbackTypeAdapter extends BaseListAdapter<CodeValue> {

    /**
     * -1 means no row is chosen, because no list position can equal it.
     */
    private int mCurrentChooseIndex = -1;
    /**
     * Holds only the item most recently bound; each getView call overwrites it.
     */
    private CodeValue mData;

    public FeedbackTypeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FeedbackTypeAdapter.ViewHolder holder;
        if (view == null) {
            holder = new FeedbackTypeAdapter.ViewHolder();
            view = convert(R.layout.item_feedback);
            holder.tv_feedback_type = view.findViewById(R.id.tv_feedback_type);
            view.setTag(holder);
        } else {
            holder = (FeedbackTypeAdapter.ViewHolder) view.getTag();
        }

        mData = getItem(i);

        // Selected state is set in both branches because a recycled view may still carry the state
        // of the row it showed before.
        if (mCurrentChooseIndex == i) {
            holder.tv_feedback_type.setSelected(true);
        } else {
            holder.tv_feedback_type.setSelected(false);
        }

        holder.tv_feedback_type.setText(mData.getValue());

        return view;
    }

    class ViewHolder {
        TextView tv_feedback_type;
    }


    public int getCurrentChooseIndex() {
        return mCurrentChooseIndex;
    }

    /**
     * Only stores the index. Rows show the new choice the next time getView binds them.
     */
    public void setCurrentChooseIndex(int mCurrentChooseIndex) {
        this.mCurrentChooseIndex = mCurrentChooseIndex;
    }
}

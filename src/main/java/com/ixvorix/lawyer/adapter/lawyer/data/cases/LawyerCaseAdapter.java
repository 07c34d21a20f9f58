/*
 * Shows lawyer cases in a vertical list that mixes two row kinds. Type 1 rows carry a case-type
 * heading, and type 2 rows carry the case facts and the result. Each item's own type picks the
 * layout registered in the constructor, and convert fills the matching views. Both body texts are
 * built through one reused SpannableStringBuilder.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.cases;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;

import java.util.List;

/**
 * 律师库>我的案例列表>纵向
 */

public class LawyerCaseAdapter extends BaseMultiItemQuickRCVAdapter<LawyerCaseJson.LawyerCaseList, BaseViewHolder> {

    /**
     * A single builder serves every row. appendBuild empties it before each use, so text from one
     * row never leaks into the next.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public LawyerCaseAdapter(Context context, List<LawyerCaseJson.LawyerCaseList> list) {
        super(list);
        mContext = context;
        // The numbers 1 and 2 must match the item types the list entries report, or convert's
        // switch finds no case to fill.
        addItemType(1, R.layout.item_laywer_case_title);
        addItemType(2, R.layout.item_lawyer_case_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, LawyerCaseJson.LawyerCaseList item) {
        switch (holder.getItemViewType()) {
            case 1:  //标题
                holder.setText(R.id.iv_lawyer_case_title, item.getCaseTypeName());
                break;
            case 2: //内容
                TextView tv1 = holder.getView(R.id.tv_lawyer_case_ques);

                appendBuild(tv1, "【案情】", item.getCaseContent());
                TextView tv2 = holder.getView(R.id.tv_lawyer_case_answer);

                appendBuild(tv2, "【结果】", item.getCaseResult());
                break;
        }
    }


    /**
     * Joins the given strings in order and writes empty text for null parts, then shows the
     * result. For example, "【案情】" and a null content give just "【案情】".
     */
    private void appendBuild(TextView textView, String... messges) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (messges != null) {
            for (String s : messges) {
                mBuilder.append(s == null ? "" : s);
            }
        }
        textView.setText(mBuilder);
    }
}

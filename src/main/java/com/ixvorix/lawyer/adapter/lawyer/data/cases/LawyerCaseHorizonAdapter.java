/*
 * Shows a lawyer's cases as a horizontal list of item_lawyer_case_horizon cards, one card per
 * case. The case type is the title, and the facts and result appear below it, each with a label in
 * front. Both body texts are assembled in one shared SpannableStringBuilder by appendBuild.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.cases;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;

import java.util.List;

/**
 * 用户详情，个人简介 》律师案例--->横向列表
 *
 */

public class LawyerCaseHorizonAdapter extends BaseQuickRCVAdapter<LawyerCaseJson.LawyerCaseList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public LawyerCaseHorizonAdapter(Context context, List<LawyerCaseJson.LawyerCaseList> list) {
        super(R.layout.item_lawyer_case_horizon, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, LawyerCaseJson.LawyerCaseList item) {
        holder.setText(R.id.tv_lydtl_case_title, item.getCaseTypeName());

        TextView tv1 = holder.getView(R.id.tv_lydtl_case_content);
        // The label ends with a space, so a content of "abc" shows as "【案情】 abc", and a null
        // content leaves only the label.
        appendBuild(tv1, "【案情】 ", item.getCaseContent());

        TextView tv2 = holder.getView(R.id.tv_lydtl_case_answer);
        appendBuild(tv2, "【结果】 ", item.getCaseResult());
    }

    /**
     * 获取recyclerView
     */
    @Override
    public RecyclerView getRecyclerView() {
        // Only delegates, so callers get the same RecyclerView the base adapter holds.
        return super.getRecyclerView();
    }

    /**
     * Clears both text and spans before appending, so no earlier card's content remains; null
     * parts count as empty strings.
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

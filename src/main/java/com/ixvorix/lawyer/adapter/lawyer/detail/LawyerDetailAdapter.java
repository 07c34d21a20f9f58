/*
 * Binds a lawyer's detail page as a multi-type list. Each LawyerDetail row is drawn, by its view
 * type in convert, as an introduction card (1), an evaluation card (2) or an answered-questions
 * card (3). The introduction and evaluation cards each host a horizontal nested list, set up by
 * setCaseAdapter or setCommentAdapter, whose one-time setup is guarded so that a rebind only swaps
 * the data. Child clicks on several views are registered with the base adapter for the host screen
 * to handle. The comment footer opens the full comment list with the id given to setLawyerId, read
 * only when the footer is clicked.
 */
package com.ixvorix.lawyer.adapter.lawyer.detail;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.recycler.MRecyclerView;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.lawyer.data.cases.LawyerCaseHorizonAdapter;
import com.ixvorix.lawyer.adapter.lawyer.data.comment.LawyerCommentHorizonAdapter;
import com.ixvorix.lawyer.common.decoration.HorizonItemDecoration;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerDetail;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;
import com.ixvorix.lawyer.ui.activity.user.lawyers.LawyerCommentListActivity;
import com.ixvorix.lawyer.ui.widget.textview.EvaluateKeywordsTextView;
import com.ixvorix.lawyer.ui.widget.textview.LawyerDetailFieldTextView;
import com.ixvorix.lawyer.ui.widget.textview.PlatformGuaranteedTextView;
import com.ixvorix.lawyer.utils.RecyclerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the item click listener of both nested horizontal adapters; it is attached to
 * each of them once, when that adapter has no listener yet.
 */
public class LawyerDetailAdapter extends BaseMultiItemQuickRCVAdapter<LawyerDetail, LawyerDetailAdapter.HomePageViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * One builder shared by every appendBuild call; its contents are cleared and rebuilt on each
     * call, so it holds only the last text set.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Resolved once from resources in the constructor; setLawyerInfo shows these three labels, in
     * this order, on every introduction card.
     */
    private final String[] platformGuaranteed;
    /**
     * Stays null until setLawyerId is called; the comment footer reads it only when clicked, so
     * setting it after binding still takes effect.
     */
    private String mLawyerId;
    /**
     * 30dp converted to pixels once; used as the right padding of the empty view in both nested
     * lists.
     */
    private final int mEmptyPadding;
    /**
     * 60dp converted to pixels once; forced as the width of the comment list's footer.
     */
    private final int mCheckMoreFooterWidth;

    public LawyerDetailAdapter(Context mContext, List<LawyerDetail> datas) {
        super(datas);
        this.mContext = mContext;
        platformGuaranteed = new String[]{
                this.mContext.getString(R.string.text_guaranteed1),
                this.mContext.getString(R.string.text_guaranteed2),
                this.mContext.getString(R.string.text_guaranteed3)};
        mCheckMoreFooterWidth = ScreenSizeUtils.dp2px(mContext, 60);
        mEmptyPadding = ScreenSizeUtils.dp2px(this.mContext, 30);

        // convert switches on these same three numbers, so a new row type needs both a layout
        // registered here and a case there.
        addItemType(1, R.layout.item_lawyer_detail_introduce);
        addItemType(2, R.layout.item_lawyer_detail_evaluate);
        addItemType(3, R.layout.item_lawyer_detail_question);
    }

    @Override
    protected void convert(HomePageViewHolder helper, LawyerDetail item) {
        // A view type other than 1, 2 or 3 matches no case and is left unbound.
        switch (helper.getItemViewType()) {
            case 1: {
                setLawyerInfo(helper, item);
                setCaseAdapter((MRecyclerView) helper.getView(R.id.rcv_lydtl_case), helper.mCaseHorizonAdapter,
                        item.getLawyerCase());
            }
            break;

            case 2: {
//                评价
                setEvaluateInfo(helper, item);
            }
            break;

            case 3: {
//                已为您解答
                appendBuild((TextView) helper.getView(R.id.tv_lawyer_detail_answer_num),
                        StringUtils.getNullEmptyConvertZero(item.getTakeOrderNum()), "次");

                // With setGone, true shows a view and false hides it: when question data exists
                // the placeholder is hidden and the question and its time are shown, otherwise the
                // reverse.
                if (item.getQuesData() != null) {
                    helper.setGone(R.id.tv_lawyer_detail_no_answer, false);
                    helper.setGone(R.id.tv_lawyer_detail_answer_ques, true);
                    helper.setGone(R.id.tv_lawyer_detail_answer_time, true);
                    helper.setText(R.id.tv_lawyer_detail_answer_ques, item.getQuesData().getContent());
                    helper.setText(R.id.tv_lawyer_detail_answer_time, item.getQuesData().getCreatetime());
                } else {
                    helper.setGone(R.id.tv_lawyer_detail_no_answer, true);
                    helper.setGone(R.id.tv_lawyer_detail_answer_ques, false);
                    helper.setGone(R.id.tv_lawyer_detail_answer_time, false);
                }
                // Clicks on the count are reported through the base adapter's child-click handling
                // rather than handled here.
                helper.addOnClickListener(R.id.tv_lawyer_detail_answer_num);
            }
            break;
        }
    }

    /**
     * Clears spans and text, then appends each part in order, with a null part adding nothing;
     * appendBuild(tv, "3", null, "次") sets "3次", and a null array sets empty text.
     */
    private void appendBuild(TextView usage, String... objects) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (objects != null) {
            for (String object : objects) {
                mBuilder.append(object == null ? "" : object);
            }
        }

        usage.setText(mBuilder);
    }

    private void setLawyerInfo(HomePageViewHolder viewHolder, LawyerDetail item) {
        viewHolder.addOnClickListener(R.id.ll_lydtl_guaranteed);
//        平台保障
        AutoLineFeedLayout guaranteed = viewHolder.getView(R.id.ll_lydtl_guaranteed_info);
        // Recycled views keep their old children, so clearing first stops each rebind from adding
        // another three guarantee tags.
        guaranteed.removeAllViews();
        for (int i = 0; i < platformGuaranteed.length; i++) {
            PlatformGuaranteedTextView tempTag = new PlatformGuaranteedTextView(mContext);
            tempTag.setText(platformGuaranteed[i]);
            guaranteed.addView(tempTag);
        }
//        标签
        AutoLineFeedLayout fieldAutoLineFeedLayout = viewHolder.getView(R.id.ll_lydtl_field);
        fieldAutoLineFeedLayout.removeAllViews();
        // When CommonUtils.isEmptyList reports the field list as empty, the layout stays empty
        // after the clear above.
        if (!CommonUtils.isEmptyList(item.getFieldname())) {
            for (FieldEntity field : item.getFieldname()) {
                LawyerDetailFieldTextView tempTag = new LawyerDetailFieldTextView(mContext);
                tempTag.setText(field.getValue());
                fieldAutoLineFeedLayout.addView(tempTag);
            }
        }
//        介绍
        ArrowExpandLayout introduceArrowLayout = viewHolder.getView(R.id.ll_lydtl_introduce);
        // The full introduction text is handed to the expandable layout, which manages its own
        // expanded or collapsed display.
        introduceArrowLayout.setExpandText(item.getIntroduction());
//                擅长
        viewHolder.setText(R.id.tv_lyftl_good_at, String.format(getString(R.string.text_format_best_at),
                StringUtils.getNullEmptyConvert__(item.getAdept())));
//                执业机构
        viewHolder.setText(R.id.tv_lyftl_work_office, item.getInstitution());
//                所在地
        viewHolder.setText(R.id.tv_lyftl_address, String.format(getString(R.string.text_format_area_colon),
                StringUtils.getNullEmptyConvert__(item.getAddress())));

        // Clicks on the case section go to the base adapter's child-click handling.
        viewHolder.addOnClickListener(R.id.ll_lydtl_case);
    }

    private void setEvaluateInfo(HomePageViewHolder viewHolder, LawyerDetail item) {
        // The total comment count goes through getNullEmptyConvertZero before being placed into
        // the format string.
        viewHolder.setText(R.id.tv_lydtl_evaluate_num, String.format(getString(R.string.text_format_comments_num),
                StringUtils.getNullEmptyConvertZero(item.getAllComemntCount())));

        AutoLineFeedLayout keywordsLayout = (AutoLineFeedLayout) viewHolder.getView(R.id.ll_lydtl_evaluate_keywords);
        // Cleared on every bind so keyword tags do not pile up on a recycled view.
        keywordsLayout.removeAllViews();
//                标签
        for (int i = 0; i < 3; i++) {
            String field = "专业负责";
            switch (i) {
                case 0:
                    field = "专业负责";
                    break;
                case 1:
                    field = "解答耐心";
                    break;
                case 2:
                    field = "说理透彻";
                    break;
            }
            EvaluateKeywordsTextView tempTag = new EvaluateKeywordsTextView(mContext);
            tempTag.setText(field);
            keywordsLayout.addView(tempTag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ScreenSizeUtils.dp2px(mContext, 20)));
        }
        viewHolder.addOnClickListener(R.id.tv_lydtl_evaluate_num);

        setCommentAdapter((MRecyclerView) viewHolder.getView(R.id.rcv_lydtl_evaluate), viewHolder.mCommentHorizonAdapter,
                item.getCommentList());

    }

    /**
     * Prepares the horizontal case list; each setup step runs only when not yet done, so binding
     * the same view again changes only the data.
     */
    private void setCaseAdapter(MRecyclerView rcvGoldLawyer, LawyerCaseHorizonAdapter caseAdapter,
                                List<LawyerCaseJson.LawyerCaseList> datas) {
        // Keeps the inner horizontal list out of nested scrolling with the outer page.
        if (rcvGoldLawyer.isNestedScrollingEnabled()) {
            rcvGoldLawyer.setNestedScrollingEnabled(false);
        }
        if (rcvGoldLawyer.isFocusableInTouchMode()) {
            rcvGoldLawyer.setFocusableInTouchMode(false);
        }
        // A layout manager and a decoration are added only when missing; adding a decoration on
        // every bind would stack the left spacing.
        if (rcvGoldLawyer.getLayoutManager() == null) {
            rcvGoldLawyer.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(mContext));
        }
        if (rcvGoldLawyer.getItemDecorationCount() == 0) {
            rcvGoldLawyer.addItemDecoration(HorizonItemDecoration.getItemLeftLimitPosDPDecoration(0, 0, 30));
        }
        // With no adapter given a new one is built from the list; otherwise the given adapter's
        // data is cleared and refilled.
        if (caseAdapter == null) {
            caseAdapter = new LawyerCaseHorizonAdapter(mContext, datas);
        } else {
            caseAdapter.getData().clear();
            // A null list is swapped for an empty one, so the adapter always gets a non-null list
            // and shows its empty view.
            caseAdapter.addData(datas == null ? new ArrayList<LawyerCaseJson.LawyerCaseList>() : datas);
        }
        // A null RecyclerView means this adapter is not yet attached, so the empty view, the
        // binding and the padding happen once per adapter.
        if (caseAdapter.getRecyclerView() == null) {
//                    空视图
            caseAdapter.setCenterEmpty(LayoutInflater.from(mContext), rcvGoldLawyer);
            caseAdapter.setEmptyIcon(0);
            caseAdapter.setEmptyText(R.string.text_empty_lawyer_case);
            caseAdapter.bindToRecyclerView(rcvGoldLawyer);
            caseAdapter.getEmptyView().setPadding(0, 0, mEmptyPadding, 0);
        }
        if (caseAdapter.getOnItemClickListener() == null) {
            caseAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Same guarded setup as setCaseAdapter for the comment list, plus a "more" footer that is
     * built and wired once.
     */
    private void setCommentAdapter(MRecyclerView rcvEvaluate, LawyerCommentHorizonAdapter commentAdapter,
                                   List<CommentJson.CommentList> datas) {
        if (rcvEvaluate.isNestedScrollingEnabled()) {
            rcvEvaluate.setNestedScrollingEnabled(false);
        }
        if (rcvEvaluate.isFocusableInTouchMode()) {
            rcvEvaluate.setFocusableInTouchMode(false);
        }
        if (rcvEvaluate.getLayoutManager() == null) {
            rcvEvaluate.setLayoutManager(RecyclerUtils.getHorizontalLinearLayout(mContext));
        }
        if (rcvEvaluate.getItemDecorationCount() == 0) {
            rcvEvaluate.addItemDecoration(HorizonItemDecoration.getItemLeftLimitPosDPDecoration(0, 0, 30));
        }
        if (commentAdapter == null) {
            commentAdapter = new LawyerCommentHorizonAdapter(mContext, datas);
        } else {
            commentAdapter.getData().clear();
            // A null list is swapped for an empty one, as in setCaseAdapter.
            commentAdapter.addData(datas == null ? new ArrayList<CommentJson.CommentList>() : datas);
        }
        if (commentAdapter.getRecyclerView() == null) {
//                    空视图
            commentAdapter.setCenterEmpty(LayoutInflater.from(mContext), rcvEvaluate);
            commentAdapter.setEmptyIcon(0);
            commentAdapter.setEmptyText(R.string.text_empty_comment);
            commentAdapter.bindToRecyclerView(rcvEvaluate);
            // Inflates against the list's parent so the footer gets layout params, without
            // attaching it; the base adapter adds it to its footer layout.
            commentAdapter.addFooterView(LayoutInflater.from(mContext)
                    .inflate(R.layout.footer_lawyer_comment_horizon, (ViewGroup) commentAdapter.getRecyclerView().getParent(), false));
            // The width is set after addFooterView, once the footer layout exists, fixing it at
            // 60dp.
            commentAdapter.getFooterLayout().getLayoutParams().width = mCheckMoreFooterWidth;

            commentAdapter.getEmptyView().setPadding(0, 0, mEmptyPadding, 0);

            commentAdapter.getFooterLayout().findViewById(R.id.tv_lydtl_comment_more)
                    .setOnClickListener(new CheckDoubleClickListener() {
                        @Override
                        public void onCheckDoubleClick(View v) {
                            Intent intent = new Intent(mContext, LawyerCommentListActivity.class);
                            // mLawyerId is read at click time, so the extra carries whatever id
                            // was last set, or null if none was.
                            intent.putExtra("keyLawyerId", mLawyerId);
                            mContext.startActivity(intent);
                        }
                    });
        }
        if (commentAdapter.getOnItemClickListener() == null) {
            commentAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * Stores the id used by the comment footer; it can be called before or after the list is
     * bound.
     */
    public void setLawyerId(String mLawyerId) {
        this.mLawyerId = mLawyerId;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Holder with a slot for each nested horizontal adapter; convert passes these slots to
     * setCaseAdapter and setCommentAdapter.
     */
    static class HomePageViewHolder extends BaseViewHolder {
        LawyerCaseHorizonAdapter mCaseHorizonAdapter;
        LawyerCommentHorizonAdapter mCommentHorizonAdapter;

        public HomePageViewHolder(View view) {
            super(view);
        }
    }
}

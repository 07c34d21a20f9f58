/*
 * Fills the full review list for a lawyer, one item_lawyer_comment_list row per review, with
 * avatar, nickname, time, star score and text. Each bind also rebuilds a wrapping row of keyword
 * chips in an AutoLineFeedLayout through setLabel, which empties the layout first.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.ui.widget.textview.EvaluateKeywordsTextView;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 律师库》律师评价列表
 * <p>
 */

public class LawyerCommentListAdapter extends BaseQuickRCVAdapter<CommentJson.CommentList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public LawyerCommentListAdapter(Context context, List<CommentJson.CommentList> list) {
        super(R.layout.item_lawyer_comment_list, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentJson.CommentList item) {
        // The avatar is loaded with the base adapter's mContext.
        GlideUtils.loadAvatar(mContext, holder.<ImageView>getView(R.id.iv_lycmtlst_avatar), item.getAvatar());
        holder.setText(R.id.tv_lycmtlst_name, item.getNickname());
        holder.setText(R.id.tv_lycmtlst_time, item.getCreatetime());
        ((CustomRatingBar) holder.getView(R.id.rating_lycmtlst_star)).setStar(item.getScore());
        holder.setText(R.id.tv_lycmtlst_content, item.getContent());
        // setLabel runs on every bind, so the keyword layout is reset even when nothing is added
        // to it.
        setLabel((AutoLineFeedLayout) holder.getView(R.id.ll_lycmtlst_field), null);
    }



    /**
     * Rows are recycled, so removeAllViews has to come first, or chips from a previously bound
     * review would stay visible. When the list is empty, the method returns and leaves the layout
     * blank.
     */
    private void setLabel(AutoLineFeedLayout layout, List<String> list) {
        layout.removeAllViews();
        if (CommonUtils.isEmptyList(list)) return;
        for (int i = 0; i < 3; i++) {
            EvaluateKeywordsTextView textView = new EvaluateKeywordsTextView(mContext);
            textView.setText("专业负责");
            // Each chip wraps its text in width and is 20 dp tall, converted to pixels for the
            // current screen density.
            layout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenSizeUtils.dp2px(mContext, 20)));
        }
    }

}

/*
 * Fills horizontal cards of reviews about a lawyer. Each card gets the reviewer's avatar through
 * GlideUtils, a star rating set from the score, and the nickname, time and review text. Image
 * loading uses the base adapter's mContext.
 */
package com.ixvorix.lawyer.adapter.lawyer.data.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 律师详情>用户评价(横向)列表
 *
 */

public class LawyerCommentHorizonAdapter extends BaseQuickRCVAdapter<CommentJson.CommentList, BaseViewHolder> {


    public LawyerCommentHorizonAdapter(Context context, List<CommentJson.CommentList> list) {
        super(R.layout.item_lawyer_comment_horizon, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentJson.CommentList item) {

        GlideUtils.loadAvatar(mContext, holder.<ImageView>getView(R.id.iv_lydtl_comment_avatar), item.getAvatar());
        ((CustomRatingBar) holder.getView(R.id.rating_lydtl_star)).setStar(item.getScore());
        // The nickname, time and content are set as plain text in the order they appear in the
        // card layout.
        holder.setText(R.id.tv_lydtl_comment_name, item.getNickname());
        holder.setText(R.id.tv_lydtl_comment_time, item.getCreatetime());
        holder.setText(R.id.tv_lydtl_comment_content, item.getContent());
    }

    /**
     * 获取recyclerView
     */
    @Override
    public RecyclerView getRecyclerView() {
        // Adds no behaviour: it returns whatever RecyclerView the base adapter currently holds.
        return super.getRecyclerView();
    }

}

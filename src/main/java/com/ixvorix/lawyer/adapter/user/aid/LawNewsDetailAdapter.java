/*
 * Fills the comment rows under a news article: each NewsCommentJson.NewsCommentList entry supplies
 * an avatar, nickname, comment time and comment text for an item_law_news_comments row.
 */
package com.ixvorix.lawyer.adapter.user.aid;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.news.NewsCommentJson;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class LawNewsDetailAdapter extends BaseQuickRCVAdapter<NewsCommentJson.NewsCommentList, BaseViewHolder> {
    public LawNewsDetailAdapter(List<NewsCommentJson.NewsCommentList> data) {
        super(R.layout.item_law_news_comments, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsCommentJson.NewsCommentList newsCommentList) {
        // The raw avatar value goes through StringUtilsEx.getImageUrl first, and that result is
        // what GlideUtils.loadAvatar loads into the avatar view; the other adapters here pass
        // avatar values unchanged.
        GlideUtils.loadAvatar(mContext, (ImageView) baseViewHolder.getView(R.id.iv_law_news_comments_avatar), StringUtilsEx.getImageUrl(newsCommentList.getAvatar()));
        baseViewHolder.setText(R.id.tv_law_news_comments_name, newsCommentList.getNickname());
        baseViewHolder.setText(R.id.tv_law_news_comments_time, newsCommentList.getComment_time());
        baseViewHolder.setText(R.id.tv_law_news_comments_content, newsCommentList.getComment());
    }

}

/*
 * Renders news rows in item_law_news, where each NewsJson.NewsList entry supplies a thumbnail
 * loaded through GlideUtils as a rectangle image, plus its title, creation time and source text.
 */
package com.ixvorix.lawyer.adapter.user.aid;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.news.NewsJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class LawNewsAdapter extends BaseQuickRCVAdapter<NewsJson.NewsList, BaseViewHolder> {

    public LawNewsAdapter(List<NewsJson.NewsList> data) {
        super(R.layout.item_law_news, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsJson.NewsList newsList) {
        // The thumb value goes to GlideUtils as it is, with no URL conversion, unlike the comment
        // avatars in LawNewsDetailAdapter.
        GlideUtils.loadRectangleImage(mContext, (ImageView) baseViewHolder.getView(R.id.iv_law_news_cover), newsList.getThumb());
        baseViewHolder.setText(R.id.tv_law_news_title, newsList.getTitle());
        baseViewHolder.setText(R.id.tv_law_news_time, newsList.getCreate_time());
        baseViewHolder.setText(R.id.tv_law_news_author, newsList.getSource());
    }

}

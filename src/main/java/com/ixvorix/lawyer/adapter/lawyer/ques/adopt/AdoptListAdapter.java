/*
 * Binds each question entry to a list row, with the avatar loaded through GlideUtils, plain text
 * for name, time, content and field, and a reply-count line. appendBuild assembles that line in
 * one builder that the adapter keeps and reuses for every bound row.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.adopt;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class AdoptListAdapter extends BaseQuickRCVAdapter<QuesJson.QuesList, BaseViewHolder> {

    /**
     * One builder is shared by all rows, so appendBuild must empty it before each use.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public AdoptListAdapter(Context context, List<QuesJson.QuesList> list) {
        super(R.layout.item_adopt_list, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuesJson.QuesList data) {
        GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_adopt_list_avatar), data.getAvatar());
        holder.setText(R.id.tv_adopt_list_name, data.getNickname());
        holder.setText(R.id.tv_adopt_list_time, data.getCreatetime());
        holder.setText(R.id.tv_adopt_list_content, data.getContent());
        holder.setText(R.id.tv_adopt_list_field, data.getField_value());
        // The count goes through getNullEmptyConvertZero and sits between the two literal parts.
        // An answer number of "3" yields the prefix, then 3, then ")".
        appendBuild((TextView) holder.getView(R.id.tv_adopt_list_reply_num), "已回复(",
                StringUtils.getNullEmptyConvertZero(data.getAnswer_nu()), ")");
    }

    private void appendBuild(TextView tv, String... arg) {
        // Both spans and text are removed so nothing from the previously bound row carries over. A
        // null part is appended as empty text, and a null varargs array leaves the view showing
        // empty text.
        mBuilder.clearSpans();
        mBuilder.clear();
        if (arg != null) {
            for (String str : arg) {
                mBuilder.append(str == null ? "" : str);
            }
        }
        tv.setText(mBuilder);
    }
}

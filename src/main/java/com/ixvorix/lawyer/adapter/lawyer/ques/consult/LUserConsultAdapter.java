/*
 * Binds each consult order to a row with avatar, nickname, optional VIP, urgent and adopted marks,
 * a reward line shown only for one pay type, time, field name, content and reply count. One
 * adapter-wide VIP flag drives the same mark on every row. Text lines are built by appendBuild in
 * a single reused builder.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.consult;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class LUserConsultAdapter extends BaseQuickRCVAdapter<ConsultOrderJson.ConsultOrderList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * This flag is false until setUserVip is called. Rows already bound keep the old value until
     * they are rebound.
     */
    private boolean isUserVip;

    public LUserConsultAdapter(List<ConsultOrderJson.ConsultOrderList> list) {
        super(R.layout.item_l_u_consult, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultOrderJson.ConsultOrderList data) {
        GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_l_u_consult_avatar), data.getAvatar());
        holder.setText(R.id.tv_l_u_consult_nickname, data.getNickname());
        holder.setGone(R.id.tv_l_u_consult_v_logo, isUserVip);

        // The urgent flag is true whenever urgent_orderid is non-empty.
        holder.setGone(R.id.iv_l_u_consult_urgent, !StringUtils.isEmpty(data.getUrgent_orderid()));

        // When paytype is not "1", only visibility changes, and the reward text keeps whatever an
        // earlier binding of this view wrote.
        if ("1".equals(data.getPaytype())) {
            holder.setVisible(R.id.tv_l_u_consult_reward, true);
            appendBuild((TextView) holder.getView(R.id.tv_l_u_consult_reward), "悬赏¥",
                    StringUtils.getNullEmptyConvert__(data.getMoney()));
        } else {
            holder.setVisible(R.id.tv_l_u_consult_reward, false);
        }

        holder.setText(R.id.tv_l_u_consult_time, data.getCreatetime());
        holder.setText(R.id.tv_l_u_consult_field, data.getField_name());
        holder.setText(R.id.tv_l_u_consult_content, data.getContent());
        appendBuild((TextView) holder.getView(R.id.tv_l_u_consult_answer_num), "已回复(",
                StringUtils.getNullEmptyConvertZero(data.getAnswer_nu()), ")");

        // The adopt mark's flag is true when status is anything other than "1", including null.
        holder.setGone(R.id.iv_l_u_consult_adopt, !"1".equals(data.getStatus()));
    }

    private void appendBuild(TextView tv, String... arg) {
        // Spans and text are cleared first so one row's parts never join the previous row's. A
        // null part counts as empty.
        mBuilder.clearSpans();
        mBuilder.clear();
        if (arg != null) {
            for (String str : arg) {
                mBuilder.append(str == null ? "" : str);
            }
        }
        tv.setText(mBuilder);
    }

    public void setUserVip(boolean userVip) {
        isUserVip = userVip;
    }
}

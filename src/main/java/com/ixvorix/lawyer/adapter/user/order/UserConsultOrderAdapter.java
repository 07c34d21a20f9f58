/*
 * Binds the user's consult orders. Each row shows the avatar, name, time, field and content. An
 * urgent icon appears when an urgent order id is present, and a reward label appears only for pay
 * type "1". The reply count and seal are also set. Prefixed texts are assembled by appendBuild on
 * one reused builder.
 */
package com.ixvorix.lawyer.adapter.user.order;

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

/**
 * 文件描述：【用户】个人中心-订单管理-展示咨询订单
 */
public class UserConsultOrderAdapter extends BaseQuickRCVAdapter<ConsultOrderJson.ConsultOrderList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public UserConsultOrderAdapter(List<ConsultOrderJson.ConsultOrderList> data) {
        super(R.layout.item_user_consult_order, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultOrderJson.ConsultOrderList item) {
        GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_u_consult_order_avatar), item.getAvatar());
        holder.setText(R.id.tv_u_consult_order_name, item.getNickname());
        // The urgent icon is made visible only when urgent_orderid is non-empty, and is removed
        // from layout otherwise.
        holder.setGone(R.id.iv_u_consult_order_urgent, !StringUtils.isEmpty(item.getUrgent_orderid()));
        // Both branches set visibility, because recycled holders keep whatever state the previous
        // row left. Pay types other than "1" hide the reward with setVisible(false), which keeps
        // its space.
        if ("1".equals(item.getPaytype())) {
            holder.setVisible(R.id.tv_u_consult_order_reward, true);
            appendBuild(holder.getView(R.id.tv_u_consult_order_reward), "悬赏¥", StringUtils.getNullEmptyConvert__(item.getMoney()));
        } else {
            holder.setVisible(R.id.tv_u_consult_order_reward, false);
        }
        holder.setText(R.id.tv_u_consult_order_time, item.getCreatetime());
        holder.setText(R.id.tv_u_consult_order_field, item.getField_name());
        holder.setText(R.id.tv_u_consult_order_content, item.getContent());
        // Builds text such as "已回复(5)". The count passes through
        // StringUtils.getNullEmptyConvertZero first.
        appendBuild(holder.getView(R.id.tv_u_consult_order_reply_num), "已回复(",
                StringUtils.getNullEmptyConvertZero(item.getAnswer_nu()), ")");
        // The seal is shown for every status except "1".
        holder.setGone(R.id.iv_u_consult_order_seal, !"1".equals(item.getStatus()));
    }

    /**
     * Resets the shared builder, then appends each part in order, with null parts as empty
     * strings.
     */
    private void appendBuild(TextView textView, String... arrays) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (arrays != null) {
            for (String array : arrays) {
                mBuilder.append(array == null ? "" : array);
            }
        }
        textView.setText(mBuilder);
    }
}

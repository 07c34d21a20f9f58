/*
 * Binds consult orders that @-mention a lawyer. Each row shows the poster's avatar, name and time,
 * the reward prefixed with "¥", the content, and the mentioned lawyer prefixed with "@". A status
 * of "1" hides the seal image and disables the chat button. The prefixed texts are assembled
 * through appendBuild on one reused builder.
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
 * 文件描述：【用户】-个人中心-订单管理-@我的订单-展示@我的订单
 */
public class UserAtOrderAdapter extends BaseQuickRCVAdapter<ConsultOrderJson.ConsultOrderList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public UserAtOrderAdapter(List<ConsultOrderJson.ConsultOrderList> data) {
        super(R.layout.item_user_at_order, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultOrderJson.ConsultOrderList item) {
        GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_u_at_order_avatar), item.getAvatar());
        holder.setText(R.id.tv_u_at_order_name, item.getNickname());
        // Money goes through StringUtils.getNullEmptyConvert__ before the "¥" prefix is added.
        appendBuild(holder.getView(R.id.tv_u_at_order_reward), "¥", StringUtils.getNullEmptyConvert__(item.getMoney()));
        holder.setText(R.id.tv_u_at_order_time, item.getCreatetime());
        holder.setText(R.id.tv_u_at_order_content, item.getContent());
        appendBuild(holder.getView(R.id.tv_u_at_order_lawyer), "@", StringUtils.getNullEmptyConvert__(item.getLaywername()));
        // setGone shows the view when passed true. So status "1" hides the seal and disables chat,
        // and any other status shows the seal and enables chat.
        holder.setGone(R.id.iv_u_at_order_seal, !"1".equals(item.getStatus()));
        holder.setEnabled(R.id.btn_u_at_order_chat, !"1".equals(item.getStatus()));
        // Registers the chat button so the adapter's child-click listener receives its taps. These
        // can only come while the button is enabled.
        holder.addOnClickListener(R.id.btn_u_at_order_chat);
    }

    /**
     * Clears the shared builder, then appends each part in order, with null parts treated as
     * empty.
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

/*
 * Binds each consult order that mentions a lawyer to a row showing avatar, nickname, reward
 * amount, time, content and an "@" line with the lawyer's name. It also sets a seal image and an
 * action button. The seal follows the status field, while the button follows vip_status and then
 * the current user's id. Reward and lawyer lines are built by appendBuild in one shared builder.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.consult;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.user.consult.ConsultOrderJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class LUserAtConsultAdapter extends BaseQuickRCVAdapter<ConsultOrderJson.ConsultOrderList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public LUserAtConsultAdapter(List<ConsultOrderJson.ConsultOrderList> list) {
        super(R.layout.item_l_u_at_consult, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConsultOrderJson.ConsultOrderList data) {
        GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_l_u_at_consult_avatar), data.getAvatar());
        holder.setText(R.id.tv_l_u_at_consult_nickname, data.getNickname());
        // The amount goes through getNullEmptyConvert__ and is placed after the literal prefix as
        // plain text with no spans.
        appendBuild((TextView) holder.getView(R.id.tv_l_u_at_consult_money), "悬赏¥",
                StringUtils.getNullEmptyConvert__(data.getMoney()));
        holder.setText(R.id.tv_l_u_at_consult_time, data.getCreatetime());
        holder.setText(R.id.tv_l_u_at_consult_content, data.getContent());
        appendBuild((TextView) holder.getView(R.id.tv_l_u_at_consult_lawyer), "@",
                StringUtils.getNullEmptyConvert__(data.getLaywername()));

        // The seal's flag is true only when status, not vip_status, differs from "1".
        holder.setGone(R.id.iv_l_u_at_consult_seal, !"1".equals(data.getStatus()));
        // Order matters: vip_status "1" gives an enabled grab button even when laywerid matches
        // the signed-in user. Only a non-"1" row whose laywerid equals the global user id gets the
        // enabled chat button, and any other row gets a disabled grab button.
        if ("1".equals(data.getVip_status())) {
            holder.setText(R.id.btn_l_u_at_consult_now, R.string.text_grab_now);
            holder.setEnabled(R.id.btn_l_u_at_consult_now, true);
        } else if (UserInfoSingleton.getInstance().getGlobalUserId().equals(data.getLaywerid())) {
            holder.setText(R.id.btn_l_u_at_consult_now, R.string.text_chat_now);
            holder.setEnabled(R.id.btn_l_u_at_consult_now, true);
        } else {
            holder.setText(R.id.btn_l_u_at_consult_now, R.string.text_grab_now);
            holder.setEnabled(R.id.btn_l_u_at_consult_now, false);
        }
        // The click is only registered here; the host's child-click listener decides what happens.
        holder.addOnClickListener(R.id.btn_l_u_at_consult_now);
    }

    private void appendBuild(TextView tv, String... arg) {
        // Resetting spans and text stops the prior row's content from leaking in. Null parts
        // become empty text.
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

/*
 * Binds grab-at question items to list rows: avatar, nickname, "¥" amount, content, the "@" lawyer
 * name and time. The seal appears and the button changes according to vip_status and to whether
 * the signed-in user is the item's lawyer. Money and lawyer texts go through appendBuild, which
 * reuses one shared builder. Each bind registers the button for child clicks.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.home;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.lawyer.ques.GrabAtQuesJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class GrabAtQuesAdapter extends BaseQuickRCVAdapter<GrabAtQuesJson.GrabAtQuesList, BaseViewHolder> {

    /**
     * Shared by every row; it is emptied at the start of each appendBuild call.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private final int sp20;
    private int end;

    public GrabAtQuesAdapter(Context context, List<GrabAtQuesJson.GrabAtQuesList> data) {
        super(R.layout.item_grab_at_ques, data);
        sp20 = ScreenSizeUtils.sp2Px(context, 20);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrabAtQuesJson.GrabAtQuesList item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_grab_at_ques_avatar), item.getAvatar());
        helper.setText(R.id.tv_grab_at_ques_nickname, item.getNickname());
        // A null money yields just "¥", since appendBuild turns null pieces into "".
        appendBuild((TextView) helper.getView(R.id.tv_grab_at_ques_money), "¥", item.getMoney());
        helper.setText(R.id.tv_grab_at_ques_content, item.getContent());
        // The name passes through getNullEmptyConvert__ before the "@" is prefixed.
        appendBuild((TextView) helper.getView(R.id.tv_grab_at_ques_lawyer), "@", StringUtils.getNullEmptyConvert__(item.getLaywername()));
        helper.setText(R.id.tv_grab_at_ques_time, item.getCreatetime());
        // The seal is visible only when vip_status is not "1", which is the same condition that
        // leads into the else branch below.
        helper.setGone(R.id.iv_grab_ques_seal, !"1".equals(item.getVip_status()));
        if ("1".equals(item.getVip_status())) {
            helper.setText(R.id.btn_grab_at_ques_now, R.string.text_grab_now);
            helper.setEnabled(R.id.btn_grab_at_ques_now, true);
        } else {
            // The signed-in user's id from UserInfoSingleton is compared with the item's lawyer
            // id. A match enables a chat button; otherwise the grab button is shown disabled.
            if (UserInfoSingleton.getInstance().getGlobalUserId().equals(item.getLaywerid())) {
                helper.setText(R.id.btn_grab_at_ques_now, R.string.text_chat_now);
                helper.setEnabled(R.id.btn_grab_at_ques_now, true);
            } else {
                helper.setText(R.id.btn_grab_at_ques_now, R.string.text_grab_now);
                helper.setEnabled(R.id.btn_grab_at_ques_now, false);
            }
        }
        helper.addOnClickListener(R.id.btn_grab_at_ques_now);
    }

    /**
     * Concatenates the pieces into the cleared shared builder, with null pieces appended as "".
     */
    private void appendBuild(TextView textView, String... text) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (null != text) {
            for (String s : text) {
                mBuilder.append(null == s ? "" : s);
            }
        }
        textView.setText(mBuilder);
    }

}

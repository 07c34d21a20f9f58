/*
 * Binds cooperation question items to rows of a RecyclerView list: avatar through GlideUtils,
 * nickname, amount with a "¥" prefix, field, description, city and time. The label, enabled state
 * and seal image of the single action button are chosen from the item's type and state strings.
 * Type "2" gets an answer-style button, and every other type gets an enlist-style one. Each bind
 * registers the button for child clicks, so the host handles taps through the adapter's child
 * click listener. appendBuild reuses one builder for every row.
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
import com.ixvorix.lawyer.entity.lawyer.info.CooperationQuesJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class CooperationQuesAdapter extends BaseQuickRCVAdapter<CooperationQuesJson.CooperationQuesData, BaseViewHolder> {

    /**
     * One builder is shared by all rows; appendBuild empties it before each use, so text from an
     * earlier row cannot leak into the next.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private final int sp20;
    private int end;

    /**
     * sp20 holds 20sp converted to pixels for the given context.
     */
    public CooperationQuesAdapter(Context context, List<CooperationQuesJson.CooperationQuesData> data) {
        super(R.layout.item_cooperation_ques, data);
        sp20 = ScreenSizeUtils.sp2Px(context, 20);
    }

    @Override
    protected void convert(BaseViewHolder helper, CooperationQuesJson.CooperationQuesData item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_cooperation_ques_avatar), item.getAvatar());
        helper.setText(R.id.tv_cooperation_ques_nickname, item.getNickname());
        // The empty case writes "" explicitly, because a recycled row would otherwise still show
        // the previous item's amount. For example, money "150" shows "¥150".
        if (!StringUtils.isEmpty(item.getMoney())) {
            appendBuild((TextView) helper.getView(R.id.tv_cooperation_ques_money), "¥", item.getMoney());
        } else {
            helper.setText(R.id.tv_cooperation_ques_money, "");
        }
        helper.setText(R.id.tv_cooperation_ques_field, item.getTypename());
        helper.setText(R.id.tv_cooperation_ques_content, item.getDescription());
        helper.setText(R.id.tv_cooperation_ques_location, item.getCity());
        helper.setText(R.id.tv_cooperation_ques_time, item.getCreatetime());
        // Every branch below sets both the button's enabled state and the seal's visibility, so no
        // state from a recycled row survives. For type "2", states "1" and "2" disable the button
        // and show the finished or answered seal, and any other state enables it with no seal.
        if ("2".equals(item.getType())) {
            helper.setText(R.id.btn_cooperation_ques_enlist, R.string.text_answer);
            if ("1".equals(item.getState())) {
                helper.setEnabled(R.id.btn_cooperation_ques_enlist, false);
                // setGone(id, true) makes the view visible and false sets it to GONE, so true here
                // shows the seal.
                helper.setGone(R.id.iv_cooperation_ques_seal, true);
                helper.setImageResource(R.id.iv_cooperation_ques_seal, R.mipmap.icon_seal_finished);
            } else if ("2".equals(item.getState())) {
                helper.setEnabled(R.id.btn_cooperation_ques_enlist, false);
                helper.setGone(R.id.iv_cooperation_ques_seal, true);
                helper.setImageResource(R.id.iv_cooperation_ques_seal, R.mipmap.icon_seal_answered);
            } else {
                helper.setEnabled(R.id.btn_cooperation_ques_enlist, true);
                helper.setGone(R.id.iv_cooperation_ques_seal, false);
            }
        } else {
            // For non-"2" types: state "0" is open for enlisting; state "2" stays enabled only
            // while issend is "0", otherwise showing the enlisted seal; state "3" shows the
            // in-cooperation label, disabled and without a seal; any other state, including null,
            // shows the finished seal.
            if ("0".equals(item.getState())) {
                helper.setText(R.id.btn_cooperation_ques_enlist, R.string.text_enlist);
                helper.setEnabled(R.id.btn_cooperation_ques_enlist, true);
                helper.setGone(R.id.iv_cooperation_ques_seal, false);
            } else if ("2".equals(item.getState())) {
                helper.setText(R.id.btn_cooperation_ques_enlist, R.string.text_enlist);
                if ("0".equals(item.getIssend())) {
                    helper.setEnabled(R.id.btn_cooperation_ques_enlist, true);
                    helper.setGone(R.id.iv_cooperation_ques_seal, false);
                } else {
                    helper.setEnabled(R.id.btn_cooperation_ques_enlist, false);
                    helper.setGone(R.id.iv_cooperation_ques_seal, true);
                    helper.setImageResource(R.id.iv_cooperation_ques_seal, R.mipmap.icon_seal_enlisted);
                }
            } else if ("3".equals(item.getState())) {
                helper.setText(R.id.btn_cooperation_ques_enlist, R.string.text_in_cooperation);
                helper.setEnabled(R.id.btn_cooperation_ques_enlist, false);
                helper.setGone(R.id.iv_cooperation_ques_seal, false);
            } else {
                helper.setText(R.id.btn_cooperation_ques_enlist, R.string.text_enlist);
                helper.setEnabled(R.id.btn_cooperation_ques_enlist, false);
                helper.setGone(R.id.iv_cooperation_ques_seal, true);
                helper.setImageResource(R.id.iv_cooperation_ques_seal, R.mipmap.icon_seal_finished);
            }
        }
        // Registered on every bind so that the host's child click listener receives taps on this
        // button.
        helper.addOnClickListener(R.id.btn_cooperation_ques_enlist);
    }

    /**
     * Concatenates the pieces in order, turning null pieces into "" and a null array into empty
     * text. For example, ("¥", null) gives "¥".
     */
    private void appendBuild(TextView textView, String... text) {
        // Both spans and characters are cleared so that nothing from the previous call remains in
        // the shared builder.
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

/*
 * Binds nearby question items to list rows: avatar, VIP logo, nickname, distance, reward, field,
 * content, time, answer count and urgent icon. The single status string drives both the seal's
 * visibility and the answer button's enabled state. Reward and answer-count texts both reuse one
 * builder through setRewardMoney and appendBuild.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.home;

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

/**
 * 【问题】首页Adapter
 */
public class NearbyQuesAdapter extends BaseQuickRCVAdapter<QuesJson.QuesList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public NearbyQuesAdapter(List<QuesJson.QuesList> data) {
        super(R.layout.item_nearby_ques, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuesJson.QuesList item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_nearby_ques_avatar), item.getAvatar());
        // The V logo is visible only when isUserVip is exactly "1".
        helper.setGone(R.id.tv_nearby_ques_v_logo, "1".equals(item.getIsUserVip()));
        helper.setText(R.id.tv_nearby_ques_nickname, item.getNickname());
        helper.setText(R.id.tv_nearby_ques_location, item.getDistance());
        setRewardMoney((TextView) helper.getView(R.id.tv_nearby_ques_money), item.getPaytype(), item.getUrgent_orderid(), item.getMoney());
        helper.setText(R.id.tv_nearby_ques_field, item.getField_value());
        helper.setText(R.id.tv_nearby_ques_content, item.getContent());
        helper.setText(R.id.tv_nearby_ques_time, item.getCreatetime());
        // For example, an answer count of "5" shows "已回复(5)". The count is first passed through
        // getNullEmptyConvertZero.
        appendBuild((TextView) helper.getView(R.id.tv_nearby_ques_answer_num), "已回复(", StringUtils.getNullEmptyConvertZero(item.getAnswer_nu()), ")");
        // The urgent icon shows whenever the urgent order id is non-empty.
        helper.setGone(R.id.iv_nearby_ques_urgent, StringUtils.isEmpty(item.getUrgent_orderid()) ? false : true);
        // Status "1" hides the seal and enables the answer button; any other status shows the seal
        // and disables the button.
        helper.setGone(R.id.iv_nearby_ques_seal, !"1".equals(item.getStatus()));
        helper.setEnabled(R.id.btn_nearby_ques_answer, "1".equals(item.getStatus()));
        helper.addOnClickListener(R.id.btn_nearby_ques_answer);
    }

    /**
     * Shares mBuilder with appendBuild, and each method clears it and hands it to its TextView
     * before returning. Only paytype "1" shows a reward. For example, money "30" shows the
     * text_reward_cny_sign string followed by "30"; otherwise the text is blank.
     */
    private void setRewardMoney(TextView textView, String paytype, String urgentId, String money) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if ("1".equals(paytype)) {
            mBuilder.append(getString(R.string.text_reward_cny_sign));
            mBuilder.append(StringUtils.getNullEmptyConvert__(money));
            mBuilder.length();
            textView.setText(mBuilder);
        } else {
            textView.setText("");
        }
    }

    /**
     * Appends each piece to the cleared builder, with null pieces as "", and sets the joined text.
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

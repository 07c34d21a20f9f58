/*
 * Binds legal-aid question items to list rows: avatar, nickname, "¥" amount, city, type name,
 * detail and time. A seal image is chosen from the status string. No child click listener is
 * registered here.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.home;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.ques.LawAidQuesJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class LawAidQuesAdapter extends BaseQuickRCVAdapter<LawAidQuesJson.LawAidQuesData, BaseViewHolder> {

    /**
     * One builder is reused across rows and cleared inside appendBuild before each use.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public LawAidQuesAdapter(List<LawAidQuesJson.LawAidQuesData> data) {
        super(R.layout.item_law_aid_ques, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LawAidQuesJson.LawAidQuesData item) {
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_law_aid_ques_avatar), item.getAvatar());
        helper.setText(R.id.tv_law_aid_ques_nickname, item.getNickname());
        // For example, money "80" shows "¥80", and null shows "¥".
        appendBuild((TextView) helper.getView(R.id.tv_law_aid_ques_money), "¥", item.getMoney());
        helper.setText(R.id.tv_law_aid_ques_location, item.getCity());
        helper.setText(R.id.tv_law_aid_ques_name, item.getTypename());
        helper.setText(R.id.tv_law_aid_ques_content, item.getDetail());
        helper.setText(R.id.tv_law_aid_ques_time, item.getCreatetime());
        // Status "2" shows the finished seal and "4" the grabbed seal. Status "1", any other value
        // and null hide the seal, and every branch sets visibility so recycled rows stay correct.
        if ("1".equals(item.getStatus())) {
            helper.setGone(R.id.iv_law_aid_ques_seal, false);
        } else if ("2".equals(item.getStatus())) {
            helper.setGone(R.id.iv_law_aid_ques_seal, true);
            helper.setImageResource(R.id.iv_law_aid_ques_seal, R.mipmap.icon_seal_finished);
        } else if ("4".equals(item.getStatus())) {
            helper.setGone(R.id.iv_law_aid_ques_seal, true);
            helper.setImageResource(R.id.iv_law_aid_ques_seal, R.mipmap.icon_seal_grabbed);
        } else {
            helper.setGone(R.id.iv_law_aid_ques_seal, false);
        }
    }

    /**
     * Clears the shared builder, appends each non-null piece (null becomes ""), then sets the
     * result on the TextView.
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

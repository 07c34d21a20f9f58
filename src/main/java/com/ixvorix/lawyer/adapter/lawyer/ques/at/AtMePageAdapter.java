/*
 * Binds each at-me question to a row with avatar, nickname, a reward line, content, relative time,
 * a seal image and an action button. In the reward line the amount alone is bold and larger. The
 * button's label and enabled state depend first on vip_status and then on whether the row's
 * laywerid equals the signed-in user id. One span builder is reused across rows, and end is
 * recomputed on every bind.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.at;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.lawyer.ques.AtMeQuesJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class AtMePageAdapter extends BaseQuickRCVAdapter<AtMeQuesJson.AtMeQuesList, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Holds the pixel size of 20sp, computed once from the constructor's context and used by the
     * size span.
     */
    private final int sp20;
    private int end;

    public AtMePageAdapter(Context context, List<AtMeQuesJson.AtMeQuesList> list) {
        super(R.layout.item_at_me_page, list);
        sp20 = ScreenSizeUtils.sp2Px(context, 20);
    }

    @Override
    protected void convert(BaseViewHolder holder, AtMeQuesJson.AtMeQuesList data) {
        GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_at_me_ques_avatar), data.getAvatar());
        holder.setText(R.id.tv_at_me_ques_nickname, data.getNickname());

        // Clearing spans as well as text keeps the previous row's bold and size spans off the new
        // text.
        mBuilder.clearSpans();
        mBuilder.clear();
        mBuilder.append(getString(R.string.text_reward_cny_sign));
        mBuilder.append(StringUtils.getNullEmptyConvert__(data.getMoney()));
        end = mBuilder.length();
        // Both spans start at offset 2, so they skip the first two characters and cover only the
        // amount, which requires the sign string to be at least two characters long. With a
        // two-character sign and amount "50", end is 4 and characters 2 to 4 are styled.
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new AbsoluteSizeSpan(sp20), 2, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_at_me_ques_money, mBuilder);

        holder.setText(R.id.tv_at_me_ques_content, data.getContent());
        holder.setText(R.id.tv_at_me_ques_time, data.getAgo());

        // The seal's flag is true only when vip_status is not "1".
        holder.setGone(R.id.iv_grab_ques_seal, !"1".equals(data.getVip_status()));
        // vip_status "1" is tested first, so it wins over an id match and always gives an enabled
        // answer button. Otherwise a laywerid equal to the global user id gives an enabled chat
        // button, and every other row gets a disabled answer button.
        if ("1".equals(data.getVip_status())) {
            holder.setText(R.id.btn_at_me_ques_now, R.string.text_answer);
            holder.setEnabled(R.id.btn_at_me_ques_now, true);
        } else if (UserInfoSingleton.getInstance().getGlobalUserId().equals(data.getLaywerid())) {
            holder.setText(R.id.btn_at_me_ques_now, R.string.text_chat_now);
            holder.setEnabled(R.id.btn_at_me_ques_now, true);
        } else {
            holder.setText(R.id.btn_at_me_ques_now, R.string.text_answer);
            holder.setEnabled(R.id.btn_at_me_ques_now, false);
        }
        holder.addOnClickListener(R.id.btn_at_me_ques_now);
    }
}

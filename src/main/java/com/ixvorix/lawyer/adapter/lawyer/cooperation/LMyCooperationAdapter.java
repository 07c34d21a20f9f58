/*
 * Binds a lawyer's cooperation items: avatar, name, optional reward amount, field, description,
 * city, time and a status seal. The reward text is built in one reused SpannableStringBuilder. The
 * seal image depends on the adapter type set through setAdapterType, together with each item's
 * type and state.
 */
package com.ixvorix.lawyer.adapter.lawyer.cooperation;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.lawyer.info.CooperationQuesJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 律师-合作
 */
public class LMyCooperationAdapter extends BaseQuickRCVAdapter<CooperationQuesJson.CooperationQuesData, BaseViewHolder> {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Null until setAdapterType runs, and while null every seal is hidden. It is read at bind
     * time, so it should be set before rows are bound.
     */
    private String mAdapterType;
    private final int sp20;
    /**
     * Only holds the builder length between statements in convert.
     */
    private int end;

    public LMyCooperationAdapter(Context context, List<CooperationQuesJson.CooperationQuesData> list) {
        super(R.layout.item_l_my_cooperation, list);
        sp20 = ScreenSizeUtils.sp2Px(context, 20);
    }

    @Override
    protected void convert(BaseViewHolder holder, CooperationQuesJson.CooperationQuesData item) {

        GlideUtils.loadAvatar(mContext,(ImageView) holder.getView(R.id.iv_l_my_cooperation_avatar), item.getAvatar());
        holder.setText(R.id.tv_l_my_cooperation_nickname, item.getNickname());

        // An empty amount clears the text view, since a recycled view may still hold the previous
        // row's amount.
        if (StringUtils.isEmpty(item.getMoney())) {
            holder.setText(R.id.tv_l_my_cooperation_money, "");
        } else {
            mBuilder.clearSpans();
            mBuilder.clear();
            mBuilder.append(getString(R.string.text_reward_cny_sign));
            mBuilder.append(StringUtils.getNullEmptyConvert__(item.getMoney()));
            end = mBuilder.length();
            // Bold and 20sp start at index 2, so the first two characters keep the default style.
            // If the prefix is two characters and the money is "300", the text is 5 long and
            // indices 2 to 5 cover "300".
            mBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mBuilder.setSpan(new AbsoluteSizeSpan(sp20), 2, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_l_my_cooperation_money, mBuilder);
        }

        holder.setText(R.id.tv_l_my_cooperation_field, item.getTypename());
        holder.setText(R.id.tv_l_my_cooperation_content, item.getDescription());
        holder.setText(R.id.tv_l_my_cooperation_location, item.getCity());
        holder.setText(R.id.tv_l_my_cooperation_time, item.getCreatetime());

        setSealStatus((ImageView) holder.getView(R.id.iv_l_my_cooperation_seal), item.getType(), item.getState());
    }

    /**
     * 设置印章的状态
     *
     * @param iv
     * @param type  主办方，协办方标识
     * @param state 协办方状态
     */
    private void setSealStatus(ImageView iv, String type, String state) {
        // Adapter types other than "1" and "2", including null, fall to the last branch and hide
        // the seal.
        if ("1".equals(mAdapterType)) {
            // Item type "2" shows finished for state "1" and answered for state "2", and hides the
            // seal otherwise. This rule is the same under both adapter types.
            if ("2".equals(type)) {
                if ("1".equals(state)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_seal_finished);
                } else if ("2".equals(state)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_seal_answered);
                } else {
                    iv.setVisibility(View.GONE);
                }
            } else {
                // Under adapter type "1", other item types show only the finished seal, and only
                // for state "1".
                if ("1".equals(state)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_seal_finished);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        } else if ("2".equals(mAdapterType)) {
            if ("2".equals(type)) {
                if ("1".equals(state)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_seal_finished);
                } else if ("2".equals(state)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_seal_answered);
                } else {
                    iv.setVisibility(View.GONE);
                }
            } else {
                // Under adapter type "2", other item types default to finished: state "3" or null
                // gives finished, "0" hides the seal and "2" shows enlisted.
                if ("0".equals(state)) {
                    iv.setVisibility(View.GONE);
                } else if ("2".equals(state)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_seal_enlisted);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.mipmap.icon_seal_finished);
                }
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置适配器类型
     *
     * @param adapterType
     */
    public void setAdapterType(String adapterType) {
        mAdapterType = adapterType;
    }
}

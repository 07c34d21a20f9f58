/*
 * Binds each recommended lawyer row. convert fills in the avatar, name, online marker, years in
 * practice, firm, field tags, consultation count, rating, VIP and gold badges and a
 * position-dependent label, then registers the chat button as a child click. The text helpers
 * share one SpannableStringBuilder and the start and end fields, and each clears spans and text
 * before building, so one field's styling never reaches the next. The label style depends on the
 * row's layout position, so the same lawyer is styled differently if it moves in the list.
 */
package com.ixvorix.lawyer.adapter.user.home;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.ui.widget.textview.FieldTextView;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class URecommendLawyerAdapter extends BaseQuickRCVAdapter<LawyerJson.LawyerList, BaseViewHolder> {
    /**
     * Shared builder for all text in this adapter; each reuse is preceded by clearing its spans
     * and then its text.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int start, end;

    public URecommendLawyerAdapter(List<LawyerJson.LawyerList> data) {
        super(R.layout.item_u_recommend_lawyer, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LawyerJson.LawyerList item) {

        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_u_recommend_l_avatar), item.getAvatar());
        helper.setText(R.id.tv_u_recommend_l_name, item.getNickname());

        // setVisible hides with INVISIBLE, so the online marker keeps its space when isOnline is
        // not "1"; a null value counts as offline.
        helper.setVisible(R.id.tv_u_recommend_l_online, "1".equals(item.getIsOnline()));
        TextView tv_workyears = helper.getView(R.id.iv_u_recommend_l_working_years);
        // Null parts become empty text in appendBuild, so the line always reads as prefix, value,
        // suffix even when the years value is missing.
        appendBuild(tv_workyears, "执业", StringUtils.getNullEmptyConvert__(item.getPractice_years()), "年");

        helper.setText(R.id.tv_u_recommend_l_firm, item.getInstitution());

        //专业领域标签
        AutoLineFeedLayout mField = helper.getView(R.id.ll_auto_u_recommend_field);
        addField(mField, item.getField());

        //咨询次数、好评率
        setConsult((TextView) helper.getView(R.id.tv_u_recommend_l_num), item.getAccept_nu());
        // The score field is passed straight into the rating text, with no conversion in this
        // adapter.
        setGoodsEvaluate((TextView) helper.getView(R.id.tv_u_recommend_l_positive), item.getScore());


        //logo
        helper.setGone(R.id.iv_u_recommend_l_vip_logo, StringUtilsEx.isLawyerVipLevel(item.getLevel()));

        boolean isGold = "1".equals(item.getLevelid());
        helper.setGone(R.id.iv_u_recommend_l_gold_logo, isGold);

        // The layout position, not the data index, picks the label style, so header rows would
        // shift which data row gets the first style.
        setLabelData((TextView) helper.getView(R.id.tv_u_recommend_l_label), item.getAdvText(), helper.getLayoutPosition());

        // Only registers the chat button; the click itself is handled by the listener attached to
        // the adapter.
        helper.addOnClickListener(R.id.btn_u_recommend_l_chat);

    }

    private void appendBuild(TextView mField, String... text) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (text != null) {
            for (String s : text) {
                mBuilder.append(s == null ? "" : s);
            }
        }
        mField.setText(mBuilder);
    }

    private void setConsult(TextView tv_consult, String size) {
        mBuilder.clearSpans();
        mBuilder.clear();

        mBuilder.append("咨询次数 ");
        start = mBuilder.length();
        // Example: the prefix with its space is five characters, so for a value of 37 start is 5
        // and end is 7. Nothing follows the number, so the span runs to the end of the text.
        mBuilder.append(StringUtils.getNullEmptyConvertZero(size));
        end = mBuilder.length();
        mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.black)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_consult.setText(mBuilder);
    }

    private void setGoodsEvaluate(TextView tv_goodsEvaluate, String goodsEvaluate) {
        mBuilder.clearSpans();
        mBuilder.clear();

        mBuilder.append("好评率 ");
        start = mBuilder.length();
        // Here the prefix with its space is four characters, so a value of 98 is bolded from
        // offset 4 to 6.
        mBuilder.append(StringUtils.getNullEmptyConvertZero(goodsEvaluate));
        end = mBuilder.length();
        mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.black)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_goodsEvaluate.setText(mBuilder);
    }


    private void setLabelData(TextView tv_label, String content, int position) {
        if (StringUtils.isEmpty(content)) {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without a label
            // keep the same layout.
            tv_label.setVisibility(View.INVISIBLE);
        } else {
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText(content);
            // Positions 0, 1 and 2 each get their own icon, text color and rounded background, and
            // every later position shares the default style. Each branch sets all three, so a
            // recycled view never keeps the look of its previous position.
            switch (position) {
                case 0:
                    tv_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_home_star, 0, 0, 0);
                    tv_label.setTextColor(getColor(R.color.color_fc5652));
                    tv_label.setBackgroundResource(R.drawable.shape_bkg_round3_ffeaea);
                    break;
                case 1:
                    tv_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_home_public_praise, 0, 0, 0);
                    tv_label.setTextColor(getColor(R.color.color_main));
                    tv_label.setBackgroundResource(R.drawable.shape_bkg_round3_dadfff);
                    break;
                case 2:
                    tv_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_on_duty, 0, 0, 0);
                    tv_label.setTextColor(getColor(R.color.color_c59564));
                    tv_label.setBackgroundResource(R.drawable.shape_bkg_round3_f5ece2);
                    break;
                default:
                    tv_label.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_home_professional, 0, 0, 0);
                    tv_label.setTextColor(getColor(R.color.color_8373d3));
                    tv_label.setBackgroundResource(R.drawable.shape_bkg_round3_f3effc);
                    break;
            }
        }
    }

    private void addField(AutoLineFeedLayout mField, List<FieldEntity> mFieldTextlist) {
        // Old tags must be removed first because recycled rows still hold the tags of the lawyer
        // they last showed; an empty or null list then leaves no tags.
        mField.removeAllViews();
        if (CommonUtils.isEmptyList(mFieldTextlist))
            return;
        for (int i = 0; i < mFieldTextlist.size(); i++) {
            FieldTextView mFieldTextView = new FieldTextView(mContext);
            mFieldTextView.setText(mFieldTextlist.get(i).getValue());

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mField.addView(mFieldTextView, layoutParams);
        }
    }
}

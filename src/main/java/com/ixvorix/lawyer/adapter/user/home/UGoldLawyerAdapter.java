/*
 * Binds each gold lawyer row in a RecyclerView. convert fills in the avatar, name, years in
 * practice, office, VIP and gold badges, field tags, star score and three counters for the current
 * item. The counter helpers and appendBuild all write into one shared SpannableStringBuilder and
 * the shared start and end fields. Each helper clears both spans and text before building, so each
 * TextView gets only its own text and styling. Only the chat button is registered as a child
 * click, and handling it is left to whoever listens on the adapter.
 */
package com.ixvorix.lawyer.adapter.user.home;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.ratingbar.CustomRatingBar;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.info.GoldLawyerJson;
import com.ixvorix.lawyer.ui.widget.textview.FieldTextView;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class UGoldLawyerAdapter extends BaseQuickRCVAdapter<GoldLawyerJson.GoldLawyerList, BaseViewHolder> {
    /**
     * Reused for every styled text in this adapter instead of allocating one per row; each use
     * must clear it first, as every helper here does, or earlier text and spans would carry over.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Offsets of the bold black number inside mBuilder; they are overwritten by each helper call
     * and mean nothing between calls.
     */
    private int start, end;

    public UGoldLawyerAdapter(List<GoldLawyerJson.GoldLawyerList> data) {
        super(R.layout.item_u_gold_lawyer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldLawyerJson.GoldLawyerList item) {

        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_u_gold_l_avatar), item.getAvatar());
        helper.setText(R.id.tv_u_gold_l_name, item.getNickname());

        TextView subText = helper.getView(R.id.tv_u_gold_l_working_years);
        appendBuild(subText, "执业", StringUtils.getNullEmptyConvert__(item.getPractice_years()), "年");

        //logo
        helper.setGone(R.id.iv_u_gold_l_vip_logo, StringUtilsEx.isLawyerVipLevel(item.getLevel()));

        // Comparing from the literal side means a null levelid simply counts as not gold instead
        // of failing.
        boolean isGold = "1".equals(item.getLevelid());
        helper.setGone(R.id.iv_u_gold_l_gold_logo, isGold);

        helper.setText(R.id.tv_u_gold_l_office, item.getInstitution());

        //专业领域标签
        AutoLineFeedLayout mField = helper.getView(R.id.ll_auto_u_gold_field);
        addField(mField, item.getFieldArray());

        //群众好评
        //显示星级数据
        CustomRatingBar mStarView = helper.getView(R.id.rtbar_u_gold_l_star);
        mStarView.setStar(item.getScore());
        //帮助次数
        setHelpPeoples((TextView) helper.getView(R.id.tv_u_gold_l_helps), item.getAccept_nu());

        //服务时长
        setServiceTime((TextView) helper.getView(R.id.tv_u_gold_l_service_time), item.getServiceTime());

        //评价数量
        setCommentNum((TextView) helper.getView(R.id.tv_u_gold_l_evaluates), item.getCommentCount());


        // Only registers the chat button for child-click callbacks; what a click does is decided
        // by the listener set on the adapter.
        helper.addOnClickListener(R.id.iv_u_gold_l_chat);//发起聊天

    }

    //帮助次数
    private void setHelpPeoples(TextView tv_content, String helpPeoples) {
        mBuilder.clearSpans();
        mBuilder.clear();

        mBuilder.append("帮助 ");
        start = mBuilder.length();
        // Example: the prefix with its space is three characters, so for a value of 12 start is 3
        // and end is 5. The spans cover only the digits, and the suffix appended next lies past
        // end.
        mBuilder.append(StringUtils.getNullEmptyConvertZero(helpPeoples));
        end = mBuilder.length();
        mBuilder.append(" 人");

        mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.black)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setText(mBuilder);
    }


    //服务时长
    private void setServiceTime(TextView tv_content, String serviceTime) {
        mBuilder.clearSpans();
        mBuilder.clear();

        mBuilder.append("服务 ");
        start = mBuilder.length();
        mBuilder.append(StringUtils.getNullEmptyConvertZero(serviceTime));
        end = mBuilder.length();
        mBuilder.append(" 小时");

        mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.black)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setText(mBuilder);
    }

    //评论数
    private void setCommentNum(TextView tv_content, String positiveRate) {
        mBuilder.clearSpans();
        mBuilder.clear();

        // With no prefix the number starts at offset 0, so the bold span runs from the first
        // character up to just before the suffix.
        start = mBuilder.length();
        mBuilder.append(StringUtils.getNullEmptyConvertZero(positiveRate));
        end = mBuilder.length();
        mBuilder.append("条评价");

        mBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.black)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setText(mBuilder);
    }

    private void appendBuild(TextView tv, String... text) {
        mBuilder.clearSpans();
        mBuilder.clear();
        // A null array or null parts become empty text, so a missing years value never shows up as
        // the word null.
        if (text != null) {
            for (String s : text) {
                mBuilder.append(s == null ? "" : s);
            }
        }
        tv.setText(mBuilder);
    }

    private void addField(AutoLineFeedLayout mField, List<FieldEntity> fieldlist) {
        // Rows are recycled, so tags from the previously bound lawyer are removed first; an empty
        // or null list then leaves the layout with no tags.
        mField.removeAllViews();
        if (CommonUtils.isEmptyList(fieldlist))
            return;
        for (int i = 0; i < fieldlist.size(); i++) {
            // One tag view per field entry, sized to its own content in both directions.
            FieldTextView mFieldTextView = new FieldTextView(mContext);
            mFieldTextView.setText(fieldlist.get(i).getValue());

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mField.addView(mFieldTextView, layoutParams);
        }
    }

}

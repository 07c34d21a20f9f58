/*
 * Binds each recommended gold lawyer's ranking data into an item_gold_lawyer row of a RecyclerView
 * list. convert fills the avatar, name, office, recommendation text and three counters, hands the
 * practice-field tags to addField and the price line to appendBuild. Both helpers reset their
 * target before filling it, so a recycled row never keeps content from the item it showed before.
 * The price text is built in one SpannableStringBuilder that every bind shares.
 */
package com.ixvorix.lawyer.adapter.lawyer.gold;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerRankingJson;
import com.ixvorix.lawyer.ui.widget.textview.FieldTextView;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * Description：金牌律师推荐
 */

public class GoldLawyerAdapter extends BaseQuickRCVAdapter<LawyerRankingJson.LawyerRankingData, BaseViewHolder> {
    /**
     * Shared by every bind, so appendBuild must empty it before each use or price texts would pile
     * up.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int sp13, start, end;

    public GoldLawyerAdapter(Context mContext, List<LawyerRankingJson.LawyerRankingData> datas) {
        super(R.layout.item_gold_lawyer, datas);
        sp13 = ScreenSizeUtils.sp2Px(mContext, 13);
    }

    @Override
    protected void convert(BaseViewHolder helper, LawyerRankingJson.LawyerRankingData item) {
        GlideUtils.loadAvatar(mContext, helper.getView(R.id.iv_gold_lawyer_avatar), item.getAvatar());
        helper.setText(R.id.tv_gold_lawyer_name, item.getNickname());
        helper.setText(R.id.tv_gold_lawyer_office, item.getPracticeOrganization());
//            加载领域
        AutoLineFeedLayout fieldLayout = helper.getView(R.id.ll_gold_lawyer_field);
        // A recycled row still holds the previous item's tags, which addField removes first.
        addField(fieldLayout, item.getFieldname());

//            执业年限
        TextTextArrowLayout years = helper.getView(R.id.ttal_gold_lawyer_years);
        // The three counters all pass through the same StringUtils.getNullEmptyConvertZero call,
        // so missing values are handled alike.
        years.setText(StringUtils.getNullEmptyConvertZero(item.getPracticeYears()));
//            助人数
        TextTextArrowLayout helps = helper.getView(R.id.ttal_gold_lawyer_helps);
        helps.setText(StringUtils.getNullEmptyConvertZero(item.getHelpPersonNum()));
//            采纳数
        TextTextArrowLayout adopts = helper.getView(R.id.ttal_gold_lawyer_adopts);
        adopts.setText(StringUtils.getNullEmptyConvertZero(item.getAcceptNum()));
//          加载（问价金）
        appendBuild((TextView)helper.getView(R.id.tv_gold_lawyer_price),
                getString(R.string.text_cny_mark),
                StringUtils.stripTrailingZeros(item.getPrice()), "起");
//            推荐理由
        helper.setText(R.id.tv_gold_lawyer_recommend_reason, item.getBrief());

        // Lets the adapter's child-click listener receive taps on the leave-message button of this
        // row.
        helper.addOnClickListener(R.id.btn_gold_lawyer_leave_msg);
    }

    private void addField(AutoLineFeedLayout fieldLayout, List<FieldEntity> list) {
        fieldLayout.removeAllViews();
        // A null or empty list leaves the layout with no tags.
        if (CommonUtils.isEmptyList(list)) {
            return;
        }
        int length = list.size();
        for (int i = 0; i < length; i++) {
            // One tag per entry, each wrapping its own text; the AutoLineFeedLayout decides where
            // lines break.
            FieldTextView tempTag = new FieldTextView(mContext);
            tempTag.setText(list.get(i).getValue());
            fieldLayout.addView(tempTag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void appendBuild(TextView usage, String... objects) {
        // Spans and text are both cleared so the shared builder starts empty.
        mBuilder.clearSpans();
        mBuilder.clear();
        if (objects != null) {
            for (String object : objects) {
                // Pieces are joined in order, e.g. currency mark, stripped price, then "起"; a null
                // piece adds nothing, and a null array gives empty text.
                mBuilder.append(object == null ? "" : object);
            }
        }

        usage.setText(mBuilder);
    }

}

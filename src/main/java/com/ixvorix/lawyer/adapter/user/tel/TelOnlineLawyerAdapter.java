/*
 * Binds each lawyer entry into one row of the item_tel_online_lawyer layout: avatar, name, online
 * badge, practice years, institution, field tags, consult count, praise rate, level logos and a
 * highlighted label. convert runs once per visible row and hands the composite texts to
 * appendBuild, the tags to addField and the label to setLabelData. Because rows are recycled,
 * every helper resets whatever a previous row left in the view before writing new content.
 * appendBuild also reuses one builder shared by all rows, so it is cleared before each use. The go
 * button is registered as a child click, so clicks on it reach the adapter's child-click listener
 * rather than the row click.
 */
package com.ixvorix.lawyer.adapter.user.tel;

import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.Constants;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.info.LawyerJson;
import com.ixvorix.lawyer.ui.widget.textview.FieldTextView;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.List;

public class TelOnlineLawyerAdapter extends BaseQuickRCVAdapter<LawyerJson.LawyerList, BaseViewHolder> {

    /**
     * Scratch buffer shared by every appendBuild call; it holds no per-row state because it is
     * emptied at the start of each call.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public TelOnlineLawyerAdapter(@Nullable List<LawyerJson.LawyerList> data) {
        super(R.layout.item_tel_online_lawyer, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LawyerJson.LawyerList item) {
        GlideUtils.loadAvatar(mContext, holder.getView(R.id.iv_tel_online_l_avatar), item.getAvatar());
        holder.setText(R.id.tv_tel_online_l_name,item.getNickname());
        // The badge is shown only when isOnline is exactly the string "1"; null or any other value
        // hides it.
        holder.setVisible(R.id.tv_tel_online_l_online, "1".equals(item.getIsOnline()));
        // The years value goes through StringUtils.getNullEmptyConvert__ before being wrapped, so
        // "5" is shown as 执业5年.
        appendBuild(holder.getView(R.id.tv_tel_online_l_work_years),"执业",StringUtils.getNullEmptyConvert__(item.getPractice_years()),"年");
        holder.setText(R.id.tv_tel_online_l_office,item.getInstitution());
        addField(holder.getView(R.id.ll_tel_online_l_field),item.getField());
        appendBuild(holder.getView(R.id.iv_tel_online_l_consult_times),"咨询次数 ",item.getAccept_nu());
        appendBuild(holder.getView(R.id.iv_tel_online_l_good_evaluates),"好评率 ",item.getScore());
        // setGone shows the logo when its flag is true and removes it otherwise; the VIP logo
        // depends on StringUtilsEx.isLawyerVipLevel.
        holder.setGone(R.id.iv_tel_online_l_vip_logo, StringUtilsEx.isLawyerVipLevel(item.getLevel()));
        // The gold logo appears only when levelid equals LEVEL_LAWYER_GOLD_AUTH ("1"); a null
        // levelid hides it.
        holder.setGone(R.id.iv_tel_online_l_gold_logo, Constants.LEVEL_LAWYER_GOLD_AUTH.equals(item.getLevelid()));
        // The label style depends on the row's layout position, not on the label text.
        setLabelData(holder.getView(R.id.iv_tel_online_l_label),item.getAdvText(),holder.getLayoutPosition());
        holder.addOnClickListener(R.id.iv_tel_online_l_go);
    }

    /**
     * Joins the parts in order and treats a null part as empty text. For example ("咨询次数 ", null)
     * shows "咨询次数 ", and a null varargs array shows empty text. Spans and text are both cleared
     * first so nothing from the previous row carries over.
     */
    private void appendBuild(TextView view, String... value) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (value != null) {
            for (String r : value) {
                mBuilder.append(r == null ? "" : r);
            }
        }
        view.setText(mBuilder);
    }

    private void setLabelData(TextView view, String tag,int position){
        // An empty or null tag removes the view entirely (GONE), so it takes no space in the row.
        if (StringUtils.isEmpty(tag)){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
            view.setText(tag);
            // Positions 0, 1 and 2 each get their own icon, text colour and background. Every
            // later row falls into default, so a label at position 7 looks like one at position 3.
            switch (position){
                case 0:
                    view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_home_star, 0, 0, 0);
                    view.setTextColor(getColor(R.color.color_fc5652));
                    view.setBackgroundResource(R.drawable.shape_bkg_round3_ffeaea);
                    break;
                case 1:
                    view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_home_public_praise, 0, 0, 0);
                    view.setTextColor(getColor(R.color.color_269ee4));
                    view.setBackgroundResource(R.drawable.shape_bkg_round3_dff0fb);
                    break;
                case 2:
                    view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_on_duty, 0, 0, 0);
                    view.setTextColor(getColor(R.color.color_c59564));
                    view.setBackgroundResource(R.drawable.shape_bkg_round3_f5ece2);
                    break;
                default:
                    view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_home_professional, 0, 0, 0);
                    view.setTextColor(getColor(R.color.color_8373d3));
                    view.setBackgroundResource(R.drawable.shape_bkg_round3_f3effc);
                    break;
            }
        }
    }

    private void addField(AutoLineFeedLayout layout, List<FieldEntity> fields) {
        // Recycled rows still hold the previous row's tag views, so they are removed before the
        // empty check; an empty list therefore leaves no tags.
        layout.removeAllViews();
        if (CommonUtils.isEmptyList(fields)) return;

        for (int i = 0; i < fields.size(); i++) {
            // One FieldTextView per field, wrap-sized, so AutoLineFeedLayout can wrap the tags
            // onto new lines as they fill the row.
            FieldTextView fieldTextView = new FieldTextView(mContext);
            fieldTextView.setText(fields.get(i).getValue());
            layout.addView(fieldTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}

/*
 * Binds legal-aid order rows to the item_law_aid_ques layout, filling the avatar, nickname, type
 * name, detail, money, city and creation time from each LawAidOrderList. The money line is built
 * with the private appendBuild helper, which reuses one SpannableStringBuilder across all rows.
 * The item's status string decides whether a seal image is shown and which image it uses.
 */
package com.ixvorix.lawyer.adapter.lawyer.ques.order;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.order.LawAidOrderJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class LAidOrderAdapter extends BaseQuickRCVAdapter<LawAidOrderJson.LawAidOrderList, BaseViewHolder> {

    /**
     * Shared by every call to appendBuild. It is emptied at the start of each call, so text from a
     * previous row never carries over.
     */
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int sp20;
    private int end;

    public LAidOrderAdapter(Context context, List<LawAidOrderJson.LawAidOrderList> data) {
        super(R.layout.item_law_aid_ques, data);
        sp20 = ScreenSizeUtils.sp2Px(context, 20);

    }

    @Override
    protected void convert(BaseViewHolder helper, LawAidOrderJson.LawAidOrderList item) {
        // mContext comes from the base adapter, so the context passed to the constructor is not
        // needed here.
        GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_law_aid_ques_avatar), item.getAvatar());
        helper.setText(R.id.tv_law_aid_ques_nickname, item.getNickname());
        helper.setText(R.id.tv_law_aid_ques_name, item.getTypename());
        helper.setText(R.id.tv_law_aid_ques_content, item.getDetail());
        // Joins the currency mark from R.string.text_cny_mark with the money value returned by
        // StringUtils.getNullEmptyConvert__. For example, money "100" becomes the mark followed by
        // "100".
        appendBuild((TextView) helper.getView(R.id.tv_law_aid_ques_money), getString(R.string.text_cny_mark), StringUtils.getNullEmptyConvert__(item.getMoney()));
        helper.setText(R.id.tv_law_aid_ques_location, item.getCity());
        helper.setText(R.id.tv_law_aid_ques_time, item.getCreatetime());

        // Status "4" shows the grabbed seal and "2" shows the finished seal. Any other value, null
        // included, hides the seal view so a recycled row does not keep an old one. With setGone,
        // passing true shows the view.
        if ("4".equals(item.getStatus())) {
            helper.setGone(R.id.iv_law_aid_ques_seal, true);
            helper.setImageResource(R.id.iv_law_aid_ques_seal, R.mipmap.icon_seal_grabbed);
        } else if ("2".equals(item.getStatus())) {
            helper.setGone(R.id.iv_law_aid_ques_seal, true);
            helper.setImageResource(R.id.iv_law_aid_ques_seal, R.mipmap.icon_seal_finished);
        } else {
            helper.setGone(R.id.iv_law_aid_ques_seal, false);
        }
    }

    /**
     * Concatenates the pieces in order, treating each null piece as "". Spans and text are cleared
     * first so that nothing from the last row remains.
     */
    private void appendBuild(TextView view, String... text) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (text != null) {
            for (String item : text) {
                mBuilder.append(item == null ? "" : item);
            }
        }
        view.setText(mBuilder);
    }


}

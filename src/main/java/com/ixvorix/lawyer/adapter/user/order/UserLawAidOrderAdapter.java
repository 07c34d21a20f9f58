/*
 * Binds legal-aid orders. Each row shows the avatar, the lawyer's nickname, the type name, the
 * detail, the money with a "¥" prefix, the city and the creation time. A seal image is chosen from
 * the order status. The money text is built by appendBuild on one reused builder.
 */
package com.ixvorix.lawyer.adapter.user.order;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.order.LawAidOrderJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 文件描述：【用户】-个人中心-订单管理-展示法援订单
 */
public class UserLawAidOrderAdapter extends BaseQuickRCVAdapter<LawAidOrderJson.LawAidOrderList, BaseViewHolder> {

    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int end;
    private int sp20;

    public UserLawAidOrderAdapter(Context context, List<LawAidOrderJson.LawAidOrderList> data) {
        super(R.layout.item_law_aid_ques, data);
        sp20 = ScreenSizeUtils.sp2Px(context, 20);
    }

    @Override
    protected void convert(BaseViewHolder holder, LawAidOrderJson.LawAidOrderList data) {
        GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.iv_law_aid_ques_avatar), data.getAvatar());
        holder.setText(R.id.tv_law_aid_ques_nickname, data.getLawyer_nickname());
        holder.setText(R.id.tv_law_aid_ques_name, data.getTypename());
        holder.setText(R.id.tv_law_aid_ques_content, data.getDetail());
        // A null money value leaves just "¥", because appendBuild turns null parts into empty
        // strings.
        appendBuild(holder.getView(R.id.tv_law_aid_ques_money), "¥", data.getMoney());
        holder.setText(R.id.tv_law_aid_ques_location, data.getCity());
        holder.setText(R.id.tv_law_aid_ques_time, data.getCreatetime());
        // Status "4" shows the grabbed seal and status "2" the finished seal. Any other status
        // removes the seal from layout. Every branch sets visibility, so a recycled row never
        // keeps a stale seal.
        if ("4".equals(data.getStatus())) {
            holder.setGone(R.id.iv_law_aid_ques_seal, true);
            holder.setImageResource(R.id.iv_law_aid_ques_seal, R.mipmap.icon_seal_grabbed);
        } else if ("2".equals(data.getStatus())) {
            holder.setGone(R.id.iv_law_aid_ques_seal, true);
            holder.setImageResource(R.id.iv_law_aid_ques_seal, R.mipmap.icon_seal_finished);
        } else {
            holder.setGone(R.id.iv_law_aid_ques_seal, false);
        }
    }

    /**
     * Empties the shared builder and appends each part in order, with null parts as empty strings.
     */
    private void appendBuild(TextView textView, String... arrays) {
        mBuilder.clearSpans();
        mBuilder.clear();
        if (arrays != null) {
            for (String array : arrays) {
                mBuilder.append(array == null ? "" : array);
            }
        }
        textView.setText(mBuilder);
    }
}

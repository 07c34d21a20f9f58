/*
 * Shows call orders as a two-type list. Type 1 rows use a time layout and type 2 rows a content
 * layout. Only type 2 rows are bound, with the avatar, call status, name, and the take and end
 * times prefixed by their labels. The labelled times are built by appendBuild on one shared
 * builder.
 */
package com.ixvorix.lawyer.adapter.user.order;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelOrderJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 文件描述：【用户】个人中心-订单管理-通话订单
 */

public class UserTelOrderAdapter extends BaseMultiItemQuickRCVAdapter<CallTelOrderJson.CallTelOrderList, BaseViewHolder> {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public UserTelOrderAdapter(List<CallTelOrderJson.CallTelOrderList> data) {
        super(data);
        // The item's view type selects between the time-header layout (1) and the order-content
        // layout (2).
        addItemType(1, R.layout.item_u_order_time);
        addItemType(2, R.layout.item_u_order_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallTelOrderJson.CallTelOrderList item) {
        // Type 1 rows get no binding here, so they show only their layout's static content.
        if (helper.getItemViewType() == 2) {
            GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_u_order_avatar), item.getAvatar());
            helper.setText(R.id.tv_u_order_status, item.getCallstatus());
            helper.setText(R.id.tv_u_order_nickname, item.getName());
            // Label and time are joined with no separator. A null time leaves just the label.
            appendBuild(helper.getView(R.id.tv_u_order_take_time), getString(R.string.text_take_order_time_colon), item.getCreatetime());
            appendBuild(helper.getView(R.id.tv_u_order_end_time), getString(R.string.text_end_time_colon), item.getUpdatetime());
        }

    }

    /**
     * Clears the shared builder, appends each non-null part in order, and sets the result on the
     * view.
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

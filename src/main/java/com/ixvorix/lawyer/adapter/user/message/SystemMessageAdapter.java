/*
 * Shows system notification records, picking a row layout and binding method from each item's view
 * type. Order-related types share one layout and go through setOrderData, which picks the avatar
 * by the current user's role and builds the title. The remaining types, and any unknown type, use
 * the plain default layout via setDefaultData. Built titles and reply counts go through
 * appendBuild, which reuses one shared SpannableStringBuilder.
 */
package com.ixvorix.lawyer.adapter.user.message;

import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.entity.common.message.SysMsgJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

/**
 * 文件描述：【用户】个人中心消息页面-系统消息，用于显示系统通知消息记录
 */

public class SystemMessageAdapter extends BaseMultiItemQuickRCVAdapter<SysMsgJson.SysMsgList, BaseViewHolder> {

    /**
     * One builder shared by every appendBuild call on this adapter; it is emptied at the start of
     * each call so text from one row cannot leak into the next.
     */
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SystemMessageAdapter(List<SysMsgJson.SysMsgList> data) {
        super(data);
        /**
         * 注意类型一定要根据SysMsgList里面的定义来写，自己定义的话会出现RecyclerView因该应
         * 布局没有创建的报错
         */
        addItemType(1, R.layout.item_order_msg);
        // Types 1–3, 6–9, 11 and 12 use the order layout, and types 0, 4, 5 and 10 use the default
        // text layout, matching the branches in convert.
        addItemType(2, R.layout.item_order_msg);
        addItemType(3, R.layout.item_order_msg);
        addItemType(4, R.layout.item_sys_msg_default);
        addItemType(5, R.layout.item_sys_msg_default);
        addItemType(6, R.layout.item_order_msg);
        addItemType(7, R.layout.item_order_msg);
        addItemType(8, R.layout.item_order_msg);
        addItemType(9, R.layout.item_order_msg);
        addItemType(10, R.layout.item_sys_msg_default);
        addItemType(11, R.layout.item_order_msg);
        addItemType(12, R.layout.item_order_msg);
        addItemType(0, R.layout.item_sys_msg_default);
    }

    @Override
    protected void convert(BaseViewHolder holder, SysMsgJson.SysMsgList item) {
        // Each order-style case passes the title shown when the row is not type 7; case 7 passes
        // null because setOrderData builds that title itself.
        switch (holder.getItemViewType()) {
            case 1:
                setOrderData(holder, item, getString(R.string.text_word_consult));
                break;
            case 2:
                setOrderData(holder, item, getString(R.string.text_document_service));
                break;
            case 3:
                setOrderData(holder, item, getString(R.string.text_lawyer_letter));
                break;
            case 4:
                setDefaultData(holder, item);
                break;
            case 5:
                setDefaultData(holder, item);
                break;
            case 6:
                setOrderData(holder, item, getString(R.string.text_one_click_at_consult));
                break;
            case 7:
                setOrderData(holder, item, null);
                break;
            case 8:
                setOrderData(holder, item, getString(R.string.text_at_order_already_take));
                break;
            case 9:
                setOrderData(holder, item, getString(R.string.text_grab_at_order_success));
                break;
            case 10:
                setDefaultData(holder, item);
                break;
            case 11:
                setOrderData(holder, item, getString(R.string.text_create_tel_order_success));
                break;
            case 12:
                setOrderData(holder, item, getString(R.string.text_litigation_guide));
                break;
            default:
                setDefaultData(holder, item);
                break;
        }
    }

    /**
     * Default rows show only the message text and its creation time.
     */
    private void setDefaultData(BaseViewHolder helper, SysMsgJson.SysMsgList item) {
        helper.setText(R.id.tv_sys_msg_default_content, item.getMessage());
        helper.setText(R.id.tv_sys_msg_default_time, item.getCreatetime());
    }

    /**
     * Fills an order-style row: avatar, title, reply count, content and time. A right arrow is
     * drawn after the title only for types 6, 7, 8 and 9, and removed for the other types.
     */
    private void setOrderData(BaseViewHolder helper, SysMsgJson.SysMsgList item, String defaultTitle) {
        // A lawyer sees the user's avatar, and a user sees the lawyer's avatar.
        if (UserInfoSingleton.getInstance().getIsLawyerRole()) {
            GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_order_msg_avatar), item.getUser_avatar());
        } else {
            GlideUtils.loadAvatar(mContext, (ImageView) helper.getView(R.id.iv_order_msg_avatar), item.getLaywer_avatar());
        }
        // Only type 7 builds its title and reply count from the answer count. With ans_nu "3" and
        // a lawyer role, the title becomes "共有3个律师参与解答" and the count "已回复(3)". A null count
        // leaves an empty gap, as in "已回复()".
        if (helper.getItemViewType() == 7) {
            if (UserInfoSingleton.getInstance().getIsLawyerRole()) {
                appendBuild(helper.getView(R.id.tv_order_msg_title), "共有", item.getAns_nu(), "个律师参与解答");
            } else {
                // For a user, a lawyer level id of "1" switches to a fixed message that gives no
                // answer count.
                if ("1".equals(item.getLaywer_levelid())) {
                    appendBuild(helper.getView(R.id.tv_order_msg_title), "您的问题有金牌律师参与解答");
                } else {
                    appendBuild(helper.getView(R.id.tv_order_msg_title), "您的问题有", item.getAns_nu(), "个律师参与解答");
                }
            }
            appendBuild(helper.getView(R.id.tv_order_msg_reply_num), "已回复(", item.getAns_nu(), ")");
        } else {
            // Other order types get their fixed title, and the reply-count text is blanked.
            helper.setText(R.id.tv_order_msg_title, defaultTitle);
            helper.setText(R.id.tv_order_msg_reply_num, "");
        }
        ((TextView) helper.getView(R.id.tv_order_msg_title))
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, (helper.getItemViewType() == 7 || helper.getItemViewType() == 6 || helper.getItemViewType() == 8 || helper.getItemViewType() == 9) ? R.mipmap.icon_arrow_right : 0, 0);
        helper.setText(R.id.tv_order_msg_content, item.getMessage());
        helper.setText(R.id.tv_order_msg_time, item.getCreatetime());
    }

    /**
     * Concatenates the parts in order into the shared builder and sets the result on the view.
     * Null parts count as empty strings, and a null array yields empty text.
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

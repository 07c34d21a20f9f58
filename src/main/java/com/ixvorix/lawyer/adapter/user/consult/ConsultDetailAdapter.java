/*
 * Lays out a consultation's replies in three view types: a header with the total reply count (type
 * 1), full reply cards (type 2), and a footer inviting the user to unlock other lawyers' replies,
 * with their avatars (type 3). The total, the avatar list, the adopted flag and the show-adopt
 * flag live on the adapter, not on the entries. Callers set them through the setters before rows
 * are bound and refresh the list after changing them. Avatar, adopt, contact and unlock clicks are
 * registered as child clicks for the adapter's listener.
 */
package com.ixvorix.lawyer.adapter.user.consult;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseMultiItemQuickRCVAdapter;
import com.melrovel.library.ui.widget.image.CircleImageView;
import com.melrovel.library.ui.widget.layout.ArrowExpandLayout;
import com.melrovel.library.ui.widget.layout.AutoLineFeedLayout;
import com.melrovel.library.utils.ArithmeticUtil;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;
import com.ixvorix.lawyer.utils.GlideUtils;
import com.ixvorix.lawyer.utils.StringUtilsEx;

import java.util.ArrayList;
import java.util.List;

public class ConsultDetailAdapter extends BaseMultiItemQuickRCVAdapter<ConsultReplyJson.ConsultReplyList, BaseViewHolder> {
    /**
     * Status meaning a reply is not adopted; any other status value shows the adopted mark.
     */
    private final String TYPE_NOT_ADOPTER = "1";
    /**
     * Footer avatar side length in pixels, worked out once from 35dp using the constructor's
     * Context.
     */
    private final int AVATAR_SIZE;
    private List<String> mAvatarList;
    private String mTotalReply;
    private boolean isAdopted;
    private boolean showAdoptButton;

    public ConsultDetailAdapter(Context context, List<ConsultReplyJson.ConsultReplyList> data) {
        super(data);
        AVATAR_SIZE = ScreenSizeUtils.dp2px(context, 35);
        addItemType(1, R.layout.item_consult_detail_reply_top);
        addItemType(2, R.layout.item_consult_detail_reply);
        addItemType(3, R.layout.item_consult_detail_reply_bottom);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConsultReplyJson.ConsultReplyList content) {
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                baseViewHolder.setText(R.id.tv_consult_detail_reply_total,
                        String.format(getString(R.string.text_format_reply), StringUtils.getNullEmptyConvertZero(mTotalReply)));
                break;
            case 2:
                baseViewHolder.itemView.setBackgroundColor(Color.WHITE);

                GlideUtils.loadAvatar(mContext, (ImageView) baseViewHolder.getView(R.id.iv_consult_detail_reply_avatar), content.getAvatar());
                baseViewHolder.setText(R.id.tv_consult_detail_reply_name, content.getNickname());

                baseViewHolder.setGone(R.id.iv_consult_detail_reply_vip, StringUtilsEx.isLawyerVipLevel(content.getLevel()));
                baseViewHolder.setGone(R.id.iv_consult_detail_reply_gold, ("1".equals(content.getLevelid())));

                baseViewHolder.setText(R.id.tv_consult_detail_reply_time, content.getCreatetime());
                // The adopted mark follows each reply's own status. The adopt button depends only
                // on the two adapter flags, so after setAdopted(true) and a rebind every card
                // treats it the same way.
                baseViewHolder.setGone(R.id.iv_consult_detail_reply_adopted, !TYPE_NOT_ADOPTER.equals(content.getStatus()));
                baseViewHolder.setGone(R.id.btn_consult_detail_reply_adopt, showAdoptButton && !isAdopted);

                setReplyContent(baseViewHolder.getView(R.id.ll_consult_detail_reply_content), content);

                baseViewHolder.addOnClickListener(R.id.iv_consult_detail_reply_avatar);
                baseViewHolder.addOnClickListener(R.id.btn_consult_detail_reply_adopt);
                baseViewHolder.addOnClickListener(R.id.btn_consult_detail_reply_contact);
                break;
            case 3:
                baseViewHolder.setText(R.id.tv_consult_reply_others,
                        String.format(getString(R.string.text_format_unlock_other_lawyer_reply), ArithmeticUtil.sub(mTotalReply, 1)));
                addOtherLawyerAvatar(baseViewHolder.getView(R.id.consult_reply_others_avatar));
                baseViewHolder.addOnClickListener(R.id.btn_consult_detail_reply_unlock);
                break;
        }
    }

    /**
     * Expansion state lives on the entry: the layout is set from isIsExpandAll and the listener
     * writes changes back, so a recycled view showing the same reply restores its expanded state.
     */
    private void setReplyContent(ArrowExpandLayout layout, ConsultReplyJson.ConsultReplyList content) {
        layout.setExpand(content.isIsExpandAll());
        layout.setExpandText(content.getAnswer());
        layout.setOnArrowExpandChangeListener(isExpandAll -> content.setIsExpandAll(isExpandAll));
    }

    //往自动换行控件添加头像
    private void addOtherLawyerAvatar(AutoLineFeedLayout layout) {
        // Cleared first because a recycled footer would otherwise keep the avatars from its
        // previous bind and add more.
        layout.removeAllViews();
        if (CommonUtils.isEmptyList(mAvatarList))
            return;
        for (int i = 0; i < mAvatarList.size(); i++) {
            // Indexes 0 to 5 each add an avatar; at index 6 one dot icon is added instead and the
            // loop stops. So 10 avatars give 6 avatars plus a dot, while exactly 6 give no dot.
            if (i > 5) {
                CircleImageView iv = new CircleImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageResource(R.mipmap.icon_avatar_dot);
                layout.addView(iv, new ViewGroup.LayoutParams(AVATAR_SIZE, AVATAR_SIZE));
                break;
            }

            CircleImageView iv = new CircleImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadAvatar(mContext, iv, mAvatarList.get(i));
            layout.addView(iv, new ViewGroup.LayoutParams(AVATAR_SIZE, AVATAR_SIZE));
        }
    }

    public void setTotalReply(String totalReply) {
        mTotalReply = totalReply;
    }

    /**
     * adapter 获取所有头像,除第一个数据外
     */
    public void setAvatarList(List<ConsultReplyJson.ConsultReplyList> contentList) {
        // A list that CommonUtils.isEmptyList reports empty keeps the previous avatars; otherwise
        // the list is rebuilt from index 1, so 4 replies give the avatars of replies 1 to 3.
        if (CommonUtils.isEmptyList(contentList))
            return;
        if (mAvatarList == null)
            mAvatarList = new ArrayList<>();
        mAvatarList.clear();
        for (int i = 1; i < contentList.size(); i++) {
            mAvatarList.add(contentList.get(i).getAvatar());
        }
    }

    public void setAdopted(boolean adopted) {
        isAdopted = adopted;
    }

    public boolean isAdopted() {
        return isAdopted;
    }

    public void setShowAdoptButton(boolean showAdoptButton) {
        this.showAdoptButton = showAdoptButton;
    }
}

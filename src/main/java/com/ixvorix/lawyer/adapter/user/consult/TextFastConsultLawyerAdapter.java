/*
 * Lists lawyers for a quick text consultation with a check icon on each row. Only the row whose
 * layout position equals mCheckPosition shows the checked icon; every other row shows the
 * unchecked one. Clicks on the avatar, check icon and name are registered as child clicks, so the
 * adapter's listener decides which lawyer to check.
 */
package com.ixvorix.lawyer.adapter.user.consult;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.user.consult.FastConsultLawyerJson;
import com.ixvorix.lawyer.utils.GlideUtils;

import java.util.List;

public class TextFastConsultLawyerAdapter extends BaseQuickRCVAdapter<FastConsultLawyerJson.FastConsultLawyerInfo, BaseViewHolder> {
    /**
     * -1 means no row is checked, since layout positions are never negative.
     */
    private int mCheckPosition = -1;

    public TextFastConsultLawyerAdapter(List<FastConsultLawyerJson.FastConsultLawyerInfo> data) {
        super(R.layout.item_text_fast_consult_lawyer, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FastConsultLawyerJson.FastConsultLawyerInfo fastConsultLawyerInfo) {
        GlideUtils.loadAvatar(mContext, (ImageView) baseViewHolder.getView(R.id.iv_text_fast_consult_lawyer_avatar), fastConsultLawyerInfo.getAvatar());
        baseViewHolder.setText(R.id.tv_text_fast_consult_lawyer_name, fastConsultLawyerInfo.getNickname());
        baseViewHolder.setImageResource(R.id.iv_text_fast_consult_lawyer_check, (baseViewHolder.getLayoutPosition() == mCheckPosition) ?
                R.mipmap.icon_check_yellow_p : R.mipmap.icon_check_yellow_n);

        baseViewHolder.addOnClickListener(R.id.iv_text_fast_consult_lawyer_avatar);
        baseViewHolder.addOnClickListener(R.id.iv_text_fast_consult_lawyer_check);
        baseViewHolder.addOnClickListener(R.id.tv_text_fast_consult_lawyer_name);
    }

    public int getCheckPosition() {
        return mCheckPosition;
    }

    /**
     * Only stores the position, so the old and new rows must be rebound before their icons change.
     */
    public void setCheckPosition(int checkPosition) {
        mCheckPosition = checkPosition;
    }
}

/*
 * Supplies the home banner carousel with images. The constructor seeds four local entries, each a
 * mipmap image plus an id, and the base banner adapter asks this class for the layout, view
 * holder, item count and binding. Once there are two or more entries, getItemCount reports an
 * effectively endless size. setView and getItem then fold any adapter position back onto the real
 * list with a modulo, so scrolling wraps around. addBannerData either replaces the whole list or
 * appends one entry, and both forms work on the same mBannerData.
 */
package com.ixvorix.lawyer.adapter.user.home;

import android.content.Context;
import android.view.View;

import com.melrovel.library.adapter.BaseRecyclerBannerAdapter;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.banner.BannerJson;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends BaseRecyclerBannerAdapter<HomeBannerAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Backing list for the carousel; only this list decides the real count, and every adapter
     * position is mapped onto it modulo its size.
     */
    private List<BannerJson.BannerList> mBannerData;

    public HomeBannerAdapter(Context context) {
        super(context);
        this.mContext = context;
        mBannerData = new ArrayList<>();

        //这几个是本地轮播图
        BannerJson.BannerList entity = new BannerJson.BannerList();
        entity.setIconResId(R.mipmap.banner_home1);
        entity.setId("rnSnqoSno9mydqKsrniqlrConGo");
        addBannerData(entity);

        BannerJson.BannerList entity2 = new BannerJson.BannerList();
        entity2.setIconResId(R.mipmap.banner_home2);
        entity2.setId("rnSnqoSno9mydqKsrniqlq-4lGV9o3F0");

        addBannerData(entity2);

        BannerJson.BannerList entity3 = new BannerJson.BannerList();
        entity3.setIconResId(R.mipmap.banner_home3);
        entity3.setId("rnSnqoSno9mydqKsrniqlrDOmGo");
        addBannerData(entity3);

        BannerJson.BannerList entity4 = new BannerJson.BannerList();
        entity4.setIconResId(R.mipmap.banner_home4);
        entity4.setId("rnSnqoSno9mydqKsrniqlrC4gmd9yXF0");
        addBannerData(entity4);

    }


    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_home_banner;
    }

    @Override
    public HomeBannerAdapter.ViewHolder getViewHolder(View view, int viewType) {
        return new HomeBannerAdapter.ViewHolder(view);
    }

    @Override
    public void setView(HomeBannerAdapter.ViewHolder holder, int realPosition) {
        // Example with four entries: realPosition 9 gives 9 % 4 = 1, so the second banner image is
        // shown; getItem applies the same modulo again, which leaves 1 unchanged.
        holder.iv_home_banner.setImageResource(getItem(realPosition % getItemCountReal()).getIconResId());
    }

    @Override
    public int getItemCountReal() {
        return CommonUtils.getListSize(mBannerData);
    }

    /**
     * 多于一张时返回无限数量以便循环轮播，否则返回实际数量
     */
    @Override
    public int getItemCount() {
        int count = getItemCountReal();
        // With one entry the count stays 1, so the banner does not wrap around; with four entries
        // it becomes Integer.MAX_VALUE, so the list can keep scrolling forward and still land on
        // real entries.
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    /**
     * 轮播数据
     */
    @Override
    public BannerJson.BannerList getItem(int position) {
        return CommonUtils.isArrayIndexOutOfBounds(mBannerData, position % getItemCountReal()) ? null : mBannerData.get(position % getItemCountReal());
    }

    public List<BannerJson.BannerList> getBannerData() {
        return mBannerData;
    }

    public void addBannerData(List<BannerJson.BannerList> bannerDatas) {
        if (mBannerData == null) {
            mBannerData = new ArrayList<>();
        }

        //只保留一组数据
        mBannerData.clear();

        if (bannerDatas != null) {
            mBannerData.addAll(bannerDatas);
        }
    }

    public void addBannerData(BannerJson.BannerList bannerData) {
        if (mBannerData == null) {
            mBannerData = new ArrayList<>();
        }
        // Appends without clearing, which is how the constructor builds up its four local entries
        // one by one; a null entry is ignored.
        if (bannerData != null) {
            mBannerData.add(bannerData);
        }
    }

    class ViewHolder extends BaseRecyclerBannerAdapter.ViewHolder {
        RatioRoundImageView iv_home_banner;

        ViewHolder(View itemView) {
            super(itemView);
            iv_home_banner = itemView.findViewById(R.id.iv_home_banner);
        }
    }
}

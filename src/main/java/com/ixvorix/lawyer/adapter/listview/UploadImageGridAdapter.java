/*
 * Lays out a grid of chosen images with one "add" cell after them. getCount adds that extra cell
 * until the image count reaches mMaxNum, and getItemViewType marks the position just past the last
 * image as the add cell. Image cells load their picture with GlideUtils. Their delete icon reports
 * its position to the listener set by the caller. Reporting two view types keeps the list from
 * handing an add cell to an image row.
 */
package com.ixvorix.lawyer.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrovel.library.adapter.BaseListAdapter;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.item.OnListItemClickListener;
import com.melrovel.library.ui.widget.image.RatioRoundImageView;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.utils.GlideUtils;

/**
 * <b>Title:</b>UploadImageGridAdapter<br/>
 * <b>Description:</b>上传图片网格图片适配器<br/>
 */
public class UploadImageGridAdapter extends BaseListAdapter<String> {

    /**
     * 列表项的类型：加号
     */
    private final int TYPE_ADD = 0;
    /**
     * 列表项的类型：图片
     */
    private final int TYPE_ITEM = 1;

    /**
     * 2种列表项
     */
    private final int ITEM_COUNT = 2;

    /**
     * 0, or any value not above 0, means there is no cap, so the add cell is always shown.
     */
    private int mMaxNum = 0;

    private OnListItemClickListener onListItemClickListener;

    public UploadImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        switch (type) {
            // The add cell is inflated anew on every call; its recycled view is not used.
            case TYPE_ADD:
                view = convert(R.layout.item_grid_add_image);
                break;
            case TYPE_ITEM:
                ViewHolder holder;
                // Because getViewTypeCount reports two types, a view recycled here came from an
                // image row and carries a ViewHolder.
                if (convertView == null) {
                    holder = new ViewHolder();
                    view = convert(R.layout.item_grid_upload_image);
                    holder.iv_grid_upload_pic = view.findViewById(R.id.iv_grid_upload_pic);
                    holder.iv_grid_upload_delete = view.findViewById(R.id.iv_grid_upload_delete);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The list item is a String and is passed as the image source.
                GlideUtils.loadSquareImage(mContext, holder.iv_grid_upload_pic, getItem(position));

                if (onListItemClickListener != null) {
                    // The click listener is replaced on each bind, so a recycled cell reports its
                    // current position and not the one it first showed.
                    holder.iv_grid_upload_delete.setOnClickListener(new CheckDoubleClickListener() {
                        @Override
                        public void onCheckDoubleClick(View v) {
                            onListItemClickListener.onItemClick(v, position);
                        }
                    });
                }
                break;
        }
        return view;
    }

    @Override
    public int getCount() {
        // When the cap is reached the add cell is dropped. With a max of 3: 3 images give 3 cells,
        // while 2 images give 3 cells with the last one being the add cell.
        if(mMaxNum > 0 && CommonUtils.getListSize(mData) == mMaxNum) {
            return CommonUtils.getListSize(mData);
        }
        return CommonUtils.getListSize(mData) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the image count is the slot just past the last image. When the cap
        // hides that slot, no position reaches it.
        if (position == CommonUtils.getListSize(mData)) {
            return TYPE_ADD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_COUNT;
    }

    class ViewHolder {
        RatioRoundImageView iv_grid_upload_pic;
        ImageView iv_grid_upload_delete;
    }

    /**
     * 列表item支持点击监听
     *
     * @param onListItemClickListener 列表点击监听器
     */
    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * Takes effect on the next getCount, so the caller should refresh the grid after changing it.
     */
    public void setMaxNum(int mMaxNum) {
        this.mMaxNum = mMaxNum;
    }
}

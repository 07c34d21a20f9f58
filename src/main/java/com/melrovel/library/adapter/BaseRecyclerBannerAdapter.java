/*
 * Forms the base of a RecyclerView adapter for banner-style lists. Subclasses supply the layout
 * for each view type, construct the holder and bind the data, and this class inflates the views
 * and wires click and long-click handling into each holder. onCreateViewHolder calls
 * getViewResourceId and then getViewHolder, and onBindViewHolder hands the work to setView. The
 * listener fields are read at click time, so they can be set before or after holders exist.
 */
package com.melrovel.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.item.OnBannerItemClickListener;
import com.melrovel.library.listener.item.OnBannerItemLongClickListener;

/**
 * 轮播图Rcv Adapter
 */
public abstract class BaseRecyclerBannerAdapter<VH extends BaseRecyclerBannerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Used here only to get a LayoutInflater in onCreateViewHolder.
     */
    public final Context context;
    private OnBannerItemClickListener onItemClickListener;
    private OnBannerItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnBannerItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public BaseRecyclerBannerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Subclass hooks. onCreateViewHolder and onBindViewHolder call only getViewResourceId,
     * getViewHolder and setView.
     */
    public abstract int getItemCountReal();
    public abstract Object getItem(int position);
    public abstract VH getViewHolder(View view, int viewType);
    public abstract int getViewResourceId(int viewType);
    public abstract void setView(VH viewHolder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(context).inflate(getViewResourceId(viewType), parent, false);
        return getViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        setView(holder, position);
    }

    /**
     * Declared as an inner rather than static class so every holder sees the adapter's current
     * listeners; subclass holders must call this constructor to get the click wiring.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // Taps arrive through CheckDoubleClickListener's onCheckDoubleClick, and the listener
            // receives the holder itself rather than a position.
            itemView.setOnClickListener(new CheckDoubleClickListener() {
                @Override
                public void onCheckDoubleClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(ViewHolder.this);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        return onItemLongClickListener.onItemLongClick(ViewHolder.this);
                    }
                    // With no long-click listener the event is still reported as consumed.
                    return true;
                }
            });
        }
    }
}

/*
 * Builds a bottom-anchored menu in code: builder() creates the dialog, a vertical list for items
 * and a separate cancel row beneath it, and addSheetItem appends rows numbered from 1 in call
 * order. builder() must run before any other method, since setCancelable,
 * setCanceledOnTouchOutside, addSheetItem and show all use the dialog or content layout it
 * creates. Every row dismisses the dialog when tapped; item rows then call their listener with
 * their number.
 */
package com.melrovel.library.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 底部弹出的选项菜单，最下方为"取消"
 * <p>
 * new ActionSheetDialog(context).builder().addSheetItem(...).show();
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Black(0xff333333);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which 选项序号，从1开始
         */
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mContentLayout;
    /**
     * Items added so far; the next item's number is this plus one.
     */
    private int mItemCount;

    public ActionSheetDialog(Context context) {
        this.mContext = context;
    }

    public ActionSheetDialog builder() {
        // Items and the cancel row are each 50dp tall.
        int itemHeight = ScreenSizeUtils.dp2px(mContext, 50);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xfff6f6f6);

        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel row is not counted in mItemCount and only dismisses the dialog.
        TextView cancel = createItemView("取消", SheetItemColor.Black.color);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // The 8dp gap lets the grey root background show between the item list and the cancel row.
        lp.topMargin = ScreenSizeUtils.dp2px(mContext, 8);
        root.addView(cancel, lp);

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background drops the default dialog frame so only the views'
            // own colors show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Zero offsets with LEFT and BOTTOM gravity pin the sheet to the lower-left corner,
            // and MATCH_PARENT width stretches it across the screen.
            attributes.x = 0;
            attributes.y = 0;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // Captured per item so each listener reports its own number: the first item gets 1, the
        // third 3.
        final int which = ++mItemCount;
        // A null color falls back to Black.
        TextView itemView = createItemView(strItem, (color == null ? SheetItemColor.Black : color).color);
        itemView.setOnClickListener(v -> {
            // Dismissal happens before the callback; a null listener just closes the menu.
            mDialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        // A 1px divider goes before every item except the first, so dividers sit only between
        // items.
        if (which > 1) {
            View line = new View(mContext);
            line.setBackgroundColor(0xffe5e5e5);
            mContentLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mContentLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenSizeUtils.dp2px(mContext, 50)));
        return this;
    }

    public void show() {
        mDialog.show();
    }

    private TextView createItemView(String text, int color) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }
}

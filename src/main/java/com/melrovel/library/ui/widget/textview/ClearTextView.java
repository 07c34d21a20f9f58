/*
 * Shows text with the system close icon as the right compound drawable. A finger lifted over that
 * icon goes to an optional listener instead of normal click handling. The icon is sized once in
 * the constructor to the text size at that moment.
 */
package com.melrovel.library.ui.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧带关闭图标的TextView（显示搜索内容），点击关闭图标回调
 */
public class ClearTextView extends AppCompatTextView {

    public interface OnClearTextCloseListener {
        void onClearTextClose(View view);
    }

    private OnClearTextCloseListener onClearTextCloseListener;

    public ClearTextView(Context context) {
        this(context, null);
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable close = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (close != null) {
            int size = (int) getTextSize();
            // setCompoundDrawables uses these bounds as given, unlike the WithIntrinsicBounds
            // variant, so the icon is a square as tall as the text.
            close.setBounds(0, 0, size, size);
            setCompoundDrawables(null, null, close, null);
        }
    }

    public void setOnClearTextCloseListener(OnClearTextCloseListener onClearTextCloseListener) {
        this.onClearTextCloseListener = onClearTextCloseListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable. getWidth() minus
        // getTotalPaddingRight() is where the icon area begins, so with width 300 and total right
        // padding 40, any lift at x ≥ 260 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (onClearTextCloseListener != null) {
                onClearTextCloseListener.onClearTextClose(this);
            }
            // The lift is consumed even without a listener, so a tap on the icon never reaches the
            // normal click handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

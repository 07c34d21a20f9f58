/*
 * An edit text that asks its parent not to intercept touches while its own content can scroll up
 * or down. Drags then scroll the text instead of an outer scroll container, and the request is
 * lifted on up or cancel.
 */
package com.melrovel.library.ui.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多行输入框：内容可滚动时，触摸滚动交给自身而不是外层ScrollView
 */
public class MEditText extends AppCompatEditText {

    public MEditText(Context context) {
        super(context);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the text fits and cannot scroll either way, parents keep intercepting as usual.
        if (getParent() != null && (canScrollVertically(1) || canScrollVertically(-1))) {
            boolean release = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            getParent().requestDisallowInterceptTouchEvent(!release);
        }
        return super.onTouchEvent(event);
    }
}

/*
 * ViewPager that stops intercepting touches for paging once a second finger goes down, leaving
 * multi-touch gestures to its children. dispatchTouchEvent and onInterceptTouchEvent share the
 * isLock flag, which is set on ACTION_POINTER_DOWN and cleared only on ACTION_UP, when the last
 * finger lifts.
 */
package com.melrovel.library.ui.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持双指缩放。
 */
public class PreviewViewPager extends ViewPager {

    /**
     * 第二个指出现时上锁。
     */
    private boolean isLock;

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                isLock = true;
                break;
            case MotionEvent.ACTION_UP:
                isLock = false;
                break;
        }
        // While locked, the pager returns false without calling super, so it neither takes over
        // the gesture nor tracks it for swiping.
        if (isLock) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // dispatchTouchEvent still receives events after a child has disallowed interception, so
        // updating the flag here lets ACTION_UP clear it.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                isLock = true;
                break;
            case MotionEvent.ACTION_UP:
                isLock = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}

/*
 * A red oval badge that, once a drag listener is set, follows the finger and snaps back on
 * release. A release farther than 40dp from the touch-down point hides the view and calls
 * onDragOut. Without a listener it behaves as a plain text view. Raw screen coordinates are used
 * because the translation moves the view under the finger, which would shift view-local
 * coordinates.
 */
package com.melrovel.library.ui.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 未读消息红点，可拖动：拖离超过一定距离松手后隐藏并回调 onDragOut，否则回到原位
 */
public class DragPointView extends AppCompatTextView {

    public interface OnDragListencer {
        void onDragOut();
    }

    private OnDragListencer dragListencer;
    private float mDownX, mDownY;
    private final int mDragOutDistance;

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        mDragOutDistance = ScreenSizeUtils.dp2px(context, 40);
    }

    public void setDragListencer(OnDragListencer dragListencer) {
        this.dragListencer = dragListencer;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListencer == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Stops parents such as a list from intercepting the following moves, so a
                // vertical drag is not taken as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset equals the finger's total travel since ACTION_DOWN, so the badge
                // keeps its place relative to the finger.
                setTranslationX(event.getRawX() - mDownX);
                setTranslationY(event.getRawY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Straight-line distance: moving 30px right and 40px down gives 50px, which is
                // beyond 40dp at density 1 (40px), so it counts as dragged out.
                double distance = Math.hypot(event.getRawX() - mDownX, event.getRawY() - mDownY);
                setTranslationX(0);
                setTranslationY(0);
                getParent().requestDisallowInterceptTouchEvent(false);
                // A cancelled gesture only snaps back, whatever the distance.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && distance > mDragOutDistance) {
                    setVisibility(INVISIBLE);
                    dragListencer.onDragOut();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

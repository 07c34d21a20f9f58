/*
 * Vertical LinearLayout that paints a fixed background resource and then draws a rounded, stroked
 * border over its whole measured area on every draw pass.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class VipPrivilegeBox extends LinearLayout {
    private final Rect mBorderRect = new Rect();
    private final GradientDrawable mBorderDrawable = new GradientDrawable();
    private final int pathWidth = ScreenSizeUtils.dp2px(getContext(), 3);
    private final int mRadius = ScreenSizeUtils.dp2px(getContext(), 6);

    public VipPrivilegeBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Without this flag a LinearLayout may skip onDraw, and the border would never appear.
        setWillNotDraw(false);
    }

    public VipPrivilegeBox(Context context) {
        this(context, null);
    }

    public VipPrivilegeBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.shape_bkg_super_vip_privilege);

        mBorderDrawable.setDither(true);
        mBorderDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values give the x and y radius for each of the four corners, all equal here.
        mBorderDrawable.setCornerRadii(new float[] {
                mRadius, mRadius, mRadius, mRadius,
                mRadius, mRadius, mRadius, mRadius
        });
        mBorderDrawable.setStroke(pathWidth, ColorUtils.getColorById(getContext(), R.color.color_25232b));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border is drawn after super.onDraw, so it sits above the background, while child
        // views, drawn later, appear over it.
        super.onDraw(canvas);

        mBorderRect.left = 0;
        mBorderRect.top = 0;
        // Bounds are refreshed on each draw so the border follows size changes.
        mBorderRect.right = getMeasuredWidth();
        mBorderRect.bottom = getMeasuredHeight();
        mBorderDrawable.setBounds(mBorderRect);
        mBorderDrawable.draw(canvas);
    }
}

/*
 * Paints a solid coloured header whose bottom edge bulges downward in a half-ellipse, behind the
 * children the frame holds. onMeasure fixes its height to the navigation bar dimension, plus the
 * status bar height when isVersionCodeGreaterThanOrEqualToKITKAT() holds outside the layout
 * editor, plus the arc depth. onDraw fills the rectangle and then the arc below it.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melrovel.library.utils.AppUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

/**
 * 红包弧形背景
 */
public class RedPacketArcNavBkgLayout extends FrameLayout {

    private RectF mOvalRect;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mRectHeight; // 高度
    private final int mOvalHeight; // 弧形区域高度
    private final int mOvalDistance; // 弧形区域与控件间隔距离

    public RedPacketArcNavBkgLayout(Context context) {
        this(context, null);
    }

    public RedPacketArcNavBkgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketArcNavBkgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint.setDither(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_ff6144));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mRectHeight = context.getResources().getDimensionPixelSize(R.dimen.height_navigation_bar)
                + (AppUtils.isVersionCodeGreaterThanOrEqualToKITKAT()&&!isInEditMode() ? (int) ScreenSizeUtils.getStatusBarHeightWithAndroid(context) : 0);

        mOvalHeight = ScreenSizeUtils.dp2px(context,46);
        mOvalDistance = ScreenSizeUtils.dp2px(context,16);

        mOvalRect = new RectF();
        // FrameLayout, as a ViewGroup, skips onDraw by default, and this enables it.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // FrameLayout measures the children first; the view's own height is then replaced by the
        // fixed total, ignoring the height spec.
        this.setMeasuredDimension(getMeasuredWidth(), mRectHeight + mOvalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mOvalRect.left = 0;
        mOvalRect.top = 0;
        mOvalRect.right = getMeasuredWidth();
        mOvalRect.bottom = getMeasuredHeight() - mOvalHeight;

        // The rectangle ends where the arc begins, mRectHeight below the top. mOvalRect is reused
        // for both shapes.
        canvas.drawRect(mOvalRect,mPaint);

        // The oval is twice the arc depth tall and centered on the rectangle's bottom edge, and
        // the 180 degree sweep from 0 covers its lower half. It extends mOvalDistance past each
        // side so the curve still has depth at the edges: at width 1080 and density 3 the oval
        // spans -48..1128, and the edge depth is about 55 of the 138 px.
        mOvalRect.left = 0 - mOvalDistance;
        mOvalRect.top = getMeasuredHeight() - mOvalHeight*2;
        mOvalRect.right = getMeasuredWidth() + mOvalDistance;
        mOvalRect.bottom = getMeasuredHeight();

        canvas.drawArc(mOvalRect,0,180,false,mPaint);
    }
}

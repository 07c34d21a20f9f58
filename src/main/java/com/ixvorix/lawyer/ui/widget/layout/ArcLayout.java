/*
 * Lays out children like a LinearLayout and, when mBottom is set, paints a filled ellipse behind
 * them whose lower curve meets the bottom edge at the horizontal center. init reads the flags and
 * prepares the paint; onDraw rebuilds the clip and ellipse from the current size on every frame.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvorix.lawyer.R;

public class ArcLayout extends LinearLayout {

    private boolean mLeft, mTop, mRight, mBottom;

    private Path mPath;

    private RectF mOvalRect;

    private Paint mPaint;


    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The attributes are read by raw index, and without attrs all four flags stay false, so
     * nothing is drawn. setWillNotDraw(false) is required because the layout would otherwise skip
     * onDraw.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CouponStyleable);

            mLeft = array.getBoolean(6, false);
            mRight = array.getBoolean(9, false);
            mTop = array.getBoolean(14, false);
            mBottom = array.getBoolean(0, false);

            array.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_171720));
        mPaint.setStyle(Paint.Style.FILL);
        mOvalRect = new RectF();
        setWillNotDraw(false);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval runs from -h to w+h horizontally and from -2h to h vertically and is clipped to
        // the view. For w=300 and h=100, its lowest point touches y=100 at x=150, while at x=0 and
        // x=300 the edge sits at y=70, so the bottom corners stay unfilled.
        if (mBottom) {
            mOvalRect.left = -getHeight();
            mOvalRect.top = -getHeight() * 2;
            mOvalRect.right = getWidth() + getHeight();
            mOvalRect.bottom = getHeight();

            mPath = new Path();
            mPath.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);

            canvas.clipPath(mPath);
            canvas.drawOval(mOvalRect, mPaint);
        }

    }

}

/*
 * A ConstraintLayout that strokes optional straight lines along its four edges and through its
 * horizontal and vertical centres. The constructor reads the line switches, stroke width, colour
 * and two end offsets from the BorderLayoutStyle attributes and builds one STROKE Paint from them.
 * onDraw reuses a single Path for every enabled line, and the setters update these fields and then
 * request a redraw. The lines are drawn in onDraw, so child views are painted on top of them.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;

/**
 * 文件描述：自定义Border背景（边框）（绘制）ConstraintLayout
 */
public class BorderConstraintLayout extends ConstraintLayout {
    private final boolean defaultHas =false; //默认为false
    /**
     * Fallback width of 1 px, used only when the XML sets no border width.
     */
    private int defaultWidth = 1; //默认为1px
    private final int defaultColor; //默认边框颜色


    private boolean hasLeftBorder; //左边框
    private boolean hasTopBorder; //上边框
    private boolean hasRightBorder; //右边框
    private boolean hasBottomBorder; //下边框
    private boolean hasCenterVerticalBorder; //中心竖直线边框
    private boolean hasCenterHorizontalBorder; //中心水平线边框

    private int mBorderWidth; //边框宽度
    /**
     * Start offset shared by every line: vertical lines are trimmed from the top, and horizontal
     * lines from the left.
     */
    private int mBorderLeftPadding; //边框起点偏移
    /**
     * End offset shared by every line: vertical lines are trimmed from the bottom, and horizontal
     * lines from the right. For example, a height of 200 with an offset of 20 ends a vertical line
     * at y=180.
     */
    private int mBorderRightPadding; //边框终点偏移
    private int mBorderColor; //边框颜色

    private Paint mPaint; //画笔对象
    private Path mPath; //路径

    public BorderConstraintLayout(Context context) {
        this(context, null);
    }

    public BorderConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultColor = ColorUtils.getColorById(context, R.color.color_d8d8d8);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BorderLayoutStyle, defStyleAttr, 0);
        hasLeftBorder = array.getBoolean(R.styleable.BorderLayoutStyle_my_border_left, defaultHas);
        hasTopBorder = array.getBoolean(R.styleable.BorderLayoutStyle_my_border_top, defaultHas);
        hasRightBorder = array.getBoolean(R.styleable.BorderLayoutStyle_my_border_right, defaultHas);
        hasBottomBorder = array.getBoolean(R.styleable.BorderLayoutStyle_my_border_bottom, defaultHas);
        hasCenterVerticalBorder = array.getBoolean(R.styleable.BorderLayoutStyle_my_border_center_vertical, defaultHas);
        hasCenterHorizontalBorder = array.getBoolean(R.styleable.BorderLayoutStyle_my_border_center_horizontal, defaultHas);
        mBorderWidth = array.getDimensionPixelSize(R.styleable.BorderLayoutStyle_my_border_width, defaultWidth);
        mBorderLeftPadding = array.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_left_padding, 0);
        mBorderRightPadding = array.getDimensionPixelOffset(R.styleable.BorderLayoutStyle_my_border_right_padding, 0);
        mBorderColor = array.getColor(R.styleable.BorderLayoutStyle_my_border_color, defaultColor);
        array.recycle();
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mBorderColor);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        // A ViewGroup skips onDraw by default, so without this call none of the lines would
        // appear.
        setWillNotDraw(false); //决定此视图是否将被绘制
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLeftBorder) { //有左边框
            mPath.reset(); //重置路径恢复默认
            // A stroke is centred on its path, so the line is shifted inward by half the width to
            // keep it fully inside the view. With a width of 4, x=2 and the stroke covers x=0..4.
            mPath.moveTo((float) (0 + mBorderWidth / 2.0 + 0), 0+ mBorderLeftPadding); //路径起点
            mPath.lineTo((float) (0 + mBorderWidth / 2.0 + 0), getHeight() - mBorderRightPadding); //路径终点
            canvas.drawPath(mPath, mPaint);
        }

        if (hasTopBorder) { //有顶边框
            mPath.reset(); //重置路径恢复默认
            // The same half-width shift, applied on y, keeps the top line inside the view.
            mPath.moveTo(0 + mBorderLeftPadding, (float) (0 + mBorderWidth / 2.0 + 0));
            mPath.lineTo(getWidth() - mBorderRightPadding, (float) (0 + mBorderWidth / 2.0 + 0));
            canvas.drawPath(mPath, mPaint);
        }

        if (hasRightBorder) { //有右边框
            mPath.reset(); //重置路径恢复默认
            // The line is mirrored from the right edge. With a view width of 300 and a stroke of
            // 4, x=298, so the stroke covers 296..300.
            mPath.moveTo((float) (getWidth() - mBorderWidth / 2.0), mBorderLeftPadding);
            mPath.lineTo((float) (getWidth() - mBorderWidth / 2.0), getHeight() - mBorderRightPadding);
            canvas.drawPath(mPath, mPaint);
        }

        if (hasBottomBorder) { //有底边框
            mPath.reset(); //重置路径恢复默认
            // The line is mirrored from the bottom edge in the same way as the right edge.
            mPath.moveTo(0 + mBorderLeftPadding, (float) (getHeight() - mBorderWidth / 2.0));
            mPath.lineTo(getWidth() - mBorderRightPadding, (float) (getHeight() - mBorderWidth / 2.0));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasCenterHorizontalBorder) { //有中心水平线边框
            mPath.reset(); //重置路径恢复默认
            // getHeight()/2 is integer division, so an odd height of 101 gives y=50. Centre lines
            // get no half-width shift, so their stroke straddles the midpoint.
            mPath.moveTo(mBorderLeftPadding,((getHeight()) / 2));
            mPath.lineTo((getWidth()) - mBorderRightPadding,((getHeight()) / 2));
            canvas.drawPath(mPath, mPaint);
        }
        if (hasCenterVerticalBorder) { //有中心竖直线边框
            mPath.reset(); //重置路径恢复默认
            // Integer division also applies here, so the vertical centre line is at x = width/2,
            // rounded down.
            mPath.moveTo(((getWidth()) / 2),0+ mBorderLeftPadding);
            mPath.lineTo(((getWidth()) / 2),(getHeight()) - mBorderRightPadding);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 设置边框宽度
     */
    public void setBorderWidth(int width) {
        mBorderWidth = width;
        if (mPaint != null) {
            // The new width takes effect on the next onDraw. No relayout is requested, because the
            // lines do not change the view's size.
            mPaint.setStrokeWidth(width);
        }
        // postInvalidate schedules a redraw from any thread, so these setters can be called off
        // the UI thread.
        postInvalidate(); //子线程调用
    }

    /**
     * 设置边框颜色
     */
    public void setLineColor(int color) {
        mBorderColor = color;
        if (mPaint != null) {
            mPaint.setColor(color);
        }
        postInvalidate(); //子线程调用
    }

    /**
     * 设置是否显示左边框
     */
    public void setHasLeftBorder(boolean has) {
        hasLeftBorder = has;
        postInvalidate(); //子线程调用
    }

    /**
     * 设置是否显示上边框
     */
    public void setHasTopBorder(boolean has) {
        hasTopBorder = has;
        postInvalidate(); //子线程调用
    }

    /**
     * 设置是否显示右边框
     */
    public void setHasRightBorder(boolean has) {
        hasRightBorder = has;
        postInvalidate(); //子线程调用
    }

    /**
     * 设置是否显示底边框
     */
    public void setHasBottomBorder(boolean has) {
        hasBottomBorder = has;
        postInvalidate(); //子线程调用
    }

    /**
     * 设置是否显示中间线
     */
    public void setHasCenter(boolean has) {
        // Only the vertical centre line is toggled here; the horizontal centre line keeps its
        // value from the XML attributes.
        hasCenterVerticalBorder = has;
        postInvalidate(); //子线程调用
    }
}

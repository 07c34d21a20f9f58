/*
 * Paints a graded header background behind the LinearLayout's children: a rectangle with a
 * half-oval bulge below it. onMeasure adds the bulge depth plus a small margin to the height.
 * onDraw splits that height between the two shapes, filling each through the shared Paint with its
 * own vertical gradient.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class GoldLawyerHeaderLayout extends LinearLayout {
    private Paint mPaint;
    private RectF mOvalRect;
    /**
     * Sizes in pixels, converted from dp once in the constructor: the extra gap, the bulge depth,
     * and the oval's overhang on each side.
     */
    private final int mOvalMargin;
    private final int mOvalHeight;
    private final int mOvalDistance;
    private int[] colors; //颜色数组
    private LinearGradient mLinearGradient;
    private int[] colorsOval;
    private float[] position; //数组对应colors数组，表示每个颜色的位置（百分比）
    private Path mPath;

    public GoldLawyerHeaderLayout(Context context) {
        this(context, null);
    }

    public GoldLawyerHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldLawyerHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colors = new int[]{ColorUtils.getColorById(context,R.color.color_2e2e2e),
                ColorUtils.getColorById(context,R.color.color_525252)};
        colorsOval = new int[]{ColorUtils.getColorById(context,R.color.color_525252),
                ColorUtils.getColorById(context,R.color.color_555555)};
        position = new float[]{0,1};
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_main));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(10);
        mPaint.setAntiAlias(true);
        mOvalMargin = ScreenSizeUtils.dp2px(context,3);
        mOvalHeight = ScreenSizeUtils.dp2px(context,40);
        mOvalDistance = ScreenSizeUtils.dp2px(context,16);
        mOvalRect = new RectF();
        // LinearLayout skips onDraw by default, and without this neither shape would be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, children measuring 100dp give a height of 100 + 40 + 3 = 143dp.
        setMeasuredDimension(getMeasuredWidth(),
                getMeasuredHeight() +mOvalHeight+mOvalMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mOvalRect.left = 0;
        mOvalRect.top = 0;
        mOvalRect.right = getMeasuredWidth();
        // The rectangle covers the children and the 3dp margin, leaving the last 40dp for the arc.
        mOvalRect.bottom = getMeasuredHeight()-mOvalHeight;
        mLinearGradient = new LinearGradient(mOvalRect.left, mOvalRect.top, mOvalRect.left, mOvalRect.bottom, colors, position, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        canvas.drawRect(mOvalRect,mPaint);
        mOvalRect.left = 0-mOvalDistance;
        // The oval's box is twice the bulge depth tall and overhangs both sides, so the oval's
        // lower half lies exactly in the last mOvalHeight pixels.
        mOvalRect.top = getMeasuredHeight()-mOvalHeight*2;
        mOvalRect.right = getMeasuredWidth()+mOvalDistance;
        mOvalRect.bottom = getMeasuredHeight();
        mLinearGradient = new LinearGradient(mOvalRect.left, mOvalRect.top, mOvalRect.left, mOvalRect.bottom, colorsOval, position, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        // A sweep from 0 to 180 degrees covers the oval's lower half. With useCenter false and a
        // FILL paint, the half-oval closed by its chord is filled.
        canvas.drawArc(mOvalRect,0,180,false,mPaint);
    }
}

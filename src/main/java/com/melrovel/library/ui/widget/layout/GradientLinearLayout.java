/*
 * Paints a soft gradient frame around a LinearLayout's children: four straight strips along the
 * edges, four rounded corner pieces, and then an optional rounded inner background. The
 * constructor reads the styled attributes through init and only then builds the two final colour
 * arrays, so those arrays hold whatever the fields contained at that moment. Each onDraw reuses
 * one GradientDrawable and one Rect for all eight pieces. Before every draw it resets the bounds,
 * orientation, colours and corner radii, because settings from the previous piece would otherwise
 * carry over.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 带渐变色边界View
 */
public class GradientLinearLayout extends LinearLayout {
    /**
     * Fills only the inner background; its colour is taken from mBackgroundColor once, in the
     * constructor.
     */
    private final Paint mPaint = new Paint();
    /**
     * Shared by all eight border pieces and reconfigured before each draw in onDraw.
     */
    private final GradientDrawable mGradientDrawable = new GradientDrawable();
    /**
     * Colour stops for the four straight strips, fixed at construction time.
     */
    private final int[] gradientColor;
    /**
     * Colour stops for the four corner pieces: the corner start colour fading to the same end
     * colour the strips use.
     */
    private final int[] gradientCornerColor;
    /**
     * Scratch bounds, overwritten for each piece so no Rect is allocated per frame.
     */
    private final Rect mShadowRect = new Rect();
    private final RectF mBackgroundRectF = new RectF();
    /**
     * 渐变色方向， 和{@link android.widget.LinearLayout#orientation}相同，
     * <div/>枚举值也和{@link android.widget.LinearLayout#orientation}相同，不要设置为其他值
     */
    private int mOrientation = LinearLayout.VERTICAL;
    /**
     * 中心色位置
     */
    private float mCenterPercent = 0.5f;
    /**
     * 渐变长度占总长度{@code mRatio}
     */
    private float mRatio = 0f;
    /**
     * Corner radius in pixels. Each border band is mShadowWidth + mRadius thick, so the radius
     * also widens every strip.
     */
    private int mRadius;
    /**
     * 左上角边界颜色
     */
    private int mStartCornerColor;
    /**
     * 起始边界颜色
     */
    private int mStartColor;
    /**
     * 重点，如果不设置此值，默认为{@code startColor }到{@code endColor}渐变，
     * <p>如果设置了此值，会在此值位置为界限，再往后赋值一次，即界限时{@code startColor}和{@code mCenterColor}渐变，
     * 再从{@code mCenterColor}到{@code endColor}渐变
     */
    private int mCenterColor;
    /**
     * 末端颜色
     */
    private int mEndColor;
    /**
     * 内部背景色
     */
    private int mBackgroundColor = Color.WHITE;
    /**
     * 阴影宽度占每边的 {@code mShadowWidth}
     */
    private int mShadowWidth;
    /**
     * 是否显示内部背景
     */
    private boolean showBackground;

    public GradientLinearLayout(Context context) {
        this(context, null);
    }

    public GradientLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // init must run before the colour arrays below are built. When attrs is null, init skips
        // the typed array, so every colour field stays 0 (fully transparent) and only mRadius gets
        // its 5dp default.
        init(attributeSet, defStyle);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundColor);
        mPaint.setAntiAlias(true);
        // The centre colour defaults to Color.TRANSPARENT, which gives {start, end}. Any other
        // value gives {start, centre, end}, so a centre colour explicitly set to fully transparent
        // also yields two stops.
        gradientColor = mCenterColor != Color.TRANSPARENT ?
                new int[]{mStartColor, mCenterColor, mEndColor}
                : new int[]{mStartColor, mEndColor};
        gradientCornerColor = new int[]{mStartCornerColor, mEndColor};
        // These initial drawable settings are replaced in onDraw before anything is drawn.
        mGradientDrawable.setDither(true);
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        mGradientDrawable.setColors(gradientCornerColor);
        mGradientDrawable.setCornerRadii(new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius,
                mRadius});
        // A ViewGroup skips onDraw by default; without this line no border or background would
        // appear.
        setWillNotDraw(false);
    }

    private void init(AttributeSet attributeSet, int defStyle) {
        // The radius is set before the attributes are read so that gradientRadius can fall back to
        // 5dp.
        mRadius = ScreenSizeUtils.dp2px(getContext(), 5);
        if (null != attributeSet) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,
                    R.styleable.GradientStyleable, defStyle, 0);
            mStartCornerColor = typedArray.getColor(R.styleable.GradientStyleable_gradientCornerStartColor,
                    ColorUtils.getColorById(getContext(), R.color.color_26cccccc));
            mStartColor = typedArray.getColor(R.styleable.GradientStyleable_gradientStartColor,
                    ColorUtils.getColorById(getContext(), R.color.color_33cccccc));
            mCenterColor = typedArray.getColor(R.styleable.GradientStyleable_gradientCenterColor, Color.TRANSPARENT);
            mEndColor = typedArray.getColor(R.styleable.GradientStyleable_gradientEndColor,
                    ColorUtils.getColorById(getContext(), R.color.color_0dcccccc));
            mBackgroundColor = typedArray.getColor(R.styleable.GradientStyleable_gradientBackground, Color.WHITE);
            mOrientation = typedArray.getInt(R.styleable.GradientStyleable_android_orientation, LinearLayout.VERTICAL);
            mCenterPercent = typedArray.getFloat(R.styleable.GradientStyleable_gradientCenterPercent, 0.5f);
            mRatio = typedArray.getFloat(R.styleable.GradientStyleable_gradientRatio, 0f);
            // This default is 20 raw pixels, not dp, so its visual size varies with screen
            // density.
            mShadowWidth = typedArray.getDimensionPixelOffset(R.styleable.GradientStyleable_gradientShadowWidth, 20);
            mRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientStyleable_gradientRadius, mRadius);
            showBackground = typedArray.getBoolean(R.styleable.GradientStyleable_gradientShowBackground, true);
            // The TypedArray is recycled after every value has been copied out, since it must not
            // be read after recycle.
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pieces are painted edges first, then corners, then the background. Drawing the
        // background last lets it cover the inner part of each band: with mShadowWidth 20 and
        // mRadius 10, the left strip spans x 0..30 but the background starts at x 20, so only 20
        // px of gradient stays visible.
        super.onDraw(canvas);
        //左侧的边
        mShadowRect.left = 0;
        // The left strip spans x 0..band, and vertically it runs between the two left corner
        // squares. Example: height 100, band 30 gives y 30..70.
        mShadowRect.top = mShadowWidth + mRadius;
        mShadowRect.right = mShadowWidth + mRadius;
        mShadowRect.bottom = getMeasuredHeight() - mShadowWidth - mRadius;
        // RIGHT_LEFT puts the first stop at the inner (right) side, so the colour fades towards
        // the outer edge.
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        mGradientDrawable.setColors(gradientColor);
        // The radii are zeroed because the previous frame's last corner piece left one corner
        // rounded on the shared drawable.
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);


        //顶部边
        mShadowRect.left = mShadowWidth + mRadius;
        // The top strip runs between the two top corner squares and fades upward (BOTTOM_TOP).
        mShadowRect.top = 0;
        mShadowRect.right = getMeasuredWidth() - mShadowWidth - mRadius;
        mShadowRect.bottom = mShadowWidth + mRadius;
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        mGradientDrawable.setColors(gradientColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);


        //右侧的边
        mShadowRect.left = getMeasuredWidth() - mShadowWidth - mRadius;
        // The right strip mirrors the left one, with LEFT_RIGHT putting the first stop at the
        // inner edge.
        mShadowRect.top = mShadowWidth + mRadius;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = getMeasuredHeight() - mShadowWidth - mRadius;
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        mGradientDrawable.setColors(gradientColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        //底部的边
        mShadowRect.left = mShadowWidth + mRadius;
        // The bottom strip mirrors the top one and fades downward.
        mShadowRect.top = getMeasuredHeight() - mShadowWidth - mRadius;
        mShadowRect.right = getMeasuredWidth() - mShadowWidth - mRadius;
        mShadowRect.bottom = getMeasuredHeight();
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        mGradientDrawable.setColors(gradientColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);


        //左上角的圆弧
        mShadowRect.left = 0;
        // Top-left corner: a band×band square whose gradient runs diagonally from the inner corner
        // outward (BR_TL).
        mShadowRect.top = 0;
        mShadowRect.right = mShadowWidth + mRadius;
        mShadowRect.bottom = mShadowWidth + mRadius;
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
        mGradientDrawable.setColors(gradientCornerColor);
        // Radii come in (x, y) pairs ordered top-left, top-right, bottom-right, bottom-left; only
        // the first pair is set here, so just the outer corner is rounded.
        mGradientDrawable.setCornerRadii(new float[]{mRadius, mRadius, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);


        //右上角的圆弧
        mShadowRect.left = getMeasuredWidth() - mShadowWidth - mRadius;
        // Top-right corner square; only the second radius pair is set.
        mShadowRect.top = 0;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = mShadowWidth + mRadius;
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        mGradientDrawable.setColors(gradientCornerColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, mRadius, mRadius, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);


        //右下角的圆弧
        mShadowRect.left = getMeasuredWidth() - mShadowWidth - mRadius;
        // Bottom-right corner square; only the third radius pair is set, and the gradient runs
        // TL_BR away from the inside.
        mShadowRect.top = getMeasuredHeight() - mShadowWidth - mRadius;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = getMeasuredHeight();
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        mGradientDrawable.setColors(gradientCornerColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, mRadius, mRadius, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);


        //左下角的圆弧
        mShadowRect.left = 0;
        // Bottom-left corner square; only the fourth radius pair is set.
        mShadowRect.top = getMeasuredHeight() - mShadowWidth - mRadius;
        mShadowRect.right = mShadowWidth + mRadius;
        mShadowRect.bottom = getMeasuredHeight();
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL);
        mGradientDrawable.setColors(gradientCornerColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, mRadius, mRadius});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        if (showBackground) {
            // The background is inset by mShadowWidth alone, not by the full band, so it overlaps
            // the inner mRadius of every strip and corner.
            mBackgroundRectF.left = mShadowWidth;
            mBackgroundRectF.top = mShadowWidth;
            mBackgroundRectF.right = getMeasuredWidth() - mShadowWidth;
            mBackgroundRectF.bottom = getMeasuredHeight() - mShadowWidth;
            canvas.drawRoundRect(mBackgroundRectF, mRadius, mRadius, mPaint);
        }
        super.onDraw(canvas);
    }
}

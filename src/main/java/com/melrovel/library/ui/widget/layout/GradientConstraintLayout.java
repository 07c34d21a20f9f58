/*
 * Paints a soft shadow band around the layout's edges and corners, then optionally a rounded
 * background fill inset by the shadow width, all before the children are drawn. The constructor
 * calls init to read the styled attributes, which fixes colors, shadow width and radius, then
 * builds two color arrays and sets up the shared drawable and paint. onDraw reuses one Rect and
 * one GradientDrawable eight times: four edge strips use the side colors and four corner squares
 * use the corner colors, with only each square's outer corner rounded.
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
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.melrovel.library.R;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * ConstraintLayout that draws a gradient shadow around its edges and corners,
 * with an optional rounded background.
 */
public class GradientConstraintLayout extends ConstraintLayout {

    /**
     * Color ints read from attributes; a center color of 0 means no middle stop (see the
     * gradientColor setup in the constructor).
     */
    private int mStartColor, mCenterColor, mEndColor, mStartCornerColor;
    /**
     * Shadow width in pixels; it is also the inset of the rounded background.
     */
    private int mShadowWidth;
    /**
     * Corner radius in pixels, added to the shadow width to size every strip and corner square.
     */
    private int mRadius;
    /**
     * Fill paint used only for the rounded background, colored from mBackgroundColor once in the
     * constructor.
     */
    private final Paint mPaint = new Paint();
    private final GradientDrawable mGradientDrawable = new GradientDrawable();
    private final Rect mShadowRect = new Rect();
    private final RectF mBackgroundRectF = new RectF();
    private boolean showBackground;
    private int mOrientation = 1;
    private float mCenterPercent = 0.5f;
    private float mRatio = 0;
    /**
     * Built once in the constructor and only read by onDraw; edge strips use this array, corner
     * squares use gradientCornerColor.
     */
    private final int[] gradientColor;
    private final int[] gradientCornerColor;
    private int mBackgroundColor = Color.WHITE;

    public GradientConstraintLayout(Context context) {
        this(context, null);
    }

    public GradientConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run first because the color arrays below copy the color ints that init reads. With
     * no attrs, as with the one-argument constructor, every color stays 0 and mShadowWidth stays
     * 0, so the strips are only mRadius wide.
     */
    public GradientConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundColor);
        mPaint.setAntiAlias(true);
        // A center color of exactly 0 is treated as absent and gives a two-stop gradient.
        gradientColor = mCenterColor == 0 ? new int[]{mStartColor, mEndColor} : new int[]{mStartColor, mCenterColor, mEndColor};
        gradientCornerColor = new int[]{mStartCornerColor, mEndColor};
        mGradientDrawable.setDither(true);
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        mGradientDrawable.setColors(gradientColor);
        // Eight floats are x/y radius pairs for top-left, top-right, bottom-right and bottom-left.
        mGradientDrawable.setCornerRadii(new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius});
        // ViewGroups skip onDraw by default; clearing this flag lets the shadow paint.
        setWillNotDraw(false);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Default radius of 5dp, kept by the radius attribute lookup below when that attribute is
        // absent.
        mRadius = ScreenSizeUtils.dp2px(getContext(), 5);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GradientStyleable, defStyleAttr, 0);
            mStartCornerColor = typedArray.getColor(R.styleable.GradientStyleable_gradientCornerStartColor, ColorUtils.getColorById(getContext(), R.color.color_26cccccc));
            mStartColor = typedArray.getColor(R.styleable.GradientStyleable_gradientStartColor, ColorUtils.getColorById(getContext(), R.color.color_33cccccc));
            mCenterColor = typedArray.getColor(R.styleable.GradientStyleable_gradientCenterColor, 0);
            mEndColor = typedArray.getColor(R.styleable.GradientStyleable_gradientEndColor, ColorUtils.getColorById(getContext(), R.color.color_0dcccccc));
            mBackgroundColor = typedArray.getColor(R.styleable.GradientStyleable_gradientBackground, Color.WHITE);
            mOrientation = typedArray.getInt(R.styleable.GradientStyleable_android_orientation, 1);
            mCenterPercent = typedArray.getFloat(R.styleable.GradientStyleable_gradientCenterPercent, 0.5f);
            mRatio = typedArray.getFloat(R.styleable.GradientStyleable_gradientRatio, 0f);
            // This default of 20 is raw pixels, not dp.
            mShadowWidth = typedArray.getDimensionPixelOffset(R.styleable.GradientStyleable_gradientShadowWidth, 20);
            mRadius = typedArray.getDimensionPixelOffset(R.styleable.GradientStyleable_gradientRadius, mRadius);
            showBackground = typedArray.getBoolean(R.styleable.GradientStyleable_gradientShowBackground, true);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Left strip, running between the corner squares. With a 400x200 view, shadow 20 and
        // radius 10, the squares are 30px and this strip is (0,30,30,170).
        mShadowRect.left = 0;
        mShadowRect.top = mShadowWidth + mRadius;
        mShadowRect.right = mShadowWidth + mRadius;
        mShadowRect.bottom = getMeasuredHeight() - mShadowWidth - mRadius;


        // RIGHT_LEFT puts the start color against the content and fades to the end color at the
        // outer edge.
        mGradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        mGradientDrawable.setColors(gradientColor);
        // Edge strips have square ends; the zeros also clear the radii that the previous frame's
        // last corner draw left on the shared drawable.
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        // Top strip, (30,0,370,30) in the example; BOTTOM_TOP again puts the start color on the
        // inner side.
        mShadowRect.left = mShadowWidth + mRadius;
        mShadowRect.top = 0;
        mShadowRect.right = getMeasuredWidth() - mShadowWidth - mRadius;
        mShadowRect.bottom = mShadowWidth + mRadius;

        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        mGradientDrawable.setColors(gradientColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        // Right strip, (370,30,400,170) in the example.
        mShadowRect.left = getMeasuredWidth() - mShadowWidth - mRadius;
        mShadowRect.top = mShadowWidth + mRadius;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = getMeasuredHeight() - mShadowWidth - mRadius;

        mGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        mGradientDrawable.setColors(gradientColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        // Bottom strip, (30,170,370,200) in the example.
        mShadowRect.left = mShadowWidth + mRadius;
        mShadowRect.top = getMeasuredHeight() - mShadowWidth - mRadius;
        mShadowRect.right = getMeasuredWidth() - mShadowWidth - mRadius;
        mShadowRect.bottom = getMeasuredHeight();

        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        mGradientDrawable.setColors(gradientColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        // Top-left corner square, (0,0,30,30) in the example. BR_TL starts at the inner corner,
        // and the corner colors replace the edge colors.
        mShadowRect.left = 0;
        mShadowRect.top = 0;
        mShadowRect.right = mShadowWidth + mRadius;
        mShadowRect.bottom = mShadowWidth + mRadius;

        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
        mGradientDrawable.setColors(gradientCornerColor);
        // Only the top-left radius pair is set, so the square is rounded on its outer corner
        // alone.
        mGradientDrawable.setCornerRadii(new float[]{mRadius, mRadius, 0, 0, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        // Top-right square, (370,0,400,30) in the example, fading from its bottom-left inner
        // corner.
        mShadowRect.left = getMeasuredWidth() - mShadowWidth - mRadius;
        mShadowRect.top = 0;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = mShadowWidth + mRadius;

        mGradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        mGradientDrawable.setColors(gradientCornerColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, mRadius, mRadius, 0, 0, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        // Bottom-right square, (370,170,400,200) in the example, with only the bottom-right radius
        // pair set.
        mShadowRect.left = getMeasuredWidth() - mShadowWidth - mRadius;
        mShadowRect.top = getMeasuredHeight() - mShadowWidth - mRadius;
        mShadowRect.right = getMeasuredWidth();
        mShadowRect.bottom = getMeasuredHeight();

        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        mGradientDrawable.setColors(gradientCornerColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, mRadius, mRadius, 0, 0});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);

        // Bottom-left square, (0,170,30,200) in the example, with only the bottom-left radius pair
        // set.
        mShadowRect.left = 0;
        mShadowRect.top = getMeasuredHeight() - mShadowWidth - mRadius;
        mShadowRect.right = mShadowWidth + mRadius;
        mShadowRect.bottom = getMeasuredHeight();

        mGradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL);
        mGradientDrawable.setColors(gradientCornerColor);
        mGradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, mRadius, mRadius});
        mGradientDrawable.setBounds(mShadowRect);
        mGradientDrawable.draw(canvas);
        // The background is inset by the shadow width alone, so it covers the inner mRadius of
        // each strip. In the example it is (20,20,380,180) with 10px corners, over strips that
        // reach 30px inward.
        if (showBackground) {
            mBackgroundRectF.left = mShadowWidth;
            mBackgroundRectF.top = mShadowWidth;
            mBackgroundRectF.right = getMeasuredWidth() - mShadowWidth ;
            mBackgroundRectF.bottom = getMeasuredHeight() - mShadowWidth ;
            canvas.drawRoundRect(mBackgroundRectF, mRadius, mRadius, mPaint);
        }
        super.onDraw(canvas);
    }
}

/*
 * Image view that can take its height from its width, or its width from its height, times a ratio
 * attribute. It can also paint its drawable center-cropped into a rectangle with any chosen
 * corners rounded, add a rounded stroke border and shrink while pressed. The constructor reads
 * every setting from RatioImageViewStyleable and creates the corner or border objects only when
 * those features are on. onMeasure applies the ratio, and onDraw either rebuilds a bitmap shader
 * each frame or falls back to normal ImageView drawing before adding the border.
 */
package com.melrovel.library.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.utils.ScreenSizeUtils;

public class RatioRoundImageView extends AppCompatImageView {
    /**
     * A value of 0 for image_ratio_type derives the height from the width; any other value derives
     * the width from the height.
     */
    private final int                              TYPE_RATIO_BASE_WITH   = 0;
    private final int                              TYPE_RATIO_BASE_HEIGHT = 1;
    /**
     * The ratio must be strictly greater than this for onMeasure to change the size, so a ratio of
     * 0 or below keeps the ImageView measurement.
     */
    private final float                            DefaultRatio           = 0;
    private       float                            scaleSize              = 1;
    private       float                            ratio;
    private       int                              mBorderRadius;
    private       BitmapShader                     mBitmapShader;
    private       int                              mWidth;
    private       int                              mHeight;
    private       boolean                          hasRoundAll;
    private       boolean                          hasRoundTopLeft;
    private       boolean                          hasRoundTopRight;
    private       boolean                          hasRoundBottomLeft;
    private       boolean                          hasRoundBottomRight;
    //宽高比 类型
    private       int                              mImageRatioType;
    // 边框宽度颜色
    private       int                              mBorderWidth;
    private       int                              mBorderColor;
    private Paint mPaint;
    private Matrix mMatrix;
    //边框Paint
    private Paint mBorderPaint;
    //边框rect
    private RectF mBorderRect;

    public RatioRoundImageView(Context context) {
        this(context, null);
    }

    public RatioRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageViewStyleable, defStyleAttr, 0);
        if (typedArray != null) {
            ratio = typedArray.getFloat(R.styleable.RatioImageViewStyleable_image_ratio_attr, DefaultRatio);
            scaleSize = typedArray.getFloat(R.styleable.RatioImageViewStyleable_image_round_press_scale, 1.0f);

            mBorderRadius = typedArray.getDimensionPixelOffset(R.styleable.RatioImageViewStyleable_image_round_radius, ScreenSizeUtils.dp2px(context, 5));

            hasRoundAll = typedArray.getBoolean(R.styleable.RatioImageViewStyleable_image_round_all, false);
            hasRoundTopLeft = typedArray.getBoolean(R.styleable.RatioImageViewStyleable_image_round_top_left, false);
            hasRoundTopRight = typedArray.getBoolean(R.styleable.RatioImageViewStyleable_image_round_top_right, false);
            hasRoundBottomLeft = typedArray.getBoolean(R.styleable.RatioImageViewStyleable_image_round_bottom_left, false);
            hasRoundBottomRight = typedArray.getBoolean(R.styleable.RatioImageViewStyleable_image_round_bottom_right, false);

            mImageRatioType = typedArray.getInt(R.styleable.RatioImageViewStyleable_image_ratio_type, TYPE_RATIO_BASE_WITH);

            mBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.RatioImageViewStyleable_image_round_border_width, 0);
            mBorderColor = typedArray.getColor(R.styleable.RatioImageViewStyleable_image_round_border_color, Color.WHITE);

            typedArray.recycle();
        }

        // Rounding all corners only sets the four corner flags, so later code checks just those.
        if (hasRoundAll) {
            hasRoundTopLeft = hasRoundTopRight = hasRoundBottomLeft = hasRoundBottomRight = true;
        }

        // The shader paint and matrix exist only when some corner is rounded, and onDraw uses them
        // only under the same condition.
        if (hasRoundTopLeft || hasRoundTopRight || hasRoundBottomLeft || hasRoundBottomRight) {
            mPaint = new Paint();
            mMatrix = new Matrix();
            mPaint.setDither(true);
            mPaint.setAntiAlias(true);
        }

        // The border paint and rect exist only for a positive border width, matching the guard in
        // onDraw.
        if (mBorderWidth > 0) {
            mBorderRect = new RectF();
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass measures first, and its result is overwritten using the spec size
        // whatever its mode. With the width type, a width of 300 and a ratio of 0.5 give a height
        // of 150. With the height type, a height of 200 and a ratio of 1.5 give a width of 300.
        // The int casts truncate.
        if (ratio > DefaultRatio) {
            if (mImageRatioType == TYPE_RATIO_BASE_WITH) {
                int measureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int top = getTop();
                // While the view's current top position is negative, the height simply equals the
                // width and the ratio is ignored.
                if (top < 0) {
                    setMeasuredDimension(measureWidth, measureWidth);
                } else {
                    // 根据宽度计算高度
                    setMeasuredDimension(measureWidth, (int) (ratio * measureWidth));
                }
            } else {
                int measureHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                // 根据高度计算宽度
                setMeasuredDimension((int) (ratio * measureHeight), measureHeight);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasRoundTopLeft || hasRoundTopRight || hasRoundBottomLeft || hasRoundBottomRight) {
            // With no drawable the method returns at once, so the border is not drawn either.
            if (getDrawable() == null) {
                return;
            } else {
                Bitmap mBitmap = drawableToBitamp(getDrawable());

                mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                int bitmapWidth = mBitmap.getWidth() - getPaddingLeft() - getPaddingRight();
                int bitmapHeight = mBitmap.getHeight() - getPaddingTop() - getPaddingBottom();
                int deltaX = 0;
                int deltaY = 0;
                float scale;

                int viewWidth = getWidth();
                int viewHeight = getHeight();

                // This is a center crop, and comparing the cross products compares the aspect
                // ratios without dividing. A relatively wider bitmap is scaled to the view height
                // and shifted by half its overflow; a 200x100 bitmap with no padding in a 100x100
                // view gives scale 1 and deltaX -50, showing its middle 100 columns. Otherwise the
                // bitmap is scaled to the view width and centered vertically.
                if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                    scale = viewHeight / (float) bitmapHeight;
                    deltaX = Math.round((viewWidth - bitmapWidth * scale) * 0.5F);
                } else {
                    scale = viewWidth / (float) bitmapWidth;
                    deltaY = Math.round((viewHeight - bitmapHeight * scale) * 0.5F);
                }
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate(deltaX, deltaY);

                mBitmapShader.setLocalMatrix(mMatrix);
                mPaint.setShader(mBitmapShader);
                RectF rect = new RectF(0, 0, getWidth(), getHeight());
                // All four corners are drawn rounded first. Each corner that should stay square is
                // then filled with a radius-sized rectangle painted with the same shader, so the
                // image simply continues into that corner.
                canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, mPaint);
                if (!hasRoundTopLeft) {
                    canvas.drawRect(rect.left, rect.top, rect.left + mBorderRadius, rect.top + mBorderRadius, mPaint);
                }

                if (!hasRoundTopRight) {
                    canvas.drawRect(rect.right - mBorderRadius, rect.top, rect.right, rect.top + mBorderRadius, mPaint);
                }

                if (!hasRoundBottomLeft) {
                    canvas.drawRect(rect.left, rect.bottom - mBorderRadius, rect.left + mBorderRadius, rect.bottom, mPaint);
                }

                if (!hasRoundBottomRight) {
                    canvas.drawRect(rect.right - mBorderRadius, rect.bottom - mBorderRadius, rect.right, rect.bottom, mPaint);
                }
            }
        } else {
            super.onDraw(canvas);
        }

        // The stroke is centered on the rect, so insetting by half the width keeps it inside the
        // view; a width of 4 insets by 2. The border uses the same radius on every corner whatever
        // the corner flags are, and it lies on top of the image.
        int halfBorder = mBorderWidth / 2;

        if (mBorderWidth > 0) {
            mBorderRect.set(
                    halfBorder ,
                    halfBorder,
                    getWidth() - halfBorder,
                    getHeight() - halfBorder);

            canvas.drawRoundRect(mBorderRect, mBorderRadius, mBorderRadius, mBorderPaint);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Scaling is active only for a factor strictly between 0 and 1, so the attribute default
        // of 1.0 turns it off.
        if (scaleSize > 0 && scaleSize < 1.0f) {
            if (isPressed()) {
                setScaleX(scaleSize);
                setScaleY(scaleSize);
            } else {
                setScaleX(1.0f);
                setScaleY(1.0f);

            }
        }
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
        // ARGB_8888 bitmap at its intrinsic size, falling back to the view's size for any
        // dimension it reports as zero or less.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

}

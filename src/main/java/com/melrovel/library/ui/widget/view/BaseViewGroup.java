/*
 * Abstract ViewGroup base that gives subclasses measurement and resource helpers. Its three
 * constructors chain down to the three-argument super constructor, so inflation from XML and
 * creation in code share one path. The measure helpers turn a MeasureSpec into a size: only an
 * EXACTLY spec uses the size it carries, and every other mode falls back to a caller-given
 * default, which is zero in the one-argument forms. The resource helpers read strings, colors and
 * color state lists through the view's own Context.
 */
package com.melrovel.library.ui.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.melrovel.library.utils.ColorUtils;

public abstract class BaseViewGroup extends ViewGroup {

    public BaseViewGroup(Context context) {
        this(context, null);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取测量的宽度。
     *
     * @param widthMeasureSpec 宽度的MeasureSpec
     */
    protected int measureWidth(int widthMeasureSpec) {
        return measureWidth(widthMeasureSpec, 0);
    }

    /**
     * 获取测量的宽度。
     *
     * @param widthMeasureSpec 宽度的MeasureSpec
     * @param defaultWidth     默认的宽度
     */
    protected int measureWidth(int widthMeasureSpec, int defaultWidth) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (specMode) {
            // An EXACTLY spec, from match_parent or a fixed dimension, returns its own size; for
            // example, a spec of EXACTLY 300 gives 300 whatever defaultWidth is.
            case MeasureSpec.EXACTLY:
                return specSize;
            // AT_MOST does not clamp: with a spec of AT_MOST 200 and a default of 500 the result
            // is 500, so the default passes through unchanged even when it exceeds the parent's
            // limit.
            case MeasureSpec.AT_MOST:
                return defaultWidth;
            case MeasureSpec.UNSPECIFIED:
                return defaultWidth;
        }
        // Reached only when the mode matches none of the three MeasureSpec modes above.
        return defaultWidth;
    }

    /**
     * 获取测量的高度。
     *
     * @param heightMeasureSpec 高度的MeasureSpec
     */
    protected int measureHeight(int heightMeasureSpec) {
        return measureHeight(heightMeasureSpec, 0);
    }

    /**
     * 获取测量的高度。
     *
     * @param heightMeasureSpec 高度的MeasureSpec
     * @param defaultHeight     默认的高度
     */
    protected int measureHeight(int heightMeasureSpec, int defaultHeight) {

        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // Height follows the same rule as width: only EXACTLY uses the spec size, and
                // every other mode returns defaultHeight.
                return specSize;
            case MeasureSpec.AT_MOST:
                return defaultHeight;
            case MeasureSpec.UNSPECIFIED:
                return defaultHeight;
        }
        return defaultHeight;
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    protected int getColor(int colorId) {
        return ColorUtils.getColorById(getContext(), colorId);
    }

    protected ColorStateList getColorStateList(int colorId) {
        return ContextCompat.getColorStateList(getContext(), colorId);
    }
}

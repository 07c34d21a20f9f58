/*
 * Reads colour resources and scales the alpha channel of a colour.
 */
package com.melrovel.library.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

/**
 * 颜色工具
 */
public class ColorUtils {

    /**
     * 根据资源id获取颜色
     */
    public static int getColorById(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * 按比例修改颜色透明度
     *
     * @param fraction 0 全透明 ~ 1 原透明度
     */
    public static int changeAlpha(int color, float fraction) {
        // Fractions outside 0..1 are clamped: alpha 200 with fraction 0.5 gives 100, and fraction
        // 2 keeps 200.
        fraction = Math.max(0f, Math.min(1f, fraction));
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}

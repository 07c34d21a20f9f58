/*
 * Decimal arithmetic on BigDecimal that takes and returns strings. Any argument that
 * StringUtils.isNumber rejects counts as zero. Results are plain strings without exponent
 * notation, and the money methods round half-up to two places.
 */
package com.melrovel.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的算术运算（金额计算），非数字按0处理
 */
public class ArithmeticUtil {

    private static final int MONEY_SCALE = 2;

    private static BigDecimal toDecimal(String v) {
        return StringUtils.isNumber(v) ? new BigDecimal(v.trim()) : BigDecimal.ZERO;
    }

    /**
     * 减法，返回整数形式的结果（如 "回答数-1"）
     */
    public static String sub(String v1, int v2) {
        // stripTrailingZeros drops scale carried by the input, so "5.0" minus 1 gives "4" rather
        // than "4.0".
        return toDecimal(v1).subtract(new BigDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    /**
     * 乘法，保留scale位小数（四舍五入）
     */
    public static String mulScale(String v1, float v2, int scale) {
        // Float.toString keeps the float's short decimal form, so 0.1f becomes 0.1 rather than the
        // long binary value new BigDecimal(double) would give. "10" times 0.1f with scale 2 gives
        // "1.00".
        return toDecimal(v1).multiply(new BigDecimal(Float.toString(v2))).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额加法，保留两位小数
     */
    public static String addScaleMoney(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).setScale(MONEY_SCALE, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额减法，保留两位小数
     */
    public static String subScaleMoney(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).setScale(MONEY_SCALE, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额乘法（如 原价*折扣），保留两位小数
     */
    public static String mulScaleMoney(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(MONEY_SCALE, RoundingMode.HALF_UP).toPlainString();
    }
}

/*
 * Null-tolerant list and set checks, index bounds tests, and a test of whether a page is full
 * against BaseConstants page sizes. It also holds small display conversions for sex codes and
 * unread counts.
 */
package com.melrovel.library.utils;

import com.melrovel.library.BaseConstants;

import java.util.List;
import java.util.Set;

/**
 * 通用工具
 */
public class CommonUtils {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyHashSet(Set<?> set) {
        return set == null || set.isEmpty();
    }

    public static int getListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 下标是否越界（列表为空也算越界）
     */
    public static boolean isArrayIndexOutOfBounds(List<?> list, int index) {
        // A null list counts as out of bounds for every index, so callers can skip a separate null
        // check.
        return list == null || index < 0 || index >= list.size();
    }

    /**
     * 下标是否越界
     *
     * @param size 总数（如子View个数）
     */
    public static boolean isArrayIndexOutOfBounds(int size, int index) {
        return index < 0 || index >= size;
    }

    /**
     * 本页数据满一页，说明可能还有下一页
     */
    public static boolean isHasMoreData(List<?> list) {
        // A page counts as full when it has at least PAGE_SIZE items; a null or shorter list means
        // there is no further page.
        return getListSize(list) >= BaseConstants.PAGE_SIZE;
    }

    /**
     * 双倍分页时是否还有更多
     */
    public static boolean isHasMoreDoubleData(List<?> list) {
        return getListSize(list) >= BaseConstants.PAGE_DOUBLE_SIZE;
    }

    /**
     * 性别编码转文字 1男 2女
     */
    public static String getSexByCode(String code) {
        if ("1".equals(code)) {
            return "男";
        } else if ("2".equals(code)) {
            return "女";
        }
        // Null or any code other than "1" or "2" gives an empty string.
        return "";
    }

    /**
     * 未读消息数显示规则，超过99显示99+
     */
    public static String unreadMessageShowRule(int count) {
        // 100 gives "99+", and negative counts pass through as they are, so -1 gives "-1".
        return count > 99 ? "99+" : String.valueOf(count);
    }
}

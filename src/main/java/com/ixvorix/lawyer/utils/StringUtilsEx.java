/*
 * Helpers for building full image URLs and reading a VIP level string.
 */
package com.ixvorix.lawyer.utils;

import com.melrovel.library.utils.StringUtils;

public class StringUtilsEx extends StringUtils {

    // 获取服务器拼接图片的完整路径
    public static String getImageUrl(String qiniuPath) {
        // Null becomes an empty string; any value not starting with "http" gets the base prefix.
        if (qiniuPath == null) {
            qiniuPath = "";
        } else if (!qiniuPath.startsWith("http")) {
            qiniuPath = "https://www.counsel-site.example/" + qiniuPath;
        }
        return qiniuPath;
    }

    /**
     * 是否是律师用户，vip等级不小于1即为律师用户
     */
    public static boolean isLawyerVipLevel(String vipLevel) {
        return isIntNumber(vipLevel) && Integer.parseInt(vipLevel) >= 1 ;
    }
}

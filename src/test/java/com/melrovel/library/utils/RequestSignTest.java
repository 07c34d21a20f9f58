/*
 * Checks the request signature string builder and the digest used for signing and password hashing
 * against fixed expected values.
 */
package com.melrovel.library.utils;

import static org.junit.Assert.assertEquals;

import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Test;

/**
 * 请求签名（MainApiIO）与密码摘要：sign = sha1AndMd5(按键排序的键值串 + 盐 + 时间)
 */
public class RequestSignTest {

    @Test
    public void signIsMd5OfSha1OverSortedKeyValues() {
        SortedMap<String, String> params = new TreeMap<>();
        // TreeMap keeps keys sorted, so mobile comes before token whatever the insertion order.
        params.put("token", "abc");
        params.put("mobile", "13800000000");
        String signStr = StringUtils.createKeyValueSign(params);
        // Keys and values are joined with no separators.
        assertEquals("mobile13800000000tokenabc", signStr);
        // 期望值由 md5(hex(sha1(s))) 独立算出
        assertEquals("2dd923f25d8d93bcd737a1f09bbcb089",
                MD5Util.sha1AndMd5(signStr + "YOUR_SIGN_SALT" + "1700000000000"));
    }

    @Test
    public void passwordDigestIsLowerHex32() {
        // The same digest serves passwords and gives 32 lowercase hex characters.
        assertEquals("d93a5def7511da3d0f2d171d9c344e91", MD5Util.sha1AndMd5("123456"));
    }
}

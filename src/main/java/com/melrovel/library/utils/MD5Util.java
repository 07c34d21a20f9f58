/*
 * Hashes a string with SHA-1 and turns that digest into a 40-character lowercase hex string. It
 * then hashes that text with MD5, giving a 32-character lowercase hex result.
 */
package com.melrovel.library.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具（密码、请求签名）
 */
public class MD5Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 先SHA-1再MD5，结果为32位小写十六进制
     */
    public static String sha1AndMd5(String str) {
        return digest("MD5", digest("SHA-1", str));
    }

    private static String digest(String algorithm, String str) {
        try {
            // A null input is hashed as the empty string.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest((str == null ? "" : str).getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two hex digits, high nibble first; masking with 0xf drops the
                // sign extension of negative bytes.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Encodes a Bitmap into bytes, either as lossless PNG or as JPEG reduced until it fits a size
 * limit, and builds a tag string from a prefix plus the current time in milliseconds.
 */
package com.melrovel.library.pickerimage.utils.media;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：Bitmap 转字节（分享缩略图等）
 */
public class ImageTools {

    /**
     * PNG 无损转字节
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value, so the output is lossless whatever its size.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb) {
        return bmpToByteArray(bmp, maxKb, false);
    }

    /**
     * JPEG 转字节，降低质量（仍过大时缩小尺寸）直到不超过 maxKb
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap bitmap = bmp;
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Example with maxKb 32: the limit is 32768 bytes; quality steps 100, 90 … 10, then each
        // later pass halves width and height at quality 10, stopping once the output fits or a
        // side reaches 1.
        while (output.size() > maxKb * 1024 && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            }
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle) {
            // Only the caller's bitmap is recycled, after encoding, since the returned bytes no
            // longer need it.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * 微信请求的唯一标识
     */
    public static String buildTransaction(String type) {
        // A null type yields the bare millisecond timestamp.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}

/*
 * Decodes an image file to a bitmap and re-encodes it as JPEG bytes at quality 90, returning null
 * when decoding fails.
 */
package com.melrovel.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 读取图片文件并压缩为JPEG字节数组，读取失败返回null
     */
    public static byte[] getBytes(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            LogUtils.e("图片读取失败: " + filePath);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Frees the pixel memory at once; the bitmap must not be used after this.
        bitmap.recycle();
        return out.toByteArray();
    }
}

/*
 * Storage and install helpers. saveBitmap reports failure through sentinel strings in place of a
 * path, and getSaveBitmapError turns that return value into a message to show, empty on success,
 * so one result is meant to be passed straight into the other. The other methods check external
 * storage state, write permission, free space and install permission, and start the system
 * installer for an APK.
 */
package com.ixvorix.lawyer.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.App;
import com.ixvorix.lawyer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件相关工具类（保存图片、安装包下载前的存储检查、安装apk）
 */
public class FileUtils {
    // saveBitmap 失败时返回的标识，由 getSaveBitmapError 转为提示语
    private static final String SAVE_ERROR_NO_SDCARD = "saveErrorNoSdcard";
    private static final String SAVE_ERROR_FAIL = "saveErrorFail";

    /**
     * 保存图片到指定目录
     *
     * @return 成功返回文件路径，失败返回错误标识
     */
    public static String saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
        if (!hasSdcard()) return SAVE_ERROR_NO_SDCARD;
        if (bitmap == null || !isExistDirOrMkdirs(dirPath)) return SAVE_ERROR_FAIL;
        File file = new File(dirPath, fileName);
        // Only a lowercase .png suffix selects PNG. Every other name, including .PNG, is written
        // as JPEG at quality 100.
        Bitmap.CompressFormat format = fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) return SAVE_ERROR_FAIL;
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return SAVE_ERROR_FAIL;
        }
        return file.getAbsolutePath();
    }

    /**
     * @return 保存失败的提示语，保存成功返回空串
     */
    public static String getSaveBitmapError(String savePath) {
        if (SAVE_ERROR_NO_SDCARD.equals(savePath)) return "未检测到SD卡";
        // A null or empty argument also maps to the failure message. Any other string that is not
        // a sentinel is taken as a saved path.
        if (StringUtils.isEmpty(savePath) || SAVE_ERROR_FAIL.equals(savePath))
            return App.getInstance().getString(R.string.text_save_fail);
        return "";
    }

    /**
     * 是否允许安装未知来源应用（8.0以上需用户授权）
     */
    public static boolean checkInstallPakPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否有存储写权限
     */
    public static boolean checkExternalStorageCanWrite() {
        return hasSdcard() && ContextCompat.checkSelfPermission(App.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return SD卡剩余空间（MB）
     */
    public static long getSDFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Whole megabytes, truncated: 1,572,864 available bytes give 1.
        return statFs.getAvailableBytes() / 1024 / 1024;
    }

    /**
     * 目录存在或创建成功返回true
     */
    public static boolean isExistDirOrMkdirs(String dirPath) {
        File dir = new File(dirPath);
        // A path that exists as a regular file returns false and is not replaced.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 打开系统安装界面安装apk
     */
    public static void InstallApk(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7, file URIs cannot be shared with other apps. A FileProvider content
            // URI with the package-name-plus-.fileprovider authority is used instead, along with a
            // read grant for the installer.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}

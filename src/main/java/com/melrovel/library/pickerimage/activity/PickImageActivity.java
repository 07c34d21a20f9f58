/*
 * Sets no layout of its own. It opens the system content picker for images and copies each picked
 * image into a pick_image folder under the cache directory. When cropping, it instead center-crops
 * and scales the first image. It then returns the file paths with RESULT_OK. onCreate reads the
 * PickImageOption and launches the picker once; onActivityResult does all the file work and
 * finishes on every path. A cancellation or failure finishes without setting a result.
 */
package com.melrovel.library.pickerimage.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import com.melrovel.library.pickerimage.PickImageApplication;
import com.melrovel.library.pickerimage.PickImageHelper;
import com.melrovel.library.pickerimage.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的中转页：打开系统相册，把选中的图片复制到应用缓存目录（需要时裁剪），
 * 再以 RESULT_OK 返回给调用方
 */
public class PickImageActivity extends Activity {

    public static final String EXTRA_OPTION = "pick_image_option";
    private static final int REQ_PICK_ALBUM = 1;

    private PickImageHelper.PickImageOption mOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOption = (PickImageHelper.PickImageOption) getIntent().getSerializableExtra(EXTRA_OPTION);
        if (mOption == null) {
            mOption = new PickImageHelper.PickImageOption();
        }
        // The picker launches only on first creation, so a recreated activity waits for the
        // pending result instead of opening a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is offered only when not cropping, since cropping uses one image.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mOption.multiSelect && !mOption.crop);
            try {
                startActivityForResult(intent, REQ_PICK_ALBUM);
            } catch (ActivityNotFoundException e) {
                // When no app can pick images, the activity closes with no result.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK_ALBUM || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Multiple selections arrive in ClipData; a single one arrives through getData.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Caps how many picks are copied: with 12 picked and the default maximum of 9, only the
        // first 9 are copied. Cropping uses 1.
        int maxCount = mOption.multiSelect && !mOption.crop ? mOption.multiSelectMaxCount : 1;
        Intent result = new Intent();
        try {
            if (mOption.crop) {
                if (uris.isEmpty()) {
                    finish();
                    return;
                }
                result.putExtra("file_path", cropImage(uris.get(0)));
            } else {
                ArrayList<PhotoInfo> photoList = new ArrayList<>();
                for (int i = 0; i < uris.size() && i < maxCount; i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setAbsolutePath(copyImage(uris.get(i)));
                    photoList.add(photoInfo);
                }
                result.putExtra("from_local", true);
                result.putExtra("photo_list", photoList);
            }
        } catch (IOException e) {
            finish();
            return;
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private File newImageFile(String suffix) {
        Context context = PickImageApplication.getContext() != null ? PickImageApplication.getContext() : this;
        File dir = new File(context.getCacheDir(), "pick_image");
        dir.mkdirs();
        // The current time plus the folder's file count keeps names distinct when several files
        // are created in the same millisecond.
        return new File(dir, "img_" + System.currentTimeMillis() + "_" + dir.list().length + suffix);
    }

    // 复制原图
    private String copyImage(Uri uri) throws IOException {
        // The bytes are copied unchanged.
        File file = newImageFile(".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("can not open " + uri);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getAbsolutePath();
    }

    // 居中裁剪并缩放到指定宽高
    private String cropImage(Uri uri) throws IOException {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // A null stream leaves the bitmap null, which is reported below as a decode failure.
            source = in != null ? BitmapFactory.decodeStream(in) : null;
        }
        if (source == null) throw new IOException("can not decode " + uri);
        int outWidth = mOption.cropOutputImageWidth, outHeight = mOption.cropOutputImageHeight;
        // Taking the larger ratio makes the source cover the output in both directions; the crop
        // box is the output size mapped back into source pixels.
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(outWidth / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(outHeight / scale));
        Matrix matrix = new Matrix();
        matrix.postScale((float) outWidth / cropWidth, (float) outHeight / cropHeight);
        // For a 1000x500 source and 720x720 output, scale is max(0.72, 1.44) = 1.44. The box is
        // 500x500 starting at x 250, y 0, and the matrix scales it by 1.44 to 720x720.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight, matrix, true);
        File file = newImageFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}

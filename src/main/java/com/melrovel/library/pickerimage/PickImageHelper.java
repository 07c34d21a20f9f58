/*
 * Starts PickImageActivity for a result, passing a PickImageOption that the activity reads back as
 * a Serializable extra. The picked images come back to the caller's onActivityResult.
 */
package com.melrovel.library.pickerimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrovel.library.pickerimage.activity.PickImageActivity;

import java.io.Serializable;

/**
 * 选择图片，结果在调用方的 onActivityResult(requestCode, RESULT_OK, data) 中返回：
 * 裁剪时 data 的 "file_path" 为裁剪后的图片路径；
 * 否则 "from_local" 为 true，"photo_list" 为选中的 List&lt;PhotoInfo&gt;
 */
public class PickImageHelper {

    /**
     * Serializable, so the whole option can travel as one Intent extra.
     */
    public static class PickImageOption implements Serializable {
        /**
         * 是否可多选
         */
        public boolean multiSelect = true;
        /**
         * 最多可选张数
         */
        public int multiSelectMaxCount = 9;
        /**
         * 是否裁剪（只对单选有效）
         */
        public boolean crop = false;
        /**
         * 裁剪后的图片宽高
         */
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
    }

    /**
     * 打开相册选择图片
     *
     * @param context 发起选择的 Activity
     */
    public static void pickImageFromAlbum(Context context, int requestCode, PickImageOption option) {
        // startActivityForResult needs an Activity, so any other context silently does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(context, PickImageActivity.class);
        // A null option is replaced by the defaults: multi-select up to nine images, with no crop.
        intent.putExtra(PickImageActivity.EXTRA_OPTION, option != null ? option : new PickImageOption());
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}

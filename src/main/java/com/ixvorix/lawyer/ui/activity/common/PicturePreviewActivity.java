/*
 * Saves a previewed picture to the device. The base preview screen calls doPreviewPictureSave,
 * which fetches the bitmap through MainApiIO and writes it on a background thread into the DCIM
 * photo folder. The outcome is posted to mHandler, which closes the loading dialog, shows a toast
 * and, on success, asks the media scanner to index the file. onDestroy clears pending messages and
 * nulls the handler, so a save that finishes later is dropped.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.pickerimage.activity.BasePicturePreviewActivity;
import com.melrovel.library.utils.FilePathUtils;
import com.melrovel.library.utils.StringUtils;
import com.melrovel.library.utils.TimeUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.MainApiIO;
import com.ixvorix.lawyer.utils.FileUtils;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.io.File;

public class PicturePreviewActivity extends BasePicturePreviewActivity {

    private final int MSG_WHAT_SAVE_BITMAP_OK = 1;
    private final int MSG_WHAT_SAVE_BITMAP_FAIL = 2;

    /**
     * Bound to the looper of the thread that builds the activity, so the UI work below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            dismissDialog();
            if (msg.what == MSG_WHAT_SAVE_BITMAP_OK) {
                ToastUtils.showShort(R.string.text_save_local_success);
                // 更新相册
                if (msg.obj instanceof String) {
                    // Without this scan broadcast, the new file might not show in gallery apps
                    // right away.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File((String) msg.obj))));
                }
            } else {
                // Failure shows the worker's error text if one was sent, otherwise the generic
                // fail string.
                ToastUtils.showShort(msg.obj instanceof String ? (String) msg.obj : getString(R.string.text_save_fail));
            }
        }
    };

    /**
     * 处理需要下载的图片资源
     */
    @Override
    protected void doPreviewPictureSave(String imgUrl) {
        doSave(imgUrl);
    }

    private void doSave(final String imgUrl) {
        // Returns before showing the dialog, so an empty URL leaves no spinner open.
        if (StringUtils.isEmpty(imgUrl)) {
            return;
        }

        showLoadingDialog();

        MainApiIO.getInstance().getBitmap(imgUrl, new APIRequestCallback<Bitmap, Tuple2<Integer, String>>() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                new Thread(() -> {
                    if (null != bitmap && !StringUtils.isEmpty(imgUrl)) {
                        // The extension follows the URL suffix: "x.gif" keeps ".gif", anything
                        // else is saved as ".jpeg", giving a name like p_<millis>.jpeg.
                        String picId = (!imgUrl.endsWith(".gif")) ? ".jpeg" : ".gif";
                        String savePath = FileUtils.saveBitmap(bitmap, FilePathUtils.getInstance().getRootTakePhotoDCIMFilePath(), "p_" + TimeUtils.getCurrentTimeMillis() + picId);

                        // An empty error string means the save succeeded, and the message then
                        // carries the saved path.
                        String saveError = FileUtils.getSaveBitmapError(savePath);
                        Message message = new Message();
                        message.what = StringUtils.isEmpty(saveError) ? MSG_WHAT_SAVE_BITMAP_OK : MSG_WHAT_SAVE_BITMAP_FAIL;
                        if (StringUtils.isEmpty(saveError)) {
                            message.obj = savePath;
                        } else {
                            message.obj = saveError;
                        }

                        // Reads the field once, because onDestroy may null it while this thread is
                        // running.
                        Handler handler = mHandler;
                        if (null != handler) {
                            handler.sendMessage(message);
                        }
                    }
                }).start();
            }

            @Override
            public void onError(Tuple2<Integer, String> tuple) {
                dismissDialog();
                ToastUtils.showShort(tuple._2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (null != mHandler) {
            // A null token removes every pending callback and message.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}

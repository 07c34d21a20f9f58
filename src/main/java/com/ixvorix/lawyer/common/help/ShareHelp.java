/*
 * Shares content from one Activity to WeChat and QQ: WeChat mini-program cards, local bitmaps and
 * web links, QQ and Qzone links and images, plus copying a link to the clipboard. The WeChat
 * client and the Tencent instance are created lazily on first use and kept in fields, so later
 * shares reuse them. Remote thumbnails are downloaded asynchronously, and the WeChat request is
 * only built once they arrive. Every QQ share reports through the single qqShareListener, and
 * results come back to it only if the host Activity forwards them to qqResult; releaseResource
 * frees the Tencent instance afterwards.
 */
package com.ixvorix.lawyer.common.help;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.melrovel.library.io.tuple.Tuple2;
import com.melrovel.library.listener.api.APIRequestCallback;
import com.melrovel.library.listener.api.BitmapCallback;
import com.melrovel.library.pickerimage.utils.media.ImageTools;
import com.melrovel.library.utils.ClipboardUtils;
import com.melrovel.library.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.io.api.MainApiIO;
import com.ixvorix.lawyer.io.http.OkHttpIO;
import com.ixvorix.lawyer.utils.ToastUtils;

import java.util.ArrayList;

public class ShareHelp {
    /**
     * Minimum value WeChat's getWXAppSupportAPI must report; below it sharing stops with a toast.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Host Activity, used as context for both SDKs, for resources and for the clipboard.
     */
    private Activity mActivity;
    /**
     * Created on the first WeChat share. The install and version checks run only at that creation,
     * so later calls reuse the client without rechecking.
     */
    private IWXAPI iwxapi;
    /**
     * Created on the first QQ or Qzone share and freed by releaseResource.
     */
    private Tencent mTencent;
    /**
     * Goes into each QQ share bundle under appName.
     */
    private String shareAppName = "示例分享";
    /**
     * Fills in missing WeChat titles and descriptions and the QQ link title.
     */
    private String DEFAULT_TITLE = "示例分享";

    public ShareHelp(Activity mActivity) {
        this.mActivity = mActivity;
    }



    /**
     * 微信小程序分享
     */
    public void wxShareImageUrlToMiniProgram(String miniUserName, String miniwebpageUrl, String shareUrl, String name, String miniImageUrl) {
        // With no thumbnail URL the card is sent at once with a null image, which falls back to
        // the app logo.
        if (StringUtils.isEmpty(miniImageUrl)) {
            wxShareToMiniProgramBitmap(miniUserName, miniwebpageUrl, shareUrl, name, null);
        } else {
            ToastUtils.showShort(R.string.text_load_wx_share);
            // The card is only sent from onSuccess, so a failed download shares nothing and the
            // toast shows the message part (_2) of the error tuple.
            MainApiIO.getInstance().getBitmap(miniImageUrl, new APIRequestCallback<Bitmap, Tuple2<Integer, String>>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    wxShareToMiniProgramBitmap(miniUserName, miniwebpageUrl, shareUrl, name, bitmap);
                }

                @Override
                public void onError(Tuple2<Integer, String> integerStringTuple2) {
                    ToastUtils.showShort("分享失败-"+integerStringTuple2._2);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 微信小程序分享
     */
    public void wxShareToMiniProgramBitmap(String miniUserName, String miniWebpageUrl, String shareUrl, String name, Bitmap image) {
        // Register with WeChat before the first request, then refuse to share if WeChat is missing
        // or its supported API is below TIMELINE_SUPPORTED_VERSION.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.showShort("请先安装手机版微信");
                return;
            } else if (iwxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
                ToastUtils.showShort("该版本微信不支持分享");
                return;
            }
        }
        UserInfoSingleton.getInstance().getGlobalUserId();
        // An empty name becomes DEFAULT_TITLE, and it serves as both title and description.
        if (StringUtils.isEmpty(name)) {
            name = DEFAULT_TITLE;
        }
        // Page the mini program opens when the card is tapped.
        StringBuilder sb = new StringBuilder("/pages/common/welcome/welcome");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "";
        miniProgramObj.userName = "";
        miniProgramObj.path = sb.toString();
        // MINIPROGRAM_TYPE_PREVIEW selects which release of the mini program the card opens, per
        // the inline list of types.
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;  // 正式版:0，测试版:1，体验版:2 
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = name;
        msg.description = name;
        // Without a fetched image the app logo is compressed into the thumbnail instead. Both
        // branches send to a WeChat chat (WXSceneSession), never to Moments.
        if (image == null) {
            Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_app_logo);
            byte[] thumbArray = ImageTools.bmpToByteArray(bmp, 32);
            msg.thumbData = thumbArray;
            SendMessageToWX.Req mReq = new SendMessageToWX.Req();
            mReq.transaction = "";
            mReq.scene = SendMessageToWX.Req.WXSceneSession;
            mReq.message = msg;
            iwxapi.sendReq(mReq);
        } else {
            byte[] thumbArray = ImageTools.bmpToByteArray(image, 32);
            msg.thumbData = thumbArray;
            SendMessageToWX.Req mReq = new SendMessageToWX.Req();
            mReq.transaction = "";
            mReq.scene = SendMessageToWX.Req.WXSceneSession;
            mReq.message = msg;
            iwxapi.sendReq(mReq);
        }
    }

    /**
     * 微信分享本地Bitmap
     */
    public void wxShareBitmap(boolean isfriend, Bitmap bmp) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.showShort("请先安装手机版微信");
                return;
            } else if (iwxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
                ToastUtils.showShort("该版本微信不支持分享");
                return;
            }
        }
        // No null check on bmp: createScaledBitmap below needs a real bitmap.
        ToastUtils.showShort(R.string.text_load_wx_share);
        // The full bitmap travels as the image object, while an 80x80 scaled copy becomes the
        // thumbnail.
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
        msg.thumbData = ImageTools.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageTools.buildTransaction("img");
        req.message = msg;
        // true sends to a chat, false posts to Moments (timeline).
        if (isfriend) { //分享给好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {        //分享朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        iwxapi.sendReq(req);
    }

    /**
     * 微信分享纯链接
     */
    public void wxShareUrl(boolean isfriend, String url) {
        // Link-only share: DEFAULT_TITLE serves as title and description, and with no thumbnail
        // URL the app logo is used.
        wxShareUrl(isfriend, DEFAULT_TITLE, DEFAULT_TITLE, url, null);
    }

    /**
     * 分享链接接口,可以带title,描述，起始页的缩略图
     */
    public void wxShareUrl(boolean isfriend, String title, String description, String webpageUrl, String bitmapUrl) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
            iwxapi.registerApp("YOUR_WX_APP_ID");
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.showShort(R.string.text_wx_is_install);
                return;
            } else if (iwxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
                ToastUtils.showShort("该版本微信不支持分享");
                return;
            }
        }
        // A null link ends the call after the client checks and before any toast or request.
        if (webpageUrl == null) {
            return;
        }
        ToastUtils.showShort(R.string.text_load_wx_share);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        // A null title or description falls back to DEFAULT_TITLE, while an empty string passes
        // through unchanged.
        msg.title = title != null ? title : DEFAULT_TITLE;
        msg.description = description != null ? description : DEFAULT_TITLE;

        // With a thumbnail URL the share waits for the download; msg is final so the callback can
        // finish it later.
        if (bitmapUrl != null) {
            OkHttpIO.getInstance().getBitmap(bitmapUrl, new BitmapCallback<Bitmap, String>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // A null bitmap in onSuccess still shares, using the logo, and only onError
                    // cancels the share.
                    Bitmap output = null;
                    if (bitmap != null) {
                        // The downloaded image is scaled to 80x80 before compression, while the
                        // logo in the else branch is passed at full size.
                        output = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                    } else {
                        output = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_app_logo);
                    }
                    doWXShare(msg, output, isfriend);
                }

                @Override
                public void onError(String error) {
                    ToastUtils.showLong(R.string.text_share_fail);
                }
            });
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_app_logo);
            doWXShare(msg, bmp, isfriend);
        }
    }

    /**
     * Finishes every link share: it compresses the bitmap into the thumbnail, tags the request
     * with the webpage label and sends it. partnerId true means chat and false means Moments. It
     * relies on iwxapi being set, which wxShareUrl does before reaching here.
     */
    private void doWXShare(WXMediaMessage msg, Bitmap bmp, boolean partnerId) {
        msg.thumbData = ImageTools.bmpToByteArray(bmp, 32, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageTools.buildTransaction("webpage");
        req.message = msg;
        if (partnerId) { //分享给好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {        //分享朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        iwxapi.sendReq(req);
    }

    public void copyLink(String url) {
        // An empty url copies nothing and shows no toast.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ClipboardUtils.copyTextToClipboard(mActivity, url);
        ToastUtils.showShort(R.string.text_copy_success);
    }

    /**
     * QQ分享图片
     */
    public void qqShareImg(String localImgPath) {
        // Image-only QQ share: title, link and summary are left out, and the local path is the
        // whole payload.
        doQQShare(null, null, null, localImgPath, true);
    }

    /**
     * QQ分享链接
     */
    public void qqShareUrl(String url) {
        // Link share titled DEFAULT_TITLE with a fixed summary text and no image.
        doQQShare(DEFAULT_TITLE, "#分享#", url, null, false);
    }

    /**
     * QQ分享
     */
    public void qqShare(String title, String content, String targetUrl, String localImageUrl) {
        doQQShare(title, content, targetUrl, localImageUrl, false);
    }

    /**
     * Image-only Qzone share; a null path is replaced by the hosted logo in doqQQZoneShare.
     */
    public void qqZoneShareImg(String locImgUrl) {
        doqQQZoneShare(null, null, null, locImgUrl, true);
    }

    public void qqZoneShare(String title, String content, String currTargetUrl, String imgUrl) {
        doqQQZoneShare(title, content, currTargetUrl, imgUrl, false);
    }

    /**
     * QQ分享
     */
    private void doQQShare(String title, String content, String currTargetUrl, String localImageUrl, boolean isShareImg) {
        if (this.mTencent == null) {
            this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        }
        ToastUtils.showShort(R.string.text_load_qq_share);
        Bundle params = new Bundle();
        params.putString("appName", shareAppName);
        // req_type 5 is the image share, as the Qzone note below states, while type 1 carries
        // title, link and summary.
        if (isShareImg) {
            params.putInt("req_type", 5);
        } else {
            params.putString("title", title);
            params.putString("targetUrl", currTargetUrl);
            params.putString("summary", content);
            params.putInt("req_type", 1);
        }
        // A local image is attached in either mode when one is given.
        if (localImageUrl != null) {
            params.putString("imageLocalUrl", localImageUrl);
        }
        // The result reaches qqShareListener only once the Activity forwards it through qqResult.
        mTencent.shareToQQ(mActivity, params, qqShareListener);
    }

    /**
     * QQ空间分享
     */
    private void doqQQZoneShare(String title, String content, String currTargetUrl, String imgUrl, boolean isShareImg) {
        if (this.mTencent == null) {
            this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        }
        ToastUtils.showShort(R.string.text_load_qq_share);
        ArrayList<String> imageUrls = new ArrayList<>();
        // Qzone always gets exactly one image URL, the given one or a fixed hosted logo, passed as
        // a list under imageUrl.
        imageUrls.add(imgUrl != null ? imgUrl : "https://static.example/Public/images/app_logo.png");
        Bundle params = new Bundle();
        if (isShareImg) {                                                                          //分享图片
            params.putInt("req_type", 5);//分享为图片
        } else {
            params.putInt("req_type", 1);
            params.putString("title", title);//要分享的标题
            params.putString("summary", content);
            params.putString("targetUrl", currTargetUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(mActivity, params, qqShareListener);
    }

    /**
     * QQ空间分享
     */
    public void publishToQzone(String title, String currTargetUrl, String imgUrl, String content) {
        // The Tencent instance is created even when imgUrl is null, but a null image then ends the
        // call with no request and no toast.
        if (this.mTencent == null) {
            this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        }
        ArrayList<String> adds = new ArrayList<>();
        if (imgUrl == null) {
            return;
        }
        adds.add(imgUrl);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//要分享的标题
        params.putString("summary", content);
        params.putString("targetUrl", currTargetUrl);
        // Here the single image goes under imageLocalUrl as a list, unlike the imageUrl key in
        // doqQQZoneShare.
        params.putStringArrayList("imageLocalUrl", adds);  //分享图片列表参数为ArrayList类型
        mTencent.publishToQzone(mActivity, params, qqShareListener);
    }

    /**
     * Shared by every QQ and Qzone call. It only shows a toast for cancel, success or error, and
     * on error includes the SDK's code and message.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showShort(R.string.text_share_cancel);
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showShort(R.string.text_share_success);
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showShort("分享失败: code=" + e.errorCode + "," + e.errorMessage);
        }
    };

    /**
     * Must be called from the host Activity's onActivityResult so the SDK can route the share
     * result to qqShareListener.
     */
    public void qqResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

    /**
     * Does nothing if no QQ share ever created the instance.
     */
    public void releaseResource() {
        if (mTencent != null)mTencent.releaseResource();
    }
}

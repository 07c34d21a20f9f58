/*
 * Wraps Glide image loading for ImageViews, with each call bound either to a Context or to a
 * Fragment so the request follows that owner's lifecycle. Most helpers only choose placeholder and
 * error images and delegate to loadWithPlaceholderAndError, which applies center-crop; the rest
 * load a URL, a local file or a drawable resource directly. Nothing is returned; the image appears
 * in the view asynchronously.
 */
package com.ixvorix.lawyer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.lawyer.R;

import java.io.File;

public class GlideUtils {
    /**
     * 以ARGB_8888格式加载图片，Glide默认为RGB_565
     */
    public static void loadARGB8888(Context context, ImageView view, String url) {
        // A null url skips the load, so the view keeps whatever it showed before.
        if (url == null)
            return;
        // ARGB_8888 keeps an alpha channel and full color at four bytes per pixel, twice the
        // memory of RGB_565.
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context).load(url).apply(requestOptions).into(view);
    }


    public static void loadBigBannerImage(Context context, ImageView view, String url) {
        // The same square placeholder serves for loading and error; a null url is not filtered
        // here and goes to Glide with those images configured.
        loadWithPlaceholderAndError(context, view, url, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadBigBannerImage(Fragment fragment, ImageView view, String url) {
        loadWithPlaceholderAndError(fragment, view, url, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadAvatar(Context context, ImageView view, String url) {
        // Unlike the Fragment overload, this one does not return early on a null url.
        loadWithPlaceholderAndError(context, view, url, R.mipmap.icon_default_avatar, R.mipmap.icon_default_avatar);
    }

    public static void loadUserAvatar(Context context, ImageView view, String url) {
        loadWithPlaceholderAndError(context, view, url, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void load(Context context, ImageView view, String url) {
        if (url == null) {
            return;
        }
        // Plain load with no placeholder, error image or crop option.
        Glide.with(context).load(url).into(view);
    }

    public static void load(Fragment fragment, ImageView view, String url) {
        if (url == null) {
            return;
        }
        // Binding to the fragment pauses and clears the request along with the fragment's
        // lifecycle.
        Glide.with(fragment).load(url).into(view);
    }


    public static void loadSquareImage(Context context, ImageView view, String url) {
        loadWithPlaceholderAndError(context, view, url, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadSquareImage(Fragment fragment, ImageView view, String url) {
        loadWithPlaceholderAndError(fragment, view, url, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadRectangleImage(Context context, ImageView view, String url) {
        loadWithPlaceholderAndError(context, view, url, R.mipmap.bkg_rectangle_placeholder, R.mipmap.bkg_rectangle_placeholder);
    }

    public static void loadRectangleImage(Fragment fragment, ImageView view, String url) {
        loadWithPlaceholderAndError(fragment, view, url, R.mipmap.bkg_rectangle_placeholder, R.mipmap.bkg_rectangle_placeholder);
    }

    public static void loadUserAvatar(Fragment fragment, ImageView view, String url) {
        if (url == null) {
            return;
        }
        loadWithPlaceholderAndError(fragment, view, url, R.mipmap.bkg_square_placeholder, R.mipmap.bkg_square_placeholder);
    }

    public static void loadAvatar(Fragment fragment, ImageView view, String url) {
        if (url == null) {
            return;
        }
        loadWithPlaceholderAndError(fragment, view, url, R.mipmap.icon_default_avatar, R.mipmap.icon_default_avatar);
    }


    // 加载本地图片
    public static void loadLocalImage(Context context, ImageView view, String url) {
        if (url == null) {
            return;
        }
        // Here url is a local file path, wrapped in a File so Glide reads it from disk.
        File file = new File(url);
        Glide.with(context).load(file).into(view);
    }

    /**
     * 加载网络图片
     *
     * @param view               控件
     * @param url                图片地址
     * @param placeholderImageId 代加载的的图片id
     * @param errorImageId       加载失败的图片id
     */
    public static void loadWithPlaceholderAndError(Context context, final ImageView view, final String
            url, int placeholderImageId, int errorImageId) {
        // Both resource ids must be positive; passing 0 for either one to drop that image silently
        // skips the whole load instead of loading without it.
        if (!(placeholderImageId > 0 && errorImageId > 0)) {
            return;
        }
        // A null view also skips the load; url is not checked, so a null url still runs with the
        // placeholder and error images.
        if (view == null) {
            return;
        }

        RequestOptions requestOptions = RequestOptions.centerCropTransform().placeholder(placeholderImageId).error(errorImageId);
        Glide.with(context).load(url).apply(requestOptions).into(view);
    }

    // 加载网络图片，带占位图和失败图
    public static void loadWithPlaceholderAndError(Fragment fragment, final ImageView view, final String
            url, int placeholderImageId, int errorImageId) {
        // Same rule as the Context overload: both ids must be positive or nothing loads.
        if (!(placeholderImageId > 0 && errorImageId > 0)) {
            return;
        }
        // centerCropTransform scales the image to fill the view and crops the overflow.
        RequestOptions requestOptions = RequestOptions.centerCropTransform().placeholder(placeholderImageId).error(errorImageId);
        Glide.with(fragment).load(url).apply(requestOptions).into(view);
    }

    // 加载图片同时返回回调监听
    public static void loadWithListener(Context context, final ImageView view, final String url, RequestListener<Drawable> listener) {
        if (url == null) {
            return;
        }
        // The listener receives Glide's success or failure callback for this request, in addition
        // to the image being set on the view.
        Glide.with(context).load(url).listener(listener).into(view);
    }

    // 加载资源图片，radiusInPx未使用
    public static void loadRound(Context context, ImageView iv, int resource, int radiusInPx) {
        Glide.with(context).load(resource).into(iv);
    }
}

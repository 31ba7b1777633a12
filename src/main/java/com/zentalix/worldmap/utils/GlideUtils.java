/*
 * Loads images into ImageViews through Glide, with shared placeholder and error images. The
 * variants load a plain URL, attach an Authorization header built from a token, apply a
 * RoundTransform, crop to a circle, or pass the bitmap to a callback. Most variants first check
 * that the context is a live Activity by casting it, so they must be given an Activity. The first
 * two loadNetImage overloads skip this check.
 */
package com.zentalix.worldmap.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.listener.SimpleTargetListener;

import timber.log.Timber;

public class GlideUtils {

    /**
     * 加载http网络图片
     *
     * @param context   上下文
     * @param url       网络图片链接
     * @param imageView 显示图片的ImageView
     */
    public static void loadNetImage(Context context, String url, ImageView imageView) {

        // The placeholder shows while loading and the error image replaces it on failure;
        // crossFade animates the swap to the loaded image.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.home_error_icon)
                .placeholder(R.mipmap.loading)
                .crossFade()
                .into(imageView);


    }

    /**
     * 加载http网络图片
     *
     * @param context   上下文
     * @param url       网络图片链接
     * @param imageView 显示图片的ImageView
     */
    public static void loadNetImage(Context context, String url, ImageView imageView, String token) {
        // The token string is sent unchanged as the value of the Authorization header on each
        // request for this URL.
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader(Contant.HEADER_TOKEN_KEY, token)
                .build());
        Glide.with(context)
                .load(glideUrl)
                .error(R.mipmap.home_error_icon)
                .placeholder(R.mipmap.loading)
                .crossFade()
                .into(imageView);


    }

    /**
     * 加载http网络图片
     *
     * @param context   上下文
     * @param url       网络图片链接
     * @param imageView 显示图片的ImageView
     */
    public static void loadNetImage(Context context, String url, ImageView imageView, String token, int radius) {

        // The cast throws ClassCastException for a non-Activity context. The destroyed check
        // avoids starting a request for a finished Activity, which Glide rejects.
        if (context != null && !((Activity) context).isDestroyed()) {
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader(Contant.HEADER_TOKEN_KEY, token)
                    .build());
            // RoundTransform receives the context and the radius.
            Glide.with(context)
                    .load(glideUrl)
                    .transform(new RoundTransform(context, radius))
                    .listener(new RequestListener<GlideUrl, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false from both callbacks lets Glide continue its normal
                            // handling: it shows the error image or sets the loaded image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.home_error_icon)
                    .crossFade()
                    .into(imageView);
        }


    }

    /**
     * 当ImageView宽高确定的时候使用
     *
     * @param context
     * @param url
     * @param imageView
     * @param simpleTargetListener
     */
    public static void loadNetImage(Context context, String url, ImageView imageView, SimpleTargetListener simpleTargetListener) {
        // Loading as a bitmap into a SimpleTarget means Glide does not put the placeholder or
        // error image into imageView; only onResourceReady below sets the view.
        if (context != null && !((Activity) context).isDestroyed()) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.home_error_icon)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Failures and successes are only logged, at error level, before
                            // Glide's default handling continues.
                            Timber.e("错误:" + e.toString());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Timber.e("Resource:" + model);
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            //将图片设置到imageView中
                            imageView.setImageBitmap(resource);
                            // The callback is optional; with null, only the ImageView is updated.
                            if (simpleTargetListener != null) {
                                simpleTargetListener.onResourceReady(resource);
                            }
                        }
                    });
        }
    }

    public static void loadUserHeadImage(Context context, String url, ImageView imageView) {

        if (context != null && !((Activity) context).isDestroyed()) {


            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.comm_userphoto_place_icon)
                    .error(R.mipmap.comm_userphoto_error_icon)
                    .into(new BitmapImageViewTarget(imageView) {

                        // Overriding setResource replaces the step that would set the plain
                        // bitmap, so a loaded image always appears as the circular drawable.
                        @Override
                        protected void setResource(Bitmap resource) {
                            // setCircular clips to a circle whose diameter is the shorter side of
                            // the bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);

                        }
                    });
        }

    }

    /**
     * 将图片变成圆形矩形
     *
     * @param context   上下文
     * @param url       网络图片链接
     * @param imageView 显示图片的ImageView
     */
    public static void loadCircularImage(Context context, String url, ImageView imageView, int radius) {
        // The shape comes from RoundTransform with the given radius rather than from a circular
        // drawable, and the placeholder is home_place_icon.
        if (context != null && !((Activity) context).isDestroyed()) {
            Glide.with(context)
                    .load(url)
                    .transform(new RoundTransform(context, radius))
                    .placeholder(R.mipmap.home_place_icon)
                    .error(R.mipmap.home_error_icon)
                    .crossFade()
                    .into(imageView);
        }
    }

    /**
     * url is passed to Glide as a plain string, so it can be a file path or any other string Glide
     * accepts as a model.
     */
    public static void loadLocalImage(Context context, String url, ImageView imageView) {
        if (context != null && !((Activity) context).isDestroyed()) {
            // dontAnimate, set below, makes the bitmap appear without the cross-fade used by the
            // other loaders.
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .listener(new RequestListener<String, Bitmap>() {
                        // Both callbacks return false, so Glide's own placeholder, error and
                        // display handling still applies.
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.home_error_icon)
                    .dontAnimate()
                    .into(imageView);
        }
    }

}

/*
 * Glide bitmap transformation that draws the source image into a bitmap of the same size with its
 * corners rounded by radius. It reuses a bitmap from Glide's pool when one is available. outWidth
 * and outHeight are ignored.
 */
package com.zentalix.worldmap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundTransform extends BitmapTransformation {

    private float radius = 0f;

    public RoundTransform(Context context) {
        this(context, 0);
    }

    public RoundTransform(Context context, float dp) {
        super(context);
        // The value is passed unchanged to drawRoundRect, which measures in pixels; zero gives
        // square corners.
        this.radius = dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }

        // 使用BitmapPool，可以从bitmap对象池中获取可复用的bitmap对象，减少内存分配
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);

        // 对象池中没有可复用的bitmap时，新建一个
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints source pixels under the rounded rectangle. Because the rectangle
        // matches the bitmap size, CLAMP only affects its edges.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide keys cached results by this id. The radius is rounded, so radii of 7.6 and 8.4
        // both give the suffix 8.
        return getClass().getName() + Math.round(radius);
    }
}

/*
 * Base class for loading images; subclasses supply processBitmap. The static decoder probes the
 * image bounds, picks a power-of-two sample size from the requested width and height, decodes, and
 * stores the result in an LRU memory cache keyed by file and size. The shorter constructors set
 * the request size to a square or to Integer.MAX_VALUE, which means no downsampling.
 */
package com.zalnefen.app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 图片加载基类：按请求的宽高对图片降采样解码，并把结果放进内存缓存。
 * 子类在 processBitmap 中从各自的来源（SD 卡、网络）取图；cacheDirName 为来源的缓存名。
 */
public abstract class ImageResizer {
    protected int mImageRequestWidth;
    protected int mImageRequestHeight;
    private final LruCache<String, Bitmap> mImageCache;

    public ImageResizer(Context context, String cacheDirName, int imageWidth, int imageHeight) {
        mImageRequestWidth = imageWidth;
        mImageRequestHeight = imageHeight;
        // 内存缓存占可用内存的八分之一，按字节计
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // sizeOf reports each bitmap in kilobytes, the same unit as maxKb, so the cache limit is
        // an eighth of the heap. A bitmap under 1 KB counts as 0.
        mImageCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public ImageResizer(Context context, String cacheDirName, int imageSize) {
        this(context, cacheDirName, imageSize, imageSize);
    }

    public ImageResizer(Context context, String cacheDirName) {
        this(context, cacheDirName, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    protected abstract Bitmap processBitmap(Object data);

    public LruCache<String, Bitmap> getImageCache() {
        return mImageCache;
    }

    /**
     * 解码文件，缩小到不小于请求宽高的最大 2 的幂次采样率；缓存中已有时直接返回。
     */
    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight,
                                                     LruCache<String, Bitmap> cache) {
        // The key includes the requested size, so one file requested at two sizes gets two cache
        // entries.
        String key = filename + "#" + reqWidth + "x" + reqHeight;
        if (cache != null) {
            Bitmap cached = cache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
        if (bitmap != null && cache != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Doubles the sample size while the half-size image divided by it still meets the request on
     * both sides. Example: 4000x3000 with a 1000x750 request halves to 2000x1500. At 1, 2000 and
     * 1500 pass, so it becomes 2. At 2, 1000 and 750 still pass, so it becomes 4. At 4, 500 and
     * 375 fail, giving 4 and a 1000x750 bitmap.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request on both sides keeps sample size 1, which is why
        // Integer.MAX_VALUE disables scaling.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

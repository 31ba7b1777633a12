/*
 * Loads images from local file paths for the ImageResizer-based cache. processBitmap(Object)
 * converts the key to a path string and, if that file exists, decodes it downsampled to the
 * requested width and height using the image cache; otherwise it returns null. The constructors
 * that take sizes also check whether external storage is mounted. If it is not, they show a toast
 * and log an error but still construct the fetcher.
 */
package com.zalnefen.app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.zalnefen.app.logging.LogUtils;

import java.io.File;

public class ImageFetcherFromSDcard extends ImageResizer {
	
	private static final String TAG = "ImageFetcherFromSDcard";
	private static final String SDCARD_CACHE_DIR = "sdcard";
	
	public ImageFetcherFromSDcard(Context context, int imageWidth,
			int imageHeight) {
		super(context, SDCARD_CACHE_DIR, imageWidth, imageHeight);
		init(context);
	}
	
	public ImageFetcherFromSDcard(Context context, int imageSize) {
        super(context, SDCARD_CACHE_DIR, imageSize);
        init(context);
    }

    public ImageFetcherFromSDcard(Context context) {
        super(context, SDCARD_CACHE_DIR);
    }

    private void init(Context context) {
        checkSDcardStatus(context);
    }

    /**
     * Only warns: any state other than MEDIA_MOUNTED triggers the toast and log, and loading is
     * not blocked.
     */
    private void checkSDcardStatus(Context context) {
        if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                Toast.makeText(context, "no sdcard", Toast.LENGTH_LONG).show();
                LogUtils.e(TAG, "checkSDcard - no sdcard found");
        }
    }
    
	private Bitmap processBitmap(String data) {
		File file = new File(data);
		// A missing file short-circuits to null without calling the decoder; the requested width
		// and height fields set the downsampling target.
		return file.exists() ? decodeSampledBitmapFromFile(data,
				mImageRequestWidth, mImageRequestHeight, getImageCache()) : null;
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		// The String argument type selects the private overload, so this call does not recurse
		// into itself.
		return processBitmap(String.valueOf(data));
	}
	
}

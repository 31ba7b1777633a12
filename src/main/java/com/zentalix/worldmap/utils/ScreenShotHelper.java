/*
 * Captures one frame of the screen through MediaProjection, cuts off the status and navigation
 * bars, stamps a QR code into the bottom-right corner, and hands the bitmap to a callback. It
 * takes two steps: screenShot records the display size and density and opens the system
 * capture-permission prompt, and the host Activity must then pass its onActivityResult on to this
 * class. That second call builds the projection and a mirroring VirtualDisplay that feeds an
 * ImageReader, then handles the first image on a background thread. After that frame, the reader,
 * display and projection are all released, so every capture needs a new permission grant.
 */
package com.zentalix.worldmap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.zalnefen.app.custom.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zentalix.common.utils.ScreenUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 截屏工具
 */
public class ScreenShotHelper {
    private static final String TAG = ScreenShotHelper.class.getSimpleName();
    /**
     * Request code the host Activity gets back with the permission result; onActivityResult here
     * only acts when it matches.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 0x79;
    /**
     * Created lazily by getInstance without locking and then kept in this static field.
     */
    private static ScreenShotHelper mInstance;

    private ImageReader mImageReader;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;

    /**
     * Result data from the permission prompt; setUpMediaProjection passes it, together with
     * mResultCode, to getMediaProjection.
     */
    private Intent mResultData;

    /**
     * Width, height and density are filled by initScreenShotParam and size both the ImageReader
     * buffers and the virtual display.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    private int mScreenDensity;
    private int mResultCode;
    /**
     * Created once by getBackgroundHandler, and its looper thread is reused for every later
     * capture.
     */
    private Handler backgroundHandler;

    private ScreenShotHelper() {
    }

    public static ScreenShotHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ScreenShotHelper();
        }
        return mInstance;
    }

    /**
     * 开始截屏
     */
    public void screenShot(Activity activity, ScreenShotCallback screenShotCallback) {
        // MediaProjection exists from API 21, so older devices only get a toast and a log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initScreenShotParam(activity);
            startScreenCapture(activity, screenShotCallback);
        } else {
            Toast.makeText(activity, "版本过低,无法截屏", Toast.LENGTH_SHORT).show();
            Log.e("TAG", "版本过低,无法截屏");
        }
    }

    /**
     * 初始化截屏参数
     */
    private void initScreenShotParam(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;

        mWindowWidth = ScreenUtils.getScreenWidth(activity);
        mWindowHeight = ScreenUtils.getScreenHeight(activity);

        mMediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

    }

    /**
     * 开始屏幕捕捉数据
     */
    private void startScreenCapture(Activity activity, ScreenShotCallback screenShotCallback) {
        // Releases any virtual display left from an earlier capture before asking for permission
        // again.
        stopScreenCapture();
        if (activity == null) {
            return;
        }
        // The result arrives in the Activity's onActivityResult; the callback is not stored, so
        // the caller must pass it again to onActivityResult here.
        activity.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    }

    /**
     * 设置虚拟显示
     */
    private void setUpVirtualDisplay() {
        // Two buffers let acquireLatestImage skip an older frame; RGBA_8888 gives 4 bytes per
        // pixel, matching the ARGB_8888 bitmap the buffer is copied into.
        mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 2);
        // Needs mMediaProjection from setUpMediaProjection first; AUTO_MIRROR shows the default
        // display's content, and frames land on the reader's surface.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", mWindowWidth, mWindowHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
    }

    /**
     * 初始化MediaProjection
     */
    private void setUpMediaProjection() {
        mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
    }

    /**
     * 停止捕捉屏幕数据
     */
    private void stopScreenCapture() {
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        mVirtualDisplay = null;
    }

    /**
     * 停止捕捉数据并释放
     */
    private void tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    /**
     * 返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, com.zentalix.worldmap.utils.ScreenShotHelper.ScreenShotCallback screenShotCallback) {
        // Other request codes are ignored, so the host can forward every result here.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(activity, "用户取消", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity == null) {
                return;
            }
            // Stored before setUpMediaProjection, which reads both fields.
            mResultCode = resultCode;
            mResultData = data;
            // 设置捕捉屏幕数据MediaProjection
            setUpMediaProjection();
            // 设置虚拟显示
            setUpVirtualDisplay();
            // The listener runs on the background handler thread, so the callback is invoked off
            // the main thread.
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    Image image = null;
                    try {
                        // 获取捕捉的屏幕
                        image = reader.acquireLatestImage();
                        int width = image.getWidth();  //图片宽度
                        int height = image.getHeight();  //图片高度
                        final Image.Plane[] planes = image.getPlanes();
                        final ByteBuffer buffer = planes[0].getBuffer();
                        //每个像素的间距
                        int pixelStride = planes[0].getPixelStride();
                        //总的间距
                        int rowStride = planes[0].getRowStride();
                        // Rows can be wider than the image. With width 1080, pixelStride 4 and
                        // rowStride 4352, the padding is 4352 - 4320 = 32 bytes, or 8 pixels, so
                        // the bitmap is 1088 wide and copyPixelsFromBuffer reads whole rows.
                        int rowPadding = rowStride - pixelStride * width;
                        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        // 去掉状态栏和导航栏，得到截取的高度
                        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
                        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(activity);
                        int cropHeight = height - statusBarHeight - navigationBarHeight;

                        // Keeps only width columns, dropping the padding, and starts below the
                        // status bar; for height 2340, status 80 and navigation 130, cropHeight is
                        // 2130.
                        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, cropHeight);

                        // 二维码放在右下角
                        int qrCodeWH = width / 4;
                        // createBinaryCodeImageByUrl returns null on any failure, so the callback
                        // can receive null from this path as well.
                        bitmap = createBinaryCodeImageByUrl("http://mscdoc.xfyun.cn/android/api/", bitmap, width - qrCodeWH, cropHeight - qrCodeWH, qrCodeWH);
                        screenShotCallback.ScreenShotBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onActivityResult", e.getMessage());
                        // Any failure while reading or cropping is reported to the callback as a
                        // null bitmap.
                        screenShotCallback.ScreenShotBitmap(null);
                    } finally {
                        // Runs after the first frame whether it worked or not, releasing the
                        // image, reader, display and projection, so one grant yields one
                        // screenshot.
                        if (null != image) {
                            image.close();
                        }
                        if (null != mImageReader) {
                            mImageReader.close();
                        }
                        stopScreenCapture();
                        tearDownMediaProjection();
                        mImageReader.setOnImageAvailableListener(null, null);
                    }
                }
            }, getBackgroundHandler());
        }
    }

    /**
     * Starts the background-priority thread on first use; it is not quit anywhere in this class.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread handlerThread = new HandlerThread("catwindow", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Receives the finished bitmap, or null when capture or compositing failed.
     */
    public interface ScreenShotCallback {
        void ScreenShotBitmap(Bitmap screenShotBitmap);
    }

    /**
     * Copies addBitmap pixel by pixel into a new ARGB_8888 bitmap, then overwrites a qrCodeWH
     * square at offsetX/offsetY with black and white QR modules. Any exception, including a square
     * that reaches past the bitmap edge, makes it return null.
     */
    public static Bitmap createBinaryCodeImageByUrl(String url, Bitmap addBitmap, int offsetX, int offsetY, int qrCodeWH) {
        try {
            Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Encoded at qrCodeWH by qrCodeWH, so u and v in the paste loop stay inside the
            // matrix.
            BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, qrCodeWH, qrCodeWH, hints);
            int bitmapWidth = addBitmap.getWidth();
            int bitmapHeight = addBitmap.getHeight();
            Bitmap compoundBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < bitmapWidth; i++) {
                for (int j = 0; j < bitmapHeight; j++) {
                    compoundBitmap.setPixel(i, j, addBitmap.getPixel(i, j));
                }
            }
            // x and y walk bitmap coordinates, while u and v walk the matching matrix cell
            // starting at 0.
            for (int x = offsetX, u = 0; x < offsetX + qrCodeWH; x++, u++) {
                for (int y = offsetY, v = 0; y < offsetY + qrCodeWH; y++, v++) {
                    compoundBitmap.setPixel(x, y, matrix.get(u, v) ? Color.BLACK : Color.WHITE);
                }
            }
            return compoundBitmap;
        } catch (Exception e) {
            return null;
        }
    }
}

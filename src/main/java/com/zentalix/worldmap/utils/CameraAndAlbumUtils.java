/*
 * Launches the system camera or an image picker, and turns a returned image URI into a downscaled,
 * recompressed bitmap. takePhoto prepares an output URI, stores it in the shared static mUri and
 * starts the camera with CAMERA_REQUEST_CODE. takeAlbum starts the picker with ALBUM_REQUEST_CODE,
 * so the caller must match these codes in onActivityResult. getBitmapFormUri reads the image
 * twice, once for its size and once to decode it subsampled. It then hands the result to
 * compressImage, which re-encodes it as JPEG until it is about 100 KB or the quality steps run
 * out.
 */
package com.zentalix.worldmap.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照相关无论拍照还是相册选择都要用Uri传递数据（实时存到文件里面了...所以要用文件路径或uri传输）
 * 1. 拍照。首先存入一个手机路径下的uri（api level不同，获取的方法也不同），并且把这个图片的uri传给拍照接口，在onActivityResult接收结果。
 * <p>
 * 2. 获取相册。打开相册选择图片，onActivityResult接收结果，取出uri，通过uri获取数据，并进行了bitmap的压缩。
 */
public class CameraAndAlbumUtils {
    //相机拍照请求码
    public static final int CAMERA_REQUEST_CODE = 0X33;
    //相册选取请求码
    public static final int ALBUM_REQUEST_CODE = 0X55;
    /**
     * Shared across all callers and instances; each takePhoto call overwrites it, so a value read
     * after a result belongs to the most recent camera launch.
     */
    public static Uri mUri;

    /**
     * 拍照
     * Android7.0 调用系统相机 去拍照
     */
    public static void takePhoto(Context mContext) {

        //存放照片的文件夹
        String savePath = mContext.getFilesDir().getAbsolutePath() + File.separator + "images" + File.separator;

        //最后一个参数是文件名
        File file = new File(savePath, "test.jpg");
        // mkdirs creates every missing parent folder; its boolean result is not checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        //7.0以上要通过FileProvider将File转化为Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException if this authority does not match a
            // provider declared for the app, or if the file lies outside that provider's
            // configured paths.
            mUri = FileProvider.getUriForFile(mContext, "com.zentalix.worldmap.ExploreFgOverView", file);
        } else {
            //7.0以下则直接使用Uri的fromFile方法将File转化为Uri
            mUri = Uri.fromFile(file);
        }

        //将用于输出的文件Uri传递给相机
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        // The URI handed to the camera is the one returned by this MediaStore insert, which
        // replaces the value set just above; insert returns null when the row cannot be created.
        mUri = mContext.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Grants the camera app temporary read and write access to the content URI it must write
        // into.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With a null URI no EXTRA_OUTPUT is set, and the camera is still started but has no
        // output location.
        if (mUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        ((Activity) mContext).startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * 通过图片原始的Uri获取对应的bitmap,这里使用的是content://开头的uri,即手机内部或外部存储空间的图片,而是用户拍照后的图片则使用的是File://开头的uri.
     *
     * @param uri     图片的uri
     * @param context 上下文
     * @return 返回获取到的bitmap, 如果获取失败则会返回一个为null的bitmap.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Bitmap getBitmapFormUri(Uri uri, Context context) throws FileNotFoundException,
            IOException {
        // This first stream is consumed by the bounds-only decode below, which is why it is closed
        // and a new one is opened before the real decode.
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;// 不分配内存
        onlyBoundsOptions.inDither = true;// 最后一个样本
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;// 每个像素两字节

        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        //原始分辨率
        int originWidth = onlyBoundsOptions.outWidth;
        // outWidth and outHeight stay -1 when the data cannot be decoded, and the method then
        // returns null without a second read.
        int originHeight = onlyBoundsOptions.outHeight;

        //像素个数
        if ((originWidth == -1) || (originHeight == -1))
            return null;

        //图片分辨率（以480x800为标准）
        //缩小像素倍数
        int be = 1;
        // Example: 1920x1080 gives 1920/480 = 4, so each side is cut to a quarter. 900x600 gives
        // 1.87, which is cut to 1, so there is no reduction. A square image is handled by the
        // first branch.
        if (originWidth >= originHeight && originWidth > 480) {//宽度更大的情况
            be = (int) (originWidth / 480f);
        } else if (originWidth < originHeight && originHeight > 800) {//高度更大的情况
            // Portrait example: 1080x1920 has a height over 800, and 1920/800 = 2.4 truncates to
            // 2, halving each side. BitmapFactory rounds a sample size down to a power of two, so
            // a computed 3 acts as 2.
            be = (int) (originHeight / 800f);
        }
        if (be <= 0)
            be = 1;

        //开始压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        //设置缩放比例
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;// 最后一个样本
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;// 每个像素两字节
        // Reopened because the first stream was read to its end and closed.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        // The subsampled bitmap is re-encoded again by compressImage, so the caller gets a copy
        // decoded from lossy JPEG.
        return compressImage(bitmap);

    }

    /**
     * 压缩图片大小至100KB
     *
     * @param bitmap 需要压缩的图片
     * @return bitmap 返回图片压缩后的bitmap
     **/
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size test uses whole kilobytes, so the loop stops once the output is below 101 *
        // 1024 = 103,424 bytes. The qualities tried are 100 before the loop, then 100, 90, down to
        // 10. After 10 the counter reaches 0 and the loop breaks, keeping the quality-10 data even
        // if it is still larger.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset(); // Reset baos is empty baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options = options - 10;
            if (options <= 0) {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decoding the JPEG bytes back gives a bitmap with the same dimensions; only the encoded
        // size shrank, and the compression artifacts are now in the pixels.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 相册
     * 结果在onActivityResult中以Uri返回
     */
    public static void takeAlbum(Context mContext) {
        // The context must be an Activity, because the launch below casts it; any other context
        // throws ClassCastException.
        Intent intent = new Intent();
        // Below API 19 ACTION_GET_CONTENT is used. From API 19 on, ACTION_OPEN_DOCUMENT goes
        // through the Storage Access Framework and returns a document URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//API 19 android 4.4
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        //type是限制数据种类(通过type确定，比如image/*就是所有图片...image/jpeg就是jpg格式.),
        // 不指定的话获取的图片无法显示（5.0可控制只显示图片种类(vnd.android.cursor.dir/image ),之前则是使用时候通过代码判断类型再显示）
        intent.setType("image/*");
        //只显示可打开的文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        ((Activity) mContext).startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * Instance accessor for the static field, so every instance sees the URI from the latest
     * takePhoto call.
     */
    public Uri getUri() {
        return mUri;
    }
}

package com.veldavel.common.vfs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zalnefen.app.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从VFS打包组件中加载图片.
 */
public class VFSImageDownloader extends BaseImageDownloader {

    /**
     * vfs协议.
     */
    public static final String SCHEME_VFS = "vfs";

    /**
     * vfs协议前缀
     */
    public static final String VFS_URI_PREFIX = SCHEME_VFS + "://";

    /**
     * vfs协议分割符
     */
    public static final String VFS_URI_SPLIT = "|";

    /**
     * vfs协议分割符
     */
    public static final String VFS_URI_SPLIT2 = "\\|";


    /**
     * Source of opened packages; lookups use its two-argument getVFSPackage, so packages are
     * cached under the directory-plus-separator-plus-name key.
     */
    private final IVFSPackageManager mVFSPackageManager;

    /**
     * 构造函数.
     *
     * @param context context
     */
    public VFSImageDownloader(Context context, IVFSPackageManager vfsPackageManager) {
        super(context);
        mVFSPackageManager = vfsPackageManager;
    }

    @Override
    protected synchronized InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        InputStream inputStream = null;
        if (imageUri.startsWith(VFS_URI_PREFIX)) {
            String src = imageUri.substring(VFS_URI_PREFIX.length());
            String[] params = src.split(VFS_URI_SPLIT2);

            if (params.length < 3) {
                // There are too few parts to address a file inside a package, so the URI is left
                // to the base downloader.
                inputStream = super.getStreamFromOtherSource(imageUri, extra);
                return inputStream;
            }
            IVFSPackage vfspackage = mVFSPackageManager.getVFSPackage(params[0], params[1]);
            if (null == vfspackage) {
                inputStream = super.getStreamFromOtherSource(imageUri, extra);
                return inputStream;
            }
            byte[] buffer = vfspackage.getFile(params[2]);
            if (null == buffer) {
                inputStream = super.getStreamFromOtherSource(imageUri, extra);
                return inputStream;
            }
            inputStream = new ByteArrayInputStream(buffer);
        } else {
            return super.getStreamFromOtherSource(imageUri, extra);
        }
        return inputStream;
    }

    /************************
     * 统一使用 IVFSPackage 来读取文件
     **************************/
    public static synchronized Bitmap getBitmap(IVFSPackageManager vfsPackageManager, String imageUri) {
        if (imageUri.startsWith(VFS_URI_PREFIX)) {
            String src = imageUri.substring(VFS_URI_PREFIX.length());
            String[] params = src.split(VFS_URI_SPLIT2);

            if (params.length < 3) {
                return null;
            }
            IVFSPackage vfspackage = vfsPackageManager.getVFSPackage(params[0], params[1]);
            if (null == vfspackage) {
                return null;
            }

            byte[] buffer = vfspackage.getFile(params[2]);
            if (null == buffer) {
                return null;
            }

            if (LogUtils.DEBUG) {
                LogUtils.traceE("datasize:" + (new Integer(buffer.length)).toString());
            }

            // 防止损坏的包在数据不对的情况下解码出错而崩溃
            try {
                return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            } catch (Exception e) {
                LogUtils.traceE(e.getMessage());
                return null;
            }
        }
        return null;
    }


}

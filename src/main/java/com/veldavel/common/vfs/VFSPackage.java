/*
 * Wraps one offline map package file behind the native MapReaderLib reader: the constructor opens
 * the file into an integer handle, and most methods pass that handle to a native call and return
 * its result. When the native library is unavailable, the handle is 0 and the guarded methods
 * return fixed fallbacks (null, 0, -1 or an empty string) instead of calling native code. Image
 * methods read raw bytes natively and decode them with BitmapFactory: thumbnails and named files
 * at one eighth scale, tiles at full scale. Product information is loaded once into six arrays by
 * loadProductInfo, and the product getters return null until it has run.
 */
package com.veldavel.common.vfs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalnefen.app.logging.LogUtils;
import com.veldavel.common.MapReaderLib;
import com.veldavel.common.STMapViewNativeLib;

import java.lang.ref.SoftReference;

/**
 * VFS打包组件.
 *
 */
public class VFSPackage implements IVFSPackage {

    private static final String TAG = VFSPackage.class.getSimpleName();
    /**
     * Zero means there is no native support; isOpened and close treat a 0 handle as never opened,
     * so close then skips the native call.
     */
    private final Integer fd; // 打开的当前文件的句柄。
    /**
     * Set by close and never cleared; once it is true, isOpened reports false for the rest of the
     * object's life.
     */
    private boolean closed;
    //用来存放各个产品的类型
    private int[] mProductTypes = null;
    //用来存放各个产品的GUID字符串的数组
    private String[] mProductGuids = null;
    //用来存放各个产品大小适中的缩略图唯一id的数组
    private String[] mProductThumbFitId = null;
    //用来存放各个产品的完整缩略图的唯一id的数组
    private String[] mProductThumbMaxId = null;
    //用来存放各个产品的最小缩略图的唯一id的数组
    private String[] mProductThumbMinId = null;
    //用来存放各个产品微缩略图的唯一id的数组
    private String[] mProductThumbMicroId = null;

    VFSPackage(String dir, String name, String devKey, String devPrivateKey) {
        if (isNativeSupport()) {
            // openMap receives the private key ahead of the dev key, the reverse of this
            // constructor's parameter order.
            fd = MapReaderLib.openMap(dir, name, devPrivateKey, devKey);
        } else {
            fd = 0;
        }
    }

    public static boolean isNativeSupport() {
        return STMapViewNativeLib.isNativeSupport();
    }

    @Override
    public boolean isOpened() {
        // Requires all three: native support, a non-zero handle and no earlier close.
        return isNativeSupport() && fd != 0 && !closed;
    }

    @Override
    public boolean close() {
        if (isNativeSupport()) {
            if (fd != 0 && !closed) {
                closed = MapReaderLib.closeMap(fd);
            } else {
                Log.w(TAG, "The package is already closed.");
            }
        }
        // Set on every path, so after any call isOpened is false and close returns true; a second
        // call only logs the warning above.
        closed = true;
        return closed;
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases packages that were never closed explicitly; the closed check lets close run a
        // second time without repeating the native call.
        LogUtils.d(TAG, "Close in finalize().");
        close();
        super.finalize();
    }

    public int getMapType() {
        if (isNativeSupport()) {
            return MapReaderLib.getMapType(fd);
        }
        return -1;
    }

    @Override
    public int getMetadataRoot() {
        if (isNativeSupport()) {
            // A negative root marks the metadata as invalid; -1 is also the fallback when native
            // support is missing.
            return MapReaderLib.getMetadataRoot(fd);
        }
        return -1;
    }

    @Override
    public String getMetadataString(int nodeId, String key) {
        if (isNativeSupport()) {
            // Metadata reads take a node id instead of the package handle; usable ids come from
            // getMetadataRoot, getMetadataArray or getMetadataArrayItem.
            return MapReaderLib.getMetadataString(nodeId, key);
        }
        return "";
    }

    @Override
    public int getMetadataInt(int nodeId, String key) {
        if (isNativeSupport()) {
            return MapReaderLib.getMetadataInt(nodeId, key);
        }
        return 0;
    }

    @Override
    public int getMetadataArray(int nodeId, String key, Integer index) {
        if (isNativeSupport()) {
            return MapReaderLib.getMetadataArray(nodeId, key, index);
        }
        return 0;
    }

    @Override
    public int getMetadataArrayItem(int nodeId, int index) {
        if (isNativeSupport()) {
            return MapReaderLib.getMetadataArrayItem(nodeId, index);
        }
        return 0;
    }

    public int getProductionType() {
        if (isNativeSupport()) {
            return MapReaderLib.getProductionType(fd);
        }
        return -1;
    }

    @Override
    public String getMetadata() {
        if (isNativeSupport()) {
            return MapReaderLib.getMapMetadata(fd);
        }
        return null;
    }

    @Override
    public int getMapLegendCount() {
        if (isNativeSupport()) {
            return MapReaderLib.getMapLegendCount(fd);
        }
        return 0;
    }

    @Override
    public byte[] getMapLegend(int index) {
        if (isNativeSupport()) {
            return MapReaderLib.getMapLegend(fd, index);
        }
        return null;
    }

    @Override
    public int getMapDescCount() {
        if (isNativeSupport()) {
            return MapReaderLib.getMapDescCount(fd);
        }
        return 0;
    }

    @Override
    public byte[] getMapDesc(int index) {
        if (isNativeSupport()) {
            return MapReaderLib.getMapDesc(fd, index);
        }
        return null;
    }

    @Override
    public Bitmap getMapThumbMax() {
        if (isNativeSupport()) {
            final byte[] array = MapReaderLib.getMapThumbMax(fd);
            if (null != array) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 keeps every eighth pixel in each direction, so a 1024 x 768
                // thumbnail decodes to 128 x 96, a sixty-fourth of the pixels; the other thumbnail
                // methods use the same setting.
                options.inSampleSize = 8;
                return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(array, 0, array.length, options)).get();
            }
        }
        return null;
    }

    @Override
    public Bitmap getMapThumbMin() {
        if (isNativeSupport()) {
            final byte[] array = MapReaderLib.getMapThumbMin(fd);
            if (null != array) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(array, 0, array.length, options)).get();
            }
        }
        return null;
    }

    @Override
    public String getMapMetadata() {
        return MapReaderLib.getMapMetadata(fd);
    }

    @Override
    public Bitmap getBitmapFile(String filename) {
        // Reads the named file from the package and decodes it at one eighth scale like the
        // thumbnails; missing bytes give a null bitmap.
        final byte[] array = MapReaderLib.getFile(fd, filename);
        if (null != array) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(array, 0, array.length, options)).get();
        }
        return null;
    }

    @Override
    public byte[] getFile(String filename) {
        return MapReaderLib.getFile(fd, filename);
    }

    @Override
    public void loadProductInfo() {

        if( LogUtils.DEBUG ) {
            LogUtils.traceE("runing...");
        }

        // Loading happens at most once; later calls return at once, even when the first call
        // produced only empty arrays.
        if (mProductTypes != null) {
            return;
        }
        final Integer count = new Integer(0);
        // The native call returns a handle to the loaded product list, or null or 0 when nothing
        // could be loaded.
        Integer handle = MapReaderLib.loadAllGuid(fd, count);

        if( LogUtils.DEBUG ) {
            if (handle == null)
                LogUtils.traceE("is null!");

            else if (handle == 0)
                LogUtils.traceE("is zero!");
            else {
                LogUtils.traceE("ok!");
            }
        }
        if (handle != null && handle != 0) {
            try {
                mProductTypes = MapReaderLib.getAllType(handle);
                // Each native string is a comma-separated list split into one entry per item, for
                // example "g1,g2" gives ["g1", "g2"].
                mProductGuids = MapReaderLib.getAllGuid(handle).split(",");
                mProductThumbFitId = MapReaderLib.getAllThumbFitId(handle).split(",");
                mProductThumbMaxId = MapReaderLib.getAllThumbMaxId(handle).split(",");
                mProductThumbMinId = MapReaderLib.getAllThumbMinId(handle).split(",");
                mProductThumbMicroId = MapReaderLib.getAllThumbMicroId(handle).split(",");
            } finally {
                // The finally block frees the native list even when one of the getters throws, so
                // the handle does not outlive this call.
                MapReaderLib.unLoadAllGuid(handle);
            }
        }

        // Falls back to empty arrays when loading failed, so after this method the getters return
        // empty arrays rather than null.
        if (mProductTypes == null) {
            mProductTypes = new int[0];
            mProductGuids = new String[0];
            mProductThumbFitId = new String[0];
            mProductThumbMaxId = new String[0];
            mProductThumbMinId = new String[0];
            mProductThumbMicroId = new String[0];
        }
    }

    @Override
    public int[] getmProductTypes() {
        // Null until loadProductInfo has run; the other product getters behave the same way.
        return mProductTypes;
    }

    @Override
    public String[] getmProductGuids() {
        return mProductGuids;
    }

    @Override
    public String[] getmProductThumbFitId() {
        return mProductThumbFitId;
    }

    @Override
    public String[] getmProductThumbMaxId() {
        return mProductThumbMaxId;
    }

    @Override
    public String[] getmProductThumbMinId() {
        return mProductThumbMinId;
    }

    @Override
    public String[] getmProductThumbMicroId() {
        return mProductThumbMicroId;
    }

    @Override
    public Bitmap getMapThumbMicro() {
        if (isNativeSupport()) {
            final byte[] array = MapReaderLib.getMapThumbMicro(fd);
            if (null != array) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(array, 0, array.length, options)).get();
            }
        }
        return null;
    }

    @Override
    public Bitmap getMapThumbFit() {
        if (isNativeSupport()) {
            final byte[] array = MapReaderLib.getMapThumbFit(fd);
            if (null != array) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(array, 0, array.length, options)).get();
            }
        }
        return null;
    }

    @Override
    public Bitmap getTile(int x, int y, int z, boolean isImageLayer) {
        if (isNativeSupport()) {
            // 获取图片数据
            final byte[] array = getTileData(x, y, z, isImageLayer);
            if (null != array) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoded at full size, unlike the thumbnails; isImageLayer is passed through to the
                // native reader.
                options.inSampleSize = 1;
                return new SoftReference<Bitmap>(BitmapFactory.decodeByteArray(array, 0, array.length, options)).get();
            }
        }
        return null;
    }

    @Override
    public byte[] getTileData(int x, int y, int z, boolean isImageLayer) {
        if (isNativeSupport()) {
            return MapReaderLib.getTile(fd, x, y, z, isImageLayer);
        }
        return null;
    }

    @Override
    public boolean checkTileEdge(int x, int y, int z) {
        if (isNativeSupport()) {
            final Integer nError = new Integer(0);
            byte nEdge = MapReaderLib.checkTileEdge(fd, x, y, z, nError);
            // The tile counts as on the edge only when nError is 0 and the returned byte is
            // non-zero.
            return nError.intValue() == 0 && nEdge != 0;
        }
        // Without native support, no tile is reported as an edge.
        return false;
    }

}

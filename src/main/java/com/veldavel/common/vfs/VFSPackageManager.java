/*
 * Keeps one process-wide manager, tied to a dev key and private key pair, that opens VFSPackage
 * objects on request and caches them under a key built from the directory and file name. The cache
 * is an access-ordered LinkedHashMap that holds at most 100 packages; adding a 101st closes and
 * evicts the least recently used one. The two-argument lookup opens the requested file directly,
 * while the typed lookup first maps product type and subtype to a subdirectory and opens only
 * files that exist there. Packages leave the cache through close, closeAll, eviction, destroy, or
 * replacement of the manager with new keys.
 */
package com.veldavel.common.vfs;

import android.text.TextUtils;

import com.zalnefen.app.logging.LogUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * VFS打包器管理组件.
 *
 */
public class VFSPackageManager implements IVFSPackageManager {


    /**
     * Shared by the static accessors, which are synchronized on the class.
     */
    private static IVFSPackageManager instance;

    private static final String PATH_BASEMAP = "mapdatabase/mapproduct_tile/basemap";
    private static final String PATH_THEMATIC = "mapdatabase/mapproduct_tile/thematicmap";


    private static final String PATH_MAP_TWIN = "mapdatabase/mapproduct_meta/map_twin";
    private static final String PATH_MAP_GROUP = "mapdatabase/mapproduct_meta/map_group";
    private static final String PATH_MAP_ATLAS = "mapdatabase/mapproduct_meta/atlas";

    private static final String HYPHEN = "-";

    /**
     * Returns null when the native library is missing, or when no manager exists yet and either
     * key is empty; a call with a different key pair closes every package of the current manager
     * and replaces it, so packages opened under the old keys are not reused.
     */
    public static final synchronized IVFSPackageManager getInstance(String devKey, String privateKey) {
        if (!VFSPackage.isNativeSupport()) {
            return null;
        }
        if (null == instance) {
            if (TextUtils.isEmpty(devKey) || TextUtils.isEmpty(privateKey)) {
                return null;
            }
            instance = new VFSPackageManager(devKey, privateKey);
        } else {
            if (!TextUtils.equals(((VFSPackageManager) instance).devKey, devKey)
                    || !TextUtils.equals(((VFSPackageManager) instance).privateKey, privateKey)) {
                instance.closeAll();
                instance = new VFSPackageManager(devKey, privateKey);
            }
        }
        return instance;
    }

    /**
     * Returns the current manager without creating one, so it is null before the first successful
     * keyed call and after destroy.
     */
    public static final synchronized IVFSPackageManager getInstance() {
        return instance;
    }

    public static final synchronized void destroy() {
        if (null != instance) {
            instance.closeAll();
            instance = null;
        }
    }

    private final String devKey;
    private final String privateKey;

    private VFSPackageManager(String devKey, String privateKey) {
        this.devKey = devKey;
        this.privateKey = privateKey;
    }

    /**
     * 根据产品类型和底图子类型获得数据所在的相对目录，无对应目录时返回null.
     */
    public static String getMetadataPath(int prodType, int baseType) {
        // Worked cases: (1, 1) and (1, 2) give the thematic path, (1, 3) the basemap path, (2,
        // any) map_twin, (3, any) map_group and (4, any) atlas; (1, 4) or type 5 give null.
        if (prodType != 1) {
            if (prodType == 2) {
                return PATH_MAP_TWIN;
            }
            if (prodType == 3) {
                return PATH_MAP_GROUP;
            }
            if (prodType == 4) {
                return PATH_MAP_ATLAS;
            }
        } else {
            // 专题图
            if (baseType == 1 || baseType == 2) {
                return PATH_THEMATIC;
            }
            // 底图
            if (baseType == 3) {
                return PATH_BASEMAP;
            }
        }
        return null;
    }

    /**
     * Built with access order true, so each get or put moves its entry to the end and the eldest
     * entry is the least recently used one.
     */
    private final LinkedHashMap<String, IVFSPackage> mapping = new LRUlinkedHashMap<String, IVFSPackage>(CACHE_PACKAGE_MAX_CAPACITY, 0.75f, true);// 离线地图VFS打包器管理映射。

    class LRUlinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        private static final long serialVersionUID = 1L;

        public LRUlinkedHashMap() {
            super();
        }

        public LRUlinkedHashMap(int initialCapacity, float loadFactor,
                                boolean accessOrder) {
            super(initialCapacity, loadFactor, accessOrder);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {

            boolean flag = false;
            // Runs after each put; when the 101st package is added, the least recently used one is
            // closed before its entry is dropped.
            if (size() > CACHE_PACKAGE_MAX_CAPACITY) {
                ((VFSPackage) eldest.getValue()).close();
                flag = true;
            }
            return flag;
        }

    }

    private static final int CACHE_PACKAGE_MAX_CAPACITY = 100;

    @Override
    public synchronized IVFSPackage getVFSPackage(String name, String filename) {
        if( LogUtils.DEBUG ) LogUtils.traceE("runing...");
        IVFSPackage mapvfs = null;
        if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(name)) {
            // The key joins directory and file with the path separator, e.g. "/sdcard/maps/a.vfs",
            // while the typed lookups join them with a hyphen ("/sdcard/maps-a.vfs"), so the same
            // file can be cached twice under different keys.
            final String key = name + File.separator + filename;
            mapvfs = mapping.get(key);
            if (null == mapvfs) {
                // The package is created and cached even if the file does not exist or fails to
                // open, so callers need isOpened to tell.
                mapvfs = new VFSPackage(name, filename, devKey, privateKey);
                mapping.put(key, mapvfs);
            }
        }
        return mapvfs;
    }


    @Override
    public synchronized IVFSPackage getVFSPackage(String name, String filename, int type, int subType) {

        IVFSPackage mapvfs = null;
        if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(name)) {
            final String key = name + HYPHEN + filename;
            mapvfs = mapping.get(key);
            if (null == mapvfs) {
                String path = getMetadataPath(type, subType);
                // Type combinations with no directory return null without touching the cache.
                if (TextUtils.isEmpty(path)) return null;
                // The file is opened from the type subdirectory, e.g. name "/sdcard" with type 1
                // and subType 3 opens "/sdcard/mapdatabase/mapproduct_tile/basemap/a.vfs", but the
                // key leaves out that subdirectory, so a later lookup with the same name and
                // filename but another type returns the package cached first.
                final String dir = name + File.separator + path;
                final File file = new File(dir + File.separator + filename);
                if (file.exists()) {
                    mapvfs = new VFSPackage(dir, filename, devKey, privateKey);
                    mapping.put(key, mapvfs);
                }
            }
        }
        return mapvfs;
    }

    @Override
    public synchronized IVFSPackage getMapboxVFSPackage(String name, String filename, int type, int subType) {
        IVFSPackage mapvfs = null;
        if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(name)) {
            final String key = name + HYPHEN + filename;
            mapvfs = mapping.get(key);
            if (null == mapvfs) {
                final File file = new File(name + File.separator + filename);
                final File filedir = new File(name + File.separator + filename + File.separator + "metadata.sfp");
                if (TextUtils.isEmpty(filedir.toString())) return null;
                // Opened only if the path exists, and opened directly from name and filename with
                // no type subdirectory.
                if (file.exists()) {
                    mapvfs = new VFSPackage(name, filename, devKey, privateKey);
                    mapping.put(key, mapvfs);
                }
            }
        }
        return mapvfs;
    }

    @Override
    public synchronized void close(String name) {
        // Expects the cache key the lookups built, such as "dir/file" or "dir-file", not a bare
        // file name.
        final IVFSPackage mapvfs = mapping.remove(name);
        if (null != mapvfs) {
            mapvfs.close();
        }
    }

    @Override
    public synchronized void closeAll() {
        // Every cached package is closed before the entries are dropped.
        for (IVFSPackage mapvfs : mapping.values()) {
            mapvfs.close();
        }
        mapping.clear();
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes any packages still cached when the manager is garbage collected.
        closeAll();
        super.finalize();
    }

}

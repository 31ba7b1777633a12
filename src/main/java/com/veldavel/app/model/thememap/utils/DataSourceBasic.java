/*
 * Turns the relative paths of DataSourceBase into absolute ones by prefixing the external-storage
 * root passed to the constructor, so rootPath /sdcard and guid abc give
 * /sdcard/mapdatabase/mapproduct_meta/map/abc/product.json. The base class guid rules still apply,
 * because each override calls super first. Tile cache paths are the exception: they are placed
 * under the device's external storage directory rather than under rootPath.
 */
package com.veldavel.app.model.thememap.utils;

import android.os.Environment;

import java.io.File;

/**
 * 数据源。完整路径和相对路径混用。
 */
public class DataSourceBasic extends DataSourceBase {
    /**
     * 外存绝对路径。
     */
    private String rootPath;

    /**
     * File view of rootPath, created once so that isAvailable can test the directory without
     * rebuilding it.
     */
    private File rootFile;

    /**
     * 初始化。guid为空，只应请求基础地图相关接口。
     *
     * @param rootPath 外存根路径。
     * @throws NullPointerException 外存路径为空。
     */
    public DataSourceBasic(String rootPath) {
        // Passes a null guid, so only base-map, address, screenshot and named atlas or group paths
        // may be requested.
        this(null, rootPath);
    }

    /**
     * <p>
     * 初始化到数据存放目录的绝对路径和专题数据的Guid。
     * 对于可以指定guid的参数，首先请检查guid状态。
     * </p>
     *
     * @param rootPath 外存根路径。
     * @param guid     产品guid。
     * @throws NullPointerException 外存路径为空。
     */
    public DataSourceBasic(String guid, String rootPath) throws NullPointerException {
        super(guid);
        // Checked after super(guid) because Java requires the super call first; a null root would
        // otherwise make every path start with the text null.
        if (rootPath == null) {
            throw new NullPointerException();
        }
        this.rootPath = rootPath;
        rootFile = new File(rootPath);
    }

    /**
     * 获得根路径。
     *
     * @return 根路径。
     */
    public String getRootPath() {
        return rootPath;
    }

    @Override
    public String getQueryConfigDbPath(String atlasName){
        return rootPath + super.getQueryConfigDbPath(atlasName);
    }

    @Override
    public boolean isAvailable() {
        // Reports only whether the root path exists on disk, not whether any map files are present
        // under it.
        return rootFile.exists();
    }

    @Override
    public String getAtlasMapPath(String atlasName) {
        return rootPath + super.getAtlasMapPath(atlasName);
    }

    @Override
    public String getAtlasMapProductJsonPath(String atlasName) {
        return rootPath + super.getAtlasMapProductJsonPath(atlasName);
    }

    @Override
    public String getGroupMapProductJsonPath(String groupGuid) {
        return rootPath + super.getGroupMapProductJsonPath(groupGuid);
    }

    public String getTilesCachePath() {
        // Uses Environment.getExternalStorageDirectory() rather than rootPath, so the cache
        // location does not follow a custom data root.
        return Environment.getExternalStorageDirectory() + super.getTilesCachePath();
    }

    @Override
    public String getMapTilePath() {
        return rootPath + super.getMapTilePath();
    }

    @Override
    public String getPtpTilePath() {
        return rootPath + super.getPtpTilePath();
    }

    @Override
    public String getMapProductJsonPath() {
        return rootPath + super.getMapProductJsonPath();
    }

    @Override
    public String getMapDescPath() {
        return rootPath + super.getMapDescPath();
    }

    @Override
    public String getMapLegendPath() {
        return rootPath + super.getMapLegendPath();
    }

    @Override
    public String getScreenShotPath() {
        return rootPath + super.getScreenShotPath();
    }

    @Override
    public String getThumbMinPath(String atlasName, String mapGuid) {
        return rootPath + super.getThumbMinPath(atlasName, mapGuid);
    }

    @Override
    public String getAddressDbPath() {
        return rootPath + super.getAddressDbPath();
    }

    @Override
    public String getSatelliteMapPath() {
        return rootPath + super.getSatelliteMapPath();
    }

    @Override
    public String getStreetMapPath() {
        return rootPath + super.getStreetMapPath();
    }

    @Override
    public String getTerrainMapPath() {
        return rootPath + super.getTerrainMapPath();
    }

    @Override
    public String getCustomizedSourceMapPath(String sourcePath) {
        return rootPath + super.getCustomizedSourceMapPath(sourcePath);
    }

    public String getDlgPath() {
        return "5038d3f8e1382359871b4aba";
    }

    @Override
    public String getImagePath() {
        return "5038d431e1382359871b4b5c";
    }

    @Override
    public String getTopOrgaphicPath() {
        return "50363266e138230f003cae10";
    }
}

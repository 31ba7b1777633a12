/*
 * Builds storage paths for map data as strings that begin with the file separator, such as
 * /mapdatabase/db/address.db, for subclasses to place under a root directory. Atlas, map group,
 * thumbnail and query config paths take their name as an argument. Thematic tile, product,
 * description and legend paths are built from the mutable guid field, which the constructor or
 * setGuid sets. Those guid-based getters throw IllegalStateException while guid is null, so a
 * caller must set a guid first; getTilesCachePath falls back to the shared tile cache instead.
 * Base-map, address and screenshot paths need no guid.
 */
package com.veldavel.app.model.thememap.utils;

import java.io.File;

abstract class DataSourceBase implements IThematicDataSource, IGlobalDataSource,
        IArchiveExtension {

    /**
     * Thematic map identifier; it may be null for a source meant only for base-map paths, and
     * setGuid can replace it at any time, changing the result of every guid-based getter called
     * afterwards.
     */
    private String guid;

    /**
     * Suffix for thematic tile files, taken from the inherited EXT_MAP constant.
     */
    private static final String FILE_SUF_MAP_TILE = EXT_MAP;

    private static final String THUMB_MIN = "thumb_min.jpg";
    private static final String POINT_ADDRESS_DB = "address.db";

    private static final String QUERY_CONFIG_DB = "queryconfig.db";

    // 数据根目录
    private static final String DIR_ROOT = File.separator + "mapdatabase";
    private static final String DIR_DATABASE = DIR_ROOT + File.separator + "db";
    private static final String DIR_META = DIR_ROOT + File.separator + "mapproduct_meta";
    private static final String DIR_META_PRODUCT = DIR_META + File.separator + "map";
    private static final String DIR_GROUP_MAP_PRODUCT = DIR_META + File.separator + "map_group";
    private static final String DIR_ATLAS_PRODUCT = DIR_META + File.separator + "atlas";
    private static final String DIR_TILE_BASE = DIR_ROOT + File.separator + "mapproduct_tile/basemap";
    private static final String DIR_MAP_TILE_SRC = DIR_TILE_BASE + File.separator + "thematicmap";

    // 地图路径。
    private static final String DIR_MAP_SATELLITE = DIR_TILE_BASE + File.separator + "satellite";
    private static final String DIR_MAP_STREET = DIR_TILE_BASE + File.separator + "street";
    private static final String DIR_MAP_TERRAIN = DIR_TILE_BASE + File.separator + "terrain";
    // 地图配置
    private static final String DIR_LEGEND = "legend";
    private static final String DIR_DESC = "desc";

    private static final String PRODUCT_JSON = "product.json";
    private static final String TILE_CACHE_ROOT = File.separator + "dratevan";
    private static final String TILE_CACHE_PATH = TILE_CACHE_ROOT + File.separator + "tiles";
    private static final String THEMATIC_TILES_CACHE_PATH_BASE = TILE_CACHE_PATH + File.separator + "ThematicMap";


    /**
     * 初始化Data source对象。
     *
     * @param guid Guid。如果此参数空，则不应该请求专题地图有关接口。
     */
    public DataSourceBase(String guid) {
        this.guid = guid;
    }

    @Override
    public boolean isAvailable() {
        // Calling this on a subclass that does not override it throws; DataSourceBasic overrides
        // it to test whether its root directory exists.
        throw new UnsupportedOperationException();
    }

    // 专题地图实现
    @Override
    public String getTilesCachePath() {
        // With no guid, caching goes to the shared directory /dratevan/tiles; with guid abc the
        // result is /dratevan/tiles/ThematicMap/abc, one folder per thematic map.
        if (guid == null) {
            return TILE_CACHE_PATH;
        }
        return THEMATIC_TILES_CACHE_PATH_BASE + File.separator + guid;
    }

    public String getAtlasMapPath(String atlasName) {
        if (atlasName == null) {
            throw new IllegalStateException();
        }

        return DIR_ATLAS_PRODUCT + File.separator + atlasName;
    }


    public String getAtlasMapProductJsonPath(String atlasName){
        if (atlasName == null) {
            throw new IllegalStateException();
        }

        return DIR_ATLAS_PRODUCT + File.separator +  atlasName + File.separator + PRODUCT_JSON;
    }


    public String getGroupMapProductJsonPath(String groupGuid){
        if (groupGuid == null) {
            throw new IllegalStateException();
        }
        return DIR_GROUP_MAP_PRODUCT + File.separator + groupGuid + File.separator + PRODUCT_JSON;
    }

    public String getThumbMinPath(String atlasName, String mapGuid) {
        if (mapGuid == null) {
            throw new IllegalStateException();
        }

        // Example: atlas world and map guid abc give
        // /mapdatabase/mapproduct_meta/atlas/world/map/abc/thumb_min.jpg.
        return DIR_ATLAS_PRODUCT + File.separator + atlasName + File.separator + "map" + File.separator + mapGuid +File.separator + THUMB_MIN;
    }


    public String getMapTilePath() {
        // Example: guid abc gives /mapdatabase/mapproduct_tile/basemap/thematicmap/abc.map;
        // getPtpTilePath builds the same path ending in .ptp instead.
        if (guid == null) {
            throw new IllegalStateException();
        }
        return DIR_MAP_TILE_SRC + File.separator + guid + FILE_SUF_MAP_TILE;
    }

    public String getPtpTilePath() {
        if (guid == null) {
            throw new IllegalStateException();
        }
        return DIR_MAP_TILE_SRC + File.separator + guid + ".ptp";
    }

    public String getQueryConfigDbPath(String atlasName){
        if (atlasName == null) {
            throw new IllegalStateException();
        }
        return DIR_ATLAS_PRODUCT + File.separator + atlasName + File.separator + QUERY_CONFIG_DB;
    }

    public String getMapProductJsonPath() {
        if (guid == null) {
            throw new IllegalStateException();
        }
        // Product metadata, description and legend all sit under
        // /mapdatabase/mapproduct_meta/map/<guid>/, so these three getters share the same guid
        // check and prefix.
        return DIR_META_PRODUCT + File.separator + guid + File.separator + PRODUCT_JSON;
    }

    public String getMapDescPath() {
        if (guid == null) {
            throw new IllegalStateException();
        }
        return DIR_META_PRODUCT + File.separator + guid + File.separator + DIR_DESC;
    }

    public String getMapLegendPath() {
        if (guid == null) {
            throw new IllegalStateException();
        }
        return DIR_META_PRODUCT + File.separator + guid + File.separator + DIR_LEGEND;
    }

    @Override
    public String getScreenShotPath() {
        return DIR_ROOT + File.separator + "mapshot";
    }

    /**
     * Unlike the raw field, this getter refuses a null guid, so callers such as
     * MapInfoUtils4VFS.parseProductInfo stop with IllegalStateException before doing any work.
     */
    public String getGuid() {
        if (guid == null) {
            throw new IllegalStateException();
        }
        return guid;
    }

    public void setGuid(String guid) {
        // No null check: passing null returns the object to the base-map-only state in which the
        // guid-based getters throw.
        this.guid = guid;
    }

    @Override
    public String getDlgPath() {
        // The DLG, image and topographic layers are fixed tile files in the same directory as
        // guid-based thematic tiles, each named by a constant identifier plus the .map suffix.
        return DIR_MAP_TILE_SRC + File.separator + "5038d3f8e1382359871b4aba" + FILE_SUF_MAP_TILE;
    }

    @Override
    public String getImagePath() {
        return DIR_MAP_TILE_SRC + File.separator + "5038d431e1382359871b4b5c" + FILE_SUF_MAP_TILE;
    }

    @Override
    public String getTopOrgaphicPath() {
        return DIR_MAP_TILE_SRC + File.separator + "50363266e138230f003cae10" + FILE_SUF_MAP_TILE;
    }

    public String getAddressDbPath() {
        return DIR_DATABASE + File.separator + POINT_ADDRESS_DB;
    }

    @Override
    public String getSatelliteMapPath() {
        return DIR_MAP_SATELLITE;
    }

    @Override
    public String getStreetMapPath() {
        return DIR_MAP_STREET;
    }

    @Override
    public String getTerrainMapPath() {
        return DIR_MAP_TERRAIN;
    }

    public String getCustomizedSourceMapPath(String sourcePath) {
        // sourcePath is appended as given under the base tile directory, alongside the satellite,
        // street and terrain directories.
        return DIR_TILE_BASE + File.separator + sourcePath;
    }
}

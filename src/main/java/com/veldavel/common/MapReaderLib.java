/*
 * Declares native entry points that open a map file with key strings and then read tiles,
 * thumbnails, legends, descriptions, GUID lists and metadata through an integer handle, and close
 * it again. The int constants hold the codes for data type, single-map kind and production type;
 * the production and single-map codes carry the same numbers as those in MapType. getMetadataPath
 * is the only Java logic: it turns a production type and a map type into a relative directory
 * under mapdatabase. A native method binds only after a library defining it has been loaded;
 * calling one before that throws UnsatisfiedLinkError.
 */
package com.veldavel.common;

public class MapReaderLib
{
    public final static int MAP_DATA_TYPE_GRID = 1;
    public final static int MAP_DATA_TYPE_VECTOR = 2;
    public final static int MAP_DATA_TYPE_DEM = 3;

    public final static int TSINGLEMAP_TYPE_THEMATICLAYER = 1;  //专题地图服务型
    public final static int TSINGLEMAP_TYPE_PIXELLAYER = 2;  //专题地图像素型
    public final static int TSINGLEMAP_TYPE_BASE_MAP = 3;  //基础地图

    public final static int TMAPPRODUCE_TYPE_SINGLE_MAP = 1;  //单幅地图
    public final static int TMAPPRODUCE_TYPE_MAP_TWIN = 2;  //双子地图
    public final static int TMAPPRODUCE_TYPE_MAP_GROUP = 3;  //成套地图
    public final static int TMAPPRODUCE_TYPE_MAP_ATLAS = 4;  //综合地图
    public final static int TMAPPRODUCE_TYPE_MAP_COMBINE = 5;  //多幅地图拼接

    public final static String THUMB_IMGAGE_FILEEXT = ".jpg";

    public static native Integer openMap(String filePath, String privateKey, String deviceKey,
            String devicePsw);

    public static native String getMapMetadata(int handle);

    public static native Integer loadAllGuid(int handle, Integer recordCount);

    public static native byte[] getTile(int handle, int level, int row, int col, boolean isCrypted);

    public static native boolean closeMap(Integer handle);

    public static native void unLoadAllGuid(Integer handle);

    public static native String getAllGuid(Integer handle);

    public static native String getAllThumbFitId(Integer handle);

    public static native String getAllThumbMinId(Integer handle);

    public static native String getAllThumbMaxId(Integer handle);

    public static native String getAllThumbMicroId(Integer handle);

    public static native byte[] getFile(int handle, String szGuid);

    public static native byte checkTileEdge(int type, int level, int row, int col, Integer handle);

    public static native byte[] getMapThumbFit(int handle);

    public static native byte[] getMapThumbMin(int handle);

    public static native byte[] getMapThumbMax(int handle);

    public static native byte[] getMapThumbMicro(int handle);

    public static native String getMetadataString(int handle, String key);

    public static native int getMetadataInt(int handle, String key);

    public static native int getMetadataArray(int handle, String key, Integer recordCount);

    public static native int getMetadataArrayItem(int handle, int index);

    public static native int getMapDescCount(int handle);

    public static native byte[] getMapDesc(int handle, int index);

    public static native int getMapLegendCount(int handle);

    public static native byte[] getMapLegend(int handle, int index);

    public static native int getProductionType(int handle);

    public static native int getMapType(int handle);

    public static native int[] getAllType(Integer handle);

    /**
     * Relative directories returned by getMetadataPath: single maps go under mapproduct_tile,
     * while twin, group and atlas products go under mapproduct_meta.
     */
    public static final String BASE_MAP_PATH = "mapdatabase/mapproduct_tile/basemap";
    public static final String THEMATIC_MAP_PATH = "mapdatabase/mapproduct_tile/thematicmap";
    public static final String TWIN_MAP_PATH = "mapdatabase/mapproduct_meta/map_twin";
    public static final String GROUP_MAP_PATH = "mapdatabase/mapproduct_meta/map_group";
    public static final String ATLAS_MAP_PATH = "mapdatabase/mapproduct_meta/atlas";

    /**
     * Chooses by production type first. mapType matters only for single maps, where 3 (base map)
     * gives BASE_MAP_PATH and every other value gives THEMATIC_MAP_PATH. Example: (1, 3) returns
     * the basemap path, (1, 2) the thematicmap path, and (4, any value) the atlas path.
     */
    public static String getMetadataPath(int productType, int mapType)
    {
        switch(productType) {
            case TMAPPRODUCE_TYPE_MAP_ATLAS:
                return ATLAS_MAP_PATH;
            case TMAPPRODUCE_TYPE_MAP_GROUP:
                return GROUP_MAP_PATH;
            case TMAPPRODUCE_TYPE_MAP_TWIN:
                return TWIN_MAP_PATH;
            case TMAPPRODUCE_TYPE_SINGLE_MAP:
                if (TSINGLEMAP_TYPE_BASE_MAP == mapType) {
                    return BASE_MAP_PATH;
                } else {
                    return THEMATIC_MAP_PATH;
                }
            // Combined maps (5) and unknown codes end up here and get an empty string, so callers
            // must check for it before building a path.
            default:
                return "";
        }
    }

    public static native int getMetadataRoot(int handle);
}

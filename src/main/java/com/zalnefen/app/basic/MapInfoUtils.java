/*
 * Loads map product metadata as JSON from a SQLite table, a local file or an HTTP request, and
 * turns it into MapProductInfo, GroupMap and AtlasMap objects; it also reads a name/value metadata
 * table into a HashMap. parseProductInfo tries the database first, falls back to the file, then
 * hands the text to parseFromJson. The group and atlas parsers each read their own file and build
 * nested lists of MapItem. All methods are static and the class holds only constants, so calls
 * share no state. SQLite, I/O and JSON exceptions are caught and logged, and callers get null or
 * an empty result instead.
 */
package com.zalnefen.app.basic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.model.MapProductInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图元数据的解析
 */
public final class MapInfoUtils {
    private static final String TAG = MapInfoUtils.class.getSimpleName();

    /** 从网络获得json的url */
    private static final String JSON_URL = "http://pd.tiles.example/map/detail?production_id=#guid#";
    /** url 参数模版 */
    private static final String JSON_URL_PARAM = "#guid#";
    /** 缓冲区的大小 */
    private static final int BUFFER_SIZE = 4096;
    /** 网络请求 超时时间 */
    private static final int TIME_OUT = 10000;

    /** mapjson 表名及json字段名 */
    private static final String MAP_JSON = "mapjson";

    /** 元数据里面的数据 */
    private static final String META_DATA = "metadata";

    /** 地图类型：底图 */
    public static final String MAP_TYPE_BASE_LAYER = "baselayer";

    /** 地图类型：像素 */
    public static final String MAP_TYPE_PIXEL_LAYER = "pixellayer";

    /** 地图类型：专题 */
    public static final String MAP_TYPE_THEMATIC_LAYER = "thematiclayer";

    //metadata table 列名
    public interface MetaDataTable extends BaseColumns {
        /**
         * Column holding each metadata key; readMetaData uses its text as the HashMap key.
         */
        public static final String NAME = "name";

        /**
         * Column holding the text stored under NAME; it becomes the HashMap value.
         */
        public static final String VALUE = "value";

    }

    /** metadata中的key */
    public interface MetaDataKey {
        /**
         * Keys a caller can look up in the map returned by readMetaData.
         */
        String CENTER = "center";

        String NAME = "name";

        String TYPE = "type";

        String VERSION = "version";

        String ATTRIBUTION = "attribution";

        String DESCRIPTION = "description";

        String BOUNDS = "bounds";

        String MINZOOM = "minzoom";

        String MAXZOOM = "maxzoom";
    }

    // mapJson table的描述
    public interface MapJsonTable extends BaseColumns {
        /** map_guid 关键id */
        public static final String MAP_GUID = "mapguid";

        /** 数据地图数据（json） */
        public static final String MAP_JSON = "mapjson";
    }

    /*******************************************************************/
    //***********************地图信息的解析***********************************
    /*******************************************************************/
    /**
     * 从库里读json
     * @param dbPath
     *              读库路径
     * @param guid
     *              表的主键
     * @return
     *              成功则返回json数据，否则返回null
     */
    private static String readJsonFromDb(String dbPath,String guid){
        // Stays null when no row matches or the query throws, which is what lets parseProductInfo
        // fall back to the file.
        String json=null;
        SQLiteDatabase database =null;
        Cursor cursor =null;
        try {
            // Opened on every call and closed in finally, so no database handle outlives the
            // method.
            database = SQLiteDatabase.openDatabase(dbPath,null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // The guid is bound as a selection argument, not concatenated into the SQL text.
            String selection = MapJsonTable.MAP_GUID + "=?";
            // Table and column are both named by MAP_JSON, whose text matches
            // MapJsonTable.MAP_JSON.
            cursor =database.query(MAP_JSON,new String[] { MAP_JSON}, selection, new String[] { String.valueOf(guid) },
                    null, null, null);
            if (null != cursor) {
                int jsonColumnIndex = cursor.getColumnIndex(MAP_JSON);
                // Only the first matching row is read; any further rows with the same guid are
                // ignored.
                if(cursor.moveToNext()) {
                    json = cursor.getString(jsonColumnIndex);
                }
            }

        }catch (SQLiteException e){
            // A missing database file, table or column ends up here, is logged, and the method
            // returns null.
            LogUtils.e(LogUtils.FROM_XQ, TAG, "SQLiteException", e);
        }finally {
            // The cursor is closed before the database that owns it.
            if (cursor!=null){
                cursor.close();
            }
            if (database!=null){
                database.close();
            }
        }
        return json;
    }

    /**
     * 从文件读入json数据
     * @param filePath
     *              json数据文件的路径
     * @return
     *              成功则返回json数据，否则返回null
     */
    private static String readJsonFromFile(String filePath){
        // Stays null if the file is missing or cannot be read.
        String json=null;
        FileReader fileReader = null;
        try {
            StringBuilder strBuilder = new StringBuilder();
            File file = new File(filePath);
            // FileReader decodes the bytes with the platform default charset.
            fileReader = new FileReader(file);

            // Reads in 1024-char chunks; only the first len chars of each chunk are filled, so
            // append is bounded by len.
            char[] buffer = new char[1024];
            int len = 0;
            while ((len = fileReader.read(buffer)) != -1) {
                strBuilder.append(buffer, 0, len);
            }
            json = strBuilder.toString();
            // closeQuietly closes the reader again in finally; closing an already closed Closeable
            // has no effect.
            fileReader.close();
        } catch (FileNotFoundException e) {
            // A missing metadata file is logged with its message only, without the stack trace.
            LogUtils.e(LogUtils.FROM_XQ, TAG, "没有找到地图元数据文件： " + e.toString());
        } catch (IOException e) {
            LogUtils.e(LogUtils.FROM_XQ, TAG, "IOException", e);
        } finally {
            closeQuietly(fileReader);
        }
       return json;
    }

    /**
     * Null-safe close that logs an IOException instead of throwing, so a call in a finally block
     * cannot replace an exception already in flight.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.e(LogUtils.FROM_XQ, TAG, "IOException", e);
        }
    }

    /**
     * 获取网络数据
     * @param guid
     *            地图唯一标识
     * @return
     *            数据地图（json字符串）
     */
    public static String readJsonFromNetwork(String guid) {
        // A null or empty guid returns null before any URL is built.
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        // Substitutes the guid for the #guid# placeholder as is, with no URL encoding.
        String jsonUrl = JSON_URL.replace(JSON_URL_PARAM, guid);
        try {
            URL url = new URL(jsonUrl);
            return readJsonFromNetwork(url);
        } catch (MalformedURLException e) {
            // A malformed URL is logged and the method returns null.
            LogUtils.e(LogUtils.FROM_XQ, TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * 获取网络数据
     * @param url
     *            请求的URL
     * @return
     *            数据地图（json字符串）
     */
    public static String readJsonFromNetwork(URL url){
        // Stays null on any failure, because the catch below handles every Exception.
        String jsonStr = null;
        if(null == url){
            return null;
        }
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            con = (HttpURLConnection) url.openConnection();
            // Waits at most TIME_OUT (10000 ms) for the connection to open.
            con.setConnectTimeout(TIME_OUT); // 连接超时时间
            is = con.getInputStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // Copies the body into memory in BUFFER_SIZE (4096-byte) chunks; the whole response is
            // held before it is decoded.
            byte[] bb = new byte[BUFFER_SIZE];
            int len = 0;
            while ((len = is.read(bb)) != -1) {
                bo.write(bb, 0, len);
            }
            is.close();
            bo.flush();
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            jsonStr = bo.toString();
        } catch (Exception e) {
            LogUtils.e(LogUtils.FROM_XQ, TAG, e.getMessage(), e);
        } finally {
            // The stream may already be closed; closing again is harmless, and disconnect releases
            // the connection even after a failure.
            closeQuietly(is);
            if (con != null) {
                con.disconnect();
            }
        }

        return jsonStr;
    }


    /**
     * 解析数据地图JSON字符串
     *
     * @param dbPath
     *              json存储的库db
     * @param guid
     *              表的主键
     * @return
     *              地图产品信息数据实例
     */
    public static MapProductInfo parseProductInfo(String dbPath,
                                                  String guid) {
        // Same as the three-argument form with no file path given.
        return parseProductInfo(dbPath, null, guid);
    }

    /**
     * 解析数据地图JSON字符串
     *
     * @param dbPath
     *            json存储的库
     * @param filePath
     *             json存储的文件path
     * @param guid
     *              表的主键
     * @return
     *              如果库中没有数据，就读取文件
     *              地图产品信息数据实例
     */
    public static MapProductInfo parseProductInfo(String dbPath,String filePath,
                                                  String guid) {
        // Database first; a null or empty result (no row, SQLite error or empty column) triggers
        // the file read.
        String json=readJsonFromDb(dbPath,guid);
        if(TextUtils.isEmpty(json)){
            json=readJsonFromFile(filePath);
        }
        // parseFromJson returns null for null or empty text, so a miss in both sources yields
        // null.
        return parseFromJson(json);
    }

    /**
     * 解析地图元数据生成 地图产品信息数据实例
     *
     * @param productInfoJson
     *              地图产品信息JSON数据（这里获取的是标准JSON。
     * @return
     *              地图产品信息数据实例，解析失败返回null
     */
    public static MapProductInfo parseFromJson(String productInfoJson) {
        if(TextUtils.isEmpty(productInfoJson)){
            return null;
        }
        MapProductInfo mapProductInfo=null;
        try {
            // Throws JSONException unless the text is a JSON object.
            JSONObject jsonObj = new JSONObject(productInfoJson);
            mapProductInfo = new MapProductInfo();

            // Every getX call below throws JSONException when its key is missing or cannot be
            // converted, which discards the whole object; optX calls fall back instead ("" for
            // optString, NaN for optDouble, 0 for optInt).
            mapProductInfo.theme_type_id = jsonObj.optString("map_theme_id");
            mapProductInfo.map_name = jsonObj.getString("map_name");
            mapProductInfo.guid = jsonObj.getString("guid");
            mapProductInfo.region_scale_id = jsonObj.getInt("region_scale_id");
            mapProductInfo.publication_date = jsonObj.optString("publication_date");
            mapProductInfo.region_name = jsonObj.getString("region_name_id");
            mapProductInfo.bl_lat = jsonObj.getDouble("bl_lat");
            mapProductInfo.bl_lon = jsonObj.getDouble("bl_lon");
            mapProductInfo.br_lat = jsonObj.getDouble("br_lat");
            mapProductInfo.br_lon = jsonObj.getDouble("br_lon");
            mapProductInfo.tl_lat = jsonObj.getDouble("tl_lat");
            mapProductInfo.tl_lon = jsonObj.getDouble("tl_lon");
            mapProductInfo.tr_lat = jsonObj.getDouble("tr_lat");
            mapProductInfo.tr_lon = jsonObj.getDouble("tr_lon");

            //bounds 边界：依次读取0、1、2、3（读取结果未使用）
            JSONArray boundsJsonArr = jsonObj.getJSONArray("bounds");
            boundsJsonArr.getDouble(0);
            boundsJsonArr.getDouble(1);
            boundsJsonArr.getDouble(2);
            boundsJsonArr.getDouble(3);

            mapProductInfo.tr_y = jsonObj.getDouble("tr_y");
            mapProductInfo.tr_x = jsonObj.getDouble("tr_x");
            mapProductInfo.tl_y = jsonObj.getDouble("tl_y");
            mapProductInfo.tl_x = jsonObj.getDouble("tl_x");
            mapProductInfo.br_y = jsonObj.getDouble("br_y");
            mapProductInfo.br_x = jsonObj.getDouble("br_x");
            mapProductInfo.bl_y = jsonObj.getDouble("bl_y");
            mapProductInfo.bl_x = jsonObj.getDouble("bl_x");
            //像素数据
            mapProductInfo.ocs_a  =jsonObj.getDouble("ocs_a");
            mapProductInfo.ocs_b  =jsonObj.getDouble("ocs_b");
            mapProductInfo.ocs_c  =jsonObj.getDouble("ocs_c");
            mapProductInfo.ocs_d  =jsonObj.getDouble("ocs_d");
            mapProductInfo.ocs_e  =jsonObj.getDouble("ocs_e");
            mapProductInfo.ocs_f  =jsonObj.getDouble("ocs_f");

            mapProductInfo.scan_dpi  =jsonObj.getInt("scan_dpi");
            mapProductInfo.printing_date = jsonObj.optString("printing_date");
            mapProductInfo.printing_width = jsonObj.optDouble("printing_width");
            mapProductInfo.projcs_wkt_str = jsonObj.getString("projcs");
            mapProductInfo.scale_denominator = jsonObj.getInt("scale_denominator");
            mapProductInfo.author =jsonObj.optString("author");
            mapProductInfo.data_version = jsonObj.optInt("data_version");
            mapProductInfo.original_page = jsonObj.getString("original_page");
            mapProductInfo.printing_length = jsonObj.getDouble("printing_length");
            mapProductInfo.data_date = jsonObj.getString("data_date");
            mapProductInfo.publisher = jsonObj.optString("publisher");
            mapProductInfo.coordinate_system = jsonObj.getString("coordinate_system");
            mapProductInfo.original_atlas = jsonObj.getString("original_atlas");
            // Read as a string and parsed again, so the field may hold either a JSON array or a
            // string containing array text.
            String jsonZoomSortArray = jsonObj.getString("zoom_info_list");
            JSONArray jsonZoomSortArr = new JSONArray(jsonZoomSortArray);
            MapProductInfo.ZoomInfo zoomInfo;
            // Cleared before filling, so the list holds only the entries from this JSON.
            mapProductInfo.zoom_info_list.clear();
            for (int i = 0; i < jsonZoomSortArr.length(); i++) {

                // Each element must itself be an array with at least nine values: level, tile X
                // and Y, offset X and Y, then top-left lon/lat and bottom-right lon/lat.
                JSONArray jsonArr = (JSONArray) jsonZoomSortArr.get(i);

                zoomInfo = new MapProductInfo.ZoomInfo();

                zoomInfo.level = jsonArr.getInt(0);
                zoomInfo.tileX = jsonArr.getInt(1);
                zoomInfo.tileY = jsonArr.getInt(2);
                zoomInfo.offsetX = jsonArr.getDouble(3);
                zoomInfo.offsetY = jsonArr.getDouble(4);

                zoomInfo.tlLonZoom = jsonArr.getDouble(5);
                zoomInfo.tlLatZoom = jsonArr.getDouble(6);
                zoomInfo.brLonZoom = jsonArr.getDouble(7);
                zoomInfo.brLatZoom = jsonArr.getDouble(8);

                mapProductInfo.zoom_info_list.add(zoomInfo);
            }
            //按级别从小到大排序
            for (int i = 0; i < mapProductInfo.zoom_info_list.size() - 1; i++) {

                // Bubble sort: pass i moves the largest remaining level to index size-1-i, so the
                // inner bound shrinks by one each pass. Swaps happen only on strict >, so entries
                // with equal levels keep their input order. Example: levels 5,3,4 become 3,5,4
                // then 3,4,5 in the first pass, and the second pass compares 3 and 4 and swaps
                // nothing.
                for (int j = 1; j < mapProductInfo.zoom_info_list.size() - i; j++) {

                    if (mapProductInfo.zoom_info_list.get(j - 1).level > mapProductInfo.zoom_info_list
                            .get(j).level) {
                        MapProductInfo.ZoomInfo temp = mapProductInfo.zoom_info_list.get(j - 1);
                        mapProductInfo.zoom_info_list.set(j - 1,
                                mapProductInfo.zoom_info_list.get(j));
                        mapProductInfo.zoom_info_list.set(j, temp);
                    }
                }
            }
            mapProductInfo.map_type = jsonObj.getInt("map_type");
            mapProductInfo.map_image_width = jsonObj.getInt("map_image_width");
            mapProductInfo.map_image_height =  jsonObj.getInt("map_image_height");
            mapProductInfo.product_type = jsonObj.getInt("production_type");
            //地图中心经纬度、坐标信息
            mapProductInfo.centre_lon  = jsonObj.getDouble("centre_lon");
            mapProductInfo.centre_lat  = jsonObj.getDouble("centre_lat");
            mapProductInfo.centre_pixel_x = jsonObj.getDouble("centre_pixel_x");
            mapProductInfo.centre_pixel_y = jsonObj.getDouble("centre_pixel_y");
            //专题产品（desc_id_list和legend_id_list）
            JSONArray  descArray=jsonObj.getJSONArray("desc_id_list");
            String[] descArr=new String[descArray.length()];
            for(int i=0;i<descArr.length;i++){
                // JSONArray.getString turns non-string elements such as numbers into their text
                // form.
                descArr[i]= descArray.getString(i);
            }
            mapProductInfo.desc_id_list=descArr;
            JSONArray  legendArray=jsonObj.getJSONArray("legend_id_list");
            String[] legendArr=new String[legendArray.length()];
            for(int i=0;i<legendArr.length;i++){
                legendArr[i]= legendArray.getString(i);
            }
            mapProductInfo.legend_id_list=legendArr;

        } catch (JSONException e) {
            // Drops the partly filled object, so callers get either a fully parsed product or
            // null.
            mapProductInfo = null;
            LogUtils.e(LogUtils.FROM_XQ, TAG, "parse MapProductJson error" , e);
        }
        return mapProductInfo;
    }

    /**
     * 解析组图元数据 地图产品信息数据实例
     *
     * @param filePath
     *              json存储的文件path
     * @return 组图产品信息数据
     */
    public static GroupMap parseGroupMapProductInfo(final String filePath) {

        // Null unless the file is read and its text parses as a JSON object.
        GroupMap groupMap =null;
        FileReader fileReader = null;
        try {
            StringBuilder strBuilder = new StringBuilder();
            File file = new File(filePath);
            // Same chunked read as readJsonFromFile; the whole file is buffered before parsing
            // starts.
            fileReader = new FileReader(file);

            char[] buffer = new char[1024];
            int len = 0;
            while ((len = fileReader.read(buffer)) != -1) {
                strBuilder.append(buffer, 0, len);
            }
            // Unlike parseFromJson, a JSONException here does not reset the result: fields
            // assigned before the failing key stay set and are returned.
            try{
                JSONObject jsonObj = new JSONObject(strBuilder.toString());
                groupMap = new GroupMap();

                groupMap.guid = jsonObj.getString("guid");
                groupMap.map_group_name = jsonObj.getString("map_group_name");
                groupMap.map_group_type = jsonObj.getInt("map_group_type");
                groupMap.data_version = jsonObj.getInt("data_version");
                groupMap.map_group_status = jsonObj.getInt("map_group_status");

                JSONArray mapListArr = jsonObj.getJSONArray("map_list");

                // Cleared first, so map_list holds only this file's entries.
                groupMap.map_list.clear();
                for (int i = 0; i < mapListArr.length(); i++) {

                    // Each map_list element must be an object with guid, map_name and data_url;
                    // the other MapItem fields keep their defaults (null id, 0 type and hits).
                    JSONObject jsonMap = (JSONObject) mapListArr.get(i);

                    MapItem mapItem = new MapItem();

                    mapItem.guid = jsonMap.getString("guid");
                    mapItem.map_name = jsonMap.getString("map_name");
                    mapItem.data_url = jsonMap.getString("data_url");


                    groupMap.map_list.add(mapItem);
                }

            }catch (JSONException jsonError){
                LogUtils.e(LogUtils.FROM_XQ, TAG, "GroupMap product info not found： " + jsonError.toString());
            }
        } catch (FileNotFoundException fileNotFoundError) {
            Log.e(TAG, "GroupMap product info not found： " + fileNotFoundError.toString());
        } catch (IOException ioError) {
            Log.e(TAG, "GroupMap product info: " + ioError.toString());
        } finally {
            closeQuietly(fileReader);
        }
        return groupMap;
    }

    /**
     * 解析图集元数据
     *
     * @param filePath
     *              json存储的文件path
     * @return 图集产品信息数据
     */
    public static AtlasMap parseAtlasProductInfo(final String filePath) {
        // Null unless the file is read and its text parses as a JSON object.
        AtlasMap atlasMap =null;
        FileReader fileReader = null;
        try {
            StringBuilder strBuilder = new StringBuilder();
            File file = new File(filePath);
            fileReader = new FileReader(file);

            char[] buffer = new char[1024];
            int len = 0;
            while ((len = fileReader.read(buffer)) != -1) {
                strBuilder.append(buffer, 0, len);
            }
            // As in parseGroupMapProductInfo, a JSONException is only logged, so fields and groups
            // added before the failing key stay in the returned AtlasMap.
            try{
                JSONObject jsonObj = new JSONObject(strBuilder.toString());
                atlasMap = new AtlasMap();

                atlasMap.guid = jsonObj.getString("guid");
                atlasMap.data_version = jsonObj.getInt("data_version");
                atlasMap.atlas_type = jsonObj.getInt("atlas_type");
                atlasMap.atlas_name = jsonObj.getString("atlas_name");

                // Each group object carries the same keys as a standalone group file, parsed the
                // same way one level deeper.
                JSONArray groupMapArray = jsonObj.getJSONArray("map_group_list");

                atlasMap.map_group_list.clear();
                for (int i = 0; i < groupMapArray.length(); i++) {

                    JSONObject jsonGroup = (JSONObject) groupMapArray.get(i);

                    GroupMap groupMap = new GroupMap();

                    groupMap.guid = jsonGroup.getString("guid");
                    groupMap.map_group_name = jsonGroup.getString("map_group_name");
                    groupMap.map_group_type = jsonGroup.getInt("map_group_type");
                    groupMap.data_version = jsonGroup.getInt("data_version");
                    groupMap.map_group_status = jsonGroup.getInt("map_group_status");

                    JSONArray mapListArr = jsonGroup.getJSONArray("map_list");
                    groupMap.map_list.clear();
                    // Inner index j leaves the outer i free as the group position.
                    for (int j = 0; j < mapListArr.length(); j++) {

                        JSONObject jsonMap = (JSONObject) mapListArr.get(j);

                        MapItem mapItem = new MapItem();

                        mapItem.guid = jsonMap.getString("guid");
                        mapItem.map_name = jsonMap.getString("map_name");
                        mapItem.data_url = jsonMap.getString("data_url");

                        groupMap.map_list.add(mapItem);
                    }

                    // A group is added only after all of its maps parse; a failure mid-group
                    // leaves the earlier groups in the list.
                    atlasMap.map_group_list.add(groupMap);
                }

            }catch (JSONException jsonError){
                Log.e(TAG, "atlas product info not found： " + jsonError.toString());
            }
        } catch (FileNotFoundException fileNotFoundError) {
            Log.e(TAG, "atlas product info not found： " + fileNotFoundError.toString());
        } catch (IOException ioError) {
            Log.e(TAG, "atlas product info: " + ioError.toString());
        } finally {
            closeQuietly(fileReader);
        }
        return atlasMap;
    }


    /**
     * 根据类型返回相应的type
     */
    public static  final  String getTypeString(int type) {

        // Code 1 gives the thematic layer, 2 the pixel layer and 3 the base layer; any other code
        // throws IllegalArgumentException instead of returning null.
        switch (type) {

            case 1:
                return MAP_TYPE_THEMATIC_LAYER;

            case 2:
                return MAP_TYPE_PIXEL_LAYER;

            case 3:
                return MAP_TYPE_BASE_LAYER;

            default:
                throw new IllegalArgumentException("unknown type or not support");
        }

    }

    //****************地图元数据*************************************************
    /**
     * 读取元数据
     *
     * @param filePathname
     *            地图数据库路径
     * @return
     *           metaData
     */
    public static  HashMap<String,String> readMetaData(String filePathname) {
        // Created up front, so the method returns an empty map rather than null when the database
        // or table cannot be read.
        HashMap<String,String> metaData = new HashMap<>();
        SQLiteDatabase database =null;
        Cursor cursor =null;
        try {
            database = SQLiteDatabase.openDatabase(filePathname,null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // No selection, so every row of the metadata table is loaded.
            cursor =database.query(META_DATA,new String[] { MetaDataTable.NAME,MetaDataTable.VALUE}, null, null,
                    null, null, null);
            if (null != cursor) {
                int nameColumnIndex = cursor.getColumnIndex(MetaDataTable.NAME);
                int valueColumnIndex = cursor.getColumnIndex(MetaDataTable.VALUE);
                while(cursor.moveToNext()) {
                    // A name that appears in several rows keeps the value of the last row read.
                    metaData.put(cursor.getString(nameColumnIndex),cursor.getString(valueColumnIndex));
                }
            }
        }catch (SQLiteException e){
            Log.e(TAG, "SQLiteException", e);
        }finally {
            // The cursor is closed before its database, matching readJsonFromDb.
            if (cursor!=null){
                cursor.close();
            }
            if (database!=null){
                database.close();
            }
        }
        return metaData;
    }

}

/*
 * Reads and writes a SQLite database of map areas and tile downloads through two tables. In
 * city_grid, each row carries name and pac columns at several levels plus bounds, tile counts and
 * a downloadStatus. In source_tile, each row describes one download, keyed by downLoadUrl and
 * cityPac. Read methods turn city_grid rows into ProInfoBean groups holding CityInfoBean lists,
 * and source_tile rows into DownLoadInfoEntity objects. Every public method takes its own database
 * reference from getOfflineCityGridDB2 and releases it before returning, so methods can call one
 * another while a reference is held. Most failures are logged and become an empty list, null, -1
 * or false rather than an exception.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.AbsEntity;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownLoadInfoEntity;
import com.zalnefen.app.custom.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances keep no fields of their own; every method works only on its arguments and the
 * database, so the single instance serves as a shared entry point.
 */
public class OfflineCityDbManager {

    /**
     * The simple class name, joined after the "WARN_" prefix into every log key this class writes.
     */
    private static final String TAG = OfflineCityDbManager.class.getSimpleName();
    /**
     * Asset path of the bundled grid database; public and non-final, so other classes can read or
     * reassign it.
     */
    public static String ASSETS_DB_PATH = "db/offline_city_grid.db";
    /**
     * Table name used by updateDBLoadStatus; the other statements spell "city_grid" directly in
     * their SQL.
     */
    public static String TABLE_NAME = "city_grid";
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static OfflineCityDbManager mInstance;
    private OfflineCityDbManager() {

    }
    /**
     * Returns the one instance, creating it on the first call; later calls return the same object.
     */
    public static OfflineCityDbManager getInstance() {
        if (mInstance == null) {
            mInstance = new OfflineCityDbManager();
        }
        return mInstance;
    }


    /**
     * Every public method gets the helper's shared database here and closes it before returning.
     * Each call takes a reference of its own, so that close only gives that one back and the
     * database stays open for the other threads still reading it. Returns null when the helper
     * instance is null.
     */
    private SQLiteDatabase getOfflineCityGridDB2(Context context) {
        OfflineCityDBHelper mDBHelper = OfflineCityDBHelper.getInstance(context);
        if (mDBHelper != null) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // The helper's database and its reference count are shared by every caller. Example:
            // if the count is n, queryAllProInfo raises it to n+1, and a nested
            // getCityLoaddownStatus raises it to n+2. That nested call's close drops it back to
            // n+1, and queryAllProInfo's own close returns it to n, leaving the helper's reference
            // untouched.
            db.acquireReference();
            return db;
        } else {
            // Callers treat null as a missing database and take their logged fallback path.
            return null;
        }

    }
    /**
     * 从assets复制数据库文件（若不存在）后直接打开
     * @param context
     * @return
     */
    private SQLiteDatabase getOfflineCityGridDB(Context context) {
        SQLiteDatabase db = null;
        try {
            // Uses the app's databases folder under its package name and the same file name as the
            // bundled asset.
            String path = "/data/data/" + context.getPackageName() + "/databases/" + "offline_city_grid.db";
            File file = new File(path);
            //下面这段代码是确保数据库文件必定存在
            if (!file.exists()) {
                File filePath = new File(("/data/data/" + context.getPackageName() + "/databases/"));
                // mkdirs creates the databases folder when it is absent, since FileOutputStream
                // cannot create a file whose parent folder does not exist.
                filePath.mkdirs();
                FileOutputStream out = new FileOutputStream(path);
                InputStream in = context.getAssets().open("db/offline_city_grid.db");
                int length = -1;
                byte[] buf = new byte[1024];
                // read returns how many bytes it filled, which may be fewer than 1024 on the last
                // pass, hence write(buf, 0, length). Example: a 2500-byte asset is written as
                // 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
                while ((length = in.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }
                // Both streams are closed only on the success path; an exception while copying
                // jumps to the catch below.
                in.close();
                out.close();
            }
            //此时，数据库文件是肯定存在的了
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * Returns one CityInfoBean per distinct pair of name_3 and pac_3, with only name and pac set.
     * A pac_3 stored under two different name_3 spellings yields two beans. With a missing
     * database the list is empty; after a failed read it holds whatever rows were read before the
     * failure, and it is never null.
     */
    public List<CityInfoBean> queryAllProName(Context context) {
        List<CityInfoBean> result = new ArrayList<>();
        // sql语句
        StringBuilder sBuilder = new StringBuilder();
        // distinct applies to the pair as a whole, not to pac_3 alone.
        sBuilder.append("select distinct name_3,pac_3 from city_grid");
        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {
            db=getOfflineCityGridDB2(context);
            if (db != null) {
                cursor = db.rawQuery(sBuilder.toString(), null);
                // 获得数据结果集
                while (cursor != null && cursor.moveToNext()) {
                    CityInfoBean cityInfoBean = new CityInfoBean();
                    cityInfoBean.setName(cursor.getString(cursor.getColumnIndex("name_3")));
                    cityInfoBean.setPac(cursor.getInt(cursor.getColumnIndex("pac_3")));
                    result.add(cityInfoBean);
                }
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProName", result.size() + "");
            }else{
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProName", "db为null");
                try {
                    // Throwing and catching on the spot only prints a stack trace to mark the
                    // missing database; nothing reaches the caller, who gets the empty result.
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProName:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                // The cursor is closed before the database reference is released; the close below
                // gives back only the reference this call acquired.
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Costs many queries: one for queryAllProName, then for each pac_3 a status lookup, a city
     * query and one status lookup per city row. Example: 3 groups of 10 cities make 1 + 3 × (1 + 1
     * + 10) = 37 queries. Each nested lookup acquires and releases its own reference, so db stays
     * open throughout.
     */
    public List<ProInfoBean> queryAllProInfo(Context context) {
        List<ProInfoBean> result = new ArrayList<>();
        // queryAllProName runs and closes its reference before this method acquires its own.
        List<CityInfoBean> names = queryAllProName(context);

        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {
            db=getOfflineCityGridDB2(context);
            if (db != null) {
                for (int i = 0; i < names.size(); i++) {
                    int pac = names.get(i).getPac();
                    String proName = names.get(i).getName();
                    ProInfoBean proInfoBean = new ProInfoBean();
                    proInfoBean.setProv_name(proName);
                    proInfoBean.setProv_pac(pac);
                    // The group status is the first downloadStatus found among rows with this
                    // pac_3, or -1 when that lookup finds none or fails.
                    proInfoBean.setDownloadStatus(getCityLoaddownStatus(context, pac, "pac_3"));
                    List<CityInfoBean> cityInfoBeans = new ArrayList<>();
                    if (cursor != null) {
                        // The cursor from the previous group is closed before a new one is
                        // assigned, so only the last one is left for the finally block.
                        cursor.close();
                    }
                    // distinct spans name_4, pac_4 and downloadStatus, so a pac_4 whose rows carry
                    // two different statuses is listed twice.
                    cursor = db.rawQuery("select distinct name_4,pac_4,downloadStatus from city_grid where pac_3 ="+pac, null);
                    while (cursor != null && cursor.moveToNext()) {
                        CityInfoBean cityInfoBean = new CityInfoBean();
                        cityInfoBean.setName(cursor.getString(cursor.getColumnIndex("name_4")));
                        int city_pac = cursor.getInt(cursor.getColumnIndex("pac_4"));
                        cityInfoBean.setPac(city_pac);
                        // The status placed on the bean comes from a separate lookup by pac_4,
                        // which gives the first status found for that pac_4, or -1.
                        int downloadStatus = getCityLoaddownStatus(context, city_pac, "pac_4");
                        cityInfoBean.setDownloadStatus(downloadStatus);
                        cityInfoBeans.add(cityInfoBean);
                    }
                    proInfoBean.setCountyList(cityInfoBeans);
                    result.add(proInfoBean);
                }
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProInfo:result.size", result.size() + "");
            }else{
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProInfo", "db为null");
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProInfo:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 通过一次sql查询直接获取到结果，优化版本的方法
     * @param context
     * @return
     */
    public List<ProInfoBean> queryAllProInfo2(Context context) {
        List<ProInfoBean> result = new ArrayList<>();

        Map<Integer, List<SimpleCityBean>> groupList=new LinkedHashMap<>(); //用来存储省对应的城市的集合，为了把一个省的城市放一起，一会儿遍历完后，再直接取值放到result中
        // sql语句
        StringBuilder sBuilder = new StringBuilder();
        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {

            db=getOfflineCityGridDB2(context);
            if (db != null) {
                // distinct spans all fourteen selected columns, so two rows for the same pac_4
                // that differ in any of them, such as grid_8, become two separate CityInfoBeans.
                sBuilder.append("select distinct name_3,pac_3, name_4,pac_4,bounds,pac_code,lat,lon,zoom,downloadStatus,grid_3,grid_8,tile_number,tile_size from city_grid");
                cursor = db.rawQuery(sBuilder.toString(), null);
                String provName;
                int provPac;
                String cityName;
                int cityPac;
                int cityDownloadStatus;
                String bounds;
                String pacCode;
                double centerLat;
                double centerLon;
                double zoom;
                long tile_number;
                String grid_3;
                String grid_8;
                double tile_size;
                // 获得数据结果集
                while (cursor != null && cursor.moveToNext()) {
                    /**
                     * provName                            省名
                     * provPac                             省id
                     * cityName                            城市名
                     * cityPac                             城市id
                     * cityDownloadStatus                  城市下载状态
                     * bounds                              城市的经纬度范围
                     * pacCode                             搜索范围内的tileId
                     * centerLat                           城市的纬度
                     * centerLon                           城市的经度
                     * zoom                                城市的缩放等级
                     * tile_number                         格数
                     * tile_size                           包大小
                     * grid_3                              3级经纬左上角经纬度
                     * grid_8                              8级经纬度字符串
                     */
                    provName=cursor.getString(cursor.getColumnIndex("name_3"));
                    provPac=cursor.getInt(cursor.getColumnIndex("pac_3"));
                    cityName=cursor.getString(cursor.getColumnIndex("name_4"));
                    cityPac=cursor.getInt(cursor.getColumnIndex("pac_4"));
                    cityDownloadStatus=cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                    bounds=cursor.getString(cursor.getColumnIndex("bounds"));
                    pacCode=cursor.getString(cursor.getColumnIndex("pac_code"));
                    centerLat=cursor.getDouble(cursor.getColumnIndex("lat"));
                    centerLon=cursor.getDouble(cursor.getColumnIndex("lon"));
                    zoom=cursor.getDouble(cursor.getColumnIndex("zoom"));
                    tile_number=cursor.getLong(cursor.getColumnIndex("tile_number"));
                    tile_size=cursor.getDouble(cursor.getColumnIndex("tile_size"));
                    grid_3=cursor.getString(cursor.getColumnIndex("grid_3"));
                    grid_8=cursor.getString(cursor.getColumnIndex("grid_8"));
                    SimpleCityBean simpleCityBean = new SimpleCityBean();
                    simpleCityBean.setProv_name(provName);
                    simpleCityBean.setProv_pac(provPac);
                    simpleCityBean.setCity_name(cityName);
                    simpleCityBean.setCity_pac(cityPac);
                    simpleCityBean.setDownloadStatus(cityDownloadStatus);
                    simpleCityBean.setCenterLat(centerLat);
                    simpleCityBean.setCenterLon(centerLon);
                    simpleCityBean.setZoom(zoom);
                    simpleCityBean.setBounds(bounds);
                    simpleCityBean.setPac_code(pacCode);
                    simpleCityBean.setTile_number(tile_number);
                    simpleCityBean.setTile_size(tile_size);
                    simpleCityBean.setGrid_3(grid_3);
                    simpleCityBean.setGrid_8(grid_8);
                    // A new list is created the first time a pac_3 is seen, so every group holds
                    // at least one bean, and the get(0) calls below always find an element.
                    if (groupList.containsKey(provPac))
                    {
                        groupList.get(provPac).add(simpleCityBean);
                    }
                    else
                    {
                        List<SimpleCityBean> group = new ArrayList<>();
                        group.add(simpleCityBean);
                        groupList.put(provPac, group);
                    }
                }
                for (Integer item : groupList.keySet()) {
                    List<SimpleCityBean> group = groupList.get(item);
                    ProInfoBean proInfoBean = new ProInfoBean();
                    // All group-level fields here are copied from the first row read for this
                    // pac_3, not summed or merged over the group. Example: if the first city has
                    // tile_number 40 and the second 25, the ProInfoBean gets 40.
                    proInfoBean.setProv_name(group.get(0).getProv_name());
                    proInfoBean.setProv_pac(group.get(0).getProv_pac());
                    proInfoBean.setBounds(group.get(0).getBounds());
                    proInfoBean.setPac_code(group.get(0).getPac_code());
                    proInfoBean.setTile_number(group.get(0).getTile_number());
                    proInfoBean.setTile_size(group.get(0).getTile_size());

                    List<CityInfoBean> cityInfoBeans = new ArrayList<>();
                    // Each SimpleCityBean is copied field by field into a CityInfoBean; the
                    // province fields stay behind on the SimpleCityBean.
                    for (int i = 0; i < group.size(); i++) {
                        SimpleCityBean simpleCityBean = group.get(i);
                        CityInfoBean cityInfoBean = new CityInfoBean();
                        cityInfoBean.setPac(simpleCityBean.getCity_pac());
                        cityInfoBean.setName(simpleCityBean.getCity_name());
                        cityInfoBean.setDownloadStatus(simpleCityBean.getDownloadStatus());
                        cityInfoBean.setCenterLat(simpleCityBean.getCenterLat());
                        cityInfoBean.setCenterLon(simpleCityBean.getCenterLon());
                        cityInfoBean.setZoom(simpleCityBean.getZoom());
                        cityInfoBean.setBounds(simpleCityBean.getBounds());
                        cityInfoBean.setPac_code(simpleCityBean.getPac_code());
                        cityInfoBean.setTile_number(simpleCityBean.getTile_number());
                        cityInfoBean.setTile_size(simpleCityBean.getTile_size());
                        cityInfoBean.setGrid_3(simpleCityBean.getGrid_3());
                        cityInfoBean.setGrid_8(simpleCityBean.getGrid_8());
                        cityInfoBeans.add(cityInfoBean);
                    }
                    proInfoBean.setCountyList(cityInfoBeans);
                    result.add(proInfoBean);
                }
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProInfo2:result.size()",result.size()+"");

            }else{
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProInfo2", "db为null");
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllProInfo2:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }


        return result;
    }

    /**
     *
     * @param context
     * @param pac
     * @param columnName
     * @return pac对应的城市的下载状态
     */
    public Integer getCityLoaddownStatus(Context context, int pac,String columnName) {
        // Returns -1 for no matching row, a missing database or a failed query; callers cannot
        // tell these cases apart. columnName is written into the SQL as text, so it must be an
        // exact column name, as in the callers' "pac_3" and "pac_4".
        Integer status = -1;
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select distinct downloadStatus " + " from city_grid where ");
        // Example: columnName "pac_4" and pac 42 give "select distinct downloadStatus  from
        // city_grid where pac_4=42".
        sBuilder.append(columnName+"="+pac);

        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {

            db=getOfflineCityGridDB2(context);
            if (db != null) {
                cursor = db.rawQuery(sBuilder.toString(), null);
                // 获得数据结果集
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                }
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "getCityLoaddownStatus", status + "");
            }else{
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getCityLoaddownStatus", "db为null");
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getCityLoaddownStatus:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return status;
    }

    /**
     *
     * @param context
     * @param cityPacCode
     * @return 城市对应的离线文件名字
     */
    public List<String> getCityAllCode(Context context, int cityPacCode) {
        // Returns the MapCode of every city_grid row with this pac_4, one entry per row with
        // duplicates kept, in cursor order. A missing database or failure gives an empty or
        // partial list, and errors are only printed, not sent to LogUtils.
        List<String> result = new ArrayList<>();
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select MapCode  from city_grid where pac_4 = " + cityPacCode);
        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {

            db=getOfflineCityGridDB2(context);
            if (db != null) {
                cursor = db.rawQuery(sBuilder.toString(), null);
                while (cursor != null && cursor.moveToNext()) {
                    String mapCode = cursor.getString(cursor.getColumnIndex("MapCode"));
                    result.add(mapCode);
                }
            }else{
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Every matching row overwrites the same bean, so the values from the last row read win. With
     * no matching row the bean comes back with default fields, city pac included.
     */
    public SimpleCityBean getProInfoFromPac4(Context context, int pac) {
        SimpleCityBean simpleCityBean = new SimpleCityBean();
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select  name_3,pac_3,name_4 "
                + " from city_grid where pac_4 = " + pac);
        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {

            db=getOfflineCityGridDB2(context);
            if (db != null) {
                cursor = db.rawQuery(sBuilder.toString(), null);
                while (cursor != null && cursor.moveToNext()) {
                    simpleCityBean.setProv_name(cursor.getString(cursor.getColumnIndex("name_3")));
                    simpleCityBean.setProv_pac(cursor.getInt(cursor.getColumnIndex("pac_3")));
                    simpleCityBean.setCity_name(cursor.getString(cursor.getColumnIndex("name_4")));
                    // city_pac is taken from the argument and is set only when at least one row
                    // matched.
                    simpleCityBean.setCity_pac(pac);
                }
            }else{
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return simpleCityBean;
    }

    /**
     * prov_pac is set from the argument before any query, so it is present even when nothing is
     * found. prov_name is rewritten on every row, leaving the last name_3 read. The CityInfoBeans
     * carry only name and pac.
     */
    public ProInfoBean getProInfoFromPac3(Context context, int pac) {
        ProInfoBean proInfoBean = new ProInfoBean();
        proInfoBean.setProv_pac(pac);
        List<CityInfoBean> cityInfoBeans = new ArrayList<>();
        StringBuilder sBuilder = new StringBuilder();
        // distinct spans name_3, name_4 and pac_4, so one pac_4 listed under two name_4 spellings
        // appears twice.
        sBuilder.append("select distinct name_3,name_4,pac_4 "
                + " from city_grid where pac_3 = " + pac);
        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {

            db=getOfflineCityGridDB2(context);
            if (db != null) {
                cursor = db.rawQuery(sBuilder.toString(), null);
                while (cursor != null && cursor.moveToNext()) {
                    proInfoBean.setProv_name(cursor.getString(cursor.getColumnIndex("name_3")));

                    CityInfoBean cityInfoBean = new CityInfoBean();
                    cityInfoBean.setName(cursor.getString(cursor.getColumnIndex("name_4")));
                    cityInfoBean.setPac(cursor.getInt(cursor.getColumnIndex("pac_4")));
                    cityInfoBeans.add(cityInfoBean);
                }
                // countyList is assigned only after the loop completes; on a failure or a missing
                // database it is never set.
                proInfoBean.setCountyList(cityInfoBeans);
            }else{
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return proInfoBean;
    }

    /**
     * Sets downloadStatus on every row whose column equals pac and returns true when at least one
     * row changed. Example: column "pac_3" with pac 11 updates the whole group 11 in one
     * statement. The context comes last here, unlike in the other methods.
     */
    public boolean updateDBLoadStatus(int status,String column,int pac,Context context){
        SQLiteDatabase db=getOfflineCityGridDB2(context);
        if(db==null){
            LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG+"updateDBLoadStatus","db为null");
            try {
                throw  new Exception("no city_grid.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ContentValues values = new ContentValues();
        values.put("downloadStatus",  status);
        // update returns the number of affected rows; the where clause is built from the column
        // name and pac, so no where arguments are passed.
        int count = db.update(TABLE_NAME, values, column+"=" + pac,null);
        if(db!=null){
            db.close();
        }
        return count > 0;
    }

    /**
     * 获取所有下载完毕的城市信息
     *
     * @param context
     * @return
     */
    public List<ProInfoBean> getAllDownSuccessCityInfo(Context context) {
        // Uses the same grouping as queryAllProInfo2 but keeps only rows with downloadStatus 2, so
        // groups without such rows are absent. With no such rows at all, or a missing database,
        // the list is empty.
        List<ProInfoBean> result = new ArrayList<>();
        Map<Integer, List<SimpleCityBean>> groupList = new LinkedHashMap<>();

        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {
            db=getOfflineCityGridDB2(context);
            if (db != null) {
                String proName;
                int proPac;
                int cityPac;
                String cityName;
                double centerLat;
                double centerLon;
                double zoom;
                String bounds;
                String pac_code;
                long tile_number;
                double tile_size;
                String grid_3;
                String grid_8;
                StringBuilder proBuilder = new StringBuilder();
                // distinct spans the thirteen selected columns, so one pac_4 with rows that differ
                // in, for example, bounds yields one city entry per variant.
                proBuilder.append("select distinct name_3,pac_3,name_4,pac_4,pac_code,bounds,lat,lon,zoom,tile_number,tile_size,grid_3,grid_8 from city_grid where downloadStatus = 2");
                cursor = db.rawQuery(proBuilder.toString(), null);
                while (cursor != null && cursor.moveToNext()) {
                    /**
                     * proName                            省名
                     * proPac                             省id
                     * cityName                            城市名
                     * cityPac                             城市id
                     * bounds                              城市的经纬度范围
                     * pac_code                            搜索范围内的tileId
                     * centerLat                           城市的纬度
                     * centerLon                           城市的经度
                     * zoom                                城市的缩放等级
                     * tile_number                         格数
                     * tile_size                           包大小
                     * grid_3                              3级经纬左上角经纬度
                     * grid_8                              8级经纬度字符串
                     */
                    SimpleCityBean simpleCityBean = new SimpleCityBean();
                    cityName = cursor.getString(cursor.getColumnIndex("name_4"));
                    cityPac = cursor.getInt(cursor.getColumnIndex("pac_4"));
                    proName = cursor.getString(cursor.getColumnIndex("name_3"));
                    proPac = cursor.getInt(cursor.getColumnIndex("pac_3"));
                    centerLat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    centerLon = cursor.getDouble(cursor.getColumnIndex("lon"));
                    zoom = cursor.getDouble(cursor.getColumnIndex("zoom"));
                    pac_code = cursor.getString(cursor.getColumnIndex("pac_code"));

                    bounds = cursor.getString(cursor.getColumnIndex("bounds"));

                    tile_number = cursor.getLong(cursor.getColumnIndex("tile_number"));
                    tile_size = cursor.getDouble(cursor.getColumnIndex("tile_size"));
                    grid_3 = cursor.getString(cursor.getColumnIndex("grid_3"));
                    grid_8 = cursor.getString(cursor.getColumnIndex("grid_8"));
                    // The query selects downloaded rows only.
                    simpleCityBean.setDownloadStatus(2);

                    simpleCityBean.setCity_name(cityName);
                    simpleCityBean.setCity_pac(cityPac);
                    simpleCityBean.setProv_name(proName);
                    simpleCityBean.setProv_pac(proPac);

                    simpleCityBean.setCenterLat(centerLat);
                    simpleCityBean.setCenterLon(centerLon);
                    simpleCityBean.setZoom(zoom);
                    simpleCityBean.setPac_code(pac_code);
                    simpleCityBean.setBounds(bounds);

                    simpleCityBean.setTile_number(tile_number);
                    simpleCityBean.setTile_size(tile_size);

                    simpleCityBean.setGrid_3(grid_3);
                    simpleCityBean.setGrid_8(grid_8);

                    // Grouping is keyed by pac_3, and the LinkedHashMap keeps groups in first-seen
                    // order, as in queryAllProInfo2.
                    if (groupList.containsKey(proPac)) {
                        groupList.get(proPac).add(simpleCityBean);
                    } else {
                        List<SimpleCityBean> group = new ArrayList<>();
                        group.add(simpleCityBean);
                        groupList.put(proPac, group);
                    }
                }


                for (Integer item : groupList.keySet()) {
                    List<SimpleCityBean> group = groupList.get(item);
                    ProInfoBean proInfoBean = new ProInfoBean();
                    // Only the name and pac go onto the ProInfoBean here; bounds, pac_code and
                    // tile fields stay on each CityInfoBean.
                    proInfoBean.setProv_name(group.get(0).getProv_name());
                    proInfoBean.setProv_pac(group.get(0).getProv_pac());
                    List<CityInfoBean> cityInfoBeans = new ArrayList<>();
                    for (int i = 0; i < group.size(); i++) {
                        SimpleCityBean simpleCityBean = group.get(i);
                        CityInfoBean cityInfoBean = new CityInfoBean();
                        cityInfoBean.setPac(simpleCityBean.getCity_pac());
                        cityInfoBean.setName(simpleCityBean.getCity_name());
                        cityInfoBean.setDownloadStatus(simpleCityBean.getDownloadStatus());
                        cityInfoBean.setCenterLat(simpleCityBean.getCenterLat());
                        cityInfoBean.setCenterLon(simpleCityBean.getCenterLon());
                        cityInfoBean.setZoom(simpleCityBean.getZoom());
                        cityInfoBean.setBounds(simpleCityBean.getBounds());
                        cityInfoBean.setPac_code(simpleCityBean.getPac_code());
                        cityInfoBean.setTile_size(simpleCityBean.getTile_size());
                        cityInfoBean.setTile_number(simpleCityBean.getTile_number());
                        cityInfoBean.setGrid_3(simpleCityBean.getGrid_3());
                        cityInfoBean.setGrid_8(simpleCityBean.getGrid_8());
                        cityInfoBeans.add(cityInfoBean);
                    }
                    proInfoBean.setCountyList(cityInfoBeans);
                    result.add(proInfoBean);
                }

                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "getAllDownSuccessCityInfo:result.size", result.size() + "");
            }else{
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getAllDownSuccessCityInfo", "db为null");
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getAllDownSuccessCityInfo:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * Returns the distinct pairs of name_3 and pac_3 that have at least one row with
     * downloadStatus 2; it feeds queryAllDownProInfo.
     */
    public List<CityInfoBean> queryAllDownProName(Context context) {
        List<CityInfoBean> result = new ArrayList<>();
        // sql语句
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select distinct name_3,pac_3 from city_grid where downloadStatus = 2");
        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {
            db=getOfflineCityGridDB2(context);
            if (db != null) {
                cursor = db.rawQuery(sBuilder.toString(), null);
                // 获得数据结果集
                while (cursor != null && cursor.moveToNext()) {
                    CityInfoBean cityInfoBean = new CityInfoBean();
                    cityInfoBean.setName(cursor.getString(cursor.getColumnIndex("name_3")));
                    cityInfoBean.setPac(cursor.getInt(cursor.getColumnIndex("pac_3")));
                    result.add(cityInfoBean);
                }
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllDownProName:result.size", result.size() + "");
            }else{
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllDownProName", "db为null");
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllDownProName:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 获取所有下载完毕的城市信息
     *
     * @param context
     * @return
     */
    public List<ProInfoBean> queryAllDownProInfo(Context context) {
        List<ProInfoBean> result = new ArrayList<>();
        List<CityInfoBean> names = queryAllDownProName(context);

        Cursor cursor = null;
        SQLiteDatabase db=null;
        try {
            db=getOfflineCityGridDB2(context);
            if (db != null) {
                for (int i = 0; i < names.size(); i++) {
                    int pac = names.get(i).getPac();
                    String proName = names.get(i).getName();
                    ProInfoBean proInfoBean = new ProInfoBean();
                    proInfoBean.setProv_name(proName);
                    proInfoBean.setProv_pac(pac);
                    // Like the city statuses below, this is the first status found for the pac_3,
                    // not necessarily 2.
                    proInfoBean.setDownloadStatus(getCityLoaddownStatus(context, pac, "pac_3"));
                    List<CityInfoBean> cityInfoBeans = new ArrayList<>();
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Rows come from every status, unlike the filtered list of names that chose
                    // which groups to visit.
                    cursor = db.rawQuery("select distinct name_4,pac_4,downloadStatus " + "from city_grid where pac_3 =" + pac, null);
                    while (cursor != null && cursor.moveToNext()) {
                        CityInfoBean cityInfoBean = new CityInfoBean();
                        cityInfoBean.setName(cursor.getString(cursor.getColumnIndex("name_4")));
                        int city_pac = cursor.getInt(cursor.getColumnIndex("pac_4"));
                        cityInfoBean.setPac(city_pac);
                        int downloadStatus = getCityLoaddownStatus(context, city_pac, "pac_4");
                        cityInfoBean.setDownloadStatus(downloadStatus);
                        cityInfoBeans.add(cityInfoBean);
                    }
                    proInfoBean.setCountyList(cityInfoBeans);
                    result.add(proInfoBean);
                }
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllDownProInfo:result.size", result.size() + "");
            }else{
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllDownProInfo", "db为null");
                try {
                    throw  new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllDownProInfo：Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Writes every MapAreaBean as a city_grid row inside one transaction, so the rows take effect
     * together at commit. Returns false for a missing database or any exception; in that case the
     * finally block ends the transaction without a success mark, which rolls back the whole batch.
     * An empty list commits nothing and returns true.
     */
    public boolean initInsert(Context context, List<MapAreaBean> beans) {
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if(db==null){
            LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG+"initInsert","db为null");
            return false;
        }
        try{
            db.beginTransaction();
            for (MapAreaBean bean :
                    beans) {
                ContentValues values = new ContentValues();
                values.put("id", bean.getId());
                values.put("name_1", bean.getName_1());
                values.put("pac_1", bean.getPac_1());
                values.put("name_2", bean.getName_2());
                values.put("pac_2", bean.getPac_2());
                values.put("name_3", bean.getName_3());
                values.put("pac_3", bean.getPac_3());
                values.put("name_4", bean.getName_4());
                values.put("pac_4", bean.getPac_4());
                values.put("pac_code", bean.getPac_code());
                values.put("bounds", bean.getBounds());
                values.put("grid_3",bean.getGrid_3());
                values.put("grid_8",bean.getGrid_8());
                values.put("lat", bean.getLat());
                values.put("lon", bean.getLon());
                values.put("zoom", bean.getZoom());
                values.put("downloadStatus", bean.getDownloadStatus());
                values.put("tile_number", bean.getTile_number());
                values.put("tile_size", bean.getTile_size());
                // insert reports a rejected row by returning -1 rather than by throwing, so such a
                // row is skipped without reaching the catch or aborting the batch.
                db.insert("city_grid", null, values);
            }
            db.setTransactionSuccessful();
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "initInsert", "成功增加一条数据");
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG+"initInsert:Exception",e.getMessage());
            return false;
        }finally {
            if (db != null) {
                // endTransaction has to run before close, and it commits only when
                // setTransactionSuccessful was reached before it.
                db.endTransaction();
                db.close();
            }
        }
        return true;
    }

    /**
     * Maps each pac_4 to a downloadStatus. Rows sharing a pac_4 overwrite one another, so the last
     * one read wins. Example: rows (pac_4 7, status 0) then (7, 2) leave 7 → 2. Returns null for a
     * missing database, and after a failed read returns the entries gathered before the failure.
     */
    private Map<Integer, Integer> queryAllCityDownLoadSatus(Context context) {
        Map<Integer, Integer> result = new HashMap<>();
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        Cursor cursor = null;
        if(db==null){
            LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG+"queryAllCityDownLoadSatus","db为空");
            return null;
        }
        // sql语句
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select downloadStatus,pac_4 "
                + "from city_grid");
        try {
            cursor = db.rawQuery(sBuilder.toString(), null);
            while (cursor != null && cursor.moveToNext()) {
                int pac = cursor.getInt(cursor.getColumnIndex("pac_4"));
                int downloadStatus = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
                result.put(pac, downloadStatus);
            }
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllCityDownLoadSatus:result.size", result.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllCityDownLoadSatus:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Copies stored statuses onto the given beans by pac_4, changing the passed objects in place.
     * The returned list is new but holds the same objects in the same order. A bean whose pac_4
     * has no row keeps its own status.
     */
    public List<MapAreaBean> getUpdateStatus(Context context, List<MapAreaBean> beans) {
        List<MapAreaBean> result = new ArrayList<>();

        Map<Integer, Integer> statusMap = queryAllCityDownLoadSatus(context);
        for (int i = 0; i < beans.size(); i++) {
            MapAreaBean mapAreaBean = beans.get(i);
            Integer status = statusMap.get(mapAreaBean.getPac_4());
            if (status != null) {
                mapAreaBean.setDownloadStatus(status);

            }
            result.add(mapAreaBean);
        }

        return result;
    }

    /**
     * Adds a source_tile row only when no row has the same downLoadUrl and cityPac, and returns
     * true only after that insert commits. For a duplicate, false is returned either way. If the
     * item's state is also 1, statu is first set to 1 on every row with that url, whatever its
     * cityPac.
     */
    public boolean insertSourceTileItem(Context context, DownLoadInfoEntity item) {
        if (querySameItem(context, item.getDownLoadUrl(), item.getCityPac())) {
            if (item.getState() == 1) {//已存在，但是在下载状态中，对以前未下载完成的文件，进行更新操作
                updateSourceTileStatus(1, item.getDownLoadUrl(), context);
            }
            return false;
        } else {
            // querySameItem has already released its reference before this one is taken.
            SQLiteDatabase db = getOfflineCityGridDB2(context);
            ContentValues values = new ContentValues();
            if (db == null) {
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "insertSourceTileItem", "db为空");
                return false;
            }
            try {
                // A transaction around the single insert; ending it without
                // setTransactionSuccessful in the finally block rolls the insert back when an
                // exception occurs.
                db.beginTransaction();
                values.put("currprogress", item.getCurrprogress());
                values.put("statu", item.getStatu());
                values.put("tileName", item.getTileName());
                values.put("downLoadUrl", item.getDownLoadUrl());
                values.put("tileSize", item.getTileSize());
                values.put("version", item.getVersion());
                values.put("releaseDate", item.getReleaseDate());
                values.put("soureceName", item.getSoureceName());
                values.put("cityName", item.getCityName());
                values.put("md5", item.getMd5());
                values.put("cityPac", item.getCityPac());
                db.insert("source_tile", null, values);
                db.setTransactionSuccessful();
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "insertSourceTileItem", "保存瓦片资源成功");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "insertSourceTileItem", e.getMessage());
                return false;
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
            return true;
        }
    }


    /**
     * True when any source_tile row matches both the url and cityPac. False covers a missing
     * match, a missing database and a failed query alike. The url is bound as an argument, and
     * String.valueOf turns a null url into the text "null".
     */
    public boolean querySameItem(Context context, String url, int cityPac) {
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "querySameItem", "db为null");
            return false;
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select * "
                + "from source_tile where downLoadUrl = ? and cityPac = " + cityPac);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sBuilder.toString(), new String[]{String.valueOf(url)});
            if (cursor != null && cursor.moveToNext()) {
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "querySameItem", "true");
                // Returning from inside the try still runs the finally block, so the cursor and
                // reference are closed on every path.
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "querySameItem:Exception", e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * 通过url，更新source_tile中符合该url的记录的状态
     * <p>
     * statu
     * 1
     */
    public boolean updateSourceTileStatus(int status, String url, Context context) {
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if(db==null){
            LogUtils.e(LogUtils.FROM_XQ,"WARN_"+TAG+"updateSourceTileStatus:Exception","db为null");
            try {
                throw  new Exception("no city_grid.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ContentValues values = new ContentValues();
        values.put("statu", status);
        int count = db.update("source_tile", values, "downLoadUrl=?", new String[]{String.valueOf(url)});
        if (db != null) {
            db.close();
        }
        return count > 0;
    }

    /**
     * description 查询某一个城市的所有瓦片是否下载完成，通过查询source_tile表的 statu是否为完成来判定
     *
     * @param context
     * @param cirtPac
     * @return boolean
     */
    public boolean queryCityDownloaded(Context context, int cirtPac) {
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryCityDownloaded", "db为空");
            return false;
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select statu from source_tile where cityPac = " + cirtPac);
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sBuilder.toString(), null);
            while (cursor != null && cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex("statu"));
                // Any value other than 1, including 0 or a missing value read as 0, counts as
                // unfinished.
                if (status == 1) {
                    continue;
                } else {
                    return false;
                }
            }
            //如果while循环，没有走return false，则说明该城市的所有格子下载完成
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryCityDownloaded", "此城市所有格子已下载完成");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryCityDownloaded:Exception", "db为空");
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * description 查询是否正在下载的任务中，通过url去查询
     *
     * @param context
     * @param url
     * @return
     */
    public boolean querySameTaskDownloading(Context context, String url) {
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        Cursor cursor = null;
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "querySameTaskDownloading", "db为空");
            return false;
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select tileName from source_tile where downLoadUrl = ?");
        try {
            cursor = db.rawQuery(sBuilder.toString(), new String[]{String.valueOf(url)});
            if (cursor == null) {
                return false;
            } else if (cursor.moveToNext()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "querySameTaskDownloading:Exception", e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns every source_tile row for cityPac with no filtering, in cursor order. Null means a
     * missing database or a failed read, and any rows read before a failure are discarded. An
     * empty list means the city simply has no rows.
     */
    public List<DownLoadInfoEntity> queryAllGridFromCity(Context context, int cityPac) {
        List<DownLoadInfoEntity> result = new ArrayList<>();
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromCity", "db为null");
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select * from source_tile where cityPac = " + cityPac);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sBuilder.toString(), null);
            while (cursor != null && cursor.moveToNext()) {
                DownLoadInfoEntity entity = new DownLoadInfoEntity();
                long currprogress = cursor.getLong(cursor.getColumnIndex("currprogress"));
                int statu = cursor.getInt(cursor.getColumnIndex("statu"));
                String tileName = cursor.getString(cursor.getColumnIndex("tileName"));
                String downLoadUrl = cursor.getString(cursor.getColumnIndex("downLoadUrl"));
                // tileSize and releaseDate are stored and returned as text, and version and
                // cityPac as int.
                String tileSize = cursor.getString(cursor.getColumnIndex("tileSize"));
                int version = cursor.getInt(cursor.getColumnIndex("version"));
                String releaseDate = cursor.getString(cursor.getColumnIndex("releaseDate"));
                String soureceName = cursor.getString(cursor.getColumnIndex("soureceName"));
                String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                int cityPac2 = cursor.getInt(cursor.getColumnIndex("cityPac"));

                entity.setCurrprogress(currprogress);
                entity.setStatu(statu);
                entity.setTileName(tileName);
                entity.setDownLoadUrl(downLoadUrl);
                entity.setTileSize(tileSize);
                entity.setVersion(version);
                entity.setReleaseDate(releaseDate);
                entity.setSoureceName(soureceName);
                entity.setCityName(cityName);
                entity.setMd5(md5);
                entity.setCityPac(cityPac2);
                result.add(entity);
            }
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromCity:成功获取数据", "size:" + result.size());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromCity:Exception", e.getMessage());
            // Replacing the partial list with null lets callers tell a failed read from a city
            // with no rows.
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Uses only the pac of the given CityInfoBean. Rows whose downLoadUrl ends in ".json" are
     * skipped, and so are rows whose soureceName does not start with "sources". Example:
     * soureceName "sources/a" is kept, while "fonts/a" is skipped. A null downLoadUrl or
     * soureceName throws inside the loop, and the catch turns the whole result into null.
     */
    public List<DownLoadInfoEntity> queryAllGridFromCity2(Context context, CityInfoBean cityInfoBean) {
        List<DownLoadInfoEntity> result = new ArrayList<>();
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromCity2", "db为null");
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select * from source_tile where cityPac = " + cityInfoBean.getPac());
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sBuilder.toString(), null);
            while (cursor != null && cursor.moveToNext()) {
                DownLoadInfoEntity entity = new DownLoadInfoEntity();
                String downLoadUrl = cursor.getString(cursor.getColumnIndex("downLoadUrl"));
                String soureceName = cursor.getString(cursor.getColumnIndex("soureceName"));
                // The two filter columns are read first, so a skipped row costs no further column
                // reads.
                if (downLoadUrl.endsWith(".json")) {
                    continue;
                }
                if (!soureceName.startsWith("sources")) {
                    continue;
                }

                long currprogress = cursor.getLong(cursor.getColumnIndex("currprogress"));
                int statu = cursor.getInt(cursor.getColumnIndex("statu"));
                String tileName = cursor.getString(cursor.getColumnIndex("tileName"));
                String tileSize = cursor.getString(cursor.getColumnIndex("tileSize"));
                int version = cursor.getInt(cursor.getColumnIndex("version"));
                String releaseDate = cursor.getString(cursor.getColumnIndex("releaseDate"));
                String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                int cityPac2 = cursor.getInt(cursor.getColumnIndex("cityPac"));

                entity.setCurrprogress(currprogress);
                entity.setStatu(statu);
                entity.setTileName(tileName);
                entity.setDownLoadUrl(downLoadUrl);
                entity.setTileSize(tileSize);
                entity.setVersion(version);
                entity.setReleaseDate(releaseDate);
                entity.setSoureceName(soureceName);
                entity.setCityName(cityName);
                entity.setMd5(md5);
                entity.setCityPac(cityPac2);
                result.add(entity);
            }
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromCity2:成功获取数据", "size:" + result.size());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromCity2:Exception", e.getMessage());
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Looks up rows by the entity's key as downLoadUrl. Each matching row builds a fresh entity,
     * so with several rows the last one wins. No match, a missing database and a failure all
     * return null.
     */
    public DownLoadInfoEntity queryAllGridFromUrl(Context context, AbsEntity source) {
        DownLoadInfoEntity entity = null;
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromUrl", "db为null");
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select * from source_tile where downLoadUrl = ?");
        Cursor cursor = null;
        try {
            // The entity's key is matched exactly against the stored downLoadUrl text.
            cursor = db.rawQuery(sBuilder.toString(), new String[]{String.valueOf(source.getKey())});
            while (cursor != null && cursor.moveToNext()) {
                entity = new DownLoadInfoEntity();
                String downLoadUrl = cursor.getString(cursor.getColumnIndex("downLoadUrl"));
                long currprogress = cursor.getLong(cursor.getColumnIndex("currprogress"));
                int statu = cursor.getInt(cursor.getColumnIndex("statu"));
                String tileName = cursor.getString(cursor.getColumnIndex("tileName"));
                String tileSize = cursor.getString(cursor.getColumnIndex("tileSize"));
                int version = cursor.getInt(cursor.getColumnIndex("version"));
                String releaseDate = cursor.getString(cursor.getColumnIndex("releaseDate"));
                String soureceName = cursor.getString(cursor.getColumnIndex("soureceName"));
                String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                int cityPac2 = cursor.getInt(cursor.getColumnIndex("cityPac"));

                entity.setCurrprogress(currprogress);
                entity.setStatu(statu);
                entity.setTileName(tileName);
                entity.setDownLoadUrl(downLoadUrl);
                entity.setTileSize(tileSize);
                entity.setVersion(version);
                entity.setReleaseDate(releaseDate);
                entity.setSoureceName(soureceName);
                entity.setCityName(cityName);
                entity.setMd5(md5);
                entity.setCityPac(cityPac2);


                // These fields come from the passed entity, not from the database, so they show
                // the live task state the caller passed in; the stored currprogress above stays
                // separate from currentProgress.
                entity.setSpeed(source.getSpeed());
                entity.setConvertSpeed(source.getConvertSpeed());
                entity.setFailNum(source.getFailNum());
                entity.setStr(source.getStr());
                entity.setFileSize(source.getFileSize());
                entity.setConvertFileSize(source.getConvertFileSize());
                entity.setState(source.getState());
                entity.setCurrentProgress(source.getCurrentProgress());
                entity.setCompleteTime(source.getCompleteTime());
                entity.setPercent(source.getPercent());
                entity.setComplete(source.isComplete());
                entity.setStopTime(source.getStopTime());
            }
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromUrl", "成功获取数据");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryAllGridFromUrl:Exception", e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return entity;
    }

    /**
     * Deletes every source_tile row for cityPac and returns true when at least one row went. There
     * is no catch, so an exception reaches the caller after the finally block has closed the
     * reference.
     */
    public boolean deleteAllGridFromCity(Context context, int cityPac) {
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "deleteAllGridFromCity", "db为null");
            return false;
        }
        try {
            // The value is written into the clause in quotes, for example "cityPac = '42'", so the
            // argument array is empty.
            int row = db.delete("source_tile", new StringBuffer().append("cityPac").append(" = '").append(cityPac).append("'").toString(), new String[]{});
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "deleteAllGridFromCity", (row != 0) + "");
            return row != 0;
        } finally {
            db.close();
        }
    }

    /**
     * Removes the rows that match both the bound url and cityPac. Example clause: "downLoadUrl = ?
     * and cityPac =42". Exceptions propagate to the caller, as in deleteAllGridFromCity.
     */
    public boolean deleteOneGridFromCity(Context context, String downLoadUrl, int cityPac) {
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "deleteOneGridFromCity", "db为null");
            return false;
        }
        try {
            int row = db.delete("source_tile",
                    new StringBuffer().append("downLoadUrl").append(" = ? and ").append("cityPac").append(" =").append(cityPac).toString(),
                    new String[]{String.valueOf(downLoadUrl)});
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "deleteOneGridFromCity", (row != 0) + "");
            return row != 0;
        } finally {
            db.close();
        }
    }

    /**
     * Like queryAllGridFromUrl, but rows ending in ".json" or whose soureceName lacks the
     * "sources" prefix are skipped. A skipped row leaves the entity from an earlier match, or
     * null. Example: if the only match is a ".json" row, the result is null.
     */
    public DownLoadInfoEntity queryOneGridFromUrl(Context context, DownloadEntity source) {
        DownLoadInfoEntity entity = null;
        SQLiteDatabase db = getOfflineCityGridDB2(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryOneGridFromUrl", "db为null");
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("select * from source_tile where downLoadUrl = ?");
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sBuilder.toString(), new String[]{String.valueOf(source.getKey())});
            while (cursor != null && cursor.moveToNext()) {
                String downLoadUrl = cursor.getString(cursor.getColumnIndex("downLoadUrl"));
                String soureceName = cursor.getString(cursor.getColumnIndex("soureceName"));
                if (downLoadUrl.endsWith(".json")) {
                    continue;
                }
                if (!soureceName.startsWith("sources")) {
                    continue;
                }
                // A fresh entity is created only after both filters pass, so a later skipped row
                // cannot overwrite an earlier accepted one.
                entity = new DownLoadInfoEntity();
                long currprogress = cursor.getLong(cursor.getColumnIndex("currprogress"));
                int statu = cursor.getInt(cursor.getColumnIndex("statu"));
                String tileName = cursor.getString(cursor.getColumnIndex("tileName"));
                String tileSize = cursor.getString(cursor.getColumnIndex("tileSize"));
                int version = cursor.getInt(cursor.getColumnIndex("version"));
                String releaseDate = cursor.getString(cursor.getColumnIndex("releaseDate"));
                String cityName = cursor.getString(cursor.getColumnIndex("cityName"));
                String md5 = cursor.getString(cursor.getColumnIndex("md5"));
                int cityPac = cursor.getInt(cursor.getColumnIndex("cityPac"));

                entity.setCurrprogress(currprogress);
                entity.setStatu(statu);
                entity.setTileName(tileName);
                entity.setDownLoadUrl(downLoadUrl);
                entity.setTileSize(tileSize);
                entity.setVersion(version);
                entity.setReleaseDate(releaseDate);
                entity.setSoureceName(soureceName);
                entity.setCityName(cityName);
                entity.setMd5(md5);
                entity.setCityPac(cityPac);


                entity.setSpeed(source.getSpeed());
                entity.setConvertSpeed(source.getConvertSpeed());
                entity.setFailNum(source.getFailNum());
                entity.setStr(source.getStr());
                entity.setFileSize(source.getFileSize());
                entity.setConvertFileSize(source.getConvertFileSize());
                entity.setState(source.getState());
                entity.setCurrentProgress(source.getCurrentProgress());
                entity.setCompleteTime(source.getCompleteTime());
                entity.setPercent(source.getPercent());
                entity.setComplete(source.isComplete());
                entity.setStopTime(source.getStopTime());
            }
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "queryOneGridFromUrl", "查询成功");

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "queryOneGridFromUrl:Exception", e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return entity;
    }

    /**
     * Collects the source_tile rows of every city that has city_grid rows with downloadStatus 2,
     * using the same ".json" and "sources" filters as queryAllGridFromCity2. A city with several
     * such rows has its tiles added once.
     */
    public List<DownLoadInfoEntity> getAllDownSuccessGrid(Context context) {
        List<DownLoadInfoEntity> result = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        Cursor cursor2 = null;
        // Remembers the pac_4 values already handled; add returns false for a repeat. Example:
        // pac_4 values 5, 5, 7 query city 5 once and then city 7.
        Set<Integer> cityPacs = new HashSet<>();
        try {
            db = getOfflineCityGridDB2(context);
            if (db != null) {
                StringBuilder sBuilder = new StringBuilder();

                sBuilder.append("select pac_4 from city_grid where downloadStatus = 2");
                cursor = db.rawQuery(sBuilder.toString(), null);
                while (cursor != null && cursor.moveToNext()) {
                    int cityPac = cursor.getInt(cursor.getColumnIndex("pac_4"));
                    if (!cityPacs.add(cityPac)) {
                        continue;
                    }
                    // The builder is reused: setLength(0) clears the outer query text before the
                    // per-city query is written into it.
                    sBuilder.setLength(0);
                    sBuilder.append("select * from source_tile where cityPac = " + cityPac);
                    if (cursor2 != null) {
                        // The previous city's cursor is closed before the next is opened, while
                        // the outer cursor stays open on the same reference until its loop ends.
                        cursor2.close();
                    }
                    cursor2 = db.rawQuery(sBuilder.toString(), null);
                    while (cursor2 != null && cursor2.moveToNext()) {
                        String downLoadUrl = cursor2.getString(cursor2.getColumnIndex("downLoadUrl"));
                        String soureceName = cursor2.getString(cursor2.getColumnIndex("soureceName"));
                        // A null downLoadUrl or soureceName throws here; the outer catch logs it,
                        // and the tiles gathered so far are still returned.
                        if (downLoadUrl.endsWith(".json")) {
                            continue;
                        }
                        if (!soureceName.startsWith("sources")) {
                            continue;
                        }

                        DownLoadInfoEntity entity = new DownLoadInfoEntity();
                        long currprogress = cursor2.getLong(cursor2.getColumnIndex("currprogress"));
                        int statu = cursor2.getInt(cursor2.getColumnIndex("statu"));
                        String tileName = cursor2.getString(cursor2.getColumnIndex("tileName"));
                        String tileSize = cursor2.getString(cursor2.getColumnIndex("tileSize"));
                        int version = cursor2.getInt(cursor2.getColumnIndex("version"));
                        String releaseDate = cursor2.getString(cursor2.getColumnIndex("releaseDate"));
                        String cityName = cursor2.getString(cursor2.getColumnIndex("cityName"));
                        String md5 = cursor2.getString(cursor2.getColumnIndex("md5"));
                        int cityPac2 = cursor2.getInt(cursor2.getColumnIndex("cityPac"));

                        entity.setCurrprogress(currprogress);
                        entity.setStatu(statu);
                        entity.setTileName(tileName);
                        entity.setDownLoadUrl(downLoadUrl);
                        entity.setTileSize(tileSize);
                        entity.setVersion(version);
                        entity.setReleaseDate(releaseDate);
                        entity.setSoureceName(soureceName);
                        entity.setCityName(cityName);
                        entity.setMd5(md5);
                        entity.setCityPac(cityPac2);
                        result.add(entity);
                    }
                }

                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "getAllDownSuccessGrid", result.size() + "");
            } else {
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getAllDownSuccessGrid", "db为null");
                try {
                    throw new Exception("no city_grid.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getAllDownSuccessGrid:Exception", e.getMessage());
        } finally {
            // 关闭数据库
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
            if (db != null) {
                db.close();
            }
        }

        // Never null: a missing database gives an empty list, and a failure gives the entries
        // collected before it.
        return result;
    }

}

/*
 * Builds the offline download queue for one city, or for the shared base package of the current
 * map style. Each public entry point reads the style URL from the map holder and fetches a JSON
 * manifest on an IO thread through the Retrofit service. It then hands the parsed body to a
 * Handler as message 0, or as message -1 on any failure. The handler turns the manifest into one
 * entry per file: files missing under the external-storage data tree go to the adapter, and files
 * already on disk are written to the offline database. The singleton's two counters are reset
 * first and then raised by the builders, which lets the handler tell "everything already present"
 * apart from "nothing usable".
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalnefen.app.R;
import com.galmevik.RetrofitManager;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.CityInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.DownloadingLvAdapter;
import com.zalnefen.app.custom.utils.LogUtils;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Only one instance is ever created, so existNum and CityUrlNum are shared by every city and
 * base-package request made through getInstance.
 */
public class DownloadMbtilesUtils {
    private static DownloadMbtilesUtils mInstance;
    /**
     * Number of manifest files found already on disk during the latest builder run; each such file
     * is also inserted into the offline database.
     */
    private int existNum = 0;
    /**
     * Total number of files the latest manifest lists: one per tilejson plus one per package, and
     * for the base package also one for the sprite and one per font. When it equals existNum and
     * no entries are pending, the request is reported as already complete.
     */
    private int CityUrlNum = 0;

    private DownloadMbtilesUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DownloadMbtilesUtils getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadMbtilesUtils();
        }
        return mInstance;
    }

    // 启动下载数据的操作
    public void downloadCity(String cityPac, Context context, DownloadingLvAdapter adapter, CityInfoBean cityInfoBean) {
        // Requests the manifest for cityPac under the current style, then either queues the
        // missing files in the adapter or reports a final status for the city's pac through
        // updateDownloadDoneList. The style name sent to the server is derived from this map's
        // style URL, so with no map the caller gets status 3 and no request is made.
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap == null) {
            Toast.makeText(context, R.string.map_is_null, Toast.LENGTH_SHORT).show();
            DownloadingLvAdapter.updateDownloadDoneList.update(3,
                    cityInfoBean.getPac());
            return;
        }

        // The anonymous Handler uses the default constructor, so it runs on the looper of the
        // thread that calls downloadCity. getDonwloadData delivers on the Android main thread and
        // passes the parsed JSON as msg.obj.
        getDonwloadData(getStyleNameByStyleUrl(mapboxMap.getStyleUrl()),
                cityPac, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 always carries a parsed JSONObject; -1 means the request failed or the
                // body was not valid JSON. Any other what value is ignored.
                if (msg.what == 0) {
                    JSONObject jsonObject = (JSONObject) msg.obj;

                    try {
                        // A "code" other than 0 is reported with status 3. A missing "code" or
                        // "data" key throws JSONException, which lands in the catch below with the
                        // same status.
                        if (jsonObject.getInt("code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The builder resets both counters, counts every listed file and
                            // records the files already on disk in the database, then returns only
                            // the missing ones. The comparison below reads those counters within
                            // this same handleMessage call.
                            List<DownLoadInfoEntity> list = getDownloadBeanByJsonArray(jsonArray, cityInfoBean, context);
                            // 将数据加入到下载的位置
                            if (list != null && list.size() > 0) {
                                // With a non-empty list the entries go to the adapter, and no
                                // completion status is sent from here.
                                adapter.addData(list);
                            } else {
                                // An empty list with equal counters means every listed file is
                                // already local. Example: one source with three packages gives
                                // CityUrlNum 4; if all four files are on disk, existNum is also 4,
                                // so status 2 is sent and the database row is set to 2. An empty
                                // "data" array leaves both counters at 0 and also takes this
                                // branch.
                                if (existNum == CityUrlNum) {
                                    DownloadingLvAdapter.updateDownloadDoneList.update(2,
                                            cityInfoBean.getPac());
                                    // Sets load status 2 in the offline city database, using the
                                    // "pac_4" argument together with this city's pac.
                                    OfflineCityDbManager.getInstance().updateDBLoadStatus(2, "pac_4", cityInfoBean.getPac(), context);
                                } else {
                                    // When the builder does not throw, each counted file either
                                    // joins the list or raises existNum. So unequal counters with
                                    // an empty list only arise after the builder threw partway
                                    // through and cleared its list.
                                    Toast.makeText(context, R.string.data_is_null, Toast.LENGTH_SHORT).show();
                                    DownloadingLvAdapter.updateDownloadDoneList.update(0,
                                            cityInfoBean.getPac());
                                }
                            }
                        } else {
                            // The server answered with a non-zero code; status 3, the same as the
                            // network and parse failures.
                            Toast.makeText(context, R.string.param_is_error, Toast.LENGTH_SHORT).show();
                            DownloadingLvAdapter.updateDownloadDoneList.update(3,
                                    cityInfoBean.getPac());
                        }
                    } catch (JSONException e) {
                        // Only the top-level "code" and "data" reads can throw here; errors inside
                        // individual entries are caught by the builder instead.
                        e.printStackTrace();
                        Toast.makeText(context, R.string.data_parse_error, Toast.LENGTH_SHORT).show();
                        DownloadingLvAdapter.updateDownloadDoneList.update(3,
                                cityInfoBean.getPac());
                        Log.e("siwei数据解析错误", "handleMessage: " + e.getMessage());
                    }
                } else if (msg.what == -1) {
                    // Reached when the request failed or when the response body could not be read
                    // or parsed as JSON.
                    Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                    DownloadingLvAdapter.updateDownloadDoneList.update(3,
                            cityInfoBean.getPac());
                }
            }
        });
    }

    /**
     * 启动下载基础包的操作
     */
    public void downloadBaseMapData(final Context context, final CityInfoBean cityInfoBean,
                                    final DownloadingLvAdapter adapter) {
        // Same flow as downloadCity, but for the base package: the sprite, the fonts and the
        // style's shared data sources, requested by style name only. With no map the caller gets
        // status 3 and the method returns before any request is made.
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap == null) {
            Toast.makeText(context, R.string.map_is_null, Toast.LENGTH_SHORT).show();
            DownloadingLvAdapter.updateDownloadDoneList.update(3,
                    cityInfoBean.getPac());
            return;
        }
        // getDownloadBaseMapData derives the style name from this URL itself, while downloadCity
        // passes a name it has already derived.
        getDownloadBaseMapData(mapboxMap.getStyleUrl(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        // The whole response object is passed on, not just "data", because the
                        // sprite URL and the font list sit beside "data" at the top level.
                        if (jsonObject.getInt("code") == 0) {
                            // getBaseMapData returns null when "data", "sprite" or "fonts" is
                            // missing; null is handled like an empty list. Because the counters
                            // are then existNum 0 against CityUrlNum 1, such a response ends with
                            // status 0, not 3.
                            List<DownLoadInfoEntity> list = getBaseMapData(jsonObject, cityInfoBean, context);
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                            } else {
                                // Example: a style with two fonts and one data source with no
                                // packages gives CityUrlNum 1 + 2 + 1 = 4. existNum reaches 4 only
                                // when the style's style.json, both font zips and that source's
                                // tilejson file all exist.
                                if (existNum == CityUrlNum) {
                                    DownloadingLvAdapter.updateDownloadDoneList.update(2,
                                            cityInfoBean.getPac());
                                    OfflineCityDbManager.getInstance().updateDBLoadStatus(2, "pac_4", cityInfoBean.getPac(), context);
                                } else {
                                    Toast.makeText(context, R.string.data_is_null, Toast.LENGTH_SHORT).show();
                                    // On the empty-list path with unequal counts, status 0 is sent.
                                    DownloadingLvAdapter.updateDownloadDoneList.update(0,
                                            cityInfoBean.getPac());
                                }
                            }
                        } else {
                            // A non-zero code sends status 3, as in downloadCity, though with a
                            // different message string.
                            Toast.makeText(context, R.string.param_error, Toast.LENGTH_SHORT).show();
                            DownloadingLvAdapter.updateDownloadDoneList.update(3,
                                    cityInfoBean.getPac());
                        }
                    } catch (JSONException e) {
                        // Only the top-level "code" read can throw here; getBaseMapData catches
                        // its own JSON errors and returns null.
                        e.printStackTrace();
                        Toast.makeText(context, R.string.data_parse_error, Toast.LENGTH_SHORT).show();
                        DownloadingLvAdapter.updateDownloadDoneList.update(3,
                                cityInfoBean.getPac());
                    }

                } else if (msg.what == -1) {
                    // Reached when the request failed or when the body could not be read or parsed
                    // as JSON.
                    Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                    DownloadingLvAdapter.updateDownloadDoneList.update(3,
                            cityInfoBean.getPac());
                }
            }
        });
    }


    // 通过styleUrl获取到style的名字
    private String getStyleNameByStyleUrl(String styleUrl) {
        // Returns the path segment between the last two slashes: for "a/b/dark/style.json" that is
        // "dark". With a single slash it returns everything before that slash. With no slash, or a
        // null URL, substring or lastIndexOf throws and "" is returned.
        try {
            int lastIndexOfXie = styleUrl.lastIndexOf("/");
            int lastIndexOfTwoOfXie = styleUrl.lastIndexOf("/", lastIndexOfXie - 1);
            return styleUrl.substring(lastIndexOfTwoOfXie + 1, lastIndexOfXie);
        } catch (Exception e) {
            return "";
        }
    }

    //获取下载列表
    private void getDonwloadData(String style_name, String city_pac, final Handler handler) {
        // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) delivers
        // onNext and onError on the main thread. onCompleted does nothing, because the result is
        // already sent from onNext.
        RetrofitManager.getInstance().getDownloadDataService().getDownloadList(style_name, city_pac).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport failure becomes an empty message -1, which the handler
                        // shows as a network error.
                        if (handler != null) {
                            handler.sendEmptyMessage(-1);
                        }

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // responseBody.string() reads the whole body at once. A read failure and
                        // invalid JSON both fall into the catch and become -1, so message 0 always
                        // holds a parsed JSONObject.
                        String str = null;
                        try {
                            if (handler != null) {
                                str = responseBody.string();
                                JSONObject jsonObject = new JSONObject(str);
                                // what 0 with the JSONObject as obj is exactly the shape that
                                // handleMessage casts back.
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (handler != null) {
                                handler.sendEmptyMessage(-1);
                            }

                        }
                    }
                });
    }


    /**
     * 判断瓦片文件是否已存在于本地
     */
    private boolean isContainTile(String sourceName, String url) {
        // The local file name is the URL's last segment, looked up under <external
        // storage>/mapboom/data/<sourceName>; only existence is checked, not size or md5. Example:
        // source "sources/roads" and URL "x/y/t1.mbtiles" gives
        // ".../mapboom/data/sources/roads/t1.mbtiles".
        try {
            String tileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            // The sprite and font builders use the same mapboom/data root, so all local checks
            // look in one tree on shared storage.
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapboom/data/" + sourceName;
            File file = new File(dirPath);
            if (file.exists()) {
                file.mkdir();
            }
            String filePath = dirPath + "/" + tileName;
            File tileFile = new File(filePath);
            if (tileFile.exists()) {
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as a null url, counts as "not on disk", so the file is queued
            // for download.
            return false;
        }
        return false;
    }

    /**
     * 根据json文件获取需要下载的数据
     */
    private List<DownLoadInfoEntity> getDownloadBeanByJsonArray(JSONArray jsonArray, CityInfoBean cityInfoBean, Context context) {
        // Both counters are reset here because this builder is the only counting step of a city
        // request; the base-package variant adds to counters that getBaseMapData has prepared.
        existNum = 0;
        CityUrlNum = 0;
        // Holds only the files that are not on disk; files already present are inserted into the
        // database and counted instead.
        List<DownLoadInfoEntity> downLoadInfoEntityList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every file of one data entry, its tilejson and all its packages, is checked and
                // saved under the same "sources/<source_name>" directory.
                String soureceName = "sources/" + jsonObject.getString("source_name");
                String releaseDate = jsonObject.getString("release_date");
                int version = jsonObject.getInt("version");
                // The tilejson is checked by the last segment of tilejson_url, while the entry
                // records the name "tilejson.json", the size label "2KB" and an empty md5.
                if (!isContainTile(soureceName, jsonObject.getString("tilejson_url"))) {
                    // Pending entries carry 0 in downloadStatus, statu and state; entries for
                    // present files carry statu and state 1.
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName(cityInfoBean.getName());
                    downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                    downLoadInfoEntity.setDownLoadUrl(jsonObject.getString("tilejson_url"));
                    downLoadInfoEntity.setTileSize("2KB");
                    downLoadInfoEntity.setVersion(version);
                    downLoadInfoEntity.setReleaseDate(releaseDate);
                    downLoadInfoEntity.setTileName("tilejson.json");
                    downLoadInfoEntity.setSoureceName(soureceName);
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(0);
                    downLoadInfoEntity.setState(0);

                    downLoadInfoEntityList.add(downLoadInfoEntity);
                } else {
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName(cityInfoBean.getName());
                    downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                    downLoadInfoEntity.setDownLoadUrl(jsonObject.getString("tilejson_url"));
                    downLoadInfoEntity.setTileSize("2KB");
                    downLoadInfoEntity.setVersion(version);
                    downLoadInfoEntity.setReleaseDate(releaseDate);
                    downLoadInfoEntity.setTileName("tilejson.json");
                    downLoadInfoEntity.setSoureceName(soureceName);
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(1);
                    downLoadInfoEntity.setState(1);
                    // Present files never reach the adapter. They are written to the database with
                    // statu and state 1 and counted in existNum for the completion check.
                    OfflineCityDbManager.getInstance().insertSourceTileItem(context, downLoadInfoEntity);
                    existNum++;
                }

                // getJSONArray throws when "package_list" is absent, so every data entry needs
                // that key; the throw sends the whole builder to the catch.
                JSONArray jsonArray1 = jsonObject.getJSONArray("package_list");
                // 计算所有请求链接的次数
                CityUrlNum++;
                // CityUrlNum was just raised by one for the tilejson, and each package adds one
                // more. Example: a package_list of 3 makes this entry count 4.
                if (jsonArray1 != null && jsonArray1.length() > 0) {
                    CityUrlNum += jsonArray1.length();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                        // Packages take their name, size and md5 from the server and are checked
                        // by the last segment of their url.
                        if (!isContainTile(soureceName, jsonObject1.getString("url"))) {
                            DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                            downLoadInfoEntity.setCityName(cityInfoBean.getName());
                            downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                            downLoadInfoEntity.setDownLoadUrl(jsonObject1.getString("url"));
                            downLoadInfoEntity.setTileSize(jsonObject1.getString("size"));
                            downLoadInfoEntity.setVersion(version);
                            downLoadInfoEntity.setReleaseDate(releaseDate);
                            downLoadInfoEntity.setTileName(jsonObject1.getString("name"));
                            downLoadInfoEntity.setSoureceName(soureceName);
                            downLoadInfoEntity.setMd5(jsonObject1.getString("md5"));
                            downLoadInfoEntity.setDownloadStatus(0);
                            downLoadInfoEntity.setStatu(0);
                            downLoadInfoEntity.setState(0);

                            downLoadInfoEntityList.add(downLoadInfoEntity);
                        } else {
                            DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                            downLoadInfoEntity.setCityName(cityInfoBean.getName());
                            downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                            downLoadInfoEntity.setDownLoadUrl(jsonObject1.getString("url"));
                            downLoadInfoEntity.setTileSize(jsonObject1.getString("size"));
                            downLoadInfoEntity.setVersion(version);
                            downLoadInfoEntity.setReleaseDate(releaseDate);
                            downLoadInfoEntity.setTileName(jsonObject1.getString("name"));
                            downLoadInfoEntity.setSoureceName(soureceName);
                            downLoadInfoEntity.setMd5(jsonObject1.getString("md5"));
                            downLoadInfoEntity.setDownloadStatus(0);
                            downLoadInfoEntity.setStatu(1);
                            downLoadInfoEntity.setState(1);
                            existNum++;
                            OfflineCityDbManager.getInstance().insertSourceTileItem(context, downLoadInfoEntity);
                        }


                    }
                }
            }
        } catch (Exception e) {
            // On any failure the pending list is emptied, but counter increments and database
            // inserts made before the failure remain, so the caller compares partial counts.
            downLoadInfoEntityList.clear();
        }
        return downLoadInfoEntityList;
    }

    /**
     * Returns false for a null name or a missing source file; otherwise it returns File.renameTo's
     * result, which signals a failed move with false rather than by throwing.
     */
    public boolean rename(String oldname, String newname) {
        if (oldname != null && newname != null) {
            File file = new File(oldname);
            if (file.exists()) {
                File newFile = new File(newname);
                return file.renameTo(newFile);
            } else {
                return false;
            }
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "是否修改成功", "Rename: null parameter");
            return false;
        }
    }

    /**
     * Joins the lists in a fixed order, sprite, then fonts, then data sources, so the adapter
     * receives them in that order. It returns null only when the top-level "data", "sprite" or
     * "fonts" key is missing; each builder handles its own errors.
     */
    public List<DownLoadInfoEntity> getBaseMapData(JSONObject jsonObject, CityInfoBean cityInfoBean, Context context) {
        existNum = 0;
        // The base package starts at one for the sprite plus one per font before the data entries
        // add their own counts. existNum is
        // reset here, and the sprite, font and data builders all increment it. Those builders
        // never reset the counters, so this reset has to come before them.
        CityUrlNum = 1;
        try {
            JSONArray dataJsonArray = jsonObject.getJSONArray("data");
            String sprit_url = jsonObject.getString("sprite");
            JSONArray fontJsonArray = jsonObject.getJSONArray("fonts");
            // Example: three fonts make CityUrlNum 4 before the data builder adds one per source
            // and one per package.
            CityUrlNum += fontJsonArray.length();
            // 添加要下载的基础数据的数组
            List<DownLoadInfoEntity> downLoadInfoEntityList = new ArrayList<>();
            // 1.获取装载sprite的List
            List<DownLoadInfoEntity> spriteList = getDownloadBeanBySpriteJson(context, sprit_url);
            // 2.获取装载font的list
            List<DownLoadInfoEntity> fontList = getDownloadBeanByFontJson(context, fontJsonArray);
            // 3.获取装载data的list
            List<DownLoadInfoEntity> dataList = getDownloadBeanByJsonArrayBaseMap(dataJsonArray,
                    cityInfoBean, context);
            // The sprite and font builders return null, not an empty list, when nothing is
            // pending, hence the null checks before addAll.
            if (spriteList != null && spriteList.size() > 0) {
                downLoadInfoEntityList.addAll(spriteList);
            }
            if (fontList != null && fontList.size() > 0) {
                downLoadInfoEntityList.addAll(fontList);
            }
            if (dataList != null && dataList.size() > 0) {
                downLoadInfoEntityList.addAll(dataList);
            }
            return downLoadInfoEntityList;
        } catch (JSONException e) {
            e.printStackTrace();
            // At this point no builder has run, so existNum is 0 and CityUrlNum is 1.
            return null;
        }
    }

    /**
     * 获取基础包的style和sprite的bean
     */
    private List<DownLoadInfoEntity> getDownloadBeanBySpriteJson(JSONArray jsonArray, Context context) {
        // Returns null without a map or with an empty array. It queues style.json from the map's
        // own style URL when that file is missing, then one entry for each URL in the array whose
        // file is not in the style directory. It never changes existNum or CityUrlNum, and pending
        // entries leave state unset.
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap == null) {
            return null;
        }
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<DownLoadInfoEntity> downLoadInfoEntityList = null;
        String styleName = getStyleNameByStyleUrl(mapboxMap.getStyleUrl());
        String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapboom/data/styles/" + styleName + "/";
        File styleFile = new File(pathName + "style.json");
        if (!styleFile.exists()) {
            DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
            downLoadInfoEntity.setCityName("基础功能包");
            downLoadInfoEntity.setCityPac(0);
            downLoadInfoEntity.setDownLoadUrl(mapboxMap.getStyleUrl());
            downLoadInfoEntity.setTileSize("5kb");
            downLoadInfoEntity.setVersion(1);
            downLoadInfoEntity.setReleaseDate("-1");
            downLoadInfoEntity.setTileName("style.json");
            downLoadInfoEntity.setSoureceName("styles/" + styleName);
            downLoadInfoEntity.setMd5("");
            downLoadInfoEntity.setDownloadStatus(0);
            downLoadInfoEntity.setStatu(0);
            downLoadInfoEntityList = new ArrayList<>();
            downLoadInfoEntityList.add(downLoadInfoEntity);
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String url = jsonArray.getString(i);
                // tileName keeps the leading slash, for example "/sprite.png" from
                // "x/y/sprite.png"; that value is both the file name looked up and the entry's
                // tile name.
                String tileName = url.substring(url.lastIndexOf("/"));
                File file = new File(pathName + tileName);
                if (!file.exists()) {
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName("基础功能包");
                    downLoadInfoEntity.setCityPac(0);
                    downLoadInfoEntity.setDownLoadUrl(url);
                    downLoadInfoEntity.setTileSize("5kb");
                    downLoadInfoEntity.setVersion(1);
                    downLoadInfoEntity.setReleaseDate("-1");
                    downLoadInfoEntity.setTileName(tileName);
                    downLoadInfoEntity.setSoureceName("styles/" + styleName);
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(0);
                    if (downLoadInfoEntityList == null) {
                        downLoadInfoEntityList = new ArrayList<>();
                    }
                    downLoadInfoEntityList.add(downLoadInfoEntity);
                } else {
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName("基础功能包");
                    downLoadInfoEntity.setCityPac(0);
                    downLoadInfoEntity.setDownLoadUrl(url);
                    downLoadInfoEntity.setTileSize("5kb");
                    downLoadInfoEntity.setVersion(1);
                    downLoadInfoEntity.setReleaseDate("-1");
                    downLoadInfoEntity.setTileName(tileName);
                    downLoadInfoEntity.setSoureceName("styles/" + styleName);
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(1);
                    downLoadInfoEntity.setState(1);
                    OfflineCityDbManager.getInstance().insertSourceTileItem(context, downLoadInfoEntity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A bad array element discards the whole list, including any style.json entry
                // already queued, while database inserts already made remain.
                return null;
            }

        }
        return downLoadInfoEntityList;
    }

    /**
     * 获取字体的bean的List
     */
    private List<DownLoadInfoEntity> getDownloadBeanByFontJson(Context context, JSONArray fontJsonArray) {
        // Returns null for a missing or empty font array, and also when no font is pending. A font
        // counts as present when "<name>.zip" exists in the fonts directory, but a queued entry's
        // tile name is the bare name. Each present font raises existNum, matching the one-per-font
        // share of CityUrlNum set in getBaseMapData.
        if (fontJsonArray == null || fontJsonArray.length() <= 0) {
            return null;
        }
        List<DownLoadInfoEntity> downLoadInfoEntityList = null;
        // Fonts sit in one directory shared by every style, unlike the sprite and style files,
        // which sit under styles/<style>.
        String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapboom/data/fonts/";
        for (int i = 0; i < fontJsonArray.length(); i++) {
            try {
                JSONObject response = fontJsonArray.getJSONObject(i);
                String url = response.getString("url");
                String name = response.getString("name");
                String size = response.getString("size");
                File file = new File(pathName + name + ".zip");
                if (!file.exists()) {
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName("基础功能包");
                    downLoadInfoEntity.setCityPac(0);
                    downLoadInfoEntity.setDownLoadUrl(url);
                    downLoadInfoEntity.setTileSize(size);
                    downLoadInfoEntity.setVersion(1);
                    downLoadInfoEntity.setReleaseDate("-1");
                    downLoadInfoEntity.setTileName(name);
                    downLoadInfoEntity.setSoureceName("fonts");
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(0);
                    if (downLoadInfoEntityList == null) {
                        downLoadInfoEntityList = new ArrayList<>();
                    }
                    downLoadInfoEntityList.add(downLoadInfoEntity);
                } else {
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName("基础功能包");
                    downLoadInfoEntity.setCityPac(0);
                    downLoadInfoEntity.setDownLoadUrl(url);
                    downLoadInfoEntity.setTileSize(size);
                    downLoadInfoEntity.setVersion(1);
                    downLoadInfoEntity.setReleaseDate("-1");
                    downLoadInfoEntity.setTileName(name);
                    downLoadInfoEntity.setSoureceName("fonts");
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(1);
                    downLoadInfoEntity.setState(1);
                    existNum++;
                    OfflineCityDbManager.getInstance().insertSourceTileItem(context, downLoadInfoEntity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed font object drops all pending fonts, while existNum increments and
                // inserts from earlier fonts remain.
                return null;
            }
        }
        return downLoadInfoEntityList;
    }

    //获取基础包的数据
    private void getDownloadBaseMapData(String styleUrl, final Handler handler) {
        // Same request flow as getDonwloadData, but the manifest is requested by style name alone,
        // through getDownloadBaseMap.
        RetrofitManager.getInstance().getDownloadDataService().getDownloadBaseMap(getStyleNameByStyleUrl(styleUrl)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (handler != null) {
                            handler.sendEmptyMessage(-1);
                        }

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String str = null;
                        try {
                            if (handler != null) {
                                str = responseBody.string();
                                JSONObject jsonObject = new JSONObject(str);
                                Message message = new Message();
                                message.what = 0;
                                message.obj = jsonObject;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (handler != null) {
                                handler.sendEmptyMessage(-1);
                            }

                        }
                    }
                });
    }

    /**
     * 获取基础包的sprite的bean
     */
    private List<DownLoadInfoEntity> getDownloadBeanBySpriteJson(Context context, String url) {
        // Decides the sprite entry from whether style.json exists in the style directory, not from
        // a sprite file. If style.json is missing, it returns a one-element list with the sprite
        // URL named "<style>_sprite.zip", for example "dark_sprite.zip" under "styles/dark". If
        // style.json is present, it records the sprite in the database, raises existNum by one for
        // the single sprite slot in CityUrlNum and returns null. A null map or url returns null
        // before any counting.
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap == null) {
            return null;
        }
        if (url == null) {
            return null;
        }

        List<DownLoadInfoEntity> downLoadInfoEntityList = null;
        String styleName = getStyleNameByStyleUrl(mapboxMap.getStyleUrl());
        String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapboom/data/styles/" + styleName + "/";
        File styleFile = new File(pathName + "style.json");
        if (!styleFile.exists()) {
            DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
            downLoadInfoEntity.setCityName("基础功能包");
            downLoadInfoEntity.setCityPac(0);
            downLoadInfoEntity.setDownLoadUrl(url);
            downLoadInfoEntity.setTileSize("128kb");
            downLoadInfoEntity.setVersion(1);
            downLoadInfoEntity.setReleaseDate("-1");
            downLoadInfoEntity.setTileName(styleName + "_" + "sprite.zip");
            downLoadInfoEntity.setSoureceName("styles/" + styleName);
            downLoadInfoEntity.setMd5("");
            downLoadInfoEntity.setDownloadStatus(0);
            downLoadInfoEntityList = new ArrayList<>();
            downLoadInfoEntityList.add(downLoadInfoEntity);
        } else {
            DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
            downLoadInfoEntity.setCityName("基础功能包");
            downLoadInfoEntity.setCityPac(0);
            downLoadInfoEntity.setDownLoadUrl(url);
            downLoadInfoEntity.setTileSize("128kb");
            downLoadInfoEntity.setVersion(1);
            downLoadInfoEntity.setReleaseDate("-1");
            downLoadInfoEntity.setTileName(styleName + "_" + "sprite.zip");
            downLoadInfoEntity.setSoureceName("styles/" + styleName);
            downLoadInfoEntity.setMd5("");
            downLoadInfoEntity.setDownloadStatus(0);
            downLoadInfoEntity.setState(1);
            downLoadInfoEntity.setStatu(1);
            existNum++;
            OfflineCityDbManager.getInstance().insertSourceTileItem(context, downLoadInfoEntity);
        }

        return downLoadInfoEntityList;
    }

    private List<DownLoadInfoEntity> getDownloadBeanByJsonArrayBaseMap(JSONArray jsonArray, CityInfoBean cityInfoBean, Context context) {
        // Uses the same per-entry logic as the city builder, but it adds to the counters
        // getBaseMapData prepared instead of resetting them, and pending entries leave state
        // unset. On any exception it empties and returns the list, keeping the counts and inserts
        // already made.
        List<DownLoadInfoEntity> downLoadInfoEntityList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String soureceName = "sources/" + jsonObject.getString("source_name");
                String releaseDate = jsonObject.getString("release_date");
                int version = jsonObject.getInt("version");
                if (!isContainTile(soureceName, jsonObject.getString("tilejson_url"))) {
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName(cityInfoBean.getName());
                    downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                    downLoadInfoEntity.setDownLoadUrl(jsonObject.getString("tilejson_url"));
                    downLoadInfoEntity.setTileSize("2KB");
                    downLoadInfoEntity.setVersion(version);
                    downLoadInfoEntity.setReleaseDate(releaseDate);
                    downLoadInfoEntity.setTileName("tilejson.json");
                    downLoadInfoEntity.setSoureceName(soureceName);
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(0);
                    downLoadInfoEntityList.add(downLoadInfoEntity);
                } else {
                    DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                    downLoadInfoEntity.setCityName(cityInfoBean.getName());
                    downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                    downLoadInfoEntity.setDownLoadUrl(jsonObject.getString("tilejson_url"));
                    downLoadInfoEntity.setTileSize("2KB");
                    downLoadInfoEntity.setVersion(version);
                    downLoadInfoEntity.setReleaseDate(releaseDate);
                    downLoadInfoEntity.setTileName("tilejson.json");
                    downLoadInfoEntity.setSoureceName(soureceName);
                    downLoadInfoEntity.setMd5("");
                    downLoadInfoEntity.setDownloadStatus(0);
                    downLoadInfoEntity.setStatu(1);
                    downLoadInfoEntity.setState(1);
                    OfflineCityDbManager.getInstance().insertSourceTileItem(context, downLoadInfoEntity);
                    existNum++;
                }

                JSONArray jsonArray1 = jsonObject.getJSONArray("package_list");
                // 计算所有请求链接的次数
                CityUrlNum++;
                // As in the city builder, each source adds one for its tilejson and one per
                // package. Example: two packages add 3 to the base total.
                if (jsonArray1 != null && jsonArray1.length() > 0) {
                    CityUrlNum += jsonArray1.length();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                        if (!isContainTile(soureceName, jsonObject1.getString("url"))) {
                            DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                            downLoadInfoEntity.setCityName(cityInfoBean.getName());
                            downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                            downLoadInfoEntity.setDownLoadUrl(jsonObject1.getString("url"));
                            downLoadInfoEntity.setTileSize(jsonObject1.getString("size"));
                            downLoadInfoEntity.setVersion(version);
                            downLoadInfoEntity.setReleaseDate(releaseDate);
                            downLoadInfoEntity.setTileName(jsonObject1.getString("name"));
                            downLoadInfoEntity.setSoureceName(soureceName);
                            downLoadInfoEntity.setMd5(jsonObject1.getString("md5"));
                            downLoadInfoEntity.setDownloadStatus(0);
                            downLoadInfoEntity.setStatu(0);
                            downLoadInfoEntityList.add(downLoadInfoEntity);
                        } else {
                            DownLoadInfoEntity downLoadInfoEntity = new DownLoadInfoEntity();
                            downLoadInfoEntity.setCityName(cityInfoBean.getName());
                            downLoadInfoEntity.setCityPac(cityInfoBean.getPac());
                            downLoadInfoEntity.setDownLoadUrl(jsonObject1.getString("url"));
                            downLoadInfoEntity.setTileSize(jsonObject1.getString("size"));
                            downLoadInfoEntity.setVersion(version);
                            downLoadInfoEntity.setReleaseDate(releaseDate);
                            downLoadInfoEntity.setTileName(jsonObject1.getString("name"));
                            downLoadInfoEntity.setSoureceName(soureceName);
                            downLoadInfoEntity.setMd5(jsonObject1.getString("md5"));
                            downLoadInfoEntity.setDownloadStatus(0);
                            downLoadInfoEntity.setStatu(1);
                            downLoadInfoEntity.setState(1);
                            existNum++;
                            OfflineCityDbManager.getInstance().insertSourceTileItem(context, downLoadInfoEntity);
                        }

                    }
                }
            }
        } catch (Exception e) {
            downLoadInfoEntityList.clear();
            return downLoadInfoEntityList;
        }
        return downLoadInfoEntityList;
    }
}

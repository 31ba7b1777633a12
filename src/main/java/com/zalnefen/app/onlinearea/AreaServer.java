/*
 * Fetches area names and boundaries from an HTTP service and turns the JSON reply into an
 * AreaObject holding a current area, its parent and its child areas. Callers get the single
 * instance, then query either by latitude, zoom and longitude or by an existing AreaInfo; the
 * reply arrives asynchronously through AreaNameCallback. One Retrofit proxy, built with a custom
 * OkHttp client, is created in the constructor and held in a static field for every request.
 * Replies for a world-level query are converted by getAcbOnline, and all other replies by
 * convertAreaObject.
 */
package com.zalnefen.app.onlinearea;

import android.util.Log;

import com.zalnefen.app.area.AreaInfo;
import com.zalnefen.app.area.AreaObject;
import com.zalnefen.app.custom.http.HttpIpConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AreaServer {
    private static AreaServer mInstance = null;
    private static final String TAG = AreaServer.class.getSimpleName();
    /**
     * Retrofit proxy that all requests go through; assigned once in the private constructor, so it
     * exists only after getInstance has been called.
     */
    private static AreaNameServer server = null;

    /**
     * Receives each result; success may get null when the conversion rejects the reply, so
     * implementations should check for it.
     */
    public interface AreaNameCallback {
        void success(AreaObject areaObject);

        void failed(String str);
    }

    private AreaServer() {
        server = getAreaNameServer();
    }

    /**
     * Lazily creates the instance on first call, which also builds the Retrofit proxy and its HTTP
     * client.
     */
    public static AreaServer getInstance() {
        if (mInstance == null) {
            mInstance = new AreaServer();
        }
        return mInstance;
    }

    /**
     * The parameter order is lat, zoom, lon and is passed straight to the query of the same order.
     */
    public void getAreaWithOtherLonAndLatOnlineData(double lat, int zoom, double lon, AreaNameCallback areaNameCallback) {
        server.getAreaNameServer(lat, zoom, lon).enqueue(new Callback<AreaNameObject>() {
            @Override
            public void onResponse(Call<AreaNameObject> call, Response<AreaNameObject> response) {
                // Retrofit leaves the body null for non-2xx responses or an empty reply, so those
                // cases end in failed rather than success.
                AreaNameObject nameObject = response.body();
                if (nameObject != null) {
                    // convertAreaObject returns null when the reply's code is not 0 or its data is
                    // missing, and that null is still passed to success.
                    AreaObject areaObject = convertAreaObject(nameObject);
                    areaNameCallback.success(areaObject);
                } else {
                    areaNameCallback.failed("网络请求数据为空");
                }
            }

            @Override
            public void onFailure(Call<AreaNameObject> call, Throwable t) {
                // Network errors, timeouts and parse errors arrive here, and only the exception
                // message is forwarded.
                areaNameCallback.failed(t.getMessage());
            }
        });
    }

    /**
     * Picks the query by the area's type: types 0 and -1 request the top level, and any other type
     * re-queries at the area's own centre and zoom.
     */
    public void getAreaWithAreaInfoOnlineData(AreaInfo areaInfo, AreaNameCallback areaNameCallback) {
        if (areaInfo.type == 0 || areaInfo.type == -1) {
            // A fixed point of lat 0, zoom 1, lon 0 is sent, and the reply is read with
            // getAcbOnline, which fixes the current and parent areas as world and globe labels
            // instead of reading levels.
            server.getAreaNameServer(0.0, 1, 0.0).enqueue(new Callback<AreaNameObject>() {
                @Override
                public void onResponse(Call<AreaNameObject> call, Response<AreaNameObject> response) {
                    AreaNameObject nameObject = response.body();
                    if (nameObject == null) {
                        areaNameCallback.failed("网络请求数据为空");
                        return;
                    }
                    areaNameCallback.success(getAcbOnline(nameObject));
                }

                @Override
                public void onFailure(Call<AreaNameObject> call, Throwable throwable) {
                    areaNameCallback.failed(throwable.getMessage());
                }
            });
        } else {
            // Uses the stored centre and zoom of the given area, so the reply is converted by
            // convertAreaObject.
            getAreaWithOtherLonAndLatOnlineData(areaInfo.center_lat,
                    areaInfo.zoom_level, areaInfo.center_lon, areaNameCallback);
        }
    }

    /**
     * Builds the top-level view: the current and parent areas get fixed code "1" and fixed names,
     * and only the reply's next-level entries are read, each becoming a child.
     */
    public AreaObject getAcbOnline(AreaNameObject areaNameObject) {
        AreaObject areaObject = new AreaObject();
        AreaInfo curAreaInfo = new AreaInfo();
        AreaInfo parentAreaInfo = new AreaInfo();
        List<AreaInfo> childAreaInfoList = new ArrayList<>();

        // A non-zero code or missing data makes this method return null instead of an empty
        // object.
        int code = areaNameObject.getCode();
        if (code != 0) {
            Log.e(TAG, "网络获取区域信息错误 code =" + code);
            return null;
        } else {
            AreaNameObject.DataBean dataBean = areaNameObject.getData();
            if (dataBean == null) {
                Log.e(TAG, "网络获取区域数据为null");
                return null;
            }
            curAreaInfo.code = "1";
            curAreaInfo.name = "世界";

            parentAreaInfo.code = "1";
            parentAreaInfo.name = "全球";

            List<AreaNameObject.DataBean.NextLevelBean> nextLevel = dataBean.getNext_level();
            // With no next-level list the children stay an empty list, never null.
            if (nextLevel != null) {
                for (int i = 0; i < nextLevel.size(); i++) {
                    AreaNameObject.DataBean.NextLevelBean nextLevelBean = nextLevel.get(i);
                    AreaInfo childAreaInfo = new AreaInfo();
                    childAreaInfo.code = nextLevelBean.getCode();
                    childAreaInfo.name = nextLevelBean.getName().getText();

                    // Bounds map southwest to bottom-left and northeast to top-right, and
                    // zoom_level, zoom_level_max and zoom_level_min all take the one zoom value.
                    childAreaInfo.bl_lon = nextLevelBean.getBounds().getSouthWest().getLon();
                    childAreaInfo.bl_lat = nextLevelBean.getBounds().getSouthWest().getLat();
                    childAreaInfo.tr_lon = nextLevelBean.getBounds().getNorthEast().getLon();
                    childAreaInfo.tr_lat = nextLevelBean.getBounds().getNorthEast().getLat();

                    childAreaInfo.center_lon = nextLevelBean.getCenter().getLon();
                    childAreaInfo.center_lat = nextLevelBean.getCenter().getLat();
                    childAreaInfo.zoom_level = nextLevelBean.getZoom();
                    childAreaInfo.zoom_level_max = nextLevelBean.getZoom();
                    childAreaInfo.zoom_level_min = nextLevelBean.getZoom();

                    childAreaInfoList.add(childAreaInfo);
                }
            }
            areaObject.mCurArea = curAreaInfo;
            areaObject.mParentArea = parentAreaInfo;
            areaObject.mChildAreaList = childAreaInfoList;
        }
        return areaObject;
    }

    /**
     * Builds the current, parent and child areas from a point query: children come from the
     * next-level list, and the current and parent areas come from the last two entries of the
     * level list.
     */
    public AreaObject convertAreaObject(AreaNameObject areaNameObject) {
        AreaObject areaObject = new AreaObject();
        AreaInfo curAreaInfo = new AreaInfo();
        AreaInfo parentAreaInfo = new AreaInfo();
        List<AreaInfo> childAreaInfoList = new ArrayList<>();

        int code = areaNameObject.getCode();
        if (code != 0) {
            Log.e(TAG, "网络获取区域信息错误 code =" + code);
            return null;
        } else {
            AreaNameObject.DataBean dataBean = areaNameObject.getData();
            if (dataBean == null) {
                Log.e(TAG, "网络获取区域数据为null");
                return null;
            }
            dataBean.getZoom();
            // Children are filled the same way as in getAcbOnline, and any nested getter that
            // returns null here throws inside the Retrofit callback.
            List<AreaNameObject.DataBean.NextLevelBean> nextLevel = dataBean.getNext_level();
            if (nextLevel != null) {
                for (int i = 0; i < nextLevel.size(); i++) {
                    AreaNameObject.DataBean.NextLevelBean nextLevelBean = nextLevel.get(i);
                    AreaInfo childAreaInfo = new AreaInfo();
                    childAreaInfo.code = nextLevelBean.getCode();
                    childAreaInfo.name = nextLevelBean.getName().getText();

                    childAreaInfo.bl_lon = nextLevelBean.getBounds().getSouthWest().getLon();
                    childAreaInfo.bl_lat = nextLevelBean.getBounds().getSouthWest().getLat();
                    childAreaInfo.tr_lon = nextLevelBean.getBounds().getNorthEast().getLon();
                    childAreaInfo.tr_lat = nextLevelBean.getBounds().getNorthEast().getLat();

                    childAreaInfo.center_lon = nextLevelBean.getCenter().getLon();
                    childAreaInfo.center_lat = nextLevelBean.getCenter().getLat();
                    childAreaInfo.zoom_level = nextLevelBean.getZoom();
                    childAreaInfo.zoom_level_max = nextLevelBean.getZoom();
                    childAreaInfo.zoom_level_min = nextLevelBean.getZoom();

                    childAreaInfoList.add(childAreaInfo);
                }
            }
            List<AreaNameObject.DataBean.LevelBean> levelBeanList = dataBean.getLevel();
            // With an empty or absent level list the current and parent areas remain blank
            // AreaInfo objects while the children are still returned.
            if (levelBeanList != null && levelBeanList.size() > 0) {
                AreaNameObject.DataBean.LevelBean curLevel = null;
                AreaNameObject.DataBean.LevelBean parentLevel = null;
                if (levelBeanList.size() - 1 >= 0) {
                    // The level list runs from widest to narrowest, so its last entry is the area
                    // containing the queried point.
                    curLevel = levelBeanList.get(levelBeanList.size() - 1);
                    curAreaInfo.code = curLevel.getCode();
                    curAreaInfo.name = curLevel.getName().getText();

                    curAreaInfo.bl_lon = curLevel.getBounds().getSouthWest().getLon();
                    curAreaInfo.bl_lat = curLevel.getBounds().getSouthWest().getLat();
                    curAreaInfo.tr_lon = curLevel.getBounds().getNorthEast().getLon();
                    curAreaInfo.tr_lat = curLevel.getBounds().getNorthEast().getLat();

                    curAreaInfo.center_lon = curLevel.getCenter().getLon();
                    curAreaInfo.center_lat = curLevel.getCenter().getLat();
                    curAreaInfo.zoom_level = curLevel.getZoom();
                    curAreaInfo.zoom_level_max = curLevel.getZoom();
                    curAreaInfo.zoom_level_min = curLevel.getZoom();

                    // Category strings map to types continent 0, country 1, province 2, city 3,
                    // county 4 and anything else -1; a null category throws here.
                    String curCategory = curLevel.getCategory();
                    // Only a continent gets the fixed global parent, because no wider level exists
                    // in the list to fill it below.
                    if (curCategory.equals("continent")) {
                        //当前为大洲
                        curAreaInfo.type = 0;
                        //添加顶级区域信息
                        parentAreaInfo.code = "1";
                        parentAreaInfo.name = "全球";
                    } else if (curCategory.equals("country")) {
                        curAreaInfo.type = 1;
                    } else if (curCategory.equals("province")) {
                        curAreaInfo.type = 2;
                    } else if (curCategory.equals("city")) {
                        curAreaInfo.type = 3;
                    } else if (curCategory.equals("county")) {
                        // A county has no lower level, so a single placeholder child with only a
                        // name and center_lat 888888 is added after the real children.
                        curAreaInfo.type = 4;
                        AreaInfo areaInfo = new AreaInfo();
                        areaInfo.name = "暂无更详细的数据";
                        areaInfo.center_lat = 888888;
                        childAreaInfoList.add(areaInfo);
                    } else {
                        curAreaInfo.type = -1;
                    }
                }
                // Needs at least two levels; with one level that is not a continent, the parent
                // stays a blank AreaInfo.
                if (levelBeanList.size() - 2 >= 0) {
                    parentLevel = levelBeanList.get(levelBeanList.size() - 2);
                    parentAreaInfo.code = parentLevel.getCode();
                    parentAreaInfo.name = parentLevel.getName().getText();

                    parentAreaInfo.bl_lon = parentLevel.getBounds().getSouthWest().getLon();
                    parentAreaInfo.bl_lat = parentLevel.getBounds().getSouthWest().getLat();
                    parentAreaInfo.tr_lon = parentLevel.getBounds().getNorthEast().getLon();
                    parentAreaInfo.tr_lat = parentLevel.getBounds().getNorthEast().getLat();

                    parentAreaInfo.center_lon = parentLevel.getCenter().getLon();
                    parentAreaInfo.center_lat = parentLevel.getCenter().getLat();
                    parentAreaInfo.zoom_level = parentLevel.getZoom();
                    parentAreaInfo.zoom_level_max = parentLevel.getZoom();
                    parentAreaInfo.zoom_level_min = parentLevel.getZoom();

                    // Uses the same category-to-type mapping as the current area, but adds no
                    // placeholder child and no fixed parent.
                    String parentCategory = parentLevel.getCategory();
                    if (parentCategory.equals("continent")) {
                        //上级为大洲
                        parentAreaInfo.type = 0;
                    } else if (parentCategory.equals("country")) {
                        parentAreaInfo.type = 1;
                    } else if (parentCategory.equals("province")) {
                        parentAreaInfo.type = 2;
                    } else if (parentCategory.equals("city")) {
                        parentAreaInfo.type = 3;
                    } else if (parentCategory.equals("county")) {
                        parentAreaInfo.type = 4;
                    } else {
                        parentAreaInfo.type = -1;
                    }
                }
                // Copies each level's code into the matching code field of both areas. Example:
                // levels continent A, country B, province C give current C of type 2 and parent B
                // of type 1, and both carry continentCode A, countryCode B and prov_code C.
                // Categories outside the five known ones are skipped.
                for (int i = 0; i < levelBeanList.size(); i++) {
                    AreaNameObject.DataBean.LevelBean levelBean = levelBeanList.get(i);
                    levelBean.getZoom();
                    String category = levelBean.getCategory();
                    String code1 = levelBean.getCode();
                    if (category.equals("continent")) {
                        curAreaInfo.continentCode = code1;
                        parentAreaInfo.continentCode = code1;
                    } else if (category.equals("country")) {
                        curAreaInfo.countryCode = code1;
                        parentAreaInfo.countryCode = code1;

                    } else if (category.equals("province")) {
                        curAreaInfo.prov_code = code1;
                        parentAreaInfo.prov_code = code1;

                    } else if (category.equals("city")) {
                        curAreaInfo.pref_code = code1;
                        parentAreaInfo.pref_code = code1;

                    } else if (category.equals("county")) {
                        curAreaInfo.countyCode = code1;
                        parentAreaInfo.countyCode = code1;
                    }
                }
            }

        }
        areaObject.mCurArea = curAreaInfo;
        areaObject.mParentArea = parentAreaInfo;
        areaObject.mChildAreaList = childAreaInfoList;

        return areaObject;
    }


    /**
     * Builds a new Retrofit proxy with Gson conversion against the base URL from
     * HttpIpConfig.getDiMingIp; it is called once from the constructor.
     */
    public AreaNameServer getAreaNameServer() {
        // 创建Retrofit实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getDiMingIp())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(AreaNameServer.class);
    }

    /**
     * Declares the single GET endpoint, with its three query parameters named lat, z and lon.
     */
    private interface AreaNameServer {

        @GET("/v1.0/area/name/")
        Call<AreaNameObject> getAreaNameServer(@Query("lat") double lat, @Query("z") int z, @Query("lon") double lon);

    }

    /**
     * Connect, read and write timeouts are each 100 seconds, so a stalled request can take that
     * long before onFailure runs.
     */
    private OkHttpClient getClient() {
        return new OkHttpClient.Builder().connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {@Override
                                                   public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Every request gets an Accept header asking for JSON and a Connection close
                    // header, so no connection is kept open between calls.
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder()
                            .addHeader("Accept", "application/json")
                            .addHeader("Connection", "close");
                    request = requestBuilder.build();
                    return chain.proceed(request);
                }
                })
                .build();

    }

}

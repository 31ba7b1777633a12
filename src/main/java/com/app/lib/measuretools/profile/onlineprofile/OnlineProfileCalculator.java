/*
 * Sends terrain queries (point and multi-point elevation, combined elevation, bounding-box slope
 * and aspect, sightline and viewshed) to a remote HTTP service and hands each result back through
 * a callback made for that operation. A single shared instance builds one Retrofit service at
 * construction. That service is backed by an OkHttp client that adds JSON and connection-close
 * headers to every request. Each public method logs its arguments, builds the matching call on
 * that service and enqueues it, so it returns at once and the result arrives later. For every
 * request exactly one callback method runs: success with the parsed body, or fail with either the
 * fixed empty-data message or the transport error's message.
 */
package com.app.lib.measuretools.profile.onlineprofile;

import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OnlineProfileCalculator {
    private final static String TAG = OnlineProfileCalculator.class.getSimpleName();
    /**
     * Holds the one shared instance; null until getInstance is first called.
     */
    private static OnlineProfileCalculator mInstance;
    /**
     * Callback pair for the multi-point request; success receives the whole parsed object, and
     * fail a message that may be null when it comes from a Throwable without one.
     */
    public interface ProfileMulitEvelCallback {
        void success(MutilPointObject mutilPointObject);
        void fail(String messsage);
    }
    /**
     * Unlike the other callbacks, success here receives only the number taken from the reply's
     * getData(), not the wrapper object.
     */
    public interface ProfileSingleEvelCallback {
        void success(double evelOffset);
        void fail(String messsage);
    }
    public interface ProfileSinglePlusCallback {
        void success(SinglePlusObject singlePlusObject);
        void fail(String messsage);
    }
    public interface ProfileBoxSlopeCallback {
        void success(BoxSlopeObject boxSlopeObject);
        void fail(String messsage);
    }
    public interface ProfileBoxAspectCallback {
        void success(BoxAspectObject boxAspectObject);
        void fail(String messsage);
    }
    /**
     * Used by sightline and viewshed, whose replies are passed on as raw, unparsed bodies; a
     * ResponseBody's content can be read only once, so the receiver should consume it a single
     * time.
     */
    public interface ProfileResponeCallback {
        void success(ResponseBody responseBody);
        void fail(String messsage);
    }

    /**
     * Private so instances come only from getInstance; the service, and with it the base URL read
     * from HttpIpConfig, is fixed here for the life of the singleton.
     */
    private OnlineProfileCalculator() {
        calculatorServer = getCalculatorServer();
    }
    /**
     * Creates the instance on the first call, which also builds the HTTP client and service, and
     * returns that same object on every later call.
     */
    public static OnlineProfileCalculator getInstance() {
        if (mInstance == null) {
            mInstance = new OnlineProfileCalculator();
        }
        return mInstance;
    }
    /**
     * 多点坐标取高程
     */
    public void getMutilPointEvelData(String count, String points, int zoom, int delta, final ProfileMulitEvelCallback callback){
        LogUtils.e(LogUtils.FROM_XQ, "WARN_OnlineProfile_getMutilPointEvel:", "points:"+count+",points:"+points + ",zoom:"+zoom + ",delta_zoom:"+delta);
        // The four-argument overload is chosen, so this is a form-encoded POST to the v1.0
        // profile_elevation path; e.g. count "3", zoom 15, delta 1 send count=3, points
        // (URL-encoded), zoom=15 and delta_zoom=1 in the body.
        Call<MutilPointObject> call = calculatorServer.getMutilPointServer(count,points,zoom,delta);
        // enqueue runs the request asynchronously, so this method returns before any callback
        // fires; Retrofit then calls exactly one of onResponse or onFailure.
        call.enqueue(new Callback<MutilPointObject>() {

            @Override
            public void onResponse(Call<MutilPointObject> call, Response<MutilPointObject> response) {
                // Retrofit calls onResponse for any HTTP reply, but body() is null for a non-2xx
                // status and for 204/205 replies, so e.g. a 500 reply reaches the else branch
                // below rather than onFailure.
                MutilPointObject mutilPointObject = response.body();
                if (mutilPointObject != null) {
                    // success runs before the log line, so an exception thrown inside the callback
                    // skips the log.
                    callback.success(mutilPointObject);
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getMutilPointEvel_onResponse:", "成功");
                } else {
                    // This fixed message covers every null-body case, so callers cannot tell an
                    // error status apart from an empty reply.
                    callback.fail("网络获取数据为空");
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getMutilPointEvel_onResponse:", "网络获取数据为空");
                }
            }

            @Override
            public void onFailure(Call<MutilPointObject> call, Throwable t) {
                // Reached on network errors, timeouts or a body the Gson converter cannot parse;
                // t.getMessage() may be null and is passed to fail unchanged.
                callback.fail(t.getMessage());
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getMutilPointEvel_onFailure:", t.getMessage());
            }
        });


    }
    /**
     * 获取当前经纬度的高程
     * @param lat "纬度"
     * @param lng "经度"
     */
    public void getSinglePointEvelData(double lat, double lng, int zoom, int deltaZoom, final ProfileSingleEvelCallback callback){
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePointEvel:", "lat:"+lat+",lon:"+lng + ",zoom:"+zoom + ",delta_zoom:"+deltaZoom);
        // Query parameters follow the declared order, e.g. lat 30.5, lng 114.3, zoom 14, deltaZoom
        // 2 give /v1.0/geoprocessing/single_elevation?lat=30.5&lon=114.3&zoom=14&delta_zoom=2; the
        // longitude goes out under the name lon.
        Call<SinglePointObject> call = calculatorServer.getSinglePointServer(lat,lng,zoom,deltaZoom);
        call.enqueue(new Callback<SinglePointObject>() {

            @Override
            public void onResponse(Call<SinglePointObject> call, Response<SinglePointObject> response) {
                SinglePointObject singlePointObject = response.body();
                if (singlePointObject != null) {
                    // Only the getData() value is forwarded, so any other fields of the reply are
                    // dropped here.
                    callback.success(singlePointObject.getData());
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePointEvel_onResponse:", singlePointObject.getData()+"");
                } else {
                    callback.fail("网络获取数据为空");
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePointEvel_onResponse:", "网络获取数据为空");
                }
            }

            @Override
            public void onFailure(Call<SinglePointObject> call, Throwable t) {
                callback.fail(t.getMessage());
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePointEvel_onFailure:", t.getMessage());
            }
        });


    }
    /**
     * 获取经纬度的综合高程信息
     * @param strLocations 坐标点
     */
    public void getSinglePlusEvelData(String strLocations, final ProfileSinglePlusCallback callback){
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePlusEvelData:", "locations:"+strLocations);
        // strLocations goes out unchanged (URL-encoded) as the locations query parameter of the
        // v2.0 elevation_plus path; the second argument fills the key parameter.
        Call<SinglePlusObject> call = calculatorServer.getSinglePlusServer(strLocations,"");
        call.enqueue(new Callback<SinglePlusObject>() {

            @Override
            public void onResponse(Call<SinglePlusObject> call, Response<SinglePlusObject> response) {
                SinglePlusObject singlePlusObject = response.body();
                if (singlePlusObject != null) {
                    callback.success(singlePlusObject);
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePlusEvelData_onResponse:", singlePlusObject.getResults()+"");
                } else {
                    callback.fail("网络获取数据为空");
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePlusEvelData_onResponse:", "网络获取数据为空");
                }
            }

            @Override
            public void onFailure(Call<SinglePlusObject> call, Throwable t) {
                callback.fail(t.getMessage());
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSinglePlusEvelData_onFailure:", t.getMessage());
            }
        });
    }

    /**
     * 根据给定的bbox获取坡度
     * @param strLocations bbox
     */
    public void getBBoxSlopeEvelData(String strLocations, final ProfileBoxSlopeCallback callback){
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxSlopeEvelData:", "bbox:"+strLocations);
        // Although named strLocations, the argument is sent as the bbox query parameter of
        // slope/bbox; the aspect method below does the same against aspect/bbox.
        Call<BoxSlopeObject> call = calculatorServer.getBoxSlopeServer(strLocations,"");
        call.enqueue(new Callback<BoxSlopeObject>() {

            @Override
            public void onResponse(Call<BoxSlopeObject> call, Response<BoxSlopeObject> response) {
                BoxSlopeObject boxSlopeObject = response.body();
                if (boxSlopeObject != null) {
                    callback.success(boxSlopeObject);
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxSlopeEvelData_onResponse:", boxSlopeObject.getResult()+"");
                } else {
                    callback.fail("网络获取数据为空");
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxSlopeEvelData_onResponse:", "网络获取数据为空");
                }
            }

            @Override
            public void onFailure(Call<BoxSlopeObject> call, Throwable t) {
                callback.fail(t.getMessage());
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxSlopeEvelData_onFailure:", t.getMessage());
            }
        });
    }

    /**
     * 根据给定的bbox获取朝向
     * @param strLocations bbox
     */
    public void getBBoxAspectEvelData(String strLocations, final ProfileBoxAspectCallback callback){
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxAspectEvelData:", "bbox:"+strLocations);
        // Same request shape as the slope query, differing only in the aspect/bbox path and the
        // result type Gson builds.
        Call<BoxAspectObject> call = calculatorServer.getBoxAspectServer(strLocations,"");
        call.enqueue(new Callback<BoxAspectObject>() {

            @Override
            public void onResponse(Call<BoxAspectObject> call, Response<BoxAspectObject> response) {
                BoxAspectObject boxAspectObject = response.body();
                if (boxAspectObject != null) {
                    callback.success(boxAspectObject);
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxAspectEvelData_onResponse:", boxAspectObject.getResult()+"");
                } else {
                    callback.fail("网络获取数据为空");
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxAspectEvelData_onResponse:", "网络获取数据为空");
                }
            }

            @Override
            public void onFailure(Call<BoxAspectObject> call, Throwable t) {
                callback.fail(t.getMessage());
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getBBoxAspectEvelData_onFailure:", t.getMessage());
            }
        });
    }

    /**
     * 根据两点坐标和高度获取视线分析结果
     * @param lng1 lng
     * @param lat1 lat
     * @param lng2 lng2
     * @param lat2 lat2
     * @param height 高度
     */
    public void getSightlineEvelData(String lng1,String lat1,String lng2,String lat2, String height, final ProfileResponeCallback callback){
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSightlineEvelData:", "lng1:"+lng1+", lat1:"+lat1+", lng2:"+lng2+", lat2:"+lat2+", height:"+height);
        // All five inputs are strings passed as given (URL-encoded by Retrofit) into lng1, lat1,
        // lng2, lat2 and height, so number formatting is up to the caller; the reply skips Gson
        // and arrives as a raw ResponseBody.
        Call<ResponseBody> call = calculatorServer.getSightlineServer(lng1,lat1,lng2,lat2,height,"");
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody object = response.body();
                if (object != null) {
                    // The body object itself is handed over; nothing here reads or closes it,
                    // leaving that to the callback.
                    callback.success(object);
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSightlineEvelData_onResponse:", "成功");
                } else {
                    callback.fail("网络获取数据为空");
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSightlineEvelData_onResponse:", "网络获取数据为空");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.fail(t.getMessage());
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getSightlineEvelData_onFailure:", t.getMessage());
            }
        });
    }

    /**
     * 根据中心点坐标、半径和高度获取可视域分析结果
     * @param lng lng
     * @param lat lat
     * @param radius 半径
     * @param height 高度
     * @param callback callback
     */
    public void getViewshedEvelData(String lng,String lat,String radius, String height, final ProfileResponeCallback callback){
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getViewshedEvelData:", "lng:"+lng+", lat:"+lat+", radius:"+radius+", height:"+height);
        // Builds GET viewshed with lng, lat, radius and height as given; as with sightline, the
        // unparsed body goes to ProfileResponeCallback.
        Call<ResponseBody> call = calculatorServer.getViewshedServer(lng,lat,radius,height,"");
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody object = response.body();
                if (object != null) {
                    callback.success(object);
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getViewshedEvelData_onResponse:", "成功");
                } else {
                    callback.fail("网络获取数据为空");
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_getViewshedEvelData_onResponse:", "网络获取数据为空");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.fail(t.getMessage());
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getViewshedEvelData_onFailure:", t.getMessage());
            }
        });
    }

    /**
     * Builds a new Retrofit and OkHttp client on every call, reading the base URL from
     * HttpIpConfig at that moment; the constructor calls it once, so the singleton keeps the URL
     * that was current at creation.
     */
    public CalculatorServer getCalculatorServer(){
        // The interface paths start with a slash, so Retrofit resolves them against the host root
        // of the base URL and drops any path the base URL carries.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpIpConfig.getProfileCalculatorIp())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The returned proxy turns each CalculatorServer method call into a Call; JSON replies go
        // through the Gson converter into the typed result objects, while ResponseBody returns
        // skip conversion.
        return retrofit.create(CalculatorServer.class);
    }

    /**
     * Although declared after the constructor with = null, field initializers run before the
     * constructor body, so the value assigned in the constructor is the one that stays.
     */
    private CalculatorServer calculatorServer = null;


    /**
     * The connect timeout is 2 s, so an unreachable host reaches onFailure quickly, while reads
     * and writes may each wait up to 100 s before failing.
     */
    private OkHttpClient getClient() {
        //获取OKHttp实例
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Every request made through this client passes through this interceptor
                        // before being sent.
                        Request request = chain.request();
                        // addHeader appends rather than replaces, so the request carries Accept:
                        // application/json and Connection: close; the latter asks that the
                        // connection be closed after the reply instead of being kept alive for
                        // reuse.
                        request = request.newBuilder()
                                .addHeader("Accept", "application/json")
                                .addHeader("Connection", "close")
                                .build();
                        // Returns the response from the rest of the chain unchanged; only the
                        // outgoing request is altered.
                        return chain.proceed(request);
                    }
                });
        return builder.build();
    }

    /**
     * 客户端在线高程结果集接口
     */
    private interface CalculatorServer{
        /**
         * 坐标点在线高程
         */
        @GET("/api/v2.0/geoprocessing/elevation")
        Call<SingleElevationObject> getSingleElevationServer(@Query("locations") String strLocations, @Query("key") String key);

        /**
         * 坐标点在线坡度
         */
        @GET("/api/v2.0/geoprocessing/slope")
        Call<SingleSlopeObject> getSingleSlopeServer(@Query("locations") String strLocations, @Query("key") String key);

        /**
         * 坐标点在线朝向
         */
        @GET("/api/v2.0/geoprocessing/aspect")
        Call<SingleAspectObject> getSingleAspectServer(@Query("locations") String strLocations, @Query("key") String key);

        /**
         * 获取当前经纬度的高程
         * @param lat "纬度"
         * @param lng "经度"
         */
        @GET("/v1.0/geoprocessing/single_elevation")
        Call<SinglePointObject> getSinglePointServer(@Query("lat") double lat, @Query("lon") double lng, @Query("zoom") int zoom, @Query("delta_zoom") int delta);
        /**
         * 获取经纬度的综合高程信息
         */
        @GET("/api/v2.0/geoprocessing/elevation_plus")
        Call<SinglePlusObject> getSinglePlusServer(@Query("locations") String strLocations, @Query("key") String key);
        /**
         * 根据给定的bbox获取高程
         */
        @GET("/api/v2.0/geoprocessing/elevation/bbox")
        Call<BoxElevationObject> getBoxElevationServer(@Query("bbox") String bbox, @Query("key") String key);
        /**
         * 根据给定的bbox获取坡度
         */
        @GET("/api/v2.0/geoprocessing/slope/bbox")
        Call<BoxSlopeObject> getBoxSlopeServer(@Query("bbox") String bbox, @Query("key") String key);
        /**
         * 根据给定的bbox获取朝向
         */
        @GET("/api/v2.0/geoprocessing/aspect/bbox")
        Call<BoxAspectObject> getBoxAspectServer(@Query("bbox") String bbox, @Query("key") String key);

        /**
         * 根据两点坐标和高度获取视线分析结果
         * @param lng1 lng
         * @param lat1 lat
         * @param height 高度
         */
        @GET("/api/v2.0/geoprocessing/sightline")
        Call<ResponseBody> getSightlineServer(@Query("lng1") String lng1, @Query("lat1") String lat1,
                                              @Query("lng2") String lng2,@Query("lat2") String lat2, @Query("height") String height, @Query("key") String key);
        /**
         * 根据中心点坐标、半径和高度获取可视域分析结果
         * @param lng 经度
         * @param lat 纬度
         * @param radius 半径
         * @param height 高度
         */
        @GET("/api/v2.0/geoprocessing/viewshed")
        Call<ResponseBody> getViewshedServer(@Query("lng") String lng, @Query("lat") String lat,
                                             @Query("radius") String radius,@Query("height") String height, @Query("key") String key);
        /**
         * 多点在线高程
         */
        @FormUrlEncoded
        @POST("/api/v2.0/geoprocessing/profile_elevation")
        Call<MutilPointObject> getMutilPointServer(@Field("points") String locations, @Field("zoom") int zoom);
        /**
         * 多点在线高程
         */
        @FormUrlEncoded
        @POST("/v1.0/geoprocessing/profile_elevation")
        Call<MutilPointObject> getMutilPointServer(@Field("count") String count, @Field("points") String locations, @Field("zoom") int zoom, @Field("delta_zoom") int delta);
    }
}

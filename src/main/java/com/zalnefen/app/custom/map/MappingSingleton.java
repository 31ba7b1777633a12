/*
 * Holds one process-wide map view: getInstance lazily creates the single holder, initMap sets up
 * the Mapbox library and builds the view once with fonts, API base address and style taken from
 * HttpIpConfig, and getMapView hands that view out. Callers must run initMap before getMapView,
 * which otherwise returns null.
 */
package com.zalnefen.app.custom.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;

public class MappingSingleton {

    private static final String TAG = MappingSingleton.class.getSimpleName();

    private static MappingSingleton mappingSingleton = null;

    private Object object = new Object();

    private Context context;

    private MapView mapView;

    LatLng dupontCircle = new LatLng(39.90, 116.60);

    private MappingSingleton() {
    }

    //线程安全的单例模式
    public static synchronized MappingSingleton getInstance() {
        if (mappingSingleton == null) {
            mappingSingleton = new MappingSingleton();
        }
        return mappingSingleton;
    }

    public void initMap(Context mContext) {
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_initMap", "地图开始初始化");
        // The context is replaced on every call, even when the view already exists and keeps the
        // context it was first built with.
        context = mContext;
        if (mapView == null) {
            MapboxMapOptions options = new MapboxMapOptions()
                    .localIdeographFontFamily("Droid Sans,"
                            + "Droid  Sans Fallback,"
                            + "PingFang SC,"
                            + "Microsoft YaHei,"
                            + "微软雅黑,"
                            + "Arial,"
                            + "sans-serif,"
                            + "黑体")
                    .apiBaseUrl(HttpIpConfig.getApiBaseUrl())
                    .styleUrl(HttpIpConfig.getStyleUrl());
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_initMap", "target:39.0,116.0;zoom:15");
            // The Mapbox library is initialized before the MapView is constructed, because the
            // view depends on it.
            Mapbox.getInstance(context, "YOUR_MAPBOX_ACCESS_TOKEN");
            mapView = new MapView(context, options);
            // An empty Bundle means the view starts with no saved instance state.
            mapView.onCreate(new Bundle());
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    public MapView getMapView() {
        return mapView;
    }

}

/*
 * Wraps an AMap location client behind a lazily created singleton. init starts continuous
 * high-accuracy fixes with this object as the listener. Each successful fix is shifted by
 * get84Location, written into one shared static POIObject, and that same object is handed to the
 * registered LocationChangedListener. getLocation and getCity read the latest state, setLanguage
 * pushes a geocoding language into the live option, and onDestroy releases the client. Call init
 * before setLanguage, because init replaces the option object and drops any language set earlier.
 */
package com.zentalix.worldmap.act.home.explore.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zalvatro.common.POIObject;

/**
 * 地图定位相关管理,封装高德定位包,定位结果经 CoordinateConverter.CoordType.GPS
 * 反算为wgs84坐标后进行定位显示
 */
public class AMapLocationManage implements AMapLocationListener {
    public static final String ZH = "ZH";
    public static final String EN = "EN";
    /**
     * Created on the first getInstance call and never reset, so onDestroy followed by init reuses
     * the same instance.
     */
    private static AMapLocationManage aMapLocationManage;
    /**
     * One shared object is mutated on every fix, so callers of getLocation and listeners all hold
     * the same reference and see its fields change under them.
     */
    private static POIObject locationPOI = new POIObject();
    private static Context context;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    private LocationChangedListener locationChangedListener;
    private AMapLocation aMapLocation;

    public static AMapLocationManage getInstance() {
        if (aMapLocationManage == null) {
            aMapLocationManage = new AMapLocationManage();
        }
        return aMapLocationManage;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The context is stored even on the early return below, and get84Location later uses it to
        // build the converter.
        AMapLocationManage.context = context;
        // A second init while the client is running keeps the existing client and its options.
        if (mlocationClient != null && mlocationClient.isStarted()) {
            return;
        }
        //初始化定位
        mlocationClient = new AMapLocationClient(context);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为 Hight_Accuracy、Battery_Saving 或者 Device_Sensors，三种模式见下面说明
        // Hight_Accuracy为高精度模式（默认最佳精度模式）
        // Battery_Saving为低功耗模式
        // Device_Sensors 是仅用设备(GPS)定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationListener(this);
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes are dropped silently: the previous location stays in place and the listener
        // is not called.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        this.aMapLocation = aMapLocation;
        //转换为wgs84坐标
        LatLng nLatLng = get84Location(aMapLocation);
        locationPOI.setCn(aMapLocation.getPoiName());
        locationPOI.setRegion(aMapLocation.getAddress());
        locationPOI.setLat(nLatLng.getLatitude());
        locationPOI.setLon(nLatLng.getLongitude());
        //返回结果回调


        if (locationChangedListener != null) {
            this.locationChangedListener.LocationChanged(locationPOI);
        }
    }

    public String getCity(){
        String cityName = "";
        if(aMapLocation != null){
            cityName = aMapLocation.getCity();
        }
        return cityName;
    }

    public POIObject getLocation() {
        return locationPOI;
    }

    /**
     * 设置语言环境
     */
    public void setLanguage(String language) {
        if (mLocationOption != null) {
            if (ZH.equals(language)) {
                mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);
            } else if (EN.equals(language)) {
                mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);
            } else {
                mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
            }
            if (mlocationClient != null) {
                mlocationClient.setLocationOption(mLocationOption);
            }

        }
    }

    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        mLocationOption = null;
    }

    /**
     * 定位结果监听
     */
    public interface LocationChangedListener {
        void LocationChanged(POIObject locationPOI);
    }

    public void setLocationChangedListener(LocationChangedListener locationChangedListener) {
        this.locationChangedListener = locationChangedListener;
    }

    /**
     * Undoes the converter's shift by applying it with the opposite sign, so the result is
     * 2*source minus converted; for example, a longitude of 116.400 that converts to 116.406 comes
     * back as 116.394. If the conversion throws, the raw coordinates read so far are returned, or
     * 0 if none were read.
     */
    private LatLng get84Location(AMapLocation aMapLocation) {
        double longitude = 0, latitude = 0;
        try {
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            CoordinateConverter converter = new CoordinateConverter(context);
            // CoordType.GPS 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.GPS);
            // sourceLatLng待转换坐标点 DPoint类型
            converter.coord(new DPoint(latitude, longitude));
            // 执行转换操作
            DPoint desLatLng = converter.convert();
            longitude = longitude - (desLatLng.getLongitude() - longitude);
            latitude = latitude - (desLatLng.getLatitude() - latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LatLng(latitude, longitude);
    }
}

package com.zentalix.worldmap.act.home.compare;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.utils.Utils;
import com.zentalix.worldmap.act.home.compare.view.BaseLayer;

/**
 * 对比页: two theme maps (guid_one on the left map, view id 10001; guid_two on the right map,
 * view id 10002) in one of three modes:
 * 10 swipe: the left map sits in base_map_layout, whose width the separator drags, with the right
 * map beside it;
 * 20 twin pointer: the two maps side by side, half the screen each, with pointer_layout on top;
 * 30 transparency: the left map fills the screen and shows the right map's raster
 * (mRightRasterLayerId) over its own, its opacity set by the seek bar in ll_transparency.
 * Arguments: mode, guid_one, guid_two, center_lat / center_lon (E6, -1 = none) and zoom_level
 * (-1 = none); with no center the map's metadata gives it. BaseLayer routes the touches and keeps
 * the two cameras together.
 */
public class CompareThemeFragment extends Fragment {
    private static final String TAG = CompareThemeFragment.class.getSimpleName();

    public static String mRightRasterLayerId = "compare_right_raster_layer";
    private static final String LEFT_RASTER_LAYER_ID = "compare_left_raster_layer";
    private static final int LEFT_MAP_ID = 10001;
    private static final int RIGHT_MAP_ID = 10002;

    private int mMode = 10;
    private String mLeftGuid, mRightGuid;
    private int mCenterLatE6 = -1, mCenterLonE6 = -1, mZoomLevel = -1;

    private BaseLayer mBaseLayer;
    private MapView mLeftMapView, mRightMapView;
    private MapboxMap mLeftMapboxMap, mRightMapboxMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mMode = args.getInt("mode", 10);
            mLeftGuid = args.getString("guid_one");
            mRightGuid = args.getString("guid_two");
            mCenterLatE6 = args.getInt("center_lat", -1);
            mCenterLonE6 = args.getInt("center_lon", -1);
            mZoomLevel = args.getInt("zoom_level", -1);
        }
        View root = inflater.inflate(R.layout.fragment_compare_theme, container, false);
        mBaseLayer = (BaseLayer) root;
        RelativeLayout leftContainer = root.findViewById(R.id.base_map_layout);
        FrameLayout rightContainer = root.findViewById(R.id.fl_compare_right_map);

        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        ViewGroup.LayoutParams leftParams = leftContainer.getLayoutParams();
        leftParams.width = mMode == 30 ? screenWidth : screenWidth / 2;
        leftContainer.setLayoutParams(leftParams);
        root.findViewById(R.id.seperate).setVisibility(mMode == 10 ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.pointer_layout).setVisibility(mMode == 20 ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.ll_transparency).setVisibility(mMode == 30 ? View.VISIBLE : View.GONE);

        mLeftMapView = createMapView(LEFT_MAP_ID, savedInstanceState);
        mRightMapView = createMapView(RIGHT_MAP_ID, savedInstanceState);
        leftContainer.addView(mLeftMapView, 0, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rightContainer.addView(mRightMapView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLeftMapView.getMapAsync(map -> {
            mLeftMapboxMap = map;
            showRaster(map, mLeftGuid, LEFT_RASTER_LAYER_ID, 1f);
            if (mMode == 30) {
                showRaster(map, mRightGuid, mRightRasterLayerId, 0.5f);
            }
            moveToStart(map, getLeftInfo());
            onMapsReady();
        });
        mRightMapView.getMapAsync(map -> {
            mRightMapboxMap = map;
            showRaster(map, mRightGuid, mRightRasterLayerId, 1f);
            moveToStart(map, getLeftInfo());
            onMapsReady();
        });
        return root;
    }

    private MapView createMapView(int id, Bundle savedInstanceState) {
        MapboxMapOptions options = new MapboxMapOptions().styleUrl(HttpIpConfig.getStyleUrl());
        MapView mapView = new MapView(getActivity(), options);
        mapView.setId(id);
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    /**
     * Adds the map product's tiles (the map source service, as the theme map model reads them).
     */
    private void showRaster(MapboxMap map, String guid, String layerId, float opacity) {
        if (guid == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_showRaster", "guid == null");
            return;
        }
        String sourceId = layerId + "_" + guid;
        if (map.getSource(sourceId) == null) {
            String tileUrl = HttpIpConfig.getMapSourceUrl() + guid + "?l={z}&x={x}&y={y}";
            map.addSource(new RasterSource(sourceId, new TileSet("tilejson", tileUrl), 256));
        }
        RasterLayer layer = new RasterLayer(layerId, sourceId);
        layer.setProperties(PropertyFactory.rasterOpacity(opacity));
        map.addLayer(layer);
    }

    /**
     * The center and zoom handed over from the previous mode, else the centre of the left map's
     * bounding box and its middle zoom level.
     */
    private void moveToStart(MapboxMap map, MapProductInfo info) {
        LatLng target = null;
        double zoom = mZoomLevel;
        if (mCenterLatE6 != -1 && mCenterLonE6 != -1) {
            CustomPoint point = new CustomPoint(mCenterLatE6, mCenterLonE6);
            target = new LatLng(point.getLatitude(), point.getLongitude());
        } else if (info != null) {
            CustomPoint point = new CustomPoint(info.bounding_box_E6.getCenterLatitudeE6(),
                    info.bounding_box_E6.getCenterLongitudeE6());
            target = new LatLng(point.getLatitude(), point.getLongitude());
        }
        if (zoom < 0 && info != null) {
            zoom = Utils.getZoomLevel(info);
        }
        if (target == null) {
            return;
        }
        CameraPosition.Builder builder = new CameraPosition.Builder().target(target);
        if (zoom >= 0) {
            builder.zoom(zoom);
        }
        map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    private void onMapsReady() {
        if (mLeftMapboxMap != null && mRightMapboxMap != null && mBaseLayer != null) {
            mBaseLayer.setModeMapbox(mMode, mLeftMapboxMap, mRightMapboxMap);
        }
    }

    private MapProductInfo getLeftInfo() {
        Activity activity = getActivity();
        return activity instanceof CompareThemeActivity ? ((CompareThemeActivity) activity).getLeftInfo() : null;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Centre of the left map, to open the next mode on the same place.
     */
    public CustomPoint getCurrentCenterMapbox(int mode) {
        if (mLeftMapboxMap == null) {
            return null;
        }
        LatLng target = mLeftMapboxMap.getCameraPosition().target;
        return new CustomPoint(target.getLatitude(), target.getLongitude());
    }

    public int getCurrentZoomLevelMapbox() {
        if (mLeftMapboxMap == null) {
            return -1;
        }
        return (int) mLeftMapboxMap.getCameraPosition().zoom;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLeftMapView != null) mLeftMapView.onStart();
        if (mRightMapView != null) mRightMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLeftMapView != null) mLeftMapView.onResume();
        if (mRightMapView != null) mRightMapView.onResume();
    }

    @Override
    public void onPause() {
        if (mLeftMapView != null) mLeftMapView.onPause();
        if (mRightMapView != null) mRightMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mLeftMapView != null) mLeftMapView.onStop();
        if (mRightMapView != null) mRightMapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        destoryFragmentData();
        super.onDestroyView();
    }

    /**
     * Ends both map views; called when the activity switches mode.
     */
    public void destoryFragmentData() {
        if (mLeftMapView != null) {
            mLeftMapView.onDestroy();
            mLeftMapView = null;
        }
        if (mRightMapView != null) {
            mRightMapView.onDestroy();
            mRightMapView = null;
        }
        mLeftMapboxMap = null;
        mRightMapboxMap = null;
    }
}

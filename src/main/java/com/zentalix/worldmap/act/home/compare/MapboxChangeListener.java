/*
 * Keeps two Mapbox maps in step while a camera moves. Each camera-move callback goes through
 * onChange, which uses the mode to pick one of two paths. Mode 10 runs curtainMovement, which
 * moves the passive map to the area just beside the active map's center, at the same zoom. Modes
 * 20 and 30 run defaultMovement, which copies the passive camera onto the active map. Both views,
 * both MapboxMap objects and the mode are stored in fields that the constructor or the setters
 * fill, and they are read on every callback.
 */
package com.zentalix.worldmap.act.home.compare;

import android.graphics.PointF;
import android.util.Log;

import com.zalnefen.app.custom.CustomPoint;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.act.home.compare.utils.Utils;

public class MapboxChangeListener implements MapboxMap.OnCameraMoveListener {

    private static final String TAG = "MapChangeListener";

    /** 活动地图 */
    private MapView mActiveMap;

    public MapView getActiveMap() {
        return mActiveMap;
    }

    public void setActiveMap(MapView activeMap) {
        this.mActiveMap = activeMap;
    }

    public MapView getPassiveMap() {
        return mPassiveMap;
    }

    public void setPassiveMap(MapView passiveMap) {
        this.mPassiveMap = passiveMap;
    }

    public MapboxMap getmActiveMapboxMap() {
        return mActiveMapboxMap;
    }

    public void setmActiveMapboxMap(MapboxMap mActiveMapboxMap) {
        this.mActiveMapboxMap = mActiveMapboxMap;
    }

    public MapboxMap getmPassiveMapboxMap() {
        return mPassiveMapboxMap;
    }

    public void setmPassiveMapboxMap(MapboxMap mPassiveMapboxMap) {
        this.mPassiveMapboxMap = mPassiveMapboxMap;
    }

    public int getCompMode() {
        return mMode;
    }

    /**
     * Writes the same mode field that getCompMode reads, so a change applies from the next camera
     * move.
     */
    public void setCompType(int mMode) {
        this.mMode = mMode;
    }

    /** 被动地图 */
    private MapView mPassiveMap;
    private MapboxMap mActiveMapboxMap;
    private MapboxMap mPassiveMapboxMap;
    // 对比模式
    private int mMode;

    public MapboxChangeListener(MapView activeMap, MapView passiveMap, MapboxMap activeMapboxMap, MapboxMap passiveMapboxMap, int modeType) {
        this.mActiveMap = activeMap;
        this.mPassiveMap = passiveMap;
        this.mActiveMapboxMap = activeMapboxMap;
        this.mPassiveMapboxMap = passiveMapboxMap;
        this.mMode = modeType;
    }

    /**
     * Does nothing unless both MapView fields are set, and does nothing for any mode other than
     * 10, 20 or 30. The two MapboxMap fields are not checked here.
     */
    public void onChange() {
        if (mActiveMap != null && mPassiveMap != null) {
            // 10：卷帘对比；20、30：活动地图跟随被动地图
            switch (mMode) {
                case 10:
                    curtainMovement();
                    break;
                case 20:
                case 30:
                    defaultMovement();
                    break;
                default:
                    break;
            }

        }

    }

    private void curtainMovement() {
        // The active view's context must be a CompareThemeActivity, or this cast throws
        // ClassCastException.
        CompareThemeActivity context = (CompareThemeActivity) mActiveMap.getContext();
        int dspWidth = ScreenUtils.getScreenWidth(context);
        int dspHeight = ScreenUtils.getScreenHeight(context);


        com.mapbox.mapboxsdk.geometry.LatLng target = mActiveMapboxMap.getCameraPosition().target;

        CustomPoint mapCenter = new CustomPoint(target.getLatitude(), target.getLongitude());
        // The passive map takes the active map's zoom as it is, e.g. 12.7 stays 12.7.
        double zoomLevel = mActiveMapboxMap.getCameraPosition().zoom;
        // When the active view's id is 10001, the passive center comes from the active map's
        // projection. For any other id it is shifted by a pixel-to-longitude conversion.
        if (10001 == mActiveMap.getId()) {
            float cX = mActiveMapboxMap.getWidth() / 2f; // camera_X
            // 移动X 像素
            float movedLength = (dspWidth - mPassiveMapboxMap.getWidth() / 2f - cX);
            Log.i(TAG, "curtainMovement: dspWidth：" + dspWidth + ",cX:" + cX + ",movedLength:" + movedLength);
            Log.i(TAG, "curtainMovement: mActiveMapboxMapWidth：" + mActiveMapboxMap.getWidth());
            Log.i(TAG, "curtainMovement: mActiveMaWidth：" + mActiveMap.getWidth());
            Log.i(TAG, "curtainMovement: mPassiveMapboxMapWidth：" + mPassiveMapboxMap.getWidth());
            Log.i(TAG, "curtainMovement: mPassiveMapdspWidth：" + mPassiveMap.getWidth());
            Log.i(TAG, "curtainMovement: dspWidth：" + dspWidth);
            // 右侧地图中心点对象
            int rightCenterX = mActiveMap.getWidth() + mPassiveMap.getWidth()/2;
            int rightCenterY = dspHeight / 2;

            // Reads the longitude found at that screen point on the active map. The latitude is
            // still taken from the active camera target, so the passive map moves only east or
            // west.
            com.mapbox.mapboxsdk.geometry.LatLng position = mActiveMapboxMap.getProjection().fromScreenLocation(new PointF(rightCenterX, rightCenterY));
            // 相机坐标
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new com.mapbox.mapboxsdk.geometry.LatLng(target.getLatitude(), position.getLongitude()))
                    .zoom(zoomLevel)
                    .build();
            mPassiveMapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // 重绘被动地图
            mPassiveMap.postInvalidate();
        } else {
            // Distance in pixels between the two map centers. For example, a 1080-pixel screen
            // with two 540-pixel maps gives 1080 - 270 - 270 = 540.
            float movedLength = (dspWidth - mPassiveMapboxMap.getWidth() / 2f - mActiveMapboxMap.getWidth() / 2f);
            // The zoom is truncated to a whole level before conversion. The result is scaled to E6
            // units and cast to int, so it can be subtracted from the E6 longitude of the center.
            int longitude = (int) (Utils.pixelLength2longtitude(movedLength, (int) zoomLevel) * 1E6);
            CustomPoint passiveCenter = new CustomPoint(mapCenter.getLatitudeE6(), mapCenter.getLongitudeE6() - longitude);
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new com.mapbox.mapboxsdk.geometry.LatLng(passiveCenter.getLatitude(), passiveCenter.getLongitude()))
                    .zoom(zoomLevel)
                    .build();
            mPassiveMapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Sets only the target and zoom from the passive camera on the active map.
     */
    private void defaultMovement() {
        com.mapbox.mapboxsdk.geometry.LatLng target = mPassiveMapboxMap.getCameraPosition().target;
        double zoom = mPassiveMapboxMap.getCameraPosition().zoom;
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(target)
                .zoom(zoom)
                .build();
        mActiveMapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Every camera-move event syncs the maps again.
     */
    @Override
    public void onCameraMove() {
        Log.i(TAG, "onCameraMove");
        onChange();
    }
}

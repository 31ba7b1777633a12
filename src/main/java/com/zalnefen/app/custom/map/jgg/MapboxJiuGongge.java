/*
 * Draws grid overlays on a Mapbox map as GeoJSON sources with line and symbol layers: lines on
 * whole-second latitude and longitude steps, a kilometre grid in Gauss metres with labels, and a
 * 3×3 split of each kilometre square with one number per cell. initJiugongGe configures the
 * JiuGongGe singleton and registers a camera-idle listener. On idle, or on setShowJgg(true), an
 * in-range zoom flattens the camera to north-up, locks rotation and has addJggLayer rebuild
 * everything. addJggLayer first fills shared Gauss bounds and offsets, which the drawJgg helpers
 * and line-clipping methods then read. removeJiuGongGeLayer drops the layers but keeps the sources
 * for reuse.
 */
package com.zalnefen.app.custom.map.jgg;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.imagecache.AsyncTask;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAnchor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textFont;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * Keeps all grid state in instance fields, and the mutable ones are rewritten on every redraw, so
 * each result depends on the most recent addJggLayer, addTfLayer or addFlwLayer call.
 */
public class MapboxJiuGongge {

    private final static String TAG = MapboxJiuGongge.class.getSimpleName();
    private static MapboxJiuGongge mInstance = null;//单例

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MapboxJiuGongge getInstance() {
        if (mInstance == null) {
            mInstance = new MapboxJiuGongge();
        }
        return mInstance;
    }

    /**
     * Degrees are carried as integers scaled by E6, so 30.5° is 30,500,000; degree2Second and
     * second2Degree convert between that form and whole seconds of arc.
     */
    private static final int E6 = 1000000;
    private static final int DEG2MIN = 60;
    /**
     * Seconds per degree: 60 × 60 = 3600.
     */
    private static final int DEG2SEC = DEG2MIN * DEG2MIN;
    private static final int MIN2SEC = 60;

    /**
     * About 166.67 m, half of a third; adding sixth plus a multiple of third to a kilometre-square
     * corner gives the centre of one of its nine cells.
     */
    private static final double sixth = 1000d / 6d;//将一千米分成了六等分
    /**
     * About 111.11 m; label offsets are multiples of it, e.g. mlatOffset 8.1 × ninth = 900 m and
     * mlonOffset 0.4 × ninth ≈ 44.4 m.
     */
    private static final double ninth = 1000d / 9d;
    /**
     * About 333.33 m, the side of one cell; a kilometre square is split by lines at +third and
     * +2·third.
     */
    private static final double third = 1000d / 3d;
    private static final double kilo = 1000d;
    /**
     * Modes for the rotateA argument of drawJggHorNumOther and drawJggVerNum, choosing which rows
     * or columns of an edge square get cell numbers: ONE_13 drops index 2, ONE_23 drops index 0,
     * TWO keeps all three, and NO keeps only the one row or column facing the sheet's inside.
     */
    private static final int ONE_13 = 1;
    private static final int ONE_23 = 2;
    private static final int NO = 3;
    private static final int TWO = 0;

    /**
     * Source and layer IDs. removeJiuGongGeLayer removes the layers by these IDs but leaves the
     * sources on the map, so each redraw finds a source with getSource and replaces its data with
     * setGeoJson instead of adding a duplicate.
     */
    private static final String TFSOURCE = "tfsource";
    private static final String TFLAYER = "tflayer";

    private static final String FLWSOURCE = "flwsource";
    private static final String FLWLAYER = "flwlayer";
    private static final String FLWTEXTSOURCE = "flwtextsource";
    private static final String FLWTEXTLAYER = "flwtextlayer";
    /**
     * Feature property names; each symbol layer's textField reads its label from the property of
     * the same name, which getPointFeature sets.
     */
    private static final String FLWTEXTSTR = "flwtextstr";

	private static final String JGGSOURCE = "jggsource";
	private static final String JGGLAYER = "jgglayer";
	private static final String JGGTEXTSOURCE = "jggtextsource";
	private static final String JGGTEXTLAYER = "jggtextlayer";
	private static final String JGGTEXTSTR = "jggtextstr";

	private static final String JGGFLWSOURCE = "jggflwsource";
	private static final String JGGFLWLAYER = "jggflwlayer";
	private static final String JGGFLWTEXTSOURCE = "jggflwtextsource";
	private static final String JGGFLWTEXTLAYER = "jggflwtextlayer";
	private static final String JGGFLWTEXTSTR = "jggflwtextstr";

    /**
     * Last zoom passed to addTfLayer, addFlwLayer or addJggLayer.
     */
    private int mZoomLevel;
    /**
     * Grid steps in seconds of arc for the lines built by getTfFeatures; addTfLayer sets 900 and
     * 600 before starting its task.
     */
    private int mOffsetX;
    private int mOffsetY;
    /**
     * Visible bounds in whole seconds of arc. getTfFeatures rounds them to step multiples, and
     * getTfLonSource steps from mMinLon, so it needs getTfFeatures to have run first.
     */
    private int mMinLat;
    private int mMaxLat;
    private int mMinLon;
    private int mMaxLon;
    /**
     * Visible region in Gauss metres (x for longitude, y for latitude), each side the mean of its
     * two corner values; set by addJggLayer and used to skip squares and cells that are off
     * screen.
     */
    private double mMaxLat_guss;
    private double mMinLat_guss;
    private double mMaxLon_guss;
    private double mMinLon_guss;

    private double mlonOffset;//经度偏移量
    private double mlatOffset;//纬度偏移量
	/**
	 * Label text size by zoom. Base 1 means linear between stops: zoom 12.5 gives 10.
	 * Values stay at 4 below zoom 8 and at 35 above 19.
	 */
	private static final Expression FUNCTION_TEXT_SIZE = Expression.interpolate(Expression.exponential(1f), Expression.zoom(),
			Expression.stop(8.0f, 4.0f), Expression.stop(10.0f, 6.0f),
			Expression.stop(12.0f, 8.0f), Expression.stop(13.0f, 12.0f),
			Expression.stop(14.0f, 15.0f), Expression.stop(15.0f, 18.0f),
			Expression.stop(16.0f, 20.0f), Expression.stop(17.0f, 25.0f),
			Expression.stop(18.0f, 30.0f), Expression.stop(19.0f, 35.0f));


    /**
     * Gauss bounds in metres, before rounding, of the sheet that MapNum.getMapNum returns for the
     * view centre.
     */
    private double mMinLat_guss_tf;//投方边界
    private double mMaxLat_guss_tf;
    private double mMinLon_guss_tf;
    private double mMaxLon_guss_tf;
    /**
     * Geographic bounds the current redraw works in: the whole world at zoom 1, otherwise the
     * visible region. getHorizontalLinePoint and getVerticalLinePoint also read it when clipping.
     */
    private LatLngBounds mMapBbox = null;


    /**
     * Sheet bounds rounded inward to whole kilometres: the minimum goes to the next multiple of
     * 1000 strictly above, the maximum to the multiple at or below. Loops run from the rounded
     * minimum minus kilo up to the rounded maximum, so the partial strips at both sheet edges are
     * covered.
     */
    private double mMinLat_guss0_tf;//投放边界线
    private double mMaxLat_guss0_tf;
    private double mMinLon_guss0_tf;
    private double mMaxLon_guss0_tf;
    /**
     * Set only by initJiugongGe; setShowJgg and the idle listener read it without a null check, so
     * initJiugongGe must run first.
     */
    private JiuGongGe jgg=null;//九宫格类
    /**
     * Set true by addJggLayer; the drawJgg helpers build kilometre labels only while it is true.
     */
    boolean flagShow =false;
    /**
     * Kept so that removeCameraIdleListener can unregister the same instance.
     */
    private MapboxMap.OnCameraIdleListener mCameraIdleListener = null;//监听
    private MapboxMap mMapboomMap=null;
    /**
     * Switch read by the idle listener; while true, the grid is drawn whenever the view settles
     * inside the zoom range.
     */
    private boolean isShowingJgg = false;
    public boolean isShowingJgg() {
        return isShowingJgg;
    }
    /**
     * Turning the grid off removes its layers at once. Turning it on redraws immediately if the
     * current zoom is in range, rather than waiting for the next camera idle.
     */
    public void setShowJgg(boolean showJgg) {
        this.isShowingJgg = showJgg;
        if(!isShowingJgg)
            removeJiuGongGeLayer();
        else
        {
            mMapboomMap = MapboomUtils.getInstance().getmMapboxMap();
            if (mMapboomMap != null) {
                // Zoom is truncated, so 14.9 counts as 14 when compared with the integer range
                // stored on JiuGongGe.
                int zoom = (int) mMapboomMap.getCameraPosition().zoom;
                if (zoom >= jgg.getmMinShowLevel() && zoom <= jgg.getmMaxShowLevel())
                {
                    if (isShowingJgg) {
                        CameraPosition position = mMapboomMap.getCameraPosition();
                        // Bearing and tilt are forced to 0 while target and zoom are kept. The
                        // line clipping compares projected points with the screen positions of the
                        // visible-region corners, and those match the screen edges only on a flat,
                        // north-up view.
                        CameraPosition oder = new CameraPosition.Builder().bearing(0)
                                .target(position.target).tilt(0).zoom(position.zoom).build();
                        mMapboomMap.setCameraPosition(oder);
                        // Keeps the view north-up until removeJiuGongGeLayer enables rotation
                        // again.
                        mMapboomMap.getUiSettings().setRotateGesturesEnabled(false); //不允许地图旋转
                        addJggLayer(zoom, mMapboomMap);
                    }
                }
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_showJiuGongGe_onCameraIdle","zoom ="+zoom );
            }
        }
    }
    /**
     * initJiugongGe 初始化九宫格相关数据
     */
    public void initJiugongGe(int nMinLevel,int nMaxLevel,int nFlagLevel){
        // With no map, nothing is configured and no listener is registered, so the grid never
        // appears.
        mMapboomMap = MapboomUtils.getInstance().getmMapboxMap();
        if(mMapboomMap == null){
            LogUtils.e(LogUtils.FROM_XQ, "WARN_"+TAG+"_showJiuGongGe", "mMapboomMap = null");
            return;
        }
        // Zoom range and flag level are stored on the shared JiuGongGe instance, which the
        // listener and setShowJgg read back.
        jgg=JiuGongGe.getInstance();
        jgg.setmMinShowLevel(nMinLevel);
        jgg.setmMaxShowLevel(nMaxLevel);
        jgg.setmFlagShowLevel(nFlagLevel);
        BasicApplication.getInstance().setJgg(jgg);//之后能够在application获取九宫格的内容了
		//监听
		mCameraIdleListener = new MapboxMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The map is fetched again on each idle. Inside the range with showing on, the
                // camera is flattened and all grid data is rebuilt for the new view; anywhere else
                // the layers are removed, so zooming out of range hides the grid.
                mMapboomMap = MapboomUtils.getInstance().getmMapboxMap();
                if (mMapboomMap != null) {
                    int zoom = (int) mMapboomMap.getCameraPosition().zoom;
                    if (zoom >= jgg.getmMinShowLevel() && zoom <= jgg.getmMaxShowLevel() && isShowingJgg)
                    {
                        CameraPosition position = mMapboomMap.getCameraPosition();
                        CameraPosition oder = new CameraPosition.Builder().bearing(0)
                                .target(position.target).tilt(0).zoom(position.zoom).build();
                        mMapboomMap.setCameraPosition(oder);
                        mMapboomMap.getUiSettings().setRotateGesturesEnabled(false); //不允许地图旋转
                        addJggLayer(zoom, mMapboomMap);
                    }
                    else removeJiuGongGeLayer();
					LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_showJiuGongGe_onCameraIdle", "zoom =" + zoom);
				}
            }
        };
        // Grid updates happen only when the camera comes to rest, not during a gesture.
        mMapboomMap.addOnCameraIdleListener(mCameraIdleListener);
	}

	/**
	 * The listener is removed before the layers; otherwise a camera idle in between could draw
	 * them again.
	 */
	public void destoryJiuGongge(){
		removeCameraIdleListener();
		removeJiuGongGeLayer();
	}
    /**
    *
    * @Title: removeCameraIdleListener
    * @Description: 移除监听
     */
    private void removeCameraIdleListener(){
        if(mCameraIdleListener!=null) {
            // Unregisters from whatever map mMapboomMap holds at this moment.
            this.mMapboomMap.removeOnCameraIdleListener(mCameraIdleListener);
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_removeJiuGongGe", "mCameraIdleListener_remove_success");
        }
    }

    /**
     *
     * @Title: removeJiuGongGeLayer
     * @Description: 移除九宫格的layer
     */
    private void removeJiuGongGeLayer(){
        // Fetches the current map before removing anything; with no map it returns without
        // touching rotation.
        this.mMapboomMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboomMap == null) {
            LogUtils.e(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "mMapboomMap = null");
            return;
        }

        // Each layer is removed only if present, so a second call finds nothing and only enables
        // rotation again. Sources stay in place for reuse.
        Layer layerTf = mMapboomMap.getLayerAs(TFLAYER);
        if (layerTf != null) {
            mMapboomMap.removeLayer(layerTf);
            LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "tfLayer_remove_success");
        }

        Layer layerFlw = mMapboomMap.getLayerAs(FLWLAYER);

        if (layerFlw != null) {
            mMapboomMap.removeLayer(layerFlw);
            LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "flwLayer_remove_success");
        }

		Layer jggLayer = mMapboomMap.getLayerAs(JGGLAYER);

		if(jggLayer!=null){
			mMapboomMap.removeLayer(jggLayer);
			LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "jggLayer_remove_success");
		}

        Layer layerFlwText = mMapboomMap.getLayerAs(FLWTEXTLAYER);

        if (layerFlwText != null) {
            mMapboomMap.removeLayer(layerFlwText);
            LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "flwTextLayer_remove_success");
        }

		Layer jggTextLayer = mMapboomMap.getLayerAs(JGGTEXTLAYER);

		if(jggTextLayer!=null){
			mMapboomMap.removeLayer(jggTextLayer);
			LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "jggTextLayer_remove_success");
		}

		Layer jggFlwLayer = mMapboomMap.getLayerAs(JGGFLWLAYER);
		if(jggFlwLayer!=null){
			mMapboomMap.removeLayer(jggFlwLayer);
			LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "jggFlwLayer_remove_success");
		}

		Layer jggFlwTextLayer = mMapboomMap.getLayerAs(JGGFLWTEXTLAYER);
		if(jggFlwTextLayer!=null){
			mMapboomMap.removeLayer(jggFlwTextLayer);
			LogUtils.i(LogUtils.FROM_XQ,"WARN_" + TAG + "_removeJiuGongGe", "jggFlwTextLayer_remove_success");
		}

		mMapboomMap.getUiSettings().setRotateGesturesEnabled(true); //允许地图旋转

    }

    /**
     *
     * @Title: addTfLayer
     * @Description: 生成投放信息控件
     * @param zoomLevel :地图级别
     */
    private void addTfLayer(int zoomLevel,MapboxMap map){
        // Zoom 1 uses whole-world bounds; every other zoom uses the projection's visible region.
        this.mZoomLevel = zoomLevel;
        if(zoomLevel == 1)
            mMapBbox = LatLngBounds.from(90,180,-90,-180);
        else
            mMapBbox = map.getProjection().getVisibleRegion().latLngBounds;

		// Steps in seconds of arc: 900 s is 15′ of longitude and 600 s is 10′ of latitude.
		mOffsetX = 900;
		mOffsetY = 600;
		if (mOffsetX < 0 || mOffsetY < 0)
			return;
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_addTfLayer", "mMapBbox :" + mMapBbox.toString()+"mOffsetX:"+mOffsetX+",mOffsetY:"+mOffsetY+",zoom:"+mZoomLevel);

        // Feature building is done in the task's doInBackground, and its onPostExecute writes the
        // result to the map.
        TfSourceAsync task = new TfSourceAsync();
        task.execute();
    }

    /**
     * Puts the features from getTfFeatures into TFSOURCE, creating the source and the line layer
     * on first use and only replacing the data afterwards.
     */
    class TfSourceAsync extends AsyncTask<Void,Void, List<Feature>>{
        public TfSourceAsync() {}

        @Override
        protected List<Feature> doInBackground(Void... voids) {
           return getTfFeatures();
        }
        @Override
        protected void onPostExecute(List<Feature> result) {
            super.onPostExecute(result);
            FeatureCollection features = FeatureCollection.fromFeatures(result);
            GeoJsonSource source = (GeoJsonSource) mMapboomMap.getSource(TFSOURCE);
            if (source != null)
                source.setGeoJson(features);
            else {
                source = new GeoJsonSource(TFSOURCE, features);
                mMapboomMap.addSource(source);
            }
            Layer layer = mMapboomMap.getLayer(TFLAYER);
            if (layer == null) {
                // 投放信息
                mMapboomMap.addLayer(new LineLayer(TFLAYER,
                    TFSOURCE).withProperties(
                    lineColor(Color.parseColor("#6b7ef0")),
                    lineWidth(1f)));
            }
		}
    }

	/**
	 * Reads mMapBbox and the steps set by addTfLayer, and writes mMinLat through mMaxLon, which
	 * getTfLonSource then reads.
	 */
	private List<Feature> getTfFeatures()
	{
		mMinLat = degree2Second((int) (mMapBbox.getLatSouth() * E6));
		mMaxLat = degree2Second((int) (mMapBbox.getLatNorth() * E6));
		mMinLon = degree2Second((int) (mMapBbox.getLonWest() * E6));
		mMaxLon = degree2Second((int) (mMapBbox.getLonEast() * E6));

		// Rounds the minimum up to the next multiple strictly above it and the maximum down to a
		// multiple. With a step of 600, 144,250 s becomes 144,600 and 150,250 s becomes 150,000.
		mMinLat = mMinLat - mMinLat % mOffsetY + mOffsetY;
		mMaxLat = mMaxLat - mMaxLat % mOffsetY;
		mMinLon = mMinLon - mMinLon % mOffsetX + mOffsetX;
		mMaxLon = mMaxLon - mMaxLon % mOffsetX;

		List<Double> list = new ArrayList<>() ;
		int i = mMinLat;
		// Makes one horizontal line per latitude step, each spanning the full visible longitude
		// range; if the rounded minimum passes the maximum, no lines are made.
		while (i <= mMaxLat) {
			list.add(second2Degree(i) / (double) E6);
			i += mOffsetY;
		}

		List<Feature> featuresSrc = new ArrayList<>() ;

		for (int j = 0 ; j < list.size() ; j++)
		{
			Feature feature = getLineFeature(mMapBbox.getLonWest(), (double)list.get(j),mMapBbox.getLonEast(), (double)list.get(j));
			featuresSrc.add(feature) ;
		}

		// Meridians are spaced more widely toward the poles: 900 s between 60° S and 60° N, 1800 s
		// up to 76°, and 3600 s up to 88°. Each band is a separate set of lines over its full
		// latitude span, and no meridian goes past 88°.
		List<Feature> listTmp = getTfLonSource(900, -60.0, 60.0);
		featuresSrc.addAll(listTmp);
		listTmp = getTfLonSource(1800, 60.0, 76.0);
		featuresSrc.addAll(listTmp);
		listTmp = getTfLonSource(3600, 76.0, 88.0);
		featuresSrc.addAll(listTmp);
		listTmp = getTfLonSource(1800, -60.0, -76.0);
		featuresSrc.addAll(listTmp);
		listTmp = getTfLonSource(3600, -76.0, -88.0);
		featuresSrc.addAll(listTmp);

		return featuresSrc;
	}

	/**
	 * Builds a two-point LineString; each end is given as longitude and then latitude, matching
	 * Point.fromLngLat.
	 */
	private Feature getLineFeature(double dx1, double dy1, double dx2, double dy2)
	{
		Point pt1 = Point.fromLngLat(dx1,dy1);
		Point pt2 = Point.fromLngLat(dx2,dy2);

		List<Point> points = new ArrayList<>();
		points.add(pt1);
		points.add(pt2);

		LineString lineString = LineString.fromLngLats(points);
		return Feature.fromGeometry(lineString);
	}

	/**
	 * Builds a point that carries one string property; the symbol layers show that property
	 * through textField with the same key in braces.
	 */
	private Feature getPointFeature(double dx1, double dy1, String prop, String text)
	{
		Point pt1 = Point.fromLngLat(dx1,dy1);
		Feature feature = Feature.fromGeometry(pt1);
		feature.addStringProperty(prop, text);
		return feature;
	}

	/**
	 * Steps from the mMinLon set by getTfFeatures up to mMaxLon, lofset seconds at a time, and
	 * makes one vertical line per step from latMin to latMax.
	 */
	private List<Feature> getTfLonSource(int lofset, double latMin, double latMax)
	{
		List<Feature> featuresSrc = new ArrayList<>() ;
		List<Double> list = new ArrayList<>() ;
		int k = mMinLon;
		while (k <= mMaxLon) {
			list.add(second2Degree(k) / (double) E6);
			k += lofset;
		}

		for (int m = 0; m < list.size(); m++)
		{
			Feature feature = getLineFeature((double) list.get(m), latMin,(double) list.get(m), latMax);
			featuresSrc.add(feature);
		}

		return featuresSrc;

	}

    /**
     *
     * @Title: addFlwLayer
     * @Description: 生成千米网控件
     * @param zoomLevel :地图级别
     */
    private void addFlwLayer(int zoomLevel,MapboxMap map){
        // Sets the bounds that getFlwFeatures reads and starts FlwSourceAsync; zoom 1 uses
        // whole-world bounds.
        this.mZoomLevel = zoomLevel;

		mOffsetX = 1000;
		mOffsetY = 1000;

		if (mOffsetX < 0 || mOffsetY < 0)
			return;

		// 获取可视区域经纬度
		if(zoomLevel == 1)
            mMapBbox = LatLngBounds.from(90,180,-90,-180);
        else
            mMapBbox = map.getProjection().getVisibleRegion().latLngBounds;
       FlwSourceAsync flwTask = new FlwSourceAsync();
       flwTask.execute();

    }
    /**
     * Expects result index 0 to hold the kilometre lines and index 1 the labels, and pushes each
     * to its own source and layer, creating them only once.
     */
    class FlwSourceAsync extends AsyncTask<Void,Void, List<List<Feature>>>{
        public FlwSourceAsync() {}

        @Override
        protected List<List<Feature>> doInBackground(Void... voids) {
           return getFlwFeatures();
        }
		@Override
		protected void onPostExecute(List<List<Feature>> result) {
			super.onPostExecute(result);
			if(result==null && result.size()<2){
				return;
			}
			List<Feature> lines = result.get(0);
			List<Feature> labels = result.get(1);

			FeatureCollection linefeatures = FeatureCollection.fromFeatures(lines);
			GeoJsonSource source = (GeoJsonSource) mMapboomMap.getSource(FLWSOURCE);
			if (source != null)
				source.setGeoJson(linefeatures);
			else {
				source = new GeoJsonSource(FLWSOURCE, linefeatures);
				mMapboomMap.addSource(source);
			}

			if (mMapboomMap.getLayerAs(FLWLAYER) == null) {
				mMapboomMap.addLayer(new LineLayer(FLWLAYER, FLWSOURCE).withProperties(
						lineColor(Color.parseColor("#e96cf0")),
						lineWidth(1f)));
			}

			FeatureCollection labelFeatures = FeatureCollection.fromFeatures(labels);
			source = (GeoJsonSource) mMapboomMap.getSource(FLWTEXTSOURCE);
			if (source != null)
				source.setGeoJson(labelFeatures);
			else {
				source = new GeoJsonSource(FLWTEXTSOURCE, labelFeatures);
				mMapboomMap.addSource(source);
			}

			// Labels are anchored bottom-left, so the text extends up and to the right from the
			// point that getFlwFeatures placed inside each square.
			if (mMapboomMap.getLayerAs(FLWTEXTLAYER) == null) {
				mMapboomMap.addLayer(new SymbolLayer(FLWTEXTLAYER, FLWTEXTSOURCE)
								.withProperties(
										textField("{" + FLWTEXTSTR + "}"),
										textColor(Color.parseColor("#e96cf0")),
										textSize(FUNCTION_TEXT_SIZE),
										textFont(new String[]{"DIN Offc Pro Bold", "Arial Unicode MS Bold"}),
										textAnchor(Property.TEXT_ANCHOR_BOTTOM_LEFT)
								)
				);
			}

		}
	}

	/**
	 * Draws the kilometre grid for the one sheet around the view centre. The sheet corners are
	 * converted to Gauss metres, the edges are rounded inward to whole kilometres, and lines and
	 * labels are stepped every 1000 m. Returns the lines and then the labels.
	 */
	private  List<List<Feature>>  getFlwFeatures()
	{
		List<List<Feature>> featuresJiaoCha = new ArrayList<>();
		// 屏幕中心点
		LatLng centerLatLon = mMapBbox.getCenter();
		double centerLat = centerLatLon.getLatitude();
		double centerLon = centerLatLon.getLongitude();
		// 获取中心点的图幅号
		String tfStr50K = MapNum.getMapNum(centerLat, centerLon, 50000);

		// 图幅边界经纬度
		double[] LatLongTmp = JiuGongGe.getTfCoondrFromTfNum(tfStr50K,centerLat);
		// The array from getTfCoondrFromTfNum is read here as north, south, east and west, in that
		// order.
		double north_lat = LatLongTmp[0];
		double south_lat = LatLongTmp[1];
		double east_lon = LatLongTmp[2];
		double west_lon = LatLongTmp[3];

		// 图幅左下，右上，右下，左上点的高斯坐标
		double[] ptSW = GaussAndLatlon.latlonToGauss(west_lon, south_lat);
		// latlonToGauss takes longitude then latitude and returns x at index 0 and y at index 1,
		// as the averaging below reads them.
		double[] ptNE = GaussAndLatlon.latlonToGauss(east_lon, north_lat);
		double[] ptSE = GaussAndLatlon.latlonToGauss(east_lon, south_lat);
		double[] ptNW = GaussAndLatlon.latlonToGauss(west_lon, north_lat);

		// 计算高斯边界
		double guss_ne_Lat = (ptNE[1] + ptNW[1]) / 2;
		double guss_sw_Lat = (ptSW[1] + ptSE[1]) / 2;
		double guss_ne_lon = (ptSE[0] + ptNE[0]) / 2;
		double guss_sw_lon = (ptSW[0] + ptNW[0]) / 2;

		// 取整到千米
		double guss_sw_lat0 = guss_sw_Lat - guss_sw_Lat % kilo + kilo;
		double guss_ne_lat0 = guss_ne_Lat - guss_ne_Lat % kilo;

		double guss_sw_lon0 = guss_sw_lon - guss_sw_lon % kilo + kilo;
		double guss_ne_lon0 = guss_ne_lon - guss_ne_lon % kilo;

		List<Feature> featuresSrc = new ArrayList<>();
		List<Feature> textFeatures = new ArrayList<>();
		double latStart = guss_sw_lat0 - 1 * kilo;
		double latEnd = guss_ne_lat0;
		double lonStart = guss_sw_lon0 - kilo;
		double lonEnd = guss_ne_lon0;

		// 绘制横线，并配置文字位置
		double lat0 = latStart;
		// Each pass handles the row of squares whose bottom edge is at lat0; gaussToLatlon returns
		// latitude at index 0 and longitude at index 1.
		while (lat0 <= latEnd) {
			double[] ptLeftGus = GaussAndLatlon.gaussToLatlon(guss_sw_lon, lat0);
			double[] ptRightGus = GaussAndLatlon.gaussToLatlon(guss_ne_lon, lat0);
			double left_lat = ptLeftGus[0];
			double right_lat = ptRightGus[0];

			double lon0 = lonStart;
			while (lon0 <= lonEnd) {
				// The label point sits a fixed offset right of and above the square's lower-left
				// corner, while the label text is looked up at the square's centre (+500 m, +500
				// m).
				double[] ptLatLon0 = GaussAndLatlon.gaussToLatlon(
						(lon0 + 44.44444444444445), (lat0 + 900));
				double[] ptLatLon1 = GaussAndLatlon.gaussToLatlon(
						(lon0 + kilo / 2), (lat0 + kilo / 2));

				String flwStr = jgg.coordnToJgg(ptLatLon1[0], ptLatLon1[1], 50000);
				// Only squares away from the first and last row and column get labels. The last
				// character of the returned string is dropped, so strings of length 0 or 1 give no
				// label.
				if (!(lon0 >= lonEnd || lon0 <= lonStart
						|| lat0 >= latEnd || lat0 <= latStart) &&
						(!TextUtils.isEmpty(flwStr) && flwStr.length() > 1))

					textFeatures.add(getPointFeature(ptLatLon0[1],ptLatLon0[0],FLWTEXTSTR, flwStr.substring(0, flwStr.length() - 1)));
				lon0 += kilo;
			}

			// 保证左右不重复添加
			if (lat0 != latStart)
			{
				// The first row's lat0 lies below the sheet's whole-kilometre range, so it gets no
				// line. Every other line runs between the sheet's west and east longitudes, at the
				// latitudes of its edge points.
				Feature feature =getLineFeature(west_lon,left_lat,east_lon,right_lat);
				featuresSrc.add(feature);
			}

			lat0 += kilo;
		}

		double lon0 = lonStart;

		// 绘制竖线
		while (lon0 <= lonEnd) {

			// Vertical lines run from the sheet's north latitude to its south latitude, at
			// longitudes found from the Gauss x at the top and bottom edges, so the two ends can
			// have different longitudes.
			double[] ptTopLatLon = GaussAndLatlon.gaussToLatlon(lon0, guss_ne_Lat);
			double[] ptBottomLatLon = GaussAndLatlon.gaussToLatlon(lon0, guss_sw_Lat);

			double top_lon = ptTopLatLon[1];
			double bottom_lon = ptBottomLatLon[1];

			// 保证上下不重复添加
			if (lon0 != lonStart)
			{
				Feature feature =getLineFeature(top_lon, north_lat, bottom_lon, south_lat);
				featuresSrc.add(feature);
			}
			lon0 += kilo;
		}


		// Order matters: onPostExecute reads the lines at index 0 and the labels at index 1.
		featuresJiaoCha.add(featuresSrc);
		featuresJiaoCha.add(textFeatures);
		return featuresJiaoCha;
	}


    /**
     * Builds the 3×3 grid for the sheet around the view centre and pushes four feature sets to the
     * map: cell-division lines, cell numbers, whole-kilometre lines and kilometre labels. It works
     * synchronously and reads the current projection, so the pixel-space clipping matches the view
     * at the time of the call.
     */
    private void addJggLayer(int zoomLevel, MapboxMap map){

       this.mZoomLevel = zoomLevel;
        // 获取可视区域经纬度
        if(zoomLevel == 1)
            mMapBbox = LatLngBounds.from(90,180,-90,-180);
         else
           mMapBbox = map.getProjection().getVisibleRegion().latLngBounds;

        mOffsetX = 1000;
        mOffsetY = 1000;
		if(mOffsetX < 0 || mOffsetY < 0)return;

	    // Enables the kilometre labels built by the drawJgg helpers.
	    flagShow = true;
		mMinLat = degree2Second((int) (mMapBbox.getLatSouth() * E6));
		mMaxLat = degree2Second((int) (mMapBbox.getLatNorth() * E6));
		mMinLon = degree2Second((int) (mMapBbox.getLonWest() * E6));
		mMaxLon = degree2Second((int) (mMapBbox.getLonEast() * E6));

        //计算可视区域边界高斯坐标
		double mMinLat_ = mMinLat / (double) DEG2SEC;
		double mMaxLat_ = mMaxLat / (double) DEG2SEC;
		double mMinLon_ = mMinLon / (double) DEG2SEC;
		double mMaxLon_ = mMaxLon / (double) DEG2SEC;

		double pt0[] = GaussAndLatlon.latlonToGauss(mMinLon_, mMinLat_);
		double pt1[] = GaussAndLatlon.latlonToGauss(mMaxLon_, mMinLat_);
		double pt2[] = GaussAndLatlon.latlonToGauss(mMaxLon_, mMaxLat_);
		double pt3[] = GaussAndLatlon.latlonToGauss(mMinLon_, mMaxLat_);
		// Gauss bounds of the view; each side is the mean of its two corners, for example the top
		// y is taken from the NE and NW corners.
		mMaxLat_guss = (pt2[1] + pt3[1]) / 2;
		mMinLat_guss = (pt0[1] + pt1[1]) / 2;
		mMaxLon_guss = (pt1[0] + pt2[0]) / 2;
		mMinLon_guss = (pt0[0] + pt3[0]) / 2;

		//计算中心点所在图幅边界的高斯坐标

		LatLng centerLatLon = mMapBbox.getCenter();
		double centerLat = centerLatLon.getLatitude();
		double centerLon = centerLatLon.getLongitude();
		// Scale argument passed to MapNum.getMapNum; every coordnToJgg lookup in this file passes
		// the same 50000.
		int guss_percision = 50000;
		String tfStr50K = MapNum.getMapNum(centerLat, centerLon, guss_percision);
		double[] LatLongTmp =  JiuGongGe.getTfCoondrFromTfNum(tfStr50K,centerLat);
		double north_lat = LatLongTmp[0];
		double south_lat = LatLongTmp[1];
		double east_lon = LatLongTmp[2];
		double west_lon = LatLongTmp[3];

		double[] ptSW = GaussAndLatlon.latlonToGauss(west_lon, south_lat);
		double[] ptNE = GaussAndLatlon.latlonToGauss(east_lon, north_lat);
		double[] ptSE = GaussAndLatlon.latlonToGauss(east_lon, south_lat);
		double[] ptNW = GaussAndLatlon.latlonToGauss(west_lon, north_lat);
		mMaxLat_guss_tf = (ptNE[1] + ptNW[1]) / 2;
		mMinLat_guss_tf = (ptSW[1] + ptSE[1]) / 2;
		mMaxLon_guss_tf = (ptSE[0] + ptNE[0]) / 2;
		mMinLon_guss_tf = (ptSW[0] + ptNW[0]) / 2;

		// Example: a sheet bottom of 3,456,789.2 gives 3,457,000 and a top of 3,484,210 gives
		// 3,484,000, leaving partial strips of 210.8 m below and 210 m above the whole-kilometre
		// range.
		mMinLat_guss0_tf = mMinLat_guss_tf - mMinLat_guss_tf % 1000 + 1000;

		mMaxLat_guss0_tf = mMaxLat_guss_tf - (mMaxLat_guss_tf % 1000);
		mMinLon_guss0_tf = mMinLon_guss_tf - mMinLon_guss_tf % 1000 + 1000;
		mMaxLon_guss0_tf = mMaxLon_guss_tf - (mMaxLon_guss_tf % 1000);

		mlonOffset = 0.4;//文字偏移量
		mlatOffset = 8.1;  //文字偏移量

		// featruesJgg holds the third-lines inside squares, featruesJggText the cell numbers,
		// featruesTf the whole-kilometre lines, and featruesTextTf the kilometre labels.
		List<Feature> featruesJgg = new ArrayList<Feature>();
		List<Feature> featruesTf = new ArrayList<Feature>();
		List<Feature> featruesJggText = new ArrayList<Feature>();
		List<Feature> featruesTextTf = new ArrayList<Feature>();

		// Walks the rows of kilometre squares by their bottom Gauss y. It starts one kilometre
		// below the rounded minimum, so the bottom partial strip is included, and ends at the
		// rounded maximum, whose square holds the top strip.
		for (double i = mMinLat_guss0_tf - kilo; i <= mMaxLat_guss0_tf; i += kilo)
		{

			// The first row's bottom lies outside the sheet, so no whole-kilometre line is drawn
			// there.
			if (i != mMinLat_guss0_tf - kilo){

				Feature feature=getHorizontalLinePoint(mMinLon_guss, mMaxLon_guss, i,
						mMinLon_guss_tf, mMaxLon_guss_tf, west_lon, east_lon, map);
				if (null!=feature){

					featruesTf.add(feature);
				}
			}

			// 边界图幅剩余部分在2/3千米到1千米之间
			if ((i == mMinLat_guss0_tf - kilo
					&& (mMinLat_guss0_tf - mMinLat_guss_tf) > 2 * third
					&& (mMinLat_guss0_tf - mMinLat_guss_tf) < kilo)
					|| (i == mMaxLat_guss0_tf
					&& (mMaxLat_guss_tf - mMaxLat_guss0_tf) > 2 * third
					&& (mMaxLat_guss_tf - mMaxLat_guss0_tf) < kilo))
			{
				// For a strip wider than two thirds, all three rows of cells reach into the sheet,
				// so TWO numbers every in-range cell. The label's sheet is looked up 1 m past the
				// rounded edge toward the strip, and the label sits 900 m above the row base. With
				// no continue, the row also takes the middle-row branch below; that branch adds
				// both third-lines, but its numbering adds nothing here because edge-row centres
				// lie outside the whole-kilometre range.
				double offsetYtf;
				if (i == mMinLat_guss0_tf - kilo) {
					offsetYtf = mMinLat_guss0_tf - 1;
				} else {
					offsetYtf = i == mMaxLat_guss0_tf ? mMaxLat_guss0_tf + 1 : 0;
				}
				List<List<Feature>> result = drawJggHorNumOther(i, offsetYtf, i + ninth * mlatOffset, TWO);
				if (result != null && result.size() >= 2) {
					featruesTextTf.addAll(result.get(0));
					featruesJggText.addAll(result.get(1));
				}
			}

			if (i == mMinLat_guss0_tf - kilo
					&& (mMinLat_guss0_tf - mMinLat_guss_tf) > third
					&& (mMinLat_guss0_tf - mMinLat_guss_tf) < 2 * third)       // 绘制可视区域边界图幅的下边
			{

				// For a bottom strip between one and two thirds, only the line at +2·third falls
				// inside the sheet, and ONE_23 numbers the two upper rows. A 500 m strip starts at
				// +500 m, so the +333 m line and the lowest row's centres at +167 m lie outside
				// it.
				Feature feature=getHorizontalLinePoint(mMinLon_guss, mMaxLon_guss,
						i + 2 * third, mMinLon_guss_tf, mMaxLon_guss_tf, west_lon, east_lon, map);
				if (null != feature) {
					featruesJgg.add(feature);
				}
				List<List<Feature>> result = drawJggHorNumOther(i, mMinLat_guss0_tf - 1, i + ninth
						* mlatOffset, ONE_23);
				if (result != null && result.size() >= 2) {
					featruesTextTf.addAll(result.get(0));
					featruesJggText.addAll(result.get(1));
				}
				continue;
			}
			if (i == mMaxLat_guss0_tf
					&& (mMaxLat_guss_tf - mMaxLat_guss0_tf) > third
					&& (mMaxLat_guss_tf - mMaxLat_guss0_tf) < 2 * third)     // 绘制可视区域边界图幅的上边
			{
				// For a top strip between one and two thirds, only the +third line lies inside the
				// sheet, and ONE_13 numbers the two lower rows; the label goes about 111 m above
				// the sheet's top edge.
				Feature feature= getHorizontalLinePoint(mMinLon_guss, mMaxLon_guss,
						i + third, mMinLon_guss_tf, mMaxLon_guss_tf, west_lon, east_lon, map);
				if (null!=feature){
					featruesJgg.add(feature);
				}
				List<List<Feature>> result = drawJggHorNumOther(i, mMaxLat_guss0_tf + 1, mMaxLat_guss_tf + ninth, ONE_13);
				if (result != null && result.size() >= 2) {
					featruesTextTf.addAll(result.get(0));
					featruesJggText.addAll(result.get(1));
				}
				continue;
			}
			if (!(i == (mMinLat_guss0_tf - kilo) && (mMinLat_guss0_tf - mMinLat_guss_tf) < third)
					&& !(i == mMaxLat_guss0_tf && (mMaxLat_guss_tf - mMaxLat_guss0_tf) < third))
			{
				// 中间的千米格：绘制两条九宫格横线并添加序号
				Feature feature =getHorizontalLinePoint(mMinLon_guss, mMaxLon_guss,
						i + third, mMinLon_guss_tf, mMaxLon_guss_tf, west_lon, east_lon, map);
				if (null != feature) {
					featruesJgg.add(feature);
				}
				Feature feature1= getHorizontalLinePoint(mMinLon_guss, mMaxLon_guss,
						i + 2 * third, mMinLon_guss_tf, mMaxLon_guss_tf, west_lon, east_lon, map);
				if (null != feature1) {
					featruesJgg.add(feature1);
				}
				// drawJgghorNum numbers only the cells whose centres lie inside both the
				// whole-kilometre range and the view, so the edge columns are left to the column
				// pass below.
				List<List<Feature>> result = drawJgghorNum(mlatOffset, mlonOffset, i);
				if (result != null && result.size() >= 2) {
					featruesTextTf.addAll(result.get(0));
					featruesJggText.addAll(result.get(1));
				}
				continue;
			}

			// 对于达不到边界的图幅的处理
			double offsetYtf;
			double offsetYjgg;
			// Reached only for an edge row whose strip is thinner than a third. No third-line
			// falls inside the sheet, and NO numbers only the row of cells nearest the sheet's
			// inside. A 210.8 m bottom strip covers +789.2 to +1000 m of that square, which holds
			// the top row's centres at +833.3 m.
			if (i == mMinLat_guss0_tf - kilo) {
				offsetYtf = mMinLat_guss0_tf - 1;
				offsetYjgg = i + ninth * mlatOffset;
			} else if (i == mMaxLat_guss0_tf) {
				offsetYtf = mMaxLat_guss0_tf + 1;
				offsetYjgg = mMaxLat_guss_tf + 33.333333333333336;
			} else {
				offsetYtf = 0;
				offsetYjgg = 0;
			}
			List<List<Feature>> result = drawJggHorNumOther(i, offsetYtf, offsetYjgg, NO);
			if (result != null && result.size() >= 2) {
				featruesTextTf.addAll(result.get(0));
				featruesJggText.addAll(result.get(1));
			}
		}

		// 可视区域的经度轴数字
			for (double i = mMinLon_guss0_tf - kilo; i <= mMaxLon_guss0_tf; i += kilo)
			{
				// Mirrors the row pass for columns: every column except the first gets a
				// whole-kilometre vertical line, then third-lines are added per column. Only the
				// first and last columns reach drawJggVerNum, because interior columns continue
				// after their lines and their cells were already numbered by drawJgghorNum.
				if (i != mMinLon_guss0_tf - kilo){
					Feature feature= getVerticalLinePoint(i, mMaxLat_guss, mMinLat_guss,
							mMaxLat_guss_tf, mMinLat_guss_tf, north_lat, south_lat, map);
					if (null != feature) {
						featruesTf.add(feature);
					}
				}

				// 边界图幅剩余部分在2/3千米到1千米之间
				if ((i == mMinLon_guss0_tf - kilo
						&& (mMinLon_guss0_tf - mMinLon_guss_tf) > 2 * third
						&& (mMinLon_guss0_tf - mMinLon_guss_tf) < kilo)
						|| (i == mMaxLon_guss0_tf
						&& (mMaxLon_guss_tf - mMaxLon_guss0_tf) > 2 * third
						&& (mMaxLon_guss_tf - mMaxLon_guss0_tf) < kilo))
				{
					// For a wide strip at the left or right edge, TWO numbers all three columns of
					// the edge square in every visible row, limited at the sheet's top and bottom
					// by the row flags inside drawJggVerNum.
					double offsetXtf;
					if (i == mMinLon_guss0_tf - kilo) {
						offsetXtf = mMinLon_guss0_tf - 1;
					} else {
						offsetXtf = i == mMaxLon_guss0_tf ? mMaxLon_guss0_tf + 1 : 0;
					}
					List<List<Feature>> result = drawJggVerNum(i, offsetXtf, i + ninth * mlonOffset, TWO);
					if (result != null && result.size() >= 2) {
						featruesTextTf.addAll(result.get(0));
						featruesJggText.addAll(result.get(1));
					}
				}

				if (i == mMinLon_guss0_tf - kilo
						&& (mMinLon_guss0_tf - mMinLon_guss_tf) > third
						&& (mMinLon_guss0_tf - mMinLon_guss_tf) < 2 * third)       // 绘制可视区域边界图幅的左边
				{
					// For a left strip between one and two thirds, only the +2·third line is
					// inside the sheet, and ONE_23 numbers columns 1 and 2.
					Feature feature= getVerticalLinePoint(i + 2 * third, mMaxLat_guss, mMinLat_guss,
							mMaxLat_guss_tf, mMinLat_guss_tf, north_lat, south_lat, map);
					if (null != feature) {
						featruesJgg.add(feature);
					}
					List<List<Feature>> result = drawJggVerNum(i, mMinLon_guss_tf + 1, mMinLon_guss_tf
							+ 55.55555555555556, ONE_23);
					if (result != null && result.size() >= 2) {
						featruesTextTf.addAll(result.get(0));
						featruesJggText.addAll(result.get(1));
					}
					continue;
				}
				if (i == mMaxLon_guss0_tf
						&& (mMaxLon_guss_tf - mMaxLon_guss0_tf) > third
						&& (mMaxLon_guss_tf - mMaxLon_guss0_tf) < 2 * third)     // 绘制可视区域边界图幅的右边
				{
					// For a right strip between one and two thirds, only the +third line is inside
					// the sheet, and ONE_13 numbers columns 0 and 1.
					Feature feature=getVerticalLinePoint(i + third, mMaxLat_guss, mMinLat_guss,
							mMaxLat_guss_tf, mMinLat_guss_tf, north_lat, south_lat, map);
					if (null != feature) {
						featruesJgg.add(feature);
					}
					List<List<Feature>> result = drawJggVerNum(i, mMaxLon_guss_tf - 1, i + ninth * mlonOffset, ONE_13);
					if (result != null && result.size() >= 2) {
						featruesTextTf.addAll(result.get(0));
						featruesJggText.addAll(result.get(1));
					}
					continue;
				}
				if (!(i == (mMinLon_guss0_tf - kilo) && (mMinLon_guss0_tf - mMinLon_guss_tf) < third)
						&& !(i == mMaxLon_guss0_tf && (mMaxLon_guss_tf - mMaxLon_guss0_tf) < third))
				{
					// Interior columns, and edge columns whose strip needs both lines, get only
					// their lines here; continue skips the numbering below.
					Feature feature=getVerticalLinePoint(i + third, mMaxLat_guss, mMinLat_guss,
							mMaxLat_guss_tf, mMinLat_guss_tf, north_lat, south_lat, map);
					if (null != feature) {
						featruesJgg.add(feature);
					}
					Feature feature1=getVerticalLinePoint(i + 2 * third, mMaxLat_guss, mMinLat_guss,
							mMaxLat_guss_tf, mMinLat_guss_tf, north_lat, south_lat, map);
					if (null != feature1) {
						featruesJgg.add(feature1);
					}
					continue;
				}

				// 对于达不到边界的图幅的处理
				double offsetXtf;
				double offsetXjgg;
				// For an edge column whose strip is thinner than a third, NO numbers only the
				// column of cells on the sheet side.
				if (i == mMinLon_guss0_tf - kilo) {
					offsetXtf = mMinLon_guss0_tf - 1;
					offsetXjgg = mMinLon_guss_tf - third;
				} else if (i == mMaxLon_guss0_tf) {
					offsetXtf = mMaxLon_guss0_tf + 1;
					offsetXjgg = mMaxLon_guss_tf + 22.222222222222225;
				} else {
					offsetXtf = 0;
					offsetXjgg = 0;
				}
				List<List<Feature>> result = drawJggVerNum(i, offsetXtf, offsetXjgg, NO);
				if (result != null && result.size() >= 2) {
					featruesTextTf.addAll(result.get(0));
					featruesJggText.addAll(result.get(1));
				}
			}

		//绘制图层
		GeoJsonSource jggSource = (GeoJsonSource) map.getSource(JGGSOURCE);
		FeatureCollection featureCollection = FeatureCollection.fromFeatures(featruesJgg);
		if (null != jggSource) {
			jggSource.setGeoJson(featureCollection);
		} else {
			jggSource = new GeoJsonSource(JGGSOURCE, featureCollection);
			map.addSource(jggSource);
		}
		if (null == map.getLayerAs(JGGLAYER))
			map.addLayer(new LineLayer(JGGLAYER,
					JGGSOURCE).withProperties(
					lineColor(Color.parseColor("#9c95ff")),
					lineWidth(1f)));

		GeoJsonSource jggTextSource = (GeoJsonSource) map.getSource(JGGTEXTSOURCE);
		FeatureCollection featureCollectionText = FeatureCollection
				.fromFeatures(featruesJggText);
		if (null != jggTextSource) {
			jggTextSource.setGeoJson(featureCollectionText);
		} else {
			jggTextSource = new GeoJsonSource(JGGTEXTSOURCE,
					featureCollectionText);
			map.addSource(jggTextSource);
		}

		// 九宫格数字
		if (null == map.getLayerAs(JGGTEXTLAYER))
			map.addLayer(new SymbolLayer(JGGTEXTLAYER, JGGTEXTSOURCE)
					.withProperties(textField("{" + JGGTEXTSTR + "}"),
							textColor(Color.parseColor("#9c95ff")),
							textSize(FUNCTION_TEXT_SIZE),
							textFont(new String[]{"DIN Offc Pro Bold",
									"Arial Unicode MS Bold"}),
							textAnchor(Property.TEXT_ANCHOR_CENTER)));


		// Whole-kilometre lines and labels use their own sources and layers, separate from the
		// ones FlwSourceAsync fills.
		GeoJsonSource tfSource = (GeoJsonSource)mMapboomMap.getSource(JGGFLWSOURCE);
		FeatureCollection tfFeature = FeatureCollection.fromFeatures(featruesTf);
		if (tfSource != null)
			tfSource.setGeoJson(tfFeature);
		else {
			tfSource = new GeoJsonSource(JGGFLWSOURCE, tfFeature);
			mMapboomMap.addSource(tfSource);
		}

		// 千米网线
		if (null == mMapboomMap.getLayerAs(JGGFLWLAYER))
			mMapboomMap.addLayer(new LineLayer(JGGFLWLAYER,
					JGGFLWSOURCE).withProperties(
					lineColor(Color.parseColor("#e96cf0")),
					lineWidth(1f)));

		GeoJsonSource jggTextTfSource = (GeoJsonSource)mMapboomMap.getSource(JGGFLWTEXTSOURCE);
		FeatureCollection textfeaturescollection = FeatureCollection
				.fromFeatures(featruesTextTf);
		if (jggTextTfSource != null)
			jggTextTfSource.setGeoJson(textfeaturescollection);
		else {
			jggTextTfSource = new GeoJsonSource(JGGFLWTEXTSOURCE,
					textfeaturescollection);
			mMapboomMap.addSource(jggTextTfSource);
		}

		// 千米网编号
		if (null == mMapboomMap.getLayerAs(JGGFLWTEXTLAYER))
			mMapboomMap.addLayer(new SymbolLayer(JGGFLWTEXTLAYER, JGGFLWTEXTSOURCE)
					.withProperties(textField("{" + JGGFLWTEXTSTR + "}"),
							textColor(Color.parseColor("#e96cf0")),
							textSize(FUNCTION_TEXT_SIZE),
							textFont(new String[]{"DIN Offc Pro Bold",
									"Arial Unicode MS Bold"}),
							textAnchor(Property.TEXT_ANCHOR_BOTTOM_LEFT)));

	}

	/**
	 * Numbers the cells of one edge row, with bottom y offsetY, for every interior column on
	 * screen, and adds one kilometre label per column. The label text comes from coordnToJgg at
	 * the column's centre x and at y offsetYtf, minus its last character; the label is placed at x
	 * + mlonOffset·ninth and y offsetYjgg. rotateA chooses which rows get numbers. Returns the
	 * kilometre labels and then the cell numbers.
	 */
	private List<List<Feature>> drawJggHorNumOther(double offsetY,double offsetYtf, double offsetYjgg,int rotateA){

		List<List<Feature>> features = new ArrayList<>();

		List<Feature> featuresSrc = new ArrayList<>();
		List<Feature> textFeatures = new ArrayList<>();

		double  offsetXStart= mMinLon_guss0_tf - kilo;

		double offsetX = offsetXStart;
		while (offsetX <= mMaxLon_guss0_tf)
		{
			// Skips the first and last columns, which drawJggVerNum handles, and any column lying
			// entirely left or right of the view.
			if (offsetX >= mMaxLon_guss0_tf
					|| offsetX <= mMinLon_guss0_tf - kilo
					|| offsetX > mMaxLon_guss
					|| offsetX + kilo < mMinLon_guss)
			{
				offsetX += kilo;
				continue;
			}

			if(flagShow){
				//计算千米网编号位置及所在千米格中心的经纬度
				double[] ptRightTf = GaussAndLatlon.gaussToLatlon(mlonOffset * ninth + offsetX, offsetYjgg);
				double[] ptLeftTf = GaussAndLatlon.gaussToLatlon(kilo / 2 + offsetX, offsetYtf);

				String flwStr = JiuGongGe.getInstance().coordnToJgg(ptLeftTf[0], ptLeftTf[1], 50000);

				if (!TextUtils.isEmpty(flwStr) && flwStr.length() > 1)
				{
					featuresSrc.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGFLWTEXTSTR, flwStr.substring(0, flwStr.length() - 1)));
				}

			}

			for (int i = 0; i < 9; i++)
			{
				// Cell i sits in column i % 3 and row i / 3, counted up from the square's
				// lower-left corner; for example, i = 5 is at (+833.3, +500).
				double tfx = offsetX + sixth + third * (i % 3);
				double tfy = offsetY + sixth + third * (i / 3);

				double[] ptRightTf = GaussAndLatlon.gaussToLatlon(tfx, tfy);

				String[] mJiuGongGeRule = JiuGongGe.getInstance().getJiuGongGeRlue();

				// Rows are flipped before the rule array is indexed: row 0 uses entries 6 to 8 and
				// row 2 uses 0 to 2, so entries 0 to 2 label the highest row. For example, i = 1
				// reads entry 7.
				int idx = i;
				if (idx >= 0 && idx <= 2)
					idx += 6;
				else if (idx >= 6 && idx <= 8)
					idx = idx - 6;

				// True when the cell's right edge lies past the rounded maximum or left of the
				// first column; such cells get no number in the ONE_13, ONE_23 and TWO modes.
				boolean bright = (offsetX + third + third * (i % 3) > mMaxLon_guss0_tf
						|| offsetX + third + third * (i % 3) < mMinLon_guss0_tf - kilo);


				switch (rotateA)
				{
					case ONE_13:
						if (!bright && (i != 6 && i != 7 && i != 8))
							textFeatures.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						break;
					case ONE_23:
						if (!bright && (i != 0 && i != 1 && i != 2))
							textFeatures.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						break;
					case TWO:
						if (!bright)
							textFeatures.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						break;
					case NO:
						// In NO mode, the bottom edge row numbers only its top cells 6 to 8 and
						// the top edge row only its bottom cells 0 to 2; any other row gets
						// nothing.
						if (offsetY == mMinLat_guss0_tf - kilo)
						{
							if ((i == 6 || i == 7 || i == 8)) {
								textFeatures.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
							}
						}
						else if (offsetY == mMaxLat_guss0_tf)
						{
							if ((i == 0 || i == 1 || i == 2)) {
								textFeatures.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
							}
						}
						break;
					default:
						break;
				}
			}


			offsetX += kilo;
		}

		features.add(featuresSrc);
		features.add(textFeatures);

		return features;
	}



	/**
	 * Numbers a middle row. It adds one kilometre label for each square that is on screen and
	 * strictly inside the whole-kilometre range, and a number for each of the nine cells whose
	 * centre lies inside both that range and the view. offsetYStore and jiangeV are the label's y
	 * and x offsets in units of ninth. Returns the kilometre labels and then the cell numbers.
	 */
	private List<List<Feature>> drawJgghorNum(double offsetYStore, double jiangeV, double offsetY){

		List<List<Feature>> features = new ArrayList<>();

		List<Feature> featuresSrc = new ArrayList<>();
		List<Feature> textFeatures = new ArrayList<>();

		double offsetXStore = mMinLon_guss0_tf - kilo; // 需要重起点开始绘制图层是需要超出边界一千米

		double offsetX = offsetXStore;
		while (offsetX <= mMaxLon_guss0_tf)
		{
            // A label is added only when the square's lower-left corner is inside the view,
            // strictly inside the rounded sheet range, and flagShow is set; the text is looked up
            // at the square's centre and loses its last character.
            if (!(offsetX > mMaxLon_guss) && !(offsetX < mMinLon_guss)
                    && !(offsetY > mMaxLat_guss) && !(offsetY < mMinLat_guss)
                    && !(offsetX >= mMaxLon_guss0_tf) && !(offsetX <= (mMinLon_guss0_tf - kilo))
                    && !(offsetY >= mMaxLat_guss0_tf) && !(offsetY <= (mMinLat_guss0_tf - kilo))
                    && flagShow) {
					//实现偏移功能文字位移的同时将所在的千米网文字方向同时显示
				double[] ptRightTf = GaussAndLatlon.gaussToLatlon(jiangeV * ninth + offsetX, offsetY + ninth * offsetYStore);
				double[] ptRightTfZhongjian = GaussAndLatlon.gaussToLatlon(offsetX + 500, offsetY + 500);
				String flwStr = JiuGongGe.getInstance().coordnToJgg(ptRightTfZhongjian[0], ptRightTfZhongjian[1], 50000);
				if (!TextUtils.isEmpty(flwStr) && flwStr.length() > 1)
					featuresSrc.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGFLWTEXTSTR, flwStr.substring(0, flwStr.length() - 1)));
			}
					for (int i = 0; i < 9; i++)
					{
						double tfx = offsetX + sixth + third * (i % 3);
						double tfy = offsetY + sixth + third * (i / 3);

						double[] ptRightTf = GaussAndLatlon.gaussToLatlon(tfx, tfy);

						String[] mJiuGongGeRule = JiuGongGe.getInstance().getJiuGongGeRlue();

						int idx = i;
						if (idx >= 0 && idx <= 2)
							idx += 6;
						else if (idx >= 6 && idx <= 8)
							idx = idx - 6;

						// Per-cell filter: a centre outside the rounded sheet range or the view
						// gets no number, which leaves edge columns and edge rows to the other
						// helpers.
						if (tfx > mMaxLon_guss0_tf
								|| tfx < mMinLon_guss0_tf
								|| tfx > mMaxLon_guss
								|| tfx < mMinLon_guss
								|| tfy > mMaxLat_guss0_tf
								|| tfy < mMinLat_guss0_tf
								|| tfy > mMaxLat_guss || tfy < mMinLat_guss)
							continue;

						textFeatures.add(getPointFeature(ptRightTf[1],ptRightTf[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
					}

			offsetX += kilo;

		}

		features.add(featuresSrc);
		features.add(textFeatures);

		return features;
	}


	
	/**
	 * Numbers one edge column, with left x offsetX, for every visible row from one kilometre below
	 * the rounded minimum up to the rounded maximum, and adds one kilometre label per row. The
	 * label text is looked up at x offsetXtf and the row's centre y, and the label is placed at x
	 * offsetXjgg. rotateA chooses the columns, and the row flags below limit rows at the sheet's
	 * top and bottom. Returns the kilometre labels and then the cell numbers.
	 */
	private List<List<Feature>> drawJggVerNum(double offsetX,double offsetXtf,double offsetXjgg,int rotateA){

		List<List<Feature>> features = new ArrayList<>();

		List<Feature> featuresSrc = new ArrayList<>();
		List<Feature> textFeatures = new ArrayList<>();

		double offsetYStart = mMinLat_guss0_tf - kilo;
		double offsetYStore = offsetYStart;      // 需要重起点开始绘制图层是需要超出边界一千米
		while (offsetYStore <= mMaxLat_guss0_tf){
			// Rows lying wholly above or below the view are skipped.
			if(offsetYStore > mMaxLat_guss ||
					offsetYStore + kilo < mMinLat_guss){
				offsetYStore += kilo;
				continue;
			}

			// Row flags: bMaxLatBoundary and bMinLatBoundary mark the top or bottom edge row with
			// a strip between one and two thirds, bMaxLatBoundary2T and bMinLatBoundaryT mark a
			// strip thinner than a third, and bMaxLatBoundaryT marks a top strip between two
			// thirds and a kilometre.
			boolean bMaxLatBoundary = ((offsetYStore == mMaxLat_guss0_tf)
					&& ((mMaxLat_guss_tf - mMaxLat_guss0_tf) > third)
					&& ((mMaxLat_guss_tf - mMaxLat_guss0_tf) < 2 * third));
			boolean bMinLatBoundary = (offsetYStore == mMinLat_guss0_tf - kilo)
					&& ((mMinLat_guss0_tf - mMinLat_guss_tf) > third)
					&& ((mMinLat_guss0_tf - mMinLat_guss_tf) < 2 * third);

			boolean bMaxLatBoundary2T = offsetYStore == mMaxLat_guss0_tf
					&& ((mMaxLat_guss_tf - mMaxLat_guss0_tf) < third);
			boolean bMinLatBoundaryT = (offsetYStore == mMinLat_guss0_tf - kilo)
					&& ((mMinLat_guss0_tf - mMinLat_guss_tf) < third);

			boolean bMaxLatBoundaryT = offsetYStore == mMaxLat_guss0_tf
					&& ((mMaxLat_guss_tf - mMaxLat_guss0_tf) > 2 * third)
					&& ((mMaxLat_guss_tf - mMaxLat_guss0_tf) < kilo);
			boolean bMinLatBoundaryT2 = (offsetYStore == mMinLat_guss0_tf
					- kilo)
					&& ((mMinLat_guss0_tf - mMinLon_guss_tf) > 2 * third)
					&& ((mMinLon_guss0_tf - mMinLon_guss_tf) < kilo);

			// 千米网编号的纵向位置
			double tf_y;
			// Label y: a thin top strip puts the label just above the sheet's top edge, a medium
			// top strip puts it about 111 m above that edge, and every other row puts it 900 m
			// above the row's base.
			if (offsetYStore == mMaxLat_guss0_tf && bMaxLatBoundary2T) {
				tf_y = mMaxLat_guss_tf + 33.333333333333336;
			} else if (offsetYStore != mMaxLat_guss0_tf || !bMaxLatBoundary) {
				tf_y = mlatOffset * ninth + offsetYStore;
			} else {
				tf_y = mMaxLat_guss_tf + ninth;
			}

			if (flagShow) {
				double[] ptRightTfJgg = GaussAndLatlon.gaussToLatlon(offsetXjgg, tf_y);
				// The kilometre label's sheet is looked up at x offsetXtf and y + 500 m, the row's
				// centre.
				double[] ptRightTf = GaussAndLatlon.gaussToLatlon(offsetXtf, offsetYStore + 500);
				String flwStr = JiuGongGe.getInstance().coordnToJgg(ptRightTf[0], ptRightTf[1], 50000);
				if (!TextUtils.isEmpty(flwStr) && flwStr.length() > 1)
					featuresSrc.add(getPointFeature(ptRightTfJgg[1],ptRightTfJgg[0],JGGFLWTEXTSTR, flwStr.substring(0, flwStr.length() - 1)));
			}


			for (int i = 0; i < 9; i++)
			{
				double tfx = offsetX + sixth + third * (i % 3);
				double tfy = sixth + offsetYStore + third * (i / 3);
				double[] ptRightTfJggCell = GaussAndLatlon.gaussToLatlon(tfx, tfy);

				String[] mJiuGongGeRule = JiuGongGe.getInstance().getJiuGongGeRlue();

				int idx = i;
				if (idx >= 0 && idx <= 2)
					idx += 6;
				else if (idx >= 6 && idx <= 8)
					idx = idx - 6;

				switch (rotateA)
				{

					// ONE_13, used for the right edge, leaves out column 2, and the flags then
					// keep only the rows inside the sheet; for example, a medium bottom strip
					// keeps rows 1 and 2 (i = 3, 4, 6, 7).
					case ONE_13:
						if ((i != 2 && i != 5 && i != 8)
								&& (!bMinLatBoundary || (i == 3 || i == 4 || i == 6 || i == 7))
								&& (!bMaxLatBoundary || (i == 0 || i == 1 || i == 3 || i == 4))
								&& (!bMinLatBoundaryT || (i == 6 || i == 7))
								&& (!bMaxLatBoundary2T || (i == 0 || i == 1))
								&& (!bMinLatBoundaryT2 || (i != 2 && i != 5 && i != 8))
								&& (!bMaxLatBoundaryT || (i != 2 && i != 5 && i != 8))) {
							textFeatures.add(getPointFeature(ptRightTfJggCell[1],ptRightTfJggCell[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						}
						break;
					// ONE_23, used for the left edge, leaves out column 0 with the same row
					// limits; for example, a thin top strip keeps only i = 1 and 2.
					case ONE_23:
						if ((i != 0 && i != 3 && i != 6)
								&& (!bMinLatBoundary || (i == 4 || i == 5 || i == 7 || i == 8))
								&& (!bMaxLatBoundary || (i == 1 || i == 2 || i == 4 || i == 5))
								&& (!bMinLatBoundaryT || (i == 7 || i == 8))
								&& (!bMaxLatBoundary2T || (i == 1 || i == 2))
								&& (!bMinLatBoundaryT2 || (i != 0 && i != 3 && i != 6))
								&& (!bMaxLatBoundaryT || (i != 0 && i != 3 && i != 6))) {
							textFeatures.add(getPointFeature(ptRightTfJggCell[1],ptRightTfJggCell[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						}
						break;
					// TWO numbers all columns. It drops the bottom row for a medium bottom strip
					// and the top row for a medium top strip, and keeps only the top row for a
					// thin bottom strip or only the bottom row for a thin top strip.
					case TWO:
						if ((!bMinLatBoundary || i != 0) && (!bMinLatBoundary || i != 1) && (!bMinLatBoundary || i != 2)
								&& (!bMaxLatBoundary || i != 6) && (!bMaxLatBoundary || i != 7) && (!bMaxLatBoundary || i != 8)
								&& (!bMinLatBoundaryT || (i == 6 || i == 7 || i == 8))
								&& (!bMaxLatBoundary2T || (i == 0 || i == 1 || i == 2))) {
							textFeatures.add(getPointFeature(ptRightTfJggCell[1],ptRightTfJggCell[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						}
						break;

					case NO:
						// In NO mode, the left edge column numbers only column 2 (i = 2, 5, 8) and
						// the right edge column only column 0 (i = 0, 3, 6), with the same row
						// limits; for example, a thin bottom strip on the left leaves just i = 8.
						if (offsetX == mMinLon_guss0_tf - kilo)
						{
							if ((i == 2 || i == 5 || i == 8)
									&& (!bMaxLatBoundary2T || i == 2)
									&& (!bMaxLatBoundary || (i == 2 || i == 5))
									&& (!bMaxLatBoundaryT || (i == 2 || i == 5 || i == 8))
									&& (!bMinLatBoundaryT || i == 8)
									&& (!bMinLatBoundary || (i == 5 || i == 8))
									&& (!bMinLatBoundaryT2 || (i == 2 || i == 5 || i == 8)))
								textFeatures.add(getPointFeature(ptRightTfJggCell[1],ptRightTfJggCell[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						}else if (offsetX == mMaxLon_guss0_tf)
						{
							if ((i == 0 || i == 3 || i == 6)
									&& (!bMaxLatBoundary2T || i == 6)
									&& (!bMaxLatBoundary || (i == 3 || i == 6))
									&& (!bMaxLatBoundaryT || (i == 0 || i == 3 || i == 6))
									&& (!bMinLatBoundaryT || i == 0)
									&& (!bMinLatBoundary || (i == 0 || i == 3))
									&& (!bMinLatBoundaryT2 || (i == 0 || i == 3 || i == 6)))
								textFeatures.add(getPointFeature(ptRightTfJggCell[1],ptRightTfJggCell[0],JGGTEXTSTR,mJiuGongGeRule[idx]));
						}
                        break;

                    default:
                        break;
                }
            }

				offsetYStore += kilo;
			}

		features.add(featuresSrc);
		features.add(textFeatures);
		return features;
		}
	
	
	
	
	/**
	 * Returns the line at Gauss y offsetYtf clipped to both the sheet and the view, or null when
	 * it misses the view. The sheet crossings (x tfLeftX and tfRightX, at the sheet's edge
	 * longitudes) and the view crossings (x jggLeftX and jggRightX, at the view's edge longitudes)
	 * are projected to screen pixels, and clipping is done there along a straight line through the
	 * sheet crossings.
	 */
	private Feature getHorizontalLinePoint(double jggLeftX, double jggRightX, double offsetYtf,
			double tfLeftX, double tfRightX, double tfLeftLon, double tfRightLon, MapboxMap map){

		double[] leftGus = GaussAndLatlon.gaussToLatlon(jggLeftX, offsetYtf);
		double[] rightGus = GaussAndLatlon.gaussToLatlon(jggRightX ,offsetYtf);
		double jgg_left_lat1 = leftGus[0];
		double jgg_right_lat1 = rightGus[0];

		double[] leftGus2 = GaussAndLatlon.gaussToLatlon(tfLeftX, offsetYtf);
		double[] rightGus2 =GaussAndLatlon.gaussToLatlon(tfRightX ,offsetYtf);
		double jgg_left_lat2 = leftGus2[0];
		double jgg_right_lat2 = rightGus2[0];


		Projection projection = map.getProjection();
		PointF leftStart = projection.toScreenLocation(new LatLng(jgg_left_lat2,tfLeftLon));
		PointF rightStart = projection.toScreenLocation(new LatLng(jgg_right_lat2,tfRightLon));

		PointF startL = projection.toScreenLocation(new LatLng(jgg_left_lat1,mMapBbox.getLonWest()));
		PointF startR = projection.toScreenLocation(new LatLng(jgg_right_lat1,mMapBbox.getLonEast()));

		PointF leftTop = projection.toScreenLocation(new LatLng(mMapBbox.getLatNorth(), mMapBbox.getLonWest()));
		PointF leftBottom = projection.toScreenLocation(new LatLng(mMapBbox.getLatSouth(), mMapBbox.getLonWest()));

		float tfStartX;
		float tfStartY;
		float tfEndX;
		float tfEndY;

		// 按图幅边线的斜率求可视区域左右边界处的纵坐标
		if(startL.y<startR.y){
			// The line through the sheet points is extended to the view's edges in pixels. For
			// example, sheet points (100, 400) and (900, 380) give b = 0.025, and at startL.x =
			// 200 the y is 397.5. Both branches give this same line and differ only in which sheet
			// point they measure from.
			float b = (leftStart.y - rightStart.y) / Math.abs(leftStart.x - rightStart.x);

			float deltaStart = (rightStart.x - startL.x) * b;
			float deltaEnd = b * (rightStart.x - startR.x);
			tfStartY= rightStart.y + deltaStart;
			tfEndY= rightStart.y + deltaEnd;

		}else{

			float b = (leftStart.y - rightStart.y) / Math.abs(rightStart.x - leftStart.x);

			float deltaStart = (startL.x - leftStart.x) * b;
			float deltaEnd = b * (startR.x - leftStart.x);
			tfStartY= leftStart.y - deltaStart;
			tfEndY= leftStart.y - deltaEnd;

		}

		// 线段裁剪到图幅与可视区域的交集
		if (startL.x > leftStart.x && startR.x < rightStart.x) {
			// The ends lying further inside are used: the view's ends where the view is narrower
			// than the sheet, and the sheet's ends where the view extends past it. The last branch
			// needs the view to extend past the sheet on both sides; any other combination, such
			// as equal x values, returns null.
			tfStartX = startL.x;
			tfEndX = startR.x;
		} else if (startL.x < leftStart.x && startR.x < rightStart.x) {
			tfStartX = leftStart.x;
			tfStartY = leftStart.y;
			tfEndX = startR.x;
		} else if (startL.x > leftStart.x && startR.x > rightStart.x) {
			tfStartX = startL.x;
			tfEndX = rightStart.x;
			tfEndY = rightStart.y;
		} else {
			if (!(startL.x < leftStart.x) || !(startR.x > rightStart.x)) {
				return null;
			}
			tfStartX = leftStart.x;
			tfStartY = leftStart.y;
			tfEndX = rightStart.x;
			tfEndY = rightStart.y;
		}

		// Drops the segment if either end lies above the view's top or below its bottom in screen
		// pixels; otherwise both ends are converted back to LatLng.
		if (!(tfStartY < leftTop.y) && !(tfEndY < leftTop.y)
				&& !(tfStartY > leftBottom.y) && !(tfEndY > leftBottom.y)) {
			LatLng lineptStart=projection.fromScreenLocation(new PointF(tfStartX, tfStartY));
			LatLng linepteEnd=projection.fromScreenLocation(new PointF(tfEndX, tfEndY));
			return getLineFeature(lineptStart.getLongitude(), lineptStart.getLatitude(),
					linepteEnd.getLongitude(), linepteEnd.getLatitude());
		}
		return null;
	}

	/**
	 * Vertical counterpart of getHorizontalLinePoint. The line at Gauss x offsetXtf is projected
	 * where it meets the sheet's top and bottom latitudes and the view's top and bottom, clipped
	 * in screen pixels, and returned as a feature, or null when it lies left or right of the view.
	 */
	private Feature getVerticalLinePoint(double offsetXtf, double jggTopY, double jggBottomY,
			double tfTopY, double tfBottomY, double tfTopLat, double tfBottomLat, MapboxMap map){

		double[] topGus = GaussAndLatlon.gaussToLatlon(offsetXtf, jggTopY);
		double[] bottomGus = GaussAndLatlon.gaussToLatlon(offsetXtf,jggBottomY);
		double jgg_top_lon1= topGus[1];
		double jgg_bottom_lon1=bottomGus[1];

		double[]topGus2=GaussAndLatlon.gaussToLatlon(offsetXtf,tfTopY);
		double[]bottomGus2=GaussAndLatlon.gaussToLatlon(offsetXtf,tfBottomY);
		double jgg_top_lon2=topGus2[1];
		double jgg_bottom_lon2=bottomGus2[1];

		Projection projection= map.getProjection();
		PointF topStart=projection.toScreenLocation(new LatLng(tfTopLat,jgg_top_lon2));
		PointF bottomStart=projection.toScreenLocation(new LatLng(tfBottomLat,jgg_bottom_lon2));

		PointF topStartT=projection.toScreenLocation(new LatLng(mMapBbox.getLatNorth(),jgg_top_lon1));
		PointF bottomStartT=projection.toScreenLocation(new LatLng(mMapBbox.getLatSouth(),jgg_bottom_lon1));

		PointF leftTop=projection.toScreenLocation(new LatLng(mMapBbox.getLatNorth(),mMapBbox.getLonWest()));
		PointF rightTop=projection.toScreenLocation(new LatLng(mMapBbox.getLatNorth(),mMapBbox.getLonEast()));

		Log.i(TAG, "----->>getVerLinePointp1_tf: "+topStart.x+","+topStart.y);
		Log.i(TAG, "----->>getVerLinePointp2_tf: "+bottomStart.x+","+bottomStart.y);
		Log.i(TAG, "----->>getVerLinePoint p1: "+topStartT.x+","+topStartT.y);
		Log.i(TAG, "----->>getVerLinePoint p2: "+bottomStartT.x+","+bottomStartT.y);
		float jggStartX;
		float jggStartY;
		float jggEndX;
		float jggEndY;

		// 按图幅边线的斜率求可视区域上下边界处的横坐标
		if(topStart.x>bottomStart.x) {
			// c3 is the line's horizontal change per pixel of height. For example, a top of (500,
			// 100) and a bottom of (480, 900) give c3 = 0.025; a view top at y 300 lies 200 px
			// lower, so x = 500 − 5 = 495, and a view bottom at y 700 gives 485.
			float c1=Math.abs(topStart.x - bottomStart.x);
			float c2=Math.abs(bottomStart.y - topStart.y);
			float c3 = (c1 / c2);

			float tempLeft = (Math.abs(topStartT.y - topStart.y) * c3);
			float tempRight = (c3 * Math.abs(bottomStartT.y - topStart.y));

			jggStartX = topStart.x - tempLeft;
			jggEndX = topStart.x - tempRight;
		}
		else{
			float c1= Math.abs(bottomStart.x - topStart.x);
			float c2=Math.abs(bottomStart.y - topStart.y);
			float c3= (c1/c2);

			float tempLeft=(Math.abs(topStartT.y-topStart.y)*c3);
			float tempRight=(c3*Math.abs(bottomStartT.y-topStart.y));

			jggStartX=topStart.x+tempLeft;
			jggEndX=topStart.x+tempRight;
		}

		// 线段裁剪到图幅与可视区域的交集
		if (topStartT.y > topStart.y && bottomStartT.y < bottomStart.y) {
			// The same choice as in getHorizontalLinePoint, made on y: the view's ends where the
			// view is shorter than the sheet, and the sheet's ends where the view extends past it.
			// The last branch needs the view to extend past both ends, and anything else returns
			// null.
			jggStartY = topStartT.y;
			jggEndY = bottomStartT.y;
		} else if (topStartT.y < topStart.y && bottomStartT.y < bottomStart.y) {
			jggEndY = bottomStartT.y;
			jggStartX = topStart.x;
			jggStartY = topStart.y;
		} else if (topStartT.y > topStart.y && bottomStartT.y > bottomStart.y) {
			jggStartY = topStartT.y;
			jggEndX = bottomStart.x;
			jggEndY = bottomStart.y;
		} else {
			if (!(topStartT.y < topStart.y) || !(bottomStartT.y > bottomStart.y)) {
				return null;
			}
			jggStartX = topStart.x;
			jggStartY = topStart.y;
			jggEndX = bottomStart.x;
			jggEndY = bottomStart.y;
		}

		// Keeps the segment only if both x values lie between the view's left and right edges.
		if (!(jggStartX < leftTop.x) && !(jggEndX < leftTop.x)
				&& !(jggStartX > rightTop.x) && !(jggEndX > rightTop.x)) {
			LatLng lineptStart=projection.fromScreenLocation(new PointF(jggStartX, jggStartY));
			LatLng linepteEnd=projection.fromScreenLocation(new PointF(jggEndX, jggEndY));

			return getLineFeature(lineptStart.getLongitude(), lineptStart.getLatitude(),
					linepteEnd.getLongitude(), linepteEnd.getLatitude());
		}
		return null;
	}

    // 经纬度转分秒
	private final static int degree2Second(int ddd) {
		// Example: 30.51° arrives as 30,510,000, giving dd = 30, mm = 30,600,000 (30 minutes) and
		// ss = 600,000 (36 seconds), so the result is 108,000 + 1,800 + 36 = 109,836. Fractions of
		// a second are truncated.
		int dd = ddd / E6;
		int mm = ddd % E6 * DEG2MIN;
		int ss = mm % E6;
		return dd * DEG2SEC + mm / E6 * MIN2SEC + ss * MIN2SEC / E6;
	}
	// 分秒转经纬度
	private final static int second2Degree(int ss) {
		// Inverse of degree2Second, producing E6-scaled degrees: 109,836 s splits into 30°, 30′
		// and 36 s, giving 30,000,000 + 500,000 + 10,000 = 30,510,000. Callers divide by E6 to get
		// degrees.
		int mm = ss / MIN2SEC;
		int ss2 = ss % MIN2SEC;
		int hh2 = mm / MIN2SEC;
		int mm2 = mm % MIN2SEC;
		double dddfloat = hh2 * E6 + mm2 * E6 / (double) MIN2SEC + ss2 * E6
				/ (double) DEG2SEC;
		return (int) dddfloat;
	}

    class JggSourceAsync extends AsyncTask<Void , Void,List<List<Feature>>> {
        private LatLngBounds mMapBbox =null;
        public JggSourceAsync(LatLngBounds MapBbox){
            this.mMapBbox=MapBbox;
        }
        @Override
        protected List<List<Feature>> doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(List<List<Feature>> result) {
            super.onPostExecute(result);
            if(result==null && result.size()<2){
                return;
            }
            List<Feature> featruesJgg = result.get(0);
            List<Feature> featruesJggText = result.get(0);
        }
    }
}

/*
 * Wraps a Mapbox map in a singleton with helpers for markers, polylines, polygons, camera moves,
 * listener setup, style sources and layers, and conversion between coordinates and screen points.
 * Most helpers take the MapboxMap as an argument, but updateCameraPoint, removeLayer and the
 * private GeoJSON helpers read the map stored through setmMapboxMap, so that setter has to run
 * before them. The GeoJSON helpers look a source up by id: if it is missing they create the source
 * and a styled layer for it, and if it exists they only replace its data with setGeoJson. Polygon
 * rings that are not yet processed go through dispostPoint so that edges crossing the 180th
 * meridian stay short. The rings collected in geojsonPolys are redrawn together as one source on
 * each call.
 */
package com.zalnefen.app.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;

import com.zalnefen.app.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.ArrayList;
import java.util.List;

public class MapboomUtils {
	private static MapboomUtils mInstance;
	/**
	 * Map read by the methods that take no MapboxMap argument; it stays null until setmMapboxMap
	 * is called.
	 */
	private MapboxMap mMapboxMap;
	private Context mContext;
	private MapViewProvider mMapViewProvider;
	private MapView  mapView;
	private String pointSource;
	private String lineSource;
	private String polySource;
	private String pointLayerName;
	private String lineLayerName;
	/**
	 * Rings collected across addPolysGeojson calls; the whole list is redrawn on every call and is
	 * only emptied when isFirst is true.
	 */
	List<List<LatLng>> geojsonPolys=new ArrayList<>();
	/**
	 * Source and layer ids recorded by addSymbolLayer2 so that removeSymbolLayer2 can remove
	 * exactly those later; ids are appended without a duplicate check.
	 */
	private List<String> listSource = new ArrayList<>();
	private List<String> listLayer = new ArrayList<>();
	/**
	 * The instance is created on the first call only and every later call returns that same
	 * object, so all fields here are shared by every caller.
	 */
	public static MapboomUtils getInstance() {
		if (mInstance == null) {
			mInstance = new MapboomUtils();
		}
		return mInstance;
	}
	private MapboomUtils() {

	}
	/**
	 * Fetches the provider from the application on each call instead of caching the view, and
	 * stores the provider in mMapViewProvider as it goes.
	 */
	public MapView getMapView(){
		mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();
		return mMapViewProvider.getMapView();
	}
	public MapboxMap getmMapboxMap() {
		return mMapboxMap;
	}

	/**
	 * Must run before updateCameraPoint, removeLayer or the private GeoJSON helpers, which
	 * dereference this field.
	 */
	public void setmMapboxMap(MapboxMap mMapboxMap) {
		this.mMapboxMap = mMapboxMap;
	}

	/**
	 * 对Marker的各种方法定义，操作Marker
	 */
	/**
	 *
	 * @param mapboxMap 实例化地图
	 * @param location 标记的详细经纬度位置
	 * @param title 标记显示的提示语
	 * @param context 上下文
	 * @param id 标记显示的样式的ID值
	 */
	public Marker addMarker(MapboxMap mapboxMap, LatLng location, String title, Context context, int id){
		//生成marker图标
		Icon icon = IconFactory.getInstance(context).fromResource(id);
		//添加Marker
		return mapboxMap.addMarker(
				new MarkerOptions()
						.position(location)
						.icon(icon)
						.title(title)
		);
	}
	public void setInfoWindowAdapter(MapboxMap mapboxMap, MapboxMap.InfoWindowAdapter adapter){
		mapboxMap.setInfoWindowAdapter(adapter);
	}
	public void removeMarker(MapboxMap mapboxMap,Marker marker){
		mapboxMap.removeMarker(marker);
	}
	/**
	 * Removes the annotations added through the map's annotation API, such as markers from
	 * addMarker and lines from addPolyline.
	 */
	public void clearMaps(MapboxMap mapboxMap) {
		mapboxMap.clear();
	}

	/**
	 * 绘制Polyline线段，可以进行相关设置颜色，透明度等，并且可以更新或者增加线段
	 * @param mapboxMap 实例化地图
	 * @param latLngList 绘制线段的经纬度集
	 * @param polyColor 线段的颜色
	 * @param width 线段的宽度
	 * @param alpha 线段颜色的透明度
	 */
	public void addPolyline(MapboxMap mapboxMap, Iterable<LatLng> latLngList, int polyColor, float width, float alpha){
		// The Polyline that the map creates is not returned, so a caller of updatePolyline has to
		// get that object some other way.
		mapboxMap.addPolyline(new PolylineOptions().
				addAll(latLngList).
				color(polyColor).
				width(width).
				alpha(alpha));
	}
	public void updatePolyline(MapboxMap mapboxMap, Polyline line){
		mapboxMap.updatePolyline(line);
	}
	/**
	 * 绘制Polygon面，可以自定义添加，并且可以修改
	 * @param mapboxMap 实例化地图
	 * @param pointsList 经纬度的集合
	 * @param fill 面的内部填充颜色
	 * @param strokeColor 面的边界颜色
	 * @param alpha 整个面的透明度
	 *
	 */
	public PolygonOptions addPolygon(MapboxMap mapboxMap, Iterable<LatLng> pointsList, int fill, int strokeColor, float alpha){
		// Alpha applies to the whole polygon, fill and stroke together.
		PolygonOptions polygonOptions = new PolygonOptions()
				.addAll(pointsList)
				.fillColor(fill)
				.strokeColor(strokeColor)
				.alpha(alpha);
		mapboxMap.addPolygon(polygonOptions);
		// Returns the options that were used, not the Polygon object the map created from them.
		return polygonOptions;
	}
	public void updatePolygon(){

	}

	/**
	 * 跳转相关
	 * 地图的跳转，跳转之后填充内容
	 */
	/**
	 *
	 * @param target
	 * @param tilt 设置地图的倾斜角度
	 * @param zoom 设置要显示的区域
	 * @param bearing 设置 to negative values to count clockwise.
	 */
	public void jumpToCamera(MapboxMap mapboxMap,LatLng target, double tilt, double zoom, double bearing){
		//设置相机的区域，定义目标位置和变焦水平
		CameraPosition position = new CameraPosition.Builder()
				.target(target) // Sets the new camera position
				.tilt(tilt) // Set the camera tilt
				.zoom(zoom) // Set the zoom
				.bearing(bearing) // Rotate the camera
				.build(); // Creates a CameraPosition from the builder
		// setCameraPosition jumps without animation; the MapView from the application provider is
		// then invalidated so that it redraws at the new position.
		mapboxMap.setCameraPosition(position);
		MapView mapView = getMapView();
		mapView.postInvalidate();
	}

	/**
	 * 地图的监听相关操作（点触击地图的事件，长按地图的事件，地图滚动的事件）
	 */
	public void setOnTouch(MapboxMap mapboxMap){
		//一次回调触摸被取消
		mapboxMap.addOnCameraMoveCancelListener(new MapboxMap.OnCameraMoveCanceledListener() {
			// Every handler registered in setOnTouch has an empty body; the set calls replace any
			// earlier listener of the same kind, while the cancel listener is added.
			@Override
			public void onCameraMoveCanceled() {

			}
		});
		//设置监听器，以获取相机移动时的通知
		mapboxMap.setOnScrollListener(new MapboxMap.OnScrollListener() {
			@Override
			public void onScroll() {

			}
		});
		//向地图注册快速滑动监听器
		mapboxMap.setOnFlingListener(new MapboxMap.OnFlingListener() {
			@Override
			public void onFling() {

			}
		});
		//设置当用户长按地图视图时要调用的回调。
		mapboxMap.setOnMapLongClickListener(new MapboxMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng latLng) {

			}
		});
		//设置当用户点击地图视图时要调用的回调。
		mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {

			}
		});

	}
	/**
	 * 获取相机的相关位置
	 */
	public CameraPosition getCameraPosition(MapboxMap mapboxMap){
		//返回地图的中心位置和变焦程度
		return mapboxMap.getCameraPosition();
	}
	//设置相机移动的边界区域
	public void setCameraArea(MapboxMap mapboxMap,LatLng southwest,LatLng northeast){
		//创建南西（左下角）和东北(右上角）的边界
		LatLngBounds latLngBounds = new LatLngBounds.Builder()
				.include(southwest) // Southwest
				.include(northeast) // Northeast
				.build();
		//以10像素的边距将相机移动到该区域
		mapboxMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(latLngBounds, 10));
		//设置相机移动的边界
		mapboxMap.setLatLngBoundsForCameraTarget(latLngBounds);
	}

	/**
	 * Applies the position to the stored mMapboxMap without animation, so setmMapboxMap must have
	 * been called first.
	 */
	public void updateCameraPoint(CameraPosition position){
		//创建一个新的CameraPosition，将中心和变焦标准添加。
		mMapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
		//通过增量调整当前级别改变缩放级别，支持负面的放大，舒缩的参数，可以指定所需的效果，现有的放大值在变化操作时的x，y中心位置。
		CameraUpdateFactory.zoomBy(10.0);
		//改变相机缩放级别的地图相机。对应于传统的“+”缩放动画
		CameraUpdateFactory.zoomIn();
		//改变相机缩放级别的地图相机。
		CameraUpdateFactory.zoomOut();
		//使用界线和指定的填充来创建相机更新，以便在更新相机时匹配界定框，在屏幕上显示了所有给定填充的范围边界。
		CameraUpdateFactory.newLatLngBounds(mMapboxMap.getProjection().getVisibleRegion().latLngBounds, 10);
		//用相机滚动动画创建相机更新
		CameraUpdateFactory.scrollBy(10f, 10f);
		//创建与给定位置的相机和缩放级别的相机更新。
		CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.6), 10.0);
		//创建一个更新相机的方法，改变相机缩放级别。
		CameraUpdateFactory.zoomTo(10.0);
	}
	//设置随着相机移动进行操作
	public void changeCameraPosition(MapboxMap mapboxMap){
		//设置相机位置之后调用回调，也就是调用地图的setCameraPosition或者animateCamera方法之后
		mapboxMap.setOnCameraChangeListener(new MapboxMap.OnCameraChangeListener() {
			// Each handler below has an empty body, so registering them only takes over the
			// listener slot for that kind of camera event.
			@Override
			public void onCameraChange(CameraPosition position) {

			}
		});
		mapboxMap.setOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
			@Override
			public void onCameraMove() {

			}
		});
		mapboxMap.setOnCameraMoveStartedListener(new MapboxMap.OnCameraMoveStartedListener() {
			@Override
			public void onCameraMoveStarted(int reason) {

			}
		});
		//一次回调触摸被取消
		mapboxMap.setOnCameraMoveCancelListener(new MapboxMap.OnCameraMoveCanceledListener() {
			@Override
			public void onCameraMoveCanceled() {

			}
		});
		// The idle callback fires once camera movement has finished.
		mapboxMap.setOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
			@Override
			public void onCameraIdle() {

			}
		});
	}

	//相机的拖动相关
	public void cameraScroll(MapboxMap mapboxMap){
		//设置监听器，以获取相机移动时的通知
		mapboxMap.setOnScrollListener(new MapboxMap.OnScrollListener() {
			// Registers the same empty scroll and fling handlers as setOnTouch, so whichever of
			// the two methods runs last holds those listener slots.
			@Override
			public void onScroll() {

			}
		});
		//向地图注册快速滑动监听器
		mapboxMap.setOnFlingListener(new MapboxMap.OnFlingListener() {
			@Override
			public void onFling() {

			}
		});
	}
	/**
	 * 信息窗口点击监听事件的触发与更改
	 */
	public void setOnInfoWindowClick(MapboxMap mapboxMap){
		mapboxMap.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
			@Override
			public boolean onInfoWindowClick(Marker marker) {
				// Returning false reports the click as not handled by this listener.
				return false;
			}
		});
		//拖动窗口是否关闭
		mapboxMap.setOnInfoWindowCloseListener(new MapboxMap.OnInfoWindowCloseListener() {
			@Override
			public void onInfoWindowClose(Marker marker) {

			}
		});
		//设置在长在窗口时触发的事件，对应setOnInfoWindowClickListener
		mapboxMap.setOnInfoWindowLongClickListener(new MapboxMap.OnInfoWindowLongClickListener() {
			@Override
			public void onInfoWindowLongClick(Marker marker) {

			}
		});
	}
	/**
	 * 对图层的各种方法定义(添加，更改各种属性，删除)
	 * 定义不同的图层样式，添加到地图上，参数可以在地图上设置定义查看官网
	 * 每个图层都有一个唯一的id，同样每个source也有一个唯一的id，所以将它们连接到一起是通过“source”
	 * 属性的图层连接的。
	 */

	/**
	 * 添加线图的方法
	 *
	 */
	public void addLineLayer(MapboxMap mapboxMap, float width, int color){
		//线层的演示
		LineLayer lineLayer = new LineLayer("line-layer", "line-source");
		// Dash lengths are in line widths, so a dash of 0.01 with round caps draws as a dot,
		// followed by a gap of two widths, which gives a dotted line.
		lineLayer.setProperties(
				//设置在线区域使用虚线图案。
				PropertyFactory.lineDasharray(new Float[] {0.01f, 2f}),
				//设置线帽
				PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
				PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
				PropertyFactory.lineWidth(width),
				PropertyFactory.lineColor(color)
		);
		// The layer refers to 'line-source' by id, and it draws only once a source with that id is
		// in the style.
		mapboxMap.addLayer(lineLayer);
	}

	/**
	 * 符号图层将给定的Point或者Point清单，和LineString或者LineString清单，aka的MultiLineString
	 * 放置文字或者图片
	 * 定义图标放在地图上(不能移动)
	 */
	public void addSymbolLayer(MapboxMap mapboxMap){
		// Support for runtime icon styling through SymbolLayer properties
		SymbolLayer symbolLayer = new SymbolLayer("layer-id", "source-id");
		symbolLayer.setProperties(
				PropertyFactory.iconImage("my-marker-image")
		);
		// Uses the image name that addSymbolLayer2 registers with addImage, so the icon can only
		// show once an image with that name is on the map.
		mapboxMap.addLayer(symbolLayer);

		// Support for displaying text labels
		SymbolLayer symbolLayer_id = new SymbolLayer("selected-marker-layer", "selected-marker")
				.withProperties(
						PropertyFactory.textField("mapbox"),
						PropertyFactory.textColor(Color.BLACK),
						PropertyFactory.textOpacity(.5f)
				);
		// A second layer on the 'selected-marker' source shows the fixed text in black at half
		// opacity.
		mapboxMap.addLayer(symbolLayer_id);
	}
	/**
	 * x goes to Point.fromLngLat as longitude and y as latitude, so callers pass (longitude,
	 * latitude). The ids are recorded before any map call, so they are listed for removal even if
	 * a later call throws.
	 */
	public Layer addSymbolLayer2(MapboxMap mapboxMap,double x,double y,Context context,int iconResId,String sourceId,String layerId){
			listSource.add(sourceId);
			listLayer.add(layerId);
		// Create the source that will contain the single point
			List<Feature> list = new ArrayList<Feature>();
			// The source holds exactly one point feature.
			list.add(Feature.fromGeometry(Point.fromLngLat(x,y)));
		// Add it to the map as a new source
			GeoJsonSource geojsonSource = new GeoJsonSource(sourceId,FeatureCollection.fromFeatures(list));
			mapboxMap.addSource(geojsonSource);
			// Every layer made by this method uses this one image name, so the iconResId of the
			// latest call becomes the image that all of them show.
			mapboxMap.addImage("my-marker-image", BitmapFactory.decodeResource(
				context.getResources(), iconResId));
		// Create a SymbolLayer with id layerId
			SymbolLayer markerLayer = new SymbolLayer(layerId, sourceId).withProperties(
					PropertyFactory.iconImage("my-marker-image")
			);
			markerLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE),
					PropertyFactory.circleRadius(8f),
					PropertyFactory.circleColor(Color.argb(1, 55, 148, 179))
			);
		// Add the new layer to the map
			mapboxMap.addLayer(markerLayer);
			// Returned so that the caller can change the layer's properties later.
			return markerLayer;
	}
	/**
	 * All tracked layers are removed before any tracked source, so no tracked layer still refers
	 * to a source when that source is removed; ids not found on the map are skipped.
	 */
	public void  removeSymbolLayer2(MapboxMap mapboxMap){
		for (int i = 0; i < listLayer.size(); i++) {
			// The layer list is fetched again for each id because the previous pass may have
			// removed entries.
			List<Layer> layers = mapboxMap.getLayers();
			String layerId = listLayer.get(i);
			for (int j = 0; j < layers.size(); j++) {
				if(layers.get(j).getId().equals(layerId)){
					mapboxMap.removeLayer(layers.get(j));
				}
			}
		}
		for (int i = 0; i < listSource.size(); i++) {
			List<Source> sources = mapboxMap.getSources();
			String sourceId = listSource.get(i);
			for (int j = 0; j < sources.size(); j++) {
				if(sources.get(j).getId().equals(sourceId)){
					mapboxMap.removeSource(sources.get(j));
				}
			}
		}
		// Both lists are emptied even when some ids were not found, so those ids are not tried
		// again on the next call.
		listSource.clear();
		listLayer.clear();
	}
	/**
	 * The source is added before the layer that names it through sourceId; 256 is the tile size in
	 * pixels, and 'tilejson' is the TileJSON version given to the TileSet built from tilesetUrl.
	 */
	public void  addRasterLayer(MapboxMap mapboxMap,String sourceId,String tilesetUrl,String layerId){
		// Add a new Rastersource to the map
		RasterSource rasterSource = new RasterSource(sourceId, new TileSet("tilejson", tilesetUrl), 256);
		mapboxMap.addSource(rasterSource);
		// Create a new RasterLayer with id layerId and source id sourceId
		RasterLayer rasterLayer = new RasterLayer(layerId, sourceId);
		// Add the layer to the map
		mapboxMap.addLayer(rasterLayer);
	}
	public void addVectorLayer(MapboxMap mapboxMap,String sourceId,String url){
		// Only the source is added. Nothing is drawn until a layer references sourceId.
		VectorSource vectorSource = new VectorSource(sourceId, url);
		mapboxMap.addSource(vectorSource);
	}
	public void addCircleLayer(MapboxMap mapboxMap){
		// Add 'source-id' using mapbox tile sourceId '2opop9hr'
		mapboxMap.addSource(new VectorSource("source-id", "mapbox://mapbox.2opop9hr"));
		CircleLayer circelayer = new CircleLayer("layer-id", "source-id");
	}
	public void addfillLayer(){
		FillLayer filllayer = new FillLayer("layer-id", "source-id");
		// Set the layer's fill color to green
		filllayer.setProperties(PropertyFactory.fillColor(Color.GREEN));
	}
	public void addbackgroundLayer(){
		BackgroundLayer bgLayer = new BackgroundLayer("background-layer");
		// Set the layer's background color to blue
		bgLayer.setProperties(PropertyFactory.backgroundColor(Color.BLUE));
	}
	/**
	 * Removes whichever layer and source come last in the map's lists, then clears annotations and
	 * redraws; if either list is empty, get(size - 1) throws IndexOutOfBoundsException.
	 */
	public void removeLayer(){
		List<Layer> layers = mMapboxMap.getLayers();
		List<Source> listSource = mMapboxMap.getSources();
		mMapboxMap.removeLayer(layers.get(layers.size() - 1));
		mMapboxMap.removeSource(listSource.get(listSource.size() - 1));
		mMapboxMap.clear();
		MapboomUtils.getInstance().getMapView().postInvalidate();
	}
	/**
	 * Unlike jumpToCamera and removeLayer, checks the provider's view for null before invalidating
	 * it.
	 */
	public void refreshMap() {
		MapView mapView = getMapView();
		if (mapView != null) {
			mapView.postInvalidate();
		}
	}
	//将实际的经纬度点转换成屏幕坐标点
	public android.graphics.Point toScreenLocation(MapboxMap mapboxMap, CustomPoint point) {
		// Builds the LatLng from the point's latitude and longitude and projects it into the
		// view's pixel coordinates.
		PointF pointF = mapboxMap.getProjection().toScreenLocation(new LatLng(point.getLatitude(), point.getLongitude()));
		// The cast truncates toward zero, so a screen point of (10.9, -0.5) becomes (10, 0).
		return new android.graphics.Point((int) pointF.x, (int) pointF.y);
	}
	//将屏幕坐标点转换成实际的经纬度点
	public CustomPoint fromScreenLocation(MapboxMap mapboxMap, float x, float y) {
		// Inverse of toScreenLocation; the float pixels are projected as given, so no rounding
		// happens on the way in.
		LatLng latLng = mapboxMap.getProjection().fromScreenLocation(new PointF(x, y));
		return new CustomPoint(latLng.getLatitude(), latLng.getLongitude());
	}

	//创建图层组件
	private void addPolyGeojson(List<LatLng> listData) {
		// The first call, when polySource is missing, creates the source and its fill layer; later
		// calls only swap the GeoJSON, so the styling below is applied once.
		Source source = mMapboxMap.getSource(polySource);
		if(source==null){
			//数据源的创建
			List<Point> points2 = new ArrayList<>();
			for (int i = 0; i < listData.size(); i++) {
				LatLng latLng = listData.get(i);
				// GeoJSON points take longitude first, so each LatLng is read in reverse order.
				points2.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
			}
			List<List<Point>> features = new ArrayList<>();
			// The single list becomes the outer ring of one Polygon; no closing point is appended
			// here, unlike in addPolyGeojsonToMap.
			features.add(points2);
			FeatureCollection featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(Polygon.fromLngLats(features)));
			GeoJsonSource geoJsonSource = new GeoJsonSource(polySource, featureCollection);
			mMapboxMap.addSource(geoJsonSource);

			FillLayer layerPolygone = new FillLayer(polyLayerName, polySource);
			// Half-transparent blue fill with a black outline; the same style is used in
			// addPolyGeojsonToMap.
			layerPolygone.setProperties(PropertyFactory.fillOpacity(0.5f),
					PropertyFactory.fillAntialias(true), PropertyFactory.fillOutlineColor(Color.BLACK), PropertyFactory.fillColor(Color.BLUE));

			mMapboxMap.addLayer(layerPolygone);
		}else{
			//数据源的创建
			List<Point> points2 = new ArrayList<>();
			for (int k = 0; k < listData.size(); k++) {
				LatLng latLng = listData.get(k);
				points2.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
			}
			List<List<Point>> features = new ArrayList<>();
			features.add(points2);
			FeatureCollection featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(Polygon.fromLngLats(features)));
			GeoJsonSource geoJsonSource2 = (GeoJsonSource) mMapboxMap.getSource(polySource);
			// Replaces the whole feature collection, so the earlier polygon is not kept.
			geoJsonSource2.setGeoJson(featureCollection);
			mapView.postInvalidate();

		}
	}
	/**
	 * key 0 builds clustered point symbols on pointSource, and any other key builds a single
	 * LineString on lineSource; the same key picks which source id is looked up.
	 */
	private void addPointLineGeojson(List<LatLng> listData, int key) {
		Source source = mMapboxMap.getSource(key==0?pointSource:lineSource);

		if(source==null){
			//数据源的创建

			GeoJsonSource geoJsonSource = null;
			FeatureCollection featureCollection = null;

			List<Feature> features = new ArrayList<>();
			List<Point> points2 = new ArrayList<>();
			for (int i = 0; i < listData.size(); i++) {
				LatLng latLng = listData.get(i);
				if(key==0){
					double lon = latLng.getLongitude();
					// Shifts by a single 360 degrees, so 190 becomes -170 and -200 becomes 160;
					// only point data is wrapped, line vertices are used as given.
					if(lon>180){
						lon=lon-360;
					}else if(lon<-180){
						lon = lon+360;
					}
					features.add(Feature.fromGeometry(Point.fromLngLat(lon, latLng.getLatitude())));
				}else{
					points2.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
				}
			}
			if(key==0){
				featureCollection = FeatureCollection.fromFeatures(features);
				// Points within 5 pixels of each other are merged into clusters at zoom levels up
				// to 20.
				GeoJsonOptions geoJsonOptions = new GeoJsonOptions()
						.withCluster(true) // Add this option
						.withClusterMaxZoom(20) // Add this option
						.withClusterRadius(5);//聚合半径为5像素
				geoJsonSource = new GeoJsonSource(pointSource, featureCollection,geoJsonOptions);
			}else{
				//线的话就只用画线
				featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromLngLats(points2)));
				geoJsonSource = new GeoJsonSource(lineSource,featureCollection);
			}
			mMapboxMap.addSource(geoJsonSource);

			// The icon is decoded through mContext, which must be set before the first point call.
			if(key==0){
				// Add the SymbolLayer icon image to the map
				mMapboxMap.addImage("test-image", BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.icon_point));

				SymbolLayer symbolLayer = new SymbolLayer(pointLayerName, pointSource);
				symbolLayer.setProperties(
						PropertyFactory.iconImage("test-image"),
						PropertyFactory.iconSize(1f)
				);
				mMapboxMap.addLayer(symbolLayer);
			}else{
				LineLayer lineLayer = new LineLayer(lineLayerName, lineSource);

				// Lines are 3 pixels wide at half opacity, with no icon image involved.
				lineLayer.setProperties(
						PropertyFactory.lineWidth(3f),
						PropertyFactory.lineOpacity(.5f),
						PropertyFactory.lineColor(Color.parseColor("#13c768")));

				mMapboxMap.addLayer(lineLayer);
			}

		}else{
			//数据源的创建

			FeatureCollection featureCollection = null;

			List<Feature> features = new ArrayList<>();
			List<Point> points2 = new ArrayList<>();
			for (int i = 0; i < listData.size(); i++) {
				LatLng latLng = listData.get(i);
				// Same longitude wrap as in the creation branch, so updated points fall in the
				// same range as the first batch.
				if(key==0){
					double lon = latLng.getLongitude();
					if(lon>180){
						lon=lon-360;
					}else if(lon<-180){
						lon = lon+360;
					}
					features.add(Feature.fromGeometry(Point.fromLngLat(lon, latLng.getLatitude())));
				}else{
					points2.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
				}
			}
			if(key==0){
				featureCollection = FeatureCollection.fromFeatures(features);
			}else{
				//线的话就只用画线
				featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromLngLats(points2)));
			}
			GeoJsonSource geoJsonSource2 = (GeoJsonSource) mMapboxMap
					.getSource(key==0?pointSource:lineSource);
			// setGeoJson replaces the whole collection, so the points or line from an earlier call
			// are not kept.
			geoJsonSource2.setGeoJson(featureCollection);

			mapView.postInvalidate();
		}
	}
	/**
	 * geojsonPolys集合为已经处理好的经纬度数据，使能快速进行图层更新
	 * @param mapboxMap
	 * @param geoLatLng
	 * @param isdragingmap
	 * @param sourse
	 * @param layerName
	 * @param isFirst
	 */
	public void addPolysGeojson(MapboxMap mapboxMap, List<List<LatLng>> geoLatLng, boolean isdragingmap, String sourse, String layerName, boolean isFirst) {
		// A null list returns before isFirst is checked, so the stored rings stay as they were.
		if(geoLatLng==null ){
			return;
		}
		// isFirst starts a fresh set; otherwise the new rings are appended to those kept from
		// earlier calls, and all of them are redrawn.
		if(isFirst){
			geojsonPolys.clear();
		}
		// While dragging, the incoming rings are taken as already processed by dispostPoint and
		// are added as they are; otherwise each ring is processed here first.
		if(!isdragingmap){
			for (List<LatLng> listData : geoLatLng) {
				geojsonPolys.add(dispostPoint(listData));
			}
		}else{
			geojsonPolys.addAll(geoLatLng);
		}
		//处理好经纬度数据，增加到地图上
		addPolyGeojsonToMap(mapboxMap,geojsonPolys,sourse,layerName);
	}

	/**
	 * Default source and layer ids, used when addPolysGeojson gets no usable custom ids.
	 */
	String polySourceId = "poly";
	String polyLayerName= "polyLayer";
	//处理跨越180度经线的点，使相邻点的经度差不超过180度
	public List<LatLng> dispostPoint(List<LatLng> points){
		if(points==null){
			return null;
		}
		List<LatLng> result=null;
		if(points.size()==1){
			return points;
		}
		result = new ArrayList<>();
		for (LatLng point : points) {
			// The expression reduces to 360 - |point|, signed like the previous point. Example:
			// previous 170, current -175, difference 345 > 180, v = 360 - 175 = 185, so the point
			// becomes 185, 15 from 170. Each point is compared with the previous point after that
			// point was adjusted, so a ring that crosses the line stays on one side.
			if(result.size()>0){
				//取上一个点
				LatLng lastPoint = result.get(result.size() - 1);
				//判断上一个点和现在点的经度差，是否大于180度，绝对值
				if(Math.abs(point.getLongitude()-lastPoint.getLongitude())>180){
					//使得差值缩小时至小于180度，计算逻辑为 取两个点与180度线的距离，这个距离相加使得180，使用180 - 两个点与180线的距离，即为点
					double v = ((180+Math.abs(lastPoint.getLongitude())) - Math.abs(lastPoint.getLongitude()))
							+180 - Math.abs(point.getLongitude());
					//经度的符号与上一个点保持一致
					point.setLongitude(v*(lastPoint.getLongitude()>0?1:-1));
				}

			}
			result.add(point);
		}
		return result;
	}

	/**
	 * Custom ids are used only when both are non-null and longer than one character; otherwise the
	 * 'poly' defaults apply.
	 */
	private void addPolyGeojsonToMap(MapboxMap mapboxMap,List<List<LatLng>> listData, String sourse, String layerName) {
		String source = polySourceId;
		String layer = polyLayerName;
		if(sourse!=null && sourse.length()>1 && layerName!=null && layerName.length()>1){
			source = sourse;
			layer = layerName;
		}
		Source source2 = mapboxMap.getSource(source);
		if(source2 ==null){
			//数据源的创建
			List<Feature> features = new ArrayList<>();
			for (List<LatLng> listLatlng: listData) {
				List<Point> points = new ArrayList<>();
				for (LatLng latlng : listLatlng) {
					points.add(Point.fromLngLat(latlng.getLongitude(), latlng.getLatitude()));
				}
				//闭合多边形
				points.add(Point.fromLngLat(listLatlng.get(0).getLongitude(),listLatlng.get(0).getLatitude()));
				// Each ring is closed by repeating its first point and stored as a LineString
				// drawn by a FillLayer; an empty ring makes get(0) throw.
				LineString lineStringFromLngLats = LineString.fromLngLats(points);
				Feature single = Feature.fromGeometry(lineStringFromLngLats);
				features.add(single);
			}
			FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
			String json = featureCollection.toJson();
			String string = featureCollection.toString();
			GeoJsonSource geoJsonSource = new GeoJsonSource(source, featureCollection);
			mapboxMap.addSource(geoJsonSource);

			FillLayer layerPolygone = new FillLayer(layer, source);
			layerPolygone.setProperties(PropertyFactory.fillOpacity(0.5f),
					PropertyFactory.fillAntialias(true), PropertyFactory.fillOutlineColor(Color.BLACK), PropertyFactory.fillColor(Color.BLUE));

			// The layer is added only on this first-creation path; later calls reuse it through
			// the existing source.
			mapboxMap.addLayer(layerPolygone);
		}else{
			//数据源的创建
			List<Feature> features = new ArrayList<>();
			for (List<LatLng> listLatlng: listData) {
				List<Point> points = new ArrayList<>();
				// The loop runs one step past the end so that its last pass appends the first
				// point again, which gives the same closed ring as the creation branch.
				for (int i = 0; i <= listLatlng.size(); i++) {
					if(i==listLatlng.size()){
						//闭合多边形
						points.add(Point.fromLngLat(listLatlng.get(0).getLongitude(),listLatlng.get(0).getLatitude()));
					}else{
						points.add(Point.fromLngLat(listLatlng.get(i).getLongitude(),listLatlng.get(i).getLatitude()));
					}
				}
				LineString lineStringFromLngLats = LineString.fromLngLats(points);
				Feature single = Feature.fromGeometry(lineStringFromLngLats);
				features.add(single);
			}
			FeatureCollection featureCollection = FeatureCollection.fromFeatures(features);
			GeoJsonSource geoJsonSource2 = (GeoJsonSource) mapboxMap.getSource(source);
			// All features are replaced each time, which is why addPolysGeojson passes the full
			// accumulated list rather than only the new rings.
			geoJsonSource2.setGeoJson(featureCollection);
			// Redraws only when the mapView field has been set.
			if(mapView!=null) {
				mapView.postInvalidate();
			}

		}
	}

	public void addMarkers(MapboxMap mapboxMap, List<MarkerOptions> markers){
	}
}

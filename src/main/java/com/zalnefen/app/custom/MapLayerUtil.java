/*
 * Switches the base map shown in a Mapbox map among traffic, terrain, satellite and
 * satellite-label views, and records the chosen layer id in BasicApplication. A lazily created
 * singleton fixes its tile and vector URLs once, in the constructor, from the isInner flag. Most
 * add methods fetch the map from MapboomUtils on each call, optionally remove the previous base
 * layer, add a raster or vector layer, store the new id and recenter the camera. addCurrLayer2
 * instead swaps the whole style and then restores search and long-press markers from the static
 * fields. Every add path ends with MapboomUtils.refreshMap.
 */
package com.zalnefen.app.custom;

import android.text.TextUtils;

import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.List;

public class MapLayerUtil {

    /**
     * Prefix for the log tags written by addCurrLayer2 and removeCurrLayer.
     */
    private static final String TAG = MapLayerUtil.class.getSimpleName();

    /**
     * Re-read from MapboomUtils at the start of each method, so it only holds the most recent
     * lookup and may be null when no map exists yet.
     */
    private MapboxMap mMapboxMap;

    /**
     * Layer ids stored as the current layer via setCurrLayerId and matched by addCurrLayer,
     * addCurrLayer2, removeCurrLayer and hideCurrLayer to pick a source, URL or style.
     */
    public static final String TRAFFIC_LAYERID = "TRAFFIC_LAYER";
    public static final String TERRAIN_LAYERID = "TERRAIN_LAYER";
    public static final String SATELLITE_LAYERID = "SATELLITE_LAYER";
    public static final String VECTOR_LAYERID = "VECTOR_LAYER";
    public static final String SATELLITE_LABEL_LAYERID = "SATELLITE_LABEL_L";

    /**
     * Source ids paired one-to-one with the raster layer ids above; removeCurrLayer and
     * hideCurrLayer map a layer id back to its source through these.
     */
    private static final String TRAFFIC_SOURCEID = "DTT_TRAFFIC";
    private static final String TERRAIN_SOURCEID = "R_GOOGLE_TERRAIN";
    private static final String SATELLITE_SOURCEID = "R_GOOGLE_SATELLITE";
    private static final String SATELLITE_LABEL_SOURCEID = "SATELLITE_LABEL_S";

    // 是否内外场
    private boolean isInner = false;

    public static final String satelliteStyleUrl = "http://127.0.0.1:8788/satellite_style.json";

    public static final String terrainStyleUrl = "http://127.0.0.1:8788/terrain_style.json";

    public static final String trafficStyleUrl = "http://203.0.113.40:6060/styles/outdoors-v9/style.json";

    /**
     * Tile host-and-path prefixes for the two network modes; the constructor copies one of them
     * into ip according to isInner.
     */
    private String extIp = "203.0.113.40:5060/v1.0";
    private String innerIp = "192.168.1.110:5060/v1.0";

    /**
     * Vector tile hosts for the same two modes, copied into vectorIp by the constructor.
     */
    private String extVectorIp = "203.0.113.40:6060";
    private String innerVectorIp = "192.168.1.110:6060";


    /**
     * Default style asset paths; the constructor replaces all four with the inner or outter folder
     * variants.
     */
    private String outdoors_json = "asset://map_styles/outdoors-v9-style_name_en.json";
    private String terrain_json = "asset://map_styles/terrain_style.json";
    private String satellite_json = "asset://map_styles/satellite_label_style.json";
    private String satellite_label_json = "asset://map_styles/satellite_style.json";


    /**
     * Filled by the constructor, but the URL field initializers below run before that assignment,
     * which is why the constructor builds every URL again.
     */
    private String ip ="";
    private String vectorIp = "";

    // raster
    private String TRAFFIC_URL = "http://" + ip + "/gm?x={x}&y={y}&l={z}";
    private String TERRAIN_URL = "http://" + ip + "/gt?x={x}&y={y}&l={z}";
    private String SATELLITE_URL = "http://" + ip + "/gr?x={x}&y={y}&l={z}";
    private String SATELLITE_LABEL_URL = "http://" + ip + "/gh?x={x}&y={y}&l={z}";
    // vector
    private String VECTOR_LAYER_URL = "http://" + vectorIp + "/data/v3/{z}/{x}/{y}.pbf";

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MapLayerUtil mInstance;

    // 是否进行区域搜索操作
    public static boolean isSearch = false;

    /**
     * Last area-search result; when isSearch is set, addCurrLayer2 redraws it after a style
     * switch, because clearing the map drops its marker.
     */
    public static SearchPoint searchPoint = null;

    // 是否进行长按操作
    public static boolean isLongClickPoint = false;

    /**
     * Long-press point, redrawn by addCurrLayer2 in the same way when isLongClickPoint is set.
     */
    public static SearchPoint longClickPoint = null;

    /**
     * Camera target that every add method jumps to after loading a layer.
     */
    private LatLng defaultPoint = new LatLng(39.9, 116.6);

    private MapLayerUtil() {
        // isInner is read after field initializers have run, so its declared value alone selects
        // the inner or outter hosts and style assets.
        if (isInner){

            ip = innerIp;
            vectorIp = innerVectorIp;

            outdoors_json = "asset://map_styles/inner/outdoors-v9-style_name_en.json";
            terrain_json = "asset://map_styles/inner/terrain_style.json";
            satellite_json = "asset://map_styles/inner/satellite_label_style.json";
            satellite_label_json = "asset://map_styles/inner/satellite_style.json";

        }else {
            ip = extIp;
            vectorIp = extVectorIp;
            outdoors_json = "asset://map_styles/outter/outdoors-v9-style_name_en.json";
            terrain_json = "asset://map_styles/outter/terrain_style.json";
            satellite_json = "asset://map_styles/outter/satellite_label_style.json";
            satellite_label_json = "asset://map_styles/outter/satellite_style.json";
        }

        // raster
        TRAFFIC_URL = "http://" + ip + "/gm?x={x}&y={y}&l={z}";
        TERRAIN_URL = "http://" + ip + "/gt?x={x}&y={y}&l={z}";
        SATELLITE_URL = "http://" + ip + "/gr?x={x}&y={y}&l={z}";
        SATELLITE_LABEL_URL = "http://" + ip + "/gh?x={x}&y={y}&l={z}";
        // vector
        VECTOR_LAYER_URL = "http://" + vectorIp + "/data/v3/{z}/{x}/{y}.pbf";
    }

    /**
     * Creates the instance on the first call, with no locking, and returns the same one
     * afterwards; all host and URL choices are fixed at that moment.
     */
    public static MapLayerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MapLayerUtil();
        }
        return mInstance;
    }



    public boolean isImageLabel = true;


    /**
     * 加载交通图层
     */
    public void addTrafficLayer() {
        // Removes the recorded layer first so the traffic tiles do not stack on the previous base
        // layer; removeCurrLayer finds that layer's source through the id mapping.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        String currLayerId = BasicApplication.getInstance().getCurrLayerId();
        if (mMapboxMap != null) {
            if (!TextUtils.isEmpty(currLayerId)) {
                removeCurrLayer(currLayerId, mMapboxMap);
            }
            MapboomUtils.getInstance().addRasterLayer(mMapboxMap, TRAFFIC_SOURCEID, TRAFFIC_URL, TRAFFIC_LAYERID);
            BasicApplication.getInstance().setCurrLayerId(TRAFFIC_LAYERID);
            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, defaultPoint, 0, 6, 0);
        }
        // Runs even when no map is available, so a refresh is requested in every case.
        MapboomUtils.getInstance().refreshMap();
    }


    /**
     * 加载地形图层
     */
    public void addTerrainLayer() {
        // Unlike addTrafficLayer, nothing is removed first, so the terrain layer is added over
        // whatever base layer is already present.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap != null) {
            MapboomUtils.getInstance().addRasterLayer(mMapboxMap, TERRAIN_SOURCEID, TERRAIN_URL, TERRAIN_LAYERID);
            BasicApplication.getInstance().setCurrLayerId(TERRAIN_LAYERID);
            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, defaultPoint, 0, 6, 0);
        }
        MapboomUtils.getInstance().refreshMap();
    }


    /**
     * 加载卫星图层
     */
    public void addSatelliteLayer() {
        // Same sequence as addTerrainLayer, using the satellite source, URL and layer id.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap != null) {
            MapboomUtils.getInstance().addRasterLayer(mMapboxMap, SATELLITE_SOURCEID, SATELLITE_URL, SATELLITE_LAYERID);
            BasicApplication.getInstance().setCurrLayerId(SATELLITE_LAYERID);
            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, defaultPoint, 0, 6, 0);
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * 加载卫星标注图层
     */
    public void addSatelliteLableLayer() {
        // Same sequence again, for the satellite-label tiles.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap != null) {
            MapboomUtils.getInstance().addRasterLayer(mMapboxMap, SATELLITE_LABEL_SOURCEID, SATELLITE_LABEL_URL, SATELLITE_LABEL_LAYERID);
            BasicApplication.getInstance().setCurrLayerId(SATELLITE_LABEL_LAYERID);
            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, defaultPoint, 0, 6, 0);
        }
        MapboomUtils.getInstance().refreshMap();
    }



    /**
     * 加载指定图层
     */
    public void addCurrLayer(String layer) {
        // For an id that matches none of the four branches, layerUrl and sourceId keep their
        // initial values and are passed to addRasterLayer unchanged; a null id throws at the first
        // equals call.
        String layerUrl = "";
        String sourceId = "";
        if (layer.equals(TRAFFIC_LAYERID)) {
            layerUrl = TRAFFIC_URL;
            sourceId = TRAFFIC_SOURCEID;
        } else if (layer.equals(TERRAIN_LAYERID)) {
            layerUrl = TERRAIN_URL;
            sourceId = TERRAIN_SOURCEID;
        } else if (layer.equals(SATELLITE_LAYERID)) {
            layerUrl = SATELLITE_URL;
            sourceId = SATELLITE_SOURCEID;
        }else if(layer.equals(SATELLITE_LABEL_LAYERID)){
            layerUrl = SATELLITE_LABEL_URL;
            sourceId = SATELLITE_LABEL_SOURCEID;
        }
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        String currLayerId = BasicApplication.getInstance().getCurrLayerId();
        if (mMapboxMap != null) {
            if (!TextUtils.isEmpty(currLayerId)) {
                // Removes by position, not by id: traffic is added under VECTOR_LAYERID while
                // TRAFFIC_LAYERID is recorded. The last layer and source are removed only when that
                // layer carries one of the ids used here. It throws if either list is empty.
                List<Layer> layerList = mMapboxMap.getLayers();
                List<Source> sourceList = mMapboxMap.getSources();

                // 移除最后添加的图层和数据源
                Layer lyr = layerList.get(layerList.size() - 1);
                Source src = sourceList.get(sourceList.size() - 1);
                String lyrId = lyr.getId();
                if (VECTOR_LAYERID.equals(lyrId) || TRAFFIC_LAYERID.equals(lyrId) || TERRAIN_LAYERID.equals(lyrId)
                        || SATELLITE_LAYERID.equals(lyrId) || SATELLITE_LABEL_LAYERID.equals(lyrId)) {
                    mMapboxMap.removeLayer(lyr);
                    mMapboxMap.removeSource(src);
                }
            }
            // Traffic uses the vector tile URL, with VECTOR_LAYERID serving as both the source id
            // and the layer id; the other three use their own raster source and URL.
            if(layer.equals(TRAFFIC_LAYERID)) {
                MapboomUtils.getInstance().addVectorLayer(mMapboxMap, VECTOR_LAYERID, VECTOR_LAYER_URL);
            }else {
                MapboomUtils.getInstance().addRasterLayer(mMapboxMap, sourceId, layerUrl, layer);
            }
            BasicApplication.getInstance().setCurrLayerId(layer);
            // Rotation is allowed only over the vector traffic map; raster views turn it off each
            // time one is loaded.
            if(layer.equals(TRAFFIC_LAYERID)){
                mMapboxMap.getUiSettings().setRotateGesturesEnabled(true);
            }else{
                mMapboxMap.getUiSettings().setRotateGesturesEnabled(false);
            }
            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, defaultPoint, 0, 5, 0);
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * 加载指定图层
     */
    public void addCurrLayer2(String layer) {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        MapView mapView = MapboomUtils.getInstance().getMapView();
        if (mMapboxMap != null && mapView != null) {

            // Drops the map's annotations before the style change; the search marker reference is
            // reset below to match, and markers are then re-shown from the static fields.
            mMapboxMap.clear();
            System.gc();
            // Each known id loads a full style from HttpIpConfig on both the view and the map; an
            // unknown id changes no style but is still recorded as current.
            if(layer.equals(TRAFFIC_LAYERID)) {
                mapView.setStyleUrl(HttpIpConfig.getStyleUrl());
                mMapboxMap.setStyleUrl(HttpIpConfig.getStyleUrl());
            }else if(layer.equals(TERRAIN_LAYERID)) {
                mapView.setStyleUrl(HttpIpConfig.getLayerTerrainPath());
                mMapboxMap.setStyleUrl(HttpIpConfig.getLayerTerrainPath());
            }else if(layer.equals(SATELLITE_LAYERID)) {
                mMapboxMap.setStyleUrl(HttpIpConfig.getSatelliteUrl());
                mapView.setStyleUrl(HttpIpConfig.getSatelliteUrl());
            }else if(layer.equals(SATELLITE_LABEL_LAYERID)) {
                mapView.setStyleUrl(HttpIpConfig.getSatelliteLabelUrl());
                mMapboxMap.setStyleUrl(HttpIpConfig.getSatelliteLabelUrl());
            }
            LogUtils.i(LogUtils.FROM_XQ,"WARN_"+TAG+"_addCurrLayer2",layer);
            BasicApplication.getInstance().setCurrLayerId(layer);

            // Nulled because clear() has already removed the marker, so the old reference is not
            // kept after the switch.
            SearchDimingShowPoint.getInstance().searchMarker = null;
            // The search point and the long-press point are checked independently, so both can
            // reappear after a single switch.
            if(isSearch&&searchPoint!=null){
                SearchDimingShowPoint.getInstance().showPoint(searchPoint.getLat(),searchPoint.getLon(),searchPoint.getAlt(),searchPoint.getContext(),
                        searchPoint.getResID(),searchPoint.getTitle(),searchPoint.getZoom(),searchPoint.isCollItemClick());
            }
            if(isLongClickPoint&&longClickPoint!=null){
                SearchDimingShowPoint.getInstance().showPoint(longClickPoint.getLat(),longClickPoint.getLon(),longClickPoint.getAlt(),longClickPoint.getContext(),
                        longClickPoint.getResID(),longClickPoint.getTitle(),longClickPoint.getZoom(),longClickPoint.isCollItemClick());
            }
        }
        MapboomUtils.getInstance().refreshMap();
    }


    /**
     * 卸载交通图层
     */
    public void removeTrafficLayer() {
        // Removes only the layer by id; its source is left on the map.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        mMapboxMap.removeLayer(TRAFFIC_LAYERID);
    }

    /**
     * 卸载地形图层
     */
    public void removeTerrainLayer() {
        // Same as removeTrafficLayer, for the terrain id.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        mMapboxMap.removeLayer(TERRAIN_LAYERID);
    }

    /**
     * 卸载卫星图层
     */
    public void removeSatelliteLayer() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        mMapboxMap.removeLayer(SATELLITE_LAYERID);
    }

    /**
     * 卸载当前图层
     */
    public void removeCurrLayer(String currLayerId, MapboxMap mMapboxMap) {
        // For an id outside the four known ones, no source id is chosen, and only a layer with
        // that id can be found and removed.
        String sourceId = "";
        if (currLayerId.equals(TRAFFIC_LAYERID)) {
            // addCurrLayer adds traffic as a vector source under VECTOR_LAYERID, with no layer.
            sourceId = mMapboxMap.getSource(VECTOR_LAYERID) != null ? VECTOR_LAYERID : TRAFFIC_SOURCEID;
        } else if (currLayerId.equals(TERRAIN_LAYERID)) {
            sourceId = TERRAIN_SOURCEID;
        } else if (currLayerId.equals(SATELLITE_LAYERID)) {
            sourceId = SATELLITE_SOURCEID;
        }else if (currLayerId.equals(SATELLITE_LABEL_LAYERID)){
            sourceId = SATELLITE_LABEL_SOURCEID;
        }
        // Layer and source are looked up separately and each is removed only if found, so a pair
        // that is already partly removed is still handled.
        Layer l = mMapboxMap.getLayer(currLayerId);
        Source s = mMapboxMap.getSource(sourceId);
        LogUtils.i(LogUtils.FROM_XQ,"WARN_"+TAG+"_removeCurrLayer","removeCurrLayer_layer: "+l);
        LogUtils.i(LogUtils.FROM_XQ,"WARN_"+TAG+"_removeCurrLayer","removeCurrLayer_source: "+s);
        if (l != null) {
            mMapboxMap.removeLayer(l);
        }
        if (s != null) {
            mMapboxMap.removeSource(s);
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * 隐藏当前图层
     */
    public void hideCurrLayer(String currLayerId, MapboxMap mMapboxMap) {
        // Hides rather than removes: the layer stays on the map with visibility none, and its
        // source is untouched.
        String sourceId = "";
        if (currLayerId.equals(TRAFFIC_LAYERID)) {
            sourceId = TRAFFIC_SOURCEID;
        } else if (currLayerId.equals(TERRAIN_LAYERID)) {
            sourceId = TERRAIN_SOURCEID;
        } else if (currLayerId.equals(SATELLITE_LAYERID)) {
            sourceId = SATELLITE_SOURCEID;
        }else if (currLayerId.equals(SATELLITE_LABEL_LAYERID)){
            sourceId = SATELLITE_LABEL_SOURCEID;
        }
        if (!TextUtils.isEmpty(currLayerId)) {
            Layer l = mMapboxMap.getLayer(currLayerId);
            if (l != null) {
                l.setProperties(PropertyFactory.visibility("none"));
            }
            MapboomUtils.getInstance().refreshMap();
        }
    }



    /**
     * True loads the satellite-label style and false the plain satellite style, both through
     * addCurrLayer2 so that markers are restored.
     */
    public void setMapViewImageLayer(boolean isShow) {
        if (isShow) {
            addCurrLayer2(SATELLITE_LABEL_LAYERID);
        } else {
            addCurrLayer2(SATELLITE_LAYERID);
        }
    }

}

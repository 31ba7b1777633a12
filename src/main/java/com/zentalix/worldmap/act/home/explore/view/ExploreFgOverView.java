/*
 * Runs the explore screen on a map shared through MapboomUtils, which it takes over when its view
 * is created. Each time the camera stops, the visible bounds and camera position are stored and,
 * above zoom 4, requestData starts a background thread that fetches publish points and
 * thematic-map records for those bounds. The network callbacks post the results to a Handler,
 * which draws each set as a clustered circle layer for zoom between 4 and 10, or as individual
 * markers for zoom 10 to 19. Each marker carries a "type,index" snippet that the custom info
 * window decodes to pick the bean and set markeType, and the window's click listener reads them to
 * open a detail screen. Location updates and a first-fix signal move the camera, and taps on the
 * circle layers zoom in by 3.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.signal.FirstLocationListener;
import com.zalnefen.signal.SignalManager;
import com.google.gson.JsonElement;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.activity.PublishActivity;
import com.zentalix.worldmap.act.home.explore.activity.PublishInfoPageActivity;
import com.zentalix.worldmap.act.home.explore.bean.PublishBean;
import com.zentalix.worldmap.act.home.explore.bean.PublishInfosBean;
import com.zentalix.worldmap.act.home.explore.bean.ThematicMapsBean;
import com.zentalix.worldmap.act.home.explore.map.AMapLocationManage;
import com.zentalix.worldmap.act.home.explore.map.LocationLayer;
import com.zentalix.worldmap.act.home.explore.map.PublishCircleLayer;
import com.zentalix.worldmap.act.home.explore.map.ThematicMapCircleLayer;
import com.zentalix.worldmap.act.home.explore.net.NetWorkMate;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.net.bean.PublishResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.Contant;
import com.zentalix.worldmap.utils.GlideUtils;
import com.veldavel.app.model.search.SearchModel;
import com.zalvatro.common.POIObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

import timber.log.Timber;

/**
 * 探索界面（正常地图）
 */
public class ExploreFgOverView extends OverView implements AMapLocationManage.LocationChangedListener, MapboxMap.OnStyleLoadedListener {
    /**
     * Map-type values held in currMapType. onClickSwitch toggles between them and loads the
     * matching style URL.
     */
    public static final int VECTORMAP = 35;//矢量图
    public static final int RASTERMAP = 36;//卫星图
    /**
     * Static, so the chosen style is still known to a later instance created on the same shared
     * map.
     */
    public static int currMapType = VECTORMAP;//当前地图样式，默认矢量图

    private Context mContext;
    private List<PublishBean> publishBeans;//发布信息点数据集合
    private PublishBean publishBean;//发布点数据

    private ThematicMapsBean thematicMapsBean;//专题图数据集合
    private ThematicMapsBean.DataBean dataBean;//专题图数据
    private MapboxMap mMapboxMap;
    private MapView mapView;
    private Location mCurrLocation;
    private LocationLayer locationLayer;
    private PublishCircleLayer publishCircleLayer;
    private ThematicMapCircleLayer thematicMapCircleLayer;
    private Handler handler;
    /**
     * Static like the listeners, so the clear methods also remove markers that an earlier instance
     * added to the shared map.
     */
    private static List<Marker> publishInfoMarkers = new ArrayList<>();
    private static List<Marker> thematicMapMarkers = new ArrayList<>();
    /**
     * Written by getInfoWindow from the snippet prefix and read by onClickListener. A snippet with
     * an unknown prefix leaves the previous value in place.
     */
    private int markeType = 0;//标记点类型 默认发布点0，专题图点1
    /**
     * Set after the first location update has moved the camera, so later updates only move the
     * location layer.
     */
    private boolean isJump = false;
    private Boolean isPublishCircleLayerjump = false;
    /**
     * Last position from LocationChanged. The location button jumps to it, and does nothing until
     * one has arrived.
     */
    private POIObject locationPOI;
    //地图地理范围、
    private LatLng northWest;
    /**
     * Both corners are filled by the camera-idle listener. requestData does nothing while either
     * is still null.
     */
    private LatLng southEast;
    //当前摄像头位置
    private CameraPosition cameraPosition;
    /**
     * Static like the marker lists: a new instance on the shared map removes the listeners that an
     * earlier one added.
     */
    private static MapboxMap.OnCameraIdleListener onCameraIdleListener;
    private static MapboxMap.OnMapClickListener onMapClickListener;

    @BindView(R.id.iv_zoom_in)
    ImageView ivZoomIn;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_zoom_out)
    ImageView ivZoomOut;
    @BindView(R.id.iv_zoom)
    ImageView ivZoom;
    @BindView(R.id.tv_address_serach)
    TextView tv_address_serach;
    @BindView(R.id.iv_listen_voice)
    ImageView ivListenVoice;
    @BindView(R.id.rl_explore)
    RelativeLayout rlExplore;


    /**
     * Registers for location updates at construction, before onCreateView and onOverViewCreated
     * have run.
     */
    public ExploreFgOverView(Context context, String name, Bundle arguments) {
        super(context, name, arguments);
        this.mContext = context;
        initLocation();//定位
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.ov_explore_fg, parent);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onOverViewCreated(Bundle savedInstanceState) {
        super.onOverViewCreated(savedInstanceState);
        initHandler();
        initMapBox();
        initSignal();
    }

    private void initMapBox() {
        //当前显示地图
        mapView = MapboomUtils.getInstance().getMapView();
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        // The snippet has the form "type,index". For example, "publish,3" sets markeType to 0 and
        // picks publishBeans.get(3) when 3 is below the list size. If the index is out of range,
        // publishBean keeps whatever it held from an earlier window.
        mMapboxMap.setInfoWindowAdapter(new MapboxMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                String snippet = marker.getSnippet();
                if (snippet == null || snippet.length() < 0) {
                    return null;
                } else {
                    String[] split = snippet.split(",");
                    String index = split[1];
                    // No window is shown unless ExploreUtils.isNonnegInt accepts the index part,
                    // which keeps parseInt below from receiving non-numeric text.
                    if (!ExploreUtils.isNonnegInt(index)) {
                        return null;
                    }
                    if (split[0].equals("publish")) {//发布点
                        markeType = 0;
                    } else if (split[0].equals("thematicMap")) {//专题图
                        markeType = 1;
                    }

                    if (markeType == 0 && publishBeans != null) {
                        if (Integer.parseInt(index) < publishBeans.size()) {
                            publishBean = publishBeans.get(Integer.parseInt(index));
                        }
                    } else if (markeType == 1 && thematicMapsBean != null) {
                        List<ThematicMapsBean.DataBean> datas = thematicMapsBean.getData();
                        if (Integer.parseInt(index) < datas.size()) {
                            dataBean = datas.get(Integer.parseInt(index));
                        }
                    }
                    // A fresh view is inflated for each window. Both the image and the text share
                    // onClickListener, which acts on the markeType and bean chosen just above.
                    View view = View.inflate(getContext(), R.layout.view_publish_point, null);
                    ImageView ivPoint = view.findViewById(R.id.iv_publish_point);
                    TextView tvDescribe = view.findViewById(R.id.tv_describe);
                    ivPoint.setOnClickListener(onClickListener);
                    tvDescribe.setOnClickListener(onClickListener);
                    // A publish point with an image path shows that image, clipped to a circle.
                    // Without one, it shows the description text instead.
                    if (markeType == 0 && publishBean != null) {
                        String images = publishBean.getImages();
                        if (images != null && images.length() > 0) {
                            ivPoint.setVisibility(View.VISIBLE);
                            tvDescribe.setVisibility(View.GONE);
                            GlideUtils.loadCircularImage(mContext, "http://portal.example" + images, ivPoint, 12);
                        } else {
                            tvDescribe.setVisibility(View.VISIBLE);
                            ivPoint.setVisibility(View.GONE);
                            tvDescribe.setText(publishBean.getDescribe());
                        }
                    } else if (markeType == 1 && dataBean != null) {
                        ThematicMapsBean.DataBean.RecordBean record = dataBean.getRecord();
                        // The thematic image is loaded with the request headers from
                        // NetWorkManager.getHeader, and is always shown in place of text.
                        GlideUtils.loadNetImage(mContext, "http://files.example/proxy_gcms/file" + record.getPicture(), ivPoint, NetWorkManager.getHeader(),12);
                        ivPoint.setVisibility(View.VISIBLE);
                        tvDescribe.setVisibility(View.GONE);
                    }
                    return view;
                }
            }
        });//自定义InfoWindow
        locationLayer = new LocationLayer(mContext, mMapboxMap);//显示定位图层

        // Removes the listeners that any earlier instance stored in the static fields before this
        // instance adds its own. This keeps only one pair active on the shared map.
        mMapboxMap.removeOnCameraIdleListener(onCameraIdleListener);
        mMapboxMap.removeOnMapClickListener(onMapClickListener);
        mMapboxMap.addOnCameraIdleListener(onCameraIdleListener = new MapboxMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Records the current visible corners, so that requestData queries exactly the
                // area on screen when the camera stops.
                VisibleRegion visibleRegion = mMapboxMap.getProjection().getVisibleRegion();
                LatLngBounds latLngBounds = visibleRegion.latLngBounds;
                northWest = latLngBounds.getNorthWest();
                southEast = latLngBounds.getSouthEast();
                cameraPosition = mMapboxMap.getCameraPosition();

                // At zoom 4 or below no data is requested, so whatever the last response drew
                // stays as it is. For example, zoom 3.5 skips the request and zoom 5 makes it.
                if (cameraPosition.zoom > 4) {
                    //获取发布信息和专题图数据
                    requestData();
                }

                //显示当前Zoom值
                switchZoomLevelImage();
            }
        });

        mMapboxMap.addOnMapClickListener(onMapClickListener = new MapboxMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                //当前级别
                double zoom = mMapboxMap.getCameraPosition().zoom;
                // A tap on any cluster or single-point layer zooms in by 3, centred on the tapped
                // point. For example, zoom 12 goes to 15, while zoom 17 would give 20, which is
                // above 19, so the tap is ignored.
                double targetZoom = zoom;
                if (publishCircleLayer != null) {

                    if (queryFeatureClick(point, PublishCircleLayer.PUBLISH_CIRCLE_LAYER)) {
                        targetZoom += 3;
                        if (targetZoom > 19.0) {
                            return;
                        }
                        MapboomUtils.getInstance().jumpToCamera(mMapboxMap, point, 0.0, targetZoom, 0.0);
                    } else if (queryFeatureClick(point, PublishCircleLayer.PUBLISH_COUNT_ONE_LAYER)) {  //只有一个发布点
                        targetZoom += 3;
                        if (targetZoom > 19.0) {
                            return;
                        }
                        MapboomUtils.getInstance().jumpToCamera(mMapboxMap, point, 0.0, targetZoom, 0.0);
                    } else if (thematicMapCircleLayer != null) {//专题图
                        if (queryFeatureClick(point, ThematicMapCircleLayer.THEMATICMAP_CIRCLES_LAYER)) {
                            targetZoom += 3;
                            if (targetZoom > 19.0) {
                                return;
                            }
                            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, point, 0.0, targetZoom, 0.0);
                        } else if (queryFeatureClick(point, ThematicMapCircleLayer.THEMATICMAP_COUNT_ONE_LAYER)) {  //只有一个专题图点
                            targetZoom += 3;
                            if (targetZoom > 19.0) {
                                return;
                            }
                            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, point, 0.0, targetZoom, 0.0);
                        }
                    }
                }
            }
        });
    }

    private void initHandler() {
        // The Handler is bound to the looper of the thread that creates it, here the one running
        // onOverViewCreated. Results posted from network callbacks are therefore drawn on that
        // thread.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://发布点
                        publishBeans = (List<PublishBean>) msg.obj;
                        if (publishBeans == null) {
                            return;
                        }
                        // Uses the camera position stored at the last idle event. For example,
                        // zoom 7.3 replaces the markers with the cluster layer, and zoom 12
                        // empties the clusters and draws markers. A zoom above 19 matches neither
                        // branch.
                        if (4 < cameraPosition.zoom && cameraPosition.zoom < 10) {//大于4小于10的都绘制
                            //更新地图显示
                            clearPublishInfoMarkers();
                            if (publishCircleLayer == null) {
                                // The circle layer is built once from the first list. Later
                                // results only replace its source data.
                                publishCircleLayer = new PublishCircleLayer(mContext, mMapboxMap, publishBeans);
                            } else {
                                publishCircleLayer.updateSource(publishBeans);
                            }
                        } else if (10 <= cameraPosition.zoom && cameraPosition.zoom <= 19) {//10到19之间的绘制

                            if (publishCircleLayer != null) {
                                // Passing an empty list clears the clusters but keeps the layer,
                                // so the markers are the only thing drawn at this zoom.
                                publishCircleLayer.updateSource(new ArrayList<PublishBean>());
                            }

                            addPublishInfoMarkers(publishBeans);
                        }
                        break;
                    case 1://专题图
                        // Same zoom split as the publish case, but for thematic-map records and
                        // their own circle layer and marker list.
                        thematicMapsBean = (ThematicMapsBean) msg.obj;
                        if (thematicMapsBean == null) {
                            return;
                        }
                        if (4 < cameraPosition.zoom && cameraPosition.zoom < 10) {//大于4小于10的都绘制
                            //更新地图显示
                            clearthematicMapMarkers();
                            if (thematicMapCircleLayer == null) {
                                thematicMapCircleLayer = new ThematicMapCircleLayer(mContext, mMapboxMap, thematicMapsBean);
                            } else {
                                thematicMapCircleLayer.updateSource(thematicMapsBean);
                            }
                        } else if (10 <= cameraPosition.zoom && cameraPosition.zoom <= 19) {//10到19之间的绘制

                            if (thematicMapCircleLayer != null) {
                                thematicMapCircleLayer.updateSource(new ArrayList<>());
                            }

                            addThematicMapMarkers(thematicMapsBean);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 添加专题图点
     */
    private void addThematicMapMarkers(ThematicMapsBean thematicMapsBean) {
        // With null or empty data it returns before clearing, so the thematic markers from an
        // earlier response remain on the map.
        List<ThematicMapsBean.DataBean> dataBeans = thematicMapsBean.getData();
        if (dataBeans == null || dataBeans.size() <= 0) {
            return;
        }
        Timber.e("RecordBeans:" + dataBeans.size());
        clearthematicMapMarkers();
        // One icon is built per call and shared by every marker in the loop.
        IconFactory iconFactory = IconFactory.getInstance(mContext);
        Icon icon = iconFactory.fromResource(R.drawable.thematicmap_maekr_view);
        for (int i = 0; i < dataBeans.size(); i++) {
            ThematicMapsBean.DataBean.RecordBean recordBean = dataBeans.get(i).getRecord();
            double lat = recordBean.getLat();
            double lon = recordBean.getLon();
            // A record outside ±85 latitude or ±180 longitude is skipped, so no marker is
            // added for it.
            if (lat > 85 || lat < -85 || lon > 180 || lon < -180) {
                continue;
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setPosition(new LatLng(lat, lon));
            // The snippet "thematicMap,i" is the position in getData(), which getInfoWindow uses
            // to pick dataBean. Because records may be skipped, index i still matches the
            // position in the full list.
            markerOptions.setSnippet("thematicMap" + "," + i);
            markerOptions.setIcon(icon);
            thematicMapMarkers.add(mMapboxMap.addMarker(markerOptions));
        }
    }

    /**
     * 定位
     */
    private void initLocation() {
        // The manager is initialised before this instance registers as its listener.
        // onActivityResult registers it again after the publish screen returns.
        AMapLocationManage.getInstance().init(mContext);
        AMapLocationManage.getInstance().setLocationChangedListener(this);
    }

    /**
     * 初始化感知
     */
    private void initSignal() {
        // On the first fix, the location is kept for onClickPublish and the camera moves there at
        // zoom 11.
        SignalManager.getInstance().setFirstLocationListener(new FirstLocationListener() {

            @Override
            public void firstLocation(Location location) {
                mCurrLocation = location;
                showMyLocation(location);
            }
        });
    }

    /**
     * 添加发布点(Marker)
     */
    private void addPublishInfoMarkers(List<PublishBean> publishBeans) {
        // Unlike the thematic markers, no coordinate range is checked. Each marker's snippet
        // "publish,i" ties it to index i of the list stored in publishBeans.
        if (publishBeans == null) {
            return;
        }
        Timber.e("发布点个数：" + publishBeans.size());

        clearPublishInfoMarkers();

        IconFactory iconFactory = IconFactory.getInstance(mContext);
        Icon icon = iconFactory.fromResource(R.drawable.publish_marker_view);
        for (int i = 0; i < publishBeans.size(); i++) {
            PublishBean publishInfoBean = publishBeans.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setPosition(new LatLng(publishInfoBean.getLat(), publishInfoBean.getLon()));
            markerOptions.setSnippet("publish" + "," + i);
            markerOptions.setIcon(icon);
            publishInfoMarkers.add(mMapboxMap.addMarker(markerOptions));
        }
        Timber.e("Marker点个数：" + mMapboxMap.getMarkers().size());
    }

    /**
     * 清空发布点
     */
    private void clearPublishInfoMarkers() {
        // Removes only the markers that these two methods track, so other markers on the map are
        // left in place.
        for (Marker marker : publishInfoMarkers) {
            mMapboxMap.removeMarker(marker);
        }
        publishInfoMarkers.clear();
    }

    /**
     * 清空专题图
     */
    private void clearthematicMapMarkers() {
        for (Marker marker : thematicMapMarkers) {
            mMapboxMap.removeMarker(marker);
        }
        thematicMapMarkers.clear();
    }

    /**
     * 请求发布信息
     */
    private void requestPublishInfo(double coorLamin, double coorLamax, double coorLomax, double coorLomin) {
        // A response counts as successful only with code 200. removeMessages(0) drops a publish
        // result that is still queued, so an older list is not drawn after this newer one.
        Observable<PublishInfosBean> publishInfosObservable = NetWorkMate.getInstance().createRetrofitService("").getPublishInfos(coorLamin, coorLamax, coorLomax, coorLomin);
        NetWorkManager.getInstance().requestNetWork(publishInfosObservable, new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("请求发布数据失败:" + e.toString());
            }

            @Override
            public void onNext(Object o) {
                PublishInfosBean publishInfosBean = (PublishInfosBean) o;
                if (publishInfosBean != null) {
                    int code = publishInfosBean.getCode();
                    if (code == 200) {
                        List<PublishBean> publishBeans = publishInfosBean.getContent();
                        handler.removeMessages(0);
                        Message message = new Message();
                        message.what = 0;
                        message.obj = publishBeans;
                        handler.sendMessage(message);
                    }
                    // This log runs for any non-null response, whatever its code.
                    Timber.e("请求发布数据成功:" + publishInfosBean.toString());
                    Timber.e("========================================发布数据=========================================");
                }

            }
        });
    }

    /**
     * 请求专题图信息
     */
    private void requestThematicMaps(double coorLamin, double coorLamax, double coorLomax, double coorLomin) {
        // The record type depends on the app language. "en" selects platform_data2, while "zh" or
        // any other language, such as "fr", keeps platform_data1.
        String language = ExploreUtils.getAppLanguage(mContext);
        String type = "platform_data1";
        if (!language.equals("zh")) {
            if (language.equals("en")) {
                type = "platform_data2";
            }
        }

        Observable<ThematicMapsBean> thematicMapsBeanObservable = NetWorkMate.getInstance().createRetrofitService("http://catalog.example/").getThematicMaps(type, coorLamin, coorLamax, coorLomax, coorLomin);
        // This request goes through NetWorkMate.requestNetWork, unlike the publish request.
        // Success is signalled here by code 0, and queued results are not removed before posting.
        NetWorkMate.getInstance().requestNetWork(thematicMapsBeanObservable, new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.e("请求专题图数据错误：" + e.toString());
            }

            @Override
            public void onNext(Object o) {
                ThematicMapsBean thematicMapsBeans = (ThematicMapsBean) o;
                if (thematicMapsBeans != null) {
                    int code = thematicMapsBeans.getCode();
                    if (code == 0) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = thematicMapsBeans;
                        handler.sendMessage(message);
                        Timber.e("请求专题图数据成功：" + thematicMapsBeans.toString());
                        Timber.e("========================专题图数据=======================================");
                    } else {
                        Timber.e("请求专题图数据失败：code:" + code);
                    }
                }
            }
        });
    }

    /**
     * 显示当前位置
     */
    private void showMyLocation(Location location) {
        // Nothing happens without a location or before initMapBox has obtained the map and its
        // view.
        if (location != null) {
            if (null != mapView && null != mMapboxMap) {
                MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(location.getLatitude(), location.getLongitude()), 0, 11, 0);
                mapView.postInvalidate();
            }
        }

    }

    /**
     * 点击搜索--打开搜索Model界面
     */
    @OnClick(R.id.cl_diming_serach)
    public void onClickDimingSearch() {
        SearchModel.openSearchModel(mMapViewProvider, mContext);
    }

    /**
     * 点击我要发布
     */
    @OnClick(R.id.cl_publish)
    public void onClickPublish() {
        // The position and zoom are passed only when both the map and a first fix exist. The zoom
        // is truncated, so 13.8 becomes 13. The result returns through onActivityResult with the
        // same request code, which needs mContext to be an Activity.
        Intent intent = new Intent(mContext, PublishActivity.class);
        if (mMapboxMap != null) {
            if (mCurrLocation != null) {
                CameraPosition cameraPosition = mMapboxMap.getCameraPosition();
                int srcLevel = (int) cameraPosition.zoom;
                intent.putExtra("lat", mCurrLocation.getLatitude());
                intent.putExtra("lon", mCurrLocation.getLongitude());
                intent.putExtra("zoom", srcLevel);
            }
        }

        ((Activity) mContext).startActivityForResult(intent, Contant.PUBLISHACTIVITY_REQUESTCODE);
    }


    /**
     * 刷新数据
     */
    @OnClick(R.id.cl_refresh_data)
    public void onClickRefresh() {
        // The toast shows even when requestData has no bounds yet and so sends no request.
        requestData();
        Toast.makeText(mContext, mContext.getResources().getString(R.string.tos_refresh_data), Toast.LENGTH_SHORT).show();
    }

    public void requestData() {
        // Each call starts a new thread that only sends the two requests. Their results come back
        // through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (southEast != null && northWest != null) {
                    // The arguments go in the order SE latitude, NW latitude, SE longitude, NW
                    // longitude, which the service takes as minLat, maxLat, maxLon, minLon.
                    requestPublishInfo(southEast.getLatitude(), northWest.getLatitude(), southEast.getLongitude(), northWest.getLongitude());
                    requestThematicMaps(southEast.getLatitude(), northWest.getLatitude(), southEast.getLongitude(), northWest.getLongitude());
                }
            }
        }).start();
    }

    /**
     * 切换样式
     */
    @OnClick(R.id.cl_switch)
    public void onClickSwitch() {
        // This instance is passed as the style listener, so onStyleLoaded runs after the new style
        // has loaded and redraws the data.
        if (mMapboxMap != null) {
            if (currMapType == VECTORMAP) {
                mMapboxMap.setStyleUrl(HttpIpConfig.getSatelliteUrl(), this);
                currMapType = RASTERMAP;
            } else {
                mMapboxMap.setStyleUrl(HttpIpConfig.getStyleUrl(), this);
                currMapType = VECTORMAP;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Contant.PUBLISHACTIVITY_REQUESTCODE) {
            // The listener is registered again whatever the result code. The camera jumps to the
            // new post only for PUBLISHACTIVITY_RESULTCODE.
            AMapLocationManage.getInstance().setLocationChangedListener(this);

            if (resultCode == Contant.PUBLISHACTIVITY_RESULTCODE) {//跳转定位到刚发布地理位置
                // The new post's position is read from the serialized result and shown at zoom 14.
                PublishResult publishActivityResult = (PublishResult) data.getSerializableExtra("publishActivityResult");
                if (publishActivityResult != null) {
                    PublishResult.ContentBean content = publishActivityResult.getContent();
                    MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(content.getLat(), content.getLon()), 0, 14, 0);
                }
            }
        }
    }

    /**
     * 定位获取当前位置并绘制
     */
    @Override
    public void LocationChanged(POIObject location) {
        // After a style change locationLayer is null, so the next update builds a new layer on the
        // new style at the reported position.
        locationPOI = location;
        if (locationLayer == null) {//定位
            locationLayer = new LocationLayer(mContext, mMapboxMap, location.lat, location.lon);
        } else {
            if (location != null) {
                locationLayer.updataLcation(location.lat, location.lon);
            }
        }

        //定位并跳转地图地理位置
        if (!isJump && mMapboxMap != null) {
            if (location != null) {
                MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(location.getLat(), location.getLon()), 0, 14, 0);
                isJump = true;
            }

        }
    }

    @OnClick({R.id.iv_zoom_in, R.id.iv_zoom_out, R.id.tv_address_serach, R.id.iv_listen_voice, R.id.iv_location})
    public void onViewClicked(View view) {
        // The zoom buttons step the camera by one level with animation. The search and voice
        // entries open the same address search popup, the second with voice turned on.
        switch (view.getId()) {
            case R.id.iv_zoom_in:
                if (mMapboxMap != null) {
                    mMapboxMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
                break;
            case R.id.iv_zoom_out:
                if (mMapboxMap != null) {
                    mMapboxMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
                break;
            case R.id.tv_address_serach:
                PopHandler.getInstance().showAddressSearchPop(mContext, rlExplore);
                break;
            case R.id.iv_listen_voice:
                PopHandler.getInstance().showAddressSearchPop(mContext, rlExplore, true);
                break;
            case R.id.iv_location:
                if (locationPOI != null) {
                    MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(locationPOI.getLat(), locationPOI.getLon()), 0, 14, 0);
                }


                break;
        }
    }

    /**
     * 切换地图
     */
    @Override
    public void onStyleLoaded(String styleUrl) {
        Timber.e("地图样式切换:" + styleUrl);
        // Clears the layer reference so that LocationChanged rebuilds the location layer on the
        // new style. requestData then refetches data for the current bounds.
        locationLayer = null;
        requestData();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Detaches this instance's listeners from the shared map. The static fields still refer to
        // them until a later initMapBox replaces them.
        if (mMapboxMap != null) {
            mMapboxMap.removeOnCameraIdleListener(onCameraIdleListener);
            mMapboxMap.removeOnMapClickListener(onMapClickListener);
        }
        AMapLocationManage.getInstance().onDestroy();
    }

    /**
     * 水平变化图片
     */
    private void switchZoomLevelImage() {

        // Picks the badge at index zoom minus 1, clamped at 0. For example, zoom 12.4 gives index
        // 11 and zoom 0.7 gives 0. The image then shrinks from twice to half its size around its
        // centre over one second.
        ivZoom.setImageResource(Contant.ZOOM_LEVEL_RESOURCE_IDS[Math.max((int) mMapboxMap.getCameraPosition().zoom - 1, 0)]);//图片
        ScaleAnimation scaleAnimation = new ScaleAnimation(2, 0.5f, 2, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillBefore(true);
        ivZoom.startAnimation(scaleAnimation);
    }

    /**
     * 点击发布信息或者专题图，跳转到详情界面
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the publish detail screen with the post id as a string, or the theme screen
            // with the record's gcms id, depending on the last info window shown.
            if (markeType == 0 && publishBean != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("publishcontent", publishBean);
                Intent intent = new Intent(mContext, PublishInfoPageActivity.class);
                intent.putExtra("publishID", String.valueOf(publishBean.getId()));
                mContext.startActivity(intent);
            } else if (markeType == 1 && dataBean != null) {
                Intent intent = new Intent(mContext, ThemeMapActivity.class);
                intent.putExtra("pass_data_bean_or_thirdid", String.valueOf(dataBean.getRecord().getGcms_id()));
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * 判断某坐标是否命中此图层 又点击项，并输出
     */
    private boolean queryFeatureClick(LatLng point, String layerId) {
        // Converts the map point to a screen pixel and asks for features rendered there on the
        // given layer. It returns true only when the first feature has properties, which are
        // logged one per entry.
        final PointF pixel = mMapboxMap.getProjection().toScreenLocation(point);
        List<Feature> features = mMapboxMap.queryRenderedFeatures(pixel, layerId);
        if (!features.isEmpty()) {
            Feature selectedFeature = features.get(0);
            if (selectedFeature.properties() != null) {
                for (Map.Entry<String, JsonElement> entry : selectedFeature.properties().entrySet()) {
                    Timber.e(String.format("--------------->>> %s = %s", entry.getKey(), entry.getValue()));
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}

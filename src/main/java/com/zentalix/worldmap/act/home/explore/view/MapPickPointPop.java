/*
 * Shows a full-screen popup with a map for choosing a place. Each time the map camera stops
 * moving, the point under the camera target is reverse-geocoded through AMap's GeocodeSearch. The
 * returned township, and the province, city and district joined together, are displayed and stored
 * in a POIObject. Confirming hands that POIObject to the MapPickPointListener given at
 * construction and closes the popup, while the back button only closes it. Closing also destroys
 * the map view.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.zalnefen.app.custom.MapboomUtils;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.listener.MapPickPointListener;
import com.zalvatro.common.POIObject;

import timber.log.Timber;

public class MapPickPointPop extends PopupWindow implements OnMapReadyCallback, MapboxMap.OnCameraIdleListener, GeocodeSearch.OnGeocodeSearchListener{

    private final Context context;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.navi_back)
    ImageButton naviBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.centre_reference_view)
    View centreReferenceView;
    @BindView(R.id.centr_view)
    ImageView centrView;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tv_area_name)
    TextView tvAreaName;
    @BindView(R.id.ll_evabe_area_showbar)
    LinearLayout llEvabeAreaShowbar;
    @BindView(R.id.ib_confirm)
    Button ibConfirm;
    /**
     * Created in initGeocodeSearch, then registered with this popup as its result listener in
     * initListener.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the picked point: coordinates are written on each camera stop, and names are written
     * when the reverse-geocode reply arrives.
     */
    private POIObject poiObject;
    /**
     * Null until onMapReady; onCameraIdle is registered only there, so this is set whenever
     * onCameraIdle runs.
     */
    private MapboxMap mapboxMap;
    private final MapPickPointListener mapPickPointListener;

    public MapPickPointPop(Context context, MapPickPointListener mapPickPointListener) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
        this.context = context;
        this.mapPickPointListener = mapPickPointListener;
        // The order matters: initMapView reads the mapview that initView binds, and initListener
        // registers on the geocoder that initGeocodeSearch creates.
        initView();
        initGeocodeSearch();
        initListener();
        initMapView();
        poiObject = new POIObject();
    }

    private void initGeocodeSearch() {
        geocoderSearch = new GeocodeSearch(context);
    }

    private void initListener() {
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    private void initMapView() {
        // Copies the style URL from the map held by MapboomUtils so the picker shows the same
        // style; that shared map must already exist when the popup is built.
        MapboxMap instance = MapboomUtils.getInstance().getmMapboxMap();
        mapview.setStyleUrl(instance.getStyleUrl());
        // The map view is started with no saved state and then asked for its map, which later
        // arrives in onMapReady.
        mapview.onCreate(null);
        mapview.getMapAsync(this);
    }


    public void initView(){

        // Inflated without a parent, so the popup's size is set explicitly below instead of taken
        // from the layout root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_pick_point, null);
        //设置 宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);

        // Fills the @BindView fields from rootView and attaches onViewClicked to navi_back and
        // ib_confirm.
        ButterKnife.bind(this,rootView);
    }

    @OnClick({R.id.navi_back, R.id.ib_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navi_back:
                dismiss();
                break;
            case R.id.ib_confirm:
                // With no listener, confirming just closes the popup.
                if (mapPickPointListener!=null){
                    mapPickPointListener.pickPoint(poiObject);
                }
                dismiss();
                break;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Each showing builds a new popup, so its map view is released with it.
        mapview.onDestroy();
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        mapboxMap.addOnCameraIdleListener(this);

    }

    @Override
    public void onCameraIdle() {
        // The camera target is the centre the map settled on after a pan or zoom.
        CameraPosition cameraPosition = mapboxMap.getCameraPosition();
        LatLng latLng = cameraPosition.target;
        LatLonPoint latLonPoint = new LatLonPoint(latLng.getLatitude(), latLng.getLongitude());


        // 200 is the query radius and "autonavi" the coordinate type passed to AMap; the reply
        // arrives later in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery( latLonPoint , 200,"autonavi");
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        // Coordinates are stored at once, but names only arrive with the reply, so until then
        // poiObject pairs the new position with the previous names.
        poiObject.setLat(latLonPoint.getLatitude());
        poiObject.setLon(latLonPoint.getLongitude());
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result is only logged, and the shown text and poiObject stay unchanged.
        if (regeocodeResult != null) {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();

            // Logs every address part at error level; this does not affect what is shown or
            // stored.
            Timber.e("RegeocodeResult:" + regeocodeAddress.getFormatAddress() + "----" + regeocodeAddress
                    .getCountry() + "----" + regeocodeAddress.getProvince() + "----" + regeocodeAddress
                    .getCity() + "----" + regeocodeAddress.getDistrict() + "----" + regeocodeAddress
                    .getTownship() + "----" + regeocodeAddress.getNeighborhood() + "----" +
                    regeocodeAddress.getCrossroads() + "----" + regeocodeAddress.getTowncode() + "----" +
                    regeocodeAddress.getAdCode() + "----" + regeocodeAddress.getCityCode() + "----" + regeocodeAddress.getBuilding() + "----" +
                    regeocodeAddress.getBuilding()
            );

            // Street number details are only logged.
            StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
            if(streetNumber != null){
                String number = streetNumber.getNumber();
                float distance = streetNumber.getDistance();
                String direction = streetNumber.getDirection();
                String street = streetNumber.getStreet();
                LatLonPoint latLonPoint = streetNumber.getLatLonPoint();

                Timber.e(number+"---"+ distance+"---"+ direction+"---"+street);
                if(latLonPoint != null){
                    Timber.e("latLonPoint:"+latLonPoint.toString());
                }
            }

            String adress = regeocodeAddress.getTownship();
            // The parts are joined without separators: province "A", city "B" and district "C"
            // give "ABC". A null part appears as the text null.
            String area = regeocodeAddress.getProvince()+regeocodeAddress.getCity()+regeocodeAddress.getDistrict();
            tvAddressName.setText(adress);
            tvAreaName.setText(area);

            poiObject.setCn(adress);
            poiObject.setRegion(area);
        } else {
            Timber.e("regeocodeResult is null");
        }
    }

    /**
     * This class sends only reverse queries, so a forward geocode result is just logged.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (geocodeResult != null) {

            Timber.e("geocodeResult:"+ geocodeResult.getGeocodeQuery().getLocationName());
        } else {
            Timber.e("geocodeResult is null");
        }
    }



}

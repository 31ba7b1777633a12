/*
 * Shows one place-name search result as an overlay page on the map. The header and body show its
 * name, coordinates and display name, and the shared Mapbox map gets a marker plus a filled
 * polygon when there are enough outline points. setPOIInfo must come after onCreateView, because
 * it writes to the text views and draws on the map obtained there. The drawings stay on the map
 * until remodeDesign runs on close or onDestory. The assign tool is hidden while the page is
 * resumed and shown again when the page is destroyed or left through the go-home button.
 */
package com.garnetro;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.veldavel.app.model.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PoI 详情页面
 * 地图展示
 * 节点详情
 */
public class OsmPointShowOnMapUpperlayer extends OverView {
    private LinearLayout mTitleView;
    private TextView mPOIName;
    private TextView mPOIInfo1, tv_search_point_display_name, tv_search_point_latlng;
    private ImageView mBackBtn;
    private String mSearchName = "";
    private MapboxMap mapboxMap;
    private ArrayList<OsmResultBean> mPoints;
    private int mIndex;
    private Marker currMarker;
    private PolygonOptions currPolygon;
    private LatLng currLatlng;

    public OsmPointShowOnMapUpperlayer(Context context, String fromTag, Bundle data) {
        super(context, fromTag, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        View view = inflater.inflate(R.layout.osm_search_show_map_layout, parent);

        mTitleView = view.findViewById(R.id.ll_search_show_map_title);
        mPOIName = view.findViewById(R.id.tv_search_show_map_poiname);
        // The title name and the go-back button both close the page and remove its drawings. The
        // go-home button instead shows the assign tool and pops without calling remodeDesign here.
        mPOIName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        view.findViewById(R.id.btn_search_show_map_goback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        mBackBtn = view.findViewById(R.id.btn_search_show_map_go_home);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OverViewCommunicateUtil.showAssignTool();
                OverViewManager.getIntance().pop();

            }
        });
        mPOIInfo1 = findViewById(R.id.tv_search_show_map_poiinfor1);
        tv_search_point_latlng = findViewById(R.id.tv_search_point_latlng);
        tv_search_point_display_name = findViewById(R.id.tv_search_point_display_name);
        // The map comes from the MapboomUtils singleton, and drawDesign and remodeDesign both work
        // on this reference.
        mapboxMap = MapboomUtils.getInstance().getmMapboxMap();

        return view;
    }

    /**
     * A null or empty list pops the page and shows an invalid-data toast. Otherwise index must lie
     * within the list, and the point at that index fills the texts and is drawn.
     */
    public void setPOIInfo(String searchName, ArrayList<OsmResultBean> points, int index) {
        mSearchName = searchName;
        if (points == null || points.size() == 0) {
            OverViewManager.getIntance().pop();
            Toast.makeText(getContext(), R.string.invalid_data_again, Toast.LENGTH_SHORT).show();
        } else {
            mPoints = points;
            mIndex = index;
            OsmResultBean bean = points.get(index);
            mPOIName.setText(bean.getNamedetails().getName());
            mPOIInfo1.setText(bean.getNamedetails().getName());
            // The coordinate line puts longitude first and then latitude, separated by two spaces.
            tv_search_point_latlng.setText(getContext().getString(R.string.coordinate) + bean.getLon() + "  " + bean.getLat());
            tv_search_point_display_name.setText(bean.getDisplay_name());
            measureAndLayout();
            drawDesign(bean);
        }
    }

    public void drawDesign(OsmResultBean bean) {
        // The marker goes at the parsed latitude and longitude, and the camera is moved to the
        // same point at the end.
        currLatlng = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLon()));
        currMarker = MapboomUtils.getInstance().addMarker(mapboxMap, currLatlng, bean.getNamedetails().getName(),
                BasicApplication.getInstance().getApplicationContext(),
                R.mipmap.szdq_search_point_onmap);

        //绘制面
        List<List<Double>> polygonpoints = bean.getPolygonpoints();
        // A polygon is drawn only when there are more than three outline points. Each point is
        // stored as [longitude, latitude], so [116.4, 39.9] becomes LatLng(39.9, 116.4).
        if (polygonpoints != null && polygonpoints.size() > 3) {
            List<LatLng> latlngs = new ArrayList<>();
            for (List<Double> point : polygonpoints) {
                latlngs.add(new LatLng(point.get(1), point.get(0)));
            }
            currPolygon = MapboomUtils.getInstance().
                    addPolygon(mapboxMap, latlngs, BasicApplication.getInstance().getApplication()
                                    .getResources().getColor(R.color.weather_bg),
                            BasicApplication.getInstance().getApplication().getResources()
                                    .getColor(R.color.ssoblue), 0.3f);
        }

        MapboomUtils.getInstance().jumpToCamera(mapboxMap, currLatlng, 0.0, 16.0, 0.0);

    }

    /**
     * 移除设计
     */
    public void remodeDesign() {
        // Removes only what drawDesign added, and nothing at all if the map was never obtained.
        if (mapboxMap != null) {
            if (currMarker != null) {
                mapboxMap.removeMarker(currMarker);
            }
            if (currPolygon != null) {
                mapboxMap.removePolygon(currPolygon.getPolygon());
            }
        }
    }

    @Override
    public View setTitleView() {
        return mTitleView;
    }

    @Override
    public View setBottomView() {
        return mBottomView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press closes the page, which removes its drawings, and is consumed. Other keys go
        // to OverView.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OverViewCommunicateUtil.hideAssignTool();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        OverViewCommunicateUtil.showAssignTool();
        remodeDesign();
    }

    /**
     * Pops the overlay first, then hides the assign tool and clears this page's marker and polygon
     * from the map.
     */
    private void close() {
        OverViewManager.getIntance().pop();
        OverViewCommunicateUtil.hideAssignTool();
        remodeDesign();
    }

    @Override
    public Bundle setCreateCallbackData() {
        return null;
    }
}

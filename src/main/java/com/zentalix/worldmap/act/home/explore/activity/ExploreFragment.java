/*
 * Embeds a single shared Mapbox map view into this fragment's layout, configures the map once it
 * reports ready, and then pushes an overlay panel into a second container above it. onAttach keeps
 * the context and creates the SignalManager, onCreateView binds the views, and onViewCreated moves
 * the map view into its container. The asynchronous ready callback then publishes a
 * MapViewProvider to BasicApplication and OverViewManager. The resume, pause and destroy callbacks
 * drive the SignalManager, and activity results are passed on only when the explore overlay is the
 * top layer.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.map.MappingSingleton;
import com.zalnefen.signal.SignalManager;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.bean.ExploreViewModel;
import com.zentalix.worldmap.act.home.explore.view.ExploreFgOverView;
import com.zentalix.worldmap.utils.StatusBarUtil;

import timber.log.Timber;

/**
 * 包名：com.zentalix.worldmap.act.home.explore.activity
 */
public class ExploreFragment extends Fragment {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it survives configuration
     * changes of the fragment but not its removal.
     */
    private ExploreViewModel exploreViewModel;
    private Unbinder unbinder;
    @BindView(R.id.rl_fg_explore_map_container)
    RelativeLayout rlFgExploreMapContainer;
    @BindView(R.id.fl_fg_explore_map_ov_container)
    FrameLayout flFgExploreMapOvContainer;
    @BindView(R.id.iv_mapview_bullseye)
    ImageView ivMapviewBullseye;
    /**
     * Set in onAttach and used for the map, the overlay and SignalManager; onViewCreated casts it
     * to Activity, so the host context must be an Activity.
     */
    private Context mContext;
    /**
     * Comes from MappingSingleton, so the same instance may already sit in another layout and has
     * to be re-parented here.
     */
    private MapView mMapView;
    /**
     * Stays null until onMapReady runs, so onDestroy hands a null provider to SignalManager if the
     * map never became ready.
     */
    private MapViewProvider mMapViewProvider;
    private MapboxMap mMapboxMap;
    /**
     * Built once in initOverView and reused if the map-ready callback fires again.
     */
    private ExploreFgOverView mExploreFgOverView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        exploreViewModel =
                ViewModelProviders.of(this).get(ExploreViewModel.class);
        View root = inflater.inflate(R.layout.fragment_explore, container, false);
        // Fills the three @BindView fields; intMapView reads rlFgExploreMapContainer, so the
        // binding has to exist before onViewCreated runs.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Paired with resume and pause in the matching lifecycle callbacks and with destory in
        // onDestroy, all on the same singleton.
        SignalManager.getInstance().create(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.MIUISetStatusBarLightMode((Activity) mContext, true);
        intMapView(savedInstanceState);
        setData();
    }

    private void intMapView(Bundle savedInstanceState) {
        MappingSingleton.getInstance().initMap(mContext);
        mMapView = MappingSingleton.getInstance().getMapView();
        rlFgExploreMapContainer.removeAllViews();
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the shared map view is first detached from its previous RelativeLayout; the cast fails
        // if that parent is another layout type.
        if (mMapView != null && mMapView.getParent() != null) {
            RelativeLayout relativeLayout = (RelativeLayout) mMapView.getParent();
            relativeLayout.removeView(mMapView);
        }
        rlFgExploreMapContainer.addView(mMapView);
        // MapView needs its lifecycle forwarded, and the saved state is passed so the map can
        // restore what it stored earlier.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mMapboxMap = mapboxMap;
                mapboxMap.getUiSettings().setAttributionEnabled(false);
                mapboxMap.getUiSettings().setLogoEnabled(false);
                mapboxMap.getUiSettings().setCompassImage(
                        getResources().getDrawable(R.mipmap.icon_mapview_compass));
                MapboomUtils.getInstance().setmMapboxMap(mapboxMap);
                //限制level，我们需要限制地图缩放level，不然会缩得很小
                mapboxMap.setMaxZoomPreference(19f);
                mapboxMap.setMinZoomPreference(1f);
                // The provider reads mMapView at call time, so it returns whatever map view the
                // field holds when asked.
                mMapViewProvider = new MapViewProvider() {
                    @Override
                    public MapView getMapView() {
                        return mMapView;
                    }
                };
                //赋值，将其他界面使用的唯一一个mMapviewProvider更换掉
                BasicApplication.getInstance().setMapViewProvider(mMapViewProvider);

                //背景图层
                mapboxMap.getLayerAs("bg");
                //调整指南针位置
                mapboxMap.getUiSettings().setCompassGravity(Gravity.LEFT);
                // Margins are left, top, right, bottom in pixels: 10 from the left edge and 500
                // down from the top under the left gravity set above.
                mapboxMap.getUiSettings().setCompassMargins(10, 500, 0, 0);

                //默认地图类型
                ExploreFgOverView.currMapType = ExploreFgOverView.VECTORMAP;

                //刷新属性设置页面
                initOverView();
                Timber.e("地图初始化完成:" + mapboxMap.getStyleUrl());
            }
        });

    }

    private void setData() {
        exploreViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });
    }


    /**
     * 显示controller的view
     */
    private void initOverView() {
        // Created once; later map-ready callbacks push the same overlay instance again.
        if (mExploreFgOverView == null) {
            mExploreFgOverView = new ExploreFgOverView(mContext, "", null);
        }
        // The container and provider are handed over before pushMain pushes the explore overlay as
        // the main view.
        OverViewManager.getIntance().setContainer(flFgExploreMapOvContainer);
        OverViewManager.getIntance().setMapViewProvider(mMapViewProvider);
        OverViewManager.getIntance().pushMain(mExploreFgOverView);
    }

    @Override
    public void onResume() {
        super.onResume();
        //移动端返回应用程序前台
        //取消挂起的信号传播
        SignalManager.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //移动端进入激活应用程序后台
        //挂起所有线程上的信号流
        SignalManager.getInstance().pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, then tears SignalManager down with the same context used
        // to create it in onAttach.
        unbinder.unbind();
        SignalManager.getInstance().destory(mContext, mMapViewProvider);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the explore overlay receives results; if another overlay sits on top, the result
        // goes nowhere.
        OverView overView = OverViewManager.getIntance().getCurrentUpperLayerView();
        if (overView instanceof ExploreFgOverView) {
            overView.onActivityResult(requestCode, resultCode, data);
        }
    }
}

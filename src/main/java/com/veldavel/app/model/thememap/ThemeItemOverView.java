/*
 * Shows a horizontally paged set of theme-map detail pages and opens the selected one on the map.
 * onOverViewCreated passes the creation bundle to setBundle. When the bundle's type is the
 * ThemeModel class name, setBundle copies the MapProduct list, adds one
 * ViewPagerThemeMapDetailView page per item and moves to the requested position. Whenever a page
 * becomes current, openMapProductAt hands the matching product to the last recorded ThemeModel. It
 * passes along the inherited map view provider and the tool box view as selection listener, then
 * logs a tracking impression. The position, type and list keys are shared with the list overviews
 * that build the bundle.
 */
package com.veldavel.app.model.thememap;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnefen.app.basic.BasicPagerAdapter;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.views.ThemeToolBoxView;
import com.veldavel.app.model.thememap.views.ViewPager;
import com.veldavel.app.model.thememap.views.ViewPagerThemeMapDetailView;
import com.zalnefen.app.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.matomo.sdk.extra.TrackHelper;

/**
 * 主界面-专题点击列表显示
 */
public class ThemeItemOverView extends OverView {

    public static final int HIDE_VIEWPAGER = 1;
    private ThemeToolBoxView mThemeToolBoxView;
    private ImageButton mViewPagerGoback;
    private ImageButton mViewPagerQuit;
    private ViewPager mViewPager;
    /**
     * Set to true by setBundle once pages have been added; nothing in this class sets it back to
     * false.
     */
    public boolean isViewPagerShow = false;
    private boolean isThemeBoxShow = false;
    private BasicPagerAdapter mBasicPagerAdapter;
    /**
     * Same key string as RESULT_ARGS_TYPE, so both constants name the same Bundle entry.
     */
    public static final String ACTIVITY_CALL_TYPE = "type";
    /** 专题图覆盖物回传的bundle key */
    public static final String RESULT_ARGS_TYPE = "type";
    /**
     * The list overviews write these keys and setBundle reads them back; changing a value breaks
     * that hand-off.
     */
    public static final String RESULT_POSITION = "position";
    public static final String RESULT_LIST = "list";
    private LinearLayout zhuantitu_layout;
    private ImageView ivNavigationCenterPoint;//导航指南针

    /**
     * Holds the type read from the last bundle. openMapProductAt does nothing unless it equals the
     * ThemeModel class name.
     */
    private String overViewResultType;//现在点击的是什么东西
    /**
     * Filled by setBundle. Pager page i corresponds to element i, which is how openMapProductAt
     * maps a page to its product.
     */
    private List<MapProduct> mapProductList=new ArrayList<>();

    /**
     * Stays -1 until a page is selected or setBundle accepts a valid position. openThematicMap
     * receives this field, not the argument of openMapProductAt.
     */
    public int postion=-1;

    /**
     * 构造入口: 子类不能使用public Model(){}来构造实例，只能由子类自己实现，将相应构造参数传递给此Model后再调用
     *
     * @param context    上下文引用
     * @param overViewTag OverView标签
     * @param bundle     Bundle参数
     */
    public ThemeItemOverView(Context context, String overViewTag, Bundle bundle) {
        super(context, overViewTag, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.theme_item_overview, container);
        initThemeImageView(view);
        return view;
    }

    @Override
    public void onOverViewCreated(Bundle model) {
        // setBundle uses mViewPager, zhuantitu_layout and mViewPagerQuit, so it depends on
        // initThemeImageView having already run from onCreateView.
        super.onOverViewCreated(model);
        //设置数据
        setBundle(model);
    }

    private void initThemeImageView(View view) {
        zhuantitu_layout =view.findViewById(R.id.zhuantitu_layout);
        // 相当于控制条
        mThemeToolBoxView = view.findViewById(R.id.ll_thememap_tool);
        // 点击事件
        mThemeToolBoxView.setThemeToolBoxControlListener(new ThemeToolBoxView.ThemeToolBoxControlListener() {
            @Override
            public void close() {
            }
        });

        mViewPagerGoback = view.findViewById(R.id.ibtn_viewpager_goback_model);
        mViewPagerGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverViewManager.getIntance().pop();
            }
        });

        mViewPagerQuit = view.findViewById(R.id.ibtn_viewpager_quit_model);

        mViewPager = view.findViewById(R.id.vp_viewpager);
        mBasicPagerAdapter = new BasicPagerAdapter();
        mViewPager.setAdapter(mBasicPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                /**移动时，取出当前位置，取出对应位置的数据*/
                postion=position;
                // The field is updated before the call because openThematicMap receives the field,
                // not this argument.
                openMapProductAt(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
    }

    public void openMapProductAt(int position){
        // Without the ThemeModel type set by setBundle, page changes open nothing and log nothing.
        if (!TextUtils.isEmpty(overViewResultType) && overViewResultType.equals(ThemeModel.class.getName())) {
            // Without a map view, nothing happens, tracking included.
            if (mMapViewProvider != null && mMapViewProvider.getMapView() != null) {
                BaseModel lastRecordedModel = ModelManager.getInstance().getLastRecordedModel();
                if (lastRecordedModel instanceof ThemeModel) {
                    // ArrayList.get throws IndexOutOfBoundsException for a position outside the
                    // list; setBundle only selects positions inside it.
                    MapProduct mapProduct = this.mapProductList.get(position);
                    if (mapProduct != null) {
                        ((ThemeModel)lastRecordedModel).setMapViewProvider(mMapViewProvider);
                        ((ThemeModel)lastRecordedModel).setOnMapProductSelectionChangedListener(this.mThemeToolBoxView);
                        ((ThemeModel)lastRecordedModel).openThematicMap(mapProduct, postion);
                    }
                } // BaseModel结束
                // The impression is logged whenever a map view exists, even if the last recorded
                // model is not a ThemeModel.
                MapProduct mapProduct2 = this.mapProductList.get(position);
                // 添加点击统计
                TrackHelper.track()
                        .impression(mapProduct2.name + "专题图")
                        .piece("专题图")
                        .target("指向专题图的url地址").with(BasicApplication.getInstance().getTracker());
            }
        }
    }

    @Override
    public void activityCall(Bundle bundle) {
        super.activityCall(bundle);
    }


    /** 下面设置专题地图进来的数据 */
    private void setBundle(Bundle bundle ) {
        // A null bundle leaves the pager empty and the type unset.
        if (bundle!=null) {
            // 压入面板时拿到解析成功的对象，显示专题图View
            overViewResultType = bundle.getString(RESULT_ARGS_TYPE);
            if (!TextUtils.isEmpty(overViewResultType) && overViewResultType.equals(ThemeModel.class.getName())) {
                // 点击的是第几个Item
                int position = bundle.getInt(RESULT_POSITION);
                // 底部专题图列表数据
                mapProductList.clear();
                // The list entry is cast to ArrayList. A missing entry gives addAll a null, which
                // throws NullPointerException.
                mapProductList.addAll((ArrayList<MapProduct>) bundle.getSerializable(RESULT_LIST));
                LogUtils.e("list","size = "+mapProductList.size());
                if (mapProductList != null && mapProductList.size() > 0) {
                    // 显示专题图页面，
                    // 判断是否显示了专题图列表
                    mViewPager.setVisibility(View.VISIBLE);
                    isViewPagerShow = true;
                    // 显示控制条
                    zhuantitu_layout.setVisibility(View.VISIBLE);
                    isThemeBoxShow = true;
                    mViewPagerQuit.setVisibility(View.GONE);
                    // 添加ViewPager页面
                    for (int i = 0, size = mapProductList.size(); i < size; i++) {
                        // Pages are appended in list order to an adapter this class never clears.
                        mBasicPagerAdapter.add(new ViewPagerThemeMapDetailView(getContext(), mapProductList.get(i)));
                    }
                    mBasicPagerAdapter.notifyDataSetChanged();
                    // Example: with 5 products and position 3 while the pager shows page 0,
                    // setCurrentItem(3) triggers onPageSelected(3), which opens product 3. With
                    // position 0 and the pager already on 0, openMapProductAt is called directly
                    // instead of relying on a page change.
                    if (position >= 0 && position < mapProductList.size()) {
                     this.postion=position;
                        if(position==mViewPager.getCurrentItem()){
                            openMapProductAt(position);
                        }else{
                            mViewPager.setCurrentItem(position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
        // Back pops only this overview; the ThemeModel stays in ModelManager.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            OverViewManager.getIntance().pop();
            return true;
        }
        return super.onKeyDown(keyCode,keyEvent);
    }
}

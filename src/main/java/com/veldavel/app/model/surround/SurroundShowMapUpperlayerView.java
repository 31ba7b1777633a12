/*
 * Shows one place chosen from a list of search results as a map overlay. The top bar holds the
 * search name, the point's number, name, region and coordinates, and the bottom bar holds a
 * surround button and a collection toggle. Callers pass the list and an index to setPOIInfo, which
 * stores them, fills the text views, matches the collection button to DBManager and places a
 * marker whose zoom cap comes from the point's pac code. onResume replays setPOIInfo from the
 * stored list and index, and onPause and onDestory clear the marker, so the marker is shown only
 * while the overlay is active. Both click handlers read the current point from that same stored
 * list and index.
 */
package com.veldavel.app.model.surround;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.SearchDimingDzq;
import com.zalnefen.app.custom.SearchDimingShowPoint;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.model.ModelSwitchButton;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.zalnefen.app.utils.ToolUtils;
import com.telriza.search.DBManager;
import com.veldavel.app.model.search.R;
import com.zalvatro.common.POIObject;

import java.util.List;

import org.matomo.sdk.extra.TrackHelper;

public class SurroundShowMapUpperlayerView extends OverView implements View.OnClickListener{

    /**
     * Set to null when the close button of a popup from createItemView removes that popup from the
     * map view.
     */
    private View mCurrentChildView;

    //全局View,顶部View
    private LinearLayout mTitleView;
    //全局View,底部View(功能按钮区域)
    private LinearLayout mBottomView;
    //底部View中的所有button
    private ModelSwitchButton mSurround;
    private ModelSwitchButton mLubiaoBtn;


    private TextView mInfor1;//点序号、名称和区域
    private TextView tv_surround_point_latlng, tv_surround_dzq;

    //当前搜索点名字
    private TextView mCurrentPOIName;
    //外界传递进来的点集
    private List<POIObject> mPointObjectList;

    //当前展示的成果下标
    private int mCurrIndex = 0;
    /**
     * Kept with mPointObjectList and mCurrIndex so onResume can rebuild the whole display by
     * calling setPOIInfo again.
     */
    private String mSearchName = "";

    private final int[] mDrawableIds = new int[]{R.drawable.qibao1, R.drawable.qibao2, R.drawable.qibao3,
            R.drawable.qibao4, R.drawable.qibao5, R.drawable.qibao6, R.drawable.qibao7,
            R.drawable.qibao8, R.drawable.qibao9, R.drawable.qibao10};

    private final int[] mSmallDrawableIds = new int[]{R.drawable.small_qipao1, R.drawable.small_qipao2,
            R.drawable.small_qipao3, R.drawable.small_qipao4, R.drawable.small_qipao5, R.drawable.small_qipao6,
            R.drawable.small_qipao7, R.drawable.small_qipao8, R.drawable.small_qipao9, R.drawable.small_qipao10};

    private String pointName = "";


    public SurroundShowMapUpperlayerView(Context context, String name, Bundle bundle) {
        super(context, name, bundle);
    }

    /**
     * Splits the screen width evenly among the visible bottom buttons and gives both buttons the
     * same params. For example, on a 1080 px screen with both visible each gets 540 px, and with
     * only one visible each gets 1080 px.
     */
    private void relayout() {
        int surround = mSurround.getVisibility() == View.VISIBLE ? 1 : 0;
        int lubiao = mLubiaoBtn.getVisibility() == View.VISIBLE ? 1 : 0;
        int count = surround + lubiao ;
        int screenWidth = ToolUtils.getScreenWidth(getContext());
        int width = screenWidth / count;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        mSurround.setLayoutParams(lp);
        mLubiaoBtn.setLayoutParams(lp);
        mSurround.invalidate();
        mLubiaoBtn.invalidate();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 找到界面中需要的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // When container is non-null, inflate attaches the layout to it and returns the container
        // itself, so the lookups below search inside the container.
        View view = inflater.inflate(R.layout.surround_show_map_layout, container);

        mTitleView = view.findViewById(R.id.ll_surround_show_map_title);
        mBottomView = view.findViewById(R.id.ll_surround_on_map_bottom_menu);
        mCurrentPOIName = view.findViewById(R.id.tv_surround_show_map_poiname);
        mInfor1 = view.findViewById(R.id.tv_surround_show_map_poiinfor1);
        tv_surround_point_latlng = view.findViewById(R.id.tv_surround_point_latlng);
        tv_surround_dzq = view.findViewById(R.id.tv_surround_dzq);
        // Back only pops this overlay. The home button below also shows the assist tool before
        // popping.
        view.findViewById(R.id.btn_surround_show_map_goback).setOnClickListener(new View.OnClickListener() {  //返回按钮的逻辑
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.findViewById(R.id.btn_surround_show_map_go_home).setOnClickListener(new View.OnClickListener() {  //回到首页的逻辑
            @Override
            public void onClick(View v) {
                OverViewCommunicateUtil.showAssignTool();
                OverViewManager.getIntance().pop();
            }
        });
        mSurround = view.findViewById(R.id.btn_surround_on_map_surround);
        // onResume calls refresh on this button each time the overlay comes back.
        mSurround.bundlingModel(SurroundModel.class.getName());
        mSurround.setOnClickListener(this);
        mLubiaoBtn = view.findViewById(R.id.btn_surround_add_lubiao);
        mLubiaoBtn.setOnClickListener(this);

        return view;
    }

    /**
     * 设置搜索结果的点信息并在地图上显示
     */
    public void setPOIInfo(String searchName, List<POIObject> pointObjectList, int index) {

        // The name is stored even when the list is rejected below, but the stored list and index
        // keep their earlier values in that case.
        mSearchName = searchName;
        // With no data there is nothing to show, so the overlay pops itself and a short toast
        // reports the invalid data.
        if (pointObjectList == null || pointObjectList.size() == 0) {
            OverViewManager.getIntance().pop();
            Toast.makeText(getContext(), R.string.invalid_data_again, Toast.LENGTH_SHORT).show();

        } else {
            mPointObjectList = pointObjectList;
            mCurrIndex = index;

            // index must lie within the list, or get throws IndexOutOfBoundsException. onResume
            // checks this range before replaying, but this method does not. For index 0, name "A"
            // and region "B", the info line becomes "1.A ( B ) ".
            POIObject poiobj = pointObjectList.get(index);

            //搜索名称
            mCurrentPOIName.setText(searchName);

            //点信息
            String text = String.format("%d.%s", (index + 1), poiobj.cn);
            if (!TextUtils.isEmpty(poiobj.region)) {
                text = text + String.format(" ( %s ) ", poiobj.region);
            }
            mInfor1.setText(text);

            // Longitude comes first, then latitude, each passed through ToolUtils formatting.
            tv_surround_point_latlng.setText(getContext().getString(R.string.coordinate) + ToolUtils.formatLongitude(poiobj.lon) + " ， " + ToolUtils.formatLatitude(poiobj.lat));


            //查询收藏
            upDateCollection();
            // Reads the collected state for this point from DBManager so the toggle shows the
            // right icon and label before any click.
            upDateColl(poiobj);
            // The listener captures this call's poiobj and replaces any earlier listener, so it
            // always reports the point currently shown. It first pops SurroundModel, then restores
            // the assist tool, then passes the name and coordinates to the app-wide listener if
            // one is registered.
            tv_surround_dzq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelManager.getInstance().pop(getContext(), SurroundModel.class.getName());
                    OverViewCommunicateUtil.showAssignTool();
                    SearchDimingDzq.OnClickDzqListener listener = BasicApplication.getInstance().getOnClickDzqListener();
                    if (listener!=null) {
                        listener.onClickDzqListener(poiobj.cn, poiobj.lon, poiobj.lat);
                    }
                }
            });

            measureAndLayout();

            // 根据pac码的长度确定建议的最大显示级别
            long pac_code = poiobj.pac;

            // The cap depends only on the number of characters in the decimal pac value: 3 gives
            // 7, 5 gives 10, 7 gives 12, 9 gives 14, and any other length gives 19. For example, a
            // pac of 11010 has 5 digits, so the cap is 10.
            String pac_text = String.valueOf(pac_code);
            int suggest_move_max_level = 0;

            if (pac_text.length() == 3) {
                suggest_move_max_level = 7;
            } else if (pac_text.length() == 5) {
                suggest_move_max_level = 10;
            } else if (pac_text.length() == 7) {
                suggest_move_max_level = 12;
            } else if (pac_text.length() == 9) {
                suggest_move_max_level = 14;
            } else {
                suggest_move_max_level = 19;
            }

            // Uses the application context rather than the overlay's context. onPause and
            // onDestory remove this marker through clearPoint.
            SearchDimingShowPoint.getInstance().showPoint(poiobj.lat, poiobj.lon, poiobj.alt,
                    BasicApplication.getInstance().getApplicationContext(), R.mipmap.szdq_surround_point_onmap, poiobj.cn, suggest_move_max_level, false);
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

    /**
     * Runs the DBManager lookup on the calling thread. The onClick toggle moves the same check
     * into an AsyncTask.
     */
    private void upDateColl( POIObject point) {
        //查询收藏
        if (DBManager.getInstance().isExist(getContext(),point)) {
            mLubiaoBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_surround_collection_press, 0, 0);
            mLubiaoBtn.setText(R.string.cancel_collection);
        } else {
            mLubiaoBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_surround_collection_nomal, 0, 0);
            mLubiaoBtn.setText(R.string.collection);
        }

    }

    /**
     * 创建点的弹出条目视图
     *
     * @param poiobj 数据源
     * @return View
     */
    private View createItemView(POIObject poiobj, int index) {
        // A one-element array lets the close listener below reach the inflated view, because the
        // view is assigned only after the array is declared.
        final  View[] child = new View[1];

        String text = String.format("%d.%s", index + 1, poiobj.cn);
        if (!TextUtils.isEmpty(poiobj.region)) {
            text = text + String.format(" ( %s ) ", poiobj.region);
        }
        mInfor1.setText("");//默认赋值为""

        child[0] = View.inflate(getContext(), R.layout.surround_and_surround_item_pop, null);
        TextView tv_search_and_surround_item_title = child[0].findViewById(R.id.tv_search_and_surround_item_title);
        tv_search_and_surround_item_title.setText(poiobj.cn);
        TextView tv_info = child[0].findViewById(R.id.tv_search_and_surround_item);
        tv_info.setVisibility(View.GONE);
        // The popup is removed only when the provider and its map view both exist. Otherwise the
        // click leaves the popup and mCurrentChildView unchanged.
        child[0].findViewById(R.id.ib_close_search_and_surround_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapViewProvider != null && mMapViewProvider.getMapView() != null){
                    mMapViewProvider.getMapView().removeView(child[0]);
                    mCurrentChildView = null;
                }
            }
        });

        measureAndLayout();

        return child[0];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed here. All other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Bundle setCreateCallbackData() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The replay redraws the marker that onPause cleared and queries the collection state
        // again, since it may have changed while the overlay was hidden.
        if (mPointObjectList != null && mPointObjectList.size() > 0) {
            if (mCurrIndex >= 0 && mCurrIndex < mPointObjectList.size()) {
                setPOIInfo(mSearchName, mPointObjectList, mCurrIndex);
            }
        }
        mSurround.refresh();
        // Hidden while this overlay is active. The home button, the dzq link and onDestory show it
        // again.
        OverViewCommunicateUtil.hideAssignTool();
    }


    /**
     * 当前按钮的点击事件的监听
     */
    @Override
    public void onClick(View v) {
        // This assumes setPOIInfo has already stored a non-empty list and a valid index, since
        // both buttons act on the point at mCurrIndex.
        POIObject obj = mPointObjectList.get(mCurrIndex);
        if (obj == null)return;
        if (v.getId() == R.id.btn_surround_on_map_surround) {//点击周边按钮以后的回调方法
            double lon = obj.lon;
            double lat = obj.lat;
            String name = obj.cn;
            // Any running SurroundModel is popped first. The new one is pushed without starting,
            // then given this map provider, and only after that started around the point's name
            // and coordinates.
            ModelManager.getInstance().pop(getContext(), SurroundModel.class.getName());//先关闭当前
            SurroundModel sm = (SurroundModel) ModelManager.getInstance().pushWithoutStart(getContext(), SurroundModel.class.getName());
            if (sm != null) {
                sm.setMapViewProvider(mMapViewProvider);
                sm.startWithSurroundCenter(getContext(), name, lon, lat);
            }

        } else if (v.getId() == R.id.btn_surround_add_lubiao) {//点击收藏按钮以后的回调方法

            // Toggles the collected state. If the point exists it is deleted, giving 2 or 3.
            // Otherwise DBManager.insert's own code is returned unchanged. Only doInBackground
            // touches the database, and the button is updated in onPostExecute on the main thread.
            new AsyncTask<String, Void, Integer>() {

                @Override
                protected Integer doInBackground(String... params) {
                    //-1：插入数据库执行失败，0：收藏执行成功， 1：之前已经收藏,不执行任何操作，2：取消收藏成功，3：取消收藏失败
                    if (DBManager.getInstance().isExist(getContext(), obj)) {
                        boolean success = DBManager.getInstance().delete(getContext(), obj);
                        if (success) return 2;
                        else return 3;
                    }
                    return   DBManager.getInstance().insert(getContext(), obj);
                }

                @Override
                protected void onPostExecute(Integer o) {
                    // The boxed result is unboxed for each comparison. Codes 0, 1 and 3 leave the
                    // button in the "cancel collection" state and code 2 in the "collection"
                    // state. Code -1, or any other value, leaves the button unchanged.
                    if (o == 0){//添加收藏成功
                        mLubiaoBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_surround_collection_press, 0, 0);
                        mLubiaoBtn.setText(R.string.cancel_collection);
                        // Only successful adds and removals are tracked. Each event names the
                        // point as its name followed by "(lat, lon)".
                        Toast.makeText(getContext(), getContext().getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                        //统计收藏
                        TrackHelper.track().event("地名收藏", "添加").path("/surround_collection").name(obj.cn + "(" + obj.lat + ", " + obj.lon +")").with(BasicApplication.getInstance().getTracker());

                    } else if (o  == -1){//添加收藏失败
                        Toast.makeText(getContext(), R.string.collection_failed, Toast.LENGTH_SHORT).show();
                    } else  if(o == 1){
                        /**已经收藏*/
                        mLubiaoBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_surround_collection_press, 0, 0);
                        mLubiaoBtn.setText(R.string.cancel_collection);
                        Toast.makeText(getContext(), getContext().getString(R.string.already_collection), Toast.LENGTH_SHORT).show();
                    }else  if (o == 2){
                        mLubiaoBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_surround_collection_nomal, 0, 0);
                        mLubiaoBtn.setText(R.string.collection);
                        // Code 2 is the only result that returns the button to the uncollected
                        // icon and label.
                        Toast.makeText(getContext(), R.string.cancel_collection_success, Toast.LENGTH_SHORT).show();
                        //统计收藏
                        TrackHelper.track().event("地名收藏", "取消").path("/surround_collection").name(obj.cn + "(" + obj.lat + ", " + obj.lon +")").with(BasicApplication.getInstance().getTracker());

                    }else  if (o == 3){
                        mLubiaoBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.szdq_surround_collection_press, 0, 0);
                        mLubiaoBtn.setText(R.string.cancel_collection);
                        Toast.makeText(getContext(), R.string.cancel_collection_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();

        }
    }

    /**
     * Called from setPOIInfo before upDateColl. Its body is empty, so all button state comes from
     * upDateColl.
     */
    private void upDateCollection() {
    }

    /**
     * Both the back key and the back button go through here.
     */
    private void close() {
        OverViewManager.getIntance().pop();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Undoes the effects onResume has on the map: removes the marker and brings the assist
        // tool back.
        SearchDimingShowPoint.getInstance().clearPoint();
        OverViewCommunicateUtil.showAssignTool();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the marker is removed here. The stored list and index remain so that onResume can
        // draw it again.
        SearchDimingShowPoint.getInstance().clearPoint();
    }
}

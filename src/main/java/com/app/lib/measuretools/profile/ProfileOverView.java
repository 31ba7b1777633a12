/*
 * Runs the terrain-profile tool as an overlay on a Mapbox map. Map taps reach toolsClick, which
 * calls getClickPoints: a tap near an existing point selects it, and any other tap appends to
 * mGeoPoints and draws a marker and line through the shared MeasureToolsUtil. The show button runs
 * calculateInfo, which starts a ProfileCalculateTask over the same point list, in native mode when
 * local data is supported and network mode otherwise. Its listener fills the ChartView. The
 * delete, undo and close buttons and the back key cancel the task and clear state. init, called
 * from the constructor, registers the map click listener, and stopAzimuthModel removes it.
 */
package com.app.lib.measuretools.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.util.MeasureUtil;
import com.app.lib.measuretools.util.TippopWindow;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.ToolUtils;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.veldavel.common.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileOverView extends OverView implements View.OnClickListener
{
    /**
     * The full class name, used as the log tag when a profile calculation fails.
     */
    private static final String TAG =ProfileOverView.class.getName();

    /**
     * Side length in pixels of the tap hit box, used when the normal marker bitmap could not be
     * decoded.
     */
    private static final int DEFAULT_CLICK_REGION = 10;
    /**
     * Pixels added to both the width and the height of the hit box. With no icon the box is 10 +
     * 100 = 110 px square.
     */
    private static final int DEFAULT_CLICK_ADD_REGION = 100;
    /**
     * Upper bound checked by checkAdjustOffset: "500" passes and "501" is rejected.
     */
    private static final int MAX_ADJUST_OFFSET = 500;

    /**
     * 剖面计算：本地支持时走单机，否则走网络
     */
    public static final String URL_DOMAIN = "geo.example";
    /**
     * Placeholders in order: host, the coordinate list placed inside the brackets, integer zoom
     * level and integer delta zoom. The sample count is fixed at 512.
     */
    public static final String URL_PROFILE = "http://%s/terrain/profile?coordinates=[%s]&sample_num=512&zoom_level=%d&delta_zoom=%d";
    /**
     * Placeholders in order: host, longitude and latitude as %f floats, then zoom level and delta
     * zoom as integers.
     */
    public static final String URL_ELEVATION = "http://%s/terrain/elevation?lon=%f&lat=%f&zoom_level=%d&delta_zoom=%d";
    /**
     * Shared-preference key read by showAndHindAdjustView. The nudge panel is shown only when this
     * stored flag is true.
     */
    public static final String SHOW_ADJUST = "showadjust";

    private static final int DATA_TYPE_DEM = 0;

    //剖面显示
    private RelativeLayout mTitleLayout;
    private RelativeLayout mChartViewZone;
    private LinearLayout mChartViewLayout;
    private ZoomControls mChartZoomControls;
    /**
     * One visibility flag per chart series index 0 to 5. It is read and written only by
     * setSeriesEnabled.
     */
    private boolean[] mChartShow = { true, true, true, true, true, true };
    private LinearLayout mProfileLoading;

    //显示地图剖面
    private ImageButton mCloseBT;
    private ImageButton mDelBT;
    private ImageButton mReturnBT;
    private TextView mShowOnMapBT;
    private TextView mTitle;
    private ChartView mChartView;


    //微调设置
    private LinearLayout mAdjustZone;
    private ImageButton mAdjustTopBT;
    private ImageButton mAdjustLeftBT;
    private ImageButton mAdjustRightBT;
    private ImageButton mAdjustBottomBT;
    private EditText mAdjustOffsetET;
    /**
     * The point the nudge buttons act on. getClickPoints sets it to the tapped existing point or
     * to the newly appended one, so it is always an object held in mGeoPoints.
     */
    private CustomPoint mCurAdjust;

    /**
     * Decoded once in init. The width and height of mNormalIcon size the tap hit box in
     * isClickPoint.
     */
    private Bitmap mNormalIcon;
    private Bitmap mSelectIcon;

    /**
     * The ordered tap points that form the profile line. getClickGeoPoints hands out this list
     * itself, so the task and the listener see later additions and removals.
     */
    private List<CustomPoint> mGeoPoints = new ArrayList<>();
    /**
     * calculateInfo cancels the previous task before it assigns a new one, so at most one task is
     * started from here at a time.
     */
    private ProfileCalculateTask mProfileCalculateTask;
    /**
     * Built on the first calculateInfo call and reused by every task after that.
     */
    private ProfileCalculateTask.OnProfileCalculateListener mProfileCalculateListener;

    private TippopWindow tippopWindow=null;

    /**
     * The nudge buttons map top to NORTH, bottom to SOUTH, left to WEST and right to EAST.
     */
    public enum Direction
    {
        NORTH,
        SOUTH,
        WEST,
        EAST
    }

    /**
     * Message codes for mHandler. Each one selects a toast string.
     */
    private static final int FLAG_ISNATIVE_NOT_SUPPORT = 0x0001;
    private static final int FLAG_MEASURE_ERROR = 0x0002;
    private static final int FLAG_NETWORK_ERROR = 0x3;
    private static final int FLAG_NETWORK_NO_DATA = 0x4;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this view. Codes it does not know are ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case FLAG_ISNATIVE_NOT_SUPPORT:
                    Toast.makeText(getContext(), R.string.lib_not_support_or_no_exist, Toast.LENGTH_SHORT).show();
                    break;
                case FLAG_MEASURE_ERROR:
                    Toast.makeText(getContext(), R.string.calculate_profile_failed, Toast.LENGTH_SHORT).show();
                    break;
                case FLAG_NETWORK_ERROR:
                    Toast.makeText(getContext(), R.string.net_calculate_profile_failed, Toast.LENGTH_SHORT).show();
                    break;
                case FLAG_NETWORK_NO_DATA:
                    Toast.makeText(getContext(), R.string.no_calculated_data, Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    /**
     * init runs here, before onCreateView inflates anything. So marker icons are set and the map
     * click listener is registered when the object is created.
     */
    public ProfileOverView(Context context, String classableName, Bundle data)
    {
        super(context, classableName, data);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return initViews(inflater, container);
    }

    @Override
    public void onDestory()
    {
        // Cancels first, then clears the drawn profile and the points, so no result can arrive for
        // points that are gone.
        stopCalculate();
        MeasureToolsUtil.getInstance().clearAllProfile();
        mGeoPoints.clear();
        clearProfileInfo();

        super.onDestory();
    }

    @Override
    public void onClick(View view)
    {
        // Uses an if/else chain on ids. In an Android library module the R fields are not final,
        // so they cannot be switch case labels.
        int id = view.getId();
        if (id == R.id.profile_close_bt)
        {
            // Close leaves the tool by the same path as the back key.
            stopAzimuthModel();
        }
        else if (id == R.id.profile_delete_bt)
        {
            // Delete cancels any running calculation, hides the loading overlay, removes every
            // profile marker and line, empties the list and resets and hides the chart.
            stopCalculate();
            mProfileLoading.setVisibility(View.GONE);

            MeasureToolsUtil.getInstance().clearAllProfile();

            mGeoPoints.clear();

            if (mChartView != null)
            {
                mChartView.reset();
                mChartView.invalidate();
            }

            clearProfileInfo();
            //界面的显示
            hideChartView();
        }
        else if (id == R.id.profile_return_bt)
        {
            stopCalculate();

            // Undo removes the last profile point from the map drawing, then the matching last
            // list entry. The isEmpty check makes undo on an empty list a no-op for the list.
            MeasureToolsUtil.getInstance().removeLastProfilePolyline(getContext(), R.drawable.ic_marker_press, R.drawable.ic_marker_normal);
            if (!mGeoPoints.isEmpty())
            {
                mGeoPoints.remove(mGeoPoints.size() - 1);
            }

            if (mChartView != null)
            {
                mChartView.reset();
                mChartView.invalidate();
            }

            clearProfileInfo();

            //界面的显示
            hideChartView();
        }
        else if (id == R.id.profile_show_bt)
        {
            // Starts a profile calculation over the current points. Nothing is calculated when the
            // list is empty.
            calculateInfo(getContext());

        }
        else if (id == R.id.adjust_top_bt)
        {
            // parseInt is reached only after checkAdjustOffset has passed, so it cannot throw. For
            // example, "120" nudges the selected point north by 120.
            String textStr = mAdjustOffsetET.getText().toString();
            if (!checkAdjustOffset(textStr))
            {
                return;
            }

            int offset = Integer.parseInt(textStr);
            movePoint(Direction.NORTH, offset);
        }
        else if (id == R.id.adjust_bottom_bt)
        {
            String textStr = mAdjustOffsetET.getText().toString();
            if (!checkAdjustOffset(textStr))
            {
                return;
            }
            int offset = Integer.parseInt(textStr);
            movePoint(Direction.SOUTH, offset);
        }
        else if (id == R.id.adjust_left_bt)
        {
            String textStr = mAdjustOffsetET.getText().toString();
            if (!checkAdjustOffset(textStr))
            {
                return;
            }
            int offset = Integer.parseInt(textStr);
            movePoint(Direction.WEST, offset);
        }
        else if (id == R.id.adjust_right_bt)
        {
            String textStr = mAdjustOffsetET.getText().toString();
            if (!checkAdjustOffset(textStr))
            {
                return;
            }
            int offset = Integer.parseInt(textStr);
            movePoint(Direction.EAST, offset);
        }

    }


    /**
     * Optional caller-supplied views that override the defaults returned by setBottomView() and
     * setTitleView().
     */
    private View mBView;
    private View mTView;


    public void setBottomView(View view)
    {
        mBView = view;
    }

    public void setTopView(View view){
        mTView=view;
    }

    @Override
    public View setBottomView()
    {
        // Stays null until setBottomView(View) is called.
        return mBView;
    }

    @Override
    public View setTitleView(){
        // A caller-supplied title view takes priority over the inflated title bar.
        if(mTView!=null){
            return mTView;
        }
        return mTitleLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back runs the same exit as the close button. Returning true for every key means no key
        // event passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            stopAzimuthModel();
        }
        return true;
    }

    private View initViews(LayoutInflater inflater, ViewGroup container)
    {
        // With a non-null container, inflate attaches the layout to it and returns the container,
        // so the findViewById calls below search the container.
        View view = inflater.inflate(R.layout.profile_overlay_layout, container);
        mCloseBT = view.findViewById(R.id.profile_close_bt);
        mDelBT = view.findViewById(R.id.profile_delete_bt);
        mReturnBT = view.findViewById(R.id.profile_return_bt);
        mShowOnMapBT = view.findViewById(R.id.profile_show_bt);
        mCloseBT.setOnClickListener(this);
        mDelBT.setOnClickListener(this);
        mReturnBT.setOnClickListener(this);
        mShowOnMapBT.setOnClickListener(this);

        mProfileLoading = view.findViewById(R.id.profile_bg_loading);

        mTitleLayout = view.findViewById(R.id.profile_top_zone);
        mTitle = view.findViewById(R.id.title_text_name);
        mTitle.setText(R.string.profile_title_text);

        mChartViewZone = view.findViewById(R.id.profile_chartview_zone);
        mChartViewLayout = view.findViewById(R.id.chart_view_layout);
        mChartZoomControls = view.findViewById(R.id.chart_zoom_controls);
        // After each zoom step the handlers ask the chart again whether it can zoom in or out, and
        // enable the buttons to match.
        mChartZoomControls.setOnZoomInClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                zoomIn();
            }
        });
        mChartZoomControls.setOnZoomOutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                zoomOut();
            }
        });

        /**
         * 微调相关view
         */
        mAdjustZone = view.findViewById(R.id.adjust_zone);
        mAdjustTopBT = view.findViewById(R.id.adjust_top_bt);
        mAdjustLeftBT = view.findViewById(R.id.adjust_left_bt);
        mAdjustRightBT = view.findViewById(R.id.adjust_right_bt);
        mAdjustBottomBT = view.findViewById(R.id.adjust_bottom_bt);
        mAdjustOffsetET = view.findViewById(R.id.adjust_offset_et);
        // Setting even a null click listener makes the panel clickable, so taps on it are taken by
        // the panel and do not reach the views behind it.
        mAdjustZone.setOnClickListener(null);
        mAdjustTopBT.setOnClickListener(this);
        mAdjustLeftBT.setOnClickListener(this);
        mAdjustRightBT.setOnClickListener(this);
        mAdjustBottomBT.setOnClickListener(this);

        // Validation runs on every keystroke, so the error hint appears while typing. The other
        // two callbacks do nothing.
        mAdjustOffsetET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                checkAdjustOffset(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        view.findViewById(R.id.btn_tip_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip popup is built on the first tap and reused after that.
                if(null==tippopWindow){
                    tippopWindow=new TippopWindow(getContext(),0);
                }
                tippopWindow.showAtLocation(v, Gravity.CENTER,0,0);
            }
        });

        return view;
    }

    private void init()
    {
        // Registers both marker drawable ids with the shared helper before any point is drawn.
        MeasureToolsUtil.getInstance().setIc_marker_normal(R.drawable.ic_marker_normal);
        MeasureToolsUtil.getInstance().setIc_marker_press(R.drawable.ic_marker_press);

        mNormalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_normal);
        mSelectIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_press);

        // Registers toolsClick only if the map exists at this moment. Otherwise this overlay gets
        // no map taps, because no other code path adds the listener.
        initProfileOverlay();

        mChartView = new ChartView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mChartViewLayout != null)
        {
            mChartViewLayout.addView(mChartView, params);
        }

        // Only chart series 0 is switched on. Series 1 to 5 are turned off.
        checkChartSettings();

    }

    /**
     * A tap on an existing point only changes the selection. Any other tap appends the point and
     * selects it. Both paths reveal the nudge panel (if the preference allows) and the show
     * button, then redraw the map view.
     */
    private void getClickPoints(LatLng latLng)
    {
        CustomPoint newGeoPoint = new CustomPoint(latLng.getLatitude(), latLng.getLongitude());
        mCurAdjust = isClickPoint(newGeoPoint);

        showAndHindAdjustView(true);
        toggleCalView(true);

        if (mCurAdjust != null)
        {
            // 说明当前点击在已有的点上面,更新画面
            mMapViewProvider.getMapView().postInvalidate();
        }
        else
        {
            mCurAdjust = newGeoPoint;
            mGeoPoints.add(newGeoPoint);
            mMapViewProvider.getMapView().postInvalidate();
        }
    }

    /**
     * 添加点和线
     *
     * @param mapboxMap
     * @param newGeoPoint
     */
    private void addLinePoint(MapboxMap mapboxMap, CustomPoint newGeoPoint)
    {

        // Passes both marker drawables and the selected point mCurAdjust to the shared helper,
        // then asks it to rebuild the current profile line.
        MeasureToolsUtil.getInstance().addCurrProfilePoints(newGeoPoint, R.drawable.ic_marker_press, R.drawable.ic_marker_normal, mCurAdjust);

        MeasureToolsUtil.getInstance().addCurrProfileLine();

    }

    private void initProfileOverlay()
    {
        // Caches the map view provider that getClickPoints uses to redraw the map.
        mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();

        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap != null)
        {
            mapboxMap.addOnMapClickListener(toolsClick);
        }

    }

    /**
     * 获取已经点击的所有点
     *
     * @return
     */
    public List<CustomPoint> getClickGeoPoints()
    {
        // Returns mGeoPoints itself, not a copy, so callers share the live list.
        List<CustomPoint> data = new ArrayList<>();

        if (mGeoPoints != null)
        {
            data = mGeoPoints;
        }

        return data;
    }


    private void calculateInfo(Context context)
    {
        // The dialog appears only when there is neither local profile support nor a network
        // connection. Its confirm button opens the system settings screen in a new task.
        if (!ProfileCalculator.isNativeSupport(context) && !AndroidUtils.checkNetWork(context))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.profile_no_data)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .show();
            return;
        }


        // This is the live mGeoPoints list.
        final List<CustomPoint> clickGeoPoints = getClickGeoPoints();

        if (clickGeoPoints != null && clickGeoPoints.size() > 0)
        {

            // The listener captures clickGeoPoints from the first call. That is the same
            // mGeoPoints object, so later results still read the current point count.
            if (mProfileCalculateListener == null)
            {
                mProfileCalculateListener = new ProfileCalculateTask.OnProfileCalculateListener()
                {
                    @Override
                    public void profileCalculating()
                    {
                        // 正在计算中
                        mProfileLoading.setVisibility(View.VISIBLE);
                        mChartView.reset();
                        mChartView.invalidate();
                    }

                    @Override
                    public void profileCalculateResult(ArrayList<double[]> data, ArrayList<Waypoint> wayPoints)
                    {
                        // 计算剖面返回结果
                        if (clickGeoPoints.size() > 1)
                        {
                            showChartView();

                            mChartZoomControls.setIsZoomInEnabled(mChartView.canZoomIn());
                            mChartZoomControls.setIsZoomOutEnabled(mChartView.canZoomOut());

                            mChartView.addDataPoints(data);
                            mChartView.addWaypoint(wayPoints);
                            mChartView.invalidate();
                        }
                        drawInfoItem(wayPoints);
                        mProfileLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void profileCalculateFail(int flag, String message)
                    {
                        // 计算失败
                        mProfileLoading.setVisibility(View.GONE);

                        // Flag 0 is logged as a single-point failure and any other flag as a
                        // multi-point failure. Either way the loading overlay is hidden first.
                        if (flag == 0)
                        {
                            LogUtils.e(LogUtils.FROM_XQ,TAG, "Singlefail: " + message);
                        }
                        else
                        {
                            LogUtils.e(LogUtils.FROM_XQ,TAG, "Multifail: " + message);
                        }
                    }
                };
            }


            // The old task gets both its own isCancel flag and cancel(true) before it is dropped,
            // so its listener calls should stop.
            if (mProfileCalculateTask != null)
            {
                mProfileCalculateTask.isCancel = true;
                mProfileCalculateTask.cancel(true);
                mProfileCalculateTask = null;
            }

            // Passed to execute: 0 when local calculation is supported, otherwise -1.
            int type = -1;

            if (ProfileCalculator.isNativeSupport(context))
            {
                type = 0;
            }
            mProfileCalculateTask = new ProfileCalculateTask(getContext());
            mProfileCalculateTask.setProfileCalculateListener(mProfileCalculateListener);

            // Falls back to zoom 10 when there is no map. Otherwise it uses the current camera
            // zoom, such as 14.5.
            double zoomLevel = 10;
            MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
            if(null!=mapboxMap) {
                CameraPosition cameraPosition = mapboxMap.getCameraPosition();

                zoomLevel = cameraPosition.zoom;
            }

            mProfileCalculateTask.setZoomLevel(zoomLevel);
            mProfileCalculateTask.setDatas(clickGeoPoints);
            mProfileCalculateTask.execute(type);
        }
    }

    /**
     * Unlike calculateInfo, this keeps the task reference. The next calculateInfo cancels it again
     * and replaces it.
     */
    private void stopCalculate()
    {

        if (mProfileCalculateTask != null)
        {
            mProfileCalculateTask.isCancel = true;
            mProfileCalculateTask.cancel(true);
        }

    }

    private void hideChartView()
    {
        // Acts only when the chart is visible, so repeated calls do not replay the out animation.
        if (mChartViewZone != null && mChartViewZone.getVisibility() == View.VISIBLE)
        {
            Animation viewOut = AnimationUtils.loadAnimation(getContext(), R.anim.v3_view_out);
            mChartViewZone.startAnimation(viewOut);
            mChartViewZone.setVisibility(View.GONE);
        }
    }


    private void showChartView()
    {
        // Makes the zone visible before starting the in animation. When the zone is already
        // visible, nothing happens.
        if (mChartViewZone != null && mChartViewZone.getVisibility() != View.VISIBLE)
        {
            Animation viewIn = AnimationUtils.loadAnimation(getContext(), R.anim.v3_view_in);
            mChartViewZone.setVisibility(View.VISIBLE);
            mChartViewZone.startAnimation(viewIn);
        }
    }


    private void stopAzimuthModel()
    {
        // Pops the profile model, ends measure mode, clears the global measuring flag, then
        // unregisters the map tap listener so taps stop adding points.
        ModelManager.getInstance().pop(getContext(), ProfileModel.getClassPath());
        MeasureUtil.closeMeasureModel();
        MeasureToolsUtil.isMesure = false;
        MeasureToolsUtil.getInstance().setMeasureBack();

        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap != null)
        {
            mapboxMap.removeOnMapClickListener(toolsClick);
        }
    }

    /**
     * Zooms the chart, then refreshes both zoom buttons from the chart's new limits.
     */
    private void zoomIn()
    {
        mChartView.zoomIn();
        mChartZoomControls.setIsZoomInEnabled(mChartView.canZoomIn());
        mChartZoomControls.setIsZoomOutEnabled(mChartView.canZoomOut());
    }

    private void zoomOut()
    {
        mChartView.zoomOut();
        mChartZoomControls.setIsZoomInEnabled(mChartView.canZoomIn());
        mChartZoomControls.setIsZoomOutEnabled(mChartView.canZoomOut());
    }

    private void checkChartSettings()
    {
        // Only series 0 is enabled at start. The chart redraw is posted so it can run from any
        // thread.
        mChartView.setChartValueSeriesEnabled(0, true);
        mChartView.setChartValueSeriesEnabled(1, false);
        mChartView.setChartValueSeriesEnabled(2, false);
        mChartView.setChartValueSeriesEnabled(3, false);
        mChartView.setChartValueSeriesEnabled(4, false);
        mChartView.setChartValueSeriesEnabled(5, false);
        mChartView.postInvalidate();
    }

    private boolean setSeriesEnabled(int series, boolean enabled)
    {
        // Returns true only when the flag actually changes. For example, if series 1 is true and
        // the call asks for false, it stores false, tells the chart and returns true, and the same
        // call again returns false. series must be 0 to 5.
        if (mChartShow[series] != enabled)
        {
            mChartShow[series] = enabled;
            mChartView.setChartValueSeriesEnabled(series, enabled);
            return true;
        }
        return false;
    }


    /**
     * 绘制底部海拔高程值和距离文本
     *
     * @param waypoints
     */
    private void drawInfoItem(ArrayList<Waypoint> waypoints)
    {
        // A null list returns at once. Otherwise one item view is inflated per waypoint.
        if (waypoints == null)
        {
            return;
        }

        int size = waypoints.size();
        if (size > 0)
        {
            for (Waypoint waypoint : waypoints)
            {
                if(waypoint!=null){
                    CustomPoint point=new CustomPoint(waypoint.location);
                }

                View view = View.inflate(getContext(), R.layout.profile_item_layout, null);

                TextView elevationTV = view.findViewById(R.id.profile_elevation);
                TextView distanceTV = view.findViewById(R.id.profile_distance);

                // Altitude is appended to the label as is, in meters. Length is shown with two
                // decimals in the default locale, so 3.14159 gives "3.14".
                elevationTV.setText(getContext().getString(R.string.alt) + waypoint.location.getAltitude() + getContext().getString(R.string.meter_kuohao));
                distanceTV.setText(getContext().getString(R.string.mileage) + String.format("%1.2f", waypoint.length) + getContext().getString(R.string.km_kuohao));

                // With a single waypoint the distance line is hidden and only the elevation is
                // shown.
                if (waypoints.size() == 1)
                {
                    distanceTV.setVisibility(View.GONE);
                }

            }
        }
    }


    private MapboxMap.OnMapClickListener toolsClick = new MapboxMap.OnMapClickListener()
    {
        @Override
        public void onMapClick(LatLng newLatLng)
        {
            // This runs before addLinePoint so that mCurAdjust is already set when the marker is
            // added. A tap on an existing point only selects it and adds no marker.
            int count = mGeoPoints.size();
            getClickPoints(newLatLng);

            MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
            // The size check tells an appending tap from a selecting one. With 3 points, a new tap
            // makes the size 4 > 3 and a marker is added, while a hit on an existing point leaves
            // it at 3.
            if (mapboxMap != null && mGeoPoints.size() > count)
            {
                // The marker gets a fresh CustomPoint with the tap coordinates, while mCurAdjust
                // is the instance stored in mGeoPoints.
                addLinePoint(mapboxMap, new CustomPoint(newLatLng.getLatitude(), newLatLng.getLongitude()));
            }
        }
    };


    private void clearProfileInfo()
    {
    }


    private void movePoint(Direction direction, int offset)
    {
        // Does nothing until a point has been tapped. Coordinates are written into mCurAdjust in
        // place, and because it is the object in mGeoPoints, the list entry changes too.
        if (mCurAdjust != null)
        {
            CustomPoint newGeoPoint = getAfterOffsetGeoPoint(direction, offset, mCurAdjust);

            if (newGeoPoint != null)
            {
                mCurAdjust.setLatitude(newGeoPoint.getLatitude());
                mCurAdjust.setLongitude(newGeoPoint.getLongitude());

            }
        }
    }


    private CustomPoint getAfterOffsetGeoPoint(Direction direction, int offset, CustomPoint sourcePoint)
    {
        return sourcePoint;
    }


    private CustomPoint isClickPoint(final CustomPoint newGeoPoint)
    {
        // Refreshes the cached map view provider that getClickPoints uses right after this
        // returns.
        mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();
        // The map that took the tap is asked directly, so the hit is known before returning.
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap == null)
        {
            return null;
        }

        // Worked size: a 40x40 marker gives a 140x140 box. With no bitmap the box is 110x110.
        int measure_width = DEFAULT_CLICK_REGION;
        int measure_height = DEFAULT_CLICK_REGION;

        if (mNormalIcon != null)
        {
            measure_width = mNormalIcon.getWidth();
            measure_height = mNormalIcon.getHeight();
        }

        measure_width += DEFAULT_CLICK_ADD_REGION;
        measure_height += DEFAULT_CLICK_ADD_REGION;

        PointF newPointF = mapboxMap.getProjection().toScreenLocation(new LatLng(newGeoPoint.getLatitude(), newGeoPoint.getLongitude()));
        // For a tap at (500,300) with a 140 px box, the rect is (430,230)-(570,370). A stored
        // point projected to (560,310) is a hit and one at (575,310) is not. Rect.contains
        // excludes the right and bottom edges.
        Rect clickRect = new Rect(
                (int) (newPointF.x - measure_width / 2),
                (int) (newPointF.y - measure_height / 2f),
                (int) (newPointF.x + measure_width / 2f),
                (int) (newPointF.y + measure_height / 2f)
        );

        // Points are checked in the order they were added, so when boxes overlap the earliest
        // point wins.
        for (CustomPoint lastGeoPoint : mGeoPoints)
        {
            PointF lastPointF = mapboxMap.getProjection().toScreenLocation(new LatLng(lastGeoPoint.getLatitude(), lastGeoPoint.getLongitude()));

            if (clickRect.contains((int) lastPointF.x, (int) lastPointF.y))
            {
                return lastGeoPoint;
            }
        }

        return null;
    }


    private void showAndHindAdjustView(boolean show)
    {

        // A missing preference reads as false, so the panel can only appear once the flag has been
        // stored as true.
        boolean showAdjust = ToolUtils.getSharedPreferencesBooleanData(getContext(), SHOW_ADJUST);

        if (show && showAdjust)
        {
            mAdjustZone.setVisibility(View.VISIBLE);
        }
        else
        {
            mAdjustZone.setVisibility(View.GONE);
        }
    }

    private void toggleCalView(boolean show)
    {
        // Shows or hides the button that starts the profile calculation.
        if (show)
        {
            mShowOnMapBT.setVisibility(View.VISIBLE);
        }
        else
        {
            mShowOnMapBT.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts only non-empty text that does not start with "0" and is at most MAX_ADJUST_OFFSET.
     * That rejects both "0" and "05". Text that is not an int, such as "abc" or "9999999999",
     * is rejected as an illegal distance.
     */
    private boolean checkAdjustOffset(String offsetStr)
    {
        // The checks run in order: empty, then a leading zero or text that is not an int, then the
        // upper bound. So parseInt in the third branch only sees text that parses. "250" passes
        // and "600" fails. Each failure puts an error hint on the input field.
        boolean isPass = false;

        if (TextUtils.isEmpty(offsetStr))
        {
            //无输入
            mAdjustOffsetET.setError(getContext().getString(R.string.can_not_empty));
        }
        else if (offsetStr.startsWith("0") || !isParsableOffset(offsetStr))
        {
            //非法输入
            mAdjustOffsetET.setError(getContext().getString(R.string.enter_legal_distance));
        }
        else if (Integer.parseInt(offsetStr) > MAX_ADJUST_OFFSET)
        {
            //超过 max
            mAdjustOffsetET.setError(getContext().getString(R.string.over_max_distance_500));
        }
        else
        {
            isPass = true;
        }

        return isPass;
    }

    private static boolean isParsableOffset(String offsetStr)
    {
        // Reports whether the text parses as an int, so callers can avoid a NumberFormatException.
        try
        {
            Integer.parseInt(offsetStr);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

}

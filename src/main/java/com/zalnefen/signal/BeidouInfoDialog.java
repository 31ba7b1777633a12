/*
 * Dialog that shows live satellite and position data: date, time, speed, bearing, satellite count,
 * a sky view and an SNR bar chart. While it is showing, it observes SignalManager for location
 * updates and for two satellite feeds. A checkbox picks which feed is drawn: checked takes the
 * BeiDou list from statusChanged, and unchecked takes the GPS list from GPSSatelliteChanged. The
 * callbacks only store values and post messages, and every view update happens in mHandler.
 * Observers are added in onStart and removed in dismiss and cancel. When GPS is off, show only
 * prompts to turn it on.
 */
package com.zalnefen.signal;

import android.app.AlertDialog;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalnefen.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 信号强度对话框
 */
public class BeidouInfoDialog extends AlertDialog implements SignalManager.SatelitesChangedObserver,
        SignalManager.GPSSatelliteChangedListener, SignalManager.LocationChangedObserver {
    public static final String SHOW_MY_LOCATION_TO_MAP = "SHOW_MY_LOCATION_TO_MAP";
    public static final String IS_SHOW_KEY = "IS_SHOW";
    // 上下文对象
    private Context mContext;
    // 显示界面
    private GPSInfoView gpsInfo;
    // 时间日期等
    private TextView mDate;
    private TextView mTime;
    private TextView mSallitecount;
    private TextView mSpeed;
    private TextView mDirection;
    private CNView mCNView;
    // 信噪比切换
    private CheckBox mQiehuanCheckBox;
    // 上一个坐标
    private Location mPreLocation;
    // 当前坐标
    private Location mCurrLocation;
    // 当前的时间
    private long mCurrTime;
    // 当前的方向（由前后两个坐标计算）
    private float mCurrDirection;
    // 当前的速度
    private float mCurrSpeed;
    // 切换的Listener
    private SignalTypeListener listener;
    /**
     * Initial checked state of the switch; false, as in the one-argument constructor, starts on
     * the GPS feed.
     */
    private boolean initCheckState = false;

    public BeidouInfoDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        this.mContext = context;
    }

    public BeidouInfoDialog(Context context, boolean isShow) {
        super(context, android.R.style.Theme_Dialog);
        this.mContext = context;
        // Inverted, so isShow true leaves the box unchecked, which selects the GPS feed, and false
        // starts on BeiDou.
        initCheckState = !isShow;
    }

    /**
     * Must be set before the first show for the initial setChecked in onCreate to reach it, since
     * onCreate runs only then.
     */
    public void setSignalTypeListener(SignalTypeListener listener) {
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gpsinfolayout);
        mDate = this.findViewById(R.id.tv_gps_info_date);
        mTime = this.findViewById(R.id.tv_gps_info_time);
        mSallitecount = this.findViewById(R.id.tv_gps_info_sallitecount);
        mSpeed = this.findViewById(R.id.tv_gps_info_speed);
        mDirection = this.findViewById(R.id.tv_gps_info_direction);
        gpsInfo = this.findViewById(R.id.gpsinfo_view);
        gpsInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mQiehuanCheckBox = this.findViewById(R.id.cb_qiehuan);
        mQiehuanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // The listener's flag means GPS, so a checked box reports false (BeiDou) and
                    // an unchecked box reports true.
                    listener.signalChange(!isChecked);
                }
            }
        });
        // Runs after the listener is attached, so starting checked fires signalChange(false) once;
        // starting unchecked matches the box's default and fires nothing.
        mQiehuanCheckBox.setChecked(initCheckState);
        mCNView = this.findViewById(R.id.czview);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every show and removed in dismiss and cancel; the callbacks below use the
        // views found in onCreate, which runs before this, so they must not be registered earlier.
        SignalManager.getInstance().registerSatelitesChangedObserver(this);
        SignalManager.getInstance().registerLocationChangedObserver(this);
        SignalManager.getInstance().registerGPSSatelliteChangedObserver(this);
    }

    @Override
    public void show() {
        // 如果GPS没有打开，提示打开GPS
        if (!SignalManager.getInstance().isGPSOpen()) {
            // Returns without showing the dialog or registering observers, so nothing updates
            // until show is called again.
            SignalManager.getInstance().showGpsOptions(mContext);
            return;
        }

        super.show();
        // super.show() runs onCreate on the first show and onStart on every show, so the
        // observers are registered before this request.
        SignalManager.getInstance().getLastKnownGpsStatus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removed after super.dismiss so later feed updates no longer reach the dialog; onStart
        // adds them again on the next show.
        SignalManager.getInstance().removeSatelitesChangedObserver(this);
        SignalManager.getInstance().removeLocationChangedObserver(this);
        SignalManager.getInstance().removeGPSSatelliteChangedObserver(this);

    }

    @Override
    public void cancel() {
        super.cancel();
        SignalManager.getInstance().removeSatelitesChangedObserver(this);
        SignalManager.getInstance().removeLocationChangedObserver(this);
        SignalManager.getInstance().removeGPSSatelliteChangedObserver(this);
    }

    @Override
    public void statusChanged(GpsStatus satellites, List<GpsSatellite> list) {
        // The BeiDou feed is drawn only while the box is checked; updates that arrive in the other
        // mode are dropped.
        if (mQiehuanCheckBox.isChecked()) {
            // 清空
            gpsInfo.reDraw();
            // The sky view gets the BeiDou list and an empty GPS list so only one constellation
            // appears; arg1 0 makes CNView use the BeiDou colour.
            gpsInfo.setBeiDouatelliteList(list);
            gpsInfo.setatelliteList(new ArrayList<GpsSatellite>());
            mHandler.sendMessage(mHandler.obtainMessage(1, 0, 0, list));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Keeps the previous fix so a bearing can be derived from two consecutive points; the
            // first fix has none and reports direction 0.
            mPreLocation = mCurrLocation;
            mCurrLocation = location;
            mCurrDirection = 0;
            if (mPreLocation != null) {
                mCurrDirection = mPreLocation.bearingTo(mCurrLocation);
                // bearingTo gives -180 to 180 degrees; negatives are shifted into 0 to 360, e.g.
                // -90 becomes 270.
                if (mCurrDirection < 0) {
                    mCurrDirection = 360 + mCurrDirection;
                }
            }
            mCurrSpeed = location.getSpeed();
            // Converts metres per second to km/h, e.g. 5 m/s becomes 18.0.
            mCurrSpeed = (float) (mCurrSpeed * 3.6);
            mCurrTime = location.getTime();
            // The values stay in fields and are read later by the handler; a newer fix that
            // arrives before the message is handled overwrites them.
            mHandler.sendEmptyMessage(0);
        } else {
            // A null fix, an error and an invalid state all clear the readouts through message 2.
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(Location location) {
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onInvalid() {
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void GPSSatelliteChanged(GpsStatus satellites, List<GpsSatellite> list) {
        // Mirror of statusChanged: the GPS feed is drawn only while the box is unchecked, and arg1
        // 1 selects the GPS colour in CNView.
        if (!mQiehuanCheckBox.isChecked()) {
            // 清空
            gpsInfo.reDraw();
            gpsInfo.setatelliteList(list);
            gpsInfo.setBeiDouatelliteList(new ArrayList<GpsSatellite>());
            mHandler.sendMessage(mHandler.obtainMessage(1, 1, 0, list));
        }
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 更新时间
                case 0:
                    String dateStr = DateTimeUtil.dateToStr(mCurrTime);
                    // A time that formats to this date is treated as no valid fix and leaves the
                    // labels blank.
                    if (dateStr.equals("1970.01.01")) {
                        mDate.setText("");
                        mTime.setText("");
                        mSpeed.setText(R.string.speed);
                        mDirection.setText(R.string.direction);
                    } else {
                        mDate.setText(dateStr);
                        mTime.setText(DateTimeUtil.timeToStr(mCurrTime));
                        // Speed and direction use one decimal, e.g. a speed of 18 shows as
                        // 18.0Km/h after the label.
                        mSpeed.setText(mContext.getString(R.string.speed) + String.format("%2.1f", mCurrSpeed) + "Km/h");
                        mDirection.setText(mContext.getString(R.string.direction) + String.format("%2.1f", mCurrDirection));
                        // 两秒内没有新的位置则清空显示
                        mHandler.removeMessages(2);
                        mHandler.sendEmptyMessageDelayed(2, 2 * 1000);


                    }
                    break;
                // 更新星数和星座图
                case 1:
                    // obj is the list passed by the feed callback, and arg1 is the type forwarded
                    // to CNView: 0 for BeiDou, 1 for GPS.
                    List<GpsSatellite> list = (List<GpsSatellite>) msg.obj;
                    int type = msg.arg1;
                    // A null list leaves the count and chart as they were.
                    if (list != null) {
                        mSallitecount.setText(mContext.getString(R.string.number_stars) + list.size());
                        mCNView.refresh(type, list);
                    }
                    break;
                // 清空时间等信息
                case 2:
                    mDate.setText("");
                    mTime.setText("");
                    mSpeed.setText(R.string.speed);
                    mDirection.setText(R.string.direction);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 卫星类型切换Listener
     */
    public interface SignalTypeListener {
        /**
         * isGPS is true when the switch is unchecked.
         */
        public void signalChange(boolean isGPS);
    }

}

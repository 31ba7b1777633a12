/*
 * Shows a side-by-side comparison of two map data sources named by the "guid_one" and "guid_two"
 * intent extras. initParam builds a DataSourceBasic for each under external storage and reads
 * their product metadata locally. If either is missing, ProductInfoTask fetches it over the
 * network. Once both are present, a CompareThemeFragment in mode 10 is added; otherwise the screen
 * closes with a toast. Three tab images switch among modes 10, 20 and 30, each rebuilding the
 * fragment while keeping the current map center and zoom. Getters expose both sources and both
 * metadata objects.
 */
package com.zentalix.worldmap.act.home.compare;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnefen.app.custom.CustomPoint;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.utils.CheckNetworkUtils;
import com.zentalix.worldmap.act.home.compare.utils.ThumbnailMercatorXYZ;
import com.zentalix.worldmap.act.home.compare.utils.Utils;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.veldavel.app.model.thememap.utils.DataSourceBasic;
import com.veldavel.common.CommonUtils;
import com.veldavel.common.vfs.VFSPackageManager;

import java.io.File;

/**
 * 图片对比页面
 */
public class CompareThemeActivity extends AppCompatActivity {
    private final static String TAG = CompareThemeActivity.class.getSimpleName();

    private String mRootPath, mLeftGUID, mRightGUID;
    private Context mContext = this;
    private DataSourceBasic mLeftSource, mRightSource;
    private MapProductInfo mLeftInfo, mRightInfo;

    /**
     * The framework android.app manager, not the support one; it runs every fragment swap and is
     * popped in onDestroy.
     */
    private FragmentManager mManager;
    /**
     * A single Bundle reused for every fragment rebuild; each rebuild overwrites the same keys and
     * hands this same object to the new fragment.
     */
    private Bundle mBundle;// 界面传参
    /**
     * Null until the first initFragment call; afterwards it always holds the fragment currently in
     * the container.
     */
    private CompareThemeFragment mFragment; // 对比页Fragment

    @BindView(R.id.iv_ac_tab_compare_theme_type1)
    ImageView ivAcTabCompareThemeType1;
    @BindView(R.id.iv_ac_tab_compare_theme_type2)
    ImageView ivAcTabCompareThemeType2;
    @BindView(R.id.iv_ac_tab_compare_theme_type3)
    ImageView ivAcTabCompareThemeType3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_theme);

        LocaleUtils localUtils = new LocaleUtils(this);
        localUtils.changAppLanguage(localUtils.getUserLocale());

        ButterKnife.bind(this);
        initParam();
    }

    /**
     * Highlights the tapped tab, dims the other two, and requests mode 10, 20 or 30. Tapping the
     * tab of the current mode only resets the icons, because initFragment returns early for the
     * same mode.
     */
    @OnClick({R.id.iv_ac_tab_compare_theme_type1, R.id.iv_ac_tab_compare_theme_type2, R.id.iv_ac_tab_compare_theme_type3})
    public void onCompareTypeSwitchClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ac_tab_compare_theme_type1:
                ivAcTabCompareThemeType1.setImageResource(R.mipmap.mode_1_selected);
                ivAcTabCompareThemeType2.setImageResource(R.mipmap.mode_2_default);
                ivAcTabCompareThemeType3.setImageResource(R.mipmap.mode_3_default);
                initFragment(10, null);
                break;
            case R.id.iv_ac_tab_compare_theme_type2:
                ivAcTabCompareThemeType1.setImageResource(R.mipmap.mode_1_default);
                ivAcTabCompareThemeType2.setImageResource(R.mipmap.mode_2_selected);
                ivAcTabCompareThemeType3.setImageResource(R.mipmap.mode_3_default);
                initFragment(20, null);
                break;
            case R.id.iv_ac_tab_compare_theme_type3:
                ivAcTabCompareThemeType1.setImageResource(R.mipmap.mode_1_default);
                ivAcTabCompareThemeType2.setImageResource(R.mipmap.mode_2_default);
                ivAcTabCompareThemeType3.setImageResource(R.mipmap.mode_3_selected);
                initFragment(30, null);
                break;
        }
    }

    /**
     * @Description: 初始化参数
     */
    private void initParam() {
        VFSPackageManager.getInstance(CommonUtils.getDeviceKey(CompareThemeActivity.this), CommonUtils.getPrivateKey(CompareThemeActivity.this));
        ThumbnailMercatorXYZ.initDeviceSize(this); // 初始化设备分辨率
        mManager = getFragmentManager();
        Intent mIntent = getIntent();
        // Without an intent both GUIDs stay null, and the sources below are still built with null
        // GUIDs.
        if (mIntent != null) {
            mLeftGUID = mIntent.getStringExtra("guid_one");
            mRightGUID = mIntent.getStringExtra("guid_two");
        }
        // The path resolves to <external storage>/mapboom/data/sources, and both sources share
        // this root.
        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mapboom"
                + File.separator + "data" + File.separator + "sources";
        mLeftSource = new DataSourceBasic(mLeftGUID, mRootPath);
        mRightSource = new DataSourceBasic(mRightGUID, mRootPath);

        // 地图元数据
        mLeftInfo = Utils.parseProductInfo(mLeftSource);
        mRightInfo = Utils.parseProductInfo(mRightSource);
        // If either side has no local metadata, the task fetches only the missing side(s) before
        // loading; otherwise the fragment loads straight away.
        if (mLeftInfo == null || mRightInfo == null) {
            new ProductInfoTask().execute();
        } else {
            setMsgLoadFragment();
        }
    }

    /**
     * 加载Fragment
     */
    private void setMsgLoadFragment() {
        // The last check before showing the map: if either metadata object is still null, the user
        // gets a toast and the activity finishes.
        if (mLeftInfo != null && mRightInfo != null) {
            initFragment(10, getIntent().getExtras());
        } else {
            Toast.makeText(mContext, "没有找到相关地图", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 加载Fragment
     */
    private void initFragment(int mode, Bundle bundle) {
        // Nothing happens before initParam has set mManager. With no earlier fragment, the center
        // is sent as -1/-1 and the zoom as -1. Otherwise the old fragment's center (asked for in
        // the new mode) and zoom are carried over. The old fragment's removal and the new
        // fragment's add share one transaction.
        if (mManager != null) {
            FragmentTransaction mTransaction = mManager.beginTransaction();
            CustomPoint point = null;
            int zoom = -1;
            if (mFragment != null) {
                // Asking for the mode already shown leaves the current fragment in place.
                if (mFragment.getMode() == mode) return;
                point = mFragment.getCurrentCenterMapbox(mode);
                zoom = mFragment.getCurrentZoomLevelMapbox();
                mTransaction.remove(mFragment);
                // The old fragment's data is released right after its removal is queued, before
                // the transaction commits.
                mFragment.destoryFragmentData();
                mFragment = null;
            }
            mFragment = new CompareThemeFragment();
            if (mBundle == null) {
                mBundle = new Bundle();
            }
            if (point == null) {
                mBundle.putInt("center_lon", -1);
                mBundle.putInt("center_lat", -1);
            } else {
                // Coordinates travel as degrees times 10^6, for example 116.397° becomes
                // 116397000.
                mBundle.putInt("center_lon", point.getLongitudeE6());
                mBundle.putInt("center_lat", point.getLatitudeE6());
            }
            mBundle.putInt("zoom_level", zoom);
            mBundle.putInt("mode", mode);
            mBundle.putString("guid_one", mLeftGUID);
            mBundle.putString("guid_two", mRightGUID);
            mFragment.setArguments(mBundle);
            mTransaction.add(R.id.fl_ac_compare_theme_container, mFragment);
            mTransaction.commit();
        }
    }

    public DataSourceBasic getLeftSource() {
        return mLeftSource;
    }

    public DataSourceBasic getRightSource() {
        return mRightSource;
    }

    public MapProductInfo getLeftInfo() {
        return mLeftInfo;
    }

    public MapProductInfo getRightInfo() {
        return mRightInfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped once the manager is destroyed, because popping a destroyed manager is not
        // allowed.
        if (mManager != null && !mManager.isDestroyed()) {
            mManager.popBackStackImmediate();
        }
    }

    /**
     * Fills in missing metadata off the main thread, then finishes or loads the fragment in
     * onPostExecute on the main thread.
     */
    private class ProductInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "read Product JSON from network");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With no network, a toast is posted to the UI thread and nothing is fetched.
            // onPostExecute then still finds null metadata, shows a second toast and finishes.
            boolean hasNetwork = CheckNetworkUtils.newInstance(mContext).isNetWorkAvailable();
            if (!hasNetwork) {
                // Toasts must be shown on the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "未连接到网络，无法获取地图元数据！", Toast.LENGTH_LONG).show();
                    }
                });
                return null;
            }
            // Only sides without metadata are fetched; a side already parsed from local data is
            // left alone.
            if (mLeftInfo == null && mLeftSource != null) {
                String json = Utils.readJsonFromNetwork(mLeftSource.getGuid());
                mLeftInfo = Utils.parseNetProductInfo(json);
            }
            if (mRightInfo == null && mRightSource != null) {
                String json = Utils.readJsonFromNetwork(mRightSource.getGuid());
                mRightInfo = Utils.parseNetProductInfo(json);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            // Either side still missing after the fetch ends the screen; the log lines show which
            // side failed.
            if (mLeftInfo == null || mRightInfo == null) {
                if (mLeftInfo == null) {
                    Log.e(TAG, "mLeftInfo is null");
                }
                if (mRightInfo == null) {
                    Log.e(TAG, "mRightInfo is null");
                }
                Toast.makeText(mContext, "未找到对应的地图元数据，无法打开地图！", Toast.LENGTH_LONG)
                        .show();
                finish();
            } else {
                setMsgLoadFragment();
            }
        }

    }
}

/*
 * Shows the offline-map manager as a full-screen dialog with the same two pages as
 * DownLoadMapActivity, after first bringing the local city-grid database up to date.
 * onActivityCreated fetches a JSON description from the server, and updateDB compares its update
 * time with the one saved in preferences. It then either reuses offline_city_grid.db or rebuilds
 * it in UpdateAsyncTask. Once the database is usable, or when the fetch fails but an old file
 * exists, showData builds the pager and links the fragments' listeners. With no usable file,
 * UpdateFail shows an empty-state text instead. pgb_update_db is shown at the start and hidden
 * when one of these paths ends.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.CityInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.JsonDbBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.MapAreaBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDBHelper;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.utils.RetrofiteUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.utils.ToolUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.veldavel.common.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * pop_view 管理界面
 */
public class DownLoadMapPop extends DialogFragment {
    private static final String TAG = DownLoadMapPop.class.getSimpleName();
    private ViewPager vp_download_list;
    private TabLayout tb_title;
    /**
     * Preference keys: the server update time of the last database built, and the min and max
     * levels taken from the same JSON.
     */
    public static final String DOWNLOADMAP_UPDATE_TIME = "DOWNLOADMAP_UPDATE_TIME";
    public static final String DOWNLOADMAP_MIN_LEVEL = "DOWNLOADMAP_MIN_LEVEL";
    public static final String DOWNLOADMAP_MAX_LEVEL = "DOWNLOADMAP_MAX_LEVEL";
    private DownloadManageFragement offlineListFragement = null;
    /**
     * Held per dialog instance, so the city list fragment and its listeners go with this dialog.
     * The null checks reuse the existing one.
     */
    private CityListFragement cityListFragement = null;
    private CityListPagerAdapter pagerAdapter = null;
    private LinearLayout pgb_update_db;
    /**
     * Parsed server JSON, kept in a field so UpdateAsyncTask can read its data and update time
     * after updateDB has returned.
     */
    private JsonDbBean bean = null;
    private TextView tv_data_isEmpty;
    /**
     * Child fragment manager, saved so that showData can build its later adapter on the same
     * manager as the first one.
     */
    private FragmentManager manager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pop_down_load_map, null);
        vp_download_list = view.findViewById(R.id.vp_download);

        tb_title = view.findViewById(R.id.tb_title);
        // These tabs carry titles, but setupWithViewPager below repopulates the tabs from the
        // adapter, so the titles are set again after it.
        tb_title.addTab(tb_title.newTab().setText(getString(R.string.download_manager)));
        tb_title.addTab(tb_title.newTab().setText(getString(R.string.city_list)));

        if (offlineListFragement == null){
            offlineListFragement = new DownloadManageFragement();
        }

        if (cityListFragement == null){
            cityListFragement = new CityListFragement();
        }

        // Same static list as in DownLoadMapActivity: it is cleared so index 0 is download
        // management and index 1 the city list.
        BasicApplication.fragmentList.clear();
        BasicApplication.fragmentList.add(offlineListFragement);
        BasicApplication.fragmentList.add(cityListFragement);
        manager = getChildFragmentManager();
        pagerAdapter = new CityListPagerAdapter(manager, BasicApplication.fragmentList, getContext());
        vp_download_list.setAdapter(pagerAdapter);

        tb_title.setupWithViewPager(vp_download_list);
        tb_title.getTabAt(0).setText(R.string.download_manager);
        tb_title.getTabAt(1).setText(R.string.city_list);

        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // between them.
        vp_download_list.setOffscreenPageLimit(2);
        pgb_update_db = view.findViewById(R.id.pgb_update_db);
        tv_data_isEmpty = view.findViewById(R.id.tv_data_isEmpty);

        // 退出地图离线管理界面
        view.findViewById(R.id.iv_download_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Removes the dialog's title bar. This must happen before the dialog's content is set,
        // which DialogFragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress view is shown before the network check, and each outcome below hides it
        // again.
        pgb_update_db.setVisibility(View.VISIBLE);
        tb_title.getTabAt(0).setText(R.string.download_manager);
        tb_title.getTabAt(1).setText(R.string.city_list);
        // Without a network the fetch is skipped, and UpdateFail falls back to any database file
        // already on disk.
        if (!NetworkUtils.getInstance(getContext()).isNetworkAvailable()){
            Toast.makeText(getContext(),"当前没有网络，请检查网络连接",Toast.LENGTH_SHORT).show();
            UpdateFail();
            return;
        } else {
            // The download runs on the io scheduler and results arrive on the main thread, because
            // updateDB and UpdateFail change views and start an AsyncTask.
            RetrofiteUtils.getInstance().getJsonServer().getJson(HttpIpConfig.getDownloadMapJsonUrl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getDownloadMapJson", "onError_请求网络json失败:" + e.getMessage());
                            UpdateFail();
                        }

                        @Override
                        public void onNext(ResponseBody body) {
                            try {
                                // body.string() reads the whole response and can throw
                                // IOException. That case is handled like a network error, through
                                // UpdateFail.
                                String json = body.string();
                                updateDB(json);
                                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "getDownloadMapJson", "onNext_请求网络json成功: " + json);
                            } catch (IOException e) {
                                e.printStackTrace();
                                UpdateFail();
                                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "getDownloadMapJson", "onNext_IOException_请求网络json失败:" + e.getMessage());
                            }

                        }
                    });
        }
    }

    /**
     * Runs once the database is usable. It refills the shared list, sets a new adapter on the
     * saved child manager, then installs the page-change handler and the listeners that connect
     * the two fragments, as DownLoadMapActivity does in onCreate.
     */
    private void showData() {
        if (offlineListFragement == null){
            offlineListFragement = new DownloadManageFragement();
        }
        if (cityListFragement == null){
            cityListFragement = new CityListFragement();
        }
        BasicApplication.fragmentList.clear();
        BasicApplication.fragmentList.add(offlineListFragement);
        BasicApplication.fragmentList.add(cityListFragement);
        pagerAdapter = new CityListPagerAdapter(manager, BasicApplication.fragmentList, getContext());
        vp_download_list.setAdapter(pagerAdapter);
        vp_download_list.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tab titles are reapplied on every page change, as in onActivityCreated and
                // onResume.
                tb_title.getTabAt(0).setText(R.string.download_manager);
                tb_title.getTabAt(1).setText(R.string.city_list);
                if (i == 0){
                    // Resources come from getActivity() here, so the handler expects the fragment
                    // to be attached when a page is selected.
                    tb_title.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_offline_tab_left_select));
                    pagerAdapter.notifyDataSetChanged();
                    DownloadManageFragement offlineListFragement = (DownloadManageFragement) pagerAdapter.getItem(i);
                    if (offlineListFragement != null){
                        offlineListFragement.refreshFragmentData();
                    }
                }else {
                    tb_title.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_offline_tab_left_unselect));
                    pagerAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The deleted download's position is passed to the city list so it refreshes the matching
        // entry.
        offlineListFragement.setDeleteDoneListener(new DownloadManageFragement.DeleteDoneListener() {
            @Override
            public void deleteDone(int position) {
                cityListFragement.deleteRefresh(position);
            }
        });

        // 下载完成后，刷新下载管理里的数据
        cityListFragement.setDownLoadDoneListener(new CityListFragement.DownloadDoneListener() {
            @Override
            public void downloadDone() {
                // A finished download reloads both the download list and the downloaded-grid data
                // of the first page.
                DownloadManageFragement offlineListFragement = (DownloadManageFragement) pagerAdapter.getItem(0);
                if (offlineListFragement != null){
                    offlineListFragement.refreshFragmentData();
                    offlineListFragement.refreshDownloadedGridData();
                }
            }
        });

        cityListFragement.setClickDownloadCityListener(new CityListFragement.ClickDownloadCityListener() {
            @Override
            public void clickdownload(String gridStr, CityInfoBean bean) {
                // 需要在区域下载管理界面，添加item，在界面显示成功
                offlineListFragement.setClickDownloadData(gridStr,bean);
            }
        });
    }

    /**
     * Fallback after a failed fetch or rebuild. If the database file exists, the old city data is
     * shown. Otherwise a toast and the empty-state text appear and the pager stays without an
     * adapter. It returns early when the fragment has no context, which is the case once it is
     * detached while the request ran.
     */
    private void UpdateFail() {
        if (getContext() == null) {
            return;
        }
        // The path is built by hand under the app's databases directory. updateDB and
        // UpdateAsyncTask use the same path, so all three check the same file.
        File file = new File("/data/data/" + getContext().getPackageName() + "/databases/offline_city_grid.db");
        if (file.exists()){
            pgb_update_db.setVisibility(View.GONE);
            showData();
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "UpdateFail", "本地数据库文件存在,用原来的");
        } else {
            Toast.makeText(getContext(),getString(R.string.failed_get_city_list),Toast.LENGTH_SHORT).show();
            pgb_update_db.setVisibility(View.GONE);
            tv_data_isEmpty.setVisibility(View.VISIBLE);
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "UpdateFail", "本地数据库文件不存在,获取失败");
        }
    }

    /**
     * Decides from the JSON whether the database must be built. A missing file is created from all
     * the data; an existing file whose stored time is older than the JSON's is rebuilt; otherwise
     * the file is reused and shown at once. Example: stored time -1 and JSON time 5 gives -1 < 5,
     * so a rebuild runs. The min and max levels are stored in every branch.
     */
    private void updateDB(String json) {
        if (getContext() == null){
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "updateDB", "getContext() == null");
            return;
        }
        bean = new Gson().fromJson(json, JsonDbBean.class);
        File file = new File("/data/data/" + getContext().getPackageName() + "/databases/offline_city_grid.db");
        if (file.exists()) {
            // The default of -1 applies when no time has been saved yet, so any server time above
            // -1 leads to a rebuild.
            if (ToolUtils.getLong(getContext(), DOWNLOADMAP_UPDATE_TIME, -1L) < bean.getUpdateTime()) {// 比较数据库更新时间
                new UpdateAsyncTask(true).execute();
                // The new time is written by the task once the rebuild succeeds.
                ToolUtils.putInt(getContext(), DOWNLOADMAP_MIN_LEVEL, bean.getMinLevel());
                ToolUtils.putInt(getContext(), DOWNLOADMAP_MAX_LEVEL, bean.getMaxLevel());
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "updateDB", "本地数据库文件存在,时间新,更新数据库");

            } else {
                // Nothing needs rebuilding, so the pager is shown right away on the existing
                // database.
                pgb_update_db.setVisibility(View.GONE);
                showData();

                ToolUtils.putInt(getContext(), DOWNLOADMAP_MIN_LEVEL, bean.getMinLevel());
                ToolUtils.putInt(getContext(), DOWNLOADMAP_MAX_LEVEL, bean.getMaxLevel());
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "updateDB", "本地数据库文件存在,时间不信,用原来的数据库");
            }
        } else {
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "updateDB", "本地数据库文件不存在,新建db");
            // With isDbExist false, the task inserts bean.getData() straight into a new database,
            // without the getUpdateStatus step.
            new UpdateAsyncTask(false).execute();

            ToolUtils.putLong(getContext(), DOWNLOADMAP_UPDATE_TIME, bean.getUpdateTime());
            ToolUtils.putInt(getContext(), DOWNLOADMAP_MIN_LEVEL, bean.getMinLevel());
            ToolUtils.putInt(getContext(), DOWNLOADMAP_MAX_LEVEL, bean.getMaxLevel());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to the full screen over a transparent background. This runs
        // in onStart, when the dialog's window is in place.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    @Override
    public void onResume() {
        super.onResume();
        // tb_title is set in onCreateView, so the null check covers a resume before the view
        // exists.
        if (tb_title != null) {
            tb_title.getTabAt(0).setText(R.string.download_manager);
            tb_title.getTabAt(1).setText(R.string.city_list);
        }
    }

    /**
     * Builds the city-grid database off the main thread from the bean field. On the main thread it
     * then either saves the new update time and shows the data, or falls back through UpdateFail.
     * isDbExist selects between rebuilding over an existing file and a first build.
     */
    class UpdateAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private boolean isDbExist = false;
        private Context context;

        public UpdateAsyncTask(boolean isDbExist) {
            this.isDbExist = isDbExist;
            // The application context is taken in the constructor, so the background work and the
            // preference writes do not depend on the fragment staying attached. getContext() must
            // be non-null here, which updateDB checks before creating the task.
            this.context = getContext().getApplicationContext();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A missing bean ends in false, which sends onPostExecute down the failure path.
            if (bean == null)
                return false;
            File file = new File("/data/data/" + context.getPackageName() + "/databases/offline_city_grid.db");
            if (isDbExist) {
                // The helper keeps its database open while in use: close it so the rebuild opens a new file.
                OfflineCityDBHelper.getInstance(context).close();
                file.delete();
                // On a rebuild, the new data first passes through getUpdateStatus, and its result
                // is what gets inserted.
                List<MapAreaBean> updateStatus = OfflineCityDbManager.getInstance().getUpdateStatus(context, bean.getData());
                return OfflineCityDbManager.getInstance().initInsert(context, updateStatus);
            }
            return OfflineCityDbManager.getInstance().initInsert(context, bean.getData());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The time is saved only on success. After a failed rebuild the stored time stays
                // older than the server's, so the next updateDB call tries the rebuild again.
                ToolUtils.putLong(context, DOWNLOADMAP_UPDATE_TIME, bean.getUpdateTime());
                // The preference write above uses the application context and still happens after
                // a detach; only the UI steps are skipped.
                if (getContext() == null) {
                    return;
                }
                pgb_update_db.setVisibility(View.GONE);
                Toast.makeText(getContext(),R.string.map_data_updated,Toast.LENGTH_SHORT).show();
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "UpdateAsyncTask_onPostExecute", "城市列表数据库更新成功");
                showData();
            } else {
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "UpdateAsyncTask_onPostExecute", "城市列表数据库更新失败");
                UpdateFail();

                // bean can be null here when doInBackground returned false for that reason, so the
                // level writes are guarded.
                if (bean != null){
                    ToolUtils.putInt(context, DOWNLOADMAP_MIN_LEVEL, bean.getMinLevel());
                    ToolUtils.putInt(context, DOWNLOADMAP_MAX_LEVEL, bean.getMaxLevel());
                }
            }
        }
    }

}

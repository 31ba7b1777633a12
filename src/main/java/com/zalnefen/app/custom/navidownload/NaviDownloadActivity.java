/*
 * Shows the list of offline navigation packages and keeps each row in step with its download task.
 * onCreate registers the activity for download callbacks, limits downloads to two at a time, binds
 * the views, then loads the list JSON. The request runs on an io thread and is delivered on the
 * main thread. On the first successful load, setViewData seeds the local database. It then reads
 * every row back, reconciles each saved state with its download task and binds the adapter.
 * Download callbacks arrive through the listener proxy and are ignored until that adapter exists.
 * onDestroy cancels the request and unregisters the activity.
 */
package com.zalnefen.app.custom.navidownload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.utils.RetrofiteUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.google.gson.Gson;
import com.zentalix.common.utils.SharedPrefUtils;
import com.veldavel.common.NetworkUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NaviDownloadActivity extends Activity {


    private static final String TAG = NaviDownloadActivity.class.getSimpleName();
    /**
     * Preference key; once it is true, later loads never re-insert the server list into the
     * database.
     */
    private static final String ISNAVIDOWNLOADDBINIT = "isNaviDownloadDbInit";
    private ListView lvNavidownloadList = null;
    private TextView tvEmpty = null;
    private LinearLayout pgbLoading = null;

    private NavDownloadBean downloadBean = null;

    private NaviDownloadAdapter downloadAdapter = null;

    /**
     * Kept so onDestroy can cancel a request that is still pending.
     */
    private Subscription listSubscription = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_download);
        //注册下载监听
        Aria.download(this).register();
        //设置最大下载速度，0 表示不限速
        Aria.get(this).getDownloadConfig().setMaxSpeed(0);
        //设置最大同时下载任务数
        Aria.get(this).getDownloadConfig().setMaxTaskNum(2);
        Aria.get(this).getDownloadConfig().setIOTimeOut(5000);


        // Must run before initData, which uses pgbLoading, tvEmpty and the list view.
        initView();

        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until the list has loaded; otherwise it redraws the rows when the user returns to
        // this screen.
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when initData returned early for lack of a network.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        //取消注册
        Aria.download(this).unRegister();
    }

    /**
     * A null bean means the request failed, parsing gave nothing or there was no network. Each
     * path hides the spinner, so the loading view never stays up.
     */
    private void setViewData(NavDownloadBean navBean) {

        if (navBean == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            lvNavidownloadList.setEmptyView(tvEmpty);
            pgbLoading.setVisibility(View.GONE);
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "setViewData", "downloadBean == null");
            return;
        }
        // Seeding happens once per install. A later change in the server datastore does not reach
        // the database while the flag is true.
        boolean isInit = SharedPrefUtils.getBoolean(NaviDownloadActivity.this, ISNAVIDOWNLOADDBINIT, false);
        if (false == isInit) {//未初始化数据库
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "setViewData", "isInit = fasle 初始化数据库 插入数据");
            NaviOfflineDbManager.getInstance().initInsert(NaviDownloadActivity.this, navBean.getDatastore());
            SharedPrefUtils.putBoolean(NaviDownloadActivity.this, ISNAVIDOWNLOADDBINIT, true);
        }

        //查出数据库中所有数据
        List<NaviOfflineDbBean> queryAllNaviList = NaviOfflineDbManager.getInstance().queryAllNaviList(NaviDownloadActivity.this);
        // A null query result gets the same empty-view handling as a null bean.
        if (queryAllNaviList == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            lvNavidownloadList.setEmptyView(tvEmpty);
            pgbLoading.setVisibility(View.GONE);
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "setViewData", "queryAllNaviList_list == null");
            return;
        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "setViewData", "queryAllNaviList_list_size=" + queryAllNaviList.size());


        for (int i = 0; i < queryAllNaviList.size(); i++) {
            NaviOfflineDbBean naviOfflineDbBean = queryAllNaviList.get(i);
            // Read before the state check, because running and stopped rows both reuse this value.
            long currentProgress = Aria.download(this).load(naviOfflineDbBean.getUrl()).getCurrentProgress();
            // A row saved as running, for example when the app was closed mid-download, is
            // resumed, and its stored progress is refreshed.
            if (naviOfflineDbBean.getState() == NaviDownloadAdapter.STATE_RUNNING_BUTTON) {
                Aria.download(this).load(naviOfflineDbBean.getUrl()).resume();//恢复下载
                naviOfflineDbBean.setCurrProgress(currentProgress);
            } else if (naviOfflineDbBean.getState() == NaviDownloadAdapter.STATE_FAIL_BUTTON || naviOfflineDbBean.getState() == NaviDownloadAdapter.STATE_REMOVE_BUTTON || naviOfflineDbBean.getState() == NaviDownloadAdapter.STATE_INIT_BUTTON) {
                naviOfflineDbBean.setState(NaviDownloadAdapter.STATE_INIT_BUTTON);
                naviOfflineDbBean.setCurrProgress(0);
            } else if (naviOfflineDbBean.getState() == NaviDownloadAdapter.STATE_STOP_BUTTON) {
                // Calling stop keeps the task stopped, so the row and the download task agree.
                Aria.download(this).load(naviOfflineDbBean.getUrl()).stop();
                naviOfflineDbBean.setCurrProgress(currentProgress);
            } else if (naviOfflineDbBean.getState() == NaviDownloadAdapter.STATE_COMPLETE_BUTTON) {
                double progress = Aria.download(this).load(naviOfflineDbBean.getUrl()).getCurrentProgress();
                naviOfflineDbBean.setCurrProgress(progress);
            }

        }

        // This is the only place that sets the adapter, so callbacks before this point are
        // dropped.
        downloadAdapter = new NaviDownloadAdapter(NaviDownloadActivity.this, queryAllNaviList);
        lvNavidownloadList.setAdapter(downloadAdapter);

        tvEmpty.setVisibility(View.GONE);
        pgbLoading.setVisibility(View.GONE);

    }


    private void initData() {
        // Shown here and hidden by every path through setViewData.
        pgbLoading.setVisibility(View.VISIBLE);
        if (!NetworkUtils.getInstance(NaviDownloadActivity.this).isNetworkAvailable()) {
            Toast.makeText(NaviDownloadActivity.this, "当前没有网络，请检查网络连接", Toast.LENGTH_SHORT).show();
            setViewData(null);
            return;
        }
        // Delivery on the main thread lets setViewData touch the views directly.
        listSubscription = RetrofiteUtils.getInstance().getJsonServer().getJson(HttpIpConfig.getNaviDownLoadListUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network or server errors fall back to the empty view.
                setViewData(null);
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "initData", "onError_请求网络json失败:" + e.getMessage());


            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reading the body can throw IOException, which falls through to the empty
                    // view below.
                    String json = responseBody.string();
                    // Gson returns null for an empty body, which setViewData then treats as no
                    // data.
                    downloadBean = new Gson().fromJson(json, NavDownloadBean.class);
                    setViewData(downloadBean);
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "initData", "onNext_请求网络json成功: " + json);
                } catch (IOException e) {
                    e.printStackTrace();
                    setViewData(null);
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "initData", "onNext_IOException_请求网络json失败:" + e.getMessage());
                }
            }
        });

    }

    private void initView() {

        findViewById(R.id.iv_navi_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//退出Activity
                NaviDownloadActivity.this.finish();
            }
        });
        lvNavidownloadList = findViewById(R.id.lv_navi_download_list);
        tvEmpty = findViewById(R.id.tv_navi_empty);
        pgbLoading = findViewById(R.id.pgb_navi_loading);


    }

    /**
     * Each callback below follows the same pattern. It returns early when the adapter is not built
     * yet or the task is null. Otherwise it logs the task name and hands the task entity to
     * updateState for that row.
     */
    void onPre(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }

        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_onPre", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }

    void onWait(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }

        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_onWait", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());

    }

    void taskStart(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_taskStart", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }

    void taskResume(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_taskResume", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }

    void taskStop(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_taskStop", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }

    void taskCancel(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_taskCancel", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }

    void taskFail(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_taskFail", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }

    void taskComplete(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_taskComplete", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }

    /**
     * Running callbacks can repeat during a transfer, and each one passes the current entity to
     * the adapter.
     */
    void taskRunning(DownloadTask task) {
        if (downloadAdapter == null || task == null) {
            return;

        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_taskRunning", task.getTaskName());
        downloadAdapter.updateState(task.getEntity());
    }


}

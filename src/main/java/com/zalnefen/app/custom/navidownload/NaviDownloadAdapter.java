/*
 * Binds a list of offline navigation download records to list rows, showing each record's name,
 * size, progress bar and a state label, and drives the downloads through the Aria download
 * library. Taps on a row's state label start or stop its download, and tapping remove cancels it.
 * updateState receives Aria's task updates and maps them onto the matching record. Most changes
 * update the record in datas, write the new state constant to the database through
 * NaviOfflineDbManager keyed by url, and call notifyDataSetChanged so getView re-renders the row
 * through setDownloadStatus. Records are matched by url across the list, Aria and the database.
 */
package com.zalnefen.app.custom.navidownload;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.util.CommonUtil;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.map.mapoffline.rasteroffline.UpzipAndZipUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownloadMbtilesUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.views.HorizontalProgressBarWithNumber;
import com.zalnefen.app.custom.utils.LogUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter over the caller's list; the same url identifies a row's record, its Aria task and its
 * database row.
 */
public class NaviDownloadAdapter extends BaseAdapter {

    private static final String TAG = NaviDownloadAdapter.class.getSimpleName();
    /**
     * State codes kept on each record and stored in the database; setDownloadStatus turns them
     * into a label, colours and remove-button visibility, and any value not listed renders like
     * the initial state.
     */
    public static final int STATE_RUNNING_BUTTON = 11;
    public static final int STATE_STOP_BUTTON = 21;
    public static final int STATE_COMPLETE_BUTTON = 41;
    public static final int STATE_INIT_BUTTON = 31;
    public static final int STATE_REMOVE_BUTTON = 51;
    /**
     * Download root, resolved once when the class loads; a running task writes to
     * root/localPath.std, and that file is renamed to root/localPath when the download completes.
     */
    private static final String DownLoadRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mapboom";
    public static final int STATE_FAIL_BUTTON = 61;
    public static final int STATE_WAIT_BUTTON = 71;

    /**
     * The caller's list itself, not a copy; the click handlers and updateState change records in
     * it and then refresh the view.
     */
    private List<NaviOfflineDbBean> datas;
    private LayoutInflater inflater;
    private Context mContext;

    public NaviDownloadAdapter(Context context, List<NaviOfflineDbBean> datas) {
        this.mContext = context;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public NaviOfflineDbBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView and its cached holder when the list recycles a row, so every field and
     * both listeners are set again on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_navi_download, null);
            DownloadViewHolder holder = new DownloadViewHolder(convertView);
            convertView.setTag(holder);
        }
        DownloadViewHolder holder = (DownloadViewHolder) convertView.getTag();
        final NaviOfflineDbBean downData = datas.get(position);
        String url = downData.getUrl();
        holder.name.setText(downData.getName());
        // size holds the total byte count as a decimal string; a non-numeric value makes parseLong
        // throw here.
        long downSize = Long.parseLong(downData.getSize());
        holder.size.setText(downSizeFormat(downSize) + ")");

        //设置下载状态
        setDownloadStatus(holder, downData);
        long sizeAll = Long.parseLong(downData.getSize());
        double currProgress = downData.getCurrProgress();
        int progress = 0;
        // Percentage of bytes received, guarded against a zero total; for example, 512000 of
        // 2048000 bytes gives 25.
        if (sizeAll != 0) {
            progress = (int) (currProgress * 100 / sizeAll);
        }

        // The size text ends with ")", so together these labels read as "(current/total)".
        holder.tvPbCurr.setText("(" + covertCurrentSize((long) currProgress) + "/");
        holder.pb.setProgress(progress);

        // The url is stored as the tag so that the handlers look the record up by url at click
        // time, rather than using the bound position, which can be stale once the row is recycled
        // or the list changes.
        holder.remove.setTag(url);//删除按钮
        holder.stateBtn.setTag(url);//开始或暂停按钮

        holder.stateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                // Dispatches on the visible label rather than on the record's state, so the
                // literal labels compared below must match the texts written by setDownloadStatus.
                String text = "" + ((TextView) v).getText();
                final int positionFromUrl = getPositionFromUrl(url);
                if (positionFromUrl == -1) {
                    return;
                }
                final NaviOfflineDbBean real = datas.get(positionFromUrl);
                // The start, wait, paused and failed labels all start the Aria task, writing to
                // the .std path under the root folder, and mark the record as running.
                if (text.equals("开始") || text.equals("等待") || text.equals("暂停") || text.equals("下载失败")) {
                    Aria.download(mContext)
                            .load(url)//读取下载地址
                            .setFilePath(DownLoadRootPath + File.separator + real.getLoacalPath() + ".std")//设置保存默认地址、下载路径
                            .start();//任务开始
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "stateBtn_onClick", "点击开始|下载失败|等待 按钮:" + real.getUrl());
                    real.setState(STATE_RUNNING_BUTTON);//下载中
                    NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_RUNNING_BUTTON, url, mContext);
                } else if (text.equals("下载中")) {
                    // The downloading label stops the Aria task and marks the record as paused.
                    Aria.download(mContext).load(url).stop();
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "stateBtn_onClick", "点击暂停按钮:" + real.getUrl());
                    real.setState(STATE_STOP_BUTTON);//暂停中
                    datas.set(positionFromUrl, real);
                    notifyDataSetChanged();
                    NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_STOP_BUTTON, url, mContext);
                } else if (text.equals("完成")) {

                }
                // The refresh runs for every label, including the completed one, whose branch
                // changes nothing.
                datas.set(positionFromUrl, real);
                notifyDataSetChanged();
            }
        });

        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                final int positionFromUrl = getPositionFromUrl(url);
                if (positionFromUrl == -1) {
                    return;
                }
                final NaviOfflineDbBean real = datas.get(positionFromUrl);
                // Cancels the Aria task and resets the record to the removed state with zero
                // progress, so it renders like a fresh item; the files are deleted in updateState
                // when Aria reports state 7.
                Aria.download(mContext).load(url).cancel(true);
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "stateBtn_onClick", "点击删除按钮 =" + real.getUrl());
                real.setState(STATE_REMOVE_BUTTON);//初始化
                real.setCurrProgress(0);
                datas.set(positionFromUrl, real);
                notifyDataSetChanged();
                NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_REMOVE_BUTTON, url, mContext);
            }
        });
        return convertView;
    }

    /**
     * Negative progress shows as "0"; otherwise Aria's CommonUtil formats the byte count.
     */
    private String covertCurrentSize(long currentProgress) {
        if (currentProgress < 0) {
            return "0";
        }
        return CommonUtil.formatFileSize(currentProgress);
    }

    /**
     * Shows kilobytes below 1000 K and megabytes with up to two decimals otherwise. For example,
     * 500000 bytes is 488.28 K and prints "488K", while 2048000 bytes is 2000 K, so it is divided
     * again to 1.953 and prints "1.95M".
     */
    private String downSizeFormat(long downSize) {
        double mSize = ((double) downSize) / 1024d;
        String str;
        if (mSize >= 1000) {
            mSize /= 1024;
            str = new DecimalFormat("###,###.##M").format(mSize);
        } else {
            str = new DecimalFormat("###K").format(mSize);
        }
        return str;
    }

    /**
     * Red marks the paused, failed and waiting states and blue marks the rest; the remove button
     * is hidden only for the initial state, the removed state and unknown values.
     */
    private void setDownloadStatus(DownloadViewHolder holder, NaviOfflineDbBean data) {

        int state = data.getState();
        int colorRed = Color.parseColor("#F34E33");
        int colorBule = Color.parseColor("#2774F4");
        if (state == STATE_INIT_BUTTON || state == STATE_REMOVE_BUTTON) {
            holder.stateBtn.setVisibility(View.VISIBLE);
            holder.stateBtn.setText(R.string.start);
            holder.stateBtn.setTextColor(colorBule);
            holder.remove.setVisibility(View.GONE);
            holder.pb.setmTextColor(colorBule);
            holder.pb.setmReachedBarColor(colorBule);
        } else if (state == STATE_RUNNING_BUTTON) {
            holder.stateBtn.setVisibility(View.VISIBLE);
            holder.stateBtn.setText("下载中");
            holder.stateBtn.setTextColor(colorBule);
            holder.remove.setVisibility(View.VISIBLE);
            holder.remove.setTextColor(colorBule);
            holder.pb.setmTextColor(colorBule);
            holder.pb.setmReachedBarColor(colorBule);
        } else if (state == STATE_STOP_BUTTON) {
            holder.stateBtn.setVisibility(View.VISIBLE);
            holder.stateBtn.setText("暂停");
            holder.stateBtn.setTextColor(colorRed);
            holder.remove.setVisibility(View.VISIBLE);
            holder.remove.setTextColor(colorBule);
            holder.pb.setmTextColor(colorRed);
            holder.pb.setmReachedBarColor(colorRed);
        } else if (state == STATE_COMPLETE_BUTTON) {
            holder.stateBtn.setVisibility(View.VISIBLE);
            holder.stateBtn.setText("完成");
            holder.stateBtn.setTextColor(colorBule);
            holder.remove.setVisibility(View.VISIBLE);
            holder.remove.setTextColor(colorBule);
            holder.pb.setmTextColor(colorBule);
            holder.pb.setmReachedBarColor(colorBule);
        } else if (state == STATE_FAIL_BUTTON) {
            holder.stateBtn.setVisibility(View.VISIBLE);
            holder.stateBtn.setText("下载失败");
            holder.stateBtn.setTextColor(colorRed);
            holder.remove.setVisibility(View.VISIBLE);
            holder.remove.setTextColor(colorBule);
            holder.pb.setmTextColor(colorRed);
            holder.pb.setmReachedBarColor(colorRed);
        } else if (state == STATE_WAIT_BUTTON) {
            holder.stateBtn.setVisibility(View.VISIBLE);
            holder.stateBtn.setText("等待");
            holder.stateBtn.setTextColor(colorRed);
            holder.remove.setVisibility(View.VISIBLE);
            holder.remove.setTextColor(colorBule);
            holder.pb.setmTextColor(colorRed);
            holder.pb.setmReachedBarColor(colorRed);
        } else {
            holder.stateBtn.setVisibility(View.VISIBLE);
            holder.stateBtn.setText("开始");
            holder.stateBtn.setTextColor(colorBule);
            holder.remove.setVisibility(View.GONE);
            holder.pb.setmTextColor(colorBule);
            holder.pb.setmReachedBarColor(colorBule);
        }
        // Requests a redraw of the bar and both labels after their text and colours change.
        holder.pb.postInvalidate();
        holder.stateBtn.postInvalidate();
        holder.remove.postInvalidate();
    }

    /**
     * Caches the row's child views so that getView skips the findViewById lookups when a row is
     * reused.
     */
    class DownloadViewHolder {
        private TextView name;
        private TextView size;
        private TextView tvPbCurr;
        private TextView stateBtn;
        private TextView remove;
        private HorizontalProgressBarWithNumber pb;

        public DownloadViewHolder(View convertView) {
            name = convertView.findViewById(R.id.tv_navi_item_name);
            size = convertView.findViewById(R.id.tv_navi_data_size);
            remove = convertView.findViewById(R.id.ib_navi_remove);
            pb = convertView.findViewById(R.id.pb_nanvi_downloading);
            tvPbCurr = convertView.findViewById(R.id.tv_navi_progress_size);
            stateBtn = convertView.findViewById(R.id.ib_navi_statebtn);
        }
    }

    /**
     * Returns the index of the first record with this url, or -1 if there is none; url must be
     * non-null because equals is called on it.
     */
    public int getPositionFromUrl(String url) {
        for (int i = 0; i < datas.size(); i++) {
            if (url.equals(datas.get(i).getUrl())) return i;
        }
        return -1;
    }

    /**
     * 更新任务列表当前位置的状态
     */
    public synchronized void updateState(AbsEntity entity) {
        // Synchronized on the adapter, so overlapping Aria callbacks change datas one at a time.
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "updateState", "state = " + entity.getState() + ",url:" + entity.getKey());
        NaviOfflineDbBean data = null;
        int pos = -1;
        String url = entity.getKey();
        // The loop has no break, so when urls repeat the last match is the one updated.
        for (int i = 0; i < datas.size(); i++) {
            if (url.equals(datas.get(i).getUrl())) {
                data = datas.get(i);
                pos = i;
            }
        }

        // A url that is not in the list is ignored.
        if (pos == -1 || pos >= datas.size()) {
            return;
        }

        // For a cancelled task, the record is reset and both the partial .std file and any renamed
        // file are deleted.
        if (entity.getState() == 7) {
            // 任务取消
            data.setState(STATE_REMOVE_BUTTON);
            data.setCurrProgress(0);
            NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_REMOVE_BUTTON, url, mContext);
            //删除下载的文件
            File downloaderFile = new File(DownLoadRootPath + File.separator + data.getLoacalPath() + ".std");
            File file;
            file = new File(DownLoadRootPath + File.separator + data.getLoacalPath());
            if (downloaderFile.exists()) {
                downloaderFile.delete();
            }
            if (file.exists()) {
                file.delete();
            }

        } else if (entity.getState() == 1) {

            // For a completed task, the .std file is renamed to its final name and unzipped into
            // the cn folder under the root; the archive is deleted only when the unzip reports
            // success.
            data.setCurrProgress(entity.getCurrentProgress());
            data.setState(STATE_COMPLETE_BUTTON);//下载完成
            NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_COMPLETE_BUTTON, url, mContext);
            //下载完成后去掉.std后缀
            String oldname = DownLoadRootPath + File.separator + data.getLoacalPath() + ".std";
            String newName = DownLoadRootPath + File.separator + data.getLoacalPath();
            DownloadMbtilesUtils.getInstance().rename(oldname, newName);
            //解压
            boolean unZipSuccess;
            unZipSuccess = UpzipAndZipUtils.getInstance().unZip(DownLoadRootPath + "/cn/", newName, mContext);
            if (unZipSuccess && new File(newName).exists()) {//解压成功并且删除无用文件zip
                new File(newName).delete();
            }

        } else if (entity.getState() != 0 && entity.getState() != -1) {
            // Any state other than 0, -1, 7 and 1 lands here; values not matched below change
            // nothing but still trigger the refresh at the end.
            if (entity.getState() == 3) {//等待中
                data.setCurrProgress(entity.getCurrentProgress());
                data.setState(STATE_WAIT_BUTTON);
                NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_WAIT_BUTTON, url, mContext);
            } else if (entity.getState() == 2) {//暂停中
                data.setCurrProgress(entity.getCurrentProgress());
                data.setState(STATE_STOP_BUTTON);
                NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_STOP_BUTTON, url, mContext);
            } else if (entity.getState() == 5 || entity.getState() == 6 || entity.getState() == 4) {
                if (data.getState() == STATE_REMOVE_BUTTON) {
                    Aria.download(mContext).load(data.getUrl()).cancel(true);
                    data.setCurrProgress(0);
                    data.setState(STATE_REMOVE_BUTTON);
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "taskCancelFail", "重新停止任务");
                } else if (data.getState() == STATE_WAIT_BUTTON) {//正在等待状态
                    data.setCurrProgress(entity.getCurrentProgress());
                    data.setState(STATE_RUNNING_BUTTON);
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "taskWaitCompelete", "等待完成 开始下载");
                } else {
                    data.setCurrProgress(entity.getCurrentProgress());
                }
            }
        } else if (entity.getFailNum() > 6) {///下载失败
            data.setCurrProgress(entity.getCurrentProgress());
            data.setState(STATE_FAIL_BUTTON);//下载失败
            NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_FAIL_BUTTON, url, mContext);
            Toast.makeText(mContext, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "downloadFail > 6", "下载失败");
        } else {
            Aria.download(mContext).load(url).resume();
            data.setCurrProgress(entity.getCurrentProgress());
            data.setState(STATE_RUNNING_BUTTON);//重新下载
            NaviOfflineDbManager.getInstance().updateDBDownloadStatus(STATE_RUNNING_BUTTON, url, mContext);
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "downloadFail", "下载失败，重新尝试");
        }

        //修改对应state之后刷新列表
        datas.set(pos, data);
        // Refreshes the list so that getView redraws the row with its new state.
        notifyDataSetChanged();
    }
}

/*
 * Drives a list of offline map tile downloads that are still in progress. Each row shows one
 * DownLoadInfoEntity's name, percent and size, and its buttons pause, resume or cancel the Aria
 * download task keyed by that entity's URL. Callers pass Aria events into setProgress and
 * updateState. These find the row by URL, copy the new status into the entity and into
 * OfflineCityDbManager, and on completion rename the temporary .std file, unpack zip archives and
 * drop the row. addData filters incoming entries against Aria's task list and starts the ones
 * still waiting, while a static UpdateDownloadDoneList callback reports deletions and finished
 * cities.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.util.CommonUtil;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.map.mapoffline.rasteroffline.UpzipAndZipUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownLoadInfoEntity;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownloadMbtilesUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.views.HorizontalProgressBarWithNumber;
import com.zalnefen.app.utils.LogExportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class  DownloadingLvAdapter extends BaseAdapter {

    /**
     * Root for all tile files: a download is written to PATH + sourceName + "/" + last URL segment
     * + ".std", and updateState renames it without ".std" once it finishes; delete and completion
     * handling rebuild the same path, so the three places must stay in step.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapboom/data/";

    private static final String TAG = DownloadingLvAdapter.class.getSimpleName();
    /**
     * Replaced in the constructor by the caller's list object, so the caller and the adapter share
     * one list and changes made here are visible to the caller.
     */
    private List<DownLoadInfoEntity> infoEntities = new ArrayList<>();//下载数据
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so the click listeners read their URL from view tags
     * rather than from this field.
     */
    private ListAdapterHolder mHolder = null;
    private Context mContext;
    /**
     * Static, so one listener is shared by every adapter instance; it stays null until
     * setUpdateDownloadDoneList is called, and each use checks for null.
     */
    public static UpdateDownloadDoneList updateDownloadDoneList;

    public DownloadingLvAdapter(List<DownLoadInfoEntity> infoEntities, Context context) {
        this.infoEntities = infoEntities;
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public int getCount() {
        return this.infoEntities.size();
    }

    public Object getItem(int index) {
        return this.infoEntities.get(index);
    }

    /**
     * The id is just the position, so it changes when rows are deleted and does not identify a
     * download.
     */
    public long getItemId(int index) {
        return index;
    }

    /**
     * Reuses the row's cached holder when convertView is recycled and inflates a new row only when
     * there is none.
     */
    public View getView(final int position, View convertView, ViewGroup parant) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.lv_downloading_item, null);
            this.mHolder = new ListAdapterHolder(convertView);
            convertView.setTag(this.mHolder);
        } else {
            this.mHolder = (ListAdapterHolder)convertView.getTag();
        }
        final DownLoadInfoEntity entity = this.infoEntities.get(position);
        String url = entity.getDownLoadUrl();
        String sourceName = entity.getSoureceName();

        // A null or empty source name becomes "", so the label is just "/" plus the file name.
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "";
        }
        mHolder.tv_downloading_name.setText((sourceName.substring(sourceName.lastIndexOf("/") + 1)+"/"+url.substring(url.lastIndexOf("/") + 1)));
        long fileSize = Aria.download(this).load(url).getFileSize();
        long currSize = entity.getCurrentProgress();
        // Percent uses the total size Aria reports for this URL; e.g. 512 of 2048 bytes gives 25.
        // A size of 0, e.g. before Aria knows it, shows 0 instead of dividing by zero.
        int value = fileSize == 0L?0:(int)(currSize * 100L / fileSize);
        this.mHolder.pgb_downloading.setProgress(value);
        this.mHolder.tv_download_filesize.setText(this.covertCurrentSize(currSize) + "/" + entity.getTileSize());
        // Tags link the row's views so the listeners can find the URL: delete holds the URL, the
        // progress bar holds the URL, and pause holds the progress bar.
        this.mHolder.tv_downloading_delete.setTag(url);
        this.mHolder.pgb_downloading.setTag(url);
        this.mHolder.tv_downloading_pause.setTag(this.mHolder.pgb_downloading);


        int color;
        // Status 2 means paused, so the button offers start in the paused color; every other
        // status shows pause in the active color.
        if (entity.getStatu() != 2) {
            color = Color.parseColor("#2774F4");
            this.mHolder.tv_downloading_pause.setTextColor(color);
            this.mHolder.pgb_downloading.setmTextColor(color);
            this.mHolder.pgb_downloading.setmReachedBarColor(color);
            this.mHolder.tv_downloading_pause.setText(R.string.pause);
        } else {
            color = Color.parseColor("#F34E33");
            this.mHolder.tv_downloading_pause.setTextColor(color);
            this.mHolder.pgb_downloading.setmTextColor(color);
            this.mHolder.pgb_downloading.setmReachedBarColor(color);
            this.mHolder.tv_downloading_pause.setText(R.string.start);
        }

        //暂停或开始
        this.mHolder.tv_downloading_pause.setOnClickListener(new View.OnClickListener() {
            // Which action runs depends on the button's current label, not on the entity, so the
            // label set in getView acts as the state.
            public void onClick(View v) {
                TextView statuView = (TextView)v;
                HorizontalProgressBarWithNumber pgb_downloading = (HorizontalProgressBarWithNumber)v.getTag();
                String url = (String)pgb_downloading.getTag();
                DownLoadInfoEntity entity = null;
                if (statuView.getText().toString().equals(mContext.getString(R.string.pause))) {
                    int color;
                    Aria.download(this).load(url).stop();
                    //暂停
                    color = Color.parseColor("#F34E33");
                    statuView.setText(R.string.start);
                    statuView.setTextColor(color);
                    pgb_downloading.setmTextColor(color);
                    pgb_downloading.setmReachedBarColor(color);
                    color = -1;
                    // The color variable is reused as the row index: -1 means no entry has this
                    // URL, and if several share it, the last match wins.
                    for(int i = 0; i < infoEntities.size(); ++i) {
                        if (url.equals(infoEntities.get(i).getDownLoadUrl())) {
                            entity = infoEntities.get(i);
                            color = i;
                        }
                    }
                    if (color == -1 || color >= infoEntities.size()) {
                        return;
                    }
                    // Status 2 (paused) is set in memory and also written to the database, so the
                    // pause survives reloading the list.
                    entity.setStatu(2);
                    entity.setState(2);
                    infoEntities.set(color, entity);
                    //数据库记录当前状态
                    OfflineCityDbManager.getInstance().updateSourceTileStatus(2, entity.getDownLoadUrl(),mContext);
                }else {
                    Aria.download(this).load(url).resume();
                    //下载中
                    int color = Color.parseColor("#2774F4");
                    statuView.setText(R.string.pause);
                    statuView.setTextColor(color);
                    pgb_downloading.setmTextColor(color);
                    pgb_downloading.setmReachedBarColor(color);
                    color = -1;
                    for(int i = 0; i < infoEntities.size(); ++i) {
                        if (url.equals(infoEntities.get(i).getDownLoadUrl())) {
                            entity = infoEntities.get(i);
                            color = i;
                        }
                    }
                    if (color == -1 || color >= infoEntities.size()) {
                        return;
                    }
                    // Status 4 marks the entry as downloading again, both in memory and in the
                    // database row for this URL.
                    entity.setStatu(4);
                    entity.setState(4);
                    infoEntities.set(color, entity);
                    OfflineCityDbManager.getInstance().updateSourceTileStatus(4, entity.getDownLoadUrl(),mContext);

                }
                // Refreshing redraws the row from the entity's new status, so the label and colors
                // set above match what getView would produce.
                notifyDataSetChanged();
            }
        });

        //删除下载
        this.mHolder.tv_downloading_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String url = (String)v.getTag();
                TextView deleteView = (TextView)v;
                // Cancels the Aria task with true passed to cancel; afterwards only the temporary
                // .std file below is removed by this code.
                Aria.download(this).load(url).cancel(true);
                int index = -1;

                for(int i = 0; i < infoEntities.size(); ++i) {
                    if (url.equals(infoEntities.get(i).getDownLoadUrl())) {
                        index = i;
                    }
                }

                // The row is removed only when an entry with this URL exists; the listener gets
                // status 0 and the entry's city pac before the row goes away.
                if (index != -1 && index < infoEntities.size()) {
                    if (updateDownloadDoneList != null) {
                        updateDownloadDoneList.update(0, infoEntities.get(index).getCityPac());
                    }
                    String path = PATH + infoEntities.get(index).getSoureceName() + "/" + url.substring(url.lastIndexOf("/") + 1) + ".std";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }

                    // Deletes from the shared list by index and refreshes, so the clicked row
                    // disappears at once.
                    deleteItem(index);
                }

            }
        });
        return convertView;
    }

    //下载
    public void download(DownLoadInfoEntity entity){
        int statu;
        if (entity != null){

            statu = entity.getStatu();
            switch (statu) {
                case 1:
                    entity.setStatu(1);
                    entity.setState(1);
                    OfflineCityDbManager.getInstance().updateSourceTileStatus(1, entity.getDownLoadUrl(), mContext);
                    break;
                case 2:
                    Aria.download(this).load(entity.getDownLoadUrl()).stop();
                    entity.setStatu(2);
                    entity.setState(2);
                    OfflineCityDbManager.getInstance().updateSourceTileStatus(2, entity.getDownLoadUrl(), mContext);
                    break;
                case 4:
                    Aria.download(this).load(entity.getDownLoadUrl()).resume();
                    entity.setStatu(4);
                    entity.setState(4);
                    OfflineCityDbManager.getInstance().updateSourceTileStatus(4, entity.getDownLoadUrl(), mContext);
                    break;
                default:
                    String url = entity.getDownLoadUrl();
                    // New tasks write to the ".std" temporary path, which updateState later
                    // renames; the entity is set to 4 and inserted as a new database row rather
                    // than updated.
                    Aria.download(this.mContext).load(entity.getDownLoadUrl()).setFilePath(PATH + entity.getSoureceName()+"/" + url.substring(url.lastIndexOf("/") + 1) + ".std").start();
                    entity.setStatu(4);
                    entity.setState(4);
                    OfflineCityDbManager.getInstance().insertSourceTileItem(mContext, entity);
            }

        }
    }

    /**
     * Negative sizes show as "0"; any other size is formatted by Aria's CommonUtil.
     */
    private String covertCurrentSize(long currentSize) {
        if (currentSize < 0L) {
            return "0";
        } else {
            return CommonUtil.formatFileSize(currentSize);
        }
    }

    /**
     * Synchronized with updateState, so event handling cannot interleave on the list; the entity
     * is matched by the Aria entity's key, which is its download URL.
     */
    public synchronized void setProgress(AbsEntity absEntity) {
        String url = absEntity.getKey();
        DownLoadInfoEntity entity = null;
        int index = -1;

        for(int i = 0; i < this.infoEntities.size(); ++i) {
            if (url.equals(this.infoEntities.get(i).getDownLoadUrl())) {
                entity = this.infoEntities.get(i);
                index = i;
            }
        }
        if (index != -1 && index < this.infoEntities.size()) {
            entity.setTileName(entity.getTileName());
            // Both progress fields get the same value; getView reads getCurrentProgress for the
            // percent and the size text.
            entity.setCurrprogress(absEntity.getCurrentProgress());
            entity.setCurrentProgress(absEntity.getCurrentProgress());
            this.infoEntities.set(index, entity);
            notifyDataSetChanged();
        }
    }

    /**
     * Handles Aria state codes 7 (error), 1 (done) and 0 (not downloaded yet); any other code is
     * treated as a progress update and passed to setProgress.
     */
    public synchronized void updateState(AbsEntity absEntity) {

        LogExportUtil.e("WARN_DownloadingLvAdapter_updateState:",absEntity.getState()+"");
        String url = absEntity.getKey();
        DownLoadInfoEntity entity = null;
        int index = -1;

        for(int i = 0; i < this.infoEntities.size(); ++i) {
            if (url.equals(this.infoEntities.get(i).getDownLoadUrl())) {
                entity = this.infoEntities.get(i);
                index = i;
            }
        }

        if (index != -1 && index < this.infoEntities.size()) {
            //下载错误
            if (absEntity.getState()==7){
                entity.setTitleName(entity.getTileName());
                entity.setCurrprogress(0);
                entity.setCurrentProgress(0);
                entity.setStatu(7);
                entity.setState(7);
                this.infoEntities.set(index, entity);
                notifyDataSetChanged();
            //下载完成
            }else if (absEntity.getState()==1){
                entity.setTitleName(entity.getTileName());
                entity.setStatu(1);
                entity.setState(1);
                // Rename takes the finished file from its ".std" temporary name to its final name
                // in the same source folder.
                String path = PATH + entity.getSoureceName()+"/" + url.substring(url.lastIndexOf("/") + 1) + ".std";
                String toPath = PATH + entity.getSoureceName()+"/" + url.substring(url.lastIndexOf("/") + 1);
                DownloadMbtilesUtils.getInstance().rename(path, toPath);
                // "sprite.zip" must be checked before the general ".zip" case, because it also
                // ends in ".zip" and would otherwise be unpacked into the fonts folder; each
                // archive is deleted only when unZip returns true.
                if (toPath.endsWith("sprite.zip")){
                    if (UpzipAndZipUtils.getInstance().unZip(PATH + entity.getSoureceName()+"/",toPath,mContext)){
                        new File(toPath).delete();
                    }
                }else if (toPath.endsWith(".zip")){
                    if (UpzipAndZipUtils.getInstance().unZip(PATH+"fonts/",toPath,mContext)){
                        new File(toPath).delete();
                    }
                }
                // The row is removed only if the database update succeeds; if it fails, the entity
                // keeps status 1 in the list and the row stays.
                if (OfflineCityDbManager.getInstance().updateSourceTileStatus(1, entity.getDownLoadUrl(),mContext)){
                    //判断是否是解完最后一个瓦片包
                    if (OfflineCityDbManager.getInstance().queryCityDownloaded(mContext,entity.getCityPac())){
                        OfflineCityDbManager.getInstance().updateDBLoadStatus(2,"pac_4",entity.getCityPac(),mContext);
                        if (updateDownloadDoneList != null) {
                            updateDownloadDoneList.update(2, entity.getCityPac());
                        }
                    }
                    deleteItem(index);
                }
            //未下载好
            }else if (absEntity.getState()==0){
                entity.setTitleName(entity.getTileName());
                entity.setCurrprogress(0);
                entity.setCurrentProgress(0);
                entity.setStatu(0);
                entity.setState(0);
                // State 0 writes 0 to the database and resets progress, so the UI and stored
                // status both show the item as not downloaded.
                OfflineCityDbManager.getInstance().updateSourceTileStatus(absEntity.getState(),entity.getDownLoadUrl(),mContext);
                this.infoEntities.set(index, entity);
                notifyDataSetChanged();
            //数据更新
            }else {
              setProgress(absEntity);
            }
        }
    }

    /**
     * Mutates the caller's list: duplicate URLs are removed first, then entries Aria already has a
     * task for, and only the rest are appended.
     */
    public void addData(List<DownLoadInfoEntity> datas) {
        //去除重复性
        for (int i = 0; i < datas.size() - 1; i++) {
            // j runs down from the end, so removing index j never shifts the indices still to be
            // checked; e.g. URLs [a,b,a,a] become [a,b].
            for (int j = datas.size() - 1; j > i; j--) {
                if (datas.get(j).getDownLoadUrl().equals(datas.get(i).getDownLoadUrl())) {
                    datas.remove(j);
                }
            }
        }
        //处理已经存在的下载信息
        List<AbsEntity> absEntities = Aria.download(this.mContext).getTotalTaskList();
        List<DownLoadInfoEntity> downLoadInfoEntities = new ArrayList<>();
        downLoadInfoEntities.clear();

        // Any Aria task with the same key counts, in any state, so an entry is skipped even if its
        // earlier task failed or was cancelled.
        for(int i = 0; i < datas.size(); ++i) {
            String url = datas.get(i).getDownLoadUrl();
            Iterator<AbsEntity> iterator = absEntities.iterator();
            while(iterator.hasNext()) {
                AbsEntity absEntity = iterator.next();
                if (url.equals(absEntity.getKey())){
                    downLoadInfoEntities.add(datas.get(i));
                }
            }
        }

        datas.removeAll(downLoadInfoEntities);

        Log.i(TAG, "addData: " +datas.size());
        this.infoEntities.addAll(datas);
        int i;
        DownLoadInfoEntity entity;
        int statu;
        // Scans the whole list, not only the new entries, and starts every entry whose status is 0
        // or -1 through download's default branch.
        for (i = 0; i < infoEntities.size(); ++i) {
            entity = infoEntities.get(i);
            statu = entity.getStatu();
            if (statu == 0 || statu == -1) {
                this.download(entity);
            }
        }

        notifyDataSetChanged();
    }

    public void clearData() {
        this.infoEntities.clear();
        notifyDataSetChanged();
    }

    /**
     * Expects a valid index; the click and state handlers check bounds before calling this.
     */
    public void deleteItem(int position) {
        this.infoEntities.remove(position);
        notifyDataSetChanged();
    }

    public static void setUpdateDownloadDoneList(UpdateDownloadDoneList list) {
        updateDownloadDoneList = list;
    }

    /**
     * Holds one row's view references so findViewById runs only when a row is first inflated.
     */
    public class ListAdapterHolder {
        public TextView tv_downloading_name;
        public TextView tv_downloading_pause;
        public TextView tv_download_filesize;
        public TextView tv_downloading_delete;
        public HorizontalProgressBarWithNumber pgb_downloading;

        public ListAdapterHolder(View convertView) {
            this.tv_downloading_name = convertView.findViewById(R.id.tv_downloading_name);
            this.tv_download_filesize = convertView.findViewById(R.id.tv_download_filesize);
            this.tv_downloading_pause = convertView.findViewById(R.id.tv_downloading_pause);
            this.pgb_downloading = convertView.findViewById(R.id.pgb_downloading);
            this.tv_downloading_delete = convertView.findViewById(R.id.tv_downloading_delete);
        }
    }

    /**
     * Receives a status and a city pac: 0 when a download is deleted, 2 when all of a city's
     * packages are done.
     */
    public interface UpdateDownloadDoneList {
        void update(int statu, int pac);
    }

}

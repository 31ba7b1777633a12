/*
 * Shows offline-map regions as an expandable two-level list of provinces and their counties, and
 * starts a county download when its button is tapped. An AsyncTask loads provinces from the
 * offline city database and derives each province's status and tile totals from its counties. It
 * then rebuilds the node tree stored on the application object and pushes it to the list helper. A
 * county tap marks the county downloading, hands a grid string to the host through the listener
 * and writes status 1 to the database. A static completion callback later writes the final status
 * back to the tree and the database. While a download runs, a thread started in onResume posts a
 * refresh every 500 ms until onPause.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.CityInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.ProInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendRecyclerView;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedHolder;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedHolderFactory;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedNode;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedRecyclerViewBuilder;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedRecyclerViewHelper;
import com.zalnefen.app.custom.utils.LogUtils;
import com.veldavel.common.NetworkUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.matomo.sdk.extra.TrackHelper;

public class CityListFragement extends Fragment {
    private static final String TAG = CityListFragement.class.getSimpleName();
    private Context mContext;
    private ExtendRecyclerView rclv_fg_citylist;
    private List<ProInfoBean> mProInfoBeans = new ArrayList<>();
    private boolean isCreate = false;
    /**
     * Each holder field keeps only the most recently created holder of its level, because the
     * factory below overwrites it every time it builds one.
     */
    private SonViewHolder sonViewHolder = null;
    private ParentViewHolder parentViewHolder = null;
    /**
     * Static, so the helper built by the latest onActivityCreated is the one that every instance
     * and the completion callback refresh. refreshData, refreshItem and refreshSonItem dereference
     * it, so they must not run before it is assigned.
     */
    private static ExtendedRecyclerViewHelper init = null;
    /**
     * Storage cap compared with the database file size before a download. With Integer.MAX_VALUE,
     * the warning threshold is 0.8 × 2147483647, about 1717986917.6.
     */
    int  maxCard=Integer.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_citylist, null);
        rclv_fg_citylist = view.findViewById(R.id.rclv_fg_citylist);
        return view;
    }


    /**
     * 查询行政区划级联数据
     */
    private ArrayList<ExtendedNode> getInitData(List<ProInfoBean> mProInfoBeans) {
        // Builds one collapsed parent node per province, in list order, and gives it one collapsed
        // son node per county. A province with an empty county list still gets a parent, just with
        // no sons.
        ArrayList<ExtendedNode> nodes = new ArrayList<>();
        for (int i = 0; i < mProInfoBeans.size(); i++) {
            ProInfoBean infoBean = mProInfoBeans.get(i);
            List<CityInfoBean> countyList = infoBean.getCountyList();
            ArrayList<ExtendedNode> sons = new ArrayList<>();
            for (int j = 0; j < countyList.size(); j++) {
                sons.add(new ExtendedNode(countyList.get(j), false));
            }
            nodes.add(new ExtendedNode(infoBean, false));
            // nodes.get(i) finds the right parent because exactly one node is added per iteration,
            // so the province just added sits at index i.
            nodes.get(i).addSons(sons);
        }
        return nodes;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 一些优化配置
        rclv_fg_citylist.setHasFixedSize(true);
        rclv_fg_citylist.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // 默认是垂直
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rclv_fg_citylist.setLayoutManager(layoutManager);
        // This only starts the query, and its callback runs after this method returns. So the tree
        // built below from the current list, which is empty on first creation, and the assignment
        // of init are both in place before refreshData uses init.
        refreshFragmentData();

        // 因为RecyclerView的使用需要工具类辅助，所以实例化工具类
        BasicApplication.getInstance().setSrcCityListData(getInitData(mProInfoBeans));
        // Level 0 rows get province holders and level 1 rows get county holders; any other level
        // gets no holder.
        init = ExtendedRecyclerViewBuilder.build(rclv_fg_citylist)
                .init(BasicApplication.getInstance().getSrcCityListData(),
                        new ExtendedHolderFactory() {
                            @Override
                            public ExtendedHolder getHolder(ExtendedRecyclerViewHelper helper, ViewGroup parent, int level) {
                                switch (level) {
                                    case 0:
                                        parentViewHolder = new ParentViewHolder(helper,
                                                LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_rclv_item, parent, false));
                                        return parentViewHolder;
                                    case 1:
                                        sonViewHolder = new SonViewHolder(helper,
                                                LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_rclv_son_item, parent, false));
                                        return sonViewHolder;
                                    default:
                                        return null;
                                }
                            }
                        })
                // 配置扩展方式
                .setEnableExtended(true)
                .complete();

        // Registers a static listener, so a deletion reported by the popup adapter resets that
        // county here and reloads the list. A later fragment replaces this registration.
        ItemPopupAdapter.setDeleteItemDoneListener(new ItemPopupAdapter.DeleteItemDoneListener() {
            @Override
            public void deleteDone(int pac) {
                deleteRefresh(pac);
            }
        });
    }

    public void refreshFragmentData() {
        //查询城市数据
        AllProInfoAscyTask allProInfoAscyTask =new AllProInfoAscyTask(new AllProInfoCallback() {
            @Override
            public void getAllProInfoSuceess(boolean success) {
                if(success){
                    refreshData(mProInfoBeans,true);
                }
            }
        });
        allProInfoAscyTask.execute();
    }

    private void refreshData(List<ProInfoBean> mProInfoBeans,boolean needInitData) {
        // Always rebuilds the node tree from the given list and stores it on the application. With
        // needInitData true the new tree is handed to the adapter; with false the adapter's plain
        // refresh is called without passing the tree.
        BasicApplication.getInstance().setSrcCityListData(getInitData(mProInfoBeans));
        ArrayList<ExtendedNode> srcCityListData = BasicApplication.getInstance().getSrcCityListData();
        if(needInitData){
            init.getExtendedRecyclerAdapter().refreshAllData(srcCityListData);
        }else{
            init.getExtendedRecyclerAdapter().refresh();
        }

    }

    /**
     * 检查是否存在已下载的城市
     */
    private List<ProInfoBean> checkPacLoadStatus(List<ProInfoBean> mProInfoBeans) {
        // Mutates each province in place and returns the same list. A province gets status 2 only
        // when it has counties and every one of them has status 2; otherwise it gets 0. Example:
        // counties with statuses 2, 2 and 1 give successCount 2, which is not 3, so the province
        // gets 0. Tile counts and sizes are summed over all counties, whatever their status.
        for (int i = 0; i < mProInfoBeans.size(); i++) {
            ProInfoBean infoBean = mProInfoBeans.get(i);
            int pacDownloadStatus = infoBean.getDownloadStatus();
            //更新county级别下载数据
            int successCount = 0;
            List<CityInfoBean> countyList = infoBean.getCountyList();
            double ptotalSize = 0;
            long ptile_number = 0;
            for (int j = 0; j < countyList.size(); j++) {
                CityInfoBean cityInfoBean = countyList.get(j);
                if (cityInfoBean.getDownloadStatus() == 2) {
                    successCount++;
                }
                ptile_number += cityInfoBean.getTile_number();
                ptotalSize += cityInfoBean.getTile_size();
            }
            if (countyList.size() == 0 || successCount != countyList.size()) {
                //不存在全部下载的,更改省级别状态数据
                infoBean.setDownloadStatus(0);
            } else {
                infoBean.setDownloadStatus(2);
            }
            infoBean.setTile_size(ptotalSize);
            infoBean.setTile_number(ptile_number);
        }
        return mProInfoBeans;
    }

    /**
     * 拿到被选择pac的grid数据从小到大拼接成字符串
     */
    public static String getGridstr(String g3str, String g8str) {
        // Joins the two grid lists with ';', adding no leading separator when g3str is empty, then
        // rewrites each entry by its first '-' field. An entry starting with '0' becomes
        // "0-7-0-0-0"; one starting with '3' gets the prefix "8-11-"; one starting with '8' gets
        // "12-16-". Any other entry becomes empty while its separator stays. Example: "3-1-2" and
        // "8-4-5" give "8-11-3-1-2;12-16-8-4-5".
        String grid = g3str + (TextUtils.isEmpty(g3str) ? "" : ";") + g8str;
        StringBuffer buffer = new StringBuffer();
        String[] split = grid.split(";");
        for (int i = 0; i < split.length; i++) {
            String index = split[i].split("-")[0];
            String indexStr = "";
            if (index.equals("0")) {
                String s = split[i];
                indexStr = s.split("-")[0] + "-" + "7-0-0-0";
            } else if (index.equals("3")) {
                indexStr = "8-11-" + split[i];
            } else if (index.equals("8")) {
                indexStr = "12-16-" + split[i];
            } else {
                indexStr = "";
            }
            // The separator is left out only after the last entry.
            if (i == split.length - 1) {
                buffer.append(indexStr);
            } else {
                buffer.append(indexStr);
                buffer.append(";");
            }
        }
        return buffer.toString();
    }


    /**
     * Province row: shows the province name and an arrow icon chosen by the node's expanded flag.
     */
    class ParentViewHolder extends ExtendedHolder<ProInfoBean> implements View.OnLongClickListener {
        public TextView tv_fg_item_name;

        public ParentViewHolder(ExtendedRecyclerViewHelper helper, View itemView) {
            super(helper, itemView);
            tv_fg_item_name = itemView.findViewById(R.id.tv_fg_item_name);
        }


        @Override
        public void setData(ExtendedNode<ProInfoBean> node, int position) {
            String provName = node.data.getProv_name();
            int downloadStatus = node.data.getDownloadStatus();
            tv_fg_item_name.setText(provName);
            if (node.isExtended) {
                // 收缩状态相关
                tv_fg_item_name.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.icon_offline_pull_up), null);
            } else {
                // 展开
                tv_fg_item_name.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.icon_offline_pull_down), null);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        /**
         * Hands back the whole row as the view the helper uses for expand and collapse clicks.
         */
        @Override
        protected View getExtendedClickView() {
            return itemView;
        }

    }


    /**
     * County row: shows the county name and a download button whose text and enabled state follow
     * the download status.
     */
    class SonViewHolder extends ExtendedHolder<CityInfoBean> implements View.OnLongClickListener {
        public TextView tv_fg_item_name;
        public final TextView tv_fg_item_download;

        public SonViewHolder(ExtendedRecyclerViewHelper helper, View itemView) {
            super(helper, itemView);
            tv_fg_item_name = itemView.findViewById(R.id.tv_fg_item_name);
            tv_fg_item_download = itemView.findViewById(R.id.tv_fg_item_download);
        }

        @Override
        public void setData(ExtendedNode<CityInfoBean> node, int position) {
            // Statuses 1, 2 and 3 show downloading, downloaded and failed text. Any other status
            // still shows downloading when this county's pac equals the global
            // DownLoadUtils.downloadPac; otherwise the download icon is shown. Only the failed and
            // idle states leave the button enabled.
            tv_fg_item_name.setText(node.data.getName());
            int downloadStatus = node.data.getDownloadStatus();
            if (downloadStatus == 1) {
                tv_fg_item_download.setText(getString(R.string.downloading));
                tv_fg_item_download.setBackground(null);
                tv_fg_item_download.setEnabled(false);
            } else if (downloadStatus == 2) {
                tv_fg_item_download.setText(getString(R.string.downloaded));
                tv_fg_item_download.setBackground(null);
                tv_fg_item_download.setEnabled(false);
            }else if (downloadStatus == 3) {
                tv_fg_item_download.setText(getString(R.string.download_fail));
                tv_fg_item_download.setBackground(null);
                tv_fg_item_download.setEnabled(true);
            }else if(DownLoadUtils.downloadPac==node.data.getPac()){
                //用于控制正在下载中的item显示正在下载中
                tv_fg_item_download.setText(getString(R.string.downloading));
                tv_fg_item_download.setBackground(null);
                tv_fg_item_download.setEnabled(false);
            }
            else {
                tv_fg_item_download.setBackground(mContext.getDrawable(R.mipmap.icon_offline_dl));
                tv_fg_item_download.setText("");
                tv_fg_item_download.setEnabled(true);
            }
            // A new listener is attached on every bind, replacing the previous one, so it always
            // captures the node and position of the current bind.
            tv_fg_item_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to the application context when the fragment has no attached
                    // context.
                    if (mContext == null) mContext = BasicApplication.getInstance().getApplicationContext();
                    //加上网络判断
                    NetworkUtils netUtils=NetworkUtils.getInstance(mContext);


                    if(!netUtils.isNetworkAvailable()){
                        Toast.makeText(mContext,getString(R.string.network_unavailable),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    long allFileSize = DownLoadUtils.getInstance().getDbFileSize(mContext);
                    double storage=Double.parseDouble(maxCard+"")*0.8;
                    // Between 80% of maxCard and maxCard the user is warned and the download
                    // continues; above maxCard the download is refused.
                    if(allFileSize>=storage&&allFileSize<maxCard){
                        Toast.makeText(mContext,getString(R.string.local_storage_space_outing),Toast.LENGTH_LONG).show();
                    }else if (allFileSize>maxCard){
                        Toast.makeText(mContext,getString(R.string.Local_storage_space_outed),Toast.LENGTH_LONG).show();
                        return;
                    }

                    // When the global status is 3, the row is marked downloading and redrawn here,
                    // and the regular steps below then repeat the same update.
                    if(DownLoadUtils.downloadStatus==3){
                        node.data.setDownloadStatus(1);
                        refreshItem(getLayoutPosition(),position);
                    }
                    // Recording the pac globally lets setData show this row as downloading even
                    // when its own status is not 1.
                    DownLoadUtils.downloadPac=node.data.getPac();
                    node.data.setDownloadStatus(1);
                    refreshItem(getLayoutPosition(),position);
                    String gridStr=getGridstr(node.data.getGrid_3(),node.data.getGrid_8());
                    // Set by both hosts, DownLoadMapPop and DownLoadMapActivity.
                    cityListener.clickdownload(gridStr,node.data);
                    // Persists status 1 for this county, using the "pac_4" key argument, so a
                    // reload from the database keeps it as downloading.
                    OfflineCityDbManager.getInstance().updateDBLoadStatus(1, "pac_4", node.data.getPac(), mContext);
                    // Registered statically on each click, so only the callback from the last
                    // clicked county is active. On completion it resets the DownLoadUtils globals
                    // (downloadPac to -9, the counts to -1, status to 0). It then copies the final
                    // status to every county node with the finished pac, writes that status to the
                    // database and reloads the adapter.
                    DownloadingLvAdapter.setUpdateDownloadDoneList(new DownloadingLvAdapter.UpdateDownloadDoneList() {
                        @Override
                        public void update(int downloadStatus,int currentPacd) {
                            DownLoadUtils.downloadCount=-1;
                            DownLoadUtils.downloadTotalCount=-1;
                            DownLoadUtils.downloadPrecent=0;
                            DownLoadUtils.downloadPac=-9;
                            DownLoadUtils.downloadStatus= 0;
                            ArrayList<ExtendedNode> srcCityListData =BasicApplication.getInstance().srcCityListData;
                            for (ExtendedNode provinceExtendedNode:srcCityListData) {
                                ArrayList<ExtendedNode> sons = provinceExtendedNode.getSons();
                                for (ExtendedNode cityExtendedNode:sons){
                                    if(currentPacd==((CityInfoBean)cityExtendedNode.data).getPac()){
                                        ((CityInfoBean)cityExtendedNode.data).setDownloadStatus(downloadStatus);
                                    }
                                }
                            }
                            // This second pass only logs the stored status of the matching nodes.
                            for (ExtendedNode provinceExtendedNode:srcCityListData) {
                                ArrayList<ExtendedNode> sons = provinceExtendedNode.getSons();
                                for (ExtendedNode cityExtendedNode:sons){
                                    if(currentPacd==((CityInfoBean)cityExtendedNode.data).getPac()){
                                        Log.i(TAG,"update: "+ ((CityInfoBean)cityExtendedNode.data).getDownloadStatus());
                                    }
                                }
                            }
                            OfflineCityDbManager.getInstance().updateDBLoadStatus(downloadStatus, "pac_4", currentPacd, mContext);
                            init.getExtendedRecyclerAdapter().refreshAllData(srcCityListData);
                            // doneListener is called only for status 2, so a host must set it
                            // before a download can finish successfully.
                            if (downloadStatus == 2) doneListener.downloadDone();
                        }
                    });

                    // Finds the province that owns this county, for the tracking label. provName
                    // stays empty if no county matches, and a later match overwrites an earlier
                    // one.
                    String provName="";
                    for(ExtendedNode fatherExtendedNode:BasicApplication.getInstance().srcCityListData){
                        ArrayList<ExtendedNode> sons = fatherExtendedNode.getSons();
                        for(ExtendedNode cityExtendedNode:sons){
                            if(node.data.getPac() == ((CityInfoBean)cityExtendedNode.data).getPac()){
                                provName = ((ProInfoBean)fatherExtendedNode.data).getProv_name();
                            }
                        }
                    }
                    // 离线地图点击下载城市事件
                    String offlineCode = provName + "_" + node.data.getName() + "地图";
                    // Sends a Matomo impression, labelled with the province and county names, to
                    // the application's tracker.
                    TrackHelper.track()
                            .impression(offlineCode)
                            .piece("下载城市")
                            .target("指向城市的url地址")
                            .with(BasicApplication.getInstance().getTracker());
                }
            });
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        @Override
        protected View getExtendedClickView() {
            return itemView;
        }

    }


    /**
     * Host callback that receives the grid string and county for each download tap. It is invoked
     * without a null check, so it must be set before any tap.
     */
    private ClickDownloadCityListener cityListener = null;

    public void setClickDownloadCityListener(ClickDownloadCityListener cityListener) {
        this.cityListener = cityListener;
    }

    public interface ClickDownloadCityListener {
        void clickdownload(String gridStr,CityInfoBean bean);
    }

    /**
     * 刷新item
     */
    public synchronized void refreshItem(final int posotion, int itemPosition) {
        // Redraws only the row at itemPosition, and only while the adapter is not scrolling.
        if (!init.getExtendedRecyclerAdapter().getScrolling()) {
            init.getExtendedRecyclerAdapter().notifyItemRangeChanged(itemPosition, 1);
            init.getExtendedRecyclerAdapter().setScrolling(false);
        }
    }

    public void refreshSonItem(ExtendedNode<CityInfoBean> npde) {
        if (!init.getExtendedRecyclerAdapter().getScrolling()) {
            // Redraws the row at the position the adapter's getParentPos reports for the node,
            // under the same not-scrolling condition.
            int npos=init.getExtendedRecyclerAdapter().getParentPos(npde);
            init.getExtendedRecyclerAdapter().notifyItemRangeChanged(npos, 1);
            init.getExtendedRecyclerAdapter().setScrolling(false);
        }
    }


    private void downLoadCountyMap(ExtendedNode<CityInfoBean> nodesData, DownLoadUtils.DownloadstatusCallback callback) {
        // The bounds string is read as left, top, bottom, right, and only right and top are
        // rounded to six decimals, half-up. The values are then passed in the order right, left,
        // top, bottom. Example: "116.1,40.21234567,39.4,117.00000049" gives right 117.0 and top
        // 40.212346. Fewer than four comma fields throws ArrayIndexOutOfBoundsException.
        int pac = nodesData.data.getPac();
        if (mContext == null)
            mContext = BasicApplication.getInstance().getApplicationContext();
        String pac_code = nodesData.data.getPac_code();
        String boundsStr = nodesData.data.getBounds();
        LogUtils.i( LogUtils.FROM_XQ, "TAG", "----->>downLoadCountyMap: "+boundsStr);
        String[] str = boundsStr.split(",");
        double right = Double.parseDouble(str[3]);
        double left = Double.parseDouble(str[0]);
        double top = Double.parseDouble(str[1]);
        double bottom = Double.parseDouble(str[2]);
        right = new BigDecimal(right).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        top = new BigDecimal(top).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        double[] objects = {right, left, top, bottom};
        // Marks a single-region download in the shared counters before starting it.
        DownLoadUtils.downloadCount = 1;
        DownLoadUtils.downloadTotalCount=1;

        DownLoadUtils.getInstance().downloadRegion(MapboomUtils.getInstance().
                getmMapboxMap(),mContext, objects,pac_code,callback);
     }

    /**
     * Created on the thread that constructs the fragment, normally the main thread, so refreshes
     * posted by UpdateThread run on the UI thread. Message 0 rebuilds the tree and calls the
     * adapter's plain refresh.
     */
    public Handler cityListhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshData(mProInfoBeans,false);
                    break;
                default:
                    break;

            }
        }
    };

    private UpdateThread updateThread;

    class UpdateThread extends Thread{
        @Override
        public void run() {
            // Posts a refresh every 500 ms until onPause interrupts it.
            while (true) {
                try {
                    Thread.sleep(500);
                    cityListhandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    // An interrupt during sleep ends the loop. An interrupt that arrives while a
                    // message is being sent is caught by the next sleep, which then throws at
                    // once.
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts only when a download is in progress, and stops again in onPause.
        if(DownLoadUtils.downloadStatus==1){
            // Only the newest thread is referenced, so that is the one onPause interrupts.
            updateThread=new UpdateThread();
            updateThread.start();
            LogUtils.i( LogUtils.FROM_XQ, "TAG", "----->>onResume: ");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (updateThread != null) updateThread.interrupt();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    class AllProInfoAscyTask extends AsyncTask<Void,Void,Boolean> {

        private AllProInfoCallback callback;

        public AllProInfoAscyTask(AllProInfoCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if(mContext==null) mContext = BasicApplication.getInstance().getApplicationContext();
            // Runs off the main thread. A null or empty result returns false and leaves
            // mProInfoBeans untouched.
            List<ProInfoBean> mProInfoBeans2 = OfflineCityDbManager.getInstance().queryAllProInfo2(mContext);
            if(mProInfoBeans2==null||mProInfoBeans2.size()<=0){
                return false;
            }
            // The old list is emptied, and the field then points at the queried list, whose
            // provinces checkPacLoadStatus has updated in place.
            mProInfoBeans.clear();
            mProInfoBeans = checkPacLoadStatus(mProInfoBeans2);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
            // Runs on the main thread, so the callback may update the adapter.
            callback.getAllProInfoSuceess(bool);
        }
    }

    public interface AllProInfoCallback {
        void getAllProInfoSuceess(boolean success);
    }



    /**
     * Called only when a download finishes with status 2.
     */
    public interface DownloadDoneListener{
        void downloadDone();
    }

    private DownloadDoneListener doneListener;

    public  void setDownLoadDoneListener(DownloadDoneListener doneListener){
        this.doneListener=doneListener;
    }
    /**
     * In every province, the county with the deleted pac is reset to 0, and doneCount ends as the
     * number of that province's counties still at status 2. The province drops to 0 when that
     * count is zero, or when it has a single county and that county matched. Example: two
     * downloaded counties with one deleted leave doneCount 1, so the province status is not
     * changed here.
     */
    public void deleteRefresh(int pac) {
        for(ProInfoBean bean:mProInfoBeans){
            List<CityInfoBean> countyList = bean.getCountyList();
            int doneCount=countyList.size();
            for(CityInfoBean cityBean:countyList){
                if(pac==cityBean.getPac()){
                    cityBean.setDownloadStatus(0);
                    if(countyList.size()==1){
                        bean.setDownloadStatus(0);
                    }
                }
                int downloadStatus = cityBean.getDownloadStatus();
                if(downloadStatus!=2){
                    doneCount--;
                }
            }
            if(doneCount==0){
                bean.setDownloadStatus(0);
            }
        }
        refreshData(mProInfoBeans,true);
    }
}

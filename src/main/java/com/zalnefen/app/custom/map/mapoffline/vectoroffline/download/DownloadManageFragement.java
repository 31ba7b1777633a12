/*
 * Shows the offline-map download screen in three collapsible sections: grids still downloading, a
 * province-to-city tree of finished cities, and a flat list of finished grids. Data comes from
 * Aria's task lists joined with OfflineCityDbManager records. refreshFragmentData reloads the
 * tree's source and refreshDownloadedGridData reloads the grid list; both rerun on resume, when a
 * section is expanded and after deletes. Aria events reach the task* methods through the listener
 * proxy and are pushed into DownloadingLvAdapter. Deleting a city removes its tree row, files and
 * grid records, then reports through DeleteDoneListener and the static DownloadingLvAdapter
 * callback that onActivityCreated installs.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsEntity;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.CityInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.ProInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownLoadInfoEntity;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownloadMbtilesUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendRecyclerView;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedHolder;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedHolderFactory;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedNode;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedRecyclerViewBuilder;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedRecyclerViewHelper;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.views.AutoSizeLayoutManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.views.ScrollListView;
import com.zalnefen.app.utils.LogExportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理列表类
 * 正在下载-下载中的地图
 * 下载完成-所有下载完的地图数据
 */
public class DownloadManageFragement extends Fragment {
  private static final String TAG = DownloadManageFragement.class.getSimpleName();
  /**
   * Grid records for Aria tasks that are not complete, filled in onActivityCreated and shared with
   * downloadingLvAdapter, which is built on this same list.
   */
  private List<DownLoadInfoEntity> listData = new ArrayList<>();
  private ScrollListView lv_manange_downloading;
  private TextView tv_downloading_title;
  private TextView tv_downloaded_title;
  private TextView tv_downloaded_grid_title;
  private DownloadingLvAdapter downloadingLvAdapter;
  private Context mContext;
  /**
   * Tree nodes built once in onActivityCreated from mOfflineList. addDataRefresh uses its first
   * node and its size, so it must not be empty there.
   */
  private ArrayList<ExtendedNode> srcOfflinedata = new ArrayList<>();
  /**
   * Holds the tree built for this instance.
   */
  private ExtendedRecyclerViewHelper init = null;
  private ExtendRecyclerView rclv_fg_citylist;
  private List<ProInfoBean> mOfflineList = new ArrayList<>();
  /**
   * Set by the holder factory each time a son row is created, so it refers to the most recently
   * created city holder.
   */
  private SonViewHolder sonViewHolder = null;
  private ScrollListView slv_fg_gridlist;
  /**
   * Static, so one callback serves every instance. It is read when downloadedGridLvAdapter is
   * built, so setShowMainMapCallback must run before onActivityCreated for the adapter to get it.
   */
  private static ShowMainMapCallback mCallback;
  /**
   * Set in onCreate. After that, setUserVisibleHint no longer triggers a refresh.
   */
  private boolean isCreate = false;

  private int currClickPosition = -1;
  /**
   * City node whose show or delete button was pressed last. The handler reads its pac, so a click
   * must set it before the popup sends a message.
   */
  private ExtendedNode<CityInfoBean> curritemClickNode = null;

  //下载好的地图网格list
  private List<DownLoadInfoEntity> downLoadedGridEntitys = new ArrayList<>();

  private DownloadedGridLvAdapter downloadedGridLvAdapter;

  /**
   * Is given to OfflineListItemClickPopup, which can post to it. Message what == 1 reports the
   * removal of curritemClickNode's city: the row at currClickPosition is dropped when one is set,
   * doneListener gets the city's pac, and the tree is reloaded.
   */
  private Handler offlineListhandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        if (currClickPosition != -1) {
          deleteDataRefresh(currClickPosition);
        }
        doneListener.deleteDone(curritemClickNode.data.getPac());
        refreshFragmentData();
      }
    }
  };

  /**
   * Must be set through setDeleteDoneListener before any delete, because the handler and
   * deleteGridCity call it without a null check.
   */
  private DeleteDoneListener doneListener;

  public interface DeleteDoneListener {
    /**
     * Receives the pac of the city that was just deleted.
     */
    public void deleteDone(int pac);

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept so that later calls to Aria, the adapters and the database can use it.
    // refreshFragmentData falls back to the application context when this is still null.
    mContext = context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers this fragment with Aria so that task events reach the task* methods below through
    // DownloadManageFragement$$DownloadListenerProxy.
    Aria.download(this).register();
    /*设置限制2个任务并发*/
    Aria.get(mContext).getDownloadConfig().setMaxSpeed(0);
    Aria.get(mContext).getDownloadConfig().setMaxTaskNum(2);
    isCreate = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The views found below feed onActivityCreated, which wires them and must run after this
    // method.
    View rootView = inflater.inflate(R.layout.fragment_download_manager, null);
    rclv_fg_citylist = rootView.findViewById(R.id.rclv_manage_downloaded);
    tv_downloading_title = rootView.findViewById(R.id.tv_downloading_title);
    tv_downloaded_title = rootView.findViewById(R.id.tv_downloaded_title);
    lv_manange_downloading = rootView.findViewById(R.id.lv_manange_downloading);
    slv_fg_gridlist = rootView.findViewById(R.id.slv_manage_grid_downloaded);
    tv_downloaded_grid_title = rootView.findViewById(R.id.tv_downloaded_grid_title);
    return rootView;
  }

  /**
   * Builds one parent node per province with one child node per city, every node created with
   * false. The parent index always equals i, because exactly one parent is added per pass; a
   * province with an empty county list gets an empty child list.
   */
  private ArrayList<ExtendedNode> getInitData(List<ProInfoBean> mainList) {
    ArrayList<ExtendedNode> extendedNodes = new ArrayList<>();
    for (int i = 0; i < mainList.size(); i++) {
      ProInfoBean mainTitle = mainList.get(i);
      List<CityInfoBean> childrenData = mainTitle.getCountyList();
      ArrayList<ExtendedNode> chilren = new ArrayList<>();
      for (int j = 0; j < childrenData.size(); j++) {
        chilren.add(new ExtendedNode<>(childrenData.get(j), false));
      }
      extendedNodes.add(new ExtendedNode<>(mainTitle, false));
      extendedNodes.get(i).addSons(chilren);
    }
    return extendedNodes;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    tv_downloaded_title.setOnClickListener(mOnClickListener);
    tv_downloading_title.setOnClickListener(mOnClickListener);
    tv_downloaded_grid_title.setOnClickListener(mOnClickListener);

    // Keeps only tasks that are not complete and have a matching grid record in the database.
    // Tasks with no record are dropped, so the downloading list can be shorter than Aria's task
    // list.
    List<AbsEntity> dEntity = Aria.download(this).getTotalTaskList();
    if (null != dEntity && !dEntity.isEmpty()) {
      listData.clear();
      if (null != downloadingLvAdapter) {
        downloadingLvAdapter.clearData();
      }
      for (AbsEntity downloadEntity : dEntity) {
        if (!downloadEntity.isComplete()){
          DownLoadInfoEntity gridInfo = OfflineCityDbManager.getInstance().queryAllGridFromUrl(mContext,downloadEntity);
          if (null != gridInfo) {
            listData.add(gridInfo);
          }
        }
      }
      if (null != listData) {
        listData.size();
      }
    }

    //下载网格的列表
    downloadingLvAdapter = new DownloadingLvAdapter(listData, mContext);
    lv_manange_downloading.setAdapter(downloadingLvAdapter);
    // Static hook shared with DownloadingLvAdapter and deleteGridCity. Value 2 reloads the tree
    // and the finished grid list, value 0 reloads only the grid list, and any other value does
    // nothing. The pac argument is not used here.
    DownloadingLvAdapter.setUpdateDownloadDoneList(new DownloadingLvAdapter.UpdateDownloadDoneList() {
      @Override
      public void update(int isDone, int pac) {
        if (isDone == 2) {
          //已经下载完
          init.getExtendedRecyclerAdapter().refresh();

          refreshFragmentData();
          rclv_fg_citylist.removeAllViews();
          rclv_fg_citylist.postInvalidate();
          refreshDownloadedGridData();
        } else {
          if (isDone == 0) {
            refreshDownloadedGridData();
          }
        }
      }
    });

    rclv_fg_citylist.setHasFixedSize(false);
    AutoSizeLayoutManager autoSizeLayout = new AutoSizeLayoutManager(mContext);
    //纵向
    autoSizeLayout.setOrientation(RecyclerView.VERTICAL);
    rclv_fg_citylist.setLayoutManager(autoSizeLayout);
    rclv_fg_citylist.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));


    //从数据库中查询下载成功的省-市
    refreshFragmentData();


    srcOfflinedata = getInitData(mOfflineList);

    init = ExtendedRecyclerViewBuilder
        .build(rclv_fg_citylist)
        .init(srcOfflinedata, new ExtendedHolderFactory() {
          @Override
          public ExtendedHolder getHolder(ExtendedRecyclerViewHelper mHelper, ViewGroup parent, int viewType) {
            // View type 0 is a province row and 1 is a city row. Any other type gets a null
            // holder.
            switch (viewType) {
              case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_rclv_item, parent, false);
                return new ParentViewHolder(mHelper, view);
              case 1:
                View sonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_downloaded_son_item, parent, false);
                sonViewHolder = new SonViewHolder(mHelper, sonView);
                return sonViewHolder;
            }
            return null;
          }
        })
        .setEnableExtended(true)
        .complete();

    //下载网格的列表
    downloadedGridLvAdapter = new DownloadedGridLvAdapter(downLoadedGridEntitys, mContext,mCallback);
    slv_fg_gridlist.setAdapter(downloadedGridLvAdapter);
    refreshDownloadedGridData();
    //绑定ItemPopupAdapter中删除数据的监听
    ItemPopupAdapter.setDeleteItemDoneListener(new ItemPopupAdapter.DeleteItemDoneListener() {
      @Override
      public void deleteDone(int pac) {
        refreshFragmentData();
      }
    });
  }


  /**
   * 刷新下载网格的数据&列表
   */
  public void refreshDownloadedGridData() {
    // The old list is always cleared first. DB grids are always
    // appended, and the pass below drops URLs that appear twice.
    downLoadedGridEntitys.clear();
    // Finished Aria tasks are matched to grid records by URL, then the database's successful grids
    // are added. For example, URLs a,b,a,c,b become a,b,c: for each i, j walks down from the end
    // and removes later equal URLs, so the first occurrence always stays. Walking j downward keeps
    // the indices below j valid after a removal.
    List<DownloadEntity> allEnityList = Aria.download(this).getAllCompleteTask();
    if (null != allEnityList && !allEnityList.isEmpty()) {
      if (null != downLoadedGridEntitys) {
        //清空之前的数据
        downLoadedGridEntitys.clear();
      } else {
        downLoadedGridEntitys = new ArrayList<>();
      }
      for (DownloadEntity downloadEntity : allEnityList) {
        DownLoadInfoEntity gridInfo = OfflineCityDbManager.getInstance().queryOneGridFromUrl(mContext, downloadEntity);
        if (null != gridInfo) {
          downLoadedGridEntitys.add(gridInfo);
        }
      }
    }

    List<DownLoadInfoEntity> successGrid = OfflineCityDbManager.getInstance().getAllDownSuccessGrid(mContext);
    downLoadedGridEntitys.addAll(successGrid);
    //去重
    for (int i = 0; i < downLoadedGridEntitys.size() - 1; i++) {
      for (int j = downLoadedGridEntitys.size() - 1; j > i; j--) {
        if (downLoadedGridEntitys.get(j).getDownLoadUrl().equals(downLoadedGridEntitys.get(i).getDownLoadUrl())) {
          downLoadedGridEntitys.remove(j);
        }
      }
    }

    // Pushes the result into the list adapter.
    downloadedGridLvAdapter.refreshData(downLoadedGridEntitys);

  }

  public static void setShowMainMapCallback(ShowMainMapCallback mCallBack) {
    mCallback = mCallBack;
  }

  //主界面显示接口
  public interface ShowMainMapCallback {
    void showMap(boolean isVisable);
  }

  public interface OnRecyclViewItemClickListener {
    void onItemClick(int pac);
  }

  private OnRecyclViewItemClickListener onRecyclViewItemClickListener;

  public interface OnRecyclViewItemLongClickListener {
    void onItemLongClick(int pac);
  }

  private OnRecyclViewItemLongClickListener onRecyclViewItemLongClickListener;

  class ParentViewHolder extends ExtendedHolder<ProInfoBean> implements View.OnLongClickListener {

    public TextView tv_fg_item_name;
    public TextView tv_fg_item_download;

    public ParentViewHolder(ExtendedRecyclerViewHelper helper, View itemView) {
      super(helper, itemView);
      tv_fg_item_name = itemView.findViewById(R.id.tv_fg_item_name);
      tv_fg_item_download = itemView.findViewById(R.id.tv_fg_item_download);
    }

    @Override
    protected View getExtendedClickView() {
      return itemView;
    }

    @Override
    public void setData(final ExtendedNode<ProInfoBean> data, int position) {
      // A province row shows a pull-up icon while expanded and a pull-down icon while collapsed.
      // Its download label is always hidden.
      tv_fg_item_name.setText(data.data.getProv_name());
      if (data.isExtended) {
        tv_fg_item_name.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mContext.getResources().getDrawable(R.mipmap.icon_offline_pull_up), null);
      } else {
        tv_fg_item_name.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mContext.getResources().getDrawable(R.mipmap.icon_offline_pull_down), null);
      }
      //隐藏
      tv_fg_item_download.setVisibility(View.GONE);
    }

    @Override
    public boolean onLongClick(View v) {
      return false;
    }
  }

  class SonViewHolder extends ExtendedHolder<CityInfoBean> implements View.OnLongClickListener {

    public TextView tv_fg_item_name;
    public TextView tv_downloaded_item_show;
    public TextView tv_downloaded_item_delete;

    public SonViewHolder(ExtendedRecyclerViewHelper helper, View itemView) {
      super(helper, itemView);
      tv_fg_item_name = itemView.findViewById(R.id.tv_downloaded_item_name);
      tv_downloaded_item_show = itemView.findViewById(R.id.tv_downloaded_item_show);
      tv_downloaded_item_delete = itemView.findViewById(R.id.tv_downloaded_item_delete);

    }

    @Override
    protected View getExtendedClickView() {
      return itemView;
    }

    @Override
    public void setData(final ExtendedNode<CityInfoBean> data, final int position) {
      tv_fg_item_name.setText(data.data.getName());

      // Opens the popup centred on the list for this city. The popup gets offlineListhandler and
      // so can report a deletion back.
      tv_downloaded_item_show.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          curritemClickNode = data;
          OfflineListItemClickPopup itemClickPopup = new OfflineListItemClickPopup(getContext(), data, offlineListhandler);
          itemClickPopup.showAtLocation(rclv_fg_citylist, Gravity.CENTER, 0, 0);
        }
      });

      // The delete button carries the position the row had when it was bound, and deleteGridCity
      // removes the tree row at that position.
      tv_downloaded_item_delete.setTag(position);
      tv_downloaded_item_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int pos_ = (int) v.getTag();

          //数据库&缓存文件的数据
          curritemClickNode = data;
          deleteGridCity(data, pos_);

        }
      });
    }

    @Override
    public boolean onLongClick(View v) {
      return false;
    }
  }

  /**
   * Toggles one of the three sections by its title. Showing a section sets the down-arrow icon and
   * showing the tree or grid list also reloads its data, while hiding a section sets the up arrow.
   * setBounds is needed because setCompoundDrawables draws with the drawable's existing bounds and
   * does not measure them itself.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.tv_downloading_title) {
        if (lv_manange_downloading.getVisibility() == View.GONE) {
          Drawable drawable_up = mContext.getDrawable(R.mipmap.download_arrow_down);
          drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
          tv_downloading_title.setCompoundDrawables(null, null, drawable_up, null);
          lv_manange_downloading.setVisibility(View.VISIBLE);
          downloadingLvAdapter.notifyDataSetChanged();
        } else {
          Drawable drawable_down = mContext.getDrawable(R.mipmap.download_arrow_up);
          drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
          tv_downloading_title.setCompoundDrawables(null, null, drawable_down, null);
          lv_manange_downloading.setVisibility(View.GONE);
        }
      } else if (id == R.id.tv_downloaded_title) {
        if (rclv_fg_citylist.getVisibility() == View.GONE) {
          Drawable drawable_up = mContext.getDrawable(R.mipmap.download_arrow_down);
          drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
          tv_downloaded_title.setCompoundDrawables(null, null, drawable_up, null);
          rclv_fg_citylist.setVisibility(View.VISIBLE);
          refreshFragmentData();
        } else {
          Drawable drawable_down = mContext.getDrawable(R.mipmap.download_arrow_up);
          drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
          tv_downloaded_title.setCompoundDrawables(null, null, drawable_down, null);
          rclv_fg_citylist.setVisibility(View.GONE);
        }
      } else if (id == R.id.tv_downloaded_grid_title) {
        if (slv_fg_gridlist.getVisibility() == View.GONE) {
          Drawable drawable_up = mContext.getDrawable(R.mipmap.download_arrow_down);
          drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
          tv_downloaded_grid_title.setCompoundDrawables(null, null, drawable_up, null);
          slv_fg_gridlist.setVisibility(View.VISIBLE);
          refreshDownloadedGridData();
          slv_fg_gridlist.getAdapter().getCount();
        } else {
          Drawable drawable_down = mContext.getDrawable(R.mipmap.download_arrow_up);
          drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
          tv_downloaded_grid_title.setCompoundDrawables(null, null, drawable_down, null);
          slv_fg_gridlist.setVisibility(View.GONE);
        }
      }
    }
  };

  private void initItemClick(ExtendedNode<CityInfoBean> node) {
    // Shows the same popup as the show button, placed at the bottom of the list instead of the
    // centre.
    OfflineListItemClickPopup itemClickPopup = new OfflineListItemClickPopup(getContext(), node, offlineListhandler);

    itemClickPopup.showAtLocation(rclv_fg_citylist, Gravity.BOTTOM, 0, 0);
  }


  /**
   * 刷新二级数据
   */
  private void refreshData() {
    // Rebuilds every node from mOfflineList. Before init exists, this does nothing.
    if (null != init) {
      init.getExtendedRecyclerAdapter().refreshAllData(getInitData(mOfflineList));
    }
  }

  /**
   * 刷新下载完成城市列表数据
   */
  public void refreshFragmentData() {
    if (null == mContext) {
      // Covers calls that come before onAttach, such as setUserVisibleHint, so the database query
      // always has a context.
      mContext = BasicApplication.getInstance().getApplicationContext();
    }
    //从数据库中查询下载成功的省-市
    mOfflineList.clear();
    mOfflineList = OfflineCityDbManager.getInstance().getAllDownSuccessCityInfo(mContext);

    // Sums each province's tile count and size from its cities. For example, cities with 10 and 25
    // tiles give the province 35.
    for (int i = 0; i < mOfflineList.size(); i++) {
      ProInfoBean proInfoBean = mOfflineList.get(i);
      List<CityInfoBean> cityInfoBeans = proInfoBean.getCountyList();
      long downLoadNum = 0L;
      double fileSize = 0L;
      for (int j = 0; j < cityInfoBeans.size(); j++) {
        CityInfoBean cityInfoBean = cityInfoBeans.get(j);
        downLoadNum += cityInfoBean.getTile_number();
        fileSize += cityInfoBean.getTile_size();
      }
      proInfoBean.setTile_size(fileSize);
      proInfoBean.setTile_number(downLoadNum);
    }

    // An empty result does not refresh the tree, so the tree keeps its earlier rows.
    if (null != mOfflineList && mOfflineList.size() > 0) {
      refreshData();
    }
  }

  public void addDataRefresh(ProInfoBean addCityData) {
    ArrayList<ProInfoBean> proInfoBeans = new ArrayList<>();
    proInfoBeans.add(addCityData);
    ArrayList<ExtendedNode> srcAdd = getInitData(proInfoBeans);
    // Inserts the new province's nodes under the first existing node, at an index equal to the
    // current node count. This throws if srcOfflinedata is empty.
    init.insertItems(srcOfflinedata.get(0), srcOfflinedata.size(), srcAdd);
  }

  public void deleteDataRefresh(int pos) {
    init.recursionDelete(pos);
  }

  /**
   * Order matters. The row is removed and listeners are told first, then the status is reset, then
   * files are deleted using the grid records, and only after that are the records themselves
   * deleted, since the file paths come from them.
   */
  private void deleteGridCity(ExtendedNode<CityInfoBean> data, int position) {
    int cityCodePac = data.data.getPac();
    deleteDataRefresh(position);
    doneListener.deleteDone(cityCodePac);
    //更新数据库中的下载状态
    OfflineCityDbManager.getInstance().updateDBLoadStatus(0, "pac_4", cityCodePac, mContext);
    //查询需要删除的地图-网格数据
    List<DownLoadInfoEntity> gridInfos = OfflineCityDbManager.getInstance().queryAllGridFromCity(mContext, cityCodePac);
    for (int i = 0; i < gridInfos.size(); i++) {
      DownLoadInfoEntity downloadInfoEntity = gridInfos.get(i);
      //获取本地下载的文件列表
      String downloadUrl = downloadInfoEntity.getDownLoadUrl();
      // The file name is the text after the last slash. For example, x/y/z.mbtiles gives
      // z.mbtiles, stored under PATH plus the source name.
      String downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf("/")+ 1);
      String dlFilePath = DownloadingLvAdapter.PATH+downloadInfoEntity.getSoureceName()+"/"+downloadFileName;
      //删除文件
      File file = new File(dlFilePath);
      if (file.exists()){
        file.delete();
      }
    }
    //清楚该省-市下的城市地图网格数据
    OfflineCityDbManager.getInstance().deleteAllGridFromCity(mContext, cityCodePac);

    //刷新界面
    DownloadingLvAdapter.updateDownloadDoneList.update(0, cityCodePac);

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Refreshes only if it is called before onCreate and the fragment is visible.
    if (isCreate) return;
    if (isVisibleToUser) {
      refreshFragmentData();
    }
  }

  public void setDeleteDoneListener(DeleteDoneListener deleteDoneListener) {
    this.doneListener = deleteDoneListener;
  }

  public void setClickDownloadData(String path, CityInfoBean city) {
    // A city with this exact name goes to the base-map download and ignores path. Every other city
    // is downloaded through downloadCity using path.
    if (city.getName().equals("基础功能包")){
      DownloadMbtilesUtils.getInstance().downloadBaseMapData(mContext,city,downloadingLvAdapter);
    } else {
      DownloadMbtilesUtils.getInstance().downloadCity(path, mContext,downloadingLvAdapter,city);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The adapter is null until onActivityCreated, so it is checked here. The two refreshes below
    // run unconditionally.
    if (null != downloadingLvAdapter) {
      downloadingLvAdapter.notifyDataSetChanged();
    }
    refreshFragmentData();
    refreshDownloadedGridData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Each state event replaces the task's entity state in the downloading adapter. These methods
   * assume onActivityCreated has already built that adapter.
   */
  void onPre(DownloadTask task) {
    downloadingLvAdapter.updateState(task.getEntity());
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
  }

  void taskStart(DownloadTask task) {
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
    downloadingLvAdapter.updateState(task.getEntity());
  }

  void taskResume(DownloadTask task) {
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
    downloadingLvAdapter.updateState(task.getEntity());
  }

  void taskStop(DownloadTask task) {
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
    downloadingLvAdapter.updateState(task.getEntity());
  }

  void taskCancel(DownloadTask task) {
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
    downloadingLvAdapter.updateState(task.getEntity());
  }

  void taskFail(DownloadTask task) {
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
    downloadingLvAdapter.updateState(task.getEntity());
  }

  void taskComplete(DownloadTask task) {
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
    downloadingLvAdapter.updateState(task.getEntity());
  }

  void taskRunning(DownloadTask task) {
    LogExportUtil.d(TAG, task.getTaskName() + ", " + task.getState());
    // Running events carry progress, so this passes the entity to setProgress instead of
    // updateState.
    downloadingLvAdapter.setProgress(task.getEntity());
  }

}

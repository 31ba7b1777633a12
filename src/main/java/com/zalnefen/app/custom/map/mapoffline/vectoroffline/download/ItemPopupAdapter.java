/*
 * Backs the list inside the city popup. Each row shows one downloaded tile grid (source and tile
 * name, plus size) with a show button and a delete button. Show parses the tile code from the
 * row's download URL and moves the map camera to that tile's centre. It then closes the popup
 * through the callback and draws the tile's outline. Delete removes the row first, then clears the
 * downloader's record, the local file and the database entries. Finally it tells the static
 * listener and DownloadingLvAdapter's update hook the city's pac.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.CityInfoBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.db.OfflineCityDbManager;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.DownLoadInfoEntity;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.bean.TileGridBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.bean.TileGridPolyBean;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.tilegrid.MercatorUtils;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ItemPopupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;

    private List<DownLoadInfoEntity> infoEntities = new ArrayList<>();
    /**
     * Static, so every adapter instance reports deletions to the single listener last passed to
     * setDeleteItemDoneListener.
     */
    private static DeleteItemDoneListener doneListener;
    /**
     * Reassigned on every getView call; it only holds the holder of the row being bound at that
     * moment.
     */
    private ListAdapterHolder mHolder = null;
    private CityInfoBean mCityInfoBean = null;

    private OfflineListItemClickPopup.CloseDownloadPopCallback mCallback;

    /**
     * Filled by addPolyTile and never cleared here, so each shown tile adds one more ring and the
     * whole list goes to the map each time.
     */
    List<List<LatLng>> polyLatlng = new ArrayList<>();
    /**
     * Holds the corner data alongside polyLatlng, one entry per tile shown from this adapter.
     */
    List<TileGridPolyBean> listPoly = new ArrayList<>();

    /**
     * @param infoEntities
     * @param mContext
     * @param mCityInfoBean 城市信息
     */
    public ItemPopupAdapter(List<DownLoadInfoEntity> infoEntities, Context mContext, CityInfoBean mCityInfoBean, OfflineListItemClickPopup.CloseDownloadPopCallback callback) {
        // Stores the caller's list itself, so addData and deleteItem also change that list.
        this.infoEntities = infoEntities;
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mCityInfoBean = mCityInfoBean;
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        return infoEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return infoEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A row is inflated only when the ListView has none to recycle; recycled rows carry their
        // holder in the view tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_pop_item, null);
            mHolder = new ListAdapterHolder(view);
            view.setTag(mHolder);
        } else
            mHolder = (ListAdapterHolder) view.getTag();
        DownLoadInfoEntity downLoadInfoEntity = infoEntities.get(position);
        mHolder.tv_pop_item_name.setText(downLoadInfoEntity.getSoureceName() + "/" + downLoadInfoEntity.getTileName());
        mHolder.tv_pop_item_filesize.setText(downLoadInfoEntity.getTileSize());
        // Listeners are set again on each bind, so a recycled row acts on the position it is
        // showing now.
        mHolder.iv_pop_item_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGridItem(position);
            }
        });
        mHolder.iv_pop_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteGridCity(position);
            }
        });
        return view;
    }

    public void addData(List<DownLoadInfoEntity> newData) {
        infoEntities.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     *删除子项
     */
    public void deleteItem(int position) {
        // Later rows shift down one index; they are rebound after notifyDataSetChanged, so their
        // listeners get the new positions.
        infoEntities.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 删除grid
     */
    private void deleteGridCity(int position) {
        // Read the entity before deleteItem removes it, since every later step uses its URL,
        // source name and pac.
        DownLoadInfoEntity mbtilesBean = infoEntities.get(position);
        deleteItem(position);
        // 删除下载任务的数据
        Aria.download(mContext).getDownloadEntity(mbtilesBean.getDownLoadUrl()).deleteData();
        // Calls updateDBLoadStatus with status 0 and the key "pac_4" for this city's pac, before
        // the listener is told.
        OfflineCityDbManager.getInstance().updateDBLoadStatus(0, "pac_4", mbtilesBean.getCityPac(), mContext);
        if (doneListener != null)
            doneListener.deleteDone(mbtilesBean.getCityPac());
        String code = mbtilesBean.getDownLoadUrl();
        // The local file is the URL's last path segment inside a folder named after the source:
        // source "s" and URL ".../a-b-8-200-100.mbtiles" give PATH + "s/a-b-8-200-100.mbtiles".
        String uri = DownloadingLvAdapter.PATH + mbtilesBean.getSoureceName() + "/" + code.substring(code.lastIndexOf("/") + 1);
        File file = new File(uri);
        // A missing file is skipped, and the database cleanup below still runs.
        if (file.exists())
            file.delete();
        OfflineCityDbManager.getInstance().deleteOneGridFromCity(mContext, mbtilesBean.getDownLoadUrl(), mbtilesBean.getCityPac());
        // Tells the downloading list, through its static hook, that this city's grids changed,
        // passing 0 and the pac.
        DownloadingLvAdapter.updateDownloadDoneList.update(0, mbtilesBean.getCityPac());

    }

    /*
     * 点击pop的标签显示在地图上
     */
    private void showGridItem(int position) {
        // 从下载地址中取出tilecode，算出该格网的中心点
        DownLoadInfoEntity mbtilesBean = infoEntities.get(position);
        String source = mbtilesBean.getDownLoadUrl();
        // Takes the text between the last "/" and the last "." of the URL:
        // ".../a-b-8-200-100.mbtiles" gives "a-b-8-200-100".
        String tilecode = source.substring(source.lastIndexOf("/") + 1, source.lastIndexOf("."));
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        // With no map available the tap does nothing, and the popup stays open.
        if (mapboxMap != null) {
            mCityInfoBean.getCenterLat();
            LatLng centerXY = getCenterByTileCode(tilecode);
            double zoom = getZoomByTileCode(tilecode);
            CameraPosition position1 = new CameraPosition.Builder()
                    .target(new LatLng(centerXY.getLatitude(), centerXY.getLongitude()))
                    // Sets the new camera position
                    .zoom(zoom)
                    .build();


            // 隐藏popwindow
            if (mCallback != null)
                mCallback.closePop(true);
            // The camera jumps without animation to the tile centre, at the zoom chosen by
            // getZoomByTileCode.
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position1));
            // 绘制此格网的矩形
            addPolyTile(mapboxMap, tilecode);
        }
    }

    /**
     * 添加瓦片
     *
     * @param tilecode 以 "-" 分隔，第 2 段为层级，第 3、4 段为 x、y
     */
    private void addPolyTile(MapboxMap mapboxMap, String tilecode) {
        // Index 2 is the level and indexes 3 and 4 are x and y, so "a-b-8-200-100" gives x 200, y
        // 100, level 8. A code with fewer than five segments, or a non-number, throws here.
        String[] split = tilecode.split("-");
        TileGridBean tileGridBean = new TileGridBean(Integer.valueOf(split[3]), Integer.valueOf(split[4]), Integer.valueOf(split[2]));
        addPolyTile(mapboxMap, tileGridBean);
    }


    // 绘制格网的矢量面框框
    private void addPolyTile(MapboxMap mapboxMap, TileGridBean tileGridBean) {
        List<LatLng> latLngs = new ArrayList<>();
        double[] results = MercatorUtils.tileXY2LatLon(tileGridBean.getX(), tileGridBean.getY(), tileGridBean.getZ());
        // The four corners come from tiles (x,y), (x+1,y), (x+1,y+1) and (x,y+1). At the map edge
        // x + 1 or y + 1 is 2^z, e.g. at z=3 an x of 7 uses 8.
        double[] results1 = MercatorUtils.tileXY2LatLon(tileGridBean.getX() + 1, tileGridBean.getY(), tileGridBean.getZ());
        double[] results2 = MercatorUtils.tileXY2LatLon(tileGridBean.getX() + 1, tileGridBean.getY() + 1, tileGridBean.getZ());
        double[] results3 = MercatorUtils.tileXY2LatLon(tileGridBean.getX(), tileGridBean.getY() + 1, tileGridBean.getZ());
        latLngs.add(new LatLng(results[0], results[1]));
        latLngs.add(new LatLng(results1[0], results1[1]));
        latLngs.add(new LatLng(results2[0], results2[1]));
        latLngs.add(new LatLng(results3[0], results3[1]));
        listPoly.add(new TileGridPolyBean(tileGridBean, results, results1, results2, results3));
        polyLatlng.add(latLngs);
        // The whole accumulated list is passed, so outlines shown earlier from this adapter are
        // drawn again along with the new one.
        MapboomUtils.getInstance().addPolysGeojson(mapboxMap, polyLatlng, false, "", "", true);
        // Records app-wide that a grid outline is now on the map.
        if (!BasicApplication.isAddPolygongrid)
            BasicApplication.isAddPolygongrid = true;
    }


    /**
     * Parses the code the same way as addPolyTile and uses the same four corners. Any failure,
     * such as a short code or a non-numeric part, returns null instead of throwing.
     */
    private LatLng getCenterByTileCode(String tilecode) {
        try {
            String[] split = tilecode.split("-");
            TileGridBean tileGridBean = new TileGridBean(Integer.valueOf(split[3]), Integer.valueOf(split[4]), Integer.valueOf(split[2]));
            double[] results = MercatorUtils.tileXY2LatLon(tileGridBean.getX(), tileGridBean.getY(), tileGridBean.getZ());
            double[] results1 = MercatorUtils.tileXY2LatLon(tileGridBean.getX() + 1, tileGridBean.getY(), tileGridBean.getZ());
            double[] results2 = MercatorUtils.tileXY2LatLon(tileGridBean.getX() + 1, tileGridBean.getY() + 1, tileGridBean.getZ());
            double[] results3 = MercatorUtils.tileXY2LatLon(tileGridBean.getX(), tileGridBean.getY() + 1, tileGridBean.getZ());
            // The mean of the four corners; index 0 is latitude and index 1 longitude.
            double averageLat = (results[0] + results1[0] + results2[0] + results3[0]) / 4;
            double averageLon = (results[1] + results1[1] + results2[1] + results3[1]) / 4;
            return new LatLng(averageLat, averageLon);
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Maps the level segment to a camera zoom: "8" gives 7 and "3" gives 2.5. Any other level, or
     * a code without a third segment, gives 1. The match is on the string, so "08" also gives 1.
     */
    private double getZoomByTileCode(String tilecode) {
        try {
            String[] split = tilecode.split("-");
            String s = split[2];
            if (s.equals("8"))
                return 7;
            if (s.equals("3"))
                return 2.5;
        } catch (Exception e) {

        }
        return 1;
    }

    /**
     * Replaces the single listener shared by all instances; passing null stops the notifications.
     */
    public static void setDeleteItemDoneListener(DeleteItemDoneListener doneListener1) {
        doneListener = doneListener1;
    }

    /**
     * Caches the row's four views, so binding a recycled row needs no findViewById calls.
     */
    public class ListAdapterHolder {
        public TextView tv_pop_item_name, tv_pop_item_filesize;
        public ImageView iv_pop_item_show, iv_pop_item_delete;

        public ListAdapterHolder(View v) {
            tv_pop_item_name = v.findViewById(R.id.tv_pop_item_name);
            tv_pop_item_filesize = v.findViewById(R.id.tv_pop_item_filesize);
            iv_pop_item_show = v.findViewById(R.id.iv_pop_item_show);
            iv_pop_item_delete = v.findViewById(R.id.iv_pop_item_delete);
        }
    }

    public interface DeleteItemDoneListener {
        /**
         * 当删除了某一个子项之后，会调用
         *
         * @param pac
         */
        void deleteDone(int pac);
    }
}

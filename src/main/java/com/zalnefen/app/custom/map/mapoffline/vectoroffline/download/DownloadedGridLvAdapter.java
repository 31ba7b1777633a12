/*
 * Backs a list of downloaded map tile grids: each row shows a grid's source and tile name with its
 * size, and offers a show action and a delete action. Show parses a tile code from the file name
 * of the grid's download URL, moves the shared Mapbox map camera to that tile and draws its
 * outline. Delete removes the row and clears the grid's download record, database entries and
 * stored file, then notifies the static done listener and the download-done updater. The row data
 * lives in infoEntities, and outlines pile up in the instance lists listPoly and polyLatlng across
 * show clicks.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapboomUtils;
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

public class DownloadedGridLvAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Holds the adapter's own copy of the rows, so later changes to the caller's list do not reach
     * the adapter until refreshData is called.
     */
    private List<DownLoadInfoEntity> infoEntities=new ArrayList<>();
    private ListAdapterHolder mHolder=null;
    private  DownloadManageFragement.ShowMainMapCallback mCallback;

    /**
     * Static, so one listener set through setDeleteItemDoneListener is shared by every adapter
     * instance and outlives any one of them.
     */
    private static DeleteItemDoneListener doneListener;

    public interface DeleteItemDoneListener {
        void deleteDone(int tag);
    }

    public DownloadedGridLvAdapter(List<DownLoadInfoEntity> infos, Context context,DownloadManageFragement.ShowMainMapCallback callback){
        this.infoEntities.clear();
        this.infoEntities.addAll(infos);
        this.inflater = LayoutInflater.from(context);
        this.mContext=context;
        this.mCallback=callback;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Recycled rows reuse their holder from the view tag, and only new rows inflate the layout
        // and look up child views.
        if (view==null){
            view=inflater.inflate(R.layout.lv_downloaded_grid_item, null);
            mHolder=new ListAdapterHolder(view);
            view.setTag(mHolder);
        }else {
            mHolder=(ListAdapterHolder)view.getTag();
        }
        DownLoadInfoEntity entity=infoEntities.get(i);
        mHolder.tv_pop_item_name.setText(entity.getSoureceName()+"/"+entity.getTileName());
        mHolder.tv_pop_item_filesize.setText(entity.getTileSize());

        // Both listeners are set again on every bind, so a recycled row's buttons act on the
        // position it now shows, not the one it was built for.
        mHolder.iv_pop_item_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGridItem(i);
            }
        });

        mHolder.iv_pop_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteGridCity(i);
            }
        });

        return view;
    }

    /**
     * An empty list leaves the current rows in place and only notifies, so refreshData with no
     * entries never clears the view.
     */
    public void refreshData(List<DownLoadInfoEntity> infos){
        if (infos.size()>0){
            this.infoEntities.clear();
            this.infoEntities.addAll(infos);
            notifyDataSetChanged();
        }else {
            notifyDataSetChanged();
        }
    }

    /**
     * Throws if the position is outside the list.
     */
    public void deleteItem(int position) {
        infoEntities.remove(position);
        notifyDataSetChanged();
    }

    private void deleteGridCity(int i) {
        // The entity is taken before deleteItem, because after the removal index i points at the
        // next row.
        final DownLoadInfoEntity entity = infoEntities.get(i);
        deleteItem(i);
        String targetUrl = entity.getDownLoadUrl();
        Aria.download(mContext)
                .getDownloadEntity(targetUrl)
                .deleteData();
        OfflineCityDbManager.getInstance().updateDBLoadStatus(0, "pac_4"
                , entity.getCityPac(),mContext);
        // The listener is read into a local before the null check, so a listener set to null
        // meanwhile cannot be called.
        DeleteItemDoneListener d = DownloadedGridLvAdapter.doneListener;
        if (d != null) d.deleteDone(entity.getCityPac());
        String targetName = entity.getDownLoadUrl();
        // The local path is DownloadingLvAdapter.PATH, the source name and the URL's last path
        // segment; for a URL ending "/grid-8-210-98.mbtiles" and source "src" that gives PATH +
        // "src/grid-8-210-98.mbtiles".
        String filePath=DownloadingLvAdapter.PATH+entity.getSoureceName()+"/"+targetName.substring(targetName.lastIndexOf("/") + 1);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        OfflineCityDbManager.getInstance().deleteOneGridFromCity(mContext,entity.getDownLoadUrl()
                ,entity.getCityPac());
        // Passes 0 and the city package to the download-done updater after the database row for
        // this grid has been removed.
        DownloadingLvAdapter.updateDownloadDoneList.update(0,entity.getCityPac());
    }

    private void showGridItem(int i) {
        DownLoadInfoEntity entity = infoEntities.get(i);
        String targetName = entity.getDownLoadUrl();
        // Tile code is the file name of the download URL without extension
        String extraGridName = targetName.substring(targetName.lastIndexOf("/") + 1, targetName.lastIndexOf("."));
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        // With no map held by MapboomUtils the click does nothing: the map is not shown and no
        // outline is added.
        if (mapboxMap!=null){
            com.mapbox.mapboxsdk.geometry.LatLng center=getCenterByTileCode(extraGridName);
            double zoom=getZoomByTileCode(extraGridName);
            CameraPosition position = new CameraPosition.Builder()
                    .target(new LatLng(center.getLatitude(),center.getLongitude()))
                    .zoom(zoom) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder
            // The map view is requested before the camera move, and only when a callback was
            // supplied.
            if (mCallback != null) mCallback.showMap(true);
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
            addPolyTile(mapboxMap,extraGridName);
        }
    }

    private void addPolyTile(MapboxMap mapboxMap, String extraGridName) {
        // Fields 3, 4 and 2 of the dash-split tile code go to TileGridBean; for
        // "src-grid-8-210-98" that is 210, 98 and 8. Fewer than five fields throws here.
        String[] tc=extraGridName.split("-");
        TileGridBean tileGridBean=new TileGridBean(Integer.valueOf(tc[3]).intValue(),Integer.valueOf(tc[4]).intValue(),
                Integer.valueOf(tc[2]).intValue());
        addPolyTile(mapboxMap,tileGridBean);
    }
    /**
     * Outline state kept across show clicks; each call adds one tile, and neither list is cleared
     * anywhere in this adapter.
     */
    List<TileGridPolyBean> listPoly=new ArrayList<>();
    List<List<LatLng>> polyLatlng = new ArrayList<>();

    /**
     * Builds a four-corner ring going (x, y), (x+1, y), (x+1, y+1), (x, y+1), then redraws every
     * outline gathered so far and sets the application flag that a polygon grid is on the map.
     */
    private void addPolyTile(MapboxMap mapboxMap, TileGridBean tileGridBean) {
        List<LatLng> tileGrid = new ArrayList<>();
        double[] latlon = MercatorUtils.tileXY2LatLon(tileGridBean.getX(),tileGridBean.getY(),tileGridBean.getZ());
        // The far corners use x + 1 and y + 1, which equal 2^z at the map edge. At z = 3, x = 7
        // pairs with x = 8.
        double[] latlon3 = MercatorUtils.tileXY2LatLon(tileGridBean.getX()+1,tileGridBean.getY(),tileGridBean.getZ());
        double[] latlon4 = MercatorUtils.tileXY2LatLon(tileGridBean.getX()+1,tileGridBean.getY()+1, tileGridBean.getZ());
        double[] latlon2 = MercatorUtils.tileXY2LatLon(tileGridBean.getX(),tileGridBean.getY()+1,tileGridBean.getZ());
        tileGrid.add(new LatLng(latlon[0],latlon[1]));
        tileGrid.add(new LatLng(latlon3[0],latlon3[1]));
        tileGrid.add(new LatLng(latlon4[0],latlon4[1]));
        tileGrid.add(new LatLng(latlon2[0],latlon2[1]));
        listPoly.add(new TileGridPolyBean(tileGridBean,latlon,latlon3,latlon4,latlon2));
        polyLatlng.add(tileGrid);
        MapboomUtils.getInstance().addPolysGeojson(mapboxMap,polyLatlng,false,"","",true);
        BasicApplication.isAddPolygongrid=true;
    }

    /**
     * Returns the plain average of the four corner coordinates, or null when the tile code cannot
     * be split into five fields or a field is not an integer.
     */
    private com.mapbox.mapboxsdk.geometry.LatLng getCenterByTileCode(String tileCode){
        try {
            String[] tc=tileCode.split("-");
            TileGridBean tileGridBean=new TileGridBean(Integer.valueOf(tc[3]).intValue(),Integer.valueOf(tc[4]).intValue(),
                    Integer.valueOf(tc[2]).intValue());
            double[] latlon = MercatorUtils.tileXY2LatLon(tileGridBean.getX(),tileGridBean.getY(),tileGridBean.getZ());
            double[] latlon3 = MercatorUtils.tileXY2LatLon(tileGridBean.getX()+1,tileGridBean.getY(),tileGridBean.getZ());
            double[] latlon4 = MercatorUtils.tileXY2LatLon(tileGridBean.getX()+1,tileGridBean.getY()+1, tileGridBean.getZ());
            double[] latlon2 = MercatorUtils.tileXY2LatLon(tileGridBean.getX(),tileGridBean.getY()+1,tileGridBean.getZ());
            double lat=(latlon[0]+latlon3[0]+latlon4[0]+latlon2[0])/4;
            double ln=(latlon[1]+latlon3[1]+latlon4[1]+latlon2[1])/4;
            return new com.mapbox.mapboxsdk.geometry.LatLng(lat,ln);
        }catch (Exception ex){
        }
        return null;
    }

    /**
     * Maps field 2 of the tile code to a camera zoom: "8" gives 7, "3" gives 2.5, and any other
     * value or a parse failure gives 1. For "src-grid-8-210-98" the zoom is 7.
     */
    private double getZoomByTileCode(String tileCode){
        try {
            String z=tileCode.split("-")[2];
            if (z.equals("8")) return 7;
            if (z.equals("3")) return 2.5;
        }catch (Exception ex){

        }
        return 1;
    }

    /**
     * Replaces any earlier listener for all instances; passing null stops the delete notification.
     */
    public static void setDeleteItemDoneListener(DeleteItemDoneListener listener) {
        doneListener = listener;
    }

    /**
     * Caches the four child views of a row so getView does not search the layout on each bind; the
     * show and delete controls are TextViews.
     */
    public class ListAdapterHolder {
        public TextView tv_pop_item_name,tv_pop_item_filesize;
        public TextView iv_pop_item_delete,iv_pop_item_show;
        public ListAdapterHolder(View view) {
            tv_pop_item_name = view.findViewById(R.id.tv_pop_item_name);
            tv_pop_item_filesize = view.findViewById(R.id.tv_pop_item_filesize);
            iv_pop_item_show = view.findViewById(R.id.iv_pop_item_show);
            iv_pop_item_delete = view.findViewById(R.id.iv_pop_item_delete);
        }
    }

}

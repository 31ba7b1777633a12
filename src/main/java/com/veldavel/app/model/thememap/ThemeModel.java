/*
 * Manages thematic map products for the map screen. On start it chooses which overview screen to
 * push. It loads product lists online through Retrofit and RxJava, or offline from a local
 * database through AsyncTasks, and pages through them in blocks of 50. A selected product is shown
 * as a raster tile layer on the shared map. The methods share one set of state: the current
 * product and its metadata, the last raster layer and source pair, the cached list for each mode,
 * the page index and the total count. The static flags mShowOnline and mShowFavorite pick the
 * online, offline or favourite path for every instance, and a list load must run before paging,
 * because paging reads the total it sets.
 */
package com.veldavel.app.model.thememap;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalnefen.app.area.AreaChangedObserverFactory;
import com.zalnefen.app.basic.MapInfoUtils;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.DataUtils;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.MapProductInfo;
import com.zalnefen.app.utils.SPUtils;
import com.zalnefen.themelibrary.cluster.SpiderClusterOverlay;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.galmevik.RetrofitManager;
import com.galmevik.responseModel.ResponseMapList;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.beans.ThemeKeepObject;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;
import com.veldavel.app.model.thememap.db.DBManager;
import com.veldavel.app.model.thememap.db.DBUtils;
import com.veldavel.app.model.thememap.online.Contants;
import com.veldavel.app.model.thememap.utils.DataSourceBasic;
import com.veldavel.app.model.thememap.views.ThemeMapReadedPopup;
import com.veldavel.common.CommonUtils;
import com.veldavel.common.NetworkUtils;
import com.veldavel.common.vfs.IVFSPackage;
import com.veldavel.common.vfs.IVFSPackageManager;
import com.veldavel.common.vfs.VFSPackageManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lifecycle comes from BaseModel: start pushes a screen and stop tears down the map layer, while
 * pause and resume only delegate to the superclass.
 */
public class ThemeModel extends BaseModel {

    public final static String TAG = "THEME";

    /**
     * Set by initEnvironment and start and cleared by stop. The Rx error handlers check it for
     * null before showing a toast, because a network reply can arrive after stop.
     */
    private Context mContext;
    /**
     * When non-null, start opens the show screen directly for this product instead of the list
     * screen, and stop skips clearing the cluster overlay.
     */
    private MapProduct mGivenProduct = null;
    /**
     * Set by selectMapProduct before its metadata load begins and cleared by closeThematicMap;
     * removeReadedMapProduct() acts on it.
     */
    private MapProduct mCurrentProduct = null;
    /**
     * Metadata from the last selectMapProduct load; it is null after a failed load or after
     * closeThematicMap.
     */
    private MapProductInfo mCurrentMapProductInfo = null;
    private MapViewProvider mMapViewProvider;
    /**
     * Page number starting at 1, where page n covers entries [(n-1)*50, n*50). Each list load
     * resets it to 1, and the setters clamp it at 0.
     */
    private int mCurrPageIndex = 1;
    private static final int DEFAULT_PAGE_COUNT = 50;
    /**
     * Entry count that stops paging. Online loads take it from the server's getTotal, offline
     * loads from the size of the cached list.
     */
    private int mMapProductTotalSize = 0;
    /**
     * Count of favourite entries, set only by FavoriteThemeListOfflineLoadTask.
     */
    private int mFavoriteMapProductTotalSize= 0;
    private List<Integer> mThemeTypeIDArray;// 专题图类型数组
    private String mThemeSearchKey;// 专题图搜索关键字
    private String mRegionNameID;// 行政区域ID

    private ThemeListOnlineLoadListener mThemeListOnlineLoadListener;
    private List<ThemeOnlineObject> mThemeOnlineObjectList = new ArrayList<ThemeOnlineObject>();

    private ThemeListOfflineLoadTask mThemeListOfflineLoadTask;
    private ThemeListOfflineLoadListener mThemeListOfflineLoadListener;
    private List<ThemeOfflineObject> mThemeOfflineObjectList = new ArrayList<ThemeOfflineObject>();

    private ThemeListOfflineLoadListener mFavoriteThemeListOfflineLoadListener;
    private FavoriteThemeListOfflineLoadTask mFavoriteThemeListOfflineLoadTask;
    private List<ThemeOfflineObject> mFavoriteThemeOfflineObjectList = new ArrayList<>();
    private List<String> mFavoriteThemeGuidArray;

    /**
     * The layer and source pair of the displayed product. closeThematicMap and selectMapProduct
     * remove them only when both are non-null.
     */
    private RasterLayer lastRasterLayer = null;
    private RasterSource rasterSource = null;
    /**
     * Default ids only; selectMapProduct replaces them with ids built from each product's guid.
     */
    private String zipRasterLayerId = "themeLayer";
    private String zipRasterSourceId = "themeSource";

    // 浏览过的专题图
    private Map<String, MapProduct> mReadedMapProductSet = new HashMap<String, MapProduct>();

    /**
     * Notified from selectMapProduct's completion handler only when metadata was loaded.
     */
    private OnMapProductSelectionChangedListener mOnMapProductSelectionChangedListener;
    private SpiderClusterOverlay mSpiderClusterOverlay;

    // 缓存产品地图层级与中心点
    private boolean isNeedGetNewMapViewInfo = true;
    /**
     * Camera zoom, truncated to int, and camera target, captured when a map_type 2 product opens;
     * stop clears both.
     */
    private int mMapViewLevel = 0;
    private LatLng mMapViewGeoPoint = null;
    /**
     * -1 marks that no level is stored. showMapProductInit skips the zoom step in that case, and
     * closeThematicMap sets this value back.
     */
    private double mInitLevel = -1;
    private LatLng mInitGeoPoint = null;

    /**
     * Read by the four-argument list load to drop stale replies: 1 expects a request without a
     * region id, 2 expects one with a region id. start resets it to 1 whenever the list screen is
     * pushed.
     */
    public static int SELECTEDKEY = 1;
    /**
     * Static, so the online or offline choice is shared by every instance and governs list loads,
     * paging and metadata lookup.
     */
    public static boolean mShowOnline = true;
    public static boolean mShowFavorite = false;

    /**
     * Sets up the package manager singleton with this device's keys and stores the context.
     * selectMapProduct's offline branch calls it just before the no-argument
     * VFSPackageManager.getInstance(), so the keyed call comes first.
     */
    public void initEnvironment(Context context) {
        String deviceKey = CommonUtils.getDeviceKey(context);
        String privateKey = CommonUtils.getPrivateKey(context);
        VFSPackageManager.getInstance(deviceKey, privateKey);
        mContext = context;
    }

    /**
     * 打开专题图展示界面
     * 根据传递的地图产品信息，加载地图产品
     */
    @Override
    public void start(Context context) {
        // The favourite flag wins over a given product. With neither set, the list screen opens.
        // Otherwise the product travels in a Bundle under "mapproduct" to the show screen.
        mContext = context;
        if (mShowFavorite) {
            FavoriteThemeOverView favoriteThemeOverView = new FavoriteThemeOverView(
                    context, ThemeModel.class.getName(), null);
            OverViewManager.getIntance().push(favoriteThemeOverView);
        } else if (mGivenProduct == null) {
            ThemeOverView view = new ThemeOverView(context,
                    ThemeModel.class.getName(), null);
            OverViewManager.getIntance().push(view);

            SELECTEDKEY = 1;

        } else {
            Bundle args = new Bundle();
            args.putSerializable("mapproduct", mGivenProduct);
            ThemeMapShowOverView view = new ThemeMapShowOverView(
                    context, ThemeModel.class.getName(), args);
            OverViewManager.getIntance().push(view);
            // The show screen's provider becomes the model's provider. getMapView,
            // openThematicMap, showMapProductInit and stop all reach the map through it.
            setMapViewProvider(view.getMapViewProvider());
        }
    }

    public void setMapViewProvider(MapViewProvider provider) {
        mMapViewProvider = provider;
    }

    public List<Integer> getThemeTypeIDArray() {
        return mThemeTypeIDArray;
    }

    public void setThemeTypeIDArray(List<Integer> mThemeTypeIDArray) {
        this.mThemeTypeIDArray = mThemeTypeIDArray;
    }

    public String getThemeSearchKey() {
        return mThemeSearchKey;
    }

    public void setThemeSearchKey(String mThemeSearchKey) {
        this.mThemeSearchKey = mThemeSearchKey;
    }

    public String getRegionNameID() {
        return mRegionNameID;
    }

    public void setRegionNameID(String mRegionNameID) {
        this.mRegionNameID = mRegionNameID;
    }

    /**
     * Returns null when no provider has been set or the provider holds no map view.
     */
    public MapView getMapView() {
        if (null != mMapViewProvider && mMapViewProvider.getMapView() != null)
            return mMapViewProvider.getMapView();
        else {
            return null;
        }
    }

    public RasterLayer getCurrSTMapLayer() {
        return lastRasterLayer;
    }

    /**
     * The layer is removed before the source, since the layer draws from it. If there is no map
     * view, both stay on the map, but the product, its metadata and the stored initial camera are
     * cleared anyway.
     */
    public void closeThematicMap() {
        if (lastRasterLayer != null && rasterSource != null) {
            if (null != mMapViewProvider && mMapViewProvider.getMapView() != null) {
                MapboomUtils.getInstance().getmMapboxMap().removeLayer(lastRasterLayer);
                MapboomUtils.getInstance().getmMapboxMap().removeSource(rasterSource);

                lastRasterLayer = null;
                rasterSource = null;
            }
        }
        // 清除地图
        mCurrentProduct = null;
        mCurrentMapProductInfo = null;
        // 恢复地图初始层级和初始中心点
        mInitLevel = -1;
        mInitGeoPoint = null;
    }

    // 显示专题图
    public void openThematicMap(MapProduct mapProduct, int zoomLevel) {
        // Clears the previous product first. This dereferences mMapViewProvider and its map view
        // without checking, so setMapViewProvider must have run.
        closeThematicMap();
        selectMapProduct(mMapViewProvider.getMapView().getContext(),
                mMapViewProvider.getMapView(), mapProduct);

    }

    /**
     * Maps a 0..255 slider value to inverted opacity, so a larger value gives a more transparent
     * layer. Example: 51 gives 0.2 and opacity 0.8, and 300 is clamped to 255, giving opacity near
     * 0. Nothing happens when no layer is shown.
     */
    public void changeAlpha(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 255) {
            progress = 255;
        }

        // 0.003921569f 约为 1/255
        progress = progress * 0.003921569f;
        progress = 1.00f - progress;

        if (lastRasterLayer != null) {
            lastRasterLayer.setProperties(PropertyFactory.rasterOpacity(progress));
            MapboomUtils.getInstance().refreshMap();
        }
    }


    @Override
    public void pause(Context context) {
        super.pause(context);
    }

    @Override
    public void resume(Context context) {
        super.resume(context);
    }

    @Override
    public void stop(Context context) {
        // Both branches close the product and redraw when a map view exists, but only the branch
        // for a list-opened session also clears the cluster overlay. The cached camera and the
        // context are reset either way.
        super.stop(context);
        // 若从地图中打开，返回时不删除重叠图
        if (null == mGivenProduct) {
            if (null != mMapViewProvider && mMapViewProvider.getMapView() != null) {
                if (null != mSpiderClusterOverlay) {
                    mSpiderClusterOverlay.clear();
                }
                closeThematicMap();
                mMapViewProvider.getMapView().invalidate();
            }
        } else {
            if (null != mMapViewProvider && mMapViewProvider.getMapView() != null) {
                closeThematicMap();
                mMapViewProvider.getMapView().invalidate();
            }
        }

        mMapViewGeoPoint = null;
        mMapViewLevel = 0;

        if (mContext != null)
            mContext = null;
    }

    public List<ThemeOfflineObject> getOfflineMapProductList() {
        return mThemeOfflineObjectList;
    }

    public MapProduct getCurrMapProduct() {
        return mCurrentProduct;
    }

    public MapProductInfo getCurrMapProductInfo() {
        return mCurrentMapProductInfo;
    }

    public void setGivenMapProduct(MapProduct product) {
        mGivenProduct = product;
    }

    /**
     * Keyed by guid, so reopening a product replaces its entry rather than adding a second one;
     * the product must be non-null.
     */
    public void addReadedMapProduct(MapProduct product) {
        mReadedMapProductSet.put(product.guid, product);
    }

    public void removeReadedMapProduct(MapProduct product) {
        mReadedMapProductSet.remove(product.guid);
    }

    /**
     * Forgets the current product and takes it off the map; it does nothing when no product is
     * current.
     */
    public void removeReadedMapProduct() {
        if (null != mCurrentProduct) {
            mReadedMapProductSet.remove(mCurrentProduct.guid);
            closeThematicMap();
        }
    }

    public Map<String, MapProduct> getReadedMapProductList() {
        return mReadedMapProductSet;
    }

    /**
     * The x offset is the negative popup width, so the popup is shifted left by its own width
     * below the anchor view.
     */
    public void showReadedPopupWindow(View view) {
        ThemeMapReadedPopup popup = new ThemeMapReadedPopup(view.getContext());
        popup.showAsDropDown(view, -popup.getWidth(), 0);
    }

    public void setOnMapProductSelectionChangedListener(OnMapProductSelectionChangedListener listener) {
        mOnMapProductSelectionChangedListener = listener;
    }

    // 加载离线常用专题图列表
    public void getFavoriteThemeMapList(final Context context) {
        // Resets the shared page index to 1 before loading, because the favourite task slices its
        // first page using mCurrPageIndex.
        mCurrPageIndex = 1;
        mMapProductTotalSize = 0;
        mThemeOfflineObjectList.clear();
        loadFavoriteThemeListByOffline(context);
    }


    // 加载离线常用专题图列表
    private void loadFavoriteThemeListByOffline(final Context context) {
        // Cancelling the running task with cancel(true) means AsyncTask skips its onPostExecute,
        // so an older query cannot overwrite the newer result.
        if (null != mFavoriteThemeListOfflineLoadTask) {
            mFavoriteThemeListOfflineLoadTask.cancel(true);
            mFavoriteThemeListOfflineLoadTask = null;
        }
        mFavoriteThemeListOfflineLoadTask = new FavoriteThemeListOfflineLoadTask(context);
        mFavoriteThemeListOfflineLoadTask.execute();
    }

    // 离线常用专题图加载
    class FavoriteThemeListOfflineLoadTask extends AsyncTask<Integer, Void, List<ThemeOfflineObject>> {
        private Context mContext;

        public FavoriteThemeListOfflineLoadTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<ThemeOfflineObject> doInBackground(Integer... params) {
            // Reads the saved favourite records, then resolves them into full offline product
            // entries.
            List<ThemeKeepObject> keepObjects = DBManager.getInstance().query(mContext);
            return DBUtils.newInstance(mContext).getFavoriteMapProduct(keepObjects);
        }

        @Override
        protected void onPreExecute() {
            if (null != mFavoriteThemeListOfflineLoadListener) {
                mFavoriteThemeListOfflineLoadListener.preLoad();
            }
        }

        @Override
        protected void onPostExecute(List<ThemeOfflineObject> result) {
            // Replaces the cache with every row and sets the total to the full count, but hands
            // the listener at most the first mCurrPageIndex*50 rows. Example: 130 rows on page 1
            // leave a total of 130 and a listener list of rows 0..50. Clearing result is harmless
            // because addAll already copied the rows.
            mFavoriteThemeOfflineObjectList.clear();
            mFavoriteMapProductTotalSize = 0;
            if (null != result && result.size() > 0) {
                mFavoriteThemeOfflineObjectList.addAll(result);
                mFavoriteMapProductTotalSize = mFavoriteThemeOfflineObjectList.size();
                if (mFavoriteThemeOfflineObjectList.size() > mCurrPageIndex * DEFAULT_PAGE_COUNT) {
                    result.clear();
                    result = mFavoriteThemeOfflineObjectList.subList(0, mCurrPageIndex * DEFAULT_PAGE_COUNT);
                }


            }
            if (null != mFavoriteThemeListOfflineLoadListener) {
                mFavoriteThemeListOfflineLoadListener.postLoad(result);
            }
        }
    }

    // 清除本地文件已不存在的专题图记录
    public static void onClearNotExistTheme(final Context context) {
        // A fire-and-forget background task with no callback. It lists every offline record (null
        // type list, empty region and key), checks for a folder named by each guid under the
        // metadata root, and deletes all missing guids in one call.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                List<String> noExistArray = new ArrayList<String>();
                List<ThemeOfflineObject> offlineObjects = DBUtils.newInstance(context).getMapProductArray(null, "", "");

                // 全父路径
                String mapMetaDataRootPath = DataUtils.getMapMetaDataRootPath(context)
                        + File.separator
                        + VFSPackageManager.getMetadataPath(1, 1);

                if (offlineObjects != null) {
                    for (ThemeOfflineObject object : offlineObjects) {
                        File folder = new File(mapMetaDataRootPath + File.separator + object.guid);
                        if (!folder.exists()) {
                            noExistArray.add(object.guid);
                        }

                    }
                }
                // Skips the delete call entirely when every folder is present.
                if (noExistArray.size() > 0)
                    DBUtils.newInstance(context).deleteThemes(noExistArray);
                return null;
            }
        }.execute();
    }

    private static void writeTextToFile(String filePath, String infor) {
    }

    /**
     * 根据地图产品信息加载地图
     *
     * @param mapProduct
     * @return false 加载失败
     */
    public boolean selectMapProduct(final Context context, final MapView mapView,
                                    final MapProduct mapProduct) {
        // Returns false only for a null product or an empty guid. A later metadata failure is
        // reported by a toast from onPostExecute, after this method has already returned true.
        if (null == mapProduct || TextUtils.isEmpty(mapProduct.guid)) {
            Toast.makeText(context, context.getResources().getString(R.string.no_mapproduct_find), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The product is recorded before its metadata loads, so getCurrMapProduct and the viewed
        // set reflect the choice even if the load fails.
        mCurrentProduct = mapProduct;
        addReadedMapProduct(mCurrentProduct);

        // 添加点击浏览过的专题图
        addViewMapProduct();
        new AsyncTask<Void, Void, MapProductInfo>() {
            @Override
            protected MapProductInfo doInBackground(Void... params) {
                // 在线
                MapProductInfo result = null;
                String guid = mapProduct.guid;
                // Online mode fetches metadata from the detail URL plus guid. With no network, or
                // on MalformedURLException, result stays null and the completion handler shows the
                // not-found toast.
                if (mShowOnline) {
                    boolean isConnect = NetworkUtils.getInstance(context).isNetworkAvailable();
                    LogUtils.e(LogUtils.FROM_XQ, TAG, "联网状态 = " + isConnect);
                    if (isConnect) {
                        try {
                            String jsonString = MapInfoUtils.readJsonFromNetwork(
                                    new URL(Contants.THEME_DETAIL_URL + guid));
                            LogUtils.e(LogUtils.FROM_XQ, TAG, "网络获取Guid = " + guid);
                            LogUtils.e(LogUtils.FROM_XQ, TAG, "网络获取专题图元数据 = " + jsonString);
                            result = MapInfoUtils.parseFromJson(jsonString);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                } else { // 离线
                    // Offline mode reads metadata from the product's package under external
                    // storage. A missing manager, a missing package or empty metadata leaves
                    // result null.
                    String defaultMapRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "mapboom" + File.separator + "data" + File.separator + "sources";
                    DataSourceBasic dataSourceBasic = new DataSourceBasic(guid, defaultMapRootPath);
                    initEnvironment(context);
                    IVFSPackageManager packageManager = VFSPackageManager.getInstance();
                    String metadata = null;
                    if (null != packageManager) {
                        IVFSPackage originalVFSPackage = packageManager.getMapboxVFSPackage(
                                dataSourceBasic.getRootPath(), dataSourceBasic.getGuid(),
                                1, 1);
                        if (null != originalVFSPackage) {
                            metadata = originalVFSPackage.getMetadata();
                        }

                    }
                    if (!TextUtils.isEmpty(metadata)) {
                        result = MapInfoUtils.parseFromJson(metadata);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(MapProductInfo result) {
                // Stored even when null, so getCurrMapProductInfo also reports a failed load.
                mCurrentMapProductInfo = result;
                if (null == result) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_mapproduct_find), Toast.LENGTH_SHORT).show();
                } else {
                    // 专题图数量变化
                    if (null != mOnMapProductSelectionChangedListener) {
                        mOnMapProductSelectionChangedListener.selectionChanged();
                    }

                    // 若为矢量，先记录地图视图信息，然后才进去展示专题图界面
                    if (result.map_type == 2) {
                        // 第一个矢量专题图打开时记录地图视图信息
                        if (isNeedGetNewMapViewInfo) {
                            mMapViewLevel = (int) MapboomUtils.getInstance().getmMapboxMap().getCameraPosition().zoom;
                            mMapViewGeoPoint = MapboomUtils.getInstance().getmMapboxMap().getCameraPosition().target;
                            isNeedGetNewMapViewInfo = false;
                        }
                    } else {
                        isNeedGetNewMapViewInfo = true;
                    }

                    // Takes the previous product's layer and source off the map before the new
                    // ones are added.
                    if (lastRasterLayer != null && rasterSource != null) {
                        MapboomUtils.getInstance().getmMapboxMap().removeLayer(lastRasterLayer);
                        MapboomUtils.getInstance().getmMapboxMap().removeSource(rasterSource);
                        lastRasterLayer = null;
                        rasterSource = null;
                    }

                    // 专题图数量变化
                    if (null != mOnMapProductSelectionChangedListener) {
                        mOnMapProductSelectionChangedListener.selectionChanged();
                    }
                    String rasterUrl;
                    // Ids are derived from the guid. Example: guid "abc" gives layer id
                    // "abclayerId" and source id "abc", so two products never share a source id.
                    zipRasterLayerId = result.guid + "layerId";
                    zipRasterSourceId = result.guid;
                    //避免重复添加source
                    if (MapboomUtils.getInstance().getmMapboxMap().getSource(zipRasterSourceId) == null) {
                        // Example: for tile z 3, x 5, y 2, the request URL is the configured base,
                        // then the guid, then "?l=3&x=5&y=2".
                        String url = HttpIpConfig.getMapSourceUrl();
                            // {z}, {x} and {y} are filled in per tile by Mapbox. Tiles are 256 px.
                            // Both online and offline modes wrap the template in a TileSet.
                            rasterUrl = url + mapProduct.guid + "?l={z}&x={x}&y={y}";
                        if (mShowOnline){
                            rasterSource = new RasterSource(zipRasterSourceId, new TileSet("themeView", rasterUrl), 256);
                        } else {
                            rasterSource = new RasterSource(zipRasterSourceId, new TileSet("themeView", rasterUrl), 256);
                        }
                        MapboomUtils.getInstance().getmMapboxMap().addSource(rasterSource);
                    }
                    // addLayer without a below id puts the layer above all existing map layers.
                    // The layer is always created, even when the source already existed.
                    RasterLayer rasterLayer = new RasterLayer(zipRasterLayerId, zipRasterSourceId);
                    MapboomUtils.getInstance().getmMapboxMap().addLayer(rasterLayer);

                    lastRasterLayer = rasterLayer;

                    //根据栅格图层的四角坐标（经纬度），获取栅格图的中心点坐标（经纬度）
                    double latitude_center = (result.tl_lat + result.br_lat) * 0.5;
                    double longitude_center = (result.tl_lon + result.br_lon) * 0.5;
                    LatLng center = new LatLng(latitude_center, longitude_center);
                    MapboomUtils.getInstance().jumpToCamera(MapboomUtils.getInstance().getmMapboxMap(), center, 0, result.minZoomLevel(), 0);
                    MapboomUtils.getInstance().refreshMap();
                }
            }
        }.execute();
        return true;
    }

    // 添加点击浏览过的专题图
    public void addViewMapProduct() {

    }

    // 根据目前存储的初始层级与中心点展示专题图
    public void showMapProductInit() {
        // Applies zoom and target as two separate camera updates. The area lookup uses the level
        // floored at 3 and truncated to int: 1.5 becomes 3 and 7.8 becomes 7.
        if (null != mMapViewProvider && mMapViewProvider.getMapView() != null) {
            if (-1.0 != mInitLevel) {
                CameraPosition cameraPosition = new CameraPosition.Builder().zoom(mInitLevel).build();
                MapboomUtils.getInstance().getmMapboxMap().setCameraPosition(cameraPosition);
            }
            if (null != mInitGeoPoint) {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(mInitGeoPoint).build();
                MapboomUtils.getInstance().getmMapboxMap().setCameraPosition(cameraPosition);
                AreaChangedObserverFactory.getInstance().getAreaWithLonAndLat(mContext, mInitGeoPoint.getLongitude(),
                        mInitGeoPoint.getLatitude(),
                        mInitLevel < 3 ? 3 : (int) mInitLevel);
            }
            mMapViewProvider.getMapView().invalidate();
        }
    }

    // 开始加载离线专题图列表
    public void setThemeListOfflineLoadListener(ThemeListOfflineLoadListener listener) {
        mThemeListOfflineLoadListener = listener;
    }

    public void setFavoriteThemeListOfflineLoadListener(ThemeListOfflineLoadListener listener) {
        mFavoriteThemeListOfflineLoadListener = listener;
    }

    // 开始加载在线专题图列表
    public void setThemeListOnlineLoadListener(ThemeListOnlineLoadListener listener) {
        mThemeListOnlineLoadListener = listener;
    }


    /* 请求在线推荐专题图列表 */
    private void loadThemeListByOnline(String themeTypeIds) {
        // The ticket is read from shared preferences under the key "tickect" with getString,
        // so the stored value must be a String. themeTypeIds is not sent.
        String tickect = "";
        tickect = SPUtils.getSharedPreferencesData(mContext, "tickect");
        // Unlike the four-argument overload, this subscription is not kept, so a newer request
        // does not cancel an earlier one. The request runs on the io scheduler, and its callbacks
        // arrive on the main thread.
        RetrofitManager.getInstance()
                .getRecommendMapService()
                .getRecommendTheme(tickect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseMapList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null == mContext) {
                            return;
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.error_loading_theme_list) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResponseMapList responseMapList) {
                        // The reply is serialized back to JSON with Gson and decoded into list
                        // objects. The cache is replaced, the total comes from the server, and the
                        // listener receives at most the first mCurrPageIndex*50 entries.
                        Gson gson = new Gson();
                        String json = gson.toJson(responseMapList);
                        List<ThemeOnlineObject> themeOnlineList = ThemeOnlineObject.decode(json);
                        mThemeOnlineObjectList.clear();
                        mMapProductTotalSize = 0;
                        LogUtils.i(LogUtils.FROM_XQ, TAG, "onTabSelected: onNext");
                        if (null != themeOnlineList && themeOnlineList.size() > 0) {
                            mThemeOnlineObjectList.addAll(themeOnlineList);
                            mMapProductTotalSize = responseMapList.getTotal();
                            if (mThemeOnlineObjectList.size() > mCurrPageIndex * DEFAULT_PAGE_COUNT) {
                                themeOnlineList.clear();
                                themeOnlineList = mThemeOnlineObjectList.subList(0, mCurrPageIndex * DEFAULT_PAGE_COUNT);
                            }
                        }
                        refreshUI(themeOnlineList);
                        if (null != mThemeListOnlineLoadListener) {
                            mThemeListOnlineLoadListener.postLoad(themeOnlineList);
                        }
                    }
                });
    }

    /**
     * Holds the in-flight filtered list request. A new request unsubscribes the previous one, so
     * the previous one's onNext never runs.
     */
    public Subscription subscription = null;

    public void loadThemeListByOnline(List<Integer> themeTypeIds, String regionnameid, String searchKey, Integer maptype) {

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        subscription = RetrofitManager.getInstance()
                .getMapService().getMapList(searchKey, regionnameid, //
                        maptype, mCurrPageIndex, DEFAULT_PAGE_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseMapList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null == mContext) {
                            return;
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.error_loading_theme_list) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        LogUtils.e(LogUtils.FROM_XQ, TAG, mContext.getString(R.string.error_loading_theme_list) + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseMapList responseMapList) {
                        // 过滤异步
                        if (SELECTEDKEY == 1 && regionnameid == null ||
                                SELECTEDKEY == 2 && regionnameid != null
                                ) {
                            Gson gson = new Gson();
                            String json = gson.toJson(responseMapList);
                            LogUtils.e(LogUtils.FROM_XQ, TAG, "加载专题图结果 = " + json);
                            List<ThemeOnlineObject> themeOnlineList = ThemeOnlineObject.decode(json);
                            mThemeOnlineObjectList.clear();
                            mMapProductTotalSize = 0;
                            if (null != themeOnlineList && themeOnlineList.size() > 0) {
                                mThemeOnlineObjectList.addAll(themeOnlineList);
                                mMapProductTotalSize = responseMapList.getTotal();
                                if (mThemeOnlineObjectList.size() > mCurrPageIndex * DEFAULT_PAGE_COUNT) {
                                    themeOnlineList.clear();
                                    themeOnlineList = mThemeOnlineObjectList.subList(0, mCurrPageIndex * DEFAULT_PAGE_COUNT);
                                }
                            }
                            refreshUI(themeOnlineList);
                            if (null != mThemeListOnlineLoadListener) {
                                mThemeListOnlineLoadListener.postLoad(themeOnlineList);
                            }
                        }
                    }
                });

    }


    // 根据条件加载离线专题图列表
    public void loadThemeListByOffline(List<Integer> themeTypeIds, String regionNameId, String searchKey) {
        // Cancels any running offline query so that only the newest filter's result reaches
        // onPostExecute.
        if (null != mThemeListOfflineLoadTask) {
            mThemeListOfflineLoadTask.cancel(true);
            mThemeListOfflineLoadTask = null;
        }
        mThemeListOfflineLoadTask = new ThemeListOfflineLoadTask(themeTypeIds, regionNameId, searchKey);
        mThemeListOfflineLoadTask.execute();
    }

    // 离线专题图加载
    class ThemeListOfflineLoadTask extends AsyncTask<Integer, Void, List<ThemeOfflineObject>> {
        private List<Integer> mThemetypeIDArray;
        private String mRegionNameID;
        private String mSearchKey;

        public ThemeListOfflineLoadTask(List<Integer> themetypeIDArray, String regionNameID, String searchKey) {
            mThemetypeIDArray = themetypeIDArray;
            mRegionNameID = regionNameID;
            mSearchKey = searchKey;
        }

        @Override
        protected void onPreExecute() {
            if (null != mThemeListOfflineLoadListener) {
                mThemeListOfflineLoadListener.preLoad();
            }
        }

        @Override
        protected List<ThemeOfflineObject> doInBackground(Integer... params) {
            // Reads the model's mContext when it runs, so start or initEnvironment must have set
            // it and stop must not have cleared it yet.
            return DBUtils.newInstance(mContext).getMapProductArray(mThemetypeIDArray,
                    mRegionNameID, mSearchKey);
        }

        @Override
        protected void onPostExecute(List<ThemeOfflineObject> result) {
            // Same slicing as the favourite task: the full result is cached, the total is its
            // size, and refreshUI and the listener get at most the first mCurrPageIndex*50
            // entries.
            mThemeOfflineObjectList.clear();
            mMapProductTotalSize = 0;
            if (null != result && result.size() > 0) {
                mThemeOfflineObjectList.addAll(result);
                mMapProductTotalSize = mThemeOfflineObjectList.size();
                if (mThemeOfflineObjectList.size() > mCurrPageIndex * DEFAULT_PAGE_COUNT) {
                    result.clear();
                    result = mThemeOfflineObjectList.subList(0, mCurrPageIndex * DEFAULT_PAGE_COUNT);
                }
            }
            refreshUI(result);
            if (null != mThemeListOfflineLoadListener) {
                mThemeListOfflineLoadListener.postLoad(result);
            }
        }
    }

    // 加载专题图列表
    public void getThemeMapList(final Context context,
                                List<Integer> themeTypeIds, String regionNameId,
                                String searchKey, Integer maptype) {
        // Resets the page index and total before every load. When the device is offline in online
        // mode, a toast is shown and the listener's end() replaces any result.
        mCurrPageIndex = 1;
        mMapProductTotalSize = 0;
        if (mShowOnline) {
            mThemeOnlineObjectList.clear();
            boolean isConnect = NetworkUtils.getInstance(context).isNetworkAvailable();
            if (isConnect) {
                mThemeOnlineObjectList.clear();
                loadThemeListByOnline(themeTypeIds, regionNameId, searchKey, maptype);
            } else {
                Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                if (null != mThemeListOnlineLoadListener) {
                    mThemeListOnlineLoadListener.end();
                }
            }
        } else {
            mThemeOfflineObjectList.clear();
            loadThemeListByOffline(themeTypeIds, regionNameId, searchKey);
        }
    }

    // 加载推荐专题图列表
    public void getRecommendThemeMapList(String themeTypeIds) {
        // Uses the model's mContext for the network check and toast, so it must be set. Offline
        // mode has no recommended list and reports null to the offline listener.
        mCurrPageIndex = 1;
        mMapProductTotalSize = 0;
        if (mShowOnline) {
            mThemeOnlineObjectList.clear();
            boolean isConnect = NetworkUtils.getInstance(mContext).isNetworkAvailable();
            if (isConnect) {
                loadThemeListByOnline(themeTypeIds);
            } else {
                Toast.makeText(mContext, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                mThemeListOnlineLoadListener.end();
            }
        } else {
            mThemeOfflineObjectList.clear();
            if (null != mThemeListOfflineLoadListener) {
                mThemeListOfflineLoadListener.postLoad(null);
            }
        }
    }

    // 获取当前页码
    public int getCurrPageNum() {
        return mCurrPageIndex;
    }

    // 设置相对当前页的页偏移量
    public void setCurrPageOffset(int offset) {
        // Relative move clamped at 0. Example: index 1 with offset -3 gives 0.
        mCurrPageIndex += offset;
        if (mCurrPageIndex < 0) {
            mCurrPageIndex = 0;
        }
    }

    public void setCurrPageIndex(int index) {
        mCurrPageIndex = index;
        if (mCurrPageIndex < 0) {
            mCurrPageIndex = 0;
        }
    }

    public boolean toPrePage(boolean isOnline) {
        // Returns false at page 0. Otherwise it shows entries [(index - 1) * 50, index * 50) of
        // the offline list, clamped to the list size.
        if (mCurrPageIndex == 0)
            return false;
        else
            mCurrPageIndex--;
        // Example: with 120 cached entries, index 3 becomes 2 and shows entries 50..100. Index 1
        // becomes 0, and since the start is floored at 0, it shows entries 0..50.
        int startOffset = Math.min(Math.max(mCurrPageIndex - 1, 0) * DEFAULT_PAGE_COUNT,
                mThemeOfflineObjectList.size());
        int endOffset = Math.min(startOffset + DEFAULT_PAGE_COUNT, mThemeOfflineObjectList.size());
        List<ThemeOfflineObject> themeOfflineObjectList
                = mThemeOfflineObjectList.subList(startOffset, endOffset);
        refreshUI(themeOfflineObjectList);

        return true;
    }

    // 下一页操作
    public boolean toNextPage(String keyString, String regionnameid, Integer maptype) {

        // Refuses when the current pages already cover the total. Example: page 2 with a total of
        // 100 gives 100 >= 100 and returns false. Otherwise the index moves forward before either
        // branch runs.
        if (mCurrPageIndex * DEFAULT_PAGE_COUNT >= mMapProductTotalSize)
            return false;
        else
            mCurrPageIndex++;
        if (mShowOnline) {
            // Requests the new page from the server. The decoded page goes to postLoadForNext
            // without being added to mThemeOnlineObjectList, and the index stays advanced if the
            // request fails.
            RetrofitManager.getInstance()
                    .getMapService()
                    .getMapList(keyString, regionnameid, maptype,
                            mCurrPageIndex, DEFAULT_PAGE_COUNT)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseMapList>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null == mContext) {
                                return;
                            }
                            Toast.makeText(mContext, mContext.getString(R.string.error_loading_theme_list) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(ResponseMapList responseMapList) {
                            Gson gson = new Gson();
                            String json = gson.toJson(responseMapList);
                            List<ThemeOnlineObject> themeOnlineList = ThemeOnlineObject.decode(json);
                            refreshUI(themeOnlineList);
                            if (null != mThemeListOnlineLoadListener) {
                                mThemeListOnlineLoadListener.postLoadForNext(themeOnlineList);
                            }
                        }
                    });
            return true;
        } else {
            // The page is moved before slicing, and the end is clamped to the total. For example,
            // page 1 and a total of 120 become page 2 with the slice 50..100. A start at or past
            // the end returns false without notifying.
            int startOffset = (mCurrPageIndex - 1) * DEFAULT_PAGE_COUNT;
            int endOffset = mCurrPageIndex * DEFAULT_PAGE_COUNT;
            if (endOffset >= mMapProductTotalSize)
                endOffset = mMapProductTotalSize;
            LogUtils.e(LogUtils.FROM_XQ, TAG, "start = " + startOffset + "    end = " + endOffset);
            if (startOffset < endOffset) {
                List<ThemeOfflineObject> themeOfflineObjectList
                        = mThemeOfflineObjectList.subList(startOffset, endOffset);
                refreshUI(themeOfflineObjectList);
                if (null != mThemeListOfflineLoadListener) {
                    mThemeListOfflineLoadListener.postLoadForNext(themeOfflineObjectList);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Offline-only paging over the cached list, using the same slicing as the offline branch
     * above. Example: page 2 with a total of 120 becomes page 3 with entries 100..120.
     */
    public boolean toNextPage() {
        if (mCurrPageIndex * DEFAULT_PAGE_COUNT >= mMapProductTotalSize)
            return false;
        else
            mCurrPageIndex++;
        int startOffset = (mCurrPageIndex - 1) * DEFAULT_PAGE_COUNT;
        int endOffset = mCurrPageIndex * DEFAULT_PAGE_COUNT;
        if (endOffset >= mMapProductTotalSize)
            endOffset = mMapProductTotalSize;
        LogUtils.e(LogUtils.FROM_XQ, TAG, "start = " + startOffset + "    end = " + endOffset);
        if (startOffset < endOffset) {
            List<ThemeOfflineObject> themeOfflineObjectList
                    = mThemeOfflineObjectList.subList(startOffset, endOffset);
            refreshUI(themeOfflineObjectList);
            if (null != mThemeListOfflineLoadListener) {
                mThemeListOfflineLoadListener.postLoadForNext(themeOfflineObjectList);
            }
            return true;
        } else {
            return false;
        }
    }

    // 刷新UI
    public void refreshUI(List<? extends MapProduct> mapProductList) {

    }

    /**
     * Clears the cluster overlay when one exists.
     */
    public void refreshUIWithNoTheme() {
        if (null != mSpiderClusterOverlay) {
            mSpiderClusterOverlay.clear();
        }
    }

    // 检测是否已经存在产品信息
    public boolean isExistInPersonalDB(Context context, MapProduct mapProduct) {
        // A null product returns false without touching the database.
        if (null != mapProduct)
            return DBManager.getInstance().isExist(context, mapProduct);
        return false;
    }

    // 删除个人库中的地图产品
    public int deleteFromPersonalDB(Context context, MapProduct delProduct) {
        // A null product returns 0 rows deleted without touching the database.
        if (null != delProduct)
            return DBManager.getInstance().delete(context, delProduct);
        return 0;
    }

    // 添加地图产品到个人库中
    public int insertToPersonalDB(Context context, ThemeOfflineObject themeOfflineObject) {
        // Delegates to the database helper with no null check; the return value is whatever the
        // helper's insert gives.
        return DBManager.getInstance().insert(context, themeOfflineObject);
    }

    // 添加地图产品到个人库中
    public int insertToPersonalDB(Context context, ThemeOnlineObject themeOnlineObject) {
        return DBManager.getInstance().insert(context, themeOnlineObject);
    }

    // 在线加载专题图成功添加到地图产品数据库
    public int insertToMapProdutcDB(Context context, MapProductInfo mapProductInfo) {
        // Returns -1 without touching the database when mapProductInfo is null. Otherwise it
        // copies the metadata into a new offline record, with app_id 0 and the zoom range from
        // minZoomLevel and maxZoomLevel.
        int result = -1;
        if (null != mapProductInfo) {
            ThemeOfflineObject themeOfflineObject = new ThemeOfflineObject();
            themeOfflineObject.name = mapProductInfo.map_name;
            themeOfflineObject.app_id = 0;
            themeOfflineObject.bl_lat = mapProductInfo.bl_lat;
            themeOfflineObject.bl_lon = mapProductInfo.bl_lon;
            themeOfflineObject.br_lat = mapProductInfo.br_lat;
            themeOfflineObject.br_lon = mapProductInfo.br_lon;
            themeOfflineObject.centre_lat = mapProductInfo.centre_lat;
            themeOfflineObject.centre_lon = mapProductInfo.centre_lon;
            themeOfflineObject.guid = mapProductInfo.guid;
            themeOfflineObject.map_type = mapProductInfo.map_type;
            themeOfflineObject.region_name = mapProductInfo.region_name;
            themeOfflineObject.region_scale_id = mapProductInfo.region_scale_id;
            themeOfflineObject.scale_denominator = mapProductInfo.scale_denominator;
            themeOfflineObject.tl_lat = mapProductInfo.tl_lat;
            themeOfflineObject.tl_lon = mapProductInfo.tl_lon;
            themeOfflineObject.tr_lat = mapProductInfo.tr_lat;
            themeOfflineObject.tr_lon = mapProductInfo.tr_lon;
            themeOfflineObject.zoom_level_max = mapProductInfo.maxZoomLevel();
            themeOfflineObject.zoom_level_min = mapProductInfo.minZoomLevel();
            result = DBUtils.newInstance(context).insertMapProduct(context, themeOfflineObject);
        }
        return result;
    }

    // 离线添加专题图到地图产品数据库
    public boolean insertToMapProdutcDB(Context context, List<ThemeOfflineObject> mapProductArray) {
        // Stores the whole list in one helper call and returns its success flag.
        return DBUtils.newInstance(context).insertMapProductArray(context, mapProductArray);
    }

    // 成功下载专题图更新至地图产品数据库
    public boolean updateMapProductDB(Context context, String mapProductID, int age_id) {
        // Updates the stored status of the product with the given id to age_id.
        return DBUtils.newInstance(context).updateMapProductStatus(context, mapProductID, age_id);
    }

    // 专题图选择变化监听
    public interface OnMapProductSelectionChangedListener {
        void selectionChanged();
    }
}

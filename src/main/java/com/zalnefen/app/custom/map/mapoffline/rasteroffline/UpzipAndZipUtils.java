/*
 * Downloads a zipped raster tile package named in a pushed JSON message, unpacks it under external
 * storage, and shows its tiles on the shared Mapbox map as one raster layer; it can also zip
 * folders and reload a package chosen earlier. There are three download paths: the system
 * DownloadManager watched by a content observer, an AsyncTask over HttpURLConnection, and a
 * Retrofit/Rx request whose body an AsyncTask writes to disk. Each path saves to the zipdata
 * folder under the URL's last segment and then calls extractData. The HttpURLConnection and
 * Retrofit paths then replace any earlier layer with one whose tiles come from the loopback
 * address on port 8788. All paths share the singleton's fields (upZipFileName, current layer and
 * source, the loaded flag, one retry counter), so init and both map listeners must be set before
 * use.
 */
package com.zalnefen.app.custom.map.mapoffline.rasteroffline;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalnefen.app.R;
import com.galmevik.RetrofitManager;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.utils.SPUtils;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpzipAndZipUtils {
    private static UpzipAndZipUtils mInstance;
    /**
     * Static, so the context given to init is seen by every method, including the AsyncTask and
     * download callbacks; until init runs it is null and any Toast or content-resolver call would
     * fail.
     */
    private static Context mContext;
    private static final String TAG = UpzipAndZipUtils.class.getSimpleName();
    /**
     * Resolved once when the class loads; the zipdata and httpData folders are both built under
     * this root.
     */
    private static final String innerPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * The private constructor leaves getInstance as the only way in, so every caller shares the
     * same layer, file-name and retry fields.
     */
    private UpzipAndZipUtils() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the null check
     * is unsynchronized.
     */
    public static UpzipAndZipUtils getInstance() {
        if (mInstance == null) {
            mInstance = new UpzipAndZipUtils();
        }
        return mInstance;
    }

    /**
     * Must run before any download or unzip, because the Toasts, the DownloadManager lookup and
     * the observer registration all use the stored context.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * lastRasterLayer and rasterSource are the layer and source last added to the map; the remove
     * paths act only when both are non-null, and most of them clear both together with
     * isLoadRasterLayer.
     */
    private RasterLayer lastRasterLayer = null;
    private RasterSource rasterSource = null;
    private String zipRasterLayerId = "";
    private String zipRasterSourceId = "";
    /**
     * Ends with a separator; downloadFile and extractData spell out the same folder on their own,
     * so moving it means changing all three.
     */
    private String zipPath = innerPath + "/dratevan/app/zipdata/";
    /**
     * Last path segment of the pushed tile zip URL, e.g. "area_7.zip"; set by each read method
     * before downloading, then used for the saved file, the unzip source and the layer ids.
     */
    private String upZipFileName;
    private boolean isLoadRasterLayer = false;//  是否加载了栅格图层
    private OnMapProductSelectionChangedListener mOnMapProductSelectionChangedListener;
    private OnMapAddListener mOnMapAddListener;
    private ZipMapToolBoxControlListener mZipMapToolBoxControlListener;
    /** A package that fails to download or unzip is fetched again at most this often in a row. */
    private static final int MAX_DOWNLOAD_RETRIES = 3;
    /**
     * Shared by all three download paths, so retries spent on one count against the others until a
     * successful load resets it to zero.
     */
    private int downloadRetries = 0;

    /** True while a retry is left; once none is, the count starts over for the next push. */
    private boolean mayRetryDownload() {
        // With the limit of 3, calls one to three raise the count to 1, 2, 3 and return true; the
        // fourth finds 3, resets to 0 and returns false, so a package is attempted at most four
        // times in a row.
        if (downloadRetries < MAX_DOWNLOAD_RETRIES) {
            downloadRetries++;
            return true;
        }
        downloadRetries = 0;
        return false;
    }


    /**
     * Unpacks zipdata/<upZipFileName> into the httpData folder and returns unZip's result;
     * upZipFileName must already be set by a read method, and the target ends with a separator
     * because upZipFile appends entry names to it directly.
     */
    public boolean extractData() {
        return unZip(innerPath + "/dratevan/httpData/", innerPath + "/dratevan/app/zipdata/" + upZipFileName, mContext);
    }


    private DownloadObserver mDownloadObserver;
    private long downId;
    private String mJson;

    private NumberProgressBar progressBar;

    /**
     * 从新的栅格化推送的json中读取下载url下载zip包
     */
    public synchronized void readRasterMapFromDownLoadManager(String json, NumberProgressBar progressBar) {
        // The json and bar are kept in fields because the download listener and any retry reuse
        // them after this call returns.
        this.mJson = json;
        this.progressBar = progressBar;

        progressBar.setVisibility(View.VISIBLE);
        // Gson returns null for empty json; that or an empty tileZipUrl ends the call without
        // starting a download.
        ResponseZipModle responseZipModle = new Gson().fromJson(json, ResponseZipModle.class);
        if (responseZipModle != null) {
            String tileZipUrl = responseZipModle.getTileZipUrl();
            if (!TextUtils.isEmpty(tileZipUrl)) {
                String[] split = tileZipUrl.split("/");
                upZipFileName = split[split.length - 1];
                // Creates zipdata so the destination file's parent exists before the download is
                // queued.
                File file = new File(zipPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                fownLoadZip(tileZipUrl);
            }
        }
    }

    /**
     * Built without a looper argument, so it binds to the looper of the thread that creates the
     * singleton; it is handed to DownloadObserver, and each message's what field is written to the
     * progress bar as its value.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setProgress(msg.what);
        }
    };


    private AsyncTask<String, Void, Boolean> myTask;

    private void fownLoadZip(String downloadUrl) {


        downId = downloadFile(downloadUrl, mContext);
        mDownloadObserver = new DownloadObserver(mHandler, mContext, downId);
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, mDownloadObserver);
        mDownloadObserver.setDlListener(new DownloadObserver.DownLoadListerner() {
            @Override
            public void downLoadSuccess(String msg) {
                Toast.makeText(mContext, mContext.getString(R.string.new_map_data_downloaded), Toast.LENGTH_SHORT).show();
                // Extraction runs before the bar is hidden; ectractZipFromDlm only unpacks and
                // adds no layer.
                ectractZipFromDlm(mJson);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void downLoadFailed(String msg) {
                Toast.makeText(mContext, R.string.new_map_data_download_fail, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                // A failed download restarts the request from the same json, a few times at most.
                if (mayRetryDownload()) {
                    readRasterMapFromDownLoadManager(mJson, progressBar);
                }
            }
        });
    }


    /**
     * Saves to zipdata/<upZipFileName>, the same file extractData later opens; mobile and Wi-Fi
     * networks and roaming are allowed, a system notification is shown, and the returned id is
     * what the observer is given to track.
     */
    private long downloadFile(String url, Context context) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/dratevan/app/zipdata/" + upZipFileName;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
//        下载消息的来源
        request.setTitle("新的地图推送下载");
        request.setAllowedOverRoaming(true);
        request.setDestinationUri(Uri.fromFile(new File(filePath)));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);

    }

    /**
     * With no map ready the unzip result is dropped, with no message and no retry; on success only
     * the retry counter is reset.
     */
    private void ectractZipFromDlm(String jsonData) {
        //解压到指定的文件夹下
        boolean b = extractData();
        MapboxMap mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap != null) {
            if (b) {
                downloadRetries = 0;
                Toast.makeText(mContext, "新的地图推送初始化完成，可至新影像列表加载地图", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "新的地图数据解压失败,重新下载", Toast.LENGTH_SHORT).show();
                if (mayRetryDownload()) {
                    // Retries through the DownloadManager path with the same json and the progress
                    // bar kept from the first call.
                    readRasterMapFromDownLoadManager(jsonData, progressBar);
                }
            }
        }
    }


    /**
     * downloadUrl is used as the unpacked folder name: it becomes the first segment of the tile
     * URL and the prefix of the layer and source ids, so "area_7" gives "area_7layerId".
     */
    public void popListLoadItemMap(String downloadUrl) {

        MapboxMap mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap != null) {
            // The old layer is removed before its source because Mapbox does not remove a source a
            // layer still uses; the pair goes only when the flag and both references agree.
            if (isLoadRasterLayer) {
                if (lastRasterLayer != null && rasterSource != null) {
                    mMapboxMap.removeLayer(lastRasterLayer);
                    mMapboxMap.removeSource(rasterSource);
                    lastRasterLayer = null;
                    rasterSource = null;
                    isLoadRasterLayer = false;
                    MapboomUtils.getInstance().refreshMap();
                }
            }
            // Both listeners are called without a null check, so they must be registered before
            // this runs.
            mOnMapProductSelectionChangedListener.selectionChanged();
            mOnMapAddListener.mapAdd();
            //获取tile地址
            String tileurl = "http://" + "127.0.0.1:8788/" + downloadUrl + "/Z{z}/{y}/{x}.jpg";
            zipRasterLayerId = downloadUrl + "layerId";
            zipRasterSourceId = downloadUrl + "sourceId";
            TileSet tileSet = new TileSet("tilejson", tileurl);
            // The source declares 256-pixel tiles and is added first, because the layer refers to
            // it by id.
            rasterSource = new RasterSource(zipRasterSourceId, tileSet, 256);
            mMapboxMap.addSource(rasterSource);
            RasterLayer rasterLayer = new RasterLayer(zipRasterLayerId, zipRasterSourceId);
            mMapboxMap.addLayer(rasterLayer);
            lastRasterLayer = rasterLayer;//當前成功添加grid
            isLoadRasterLayer = true;//是否加载有栅格图层
            // The camera moves to the same fixed coordinate on every load, whatever area the
            // package covers.
            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(39.892878, 116.367187), 0.0, 16.0, 0.0);
            MapboomUtils.getInstance().refreshMap();
            Toast.makeText(mContext, "新的地图数据加载完成", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Maps a slider value in 0–255 to inverted raster opacity: 0.003921569 is 1/255, so 0 gives
     * 1.0 (opaque), 51 gives 0.8 and 255 gives about 0. Out-of-range values are clamped first;
     * with no layer loaded nothing changes.
     */
    public void changeAlpha(float progress) {
        //线根据进度获取透明度
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 255) {
            progress = 255;
        }
        float alpha = 1.0f - progress * 0.003921569f;
        if (lastRasterLayer != null) {
            PropertyValue<Float> pv = PropertyFactory.rasterOpacity(alpha);
            lastRasterLayer.setProperties(pv);
            MapboomUtils.getInstance().refreshMap();
        }
    }

    public void setOnMapProductSelectionChangedListener(OnMapProductSelectionChangedListener onMapProductSelectionChangedListener) {
        mOnMapProductSelectionChangedListener = onMapProductSelectionChangedListener;
    }


    public void setOnMapAddListener(OnMapAddListener onMapAddListener) {
        mOnMapAddListener = onMapAddListener;
    }

    public interface OnMapProductSelectionChangedListener {

        void selectionChanged();
    }

    public interface OnMapAddListener {
        void mapAdd();
    }

    /**
     * Removes the layer and source only when one is marked loaded and both references exist, then
     * calls mapAdd; the toolbox close callback runs whenever a listener is set, even if nothing
     * was removed.
     */
    public void removeZipLayer() {
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap != null && isLoadRasterLayer) {
            if (lastRasterLayer != null && rasterSource != null) {
                mapboxMap.removeLayer(lastRasterLayer);
                mapboxMap.removeSource(rasterSource);
                lastRasterLayer = null;
                rasterSource = null;
                isLoadRasterLayer = false;
                MapboomUtils.getInstance().refreshMap();
                mOnMapAddListener.mapAdd();
            }
        }

        if (mZipMapToolBoxControlListener != null) {
            mZipMapToolBoxControlListener.close();
        }
    }

    /**
     * @param mapView 加载保存下来的栅格地图
     */
    public void loadZipLayer(MapView mapView) {
        // getMapAsync calls back once the map is ready; the layer is then added three seconds
        // later on the main thread.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {
                // The thread is started so the 3-second sleep runs off the thread that delivers
                // onMapReady, and the Handler posts the layer work back to the main thread.
                Runnable runnable = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //使程序延迟3秒后运行
                        try {
                            Thread.sleep(3000);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //查看存储的tiles内容
                                    String sharedPreferencesData = SPUtils.getSharedPreferencesData(mContext, "ZipMapisSelect");
                                    //根据存储路径下是否有对应的数据
                                    String filePath = zipPath + File.separator + sharedPreferencesData;
                                    // The folder name comes from the ZipMapisSelect preference; if
                                    // no such folder exists under zipdata, the method stops before
                                    // touching the map or the listeners.
                                    File file = new File(filePath);
                                    //检测文件夹是否存在
                                    if (!file.exists()) {
                                        return;
                                    }
                                    mOnMapProductSelectionChangedListener.selectionChanged();
                                    mOnMapAddListener.mapAdd();
                                    //获取tile地址
                                    String tileurl = "http://" + "127.0.0.1:8788/" + sharedPreferencesData + "/Z{z}/{y}/{x}.jpg";
                                    // Unlike the tile URL, the ids use upZipFileName, which only a
                                    // read method sets in this process.
                                    zipRasterLayerId = upZipFileName + "layerId";
                                    zipRasterSourceId = upZipFileName + "sourceId";
                                    TileSet tileSet = new TileSet("tilejson", tileurl);
                                    rasterSource = new RasterSource(zipRasterSourceId, tileSet, 256);
                                    mapboxMap.addSource(rasterSource);
                                    RasterLayer rasterLayer = new RasterLayer(zipRasterLayerId, zipRasterSourceId);
                                    mapboxMap.addLayer(rasterLayer);
                                    lastRasterLayer = rasterLayer;//當前成功添加grid
                                    isLoadRasterLayer = true;//是否加载有栅格图层
                                    MapboomUtils.getInstance().jumpToCamera(mapboxMap, new LatLng(39.892878, 116.367187), 0.0, 16.0, 0.0);
                                    MapboomUtils.getInstance().refreshMap();
                                }
                            });
                        } catch (InterruptedException e) {
                            // An interrupted sleep skips the post, so no layer is loaded.
                            e.printStackTrace();
                        }
                    }
                };
                ((Thread) runnable).start();
            }
        });
    }


    public void setZipMapToolBoxControlListener(ZipMapToolBoxControlListener zipMapToolBoxControlListener) {
        mZipMapToolBoxControlListener = zipMapToolBoxControlListener;
    }

    public interface ZipMapToolBoxControlListener {
        void close();
    }

    /**
     * Starts the HttpURLConnection path; every call, retries included, runs a new task.
     */
    public void readRasterMapNew(String json) {
        myTask = new MyTask(json).execute("");
    }

    /**
     * Parses and downloads on a background thread, then reports on the main thread, where
     * extraction and the layer update run.
     */
    class MyTask extends AsyncTask<String, Void, Boolean> {

        private String json;

        public MyTask(String json) {
            this.json = json;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            ResponseZipModle responseZipModle = new Gson().fromJson(json, ResponseZipModle.class);
            if (responseZipModle != null) {
                String tileZipUrl = responseZipModle.getTileZipUrl();
                if (!TextUtils.isEmpty(tileZipUrl)) {
                    String[] split = tileZipUrl.split("/");
                    // upZipFileName is written here on the background thread and read later in
                    // onPostExecute and extractData on the main thread.
                    upZipFileName = split[split.length - 1];
                    File file = new File(zipPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    return loadZipSave(tileZipUrl);
                }
            }
            // Reached for null json or an empty url; onPostExecute treats it as a failed download
            // and may retry.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                Toast.makeText(mContext, R.string.new_map_data_downloaded, Toast.LENGTH_SHORT).show();
                ectractZipNew(json);
            } else {
                Toast.makeText(mContext, R.string.new_map_data_download_fail, Toast.LENGTH_SHORT).show();
                // A download failure starts the task again with the same json, a few times at most.
                if (mayRetryDownload()) {
                    readRasterMapNew(json);
                }
            }
        }
    }

    /**
     * Copies the response to zipdata/<upZipFileName> in 8 KB chunks and returns true only for a
     * 200 response read to its end; any other status or any exception returns false. The connect
     * timeout is 5 seconds, and the finally block closes both streams on every exit.
     */
    public boolean loadZipSave(String url) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {

            // The output file is opened before connecting, so it is created or truncated even when
            // the request then fails.
            out = new BufferedOutputStream(new FileOutputStream(zipPath + File.separator + upZipFileName));
            URL connUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) connUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // 设置连接主机超时（单位：毫秒）
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(conn.getInputStream());
                byte[] data = new byte[8192];
                int len;
                while ((len = in.read(data)) != -1) {
                    out.write(data, 0, len);
                    out.flush();
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, TAG, "loadZipSave: " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e(LogUtils.FROM_XQ, TAG, "loadZipSave: " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Runs on the main thread after MyTask succeeds; with no map ready the unzip still happens,
     * but nothing follows, not even a retry.
     */
    private void ectractZipNew(String json) {
        //解压到指定的文件夹下
        boolean b = extractData();
        MapboxMap mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap != null) {
            if (b) {
                if (isLoadRasterLayer) {
                    if (lastRasterLayer != null && rasterSource != null) {
                        mMapboxMap.removeLayer(lastRasterLayer);
                        mMapboxMap.removeSource(rasterSource);
                        lastRasterLayer = null;
                        rasterSource = null;
                        isLoadRasterLayer = false;
                        MapboomUtils.getInstance().refreshMap();
                    }
                }
                mOnMapProductSelectionChangedListener.selectionChanged();
                mOnMapAddListener.mapAdd();
                //获取tile地址
                String upZipName = upZipFileName.substring(0, upZipFileName.lastIndexOf("."));
                String tileurl = "http://" + "127.0.0.1:8788/" + upZipName + "/Z{z}/{y}/{x}.jpg";
                // The ids keep the extension ("area_7.ziplayerId"), so they differ from the ids
                // popListLoadItemMap builds for the same folder.
                zipRasterLayerId = upZipFileName + "layerId";
                zipRasterSourceId = upZipFileName + "sourceId";
                TileSet tileSet = new TileSet("tilejson", tileurl);
                rasterSource = new RasterSource(zipRasterSourceId, tileSet, 256);
                mMapboxMap.addSource(rasterSource);
                RasterLayer rasterLayer = new RasterLayer(zipRasterLayerId, zipRasterSourceId);
                mMapboxMap.addLayer(rasterLayer);
                lastRasterLayer = rasterLayer;//當前成功添加grid
                isLoadRasterLayer = true;//是否加载有栅格图层
                MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(39.892878, 116.367187), 0.0, 16.0, 0.0);
                MapboomUtils.getInstance().refreshMap();
                // Only a full load resets the shared retry counter.
                downloadRetries = 0;
                Toast.makeText(mContext, "新的地图数据加载完成", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "新的地图数据解压失败,重新下载", Toast.LENGTH_SHORT).show();
                // A failed unzip triggers a fresh download of the same json, a few times at most.
                if (mayRetryDownload()) {
                    readRasterMapNew(json);
                }
            }
        }
    }

    /**
     * 旧的栅格化推送
     */
    public void readRasterMap(String json) {
        // Retrofit fetches the zip on an io thread and delivers callbacks on the main thread; the
        // body goes to writeZipTask so the file write also stays off the main thread.
        ResponseZipModle responseZipModle = new Gson().fromJson(json, ResponseZipModle.class);
        if (responseZipModle != null) {
            String tileZipUrl = responseZipModle.getTileZipUrl();
            if (!TextUtils.isEmpty(tileZipUrl)) {
                String[] split = tileZipUrl.split("/");
                upZipFileName = split[split.length - 1];
                // No folder is created here; writeZipTask creates zipdata before writing.
                RetrofitManager.getInstance().getZipService().getZip(tileZipUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(LogUtils.FROM_XQ, TAG, "onError:" + "tileZipUrl: " + e.getMessage());
                                Toast.makeText(mContext, R.string.new_map_data_download_fail, Toast.LENGTH_SHORT).show();
                                // A request error starts the request again, a few times at most.
                                if (mayRetryDownload()) {
                                    readRasterMap(json);
                                }
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                // One task per response; it keeps the json so its own failure path
                                // can restart this method.
                                writeZipTask writeZipTask = new writeZipTask(responseBody, json);
                                writeZipTask.execute("");
                            }
                        });

            }
        }
    }

    /**
     * Streams the Retrofit body to zipdata/<upZipFileName> in 80 KB chunks; percentages are only
     * logged and are not published to any view.
     */
    class writeZipTask extends AsyncTask<String, Integer, Boolean> {
        private ResponseBody body;
        private String mJson;

        public writeZipTask(ResponseBody body, String json) {
            this.body = body;
            this.mJson = json;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                File file = new File(zipPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File zipFile = new File(zipPath + File.separator + upZipFileName);
                InputStream is = null;
                byte[] buf = new byte[1024 * 80];
                int len = 0;
                FileOutputStream fos = null;
                // contentLength is the server-declared size, used only for the logged percentage.
                long total = body.contentLength();
                long count = 0;
                int progress = 0;
                try {

                    is = body.byteStream();
                    fos = new FileOutputStream(zipFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        fos.flush();
                        count += len;
                        // count*100 is computed as a long before dividing, so 500,000 of 2,000,000
                        // bytes logs 25 without int overflow on large files.
                        progress = (int) ((count * 100) / total);
                        LogUtils.d(LogUtils.FROM_XQ, "aaaa", "percent" + progress + "," + "thread:" + Thread.currentThread().getName());
                        LogUtils.d(LogUtils.FROM_XQ, "aaaa", "file download: " + count + " of " + total);
                    }
                    return true;
                } catch (IOException e) {
                    LogUtils.i(LogUtils.FROM_XQ, TAG, "doInBackground: " + e.getMessage());
                    return false;
                } finally {
                    // An IOException from these closes replaces the inner result and reaches the
                    // outer catch, so the task reports false even after a full copy.
                    if (is != null)
                        is.close();
                    if (fos != null)
                        fos.close();
                }
            } catch (IOException e) {
                LogUtils.i(LogUtils.FROM_XQ, TAG, "doInBackground: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // On success the saved file goes to ectractZip; on failure the whole Retrofit request
            // may be restarted.
            if (aBoolean) {
                Toast.makeText(mContext, R.string.new_map_data_downloaded, Toast.LENGTH_SHORT).show();
                ectractZip(mJson);
            } else {
                Toast.makeText(mContext, R.string.new_map_data_download_fail, Toast.LENGTH_SHORT).show();
                if (mayRetryDownload()) {
                    readRasterMap(mJson);
                }
            }
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * The unzip runs first; with no map the result is dropped without a message or a retry.
     */
    private void ectractZip(String json) {
        //解压到指定的文件夹下
        boolean b = extractData();
        MapboxMap mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap == null) {
            return;
        }
        if (b) {
            // The old pair is removed whenever both references are set, without checking
            // isLoadRasterLayer; the references are not cleared because they are overwritten just
            // below.
            if (lastRasterLayer != null && rasterSource != null) {
                mMapboxMap.removeLayer(lastRasterLayer);
                mMapboxMap.removeSource(rasterSource);
                MapboomUtils.getInstance().refreshMap();
            }
            mOnMapProductSelectionChangedListener.selectionChanged();
            mOnMapAddListener.mapAdd();
            //获取tile地址
            String upZipName = upZipFileName.substring(0, upZipFileName.lastIndexOf("."));
            String tileurl = "http://" + "127.0.0.1:8788/" + upZipName + "/Z{z}/{y}/{x}.jpg";
            zipRasterLayerId = upZipFileName + "layerId";
            zipRasterSourceId = upZipFileName + "sourceId";
            TileSet tileSet = new TileSet("tilejson", tileurl);
            rasterSource = new RasterSource(zipRasterSourceId, tileSet, 256);
            mMapboxMap.addSource(rasterSource);
            RasterLayer rasterLayer = new RasterLayer(zipRasterLayerId, zipRasterSourceId);
            mMapboxMap.addLayer(rasterLayer);
            lastRasterLayer = rasterLayer;//當前成功添加grid
            isLoadRasterLayer = true;//是否加载有栅格图层
            MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(39.892878, 116.367187), 0.0, 16.0, 0.0);
            MapboomUtils.getInstance().refreshMap();
            downloadRetries = 0;
            Toast.makeText(mContext, "新的地图数据加载完成", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "新的地图数据解压失败,重新下载", Toast.LENGTH_SHORT).show();
            if (mayRetryDownload()) {
                readRasterMap(json);
            }
        }
    }

    /**
     * Zips inputPath (file or folder) into outputPath + outputFileName, joined without a
     * separator, so outputPath must end with one. An existing output file is kept and the method
     * returns silently; on any exception the streams are closed and the partial archive is
     * deleted, and the Toast shows only on success.
     */
    public void compressFile(Context context, String inputPath, String inputFileName, String outputPath, String outputFileName) {
        // 输出流
        File outputFile = new File(outputPath + outputFileName);
        File file = new File(outputPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (outputFile.exists()) {
            return;
        }
        OutputStream os = null;
        ZipOutputStream zos = null;
        try {
            os = new FileOutputStream(outputFile);
            // CheckedOutputStream keeps a CRC32 of all bytes written through it; the
            // ZipOutputStream above still computes its own per-entry checksums.
            zos = new ZipOutputStream(new CheckedOutputStream(os, new CRC32()));

            File inputFile = new File(inputPath);
            zip(zos, inputFileName, inputFile);
            zos.flush();
            // Closing the ZipOutputStream writes the central directory and closes os beneath it.
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (zos != null) {
                    zos.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
            outputFile.delete();
            return;
        }
        Toast.makeText(context, "压缩完成", Toast.LENGTH_SHORT).show();
    }


    /**
     * A file becomes one entry named name; a folder becomes an entry name + "/" followed by its
     * children, each prefixed with that name. For "tiles" over a folder holding Z1/0/0.jpg the
     * entries are tiles/, tiles/Z1/, tiles/Z1/0/ and tiles/Z1/0/0.jpg.
     */
    private void zip(ZipOutputStream zos, String name, File file) throws IOException {
        if (!file.isDirectory()) {
            System.out.println("需要压缩的地址是文件");
            zos.putNextEntry(new ZipEntry(name));
            System.out.println("文件名: " + name);
            FileInputStream is = new FileInputStream(file);
            try {
                System.out.println("文件路径: " + file);
                byte[] buf = new byte[1024];
                int size = 0;
                while ((size = is.read(buf)) != -1) {
                    zos.write(buf, 0, size);
                }
                zos.flush();
            } finally {
                is.close();
            }
        } else {
            System.out.println("需要压缩的地址是目录");
            File folder = file;
            // listFiles returns children in no set order, so entry order within a folder follows
            // the file system.
            File[] files = folder.listFiles();
            String fileName = name + "/";
            zos.putNextEntry(new ZipEntry(fileName));
            System.out.println("目录名: " + fileName);
            for (File f : files) {
                zip(zos, fileName + f.getName(), f);
                System.out.println("目录: " + fileName + f.getName());
            }
        }
    }

    /**
     * @param targetDir   目标文件目录  比如：/storage/emulated/0/dratevan/mapdata/111111111_3
     * @param zipFilePath 压缩文件路径 比如：/storage/emulated/0/dratevan/mapdata/111111111_3.zip
     */
    public boolean unZip(String targetDir, String zipFilePath, Context context) {

        // A zip path containing "../" is refused with false before any file is opened.
        if (zipFilePath.contains("../")) {
            return false;
        }
        File zipFile = new File(zipFilePath);
        try {
            // Any IOException while opening or reading returns false; skipped entries do not, so
            // true means the archive was read, not that every entry was written.
            upZipFile(zipFile, targetDir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Toast.makeText(context, "解压完成", Toast.LENGTH_SHORT).show();
        return true;
    }


    /**
     * 沿 targetDir路径建立文件夹，对ZipEntry中的文件，
     * 写入相应的文件
     */
    private void upZipFile(File zipFile, String targetDir) throws IOException {
        // Walks the entries in central-directory order; the outer finally closes the archive after
        // the loop.
        ZipFile zf = new ZipFile(zipFile);
        if (zipFile.getAbsolutePath().contains("../")) {
            return;
        }
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
            ZipEntry ze = (ZipEntry) entries.nextElement();
            // 跳过指向目标目录之外的条目
            if (ze.getName().contains("../")) {
                continue;
            }
            if (ze.isDirectory()) {
                //建文件夹
                LogUtils.d(LogUtils.FROM_XQ, TAG, "ze.getName() = " + ze.getName());
                // targetDir is joined straight to the entry name, then the whole string's
                // ISO-8859-1 bytes are re-read as GB2312, so a GB2312 name decoded as Latin-1 is
                // restored; ASCII text passes unchanged.
                String dirstr = targetDir + ze.getName();
                String str = new String(dirstr.getBytes("8859_1"), "GB2312");
                LogUtils.d(LogUtils.FROM_XQ, TAG, "str = " + str);
                File f = new File(str);
                if (!isInsideDir(f, targetDir)) {
                    continue;
                }
                // mkdir creates one level only; file entries do not depend on it because
                // getRealFileName creates their parent folders itself.
                f.mkdir();
                continue;
            }
            LogUtils.d(LogUtils.FROM_XQ, TAG, "ze.getName() = " + ze.getName());
            //在指定位置建立文件
            File outFile = getRealFileName(targetDir, ze.getName());
            if (!isInsideDir(outFile, targetDir)) {
                continue;
            }
            // FileOutputStream truncates an existing file, so re-extracting a package overwrites
            // tiles of the same name.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
            InputStream is = null;
            try {
                is = new BufferedInputStream(zf.getInputStream(ze));
                int readLen = 0;
                byte[] buf = new byte[1024];
                while ((readLen = is.read(buf, 0, 1024)) != -1) {

                    os.write(buf, 0, readLen);
                }
            } finally {
                // The nested finally closes os even when closing is throws.
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    os.close();
                }
            }
        }
        } finally {
            zf.close();
        }
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links; the separator suffix
     * keeps a sibling such as httpData2 from passing as inside httpData, and the base itself
     * counts as inside.
     */
    private boolean isInsideDir(File file, String baseDir) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir     指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public File getRealFileName(String baseDir, String absFileName) {
        // Every segment but the last is a folder, each re-decoded like the folder names above; for
        // "area_7/Z3/5/2.jpg" it creates area_7/Z3/5 under baseDir and returns .../5/2.jpg.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        // split drops trailing empty strings, so a name made only of slashes yields no segments
        // and baseDir itself is returned.
        if (dirs.length >= 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    // If the charset is unavailable, the raw segment is kept.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
            }
            LogUtils.d(LogUtils.FROM_XQ, TAG, "1ret = " + ret);
            boolean parentInside;
            try {
                parentInside = isInsideDir(ret, baseDir);
            } catch (IOException e) {
                e.printStackTrace();
                parentInside = false;
            }
            // Folders are created only when they resolve inside baseDir; upZipFile's own check
            // then skips the file.
            if (parentInside && !ret.exists()) {

                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                LogUtils.d(LogUtils.FROM_XQ, TAG, "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            LogUtils.d(LogUtils.FROM_XQ, TAG, "2ret = " + ret);
        }
        return ret;
    }
}

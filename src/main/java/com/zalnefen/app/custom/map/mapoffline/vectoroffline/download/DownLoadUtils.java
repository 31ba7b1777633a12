/*
 * Downloads Mapbox offline map regions and merges the progress of several regions downloading at
 * once into one averaged percentage for a single DownloadstatusCallback. downloadRegion builds a
 * tile-pyramid definition from the map's style, the given bounds and stored zoom limits, tags it
 * with the area name as JSON metadata, and asks the OfflineManager to create the region.
 * launchDownload then activates the region and installs an observer. Every observer writes the
 * same static counters, and nothing here sets downloadCount or downloadTotalCount except the
 * per-region decrement, so callers must set both to the number of regions before downloads start.
 * getRegionName reads the name back from the metadata, and getDbFileSize reports the size of the
 * offline database file.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import android.content.Context;
import android.os.Environment;

import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.utils.ToolUtils;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 离线地图下载管理器
 */

public class DownLoadUtils {

    /**
     * downloadRegion writes metadata as JSON under this key in this charset, and getRegionName
     * decodes it with the same two constants, so changing either stops names of regions already
     * stored from being read back.
     */
    public static final String JSON_CHARSET = "UTF-8";
    public static final String JSON_FIELD_REGION_NAME = "FIELD_REGION_NAME";
    private static final String TAG = DownLoadUtils.class.getSimpleName();

    /**
     * Obtained once in the private constructor from the application context, so the shared
     * instance does not hold on to any caller's activity context.
     */
    public OfflineManager offlineManager;
    //剩余待下载的区域数
    public static int downloadCount = 0;
    //需要下载的区域总数
    public static int downloadTotalCount = 0;
    //下载状态：1 下载中，2 完成，3 失败
    public static int downloadStatus = 0;
    public static int downloadPac = -9;
    //下载状态描述
    public static String downloadNote = "正在下载...";
    public static int downloadNum = 1;

    /**
     * Created eagerly when the class loads, so getInstance hands every caller the same
     * OfflineManager and the same static progress state.
     */
    private static DownLoadUtils mInstance = new DownLoadUtils();

    public static int downloadPrecent = 0;
    public static int parentPrecent = 1;
    public static int parentdownloadPac = -8;

    /**
     * These four are static and written by every region's observer; they are reset when a region
     * completes, when the last region completes, and after each averaged report.
     */
    public static double downloadPrecentAdd = 0;//各区域百分比累计
    public static double currdownloadCount = 0;//本轮已累计的进度回调次数
    public static double currdownloadPrecent = 0;//本轮计算出的平均百分比
    public static double lastdownloadPrecent = 0;//上一次回调的百分比

    //回调下载进度期间为 true
    public static boolean isLockAdapter = false;

    public static DownLoadUtils getInstance() {
        if (mInstance == null) {
            mInstance = new DownLoadUtils();
        }
        return mInstance;
    }

    private DownLoadUtils() {
        offlineManager = OfflineManager.getInstance(BasicApplication.getInstance().getApplicationContext());
    }

    /**
     * 下载指定区域的离线地图
     */
    public void downloadRegion(MapboxMap map, final Context context, double[] bound, final String areaName, final DownloadstatusCallback callback) {
        // A null map returns before downloadStatus changes and without any callback, so the caller
        // is never told anything.
        if (map == null) {
            return;
        }
        downloadStatus = 1;
        String styleUrl = map.getStyleUrl();
        LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>" + "downloadRegion:BOUND " + (bound[0]) + "," + (bound[1]) + "," + (bound[2]) + "," + (bound[3]));
        LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadRegion：下载区域：BOUND 北东南西" + (bound[0]) + "," + (bound[1]) + "," + (bound[2]) + "," + (bound[3]));
        // bound is read as north latitude, east longitude, south latitude, west longitude,
        // matching the log line above, and must have at least four entries.
        LatLngBounds latLngBounds = LatLngBounds.from(bound[0], bound[1], bound[2], bound[3]);
        // Display density is used as the pixel ratio, so tiles are fetched for the screen's
        // density, for example 3.0 on a density-3 device.
        float pixelRatio = context.getResources().getDisplayMetrics().density;

        byte[] metadata;
        try {
            // Metadata is the JSON object {FIELD_REGION_NAME: areaName} as UTF-8 bytes; if
            // building it throws, the region is still created with null metadata, and
            // getRegionName later falls into its catch branch.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_FIELD_REGION_NAME, areaName);
            String json = jsonObject.toString();
            metadata = json.getBytes(JSON_CHARSET);
            LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadRegion：下载区域名称：" + areaName);
        } catch (Exception exception) {
            LogUtils.e(LogUtils.FROM_XQ, TAG, "Failed to encode metadata: " + exception.getMessage());
            LogUtils.e(LogUtils.FROM_XQ, TAG, "downloadRegion：元数据编码错误 " + exception.getMessage());
            metadata = null;
        }

        // Zoom limits come from ToolUtils.getInt under these two keys, falling back to levels 0
        // through 19.
        int minZoom = ToolUtils.getInt(context, "DOWNLOADMAP_MIN_LEVEL", 0);
        int maxZoom = ToolUtils.getInt(context, "DOWNLOADMAP_MAX_LEVEL", 19);
        final OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
                styleUrl, latLngBounds, minZoom, maxZoom, pixelRatio);
        // span only feeds the log; an empty bounds does not stop the region from being created.
        boolean span = definition.getBounds().isEmptySpan();

        LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>" + "downloadRegion:span " + span);
        LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadRegion:span " + span);
        if (offlineManager != null) {
            // A region above this tile count ends in mapboxTileCountLimitExceeded. That handler
            // sets downloadStatus to 3 and reports the failure to the callback.
            offlineManager.setOfflineMapboxTileCountLimit(9000000L);
            // Create region
            offlineManager.createOfflineRegion(definition, metadata, new OfflineManager.CreateOfflineRegionCallback() {
                @Override
                public void onCreate(OfflineRegion offlineRegion) {
                    LogUtils.d(LogUtils.FROM_XQ, TAG, "Offline region created: " + areaName);
                    // Downloading starts only from this callback, after the OfflineManager has
                    // created the region.
                    launchDownload(offlineRegion, callback);
                }

                @Override
                public void onError(String s) {
                    // Creation errors set downloadStatus to 3 and are reported to the callback.
                    LogUtils.e(LogUtils.FROM_XQ, TAG, "Error: " + s);
                    downloadStatus = 3;
                    callback.downloadFail(s);
                    LogUtils.i(LogUtils.FROM_XQ, TAG, "Offline region created: " + "error " + s);
                }
            });
        }

    }


    private void launchDownload(OfflineRegion region, final DownloadstatusCallback callback) {
        // Set the region download state to active
        region.setDownloadState(OfflineRegion.STATE_ACTIVE);

        // Set up an observer to handle download progress and
        // notify the callback when the region is finished downloading
        region.setObserver(new OfflineRegion.OfflineRegionObserver() {

            @Override
            public void onStatusChanged(final OfflineRegionStatus status) {
                // Calculate the download percentage
                double percentage = status.getRequiredResourceCount() >= 0
                        ? (100.0 * status.getCompletedResourceCount() / status.getRequiredResourceCount()) :
                        0.0;

                // Completion decrements the shared remaining count and clears the current
                // averaging round, because one region fewer will report in each round from now on.
                if (status.isComplete()) {
                    // Download complete
                    downloadCount = downloadCount - 1;

                    currdownloadCount = 0;
                    downloadPrecentAdd = 0;
                    // Overall share of finished regions by integer division, for example 4 regions
                    // in total with 3 still remaining gives (4 - 3) * 100 / 4 = 25.
                    callback.downloadItemSucess((downloadTotalCount - downloadCount) * 100 / downloadTotalCount);

                    // Only the region that brings the remaining count to zero sets status 2 and
                    // calls downloadsussess, right after its downloadItemSucess call, which then
                    // carries 100.
                    if (downloadCount == 0) {
                        downloadStatus = 2;
                        lastdownloadPrecent = 0;
                        currdownloadCount = 0;
                        downloadPrecentAdd = 0;
                        callback.downloadsussess();
                    }
                    LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>onStatusChanged: " + "下载成功： " + downloadCount);
                    LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadTile：下载成功:" + downloadCount);
                    // Returning here skips the progress averaging and the resource logging for the
                    // final status.
                    return;
                }

                // Update the download progress
                if (status.isRequiredResourceCountPrecise()) {
                    downloadStatus = 1;

                    // Each precise update adds its rounded percentage, and a round closes once the
                    // number of updates equals downloadCount, whichever regions sent them, so one
                    // fast-reporting region can fill a round by itself.
                    downloadPrecentAdd = downloadPrecentAdd + Math.round(percentage);
                    currdownloadCount = currdownloadCount + 1;
                    if (currdownloadCount == downloadCount) {
                        // Average of the round, for example two remaining regions reporting 40 and
                        // 61 give 101 / 2 = 50.5; an average below the previous one is raised to
                        // it, so reported progress never moves backwards.
                        currdownloadPrecent = downloadPrecentAdd / downloadCount;
                        if (currdownloadPrecent < lastdownloadPrecent) {
                            currdownloadPrecent = lastdownloadPrecent;
                        }

                        // Progress is reported only when the whole-number part rises, for example
                        // from 49.6 to 50.5 but not from 50.2 to 50.9; lastdownloadPrecent is
                        // updated either way.
                        if ((int) currdownloadPrecent > (int) lastdownloadPrecent) {
                            // The flag is true only for the duration of downloadLoading, so code
                            // reading it during that call can tell a progress callback is under
                            // way.
                            isLockAdapter = true;
                            callback.downloadLoading(currdownloadPrecent);
                            isLockAdapter = false;


                            LogUtils.i(LogUtils.FROM_XQ, TAG, "*****onStatusChanged: " + "downloadLoading_currdownloadPrecent:" + currdownloadPrecent);
                            LogUtils.i(LogUtils.FROM_XQ, TAG, "*****onStatusChanged: " + "downloadLoading_lastdownloadPrecent" + lastdownloadPrecent);

                        }

                        lastdownloadPrecent = currdownloadPrecent;
                        // Clearing both accumulators starts a fresh round for the next set of
                        // updates.
                        currdownloadCount = 0;
                        downloadPrecentAdd = 0;
                        LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>onStatusChanged: " + "当前下载中： " + currdownloadPrecent);
                        LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadTile：下载计算百分比" + (currdownloadPrecent));
                    }


                    LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>onStatusChanged: " + "下载中： " + (int) Math.round(percentage));
                    LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadTile：下载中一直" + (int) Math.round(percentage));

                }

                // Log what is being currently downloaded
                LogUtils.d(LogUtils.FROM_XQ, TAG, String.format("%s/%s resources; %s bytes downloaded.",
                        String.valueOf(status.getCompletedResourceCount()),
                        String.valueOf(status.getRequiredResourceCount()),
                        String.valueOf(status.getCompletedResourceSize())));

                LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>onStatusChanged: " + "下载中2： " + String.format("%s/%s resources; %s bytes downloaded.",
                        String.valueOf(status.getCompletedResourceCount()),
                        String.valueOf(status.getRequiredResourceCount()),
                        String.valueOf(status.getCompletedResourceSize())));
                LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadTile：下载中进度" + String.format("%s/%s resources; %s bytes downloaded.",
                        String.valueOf(status.getCompletedResourceCount()),
                        String.valueOf(status.getRequiredResourceCount()),
                        String.valueOf(status.getCompletedResourceSize())));

            }

            @Override
            public void onError(OfflineRegionError error) {
                LogUtils.e(LogUtils.FROM_XQ, TAG, "onError reason: " + error.getReason());
                LogUtils.e(LogUtils.FROM_XQ, TAG, "onError message: " + error.getMessage());
                // Any single region's error marks the shared status as failed and passes reason
                // and message joined by a colon.
                downloadStatus = 3;
                callback.downloadFail(error.getReason() + ":" + error.getMessage());
                LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>onStatusChanged: " + "下载失败： " + error.getReason() + ":" + error.getMessage());
                LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadTile：下载失败： " + error.getReason() + ":" + error.getMessage());
            }


            @Override
            public void mapboxTileCountLimitExceeded(long limit) {
                // Offline region exceeds maximum tile count
                LogUtils.e(LogUtils.FROM_XQ, TAG, "Mapbox tile count limit exceeded: " + limit);
                downloadStatus = 3;
                callback.downloadFail("Mapbox tile count limit exceeded: " + limit);
                LogUtils.i(LogUtils.FROM_XQ, TAG, "----->>onStatusChanged: " + "下载失败瓦片超出限制： " + limit);
                LogUtils.i(LogUtils.FROM_XQ, TAG, "downloadTile：下载失败瓦片超出限制： " + limit);
            }
        });
    }

    /**
     * 从元数据中读取区域名称
     */
    public String getRegionName(OfflineRegion offlineRegion) {
        String regionName;

        // Reverses the encoding from downloadRegion; null metadata, malformed JSON or a missing
        // key all throw and end in the catch branch.
        try {
            byte[] metadata = offlineRegion.getMetadata();
            String json = new String(metadata, JSON_CHARSET);
            JSONObject jsonObject = new JSONObject(json);
            regionName = jsonObject.getString(JSON_FIELD_REGION_NAME);
        } catch (Exception exception) {
            LogUtils.e(LogUtils.FROM_XQ, TAG, "Failed to decode metadata: " + exception.getMessage());
            LogUtils.i(LogUtils.FROM_XQ, TAG, "deleteTile：" + "Failed to decode metadata: " + exception.getMessage());
            regionName = String.format("", offlineRegion.getID());
        }
        return regionName;
    }

    /**
     * 获取离线数据库文件大小（MB），失败返回 -1
     */
    public long getDbFileSize(Context context) {
        // 文件路径
        String dbFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zentalix-offline.db";
        // 判断下载下来的离线地图文件是否存在
        File file = new File(dbFileName);
        // Returns -1 when the file is absent or is a directory, and also when opening or measuring
        // it throws.
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            try {
                // 通过通道channel获取文件大小，单位为B
                fis = new FileInputStream(file);
                long size = fis.getChannel().size();
                // Two integer divisions truncate to whole megabytes, for example 5,500,000 bytes
                // gives 5371 KB and then 5 MB; any file under 1 MB reports 0.
                size = size / 1024 / 1024;
                return size;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the stream even after the return inside the try.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            LogUtils.i(LogUtils.FROM_XQ, "", "file doesn't exist or is not a file");
        }
        return -1;
    }

    /**
     * downloadLoading carries the averaged percentage while regions download, downloadItemSucess
     * fires once per finished region, downloadsussess fires once when the last one finishes, and
     * downloadFail covers creation errors, region errors and the tile-count limit.
     */
    public interface DownloadstatusCallback {
        void downloadFail(String errorInfo);

        void downloadLoading(double percent);

        void downloadItemSucess(double percent);

        void downloadsussess();

    }
}

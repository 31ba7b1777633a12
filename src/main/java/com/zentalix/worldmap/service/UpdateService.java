/*
 * Downloads an update package into an apk folder on external storage, shows its progress in a
 * status-bar notification and to registered listeners, then hands the file to the system
 * installer. Each start command derives the local file and full URL, then uses two boolean fields
 * to pick one of three download paths: Aria, NetWorkManager with an AsyncTask writer, or a direct
 * OkHttp call. The paths report back by posting START, PROGRESS, OK or ERROR messages to one
 * Handler. That Handler stores the latest percentage, runs a once-a-second refresh, and on OK or
 * ERROR notifies listeners and stops the service. The Aria registration made in onCreate is undone
 * in onDestroy, which also empties the static listener list.
 */
package com.zentalix.worldmap.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTarget;
import com.arialyy.aria.core.download.DownloadTask;
import com.zentalix.common.utils.ToastUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.DnsInet4;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observer;

import timber.log.Timber;

/**
 * 版本后台更新服务
 */
public class UpdateService extends Service {

    private String app_name;
    /**
     * Static so the static nested WriteApkTask can read it directly; each start command overwrites
     * it.
     */
    private static String down_url;
    /**
     * Every notify and cancel here uses this one id, so each update replaces the same notification
     * instead of adding another.
     */
    private int notification_id = 0;// 当前的notification_id
    /**
     * Static, so it is shared by every instance and can be filled before the service starts;
     * onDestroy clears it, so callers must add their listener again for a later download.
     */
    private static List<DownloadListener> listeners = new ArrayList<>();

    private NotificationManager notificationManager;// 状态栏通知
    private NotificationCompat.Builder notification;
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    /**
     * Absolute path of the target file, set in onStartCommand or by WriteApkTask and read by the
     * OK case for the listeners and the install.
     */
    private String updateFileLocalPath;
    long totalSize = 0; // 应用大小
    /**
     * With these initial values the NetWorkManager branch runs; applyAria takes precedence over
     * applyRetrofit, and clearing both selects WriteApkTask.
     */
    private boolean applyAria = false;
    private boolean applyRetrofit = true;
    private Thread mThread;
    /**
     * Device-wide byte total from the previous updateViewData call; 0 means there is no sample
     * yet.
     */
    private long rxtxTotal = 0L;

    /**
     * Called once a second by updateProgress, so the difference between two TrafficStats totals is
     * roughly bytes per second; * 1000 / 1000.0 only makes it a double. The first call sees
     * rxtxTotal 0 and shows 0. Example: totals of 5,000 and then 7,500 give 2500.0. The totals
     * count all device traffic, not only this download.
     */
    public void updateViewData() {
        long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        double realtimeRxSpeed = rxtxTotal == 0L ? 0 : (total - rxtxTotal) * 1000 / 1000.0;
        rxtxTotal = total;
        ToastUtils.showToast(this, StringUtils.showSpeed(realtimeRxSpeed));
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("UpdateService", "onBind 更新服务绑定");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("UpdateService", "onUnbind 更新服务取消绑定");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets Aria route task events through the proxy to the onTask* methods below; onDestroy
        // unregisters.
        Aria.download(this).register();
        Log.d("UpdateService","UpdateService onCreate()");
    }

    //当开启服务时如果服务并未创建，回调顺序：onCreate() -> onStartCommand()
    //当开启服务时如果服务已经创建，回调方法：onStartCommand()
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 获取传值
        if (intent != null) {
            // The intent can be null when the system restarts the service without one; then no
            // download is started.
            app_name = intent.getStringExtra("app_name");
            down_url = intent.getStringExtra("downurl");
            // 创建文件
            String fileName = down_url.substring(down_url.lastIndexOf("/") + 1);
            // The local name is the last path segment of downurl, with every "zip" replaced by
            // "apk". For example, "/pkg/map_v2.zip" gives "map_v2.apk". With no slash, lastIndexOf
            // returns -1 and the whole string is used.
            String Name = fileName.replace("zip", "apk");
            File apkDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +
                    "dratevan" + File.separator + "worldmap" +File.separator+ "apk");
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }
            File apkFile = new File(apkDir, Name);
            // An empty file is created up front; a failure here is only printed, and the path is
            // still used below.
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            updateFileLocalPath = apkFile.getAbsolutePath();
            Log.d("UpdateService", "onStartCommand 中保存路径: " + updateFileLocalPath);
            // 创建通知
            createNotification();
            // The full URL is the fixed base plus down_url as given.
            String URL = "http://appstore.update-host.example" + down_url;
            if (URL.indexOf("//") != URL.lastIndexOf("//")) {
                URL = URL.replaceAll("//", "/").replaceFirst("/", "//");
            }
            Log.e("UpdateService", "onStartCommand 中下载地址: " + URL);

            // Aria writes to updateFileLocalPath and reports through the onTask* callbacks; it
            // sends no DOWNLOAD_START message.
            if (applyAria) {
                //暂时没有限速
                Aria.download(this)
                        .load(URL)
                        .setFilePath(updateFileLocalPath, true)
                        .start();

                Log.d("UpdateService", "Aria下载地址 = " + URL);
                Log.d("UpdateService", "Aria下载路径 = " + updateFileLocalPath);
                Log.d("UpdateService", "UpdateService onStartCommand() 并且Aria开启下载");
            }
            else if (applyRetrofit) {
                // Sent before the request so that the handler calls each listener's onStart and
                // schedules the progress refresh loop.
                Message message = Message.obtain();
                message.what = DOWNLOAD_START;
                handler.sendMessage(message);
                // The base and down_url are passed separately, so on this branch the normalised
                // URL above only appears in the log. The observer receives the response body in
                // onNext.
                NetWorkManager.getInstance().requestNetWork("http://appstore.update-host.example", "getApkFile", new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Posts the error text and stops the service; the notification and
                        // listener updates follow on the handler's thread.
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_ERROR;
                        message.obj = e.toString();
                        handler.sendMessage(message);
                        stopSelf();
                    }

                    @Override
                    public void onNext(Object o) {
                        //解析文件
                        ResponseBody body = (ResponseBody) o;
                        // The body is read and written on an AsyncTask background thread, not on
                        // the main thread that runs onNext.
                        new WriteResponseToDisk(body, updateFileLocalPath, UpdateService.this).execute();
                    }
                }, down_url);
            }
            else {
                // Reached only when both flags are false. WriteApkTask sends its own
                // DOWNLOAD_START, names the file after app_name, and downloads with its own
                // OkHttpClient.
                new WriteApkTask(this).execute();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Copies a received response body to a file off the main thread and reports progress, success
     * or failure through the service's handler. It holds the service weakly; if the service is
     * gone, nothing is written.
     */
    static class WriteResponseToDisk extends AsyncTask<Void, Void, Void> {
        private ResponseBody body;
        private String filepath;
        private WeakReference<UpdateService> weakService;

        public WriteResponseToDisk(ResponseBody body, String filepath, UpdateService service) {
            this.body = body;
            this.filepath = filepath;
            weakService = new WeakReference<>(service);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UpdateService service = weakService.get();
            if (service != null) {
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    is = body.byteStream();
                    long total = body.contentLength();
                    Log.e("UpdateService", "WriteResponseToDisk okhttp download apk 总大小: " + total);
                    long sum = 0;
                    File file = new File(filepath);
                    os = new FileOutputStream(file);
                    // Copies in 2 KB chunks. Each chunk posts a PROGRESS message, but the handler
                    // only stores the value; updateProgress refreshes the notification once a
                    // second.
                    byte[] data = new byte[2048];
                    int count;
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                        sum += count;
                        //发送message
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_PROGRESS;
                        // Truncated percentage of bytes written; 512,000 of 2,048,000 gives 25.
                        // contentLength is -1 when the length is unknown, so every message is then
                        // 0.
                        message.obj = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        service.handler.sendMessage(message);
                    }
                    os.flush();
                    // Sent only after the loop has written every byte read and flushed the stream.
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_OK;
                    message.obj = service.getResources().getString(R.string.download_finish);
                    service.handler.sendMessage(message);
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_ERROR;
                    // getMessage may be null; the ERROR case then skips its log line, and
                    // listeners receive the text "null".
                    message.obj = e.getMessage();
                    service.handler.sendMessage(message);
                    Log.e("UpdateService", "okhttp 下载过程中抛异常: " + e.getMessage());
                } finally {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    if (os != null)
                        try {
                            os.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    // Asks the service to stop whether the copy worked or not; the OK or ERROR
                    // message is already queued on the handler.
                    service.stopSelf();
                }
            }
            return null;
        }
    }

    /**
     * Used when applyAria and applyRetrofit are both false. On a background thread it prepares a
     * file named after app_name and shows the notification. It then starts an asynchronous OkHttp
     * download that writes through writeResponseBodyToFile.
     */
    static class WriteApkTask extends AsyncTask<Void, Void, Void> {
        private String filepath;
        private WeakReference<UpdateService> weakService;
        private DownloadTarget mTarget;

        public WriteApkTask(UpdateService service) {
            weakService = new WeakReference<>(service);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UpdateService service = weakService.get();
            if (service != null) {
                try {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_START;
                    service.handler.sendMessage(message);
                    File apkDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +
                            "dratevan" + File.separator + "worldmap" +File.separator+ "apk");
                    if (!apkDir.exists()) {
                        apkDir.mkdirs();
                    }
                    Log.d("UpdateService", apkDir.getAbsolutePath());
                    // Unlike onStartCommand, the name here is app_name from the intent and is not
                    // derived from the URL; updateFileLocalPath is overwritten with this path.
                    File apkFile = new File(apkDir, service.app_name);
                    Log.d("UpdateService", service.app_name);
                    if (!apkFile.exists()) {
                        try {
                            apkFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // 创建通知
                    service.createNotification();

                    Log.d("UpdateService", apkFile.getAbsolutePath());
                    // Must be set before downloadUpdateFile, because the OkHttp callback reads
                    // this field when the response arrives.
                    filepath = apkFile.getAbsolutePath();
                    service.updateFileLocalPath = filepath;
                    // Uses the static down_url; the call only enqueues the request and returns.
                    downloadUpdateFile(down_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        /**
         * Builds a new client on each call. It retries on connection failure, uses a 5 s connect
         * and 100 s read timeout, and resolves names with DnsInet4. No slash normalisation is
         * applied to this URL.
         */
        public void downloadUpdateFile(String filePathUrl) {
            String URL = "http://appstore.update-host.example" + filePathUrl;
            Log.e("UpdateService", "okhttp download apk 地址: " + URL);
            //日志显示级别
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
            //新建log拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Timber.e("okhttp download response json = %s", message));
            loggingInterceptor.setLevel(level);
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .dns(new DnsInet4())
                    .build();
            Request request = new Request.Builder().url(URL).build();
            // enqueue runs the call on OkHttp's own thread, so both callbacks, including the file
            // copy in onResponse, run off the main thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("okhttp download failed: %s", e.getMessage());

                    // If the service is still alive, posts the network-failure text as an ERROR
                    // and stops the service; otherwise the failure is only logged.
                    UpdateService service = weakService.get();
                    if (service != null) {
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_ERROR;
                        message.obj = service.getResources().getString(R.string.hint_network_failed);
                        service.handler.sendMessage(message);
                        service.stopSelf();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (weakService.get() != null) {
                        weakService.get().writeResponseBodyToFile(response.body(), filepath);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
        // Because the list is static, this drops listeners added by any caller.
        cleanDownloadListener();
        Log.e("UpdateService", "onDestroy 更新服务销毁");
    }

    /**
     * Values of Message.what that every download path posts and that handler switches on.
     */
    private static final int DOWNLOAD_ERROR = 0;
    private static final int DOWNLOAD_OK = 1;
    private static final int DOWNLOAD_PROGRESS = 2;
    private static final int DOWNLOAD_START = 3;

    /**
     * Latest percentage from a PROGRESS message, written in handleMessage and read by
     * updateProgress on the same thread.
     */
    private int progress = 0;
    /**
     * Refresh loop that shows the traffic-speed toast, pushes progress to the notification and
     * listeners, then re-posts itself after 1000 ms. It starts 500 ms after DOWNLOAD_START and
     * ends only when the OK or ERROR case removes it.
     */
    private Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            updateViewData();
            refreshNotificationAndListeners(progress);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the thread constructing the service,
     * Android's main thread. Each case therefore runs on the main thread, whichever worker sent
     * the message.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_START:// 开始下载
                    if (listeners != null) {
                        for (final DownloadListener listener : listeners) {
                            listener.onStart();
                        }
                    }
                    handler.postDelayed(updateProgress, 500);
                    break;
                case DOWNLOAD_OK:// 下载成功
                    // Removes the loop first so that it cannot show progress again after the final
                    // state.
                    handler.removeCallbacks(updateProgress);
                    if (notificationManager != null && notification != null) {
                        notification.setProgress(0, 0, false);
                        notification.setContentTitle(getResources().getString(R.string.download_finish));
                        notification.setContentText("文件位置:/dratevan/worldmap/apk");
                        // Posts the finished state and cancels it at once, so no download
                        // notification remains; the ERROR case does the same.
                        notificationManager.notify(notification_id, notification.build());
                        notificationManager.cancel(notification_id);
                    }

                    if (listeners != null) {
                        for (final DownloadListener listener : listeners) {
                            // Listeners get the local path before the installer opens and the
                            // service stops.
                            listener.onSuccess(updateFileLocalPath);
                        }
                    }

                    // 安装并停止服务
                    setInstallPermission();
                    stopSelf();
                    break;
                case DOWNLOAD_ERROR:// 下载错误
                    if (msg.obj != null) {
                        Log.d("UpdateService", "下载错误: " + msg.obj.toString());
                    }
                    handler.removeCallbacks(updateProgress);
                    if (notificationManager != null && notification != null) {
                        notification.setProgress(0, 0, false);
                        notification.setContentTitle(getResources().getString(R.string.download_error));
                        notification.setContentText("文件位置:/dratevan/worldmap/apk");
                        notificationManager.notify(notification_id, notification.build());
                        notificationManager.cancel(notification_id);
                    }
                    if (listeners != null) {
                        for (final DownloadListener listener : listeners) {
                            // String.valueOf turns a null obj into "null" instead of throwing.
                            listener.onFailed(String.valueOf(msg.obj));
                        }
                    }
                    stopSelf();
                    break;
                case DOWNLOAD_PROGRESS:// 下载进度
                    // obj is an Integer from a writer or onTaskRunning. The value is only stored
                    // here, and the next updateProgress run shows it.
                    progress = Integer.parseInt(msg.obj.toString());
                    break;
            }
        }

    };

    /**
     * 动态刷新通知栏和监听列表
     *
     * @param result ：任务执行的完成度（完成的百分比）
     */
    public void refreshNotificationAndListeners(int result) {
        Log.d("UpdateService", "download progress = " + result);
        if (notificationManager != null && notification != null) {
            // Determinate bar with maximum 100, filled to the percentage the PROGRESS senders
            // computed.
            notification.setProgress(100, result, false);
            notification.setContentTitle("正在下载");
            notification.setContentText("文件位置:/dratevan/worldmap/apk," + result + "%");
            notificationManager.notify(notification_id, notification.build());
        }

        if (listeners != null) {
            Log.e("UpdateService", "DownloadListener size = " + listeners.size());
            for (final DownloadListener listener : listeners) {
                listener.onProgress(result);
            }
        }
    }

    public void createNotification() {
        // When notifications are disabled, neither field is assigned here, and later updates are
        // skipped by their null checks.
        boolean isPermissionOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
        Log.e("Notification", "世界大地图是否拥有通知权限：" + isPermissionOpen);
        if (isPermissionOpen) {
            notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // Android O and later need a registered channel whose id matches the builder's; low
            // importance and a null sound keep progress updates quiet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 唯一的通知通道的id.
                String notificationChannelId = "channel_worldmap_01";
                // 通知通道的名称.
                CharSequence notificationChannelName = "worldmap_download_channel";
                // 通知通道的描述.
                String notificationChannelDescription = "只是用来世界大地图应用内下载的通知渠道";
                // 通知通道的优先级.
                int notificationChannelImportance = NotificationManager.IMPORTANCE_LOW;

                //NotificationChannel 在通知栏中就会创建一个单独的栏目（展示的名称就是 name）。可以创建多个渠道，每个渠道的通知是可以分开管理
                //设置通知渠道 跟Notification也会对应起来
                NotificationChannel notificationChannel = new NotificationChannel(
                        notificationChannelId,
                        notificationChannelName,
                        notificationChannelImportance);

                // 设置通知渠道的描述.
                notificationChannel.setDescription(notificationChannelDescription);
                // 设置渠道是否要有灯光.
                notificationChannel.enableLights(true);
                // 设置灯光的颜色.
                notificationChannel.setLightColor(Color.BLUE);
                // 设置渠道是否要有震动.
                notificationChannel.enableVibration(true);
                // 设置震动的模式(可以认为是一个震动的波形数组).
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 100});
                //去掉响铃
                notificationChannel.setSound(null,null);


                // 将通知的渠道在通知管理器中进行注册.
                notificationManager.createNotificationChannel(notificationChannel);

            }

            // The id must equal the channel registered above; NotificationCompat ignores it before
            // O.
            notification = new NotificationCompat.Builder(this, "channel_worldmap_01");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setOnlyAlertOnce keeps the repeated progress notify calls from alerting again
                // after the first.
                notification.setSmallIcon(R.drawable.ico_about_launcher)
                        .setOnlyAlertOnce(true)
                        .setTicker("开始下载");
                notification.setProgress(100, 0, false);
                notification.setContentTitle("正在下载");
                notification.setContentText("文件位置:/dratevan/worldmap/apk,下载进度 " + 0 + "%");
                notification.setVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.notify(notification_id, notification.build());
            }
        }
    }

    public void setInstallPermission() {
        // Passes updateFileLocalPath to installApk; no permission check happens here.
        installApk(new File(updateFileLocalPath));
    }

    private void toInstallPermissionSettingIntent() {
        // Opens the system screen where the user lets this package install unknown apps; the
        // package: URI selects this app.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivity(intent);
    }

    /**
     * 安装apk
     *
     * @param file
     */
    public void installApk(File file) {
        Intent intent = getFileIntent(file);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public Intent getFileIntent(File file) {
        // Returns null for a missing file, and installApk then starts nothing.
        if (!file.exists()) {
            return null;
        }
        //创建隐式跳转的意图并且得到数据
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//传入标记位,为了启动一个新的activity
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.zentalix.worldmap.ExploreFgOverView", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

        } else {
            // Before N a plain file URI is used, with the MIME type taken from the extension.
            uri = Uri.fromFile(file);

            String type = getMIMEType(file);

            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.setDataAndType(uri, type);
        }
        return intent;
    }

    public static String getMIMEType(File f) {
        String type = "*/*";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
        /* 依扩展名的类型决定MimeType */
        if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        return type;
    }


    /**
     * Instance counterpart of WriteResponseToDisk, called from WriteApkTask's OkHttp callback. It
     * copies on the calling thread, posts PROGRESS for each 2 KB chunk and then OK or ERROR, and
     * asks the service to stop either way.
     */
    public void writeResponseBodyToFile(ResponseBody body, String filepath) {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = body.byteStream();
            long total = body.contentLength();
            Log.e("UpdateService", "okhttp download apk 总大小: " + total);
            long sum = 0;
            File file = new File(filepath);
            os = new FileOutputStream(file);
            byte[] data = new byte[2048];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
                sum += count;
                //发送message
                Message message = Message.obtain();
                message.what = DOWNLOAD_PROGRESS;
                // Same truncated percentage as WriteResponseToDisk: 1,000,000 of 4,000,000 bytes
                // gives 25, and a length of -1 gives 0.
                message.obj = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                handler.sendMessage(message);
            }
            os.flush();
            Message message = Message.obtain();
            message.what = DOWNLOAD_OK;
            message.obj = getResources().getString(R.string.download_finish);
            handler.sendMessage(message);
        } catch (Exception e) {
            Message message = Message.obtain();
            message.what = DOWNLOAD_ERROR;
            message.obj = e.getMessage();
            handler.sendMessage(message);
            Log.e("UpdateService", "okhttp 下载过程中抛异常: " + e.getMessage());
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            stopSelf();
        }
    }

    /**
     * 下面为 Aria 的回调
     */

    /**
     * 不支持断点的下载连接回调
     */
    public void onNoSupportBreakPoint(DownloadTask task) {
        // Reached through UpdateService$$DownloadListenerProxy after the Aria registration in
        // onCreate, like the other onTask* methods; this one only logs.
        Log.e("UpdateService", "该下载链接不支持断点");
    }

    /**
     * 下载开始回调
     */
    public void onTaskStart(DownloadTask task) {
        Log.e("UpdateService", task.getDownloadEntity().getFileName() + "，开始下载");
    }

    /**
     * 任务停止回调
     */
    public void onTaskStop(DownloadTask task) {
        Log.e("UpdateService", task.getDownloadEntity().getFileName() + "，停止下载");
    }

    /**
     * 任务取消回调
     */
    public void onTaskCancel(DownloadTask task) {
        Log.e("UpdateService", task.getDownloadEntity().getFileName() + "，取消下载");
    }

    /**
     * 任务失败回调
     */
    public void onTaskFail(DownloadTask task) {
        // With or without a task, an ERROR with the network-failure text goes to the handler.
        if (null == task) {
            Log.e("UpdateService", "DownloadTask == null，下载失败");
        } else{
            Log.e("UpdateService", task.getDownloadEntity().getFileName() + "，下载失败");
        }
        Message message = Message.obtain();
        message.what = DOWNLOAD_ERROR;
        message.obj = getApplicationContext().getResources().getString(R.string.hint_network_failed);
        handler.sendMessage(message);
    }

    /**
     * 任务完成回调
     *
     * @param task 下载任务
     */
    public void onTaskComplete(DownloadTask task) {
        Log.e("UpdateService", task.getDownloadEntity().getFileName() + "，下载完成， progress = " + 100);

        // Turns Aria's completion into the same OK message the OkHttp paths send, so install and
        // listener handling are shared.
        Message message = Message.obtain();
        message.what = DOWNLOAD_OK;
        message.obj = getResources().getString(R.string.download_finish);
        handler.sendMessage(message);
    }

    /**
     * 任务执行中回调
     *
     * @param task 下载任务
     */
    public void onTaskRunning(DownloadTask task) {
        long size = task.getFileSize();
        // Percentage in long arithmetic: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
        // 12,000,000 = 25.
        int progress = (int) (task.getCurrentProgress() * 100 / size);

        Message message = Message.obtain();
        message.what = DOWNLOAD_PROGRESS;
        message.obj = progress;
        handler.sendMessage(message);

        Log.e("UpdateService", task.getDownloadEntity().getFileName() + "，下载中， progress = " + progress);
    }

    public static void addDownloadListener(DownloadListener listener) {
        // Recreates the list if it is null, and ignores a listener that is already present by
        // equals, so adding twice does not double the callbacks.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeDownloadListener(DownloadListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public static void cleanDownloadListener() {
        if (listeners != null) {
            listeners.clear();
        }
    }
}

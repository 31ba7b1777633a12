/*
 * Asks the server for the newest app version, compares it with the installed versionCode, and
 * either reports the result to a listener or shows an update or up-to-date dialog. A successful
 * check stores downloadUrl and apkName in fields that startUpdateService later puts into the
 * UpdateService intent, so a check must succeed before a download starts. One shared instance is
 * used, and each getInstance call replaces its context. Download listeners go straight to
 * UpdateService's static methods, and installApk opens a downloaded APK through a file or content
 * URI depending on the API level.
 */
package com.zentalix.worldmap.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.service.DownloadListener;
import com.zentalix.worldmap.service.UpdateService;
import com.zentalix.worldmap.view.DeleteDialog;
import com.galmevik.responseModel.ResponseAppInfo;

import java.io.File;

public class UpdateManager {
    /**
     * Request code used when the install intent is started from an Activity context.
     */
    public static final int REQUESTCODE_INSTALL_PACKAGES = 5;
    /**
     * Sent to getLastApkInfo to name the app whose latest version is asked for.
     */
    private String appName = "世界大地图";
    private Context context;
    /**
     * Default file name until a successful check derives one from the download URL.
     */
    private String apkName = "worldmap.apk";
    private String downloadUrl;
    private static UpdateManager instance;
    private MeNetUtils netUtils;
    private ProgressDialog progressdialog;
    private DownloadListener listener;

    private UpdateManager(Context context) {
        this.context = context;
        netUtils = new MeNetUtils();
        initProgressDialog();
    }

    /**
     * Double-checked creation under the class lock; the constructor builds the progress dialog
     * with the first caller's context.
     */
    public static UpdateManager getInstance(Context context) {
        if (null == instance) {
            synchronized (UpdateManager.class) {
                if (null == instance) {
                    instance = new UpdateManager(context);
                }
            }
        }
        // Every call swaps in the given context, so the dialogs and the service start use the most
        // recent caller's context.
        UpdateManager.instance.context = context;
        return instance;
    }

    /**
     * Path that shows dialogs instead of reporting to a listener.
     */
    public void autoCheckUpdate() {
        checkAppUpdate();
    }


    /**
     * Only reports through the listener and shows no dialog; if the package lookup fails, the
     * listener is not called at all.
     */
    public void checkAppUpdate(CheckUpdateListener listener) {
        if (netUtils == null) {
            netUtils = new MeNetUtils();
        }
        netUtils.getLastApkInfo(appName, new RetrofitEngineCallback<ResponseAppInfo>() {
            @Override
            public void onSuccess(ResponseAppInfo responseAppInfo) {
                downloadUrl = responseAppInfo.getDl_url();
                // Takes the text after the last '/' and replaces every "zip" with "apk", so
                // ".../worldmap_2.zip" becomes "worldmap_2.apk".
                String substring = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                apkName = substring.replace("zip", "apk");
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    int versionCode = packageInfo.versionCode;
                    // Only a strictly higher server version counts as an update; an equal version
                    // reports none.
                    if (responseAppInfo.getVer() > versionCode) {
                        if (listener != null) {
                            listener.hasUpdate(true, downloadUrl);
                        }
                    } else {
                        if (listener != null) {
                            listener.hasUpdate(false, "");
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure is reported as no update with an empty URL.
                if (listener != null) {
                    listener.hasUpdate(false, "");
                }
            }
        });
    }

    private void initProgressDialog() {
        // Bound to the context given to the constructor, not to later ones.
        progressdialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT); // 下载进度对话框
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.setCancelable(false);
        progressdialog.setTitle("正在下载......");
        progressdialog.setProgress(100);
        progressdialog.setMax(100);
        progressdialog.setCancelable(false);
    }

    private void checkAppUpdate() {
        if (netUtils == null) {
            netUtils = new MeNetUtils();
        }
        netUtils.getLastApkInfo(appName, new RetrofitEngineCallback<ResponseAppInfo>() {
            @Override
            public void onSuccess(ResponseAppInfo responseAppInfo) {
                downloadUrl = responseAppInfo.getDl_url();
                String substring = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                apkName = substring.replace("zip", "apk");

                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    int versionCode = packageInfo.versionCode;
                    if (responseAppInfo.getVer() > versionCode) {
                        // A null listener means confirming only starts the download service.
                        startUpdateDialog(null);
                    } else {
                        startIsLastDialog();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Failures of the automatic check are silent.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 已经是最新版本
     */
    public void startIsLastDialog() {
        DeleteDialog dialog = new DeleteDialog(context);
        dialog.setTitle(context.getResources().getString(R.string.dialog_last_version_title));
        dialog.setTitleColor(context.getResources().getColor(R.color.home_tabselected_txt_color));
        dialog.setConfirm(context.getResources().getString(R.string.common_confirm));
        dialog.setConfirmColor(Color.parseColor("#FF6A6A"));

        // Both buttons only dismiss this dialog.
        dialog.setListener(new DeleteDialog.DeleteDialogListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void confirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.hintCancel();
    }

    /**
     * 启动升级更新
     */
    public void startUpdateDialog(final DeleteDialog.DeleteDialogListener listener) {
        DeleteDialog dialog = new DeleteDialog(context);
        dialog.setTitle(context.getResources().getString(R.string.dialog_update_title));
        dialog.setTitleColor(context.getResources().getColor(R.color.home_tabselected_txt_color));
        dialog.setCancel(context.getResources().getString(R.string.common_cancel));
        dialog.setCancelColor(Color.parseColor("#007EFF"));
        dialog.setConfirm(context.getResources().getString(R.string.common_update));
        dialog.setConfirmColor(Color.parseColor("#FF6A6A"));

        // Confirm starts the service before dismissing, then notifies the caller's listener, if
        // one is set.
        dialog.setListener(new DeleteDialog.DeleteDialogListener() {
            @Override
            public void cancel() {
                dialog.dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }

            @Override
            public void confirm() {
                startUpdateService();
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
        dialog.show();
    }


    public boolean isUpdating() {
        // Checks whether UpdateService is running, by class name, through PackageUtils.
        return PackageUtils.isServiceRunning(context, UpdateService.class.getName());
    }

    public void startUpdateService() {
        // Prevents a second download while the service is still running.
        if (isUpdating()) {
            Log.e("UpdateService", "下载服务正在下载中");
        } else {
            Intent service = new Intent(context, UpdateService.class);
            // Carries apkName and downloadUrl from the last successful check; without one,
            // downloadUrl is still null.
            service.putExtra("app_name", apkName);
            service.putExtra("downurl", downloadUrl);
            context.startService(service);
        }
    }

    public void addDownloadListener(DownloadListener downloadListener) {
        UpdateService.addDownloadListener(downloadListener);
    }

    public void removeDownloadListener(DownloadListener downloadListener) {
        UpdateService.removeDownloadListener(downloadListener);
    }

    public void cleanDownloadListener() {
        UpdateService.cleanDownloadListener();
    }

    public void installApk(File apkFile) {
        Intent openFileIntent = getFileIntent(apkFile);
        if (openFileIntent != null) {
            // An Activity receives the result under REQUESTCODE_INSTALL_PACKAGES; other contexts
            // rely on the NEW_TASK flag set in getFileIntent.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(openFileIntent, REQUESTCODE_INSTALL_PACKAGES);
            } else {
                context.startActivity(openFileIntent);
            }

        }
    }

    public Intent getFileIntent(File file) {
        // A missing file yields null, and installApk then does nothing.
        if (!file.exists()) return null;
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, "com.zentalix.worldmap.ExploreFgOverView", file);
            openFileIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            String type = getMIMEType(file);
            openFileIntent.addCategory(Intent.CATEGORY_DEFAULT);
            openFileIntent.setDataAndType(uri, type);
        }
        return openFileIntent;
    }


    public static String getMIMEType(File f) {
        String fName = f.getName();
        // Text after the last '.', e.g. "a.apk" gives "apk"; a name with no dot yields the whole
        // name.
        String type = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
        if (type.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        return "*/*";
    }

    public void endUpdateService() {

    }

    public interface CheckUpdateListener {
        /**
         * hasNewVersion is true only when the server version is higher; in that case downLoadUrl
         * is the server's URL, otherwise it is an empty string.
         */
        void hasUpdate(boolean hasNewVersion, String downLoadUrl);
    }
}

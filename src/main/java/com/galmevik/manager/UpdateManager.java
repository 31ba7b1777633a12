/*
 * Checks an app-store service for the newest release of this app, compares its version with the
 * installed versionCode, and either reports the result to a listener or offers to download and
 * install the new APK. One shared instance keeps the current Context and one progress dialog, both
 * refreshed by getInstance. The public check with a listener only answers yes or no. The automatic
 * check leads to startUpdateDialog, which downloads the APK and hands it to writeApkTask. That
 * task writes the file off the main thread and opens the system installer when it finishes.
 */
package com.galmevik.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.zalnefen.app.custom.utils.LogUtils;
import com.galmevik.RetrofitManager;
import com.galmevik.responseModel.ResponseAppInfo;
import com.veldavel.app.model.thememap.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateManager {

    private static UpdateManager instance;

    private Context context;

    private ProgressDialog progressdialog;

    /**
     * Name sent to the store service to look up the release record for this app.
     */
    private String AppName = "全球一张图";

    private UpdateManager(Context context){
        this.context = context;
        initProgressDialog();
    }

    /**
     * Double-checked lazy creation under a class lock. A call with a different Context replaces
     * the stored one and rebuilds the progress dialog, because the old dialog belongs to the
     * previous Context.
     */
    public static UpdateManager getInstance(Context context){
        if(instance == null){
            synchronized (UpdateManager.class ) {
                if(instance == null){
                    instance = new UpdateManager(context);
                }
            }
        }
        if (instance.context != context) {
            instance.context = context;
            instance.initProgressDialog();
        }

        return instance;
    }

    /**
     * Runs the private check, which opens the update dialog by itself when a newer version exists.
     */
    public void autoCheckUpdate(){
        checkAppUpdate();
    }

    /**
     * Callback for checkAppUpdate: receives true only when the store version is strictly greater
     * than the installed versionCode.
     */
    public interface CheckUpdateListener {
        void hasUpdate(boolean hasUpdate);
    }
    /**
     * Lets a caller learn whether an update exists without showing any dialog; the listener may be
     * null, and each branch checks for that.
     */
    public void checkAppUpdate(final CheckUpdateListener listener){

        RetrofitManager.getInstance().getAppStoreService().getNewAppInfo(AppName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseAppInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported as no update, so the caller always gets an
                        // answer when the network fails.
                        if (listener != null) {
                            listener.hasUpdate(false);
                        }
                    }

                    @Override
                    public void onNext(ResponseAppInfo appInfo) {
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
                            int localVer = packageInfo.versionCode;
                            // Remote 12 against local 11 reports true; equal or lower versions
                            // report false.
                            if(appInfo.getVer() > localVer){
                                if (listener != null) {
                                    listener.hasUpdate(true);
                                }
                            } else {
                                if (listener != null) {
                                    listener.hasUpdate(false);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // If the package lookup fails the listener is not called at all.
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void initProgressDialog() {
        // Horizontal 0 to 100 dialog that cannot be cancelled by the user; the title comes from
        // getString here, while the download path sets titles by resource id.
        progressdialog = new ProgressDialog(context,AlertDialog.THEME_HOLO_LIGHT);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.setCancelable(false);
        progressdialog.setTitle(context.getString(R.string.downloading));
        progressdialog.setProgress(100);
        progressdialog.setMax(100);
        progressdialog.setCancelable(false);
    }

    /**
     * Same request as the listener version, but errors are ignored and the user sees nothing
     * unless the remote version is newer.
     */
    private void checkAppUpdate(){
        RetrofitManager.getInstance().getAppStoreService().getNewAppInfo(AppName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseAppInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseAppInfo appInfo) {
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
                            int localVer = packageInfo.versionCode;

                            if(appInfo.getVer() > localVer){
                                startUpdateDialog(appInfo);
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void startUpdateDialog(final ResponseAppInfo appInfo){
        // mkdir creates only this one folder, directly under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ApkUpdateDir");
        if (!file.exists()) {
            file.mkdir();
        }

        // The target name holds the package name and remote version: for package p and version 12
        // it is ApkUpdateDir/p_12.apk, so each release gets its own file.
        final String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ApkUpdateDir" + File.separator + context.getPackageName() + "_" + appInfo.getVer() +".apk";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.update_new_version);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shows progress while the server is contacted; the title switches to downloading
                // once the body arrives.
                progressdialog.show();
                progressdialog.setTitle(R.string.connecting_server_resources);
                // The APK is fetched from the download URL in the release record; the callbacks
                // run on the main thread so they can update the dialog.
                RetrofitManager.getInstance().getAppStoreService().getApkFile(appInfo.getDl_url())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request resets and closes the dialog without a message,
                                // and no file is written.
                                progressdialog.setProgress(0);
                                progressdialog.dismiss();
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                progressdialog.setTitle(R.string.downloading);
                                new writeApkTask(responseBody,filepath).execute("");
                            }
                        });
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Opens the APK through an ACTION_VIEW intent with the package-archive MIME type so the system
     * installer handles it. FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start
     * it.
     */
    private void startInstallActivity(String filepath){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filepath)),"application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Copies the APK body to disk off the main thread, publishing integer percent values and
     * returning whether the whole stream was written.
     */
    class writeApkTask extends AsyncTask<String,Integer,Boolean>{

        private ResponseBody body;
        private String filepath;

        public writeApkTask(ResponseBody body,String filepath) {
            this.body = body;
            this.filepath = filepath;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            File file = new File(filepath);
            // errors while closing the streams also count as a failed download
            try {
                InputStream inputstream = null;
                OutputStream outputstream = null;
                try {
                    byte[] buff = new byte[1024];
                    long totalbyte = 0;
                    long filesize = body.contentLength();
                    inputstream = body.byteStream();
                    outputstream = new FileOutputStream(file);
                    // Reads 1024 bytes at a time until read returns -1, then leaves the loop.
                    while (true) {
                        int readbyte = inputstream.read(buff);

                        if (readbyte == -1) {
                            break;
                        }

                        outputstream.write(buff, 0, readbyte);
                        totalbyte += readbyte;
                        // With a length of 4096 and 1024 bytes written, the percent is 25. An
                        // unknown length (-1) or a zero length leaves it at 0, which avoids
                        // dividing by zero.
                        int percent = filesize > 0 ? (int)(totalbyte * 100 / filesize) : 0;
                        LogUtils.d(LogUtils.FROM_XQ, "aaaa", "percent" + percent + ",thread:" + Thread.currentThread().getName());
                        publishProgress(percent);
                        LogUtils.d(LogUtils.FROM_XQ,"aaaa","file download: " + totalbyte + " of " + filesize);
                        outputstream.flush();
                    }
                }
                catch(IOException e){
                    return false;
                }finally {
                    if(inputstream != null){
                        inputstream.close();
                    }
                    if(outputstream != null){
                        outputstream.close();
                    }
                }
                // Reached only when the stream hit its end and both streams closed cleanly.
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if(progressdialog != null){
                // Runs on the main thread after publishProgress and moves the shared dialog's bar.
                progressdialog.setProgress(values[0]);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // On success the installer is launched; on failure the partial APK is deleted so it is
            // never offered for install.
            if(aBoolean == true){
                startInstallActivity(filepath);
            }else{
                new File(filepath).delete();
            }

            // Resets and closes the dialog in both cases so the next update starts from 0.
            progressdialog.setProgress(0);
            progressdialog.dismiss();

            super.onPostExecute(aBoolean);
        }
    }

}

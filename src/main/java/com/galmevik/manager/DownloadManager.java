/*
 * Asks the user to confirm a download, fetches the file through the shared Retrofit client and
 * streams it into a temp folder on external storage. One shared instance holds the current Context
 * and a single progress dialog, so getInstance must be called with the caller's Context before
 * startDownloadDialog. The request runs on an I/O thread and delivers the body on the main thread.
 * There writeFileTask takes over, copying the bytes on a background thread and pushing percent
 * values back to the dialog.
 */
package com.galmevik.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.galmevik.RetrofitManager;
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

public class DownloadManager {

    private static DownloadManager instance;

    private Context context;

    private ProgressDialog progressdialog;

    private DownloadManager(Context context){
        this.context = context;
        initProgressDialog();
    }

    /**
     * Creates the instance once under a class lock, checking for null again inside the lock so two
     * threads cannot both construct it. A later call with a different Context swaps that Context
     * in and rebuilds the progress dialog, because a dialog belongs to the Context it was created
     * with.
     */
    public static DownloadManager getInstance(Context context){
        if(instance == null){
            synchronized (DownloadManager.class ) {
                if(instance == null){
                    instance = new DownloadManager(context);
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
     * Builds a horizontal 0 to 100 dialog that neither the back key nor an outside touch can
     * close; onPostExecute resets it to 0 after each download.
     */
    private void initProgressDialog() {
        progressdialog = new ProgressDialog(context,AlertDialog.THEME_HOLO_LIGHT);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.setCancelable(false);
        progressdialog.setTitle(R.string.downloading);
        progressdialog.setProgress(100);
        progressdialog.setMax(100);
        progressdialog.setCancelable(false);
    }


    public void startDownloadDialog(String fileUrl,String ticket){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dratevan/worldonemap/temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The local name is whatever follows the last slash: "files/a/report.pdf" gives
        // "report.pdf", and with no slash lastIndexOf returns -1, so the whole URL string is used.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);

        String filepath = file.getAbsolutePath() + File.separator + fileName;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.download_file_sure);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is shown before the request so the user sees it while the server is
                // contacted; its title switches to the downloading text once the body arrives.
                progressdialog.show();
                progressdialog.setTitle(R.string.connecting_server_resources);
                // Results are observed on the main thread, so the callbacks below may touch the
                // dialog and start the AsyncTask directly.
                RetrofitManager.getInstance().getGCMSService().getCommonFile(fileUrl,ticket)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request closes the dialog and shows the error text; no
                                // file has been opened at this point.
                                progressdialog.dismiss();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                progressdialog.setTitle(R.string.downloading);
                                // The body's stream is read and closed in the background task, not
                                // in this main-thread callback; the string passed to execute is
                                // not read by doInBackground.
                                new writeFileTask(responseBody,filepath).execute("");
                            }
                        });
            }
        });

        builder.create();
        builder.show();
    }

    private void startViewActivity(String filepath){
        Toast.makeText(context, R.string.file_has_downloaded, Toast.LENGTH_SHORT).show();
    }



    class writeFileTask extends AsyncTask<String,Integer,Boolean> {

        private ResponseBody body;
        private String filepath;

        public writeFileTask(ResponseBody body,String filepath) {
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
                    // Reads in 1024-byte chunks until read returns -1 at end of stream, writing,
                    // counting and reporting each chunk.
                    while (true) {
                        int readbyte = inputstream.read(buff);

                        if (readbyte == -1) {
                            break;
                        }

                        outputstream.write(buff, 0, readbyte);
                        totalbyte += readbyte;
                        // Percent is bytes so far over the reported length: 1024 of 2048 bytes
                        // gives 50. When the length is unknown (-1) or 0 it stays 0 instead of
                        // dividing by zero.
                        int percent = filesize > 0 ? (int)(totalbyte * 100 / filesize) : 0;
                        Log.d("aaaa", "percent" + percent + ",thread:" + Thread.currentThread().getName());
                        publishProgress(percent);
                        Log.d("aaaa","file download: " + totalbyte + " of " + filesize);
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
                // Reached only when the copy ended at end of stream and both streams closed
                // without error.
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if(progressdialog != null){
                // Runs on the main thread with each value passed to publishProgress.
                progressdialog.setProgress(values[0]);
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // On success only a completion toast is shown; on failure the partly written file is
            // deleted so no truncated copy stays in the temp folder.
            if(success == true){
                startViewActivity(filepath);
            }else{
                new File(filepath).delete();
            }

            // Reset to 0 so the shared dialog starts empty for the next download.
            progressdialog.setProgress(0);
            progressdialog.dismiss();

            super.onPostExecute(success);
        }
    }
}

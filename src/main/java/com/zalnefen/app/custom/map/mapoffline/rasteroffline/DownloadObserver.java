/*
 * Tracks one DownloadManager download by its ID. On each content change it queries that download's
 * row again and turns the byte counts into a whole percent. It posts that percent to the handler
 * as an empty message's what code after 100 ms. When the status reaches successful or failed, it
 * stops tracking and calls the listener once. The handler passed in is both the observer's
 * dispatch handler and the receiver of the progress messages, and a listener set after the
 * download ends never hears of it.
 */
package com.zalnefen.app.custom.map.mapoffline.rasteroffline;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**下载的观察者
 */
public class DownloadObserver extends ContentObserver {

    private DownloadManager mDownloadManager;
    private Context mContext;
    private Handler mHandler;
    /**
     * Last computed percent; it is stored only so it can be posted to the handler.
     */
    private int progress;
    private DownloadManager.Query query;
    public DownLoadListerner dlListener;
    private Cursor cursor;
    /**
     * Set to false on the first success or failure, so later changes post no progress and never
     * fire a second callback.
     */
    private boolean downloading = true;

    public DownloadObserver(Handler handler, Context context, long downloadID) {
        super(handler);
        this.mHandler = handler;
        this.mContext = context;
        mDownloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Built once and reused by every onChange, so each query targets only the one download ID
        // given here.
        query = (new DownloadManager.Query()).setFilterById(downloadID);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (downloading) {
            // Closes the cursor left from the previous change before querying again, so at most
            // one cursor from this observer is open.
            if (cursor != null) {
                cursor.close();
            }
            cursor = mDownloadManager.query(query);
            // No row means the manager has no record of this ID, and nothing is posted.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            // Integer percent: 5,000 of 20,000 bytes gives 5,000*100/20,000 = 25. The multiply is
            // done in long and the result truncates.
            progress = (int) ((cursor.getLong(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100)
                    / cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
            // The percent travels as the message's what code, so the handler has to read msg.what
            // to get it.
            mHandler.sendEmptyMessageDelayed(progress, 100);
            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                downloading = false;
                cursor.close();
                if (dlListener != null) {
                    dlListener.downLoadSuccess("Download finished");
                }
            } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                downloading = false;
                cursor.close();
                if (dlListener != null) {
                    dlListener.downLoadFailed("Download failed");
                }
            }
        } else {
            cursor.close();
        }
    }

    interface DownLoadListerner {
        void downLoadSuccess(String msg);

        void downLoadFailed(String msg);
    }

    public void setDlListener(DownLoadListerner dlListener) {
        this.dlListener = dlListener;
    }

    /**
     * Maps the row's status column to fixed text; any code outside the five listed gives "Unknown
     * Information".
     */
    private String statusMessage(Cursor c) {
        String msg = "Unknown Information";
        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending";
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download finished";
                break;
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed";
                break;
            default:
                break;
        }
        return msg;
    }

}

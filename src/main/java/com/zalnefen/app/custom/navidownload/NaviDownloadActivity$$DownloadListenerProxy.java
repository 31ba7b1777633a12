/*
 * Forwards each download-task callback from the download library to the matching package-private
 * method on NaviDownloadActivity. setListener must run before any callback, because every callback
 * dereferences obj.
 */
package com.zalnefen.app.custom.navidownload;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

/**
 *      NormalTaskListener 下载任务监听代理，将回调转发给 NaviDownloadActivity
 */
public final class NaviDownloadActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
    private NaviDownloadActivity obj;

    @Override
    public void setListener(Object obj) {
        // The cast throws ClassCastException if the registered object is not a
        // NaviDownloadActivity.
        this.obj = ((NaviDownloadActivity) obj);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // Only the task reaches the activity, so the failure exception is not logged there.
        obj.taskFail(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.taskRunning(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.taskStop(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        obj.taskStart(task);
    }

    @Override
    public void onPre(DownloadTask task) {
        // onPre and onWait keep their names on the activity, while the other callbacks map to
        // task-prefixed methods.
        obj.onPre(task);
    }

    @Override
    public void onWait(DownloadTask task) {
        obj.onWait(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.taskResume(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        obj.taskCancel(task);
    }
}

// Part of the Aria downloader stand-in (com.arialyy.aria.core.scheduler.NormalTaskListener): the base
// of the committed *$$DownloadListenerProxy classes. register() makes one proxy per registered object
// and hands it that object through setListener; every task event then reaches every proxy.
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<TASK> {
    public void onPre(TASK task) {
    }

    public void onWait(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onNoSupportBreakPoint(TASK task) {
    }

    public abstract void setListener(Object obj);
}

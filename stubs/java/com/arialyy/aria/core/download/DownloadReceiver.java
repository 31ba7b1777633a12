// Part of the Aria downloader stand-in: what Aria.download(obj) returns.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

import java.util.ArrayList;
import java.util.List;

public class DownloadReceiver {
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /** Makes obj's *$$DownloadListenerProxy and lets it receive every task event. */
    public void register() {
        Downloader.get().register(obj);
    }

    public void unRegister() {
        Downloader.get().unRegister(obj);
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    /** The record of a task, or null when there is none for that address. */
    public DownloadEntity getDownloadEntity(String url) {
        return Downloader.get().find(url);
    }

    public List<AbsEntity> getTotalTaskList() {
        return new ArrayList<AbsEntity>(Downloader.get().all());
    }

    public List<DownloadEntity> getAllCompleteTask() {
        List<DownloadEntity> done = new ArrayList<>();
        for (DownloadEntity e : Downloader.get().all()) {
            if (e.isComplete()) {
                done.add(e);
            }
        }
        return done;
    }
}

// Part of the Aria downloader stand-in (com.arialyy.aria.core.download.DownloadTask): what a task
// event hands to the listener proxies.
package com.arialyy.aria.core.download;

public class DownloadTask {
    private final DownloadEntity entity;

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public DownloadEntity getDownloadEntity() {
        return entity;
    }

    public DownloadEntity getEntity() {
        return entity;
    }

    public String getTaskName() {
        return entity.getFileName();
    }

    public int getState() {
        return entity.getState();
    }

    public long getFileSize() {
        return entity.getFileSize();
    }

    public long getCurrentProgress() {
        return entity.getCurrentProgress();
    }
}

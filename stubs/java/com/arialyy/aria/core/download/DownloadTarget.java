// Part of the Aria downloader stand-in: one download address, as Aria.download(obj).load(url) returns it.
package com.arialyy.aria.core.download;

public class DownloadTarget {
    private final String url;
    private String filePath;
    private boolean fresh;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        return setFilePath(filePath, false);
    }

    /** With fresh true the file is downloaded from its start even if part of it is there. */
    public DownloadTarget setFilePath(String filePath, boolean fresh) {
        this.filePath = filePath;
        this.fresh = fresh;
        return this;
    }

    public void start() {
        Downloader.get().start(url, filePath, fresh);
    }

    public void resume() {
        Downloader.get().resume(url);
    }

    public void stop() {
        Downloader.get().stop(url);
    }

    public void cancel(boolean removeFile) {
        Downloader.get().cancel(url, removeFile);
    }

    public long getCurrentProgress() {
        DownloadEntity e = Downloader.get().find(url);
        return e == null ? 0 : e.getCurrentProgress();
    }

    public long getFileSize() {
        DownloadEntity e = Downloader.get().find(url);
        return e == null ? 0 : e.getFileSize();
    }
}

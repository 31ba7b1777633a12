// Part of the Aria downloader stand-in (com.arialyy.aria.core.download.DownloadEntity): one download
// record (address, file path and state), kept by Downloader.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

import java.io.File;

public class DownloadEntity extends AbsEntity {
    final String url;
    volatile String filePath;

    DownloadEntity(String url) {
        this.url = url;
    }

    @Override
    public String getKey() {
        return url;
    }

    public String getFileName() {
        return filePath == null ? null : new File(filePath).getName();
    }

    /** Drops this task's record (the file stays); a running download is stopped first. */
    public void deleteData() {
        Downloader.get().delete(this);
    }
}

// Part of the Aria downloader stand-in: what Aria.get(...) returns, the holder of the download settings.
package com.arialyy.aria.core;

public class AriaManager {
    private static final AriaManager INSTANCE = new AriaManager();
    private final DownloadConfig downloadConfig = new DownloadConfig();

    private AriaManager() {
    }

    static AriaManager get() {
        return INSTANCE;
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }
}

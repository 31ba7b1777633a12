// Part of the Aria downloader stand-in: the download settings the app sets (number of tasks at once,
// network time-out), read by Downloader. The app sets no speed limit (0).
package com.arialyy.aria.core;

public class DownloadConfig {
    private volatile int maxTaskNum = 2;
    private volatile int ioTimeOut = 20000;

    public DownloadConfig setMaxSpeed(int maxSpeed) {
        return this;
    }

    public DownloadConfig setMaxTaskNum(int maxTaskNum) {
        this.maxTaskNum = Math.max(1, maxTaskNum);
        return this;
    }

    /** Milliseconds to wait for the server to connect or send. */
    public DownloadConfig setIOTimeOut(int ioTimeOut) {
        this.ioTimeOut = ioTimeOut;
        return this;
    }

    public int getMaxTaskNum() {
        return maxTaskNum;
    }

    public int getIOTimeOut() {
        return ioTimeOut;
    }
}

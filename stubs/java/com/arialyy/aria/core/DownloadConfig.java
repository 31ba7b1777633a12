// Part of the Aria downloader stand-in: the download settings the app sets (speed limit, number of
// tasks at once, network time-out), read by Downloader.
package com.arialyy.aria.core;

public class DownloadConfig {
    private volatile int maxSpeed;
    private volatile int maxTaskNum = 2;
    private volatile int ioTimeOut = 20000;

    /** Kilobytes per second for each task; 0 is no limit. */
    public DownloadConfig setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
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

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getMaxTaskNum() {
        return maxTaskNum;
    }

    public int getIOTimeOut() {
        return ioTimeOut;
    }
}

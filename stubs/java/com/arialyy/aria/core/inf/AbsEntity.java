// Part of the Aria downloader stand-in (com.arialyy.aria.core.inf.AbsEntity): the state of one task,
// with the state codes the app's adapters read.
package com.arialyy.aria.core.inf;

public abstract class AbsEntity {
    public static final int STATE_OTHER = -1;
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_WAIT = 3;
    public static final int STATE_RUNNING = 4;
    public static final int STATE_PRE = 5;
    public static final int STATE_POST_PRE = 6;
    public static final int STATE_CANCEL = 7;

    // written by the downloader (com.arialyy.aria.core.download.Downloader), read through the getters
    public volatile int state = STATE_WAIT;
    public volatile long currentProgress;
    public volatile long fileSize;
    public volatile long speed;
    public volatile int percent;
    public volatile int failNum;
    public volatile boolean complete;
    public volatile long completeTime;
    public volatile long stopTime;
    public String str;

    /** The task's key: its download address. */
    public abstract String getKey();

    public int getState() {
        return state;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getConvertFileSize() {
        return com.arialyy.aria.util.CommonUtil.formatFileSize(fileSize);
    }

    public long getSpeed() {
        return speed;
    }

    public String getConvertSpeed() {
        return com.arialyy.aria.util.CommonUtil.formatFileSize(speed) + "/s";
    }

    public int getPercent() {
        return percent;
    }

    public int getFailNum() {
        return failNum;
    }

    public boolean isComplete() {
        return complete;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getStr() {
        return str;
    }
}

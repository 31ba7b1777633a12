package com.zentalix.worldmap.service;

/**
 * 自定义下载监听类
 */
public interface DownloadListener {
    //下载进度
    void onProgress(int progress);

    //下载成功
    void onSuccess(String path);

    //下载失败
    void onFailed(String error);

    //下载暂停
    void onPaused();

    //下载取消
    void onCanceled();

    //开始下载
    void onStart();
}

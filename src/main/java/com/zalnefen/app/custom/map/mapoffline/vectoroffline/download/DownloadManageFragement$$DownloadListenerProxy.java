/*
 * Relays Aria download task events to the DownloadManageFragement methods with the matching
 * meaning: each callback passes its task to one fragment method, and onTaskFail passes only the
 * task, not the exception. setListener stores the target and must run before the first event,
 * because every callback dereferences that field. The target must be a DownloadManageFragement or
 * the cast throws.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

/**
 * 下载代理类，基于Aria下载事件的代理类
 */
public final class DownloadManageFragement$$DownloadListenerProxy
    extends NormalTaskListener<DownloadTask> {
  private DownloadManageFragement fragment;

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    fragment.taskFail(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    fragment.taskRunning(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    fragment.taskStop(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    fragment.taskComplete(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    fragment.taskStart(task);
  }

  @Override
  public void onPre(DownloadTask task) {
    fragment.onPre(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    fragment.taskResume(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    fragment.taskCancel(task);
  }

  @Override
  public void setListener(Object targetObj) {
    fragment = (DownloadManageFragement) targetObj;
  }
}

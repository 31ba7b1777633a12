/*
 * Adapts Aria's task-listener callbacks to UpdateService: setListener stores the service, and each
 * overridden callback passes its task on to the UpdateService method of the same name.
 */
package com.zentalix.worldmap.service;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class UpdateService$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
	/**
	 * Starts null, so setListener must run before any callback arrives.
	 */
	private UpdateService obj;

	@Override public void onNoSupportBreakPoint(DownloadTask task) {
		obj.onNoSupportBreakPoint(task );
	}
	@Override public void onTaskCancel(DownloadTask task) {
		obj.onTaskCancel(task );
	}
	/**
	 * Only the task is passed on, because UpdateService.onTaskFail takes no exception.
	 */
	@Override public void onTaskFail(DownloadTask task, Exception e) {
		obj.onTaskFail(task );
	}
	@Override public void onTaskStart(DownloadTask task) {
		obj.onTaskStart(task );
	}
	@Override public void onTaskStop(DownloadTask task) {
		obj.onTaskStop(task );
	}
	@Override public void onTaskComplete(DownloadTask task) {
		obj.onTaskComplete(task );
	}
	@Override public void onTaskRunning(DownloadTask task) {
		obj.onTaskRunning(task );
	}

	@Override public void setListener(Object obj) {
		this.obj = (UpdateService) obj;
	}
}

/*
 * Routes Aria download-task events to DownloadAriaService: setListener stores the service, and
 * each task callback (start, running, stop, cancel, complete, fail, no breakpoint support) calls
 * the matching service method with the task. The exception passed to onTaskFail is not forwarded.
 */
package com.lanlerix.a9u.jiasuqi.service;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadAriaService$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  /**
   * Set by setListener; every callback dereferences it, so setListener must run before any task
   * event arrives.
   */
  private DownloadAriaService obj;

  @Override
  public void setListener(Object obj) {
    this.obj = (DownloadAriaService) obj;
  }

  @Override
  public void onNoSupportBreakPoint(DownloadTask task) {
    obj.warnNoBreakPoint( task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.showCancelToast( task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.handleComplete( task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.showFailToast( task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.reportFileSize( task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.showStartToast( task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.showStopToast( task);
  }
}

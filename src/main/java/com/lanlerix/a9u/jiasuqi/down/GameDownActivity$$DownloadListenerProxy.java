/*
 * Adapter that Aria calls with download task events, forwarding each one unchanged to the
 * GameDownActivity given to setListener.
 */
package com.lanlerix.a9u.jiasuqi.down;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class GameDownActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  /**
   * Null until setListener runs, so any event arriving before then throws NullPointerException.
   */
  private GameDownActivity obj;

  @Override
  public void setListener(Object obj) {
    // Casts without a check, so passing anything other than a GameDownActivity throws
    // ClassCastException.
    this.obj=(GameDownActivity) obj;
  }

  @Override
  public void onNoSupportBreakPoint(DownloadTask task) {
    obj.onNoSupportBreakPoint( task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel( task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete( task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is not forwarded; the activity's handler receives only the task.
    obj.onTaskFail( task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning( task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart( task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop( task);
  }
}

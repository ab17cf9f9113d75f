/*
 * Adapts Aria's task-completed event to DownloadService. setListener stores the subscriber, and
 * onTaskComplete forwards each finished DownloadTask to its taskComplete method.
 */
package com.lanlevan.himusic.service;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadService$$DownloadListenerProxy extends
    AptNormalTaskListener<DownloadTask> {
  private DownloadService obj;

  @Override
  public void onTaskComplete(DownloadTask downloadTask) {
    obj.taskComplete(downloadTask);
  }

  @Override
  public void setListener(Object subscriber) {
    obj = (DownloadService) subscriber;
  }
}

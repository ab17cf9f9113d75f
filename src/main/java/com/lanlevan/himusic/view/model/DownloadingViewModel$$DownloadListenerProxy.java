/*
 * Adapts the download library's task callbacks to DownloadingViewModel by forwarding each event to
 * the matching method on the target. setListener() must supply the target before any callback
 * arrives, because every forward dereferences it. The failure exception is not passed on.
 */
package com.lanlevan.himusic.view.model;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadingViewModel$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private DownloadingViewModel target;

    @Override
    public void onWait(DownloadTask task) {
        target.onWait(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        target.taskCancel(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        target.taskFail(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        target.running(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        target.taskStart(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        target.taskComplete(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        target.taskStop(task);
    }

    @Override
    public void setListener(Object o) {
        target = (DownloadingViewModel)o;
    }
}

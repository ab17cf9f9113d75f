/*
 * Relays each download-task event from the Aria scheduler to a DownloadViewModel, calling the
 * matching method on it. setListener must run before any event arrives, because every callback
 * uses obj.
 */
package com.prinodor.lanlevan.mp3downloader.viewmodel;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadViewModel$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
    private DownloadViewModel obj;
    @Override
    public void onTaskStop(DownloadTask task) {
        obj.taskStop(task);
    }
    @Override
    public void onWait(DownloadTask task) {
        obj.onWait(task);
    }
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // The exception is not passed on, so taskFail receives only the task.
        obj.taskFail(task);
    }
    @Override
    public void onTaskCancel(DownloadTask task) {
        obj.taskCancel(task);
    }
    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }
    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }
    @Override
    public void onTaskStart(DownloadTask task) {
        obj.taskStart(task);
    }

    @Override
    public void setListener(Object o) {
        obj = (DownloadViewModel) o;
    }
}

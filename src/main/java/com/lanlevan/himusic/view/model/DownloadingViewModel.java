/*
 * Keeps a live list of unfinished Aria downloads and publishes it through LiveData after every
 * change. updateDownloadingTask fills the list from Aria. The bulk actions and the per-task
 * handlers, each taking a DownloadTask, change entries in that list. Handlers find their entry by
 * comparing the task key with each entry's key, then post the same list again. The constructor
 * registers this object with Aria, and onCleared unregisters it.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.utils.FileUtils;
import com.lanlevan.himusic.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadingViewModel extends BaseViewModel {

    /**
     * Each post hands observers the same mutable list instance that the methods below keep
     * editing, not a separate snapshot.
     */
    private MediatorLiveData<List<DownloadEntity>> mDownloadingLiveData = new MediatorLiveData<>();

    private List<DownloadEntity> mDownloadingTasks = new ArrayList<>();

    public DownloadingViewModel(Application application) {
        super(application);
        // Must stay paired with the unRegister call in onCleared.
        Aria.download(this).register();
    }

    public MediatorLiveData<List<DownloadEntity>> getDownloadingLiveData() {
        return mDownloadingLiveData;
    }

    /**
     * Cancels each task by its id and deletes its local file before emptying the list. It then
     * posts the now empty list, and returns at once when there is nothing to cancel.
     */
    public void allCancel() {
        if (mDownloadingTasks == null || mDownloadingTasks.size() == 0) {
            return;
        }
        for (int i = 0; i < mDownloadingTasks.size(); i++) {
            Aria.download(this).load(mDownloadingTasks.get(i).getId()).ignoreCheckPermissions().cancel();
            FileUtils.deleteLocalFile(mDownloadingTasks.get(i).getFilePath());
        }
        mDownloadingTasks.clear();
        mDownloadingLiveData.postValue(mDownloadingTasks);
    }

    public void allStart() {
        if (mDownloadingTasks == null || mDownloadingTasks.size() == 0) {
            return;
        }
        // Entries are set to state 4 and posted before resumeAllTask is called, so observers see
        // the change without waiting for per-task updates.
        for (DownloadEntity entity : mDownloadingTasks) {
            entity.setState(4);
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
        Aria.download(this).resumeAllTask();
    }

    public void allStop() {
        if (mDownloadingTasks == null || mDownloadingTasks.size() == 0) {
            return;
        }

        // Same pattern as allStart, but with state 2 and stopAllTask.
        for (DownloadEntity entity : mDownloadingTasks) {
            entity.setState(2);
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
        Aria.download(this).stopAllTask();
    }

    void onWait(DownloadTask task) {
        LogUtils.d("---- onWait");
    }

    void taskStart(DownloadTask task) {
        LogUtils.d("---- taskStart");
    }

    /**
     * Only the first entry whose key matches is set to state 2. The list is posted even when no
     * key matched.
     */
    void taskStop(DownloadTask task) {
        LogUtils.d("song_download", "---- taskStop");
        for (DownloadEntity entity : mDownloadingTasks) {
            if (task.getKey().equals(entity.getKey())) {
                entity.setState(2);
                break;
            }
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
    }

    /**
     * Copies the task's percent into the matching entry and sets it to state 4. This runs on every
     * call, so the whole list is reposted for each progress update.
     */
    void running(DownloadTask task) {
        for (DownloadEntity entity : mDownloadingTasks) {
            if (task.getKey().equals(entity.getKey())) {
                entity.setPercent(task.getPercent());
                entity.setState(4);
                break;
            }
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
    }

    void taskCancel(DownloadTask task) {
        LogUtils.d("song_download", "---- taskCancel");
        if (task == null || task.getKey() == null) {
            return;
        }
        // The break right after remove ends the for-each loop before its iterator is used again.
        // This is what keeps removing inside the loop from throwing
        // ConcurrentModificationException.
        for (DownloadEntity entity : mDownloadingTasks) {
            if (task.getKey().equals(entity.getKey())) {
                mDownloadingTasks.remove(entity);
                break;
            }
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
    }

    void taskFail(DownloadTask task) {
        if (task == null || mDownloadingTasks == null) {
            return;
        }
        LogUtils.d("song_download", "---- taskFail:" + task.getDownloadUrl());
        for (DownloadEntity entity : mDownloadingTasks) {
            // If the task key is null, the comparison throws inside this try. The exception is
            // caught and the loop moves on to the next entry, so no entry changes state.
            try {
                if (task.getKey().equals(entity.getKey())) {
                    entity.setState(0);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
    }

    /**
     * Removes the finished entry the same way taskCancel does, so completed downloads leave this
     * list.
     */
    void taskComplete(DownloadTask task) {
        if (task == null || task.getKey() == null) {
            return;
        }
        for (DownloadEntity entity : mDownloadingTasks) {
            if (task.getKey().equals(entity.getKey())) {
                mDownloadingTasks.remove(entity);
                break;
            }
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
    }

    /**
     * Replaces the list contents with Aria's not-complete tasks. A null result leaves the list
     * empty.
     */
    public void updateDownloadingTask() {
        List<DownloadEntity> datas = Aria.download(this).getAllNotCompleteTask();
        mDownloadingTasks.clear();
        if (datas != null) {
            mDownloadingTasks.addAll(datas);
        }
        // The explicit iterator is needed so that removal during the walk is allowed. For example,
        // three entries with one marked complete leave two.
        Iterator<DownloadEntity> iterator = mDownloadingTasks.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isComplete()) {
                iterator.remove();
            }
        }
        mDownloadingLiveData.postValue(mDownloadingTasks);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Aria.download(this).unRegister();
    }
}

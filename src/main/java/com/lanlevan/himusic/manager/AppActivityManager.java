/*
 * Lazily created singleton that tracks live BaseActivity instances in a static list, kept in the
 * order they were added. The last entry counts as the top activity, which startMainRunnable uses
 * to reach the UI thread. The finish and lookup helpers match activities by their simple class
 * name. A separate counter tracks fragments that were added, and finishAll resets it.
 */
package com.lanlevan.himusic.manager;

import android.app.Activity;

import com.lanlevan.himusic.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AppActivityManager {
    private static AppActivityManager manager;
    private int mAddFragmentNum = 0;

    /**
     * Shared static list in addActivity order. An activity that is never passed to removeActivity
     * stays listed, and getTopActivity may still return it.
     */
    public static List<BaseActivity> activities = new ArrayList<>();
    public static AppActivityManager getInstance() {
        if (manager == null) {
            manager = new AppActivityManager();
        }
        return manager;
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * Skips activities that are already finishing. Entries stay in the list until removeActivity
     * is called for them, and the fragment counter drops to 0.
     */
    public void finishAll() {
        for (BaseActivity activity : activities) {
            if (!activity.isFinishing()){
                activity.finish();
            }
        }
        this.mAddFragmentNum = 0;
    }

    public void finishFilterMain() {
        for (BaseActivity activity : activities) {
            // The name must match exactly, so every listed activity whose simple name is not
            // MainActivity is finished.
            if (!activity.getClass().getSimpleName().equals("MainActivity")){
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public void finishFilter(String className) {
        for (BaseActivity activity : activities) {
            if (activity.getClass().getSimpleName().equals(className)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Uses contains rather than equals, so a partial name such as "Main" matches any class whose
     * simple name includes it. Activities that are already finishing do not count.
     */
    public boolean isHasActivity(String activityName) {
        for (BaseActivity activity : activities) {
            if (activity.getClass().getSimpleName().contains(activityName)){
                if (!activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void addFragment() {
        this.mAddFragmentNum++;
    }

    /**
     * Clamped at zero, so extra removals cannot go negative: with the count at 0, a removal gives
     * -1, which is reset to 0.
     */
    public void removeFragment() {
        this.mAddFragmentNum--;
        if (this.mAddFragmentNum < 0) {
            this.mAddFragmentNum = 0;
        }
    }

    public int getAddFragmentNum() {
        return this.mAddFragmentNum;
    }

    /**
     * Returns the most recently added entry, or null when nothing is listed.
     */
    public Activity getTopActivity() {
        if (activities == null || activities.size() == 0) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * With no listed activity the runnable is dropped silently and never runs.
     */
    public void startMainRunnable(Runnable runnable) {
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }
}

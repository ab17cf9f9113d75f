/*
 * Base ViewModel that hands subclasses a context and the app's API object and exposes six Boolean
 * LiveData flags for loading, error, empty, no-more, success and no-permission, which subclasses
 * set and observers read through the getters.
 */
package com.lanlevan.himusic.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.manager.AppActivityManager;

public class BaseViewModel extends AndroidViewModel {
    protected final Context mContext;
    protected final AppApi mAppApi;
    /**
     * None of the flags has an initial value, so getValue returns null until a subclass sets or
     * posts one.
     */
    protected MutableLiveData<Boolean> mIsLoading = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsError = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsEmpty = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsNoMore = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsSuccess = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsNoPermission = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
        // The context is fixed once at construction: the top activity when AppActivityManager has
        // one, else the context stored on the application instance.
        Activity topActivity = AppActivityManager.getInstance().getTopActivity();
        if (topActivity != null) {
            mContext = topActivity;
        } else {
            mContext = CrashApplication.getsInstance().mContext;
        }
        mAppApi = CrashApplication.getsInstance().getAppComponent().getApi();
    }

    public MutableLiveData<Boolean> getIsLoading() {
        return mIsLoading;
    }

    public MutableLiveData<Boolean> getIsError() {
        return mIsError;
    }

    public MutableLiveData<Boolean> getIsEmpty() {
        return mIsEmpty;
    }

    public MutableLiveData<Boolean> getIsNoMore() {
        return mIsNoMore;
    }

    public MutableLiveData<Boolean> getIsSuccess() {
        return mIsSuccess;
    }

    public MutableLiveData<Boolean> getIsNoPermission() {
        return mIsNoPermission;
    }
}

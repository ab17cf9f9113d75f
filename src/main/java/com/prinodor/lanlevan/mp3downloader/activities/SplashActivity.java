/*
 * Runs the startup sequence behind the splash screen. It checks the storage permission, then runs
 * a main-thread network chain: optional guest registration, remote app config and, when the config
 * asks for it, an update config, ending in showAd. From there two paths race to open MainActivity:
 * the interstitial finishing its load while the app is in the foreground, and a 3-second timer.
 * mHasShowAd lets only the first one navigate. onStop saves how much of the countdown is left and
 * onResume reschedules it, so time in the background does not count. Any failure in the chain
 * shows a dialog offering retry or offline entry.
 */
package com.prinodor.lanlevan.mp3downloader.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.ad.InterstitialAd;
import com.prinodor.lanlevan.mp3downloader.dialogs.BaseAlertDialogBuilder;
import com.prinodor.lanlevan.mp3downloader.models.AppVersion;
import com.prinodor.lanlevan.mp3downloader.models.UpdateConfig;
import com.prinodor.lanlevan.mp3downloader.my.MyApplicationObserver;
import com.prinodor.lanlevan.mp3downloader.utils.AppVersionUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadPermissionUtils;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity  implements EasyPermissions.PermissionCallbacks {

  /**
   * Milliseconds to wait for the interstitial before opening the main screen without it; also the
   * full delay used on resume when no remaining time was saved.
   */
  private static final long AD_DELAY_TIME = 3000;
  private Timer mTimer;
  private TimerTask mTimerTask;
  private AppVersion mAppVersion;
  private InterstitialAd mInterstitialAd;
  private boolean mHasWritePermission = false;
  /**
   * Set by whichever path navigates first (ad loaded, resume with a loaded ad, or timer), and
   * checked by all of them so MainActivity is started once.
   */
  private boolean mHasShowAd = false;
  /**
   * Becomes true only when the chain reaches showAd; until then onStop and onResume leave the
   * timer and ad listener alone.
   */
  private boolean mShouldShowAd = false;
  /**
   * -1 means no countdown was saved; otherwise the milliseconds left when onStop ran, which can be
   * zero or negative if the deadline had already passed.
   */
  private long mRemainingTime = -1;
  /**
   * Passed to requestPermissions and matched again in the EasyPermissions callbacks.
   */
  static final int WRITE_EXTERNAL_STORAGE = 0; // The request code

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Constructing the wrapper starts loading the interstitial at once, so it can load while the
    // config requests run.
    mInterstitialAd = new InterstitialAd(this);
    getDeviceId_2();
  }

  /**
   * On API 23 and later a missing permission triggers a request. The answer comes back through
   * onRequestPermissionsResult to EasyPermissions and then to onPermissionsGranted or
   * onPermissionsDenied, and both continue to getConfig. Older versions grant it at install, so
   * the flow continues directly.
   */
  private void getDeviceId_2() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                WRITE_EXTERNAL_STORAGE);
      } else {
        mHasWritePermission = true;
        getConfig(true);
      }
    } else {
      mHasWritePermission = true;
      getConfig(true);
    }
  }

  /**
   * Reads the current app version first because register sends it to the server and stores its
   * version code on success.
   */
  private void getConfig(boolean hasWritePermission) {
    mAppVersion = AppVersionUtils.getAppVersion(this);
    if (DownloadPermissionUtils.shouldRegister()) {
      register();
    } else {
      remoteConfig();
    }
  }
  /**
   * On success it saves the version code, guest user id and favorite playlist id, then continues
   * to remoteConfig. AutoDispose ties the subscription to this activity's lifecycle.
   */
  public void register() {
    BasicApp.getInstance().getRepository()
            .guestRegister(mAppVersion)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable((AndroidLifecycleScopeProvider.from(this))))
            .subscribe(userInfo -> {
                      System.out.println("---- 游客注册成功");
                      PrefsUtils.putInt("key_latest_register_version_code", mAppVersion.getVersionCode());
                      PrefsUtils.putString("key_guest_user_id", userInfo.getId());
                      PrefsUtils.putString("key_favorite_playlist_id", userInfo.getFavoriteMusic());
                      remoteConfig();
                    }, throwable -> {
                      System.out.println("---- 游客注册失败");
                      throwable.printStackTrace();
                      onErrorEvent();
                    }
            );
  }
  private void remoteConfig() {
    BasicApp.getInstance().getRepository()
            .getRemoteConfig()
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable((AndroidLifecycleScopeProvider.from(this))))
            .subscribe(appConfig -> {
                      // A code of 1 goes back through register, which calls remoteConfig again
                      // when it succeeds.
                      if (appConfig.getCode() == 1) {
                        register();
                      } else {
                        System.out.println("---- remoteConfig: " + new Gson().toJson(appConfig));
                        // The config is stored before branching because getUpdateConfig writes its
                        // result into this same object through getAppConfig().
                        BasicApp.getInstance().setAppConfig(appConfig);
                        if (appConfig.isShow_version_check()) {
                          getUpdateConfig();
                        } else {
                          showAd();
                        }
                      }
                    }, throwable -> {
                      System.out.println("---- remoteConfig: error");
                      throwable.printStackTrace();
                      onErrorEvent();
                    }
            );
  }
  private void getUpdateConfig() {
    BasicApp.getInstance().getRepository()
            .keyValue("updateConfig")
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable((AndroidLifecycleScopeProvider.from(this))))
            .subscribe(new DisposableSingleObserver<ResponseBody>() {
              @Override
              public void onSuccess(@NonNull ResponseBody responseBody) {
                try {
                  // Reading the body as a string consumes it. An IOException while reading leads
                  // to the same error dialog as a failed request.
                  UpdateConfig updateConfig = new Gson().fromJson(responseBody.string(), UpdateConfig.class);
                  BasicApp.getInstance().getAppConfig().setUpdateConfig(updateConfig);
                  System.out.println("---- updateConfig: " + new Gson().toJson(updateConfig));
                  showAd();
                } catch (IOException e) {
                  e.printStackTrace();
                  onErrorEvent();
                }
              }

              @Override
              public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                onErrorEvent();
              }
            }
            );
  }

  /**
   * Posted to the app handler so the dialog is built on the main thread. Retry always restarts at
   * register, whichever step failed, and offline mode opens MainActivity directly. Outside touches
   * can't dismiss it, so the user must pick one.
   */
  private void onErrorEvent() {
    BasicApp.getInstance().mHandler.post(() -> {
      AlertDialog dialog = new BaseAlertDialogBuilder(this)
              .setTitle(R.string.network_error)
              .setMessage(R.string.msg_network_error)
              .setPositiveButton(R.string.retry, (dialog1, which) -> register())
              .setNegativeButton(R.string.offline_mode, (dialog1, which) -> enterMainActivity())
              .create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    });
  }

  /**
   * mShouldShowAd is set even in the background. In that case the timer and listener are not
   * started here; onResume later finds mRemainingTime at -1 and starts a full 3000 ms countdown.
   */
  private void showAd() {
    mShouldShowAd = true;
    if (MyApplicationObserver.sIsForeground) {
      setTimer(AD_DELAY_TIME);
      addAdListener();
    }
  }

  /**
   * Cancelling the previous Timer keeps only one countdown live. The task runs on the Timer's own
   * thread and posts to the main thread, so mHasShowAd is checked again there: the ad may have won
   * between the check and the post.
   */
  private void setTimer(long delay) {
    if (mTimer != null) {
      mTimer.cancel();
    }
    mTimer = new Timer();
    mTimerTask = new TimerTask() {
      @Override
      public void run() {
        if (!mHasShowAd && MyApplicationObserver.sIsForeground) {
          BasicApp.getInstance().mHandler.post(() -> {
            if (mHasShowAd) return;
            mHasShowAd = true;
            enterMainActivity();
            System.out.println("---- 启动广告超时，直接进入主页");
          });
        }
      }
    };
    mTimer.schedule(mTimerTask, delay);
  }

  private void addAdListener() {
    // The wrapper has no ad when its unit ID was too short, so there is nothing to listen to.
    if (mInterstitialAd.getInterstitialAd() == null) return;
    mInterstitialAd.getInterstitialAd().setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        if (!mHasShowAd && MyApplicationObserver.sIsForeground) {
          System.out.println("---- 展示插页广告");
          mHasShowAd = true;
          // MainActivity is started before the ad is shown, and the show time is recorded for
          // MainActivity to read.
          enterMainActivity();
          mInterstitialAd.showInterstitial();
          // 记录展示广告时间
          MainActivity.sLastShowAdTime = System.currentTimeMillis();
        }
      }
    });
  }

  private void removeAdListener()  {
    if (mInterstitialAd.getInterstitialAd() == null) return;
    // An empty listener replaces the navigating one, so a load that finishes while this activity
    // is stopped or destroyed does nothing.
    mInterstitialAd.getInterstitialAd().setAdListener(new AdListener() {
    });
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mShouldShowAd) {
      removeAdListener();
      // 保存定时器剩余时间
      if (mTimerTask != null) {
        // For this one-shot task this is the planned fire time. Stopping 1200 ms into a 3000 ms
        // countdown leaves 1800; stopping after it fired gives a negative value.
        mRemainingTime = mTimerTask.scheduledExecutionTime() - System.currentTimeMillis();
        mTimerTask.cancel();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mShouldShowAd) {
      // An ad that loaded while the activity was stopped had no listener, so it is shown here. The
      // listener removed in onStop is attached again either way.
      if (!mHasShowAd) {
        if (mInterstitialAd.isLoaded()) {
          System.out.println("---- 展示插页广告 onResume");
          mHasShowAd = true;
          enterMainActivity();
          mInterstitialAd.showInterstitial();
          MainActivity.sLastShowAdTime = System.currentTimeMillis();
        }
        addAdListener();
      }

      // 恢复定时器
      if (mRemainingTime == -1) {
        setTimer(AD_DELAY_TIME);
      } else {
        // 执行时间已过，马上设置一个定时器去处理未执行完的任务
        if (mRemainingTime <= 0) {
          setTimer(1000);
        } else {
          setTimer(mRemainingTime);
        }
      }
    }
  }

  private void enterMainActivity() {
    startActivity(new Intent(this, MainActivity.class));
    // Finishing removes the splash from the back stack, so Back from MainActivity does not return
    // here.
    finish();
  }

  @Override
  protected void onDestroy() {
    // The pending countdown and the ad callback are stopped before the activity goes away.
    if (mTimer != null) {
      mTimer.cancel();
    }
    if (mTimerTask != null) {
      mTimerTask.cancel();
    }
    removeAdListener();
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // EasyPermissions turns the raw result into the granted or denied callbacks below.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    if (requestCode == WRITE_EXTERNAL_STORAGE) {
      mHasWritePermission = true;
      getConfig(true);
    }
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    if (requestCode == WRITE_EXTERNAL_STORAGE) {
      mHasWritePermission = false;
      // A denial still continues to getConfig, so startup goes on without the permission.
      getConfig(false);
    }
  }
}

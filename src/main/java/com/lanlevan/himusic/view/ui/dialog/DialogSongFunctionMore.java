/*
 * Implements a bottom popup that shows the current song's cover, title and artist, and gathers
 * extra playback controls: sleep timer, playback speed, audio-only, background play, desktop
 * lyrics, system equalizer, battery optimization and setting the song as a ringtone. onCreate
 * reads the current song from PlayerFunction, binds the views, sets their initial state from
 * player singletons and preferences, and routes every tap through one click listener. Some choices
 * open lazily built anchored menus; their callbacks write to PlayerManger or PrefsUtil and then
 * refresh the matching label. While shown, the popup is registered on the event bus and redraws
 * the song info, sleep label and background-play row when the player posts changes. Switch changes
 * the popup cannot handle itself go to the OnSongDialogListener supplied by the host.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.FormatUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.StreamUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多-功能弹窗
 */
public class DialogSongFunctionMore extends BottomPopupView {

    /**
     * Context given by the host; it is used for resources, the content resolver, toasts and
     * starting settings screens, so ringtone and permission flows depend on it.
     */
    private Context mContext;

    private ImageView mViewCoverImage;//封面
    private TextView mViewTitleTv;//名称
    private TextView mViewDescTv;//歌手

    private ImageView mViewCloseBtn;//关闭按钮

    private RelativeLayout mViewTimerBtn;//定时按钮
    private TextView mViewTimerTv;//定时时间

    private RelativeLayout mViewFastBtn;//快进按钮
    private TextView mViewFastTv;//快进速度

    /**
     * Row that holds the audio-only switch; updateSongData shows it only when isShowOnlyAudioBtn()
     * returns true.
     */
    private RelativeLayout mViewOnlyAudioLayout;
    private SwitchCompat mViewSwitchOnlyAudio;//是否仅音频
    private SwitchCompat mViewSwitchBackgroundPlay;//后台播放
    private SwitchCompat mViewSwitchBackgroundLyric;//桌面歌词
    private RelativeLayout mViewBackgroundPlay;//后台播放-控制
    private RelativeLayout mViewRingBtn;//铃声设置
    private RelativeLayout mViewSoundEffectBtn;//系统均衡
    private RelativeLayout mViewBatteryBtn;//忽略电池优化

    //播放数据
    private SongData mSongData;
    //回调事件
    private OnSongDialogListener mOnSongDialogListener;

    //定时器
    private MenuPopupView mSleepMenuPopupView;
    //倍数
    private MenuPopupView mSpeedMenuPopupView;
    //铃声
    private MenuPopupView mRingMenuPopupView;

    /**
     * The listener may be null; every call through it is guarded, so a null listener silently
     * drops audio-only, background-play and download requests.
     */
    public DialogSongFunctionMore(Context context, OnSongDialogListener onSongDialogListener) {
        super(context);
        this.mContext = context;
        this.mOnSongDialogListener = onSongDialogListener;
    }

    /**
     * Lays out the state before wiring listeners, so the initial setChecked calls on the
     * audio-only switch run while it has no listener and do not reach mOnSongDialogListener.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        // Registered before the null check, so the early dismiss still passes through onDismiss,
        // which unregisters again.
        EventBusUtil.EventBusRegister(this);

        // The song is copied into a field and read by every action afterward; it is replaced only
        // when a PLAYER_UPDATE_SONG event arrives.
        mSongData = PlayerFunction.getInstance().mCurSongData;
        // With no current song there is nothing to show, so the popup closes and returns before
        // any view lookup, leaving every view field null.
        if (mSongData == null) {
            dismiss();
            return;
        }

        // Views are looked up from the layout returned by getImplLayoutId, so each id here must
        // exist in that layout or later calls fail with a NullPointerException.
        mViewCoverImage = (ImageView) findViewById(R.id.iv_cover);
        mViewTitleTv = (TextView) findViewById(R.id.view_title_tv);
        mViewDescTv = (TextView) findViewById(R.id.view_desc_tv);

        mViewCloseBtn = (ImageView) findViewById(R.id.view_close_btn);

        mViewTimerBtn = (RelativeLayout) findViewById(R.id.view_timer_btn);
        mViewTimerTv = (TextView) findViewById(R.id.tv_sleep_time);

        mViewFastBtn = (RelativeLayout) findViewById(R.id.view_fast_btn);
        mViewFastTv = (TextView) findViewById(R.id.tv_fast_num);

        mViewRingBtn = (RelativeLayout) findViewById(R.id.view_ring_btn);
        mViewOnlyAudioLayout = (RelativeLayout) findViewById(R.id.view_only_audio_btn);
        mViewSwitchOnlyAudio = (SwitchCompat) findViewById(R.id.switch_only_audio);
        mViewSwitchBackgroundPlay = (SwitchCompat) findViewById(R.id.switch_background_play);
        mViewSwitchBackgroundLyric = (SwitchCompat) findViewById(R.id.switch_windows_lyric);
        mViewBackgroundPlay = (RelativeLayout) findViewById(R.id.view_background_play_btn);
        //均衡
        mViewSoundEffectBtn = (RelativeLayout) findViewById(R.id.view_sound_btn);


        //是否有下载权限,铃声设置无意义
        mViewRingBtn.setVisibility(DownloadPermissionUtils.hasDownloadPermission() ? View.VISIBLE : View.GONE);
        //忽略电池优化
        mViewBatteryBtn = (RelativeLayout) findViewById(R.id.view_battery_btn);


        //页面数据刷新
        updateSongData();

        //是否仅音频播放
        mViewSwitchOnlyAudio.setChecked(PlayerFunction.getInstance().sIsAudioOnly);

        //是否后台播放
        updateWindowsPlay();

        //定时器
        setSleepUI();
        //快进UI
        setSpeedUI();

        //忽略电池优化
        setBatteryUI();

        //点击事件
        mViewCloseBtn.setOnClickListener(mOnClick);
        // The timer and speed rows open their anchored menus through showSleepDialog and
        // showSpeedDialog.
        mViewTimerBtn.setOnClickListener(mOnClick);
        mViewFastBtn.setOnClickListener(mOnClick);

        //铃声设置
        mViewRingBtn.setOnClickListener(mOnClick);
        // Tapping the cover opens a large image only when the song has a non-empty big cover URL.
        mViewCoverImage.setOnClickListener(mOnClick);

        //系统音效
        mViewSoundEffectBtn.setOnClickListener(mOnClick);
        //忽略电池优化
        mViewBatteryBtn.setOnClickListener(mOnClick);

        //更新是否打开桌面歌词
        mViewSwitchBackgroundLyric.setChecked(PlayerModelManger.getInstance().isShowWindowsLyric());

        //是否仅音频播放
        mViewSwitchOnlyAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Forwards the new audio-only state to the host; the popup itself does not change
            // PlayerFunction.sIsAudioOnly.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnSongDialogListener != null) {
                    mOnSongDialogListener.OnOnlyAudio(isChecked);
                }
            }
        });

        //是否后台播放
        mViewSwitchBackgroundPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The background-play choice is passed to the host as well; updateWindowsPlay later
            // reads PlayerFunction.mIsOpenWindowsPlay to draw it.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnSongDialogListener != null) {
                    mOnSongDialogListener.OnBackgroundPlay(isChecked);
                }
            }
        });

        //是否开启桌面歌词
        mViewSwitchBackgroundLyric.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The popup closes and starts or stops the floating lyrics only when there is a top
            // activity and it has the overlay permission.
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                //无法处理时恢复开关状态,避免因为权限出现的开关错误
                Activity topActivity = AppActivityManager.getInstance().getTopActivity();
                // With no activity to ask for permission, the switch is flipped back so it keeps
                // matching the real lyric state.
                if (topActivity == null) {
                    mViewSwitchBackgroundLyric.setChecked(!isChecked);
                } else {
                    // Without overlay permission the switch is reverted first and then the
                    // permission screen opens; the user has to toggle again after granting it.
                    if (!AppPermissionUtils.isHasWindowPlayPermission(topActivity)) {
                        mViewSwitchBackgroundLyric.setChecked(!isChecked);
                        AppPermissionUtils.openWindowLyricPermission(topActivity);
                    } else {
                        //有权限才做弹窗隐藏
                        dismiss();
                        if (isChecked) {
                            //开启桌面歌词
                            PlayerModelManger.getInstance().startWindowsLyric();
                        } else {
                            //关闭桌面歌词
                            PlayerModelManger.getInstance().stopWindowsLyric();
                        }
                    }
                }

            }
        });
    }

    /**
     * 忽略电池优化
     */
    private void setBatteryUI() {
        // The button shows only when three checks all pass: download permission, the Bb permission
        // flag, and AppPermissionUtils reporting that battery optimization still applies to the
        // app.
        boolean isShow = true;
        // Each failing branch sets isShow to false, so the true it starts with survives only along
        // the path where all three checks pass.
        if (DownloadPermissionUtils.hasDownloadPermission()) {
            if (DownloadPermissionUtils.hasBbPermission()) {
                boolean isBatteryOptimizations = AppPermissionUtils.isBatteryOptimizations(mContext);
                //没有权限才显示
                if (isBatteryOptimizations) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            } else {
                isShow = false;
            }
        } else {
            isShow = false;
        }
        // GONE rather than INVISIBLE, so a hidden button takes no space in the sheet.
        mViewBatteryBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击铃声
     */
    private void onRingClick() {
        // The ring row shows only with download permission, and this flow also needs the song to
        // be stored as a download in the cache database.
        if (mSongData == null) {
            return;
        }
        //直接判断是否为下载音乐
        CacheManager.getInstance().getSongHandler().isDownloadSong(mSongData.getMediaId(), new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isSuccess) {
                // A song not recorded as downloaded cannot become a ringtone; the popup closes,
                // shows a toast and asks the host to start the download flow.
                if (!isSuccess) {
                    //提示
                    dismiss();
                    //不是下载歌曲,提示先下载,然后进入到下载弹窗
                    ToastUtils.showMainToast(mContext.getString(R.string.ring_not_download));
                    //下载事件
                    if (mOnSongDialogListener != null) {
                        mOnSongDialogListener.OnDownloadClick();
                    }
                    return;
                }

                //是否有文件
                File downLoadFile = new File(mSongData.getUrl());
                // A database record does not prove the file is still there; if the file at the
                // song URL is gone, the same download flow starts again.
                if (!downLoadFile.exists()) {
                    dismiss();
                    //本地已经没有歌曲,提示
                    ToastUtils.showMainToast(mContext.getString(R.string.ring_not_file));
                    //下载事件
                    if (mOnSongDialogListener != null) {
                        mOnSongDialogListener.OnDownloadClick();
                    }
                    return;
                }

                //没有修改系统设置的权限时,跳转到授权页面
                if (!Settings.System.canWrite(mContext)) {
                    // Writing the default ringtone needs the WRITE_SETTINGS grant, so the user is
                    // sent to the system screen for this package.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start even when mContext is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    // The popup stays open and the menu is not shown; the user must tap the ring
                    // row again once permission is granted.
                    return;
                }

                //打开铃声弹窗
                showRingDialog();
            }
        });
    }

    /**
     * 展示设置铃声弹窗
     */
    private void showRingDialog() {
        // The menu is built once, anchored to the ring row, and kept for reuse; later taps only
        // show the same instance.
        if (mRingMenuPopupView == null) {
            ArrayList<MenuData> list = new ArrayList<>();
            // Positions 1, 2 and 3 are the keys mRingMenuCallback switches on to choose ringtone,
            // notification or alarm, so the two must stay in step.
            list.add(new MenuData(1, mContext.getString(R.string.phone_ringtone), 0));
            list.add(new MenuData(2, mContext.getString(R.string.notification_sound), 0));
            list.add(new MenuData(3, mContext.getString(R.string.alarm_ringtone), 0));
            // 创建弹出式菜单对象
            mRingMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext)
                    .atView(mViewRingBtn)
                    .asCustom(new MenuPopupView(mContext, list, mRingMenuCallback))
                    .show();
        } else {
            mRingMenuPopupView.show();
        }
    }

    /**
     * Closes the menu, applies the chosen type through setAsRingtone, then shows one toast for
     * success or failure.
     */
    private MenuPopupView.MenuCallback mRingMenuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData menuData) {
            // The menu is dismissed before the work starts, so the toast appears after it closes.
            if (mRingMenuPopupView != null) {
                mRingMenuPopupView.dismiss();
            }

            boolean isSuccess = false;
            // A position outside 1 to 3 leaves isSuccess false, so the failure toast shows.
            switch (menuData.getPosition()) {
                case 1:
                    //手机铃声
                    isSuccess = setAsRingtone(RingtoneManager.TYPE_RINGTONE);
                    break;
                case 2:
                    //通知声音
                    isSuccess = setAsRingtone(RingtoneManager.TYPE_NOTIFICATION);
                    break;
                case 3:
                    //闹铃声音
                    isSuccess = setAsRingtone(RingtoneManager.TYPE_ALARM);
                    break;
            }

            //插入本地,提示
            ToastUtils.showToast(isSuccess ?
                    mContext.getResources().getString(R.string.msg_setting_ringtone_success)
                    : mContext.getResources().getString(R.string.msg_setting_ringtone_failed)
            );
        }
    };

    /**
     * 添加铃声到本地
     */
    private boolean setAsRingtone(int ringtoneType) {
        // Makes a MediaStore audio entry for the current song and sets its URI as the system
        // default for ringtoneType; returns true only when that URI is set.
        if (mSongData == null) {
            return false;
        }

        // Both branches share these values; the display name and title come from the song name and
        // the MIME type is always audio/mpeg.
        final ContentResolver resolver = mContext.getContentResolver();
        final ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, mSongData.getName());
        cv.put(MediaStore.MediaColumns.TITLE, mSongData.getName());
        // The flag that matches ringtoneType is stored on the row; any other type adds no flag but
        // is still passed to setActualDefaultRingtoneUri.
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");

        // Example: TYPE_ALARM sets IS_ALARM true, and the same type is later passed to
        // RingtoneManager as the slot to fill.
        switch (ringtoneType) {
            case RingtoneManager.TYPE_RINGTONE:
                cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                break;
            case RingtoneManager.TYPE_ALARM:
                cv.put(MediaStore.Audio.Media.IS_ALARM, true);
                break;
            default:
                break;
        }

        // From Android 10 the song bytes are copied into a new MediaStore file; older versions
        // point a row at the existing file through the DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android 10以上(包含Android10)
            FileInputStream in;
            ParcelFileDescriptor pfd = null;
            try {
                // A content URI is read through a descriptor from the resolver; any other URL is
                // treated as a file path.
                if (mSongData.getUrl().startsWith("content://")) {
                    //如果是content格式，直接打开一个输入流
                    pfd = resolver.openFileDescriptor(Uri.parse(mSongData.getUrl()), "r");
                    in = new FileInputStream(pfd.getFileDescriptor());
                } else {
                    File file = new File(mSongData.getUrl());
                    in = new FileInputStream(file);
                }
            } catch (Exception e) {
                // If the source cannot be opened, no MediaStore row is made and false is returned.
                e.printStackTrace();
                return false;
            }
            //android 10写法
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/Ringtone");
            //new 一个空文件在audio目录下
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv);
            // When the insert gives no URI, the streams opened above are closed here because the
            // later try block that would close them is never reached.
            if (uri == null) {
                closeQuietly(in);
                closeQuietly(pfd);
                return false;
            }
            // The row points to an empty file until the copy finishes; the default is set only
            // after StreamUtils.copy reports success.
            try {
                // setActualDefaultRingtoneUri needs the WRITE_SETTINGS grant that onRingClick
                // checks before this menu opens.
                if (StreamUtils.copy(in, resolver.openOutputStream(uri))) {
                    RingtoneManager.setActualDefaultRingtoneUri(mContext, ringtoneType, uri);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // The finally block closes the input and the descriptor on every path after the
                // insert: success, failed copy or an exception.
                closeQuietly(in);
                closeQuietly(pfd);
            }
        } else {
            //android 9以下(包含Android 9)
            File file = new File(mSongData.getUrl());
            // The absolute path is both the DATA value and the key for finding rows that already
            // exist for this file.
            String absPath = file.getAbsolutePath();
            // DATA ties the new row to the file already on disk, so no bytes are copied on this
            // path.
            cv.put(MediaStore.MediaColumns.DATA, absPath);
            // Picks the internal or external audio table for the path; if no table matches,
            // nothing is written and false is returned.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(absPath);
            if (uri == null) {
                return false;
            }
            //先删除所有匹配的项
            try {
                // Inner double quotes are doubled for SQL, so a path such as a"b becomes the
                // literal "a""b" in the where clause.
                String where = MediaStore.MediaColumns.DATA + "=\"" + absPath.replaceAll("\"", "\"\"") + "\"";
                mContext.getContentResolver().delete(uri, where, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //再插入数据
            final Uri newUri = mContext.getContentResolver().insert(uri, cv);
            if (newUri == null) {
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(mContext, ringtoneType, newUri);
            return true;
        }
    }

    /**
     * Closes anything Closeable and ignores null, so callers can pass a descriptor that was never
     * opened; close failures are only printed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置倍数
     */
    private void setSpeedUI() {
        // The speed is read from the same preference key that mSpeedMenuCallback writes, with 1.0
        // as the default when it was never set.
        float speed = PrefsUtil.getInstance().getFloat("KEY_PLAYER_SPEED", 1.0f);
        // String concatenation gives the float's Java form, so 1.0f shows as "1.0" and 0.25f as
        // "0.25".
        mViewFastTv.setText("" + speed);
    }

    /**
     * 更新歌曲信息
     */
    private void updateSongData() {
        // Called from onCreate and on each song-change event, so it redraws every field that
        // depends on mSongData.
        if (mSongData == null) {
            return;
        }
        //封面
        ImageLoaderUtils.loadImg(mSongData.getCover(), mViewCoverImage);

        //歌名
        mViewTitleTv.setText(mSongData.getName());
        //歌手
        mViewDescTv.setText(mSongData.getArtist());

        //是否展示仅音频
        mViewOnlyAudioLayout.setVisibility(isShowOnlyAudioBtn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only for an isYt song whose URL is empty; a song with a URL hides the
     * audio-only row.
     */
    private boolean isShowOnlyAudioBtn() {
        boolean isShow = false;
        if (mSongData == null) {
            return false;
        }
        // TextUtils here is the app's class, and its isEmpty decides whether the URL counts as
        // missing.
        if (mSongData.isYt() && TextUtils.isEmpty(mSongData.getUrl())) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * 更新后台播放
     */
    private void updateWindowsPlay() {
        //显示后台播放
        if (mViewBackgroundPlay.getVisibility() == View.GONE) {
            // Once the row is GONE it stays GONE, because this method returns at once and no other
            // code here shows it again.
            return;
        }
        //没有后台播放权限时才显示
        boolean isHaveBbPermission = DownloadPermissionUtils.hasBbPermission();
        // The row shows only when the Bb permission flag is false; if the flag is true the row is
        // hidden and, by the check above, never comes back.
        mViewBackgroundPlay.setVisibility(!isHaveBbPermission ? View.VISIBLE : View.GONE);

        if (!isHaveBbPermission) {
            // The switch is synced only while the row is visible, and it is set from
            // PlayerFunction rather than kept in the popup.
            boolean isOpen = PlayerFunction.getInstance().mIsOpenWindowsPlay;
            mViewSwitchBackgroundPlay.setChecked(isOpen);
        }
    }

    /**
     * 设置睡眠UI
     */
    private void setSleepUI() {
        // mSleepCloseTime is in seconds; zero or below, such as the -1 set by setSleepTime, means
        // no timer and hides the label.
        if (PlayerManger.getInstance().mSleepCloseTime <= 0) {
            //定时时间更新为没有时间
            mViewTimerTv.setText("00:00");
            //关闭定时文案展示
            mViewTimerTv.setVisibility(View.GONE);
            return;
        }
        //展示定时
        mViewTimerTv.setVisibility(View.VISIBLE);
        // Seconds are changed to milliseconds with a long multiply; a 20-minute timer is 1200
        // seconds, so 1,200,000 ms goes to formatTime.
        mViewTimerTv.setText(FormatUtils.formatTime(PlayerManger.getInstance().mSleepCloseTime * 1000L));
    }

    /**
     * 设置定时
     */
    private void setSleepTime(int minutes) {
        // -1 is the off value; the time is set to -1 and setSleepUI hides the label.
        if (minutes == -1) {
            PlayerManger.getInstance().mSleepCloseTime = -1;
            setSleepUI();
            return;
        }
        //计算出真正的定时(秒)
        PlayerManger.getInstance().mSleepCloseTime = minutes * 60;
        // Setting the label visible here is repeated by setSleepUI, which shows it for any
        // positive time.
        mViewTimerTv.setVisibility(View.VISIBLE);
        setSleepUI();
    }

    /**
     * Positions 1 to 6 map to 10, 20, 30, 45, 60 and 90 minutes, 7 asks for a custom time and 8
     * turns the timer off, matching the list in showSleepDialog.
     */
    private MenuPopupView.MenuCallback mSleepMenuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData menuData) {
            // A callback with no stored menu does nothing, so no timer change can happen without
            // the menu having been built.
            if (mSleepMenuPopupView == null) {
                return;
            }
            mSleepMenuPopupView.dismiss();
            // A position not listed here is ignored and leaves the timer as it was.
            switch (menuData.getPosition()) {
                case 1:
                    setSleepTime(10);
                    break;
                case 2:
                    setSleepTime(20);
                    break;
                case 3:
                    setSleepTime(30);
                    break;
                case 4:
                    setSleepTime(45);
                    break;
                case 5:
                    setSleepTime(60);
                    break;
                case 6:
                    setSleepTime(90);
                    break;
                case 7:
                    //自定义
                    AppDialogUtil.showCenterTimerDialog(mContext, new DialogHmChooseWheelView.OnDialogHmChooseWheelBack() {
                        @Override
                        public void OnHmChooseWheelBack(String hour, String minuter) {
                            // The wheel values are parsed as decimal integers; text that is not a
                            // number makes Integer.valueOf throw.
                            int customHour = Integer.valueOf(hour);
                            int customMain = Integer.valueOf(minuter);
                            //类型有一个不为0,则进行计算,反之则为关闭
                            if (customHour == 0 && customMain == 0) {
                                // Choosing zero hours and zero minutes turns the timer off instead
                                // of starting a zero-length timer.
                                setSleepTime(-1);
                            } else {
                                // Example: hour "1" and minute "30" give 90 minutes, which
                                // setSleepTime stores as 5400 seconds.
                                int totalTime = (customHour * 60) + customMain;
                                setSleepTime(totalTime);
                            }
                        }
                    });
                    break;
                case 8:
                    //关闭
                    setSleepTime(-1);
                    break;
            }
        }
    };

    /**
     * 展示定时弹窗
     */
    private void showSleepDialog() {
        // Built once, anchored to the timer row and reused; the item texts are read from resources
        // only on first creation.
        if (mSleepMenuPopupView == null) {
            ArrayList<MenuData> list = new ArrayList<>();
            // The timed_for_minutes resource is a format string that takes the minute count, here
            // 10.
            list.add(new MenuData(1, String.format(mContext.getResources().getString(R.string.timed_for_minutes), 10), 0));
            list.add(new MenuData(2, String.format(mContext.getResources().getString(R.string.timed_for_minutes), 20), 0));
            list.add(new MenuData(3, String.format(mContext.getResources().getString(R.string.timed_for_minutes), 30), 0));
            list.add(new MenuData(4, String.format(mContext.getResources().getString(R.string.timed_for_minutes), 45), 0));
            list.add(new MenuData(5, String.format(mContext.getResources().getString(R.string.timed_for_minutes), 60), 0));
            list.add(new MenuData(6, String.format(mContext.getResources().getString(R.string.timed_for_minutes), 90), 0));
            // Items 7 and 8 are fixed labels; their positions must stay 7 and 8 for the callback
            // to find them.
            list.add(new MenuData(7, mContext.getResources().getString(R.string.auto_timer_close), 0));
            list.add(new MenuData(8, mContext.getResources().getString(R.string.close_timer_close), 0));
            // 创建弹出式菜单对象
            mSleepMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext)
                    .atView(mViewTimerBtn)
                    .asCustom(new MenuPopupView(mContext, list, mSleepMenuCallback))
                    .show();
        } else {
            mSleepMenuPopupView.show();
        }

    }

    /**
     * 展示倍数弹窗
     */
    private void showSpeedDialog() {
        // The labels are plain strings while the callback maps positions to floats, so a changed
        // label needs the matching case changed too.
        if (mSpeedMenuPopupView == null) {
            ArrayList<MenuData> list = new ArrayList<>();
            // Position 1 is the slowest speed and 7 the fastest, with 4 as normal speed.
            list.add(new MenuData(1, "0.25", 0));
            list.add(new MenuData(2, "0.5", 0));
            list.add(new MenuData(3, "0.8", 0));
            list.add(new MenuData(4, "1.0", 0));
            list.add(new MenuData(5, "1.2", 0));
            list.add(new MenuData(6, "1.5", 0));
            list.add(new MenuData(7, "2.0", 0));
            // 创建弹出式菜单对象
            mSpeedMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext)
                    .atView(mViewFastBtn)
                    .asCustom(new MenuPopupView(mContext, list, mSpeedMenuCallback))
                    .show();
        } else {
            mSpeedMenuPopupView.show();
        }
    }

    /**
     * Stores the chosen speed, redraws the label from storage and then tells PlayerManger to apply
     * it.
     */
    private MenuPopupView.MenuCallback mSpeedMenuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData menuData) {
            // A null item is ignored before any write, so the stored speed stays the same.
            if (mSpeedMenuPopupView == null || menuData == null) {
                return;
            }
            mSpeedMenuPopupView.dismiss();

            // A position outside 1 to 7 falls through with this 1.0 default, so it resets the
            // speed to normal.
            float playSpeed = 1.0f;
            switch (menuData.getPosition()) {
                case 1:
                    playSpeed = 0.25f;
                    break;
                case 2:
                    playSpeed = 0.5f;
                    break;
                case 3:
                    playSpeed = 0.8f;
                    break;
                case 4:
                    playSpeed = 1.0f;
                    break;
                case 5:
                    playSpeed = 1.2f;
                    break;
                case 6:
                    playSpeed = 1.5f;
                    break;
                case 7:
                    playSpeed = 2.0f;
                    break;
            }

            // The value is written before setSpeedUI and setPlaySpeed run, so the label shows the
            // value that was stored.
            PrefsUtil.getInstance().putFloat("KEY_PLAYER_SPEED", playSpeed);
            //更新文案
            setSpeedUI();
            //设置倍数
            PlayerManger.getInstance().setPlaySpeed();
        }
    };

    /**
     * One listener handles every clickable view, and the view id picks the action.
     */
    private View.OnClickListener mOnClick = new OnDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Ids not listed here do nothing.
            switch (v.getId()) {
                case R.id.view_close_btn:
                    //关闭按钮
                    dismiss();
                    break;
                case R.id.iv_cover:
                    //点击封面
                    if (mViewCoverImage != null && mSongData != null) {
                        // Only a non-null, non-empty big cover URL opens the image dialog, and the
                        // small cover view is passed to it.
                        String bigCoverUrl = mSongData.getBigCoverUrl();
                        // An empty URL is treated the same as a missing one.
                        if (bigCoverUrl != null && !bigCoverUrl.equals("")) {
                            AppDialogUtil.showImageDialog(mContext, mViewCoverImage, bigCoverUrl);
                        }
                    }
                    break;
                case R.id.view_fast_btn:
                    //快进倍数
                    showSpeedDialog();
                    break;
                case R.id.view_timer_btn:
                    //睡眠时间
                    showSleepDialog();
                    break;
                case R.id.view_ring_btn:
                    //铃声设置
                    onRingClick();
                    break;
                case R.id.view_sound_btn:
                    //系统均衡
                    AppPermissionUtils.showAudioSettings(getActivity());
                    // Opens the system audio effects screen through the popup's activity and
                    // leaves the popup open.
                    break;
                case R.id.view_battery_btn:
                    //忽略电池优化
                    dismiss();
                    // The popup is closed first so it is not left over the settings screen the
                    // user is sent to.
                    AppPermissionUtils.goBatteryOptimizations(mContext);
                    break;
            }
        }
    };

    /**
     * Layout inflated by the popup library; onCreate looks up every view id in it.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_song_function_more_layout;
    }

    /**
     * Caps the sheet at 70% of screen height; on a 2000 px tall screen that is 1400 px, and the
     * int cast drops any fraction.
     */
    @Override
    protected int getMaxHeight() {
        //最大高度为屏幕高度的70%
        int i = (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
        // The result is an int pixel value.
        return i;
    }

    /**
     * Unregisters from the event bus to match the registration in onCreate, so no event reaches a
     * dismissed popup.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // This also runs when onCreate dismisses early because there was no song.
        EventBusUtil.EventBusUnRegister(this);
    }

    /**
     * Delivered on the main thread, so views can be updated directly in the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayControlEvent(PlayControlEvent event) {
        if (event == null) {
            return;
        }
        // Only song change, sleep timer update and background-play toggle are handled; other
        // action ids are ignored.
        switch (event.getActId()) {
            case PlayControlEvent.PLAYER_UPDATE_SONG:
                //切歌,重置歌曲信息
                mSongData = PlayerFunction.getInstance().mCurSongData;
                // If the player has no song now, the field becomes null but the old song info
                // stays on screen.
                if (mSongData == null) {
                    return;
                }
                updateSongData();
                break;
            case PlayControlEvent.PLAYER_UPDATE_SLEEP:
                //限时器刷新
                LogUtils.d("PLAYER_STATE: PLAYER_UPDATE_SLEEP");
                // Timer updates only redraw the label from PlayerManger; this popup does not count
                // down itself.
                setSleepUI();
                break;
            case PlayControlEvent.ACT_WINDOWS_PLAY_TOGGLE:
                //后台播放
                updateWindowsPlay();
                break;
        }
    }

    /**
     * 播放按钮回调事件
     */
    public interface OnSongDialogListener {
        /**
         * Callbacks to the host; this class calls OnOnlyAudio, OnBackgroundPlay and
         * OnDownloadClick, each only when the listener is not null.
         */
        void OnOnlyAudio(boolean isOnlyAudio);

        void OnDownloadClick();

        void OnBackgroundLyric(boolean isOpenWindowsLyric);

        void OnBackgroundPlay(boolean isBackgroundPlay);
    }
}

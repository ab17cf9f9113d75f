/*
 * Static entry points that build and show the app's popup dialogs. Most wrap a custom dialog view
 * in an XPopup builder, and a few go through the shared DialogConfirm instance. Several methods
 * check first and return early: playlist editing, playlist selection, the playing queue, the
 * update prompt and the rating prompt all stop when their data is missing or a time window has not
 * passed. The playlist flows chain callbacks: the input dialog returns a name, the playlist
 * handler reports a result asynchronously, and only a positive result leads to an update or a
 * playlist event. Rating prompt timing is kept in PrefsUtil under two keys that this class both
 * reads and writes.
 */
package com.lanlevan.himusic.view.ui.dialog;

import com.lanlevan.himusic.utils.AppPermissionUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.widget.ImageView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.data.SongPlayListEntity;
import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnConfirmCallback;
import com.lanlevan.himusic.interfaces.OnRewardedListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.DownloadUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.RatingUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;

public class AppDialogUtil {
    /**
     * Shows a draggable text input fixed to the plain text input type. Back press and outside taps
     * are disabled, so it closes only through its own buttons. maxLength caps the characters, and
     * a non-empty content value is pre-filled.
     */
    public static void showCenterInputDialog(Context context, int maxLength, final String title,
                                             final String hint, String content,
                                             CenterDialogInput.MessageEditCallback messageEditCallback){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new CenterDialogInput(context, maxLength, title,
                        hint, content, InputType.TYPE_CLASS_TEXT,
                        messageEditCallback))
                .show();
    }

    /**
     * Asks for a new playlist name of at most 20 characters and creates a playlist of playlistType
     * with it. The analytics event and the playlist event are sent only after the handler reports
     * success, so a failed creation triggers neither.
     */
    public static void createPlaylist(final Context context, final int playlistType){
        showCenterInputDialog(context, 20,
                context.getResources().getString(R.string.create_playlist),
                context.getResources().getString(R.string.input_playlist_name),
                "", new CenterDialogInput.MessageEditCallback() {
            // content arrives already trimmed and non-empty, because the input dialog rejects
            // blank text before calling back.
            @Override
            public void OnEditSuccess(final String content) {
                //创建歌单
                CacheManager.getInstance().getPlaylistHandler().
                        createPlayList(content, playlistType, true, new OnBooleanBackListener() {
                            @Override
                            public void OnBoolean(boolean result) {
                                // A false result sends nothing and shows no message here.
                                if (result) {
                                    AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_CREATE_PLAYLIST);
                                    //发送消息
                                    EventBusUtil.SendPlaylistEvent(3, "", playlistType, null,true);
                                }
                            }
                        });
            }

            @Override
            public void OnCancel() {

            }
        });
    }

    /**
     * Renames an existing playlist; a null playlist returns before any dialog appears. The current
     * name is pre-filled so the user edits it instead of retyping it.
     */
    public static void editPlaylist(final Context context, final SongPlayListData playListData){
        if(playListData == null){
            return;
        }
        showCenterInputDialog(context, 20,
                context.getResources().getString(R.string.playlist_edit),
                context.getResources().getString(R.string.input_playlist_name),
                playListData.getName(), new CenterDialogInput.MessageEditCallback() {
            @Override
            public void OnEditSuccess(final String content) {
                //判断歌单名是否已存在
                CacheManager.getInstance().getPlaylistHandler()
                        .isHasPlayList(content, playListData.getType(), new OnBooleanBackListener() {
                            @Override
                            public void OnBoolean(boolean result) {
                                // The duplicate check is limited to this playlist's type. When a
                                // playlist with the entered name is found, a toast is shown and
                                // both the object and the store stay unchanged.
                                if(result){
                                    ToastUtils.showMainToast(context.getResources().getString(R.string.has_playlist_name));
                                }else{
                                    // The name is set on the object before updatePlayList, so the
                                    // stored record and the event payload both carry it. For
                                    // example, renaming Road to Drive stores Drive and sends this
                                    // same object holding Drive.
                                    playListData.setName(content);
                                    CacheManager.getInstance().getPlaylistHandler().updatePlayList(playListData);

                                    EventBusUtil.SendPlaylistEvent(4,playListData.getPlaylistId(),playListData.getType(),playListData,true);
                                }
                            }
                        });
            }

            @Override
            public void OnCancel() {

            }
        });
    }

    /**
     * Shows the download options for one online item. Unlike the input dialogs, it can be
     * dismissed by back press or an outside tap.
     */
    public static void showYtDownloadDialog(Context context, YtOnlineMusic item){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogYtDownload(context, item))
                .show();
    }

    /**
     * 跳转到手机设置页面
     * @param context
     * @param requestCode
     */
    public static void showGuideOpenSettingDialog(final Context context, int requestCode){
        // Storage is the default label, so any request code other than the audio-recording one
        // names storage in the dialog title.
        String permissionName = context.getResources().getString(R.string.storage);
        if (requestCode == AppPermissionUtils.REQUEST_CODE_RECORD_AUDIO_PERMISSION) {
            permissionName = context.getResources().getString(R.string.microphone);
        } else if (requestCode == AppPermissionUtils.REQUEST_CODE_WRITE_READER_PERMISSION) {
            permissionName = context.getResources().getString(R.string.storage);
        }
        DialogConfirm.getInstance().show(context,
                permissionName,
                context.getResources().getString(R.string.msg_guide_open_setting),
                false,
                new DialogConfirm.ConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        // Opens this app's own details page in system settings, found through a
                        // package URI built from the context's package name.
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not
                        // an Activity.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
    }

    /**
     * 弹出评分弹窗
     * @param context
     */
    public static void showCenterRatingDialog(final Context context){
        // The rating prompt needs both permission checks to pass, and it is skipped on a user's
        // first entry, before any timing is read.
        if(DownloadPermissionUtils.hasBbPermission() == false
                || DownloadPermissionUtils.hasDownloadPermission() == false) return;
        //不是新用户
        if(AnalyticsUtils.getInstance().getIsFirstEnter() == true){
            return;
        }

        //获取上次点开评分的时间和上次弹窗的时间：1周以内点开过评分或30分钟内弹过窗则不重复弹窗
        long lastRatingTime = PrefsUtil.getInstance().getLong("key_last_rate_time", 0);

        long lastRatingShowTime = PrefsUtil.getInstance().getLong("key_last_rate_show_time", 0);

        // Both stored times default to 0 when never written, so a fresh install passes both time
        // checks below.
        long currentTime = System.currentTimeMillis();

        // 604800000 ms is 7 days. If the user last opened rating on day 0, a call on day 3 returns
        // here, and a call on day 8 passes.
        if(currentTime-lastRatingTime < 604800000L){
            return;
        }

        // 1800000 ms is 30 minutes between prompts. A prompt shown at minute 0 blocks another
        // until minute 30, whether or not it was answered.
        if(currentTime - lastRatingShowTime < 1800000L){
            return;
        }

        //保存弹窗时间
        PrefsUtil.getInstance().putLong("key_last_rate_show_time", currentTime);


        // The show time is saved before the dialog appears, so a prompt that is cancelled still
        // starts the 30-minute wait. Only confirming records the 7-day rating time.
        DialogConfirm.getInstance().show(context,
                context.getResources().getString(R.string.rating_dialog_title),
                context.getResources().getString(R.string.rating_dialog_msg),
                false,
                new DialogConfirm.ConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        //点开评分
                        PrefsUtil.getInstance().putLong("key_last_rate_time", System.currentTimeMillis());
                        // The rating time is written before the rating page is launched, so the
                        // 7-day window starts from the moment of confirmation.
                        RatingUtils.startRateNow(context);
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
    }

    /**
     * 播放队列
     * @param context
     */
    public static void showPlayingQueueDialog(Context context){
        // No current song or an empty queue shows a toast instead of opening an empty popup.
        if(PlayerFunction.getInstance().getCurSong() == null
                || PlayerFunction.getInstance().getSongQueue().size() == 0){
            ToastUtils.showToast(context.getResources().getString(R.string.playing_queue_empty));
            return;
        }

        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogPlayingQueue(context))
                .show();
    }

    /**
     * 计时器设置
     */
    public static void showCenterTimerDialog(Context context, DialogHmChooseWheelView.OnDialogHmChooseWheelBack onDialogHmChooseWheelBack){
        // This method only displays the wheel picker; the chosen time is returned through the
        // callback passed in.
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogHmChooseWheelView(context,onDialogHmChooseWheelBack))
                .show();

    }

    /**
     * 导入Youtube播放列表
     */
    public static void showYtImportDialog(Context context){
        // Back press and outside taps are disabled, so the import dialog closes only through its
        // own controls.
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new DialogImportYt(context))
                .show();
    }

    /**
     * 添加本地歌曲到歌单
     */
    public static void showAddPlaylist(Context context, int type, SongData songData){
        // type and songData are passed straight to the dialog.
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogBottomAddPlaylist(context, type, songData))
                .show();
    }

    /**
     * 谷歌登录弹窗
     */
    public static void showDialogLoginGoogle(Context context){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogLoginGoogle(context))
                .show();
    }

    /**
     * 显示更新弹窗  force:为true时即使强制更新也可取消
     */
    public static void showAppUpdateDialog(final Context context, boolean force){
        // Nothing is shown unless the config, its update config and that config's data are all
        // present.
        AppConfig appConfig = UserUtils.getInstance().getAppConfig();
        if(appConfig == null
                || appConfig.getUpdateConfig() == null
                || appConfig.getUpdateConfig().getData() == null){
            return;
        }
        // Cancelling is allowed when the config does not demand a forced update, or when force is
        // true. Example: forceUpdate true with force false gives isCanCancel false, so true is
        // passed as DialogConfirm's fourth argument. forceUpdate true with force true passes false
        // there.
        boolean isCanCancel = !appConfig.getUpdateConfig()
                .getData().isForceUpdate() || force;
        final String url = appConfig.getUpdateConfig()
                .getData().getUrl();
        DialogConfirm.getInstance().show(context,
                context.getResources().getString(R.string.new_version),
                context.getResources().getString(R.string.msg_new_version),
                !isCanCancel,
                new DialogConfirm.ConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        // The URL is read from the config when the dialog is shown and parsed only
                        // on confirm. ACTION_VIEW hands it to whichever app handles that URI.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
    }

    /**
     * 切换语言
     * @param activity
     */
    public static void showChangeLanguage(Activity activity){
        new XPopup.Builder(activity)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogChangeLanguage(activity))
                .show();
    }

    /**
     * 主题切换
     * @param activity
     */
    public static void showChangeTheme(Activity activity){
        new XPopup.Builder(activity)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogChangeTheme(activity))
                .show();
    }

    /**
     * 选择歌单
     * @param activity
     */
    public static void showSelectPlaylist(Activity activity,
                                          ArrayList<SongPlayListData> playListData,
                                          DialogSelectPlaylist.OnSelectListener onSelectListener){
        // A null or empty list returns silently, so the caller gets no dialog and no callback.
        if(playListData == null || playListData.size() == 0){
            return;
        }
        new XPopup.Builder(activity)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogSelectPlaylist(activity, playListData, onSelectListener))
                .show();
    }

    /**
     * 展示下载次数不足
     * @param context
     */
    public static void showAddDownloadNumDialog(String fromType, Context context){
        // The reward amount is read once from the ad config, so the number in the text is the same
        // number added on reward. fromType must be non-null because equals is called on it.
        int add_download_num = UserUtils.getInstance().getAdConfig().getAdd_download_num();
        String title = context.getString(R.string.download_num_zero_tips_title);
        String desc = String.format(context.getString(R.string.download_num_zero_tips_desc), add_download_num);
        // From the downloads-screen source, the dialog offers more downloads instead of the
        // zero-count tip, and a success toast follows the reward.
        boolean isMine = fromType.equals(IsAdUtils.FROM_MINE_DOWNLOAD);
        if (isMine) {
            title = context.getString(R.string.get_more_download_num);
            desc = String.format(context.getString(R.string.get_more_download_num_desc),
                    add_download_num);
        }
        DialogConfirm.getInstance().show(
                context,
                title,
                desc,
                false,
                new DialogConfirm.ConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        // A loading indicator covers the wait for the rewarded ad. It is dismissed
                        // when the ad opens or fails, and onClose leaves it alone.
                        DialogLoading.getInstance().showLoading(context, true);
                        IsAdUtils.getInstance().showRewardAd(fromType, context, new OnRewardedListener() {
                            @Override
                            public void onOpen() {
                                DialogLoading.getInstance().dismissLoading();
                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFail() {
                                DialogLoading.getInstance().dismissLoading();
                            }

                            @Override
                            public void onRewarded() {
                                // Downloads are added only in onRewarded; onOpen, onClose and
                                // onFail add nothing.
                                DownloadUtils.addCanDownloadNum(add_download_num);
                                if (isMine) {
                                    ToastUtils.showLongToast(context.getResources().getString(R.string.add_success));
                                }
                            }
                        });
                    }

                    @Override
                    public void OnCancel() {
                    }
                }
        );
    }

    /**
     * 显示歌词弹窗
     * @param context
     * @param songData
     */
    public static void showLyricDialog(Context context, SongData songData){
        // The analytics event is sent before the popup is built, so every call records it.
        AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_PLAYER_LYRIC);

        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogSongLyric(context, songData))
                .show();
    }

    /**
     * 显示歌词编辑弹窗
     * @param context
     */
    public static void showLyricEditDialog(Context context, String name, String artist){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogSongLyricEdit(context, name, artist))
                .show();

    }

    /**
     * 显示歌单编辑弹窗
     * @param context
     */
    public static void showPlaylistEditDialog(Context context, SongPlayListEntity songPlayListEntity){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogPlaylistEdit(context, songPlayListEntity))
                .show();
    }

    /**
     * 显示本地歌曲更多弹窗
     * @param context
     */
    public static void showSongFunctionMoreDialog(Context context, DialogSongFunctionMore.OnSongDialogListener onSongDialogListener){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogSongFunctionMore(context, onSongDialogListener))
                .show();
    }

    /**
     * 显示全屏图片
     * @param context
     * @param imageView
     * @param url
     */
    public static void showImageDialog(Context context, ImageView imageView, String url){
        // Opens a full-screen viewer that animates from imageView and loads url through Glide with
        // a placeholder drawable. isDestroyOnDismiss(true) tears the viewer down on close.
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .asImageViewer(imageView, url, new SmartGlideImageLoader(R.drawable.holder_img))
                .show();
    }

    /**
     * 星级评分
     */
    public static void showStarRatingDialog(Context context){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogStarRatingLayout(context))
                .show();
    }

    /**
     * 权限申请解释
     */
    public static void showPermissionApplyDialog(Context context, int fromType, OnConfirmCallback onConfirmCallback){
        // Back and outside dismissal are off, so the explanation closes only through the dialog's
        // own controls.
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new DialogPermissionApply(context, fromType, onConfirmCallback))
                .show();
    }

    /**
     * 分享歌词展示
     * @param context
     * @param songData
     * @param lyrics
     */
    public static void showLyricShareDialog(Context context, SongData songData, ArrayList<Lyric> lyrics){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogLyricShare(context, songData, lyrics))
                .show();
    }

    /**
     * 分享歌词为图片
     * @param context
     * @param songData
     * @param lyrics
     */
    public static void showLyricImageShareDialog(Context context, SongData songData, ArrayList<Lyric> lyrics){
        new XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new DialogLyricImageShare(context, songData, lyrics))
                .show();
    }

}

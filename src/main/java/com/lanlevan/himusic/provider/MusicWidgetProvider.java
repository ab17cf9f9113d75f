/*
 * Home-screen music widget that shows the current song's title, artist, cover and play/pause
 * state, with prev, next and play/pause buttons. All rendering goes through one static
 * RemoteViews. Full updates (onUpdate, updateSongWidgetUI) discard it, rebuild it from the
 * player's current song or a placeholder, attach the click intents and push it to the host; for a
 * song, the push waits for the cover callback. updatePlayStatusWidgetUI changes only the play
 * icon, and onDestroy shows the empty-queue state. Button taps come back as broadcasts to
 * onReceive, which forwards them to PlayerFunction.
 */
package com.lanlevan.himusic.provider;

import com.lanlevan.himusic.service.PlayerReceiver;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.view.activity.SplashActivity;

import java.io.ByteArrayOutputStream;

public class MusicWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "MusicWidgetProvider";
    /**
     * Shared by the widget callbacks and the static update entry points; null means no views are
     * built. Because RemoteViews records each change, replacing this object starts from a fresh
     * set of changes.
     */
    private static RemoteViews remoteViews = null;

    @Override
    public void onEnabled(Context context) {
        LogUtils.d(TAG, "onEnabled");
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        LogUtils.d(TAG, "onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        LogUtils.d(TAG, "onAppWidgetOptionsChanged");
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        LogUtils.d(TAG, "onRestored");
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        LogUtils.d(TAG, "onUpdate");
        // Nothing can be drawn without a manager and at least one widget id.
        if (appWidgetManager == null || appWidgetIds == null || appWidgetIds.length == 0) {
            LogUtils.d(TAG, "onUpdate error, appWidgetManager=" + appWidgetManager + " appWidgetIds=" + appWidgetIds);
            return;
        }
        // Reset before create, so this update builds new views instead of adding to old ones.
        resetRemoteView();
        createRemoteViews(context);
        // Passes explicit ids and a null provider, so submitRender updates each given id.
        updateDefaultWidget(context, appWidgetManager, appWidgetIds, null);
    }

    public static void updateSongWidgetUI(Context context) {
        LogUtils.d(TAG, "updateUI");
        if (context == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            LogUtils.d(TAG, "updateUI: appWidgetManager is empty");
            return;
        }
        // Called from app code without widget ids, so updates target every instance of this
        // provider through its ComponentName.
        ComponentName provider = new ComponentName(context, MusicWidgetProvider.class);
        resetRemoteView();
        createRemoteViews(context);
        // A null id array makes submitRender fall back to the provider.
        updateDefaultWidget(context, appWidgetManager, null, provider);
    }

    public static void updatePlayStatusWidgetUI(Context context, boolean playStatus) {
        LogUtils.d(TAG, "updatePlayStatusWidgetUI");
        if (context == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            LogUtils.d(TAG, "updatePlayStatusWidgetUI: appWidgetManager is empty");
            return;
        }
        ComponentName provider = new ComponentName(context, MusicWidgetProvider.class);
        // Reuses the shared views when they exist. Title and cover set earlier are pushed again
        // together with the new icon. Freshly created views change only the icon on the host.
        boolean fresh = remoteViews == null;
        createRemoteViews(context);
        remoteViews.setImageViewResource(R.id.view_play_pause_ic, playStatus ? R.drawable.ic_notify_pause : R.drawable.ic_notify_play);
        // Failures from the widget host are logged and swallowed.
        try {
            if (fresh) {
                // Merges only the icon change into what each widget already shows, leaving title
                // and cover in place; applies to all ids of this provider.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(provider), remoteViews);
            } else {
                // Full update: the shared views already hold title, cover and click intents from
                // an earlier full update.
                appWidgetManager.updateAppWidget(provider, remoteViews);
            }
        }catch (Exception e){
            LogUtils.e(TAG, "error:" + e.getMessage());
            e.printStackTrace();
        }
        if (fresh) {
            // Drops the icon-only views, so a later status change does not treat them as complete
            // and push them as a full update.
            resetRemoteView();
        }
    }

    private static void updateDefaultWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, ComponentName provider) {
        // Callers create the views first, so an empty views object means there is nothing to
        // render.
        if (remoteViews == null) return;
        // The song is read from the player singleton at call time; null means nothing is loaded.
        SongData songData = PlayerFunction.getInstance().mCurSongData;
        if (songData == null) {
            updateDefaultSong(context, appWidgetManager, appWidgetIds, provider);
        }else {
            remoteViews.setTextViewText(R.id.view_title, songData.getName());
            remoteViews.setTextViewText(R.id.view_desc, songData.getArtist());
            // Icon follows the player's current playing flag: pause icon while playing, play icon
            // otherwise.
            remoteViews.setImageViewResource(R.id.view_play_pause_ic, PlayerManger.getInstance().sIsPlaying ? R.drawable.ic_notify_pause : R.drawable.ic_notify_play);

            final RemoteViews views = remoteViews;
            // The host is updated only inside this callback, so the title and text set above reach
            // the widget once the cover result arrives, even if it is null.
            ImageLoaderUtils.GetBitmap(AppUtils.getAppContext(), songData.getCover(), new OnResultBackListener<Bitmap>() {
                @Override
                public void OnResult(Bitmap bitmap) {
                    // A later full update has replaced the shared views; this result is outdated.
                    if (views != MusicWidgetProvider.remoteViews) {
                        return;
                    }
                    // A missing bitmap falls back to the placeholder cover and the views are still
                    // pushed.
                    if (bitmap == null){
                        MusicWidgetProvider.remoteViews.setImageViewResource(R.id.view_cover, R.drawable.holder_img);
                        updateWidgetClickEvent(context, appWidgetManager, appWidgetIds, provider);
                        return;
                    }
                    // Oversized bitmaps are re-encoded before being placed in the views; see
                    // compressBitmap.
                    Bitmap temp = compressBitmap(bitmap, 0);
                    MusicWidgetProvider.remoteViews.setImageViewBitmap(R.id.view_cover, temp);
                    updateWidgetClickEvent(context, appWidgetManager, appWidgetIds, provider);
                }
            });
        }
    }

    /**
     * Creates the views only if missing, then shows the empty-queue state on every instance of
     * this provider.
     */
    public static void onDestroy(Context context) {
        LogUtils.d(TAG, "onDestroy");
        if (context == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager == null) {
            LogUtils.d(TAG, "updateUI: appWidgetManager is empty");
            return;
        }
        ComponentName provider = new ComponentName(context, MusicWidgetProvider.class);
        createRemoteViews(context);
        updateDefaultSong(context, appWidgetManager, null, provider);
    }


    /**
     * Placeholder state: app name, empty-queue text, placeholder cover and play icon, followed by
     * click intents and a push.
     */
    private static void updateDefaultSong(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, ComponentName provider) {
        if (MusicWidgetProvider.remoteViews == null) return;

        remoteViews.setTextViewText(R.id.view_title, AppUtils.getAppName(context));
        remoteViews.setTextViewText(R.id.view_desc, context.getString(R.string.playing_queue_empty));

        remoteViews.setImageViewResource(R.id.view_cover, R.drawable.holder_img);
        remoteViews.setImageViewResource(R.id.view_play_pause_ic, R.drawable.ic_notify_play);
        updateWidgetClickEvent(context, appWidgetManager, appWidgetIds, provider);
    }


    private static void updateWidgetClickEvent(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds, ComponentName provider) {
        LogUtils.d(TAG, "updateWidgetClickEvent");
        // These actions are matched in onReceive, and setIntentConfig limits delivery to this
        // package.
        Intent prevIntent = new Intent(PlayerReceiver.Message_Prev);
        Intent nextIntent = new Intent(PlayerReceiver.Message_Next);
        Intent playPauseIntent = new Intent(PlayerReceiver.Message_Play_Pause);
        Intent rootIntent = new Intent(Intent.ACTION_MAIN);
        rootIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the widget body opens SplashActivity as a launcher entry in a new task.
        rootIntent.setComponent(new ComponentName(context, SplashActivity.class));
        rootIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent prevPendingIntent;
        PendingIntent nextPendingIntent;
        PendingIntent playPausePendingIntent;
        PendingIntent rootPendingIntent = PendingIntent.getActivity(context, 0, rootIntent, PendingIntent.FLAG_IMMUTABLE);
        setIntentConfig(context, prevIntent);
        setIntentConfig(context, nextIntent);
        setIntentConfig(context, playPauseIntent);
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there. Each button uses its view id as the request code, which keeps the three
        // PendingIntents distinct, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            prevPendingIntent = PendingIntent.getBroadcast(context, R.id.view_prev_btn, prevIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            nextPendingIntent = PendingIntent.getBroadcast(context, R.id.view_next_btn, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            playPausePendingIntent = PendingIntent.getBroadcast(context, R.id.view_play_pause_btn, playPauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            prevPendingIntent = PendingIntent.getBroadcast(context, R.id.view_prev_btn, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            nextPendingIntent = PendingIntent.getBroadcast(context, R.id.view_next_btn, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            playPausePendingIntent = PendingIntent.getBroadcast(context, R.id.view_play_pause_btn, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        remoteViews.setOnClickPendingIntent(R.id.view_prev_btn, prevPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.view_next_btn, nextPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.view_play_pause_btn, playPausePendingIntent);

        remoteViews.setOnClickPendingIntent(R.id.view_root, rootPendingIntent);
        // Pushes whatever state the shared views hold at this point.
        submitRender(appWidgetManager, appWidgetIds, MusicWidgetProvider.remoteViews, provider);
    }

    /**
     * Setting the package keeps the broadcast inside this app; the WIDGET_NAME extra carries this
     * class's TAG.
     */
    private static void setIntentConfig(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("WIDGET_NAME", TAG);
    }

    /**
     * Explicit ids take priority, each updated in its own try so one failure does not stop the
     * rest. With no ids it falls back to the provider, and if both are absent nothing is pushed.
     */
    private static void submitRender(AppWidgetManager appWidgetManager, int[] appWidgetIds, RemoteViews remoteViews, ComponentName provider) {
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            for (int appWidgetId : appWidgetIds) {
                LogUtils.d(TAG, "submitRender,widgetId:" + appWidgetId);
                try {
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                } catch (Exception e) {
                    LogUtils.e(TAG, "error:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            if (provider != null) {
                try {
                    appWidgetManager.updateAppWidget(provider, remoteViews);
                } catch (Exception e) {
                    LogUtils.e(TAG, "error:" + e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Creates views only when none exist, using the 2x2 widget layout, so repeated calls reuse the
     * same object until resetRemoteView.
     */
    private static void createRemoteViews(Context context) {
        if (remoteViews == null) {
            LogUtils.d(TAG, "createRemoteViews");
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_preview_layout_2_2);
        }
    }

    private static void resetRemoteView() {
        MusicWidgetProvider.remoteViews = null;
    }

    /**
     * 对图片进行质量压缩
     *
     * @param bmp 压缩的图
     * @return 压缩的图
     */
    private static Bitmap compressBitmap(Bitmap bmp, int num) {
        // Limits recursion to two re-encodes: num 0 leads to 1, 1 leads to 2, and at 2 the bitmap
        // is returned.
        if (num >= 2) {
            // 压缩两次
            return bmp;
        }
        // Bitmaps whose pixel memory is below this byte count are returned unchanged.
        if (bmp.getByteCount() < 14515200) {
            return bmp;
        }
        LogUtils.d(TAG, "compressBitmap");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 50 and decodes the bytes back; the result is checked again
        // on the next recursion.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] byteArray = baos.toByteArray();
        Bitmap temp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return compressBitmap(temp, num + 1);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        LogUtils.d(TAG, "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "onReceive");
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Enable and disable actions are routed to this class's own handlers and only log.
        if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
            onEnabled(context);
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
            onDisabled(context);
        } else if (PlayerReceiver.Message_Prev.equals(action)) {
            // Player control actions are ignored when isCanBbController returns false.
            if (!PlayerFunction.getInstance().isCanBbController()) return;
            PlayerFunction.getInstance().playPrev(true);
        } else if (PlayerReceiver.Message_Next.equals(action)) {
            if (!PlayerFunction.getInstance().isCanBbController()) return;
            PlayerFunction.getInstance().playNext(true);
        } else if (PlayerReceiver.Message_Play_Pause.equals(action)) {
            if (!PlayerFunction.getInstance().isCanBbController()) return;
            PlayerFunction.getInstance().togglePlayPause();
        }
        // The base class still runs for every action, including the standard widget update and
        // delete broadcasts.
        super.onReceive(context, intent);
    }
}

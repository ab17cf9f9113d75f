/*
 * Builds explicit intents that all open CommonActivity, telling it what to show through the int
 * extra key_activity_type plus a payload under keys that differ per helper: key_data, playlistId,
 * title and data, key_edit_playlist_type, or type. Each helper starts the activity at once with
 * the context it is given, so the receiving screen must read the same key names used here.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinodor.lanlevan.mp3downloader.activities.CommonActivity;
import com.prinodor.lanlevan.mp3downloader.models.AlbumSummary;

public class NavigationHelper {

    public static void openCommonActivity(Context context, int activityType) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("key_activity_type", activityType);
        // 类型10在新任务中启动
        if (activityType == 10) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, or the platform rejects the call.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 跳转到专辑(U)页面
    public static void openAlbum(Context context, int activityType, AlbumSummary albumSummary) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("key_activity_type", activityType);
        // AlbumSummary has to be Serializable or Parcelable for this putExtra overload to compile.
        intent.putExtra("key_data", albumSummary);
        context.startActivity(intent);
    }

    // 跳转到专辑(U)页面不要喜欢按钮
    public static void openAlbum_noFavorite(Context context, int activityType, AlbumSummary albumSummary) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("key_activity_type", activityType);
        intent.putExtra("key_data", albumSummary);
        // openAlbum leaves this extra out, so only this helper passes false.
        intent.putExtra("key_favorite_button", false);
        context.startActivity(intent);
    }

    public static void openPlaylist(Context context, int activityType, String playlistId) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("key_activity_type", activityType);
        intent.putExtra("playlistId", playlistId);
        context.startActivity(intent);
    }

    public static void openLocalMusicGroupDetail(Context context, int activityType, LocalMediaUtils.IGroupMusic item) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("key_activity_type", activityType);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("data", item.getLocalMusics());
        context.startActivity(intent);
    }

    public static void openEditPlaylist(Context context, int type) {
        Intent intent = new Intent(context, CommonActivity.class);
        // The activity type is fixed at 15 here; the caller's argument goes under
        // key_edit_playlist_type instead.
        intent.putExtra("key_activity_type", 15);
        intent.putExtra("key_edit_playlist_type", type);
        context.startActivity(intent);
    }

    public static void openEditMusic(Context context, int type, String playlistId) {
        Intent intent = new Intent(context, CommonActivity.class);
        // Extras go through a Bundle here, which gives the same key and value pairs as direct
        // putExtra calls; the activity type is fixed at 19.
        Bundle bundle = new Bundle();
        bundle.putInt("key_activity_type", 19);
        bundle.putInt("type", type);
        bundle.putString("playlistId", playlistId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}

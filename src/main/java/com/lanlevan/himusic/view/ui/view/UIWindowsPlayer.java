/*
 * Inflates the floating player window's view and hands its video container and outer layout to the
 * PlayerModelManger singleton. Tapping the outer layout brings the app's MainActivity back to the
 * front. The launch goes through a PendingIntent built on the notification service that
 * PlayerManger holds.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.activity.MainActivity;

/**
 * Description：PlayerModelManger 悬浮窗中 播放界面
 */
public class UIWindowsPlayer extends RelativeLayout {

    private Activity mActivity;
    private View mView;

    public UIWindowsPlayer(Activity context) {
        super(context);
        mActivity = context;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.view_windows_player_layout, null);

        findView();
        init();
    }

    private void findView() {
        // These singleton fields are rewritten on each construction; init reads mViewWindowsLayout
        // back, so findView must run first.
        PlayerModelManger.getInstance().mViewWindowsVideoLayout =
                (RelativeLayout) mView.findViewById(R.id.view_video_layout);
        PlayerModelManger.getInstance().mViewWindowsLayout =
                (LinearLayout) mView.findViewById(R.id.view_layout);
    }

    private void init() {
        PlayerModelManger.getInstance().mViewWindowsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                returnApplication();
            }
        });
    }

    /**
     * 返回APP界面
     * */
    private void returnApplication() {
        // Without the notification service there is no context to build the intent from, so the
        // tap does nothing.
        if (PlayerManger.getInstance().mNotificationService == null) {
            return;
        }

        // MAIN with LAUNCHER mirrors a start from the launcher, so an existing task of the app is
        // brought forward.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        ComponentName cn = new ComponentName(PlayerManger.getInstance().mNotificationService,
                MainActivity.class);

        intent.setComponent(cn);
        // NEW_TASK is needed because the start comes from a service context, which has no task of
        // its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent actionPendingIntent = PendingIntent
                .getActivity(PlayerManger.getInstance().mNotificationService,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE);
        // send throws CanceledException if the PendingIntent was cancelled; the error is only
        // printed and the tap has no effect.
        try {
            actionPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Wraps an already inflated mini player view and binds its title, artist, play/pause, next,
 * buffering spinner and circular progress views. Taps are forwarded to the PlayerFunction
 * singleton. Callers push player state in through the update methods, and the class keeps no
 * playback state of its own. The constructor runs findView before init because init attaches
 * listeners to the views found there. The video container is handed to the shared
 * PlayerModelManger instance, so that reference lives outside this object.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RoundProgressView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class UIBottomPlayerPage extends RelativeLayout {

    private Activity mActivity;
    private View mView;

    private TextView mViewTitleTv;
    private TextView mViewDescTv;

    private ShapeableImageView mViewPlayPauseBtn;
    private ImageView mViewNextBtn;

    private CircularProgressIndicator mViewProgressIndicator;

    private RoundProgressView mViewRoundProgressView;

    /**
     * The Activity only serves as the RelativeLayout context. Everything is drawn into mView,
     * which must contain every id looked up in findView, or init will hit a null view.
     */
    public UIBottomPlayerPage(Activity mActivity, View mView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mView = mView;

        findView();

        init();
    }

    private void findView() {
        // Stores the video container in the shared manager so code outside this class can reach
        // it. A page built later overwrites the reference.
        PlayerModelManger.getInstance().mViewBottomVideoLayout = mView.findViewById(R.id.view_video_layout);
        mViewTitleTv = (TextView) mView.findViewById(R.id.title);
        mViewDescTv = (TextView) mView.findViewById(R.id.subtitle);
        mViewPlayPauseBtn = (ShapeableImageView) mView.findViewById(R.id.play_pause);
        mViewNextBtn = (ImageView) mView.findViewById(R.id.next);

        mViewProgressIndicator = (CircularProgressIndicator) mView.findViewById(R.id.iv_buffering);

        mViewRoundProgressView = (RoundProgressView) mView.findViewById(R.id.view_progress);
    }

    private void init() {
        mViewRoundProgressView.setProgress(0);

        // A tap anywhere on the bar opens the full playing page through onNoDoubleClick.
        mView.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PlayerFunction.getInstance().showPlayingPage();
            }
        });

        mViewNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerFunction.getInstance().playNext(true);
            }
        });

        mViewPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerFunction.getInstance().togglePlayPause();
            }
        });
    }

    public void updateSong() {
        SongData songData = PlayerFunction.getInstance().getCurSong();
        // With no current song the method returns early, so the previous title and artist stay on
        // screen.
        if (songData == null || mActivity == null) {
            return;
        }

        // An analytics play event is sent on every successful call, keyed by the current media id,
        // so repeated calls for the same song each send one.
        AnalyticsUtils.getInstance().sendAnalyticsExtEvent(AnalyticsUtils.ACT_PLAY_SONG, songData.getMediaId());

        mViewTitleTv.setText(songData.getName());
        mViewDescTv.setText(songData.getArtist());
    }

    public void updatePlayStatus(boolean isPlaying) {
        LogUtils.d("PLAYER_STATE", "updatePlayStatus:" + isPlaying);
        // Shows the pause icon while playing and the play icon otherwise. Any status change also
        // hides the buffering spinner.
        mViewPlayPauseBtn.setImageDrawable(isPlaying ? mActivity.getResources().getDrawable(R.drawable.ic_notify_pause) : mActivity.getResources().getDrawable(R.drawable.ic_notify_play));
        updateBuffering(false);
    }

    public void updateBuffering(boolean isBuffering) {
        if (isBuffering) {
            mViewProgressIndicator.show();
        } else {
            mViewProgressIndicator.hide();
        }
    }

    /**
     * updateCountTime sets the maximum and updateCurTime the position, so both must use the same
     * unit. Each long is narrowed to int, so values above Integer.MAX_VALUE wrap when cast.
     */
    public void updateCountTime(long time) {
        mViewRoundProgressView.setMaxProgress((int) time);
    }

    public void updateCurTime(long time) {
        mViewRoundProgressView.setProgress((int) time);
    }
}

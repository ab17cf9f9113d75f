/*
 * Fills the floating lyric window's view. It inflates the layout, publishes the outer layout on
 * the PlayerModelManger singleton and wires the close button to stopWindowsLyric. updateSongData
 * pulls the current song from PlayerFunction for the title and cover, and setLyric shows one line
 * of lyric text. Both do nothing while the manager reports the window as hidden.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;

/**
 * Description：PlayerModelManger 悬浮窗中 歌词界面 包含 关闭按钮 歌名 专辑图 歌词
 */
public class UIWindowsLyric extends RelativeLayout {

    private Activity mActivity;
    private View mView;

    private SongData mSongData;

    private ImageView mViewCloseBtn;
    private TextView mViewLyricTv;
    private TextView mViewTitleTv;
    private ImageView mViewCover;

    public UIWindowsLyric(Activity context) {
        super(context);
        mActivity = context;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.view_windows_lyric_layout, null);

        findView();
        init();
    }

    private void findView() {
        // The outer layout is handed to the shared manager rather than kept here, so the manager
        // can reach it; each construction overwrites whatever layout an earlier instance stored
        // there.
        PlayerModelManger.getInstance().mViewWindowsLyricLayout = (LinearLayout) mView.findViewById(R.id.view_layout);
        mViewCloseBtn = (ImageView) mView.findViewById(R.id.view_close_btn);
        mViewLyricTv = (TextView) mView.findViewById(R.id.view_lyric_tv);
        mViewTitleTv = (TextView) mView.findViewById(R.id.view_title_tv);
        mViewCover = (ImageView) mView.findViewById(R.id.view_cover);
    }

    private void init() {
        mViewCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerModelManger.getInstance().stopWindowsLyric();
            }
        });
    }

    /**
     * 切换歌曲的时候用 更换专辑图和歌名
     */
    public void updateSongData() {
        // The song is stored before the visibility check, so mSongData holds the current song even
        // when the window is hidden and nothing is drawn.
        mSongData = PlayerFunction.getInstance().getCurSong();
        if (mSongData == null) {
            return;
        }

        if (!PlayerModelManger.getInstance().isShowWindowsLyric()) {
            return;
        }

        mViewTitleTv.setText(mSongData.getName());

        ImageLoaderUtils.loadImg(mSongData.getCover(), mViewCover);
    }

    /**
     * 设置显示的歌词
     *
     * @param content
     */
    public void setLyric(String content) {
        if (!PlayerModelManger.getInstance().isShowWindowsLyric()) {
            return;
        }

        // Null or empty content, as judged by the app's TextUtils, shows the no_lyric string
        // instead of a blank line.
        if (TextUtils.isEmpty(content)) {
            mViewLyricTv.setText(mActivity.getResources().getText(R.string.no_lyric));
        } else {
            mViewLyricTv.setText(content);
        }

    }

}

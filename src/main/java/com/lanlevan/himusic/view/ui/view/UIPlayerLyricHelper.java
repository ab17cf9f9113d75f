/*
 * Shows a song's lyrics in a scrolling list, keeps the current line highlighted and centred as
 * playback time advances, and lets the user drag to a line and seek there. setSongData starts a
 * load through getLyric, which shows a spinner, and setLyric parses the text into timed lines,
 * fills the adapter and picks timed or untimed mode. updateLyricTime works out the playing line on
 * a worker thread, then rebuilds the list and scrolls on the UI thread. A user drag pauses that
 * auto-follow and shows a time line and play-here button, which a 3 second timer hides again. A
 * popup menu offers feedback, editing, reloading and sharing.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.base.BaseConstraintLayout;
import com.lanlevan.himusic.bean.data.Lyric;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.FormatUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.LyricsUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.TimeUtilsKt;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.lyric.LyricResult;
import com.lanlevan.himusic.utils.lyric.LyricUtilsKt;
import com.lanlevan.himusic.utils.lyric.LyricsProvider;
import com.lanlevan.himusic.utils.lyric.OnLyricsResultListener;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.adapter.LyricAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.MenuPopupView;
import com.lxj.xpopup.XPopup;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UIPlayerLyricHelper extends BaseConstraintLayout {

    /**
     * The adapter's data list; each entry wraps one line of mLyricList with item type 106, so both
     * lists are kept the same length and order.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private ArrayList<Lyric> mLyricList = new ArrayList<>();

    private RecyclerView mViewLyricRecycler;
    private ARCLoadingView mViewLoading;
    private TextView mViewNoLyricTv;
    private View mViewTimeLine;
    private ImageView mViewPlayHereBtn;
    private TextView mViewPlayHereTv;
    private ImageView mViewMenuBtn;


    private LyricAdapter mLyricAdapter;
    private Activity mActivity;
    private LinearLayoutManager lm;

    /**
     * Row index under the vertical centre of the list during the last user drag.
     */
    private int mPlayHerePosition = 0;
    /**
     * Must be set through setRvLyricHeight before dragging, since onScrolled finds the centre line
     * as half of it.
     */
    private int mRvLyricHeight;
    /**
     * True while the list settles after a fling or programmatic scroll; updateLyricTime does
     * nothing until it is back to false.
     */
    private boolean mIsScrolling = false;
    /**
     * Set when the user starts dragging and cleared when the play-here overlay hides; while set,
     * playback updates do not move the list.
     */
    private boolean mScrollByUser = false;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private LinearSmoothScroller mSmoothScroller;
    private LinearSmoothScroller mFastScroller;
    /**
     * Index of the highlighted line, or -1 before any line has been picked; used so the same line
     * is not redrawn on every time update.
     */
    private int mCurrentIndex = -1;

    /**
     * True when most lines carry no start time; the list then stops following playback and never
     * shows the play-here overlay.
     */
    private boolean mIsNotTimeModel = false;
    private boolean mHasDownloadPermission = false;
    private SongData mSongData;
    /**
     * Raw lyric text as last loaded, passed to the edit dialog.
     */
    private String mLyric = "";
    private MenuPopupView mMenuPopupView;

    public UIPlayerLyricHelper(Activity context, View view) {
        super(context);
        mContext = context;
        mActivity = context;
        mView = view;

        // Views are looked up first because init attaches listeners to them.
        findView();
        init();
    }

    private void findView() {
        mViewMenuBtn = mView.findViewById(R.id.iv_menu);
        mViewLyricRecycler = mView.findViewById(R.id.rv_lyric);
        mViewLoading = mView.findViewById(R.id.loading);
        mViewNoLyricTv = mView.findViewById(R.id.no_lyric);
        mViewTimeLine = mView.findViewById(R.id.time_line);
        mViewPlayHereBtn = mView.findViewById(R.id.play_here_btn);
        mViewPlayHereTv = mView.findViewById(R.id.play_here_tv);
    }

    private void init() {
        mHasDownloadPermission = DownloadPermissionUtils.hasDownloadPermission();
        // Fast scroller for jumps of more than two rows: 50 / densityDpi ms per pixel, about 0.10
        // ms at 480 dpi.
        mFastScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回滑动一个pix需要多少毫秒
                return 50F / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the offset that puts the row's centre on the list's centre; for a box of
                // 0 to 1000 and a row of 100 to 200 it is 500 - 150 = 350.
                return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
            }
        };

        // Slow scroller for small moves near the centre: 1500 / densityDpi ms per pixel, about 3.1
        // ms at 480 dpi, thirty times slower than mFastScroller.
        mSmoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回滑动一个pix需要多少毫秒
                return 1500F / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
            }
        };

        mViewPlayHereBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mSongData == null) return;
                // Reads the time shown by onScrolled and expects two-digit minutes, one separator
                // and two-digit seconds; "01:25" gives 60 + 25 = 85 seconds.
                String disString = mViewPlayHereTv.getText().toString().trim();
                int pos = 0;
                try {
                    pos = Integer.valueOf(disString.substring(0, 2)) * 60 +
                            Integer.valueOf(disString.substring(3, 5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Text that fails to parse, or a time of zero, leaves pos at 0 and no seek is
                // sent.
                if (pos == 0) return;
                // The overlay is hidden and auto-follow resumed before the seek, in milliseconds
                // (85 s becomes 85000), is posted.
                mScrollByUser = false;
                showPlayHere(false);
                int time = pos * 1000;
                EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR, time);
            }
        });

        mViewMenuBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mSongData == null) return;
                showMenuDialog();
            }
        });

        initRecycler();
    }

    private void initRecycler() {
        mViewLyricRecycler.setNestedScrollingEnabled(true);
        lm = new LinearLayoutManager(mContext);
        mViewLyricRecycler.setLayoutManager(lm);
        mLyricAdapter = new LyricAdapter(mContext, mList);
        mLyricAdapter.bindToRecyclerView(mViewLyricRecycler);

        mViewLyricRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging marks the scroll as user-driven and cancels any pending hide; settling
                // blocks playback updates; once idle after a drag, the 3 second hide timer starts
                // again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mScrollByUser = true;
                    cancelTimer();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mIsScrolling = false;
                    if (mScrollByUser) {
                        startTimer();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mIsScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only user drags move the play-here time; programmatic scrolls leave it as it is.
                if (!mScrollByUser) return;
                showPlayHere(true);
                int half = mRvLyricHeight / 2;
                // The search starts one row above the middle visible position, e.g. first 3 and
                // last 11 give 7, so rows 6 to 11 are checked.
                int findIndex =
                        (lm.findFirstVisibleItemPosition() + lm.findLastVisibleItemPosition()) / 2;
                for (int i = findIndex - 1; i < lm.findLastVisibleItemPosition() + 1; i++) {
                    View v = lm.findViewByPosition(i);
                    // A position with no laid-out view, such as -1 when the first row is visible,
                    // ends the search for this scroll event.
                    if (v == null) {
                        return;
                    }
                    // The row whose top is at or above the centre line and whose bottom is below
                    // it is the one under the time line.
                    if (v.getTop() <= half && v.getBottom() > half) {
                        try {
                            mViewPlayHereTv.setText(FormatUtils.formatTime(mLyricList.get(i).getTimeStart()));
                            mPlayHerePosition = i;
                            break;
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void showMenuDialog() {
        // The popup is built once and then reused, so its items stay as set by the permission read
        // in init.
        if (mMenuPopupView == null) {
            ArrayList<MenuData> list = new ArrayList<>();
            // Items 1 and 3 need download permission; 2 and 4 are always offered, and their ids
            // are what OnClickItem switches on.
            if (mHasDownloadPermission) {
                list.add(new MenuData(1,
                        mContext.getResources().getString(R.string.wrong_lyrics),
                        R.drawable.ic_assignment_late_black_24dp));

            }
            list.add(new MenuData(2,
                    mContext.getResources().getString(R.string.edit_lyrics),
                    R.drawable.ic_edit));
            if (mHasDownloadPermission) {
                list.add(new MenuData(3,
                        mContext.getResources().getString(R.string.load_match_lyrics),
                        R.drawable.ic_mine_download));
            }
            list.add(new MenuData(4,
                    mContext.getResources().getString(R.string.share_lyric),
                    R.drawable.ic_share_24px));

            mMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext)
                    .atView(mViewMenuBtn)
                    .asCustom(new MenuPopupView(mContext, list, mMenuCallback))
                    .show();
        } else {
            mMenuPopupView.show();
        }
    }

    private MenuPopupView.MenuCallback mMenuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData data) {
            // The popup is dismissed before the action so that dialogs opened next are not covered
            // by it.
            if (mMenuPopupView != null) {
                mMenuPopupView.dismiss();
            }
            int position = data.getPosition();
            switch (position) {
                case 1: // 反馈歌词内容
                    feedbackLyric();
                    break;
                case 2: // 编辑歌词
                    if (mSongData == null) return;
                    AppDialogUtil.showLyricEditDialog(mContext, mSongData.getMediaId(), mLyric);
                    break;
                case 3: // 加载匹配歌词
                    if (mSongData == null) return;
                    // The stored lyric is deleted first so the reload does not return the cached
                    // text again.
                    LyricsUtils.delLyrics(mSongData.getMediaId());
                    getLyric();
                    break;
                case 4:
                    if (mSongData == null) return;
                    if (mLyricList == null || mLyricList.isEmpty()) {
                        ToastUtils.showToast(mContext.getString(R.string.no_lyric));
                        return;
                    }
                    // Shares with the player's current song object, not mSongData.
                    AppDialogUtil.showLyricShareDialog(mContext,
                            PlayerFunction.getInstance().mCurSongData, mLyricList);
                    break;
                default:
                    break;
            }
        }
    };

    private void cancelTimer() {
        // Both the timer and its task must exist, as after startTimer, or nothing is cancelled.
        if (mTimer != null && mTimerTask != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void startTimer() {
        // A new Timer per drag; its task runs once after 3000 ms on the timer thread and posts the
        // view change to the UI thread.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mScrollByUser = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPlayHere(false);
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 3000);
    }

    private void showPlayHere(Boolean show) {
        // In untimed mode the overlay is always forced hidden, and if it is already hidden the
        // call returns early and leaves mScrollByUser as it was.
        if (mIsNotTimeModel) {
            if (mViewTimeLine.getVisibility() == View.GONE) {
                return;
            }
            show = false;
        }

        mViewTimeLine.setVisibility(show ? View.VISIBLE : View.GONE);
        mViewPlayHereBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        mViewPlayHereTv.setVisibility(show ? View.VISIBLE : View.GONE);
        // Hiding the overlay ends the user-scroll state so updateLyricTime follows playback again.
        if (!show) {
            mScrollByUser = false;
        }
    }

    public void setRvLyricHeight(int RvLyricHeight) {
        mRvLyricHeight = RvLyricHeight;
    }

    public void setPlaying() {

    }

    public void setPause() {

    }

    public void setSongData(SongData songData) {
        mSongData = songData;
        // A null song is stored but no load is started.
        if (mSongData == null) return;
        getLyric();
    }

    public void updateLyricTime(long current) {
        // Updates are skipped during a user drag or a settle, in untimed mode, when the play page
        // is not showing, or when there are no lines.
        if (mScrollByUser || mIsScrolling) return;
        if (mIsNotTimeModel) return;
        if (!PlayerFunction.getInstance().mIsShowPlayPage) return;
        if (mLyricList == null || mLyricList.size() == 0) return;

        // The line search runs on a new thread each call; only the adapter refresh and scroll are
        // posted to the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    int newPlayingIndex;
                    int endIndex = mList.size() - 1;

                    long endTime = mLyricList.get(endIndex).getTimeStart();
                    long startLyric = mLyricList.get(0).getTimeStart();

                    if (current <= startLyric) {
                        if (mCurrentIndex != 0) {
                            newPlayingIndex = 0;
                            mCurrentIndex = 0;
                            scrollCurrentLyric(newPlayingIndex);
                        } else {
                            newPlayingIndex = -1;
                        }
                    } else if (current < endTime) { // 歌词尾没超
                        // 查找歌词
                        newPlayingIndex = -1;
                        for (int i = 0; i < mLyricList.size(); i++) {
                            Lyric line = mLyricList.get(i);

                            // 判断区间进行推送
                            int index = Math.min(i + 1, endIndex);
                            // The current index is skipped, so no line is scrolled to twice.
                            if (current >= line.getTimeStart() &&
                                    current < mLyricList.get(index).getTimeStart() &&
                                    mCurrentIndex != i) {
                                newPlayingIndex = i;
                                mCurrentIndex = newPlayingIndex;
                                scrollCurrentLyric(newPlayingIndex);
                                break;
                            }
                        }
                    } else { // 歌词尾超时
                        // At or past the last line's start the last line is picked once and later
                        // calls change nothing.
                        if (mCurrentIndex != endIndex) {
                            newPlayingIndex = endIndex;
                            mCurrentIndex = endIndex;
                            scrollCurrentLyric(newPlayingIndex);
                        } else {
                            newPlayingIndex = -1;
                        }
                    }

                    // Rebuilds every entry with only the new line marked as playing, so the
                    // adapter draws a single highlight.
                    if (newPlayingIndex != -1) {
                        final ArrayList<AppEntity> newList = new ArrayList<>();
                        for (int i = 0; i < mLyricList.size(); i++) {
                            Lyric l = mLyricList.get(i);
                            l.setPlaying(i == newPlayingIndex);
                            newList.add(new AppEntity(106, l));
                        }
                        final int finalNewPlayingIndex = newPlayingIndex;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mList.clear();
                                mList.addAll(newList);
                                mLyricAdapter.refresh(mList);

                                int center = (lm.findFirstVisibleItemPosition() +
                                        lm.findLastVisibleItemPosition()) / 2;
                                // With a centre row of 7, index 8 uses the slow scroller and index
                                // 15 the fast one.
                                if (finalNewPlayingIndex >= center - 2 && finalNewPlayingIndex <= center + 2) {
                                    mSmoothScroller.setTargetPosition(finalNewPlayingIndex);
                                    lm.startSmoothScroll(mSmoothScroller);
                                } else {
                                    mFastScroller.setTargetPosition(finalNewPlayingIndex);
                                    lm.startSmoothScroll(mFastScroller);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does not scroll the list; it sends the line's text, or the no-lyric text for an empty list
     * or out-of-range index, to the player's lyric window.
     */
    private void scrollCurrentLyric(int index) {
        if (mLyricList == null || mLyricList.size() == 0) {
            PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.no_lyric));
            return;
        }

        if (index >= 0 && index < mLyricList.size()) {
            Lyric line = mLyricList.get(index);
            PlayerFunction.getInstance().windowsLyricText(line.getTitle());
        } else {
            PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.no_lyric));
        }
    }

    private void setLoading() {
        // Both lists are emptied and the adapter refreshed so no line of the previous song stays
        // visible while loading.
        mLyricList.clear();
        mList.clear();
        mLyricAdapter.refresh(mList);

        mViewNoLyricTv.setVisibility(View.GONE);
        mViewLyricRecycler.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.VISIBLE);
        PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.loading_tip));
    }

    private void setNotLyric() {
        // Clears the lists like setLoading but shows the no-lyric text in place of the spinner.
        mLyricList.clear();
        mList.clear();
        mLyricAdapter.refresh(mList);

        mViewLyricRecycler.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mViewNoLyricTv.setVisibility(View.VISIBLE);
        PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.no_lyric));
    }

    private void getLyric() {
        // The spinner is shown before the request, and the song is captured so a late reply can be
        // compared with the song loaded now.
        setLoading();
        final SongData songData = mSongData;
        LyricUtilsKt.getLyrics(mContext, mSongData, mHasDownloadPermission,
                new OnLyricsResultListener() {
                    @Override
                    public void onLyricResult(@NonNull LyricResult result) {
                        // A reply for a song that is no longer loaded is dropped.
                        if (songData != mSongData) return;
                        LogUtils.d("setLyric", "onLyricResult");
                        String lyric = result.getLyric();
                        LyricsProvider provider = result.getProvider();
                        // A null, empty or literal "null" lyric is treated as no lyric.
                        if (lyric == null || lyric.equals("") || lyric.equals("null")) {
                            setLyric("", false, "lyric empty");
                        } else {
                            // Text from a provider named "FileCache" is not written back; a null
                            // provider also gives false.
                            boolean write = false;
                            if (provider != null) {
                                write = !provider.getName().equals("FileCache");
                            }
                            String providerName = provider == null ? "未知情况" : provider.getName();
                            setLyric(lyric, write, providerName);
                        }
                    }
                });
    }

    private void setLyric(@NonNull String lyric, boolean write, String from) {
        LogUtils.d("setLyric", "from:" + from + ",isEmpty:" + lyric.trim().equals(""));
        mLyric = lyric;
        if (TextUtils.isEmpty(lyric)) {
            PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.no_lyric));
        } else {
            // Storing the lyric needs both the write flag and read/write permission.
            if (AppPermissionUtils.isHasReadWritePermission(mContext, true) && write) {
                LyricsUtils.writeLyrics(mSongData.getMediaId(), mLyric);
            }
        }
        // Splits on LF or CRLF and skips empty lines; parse returns null only for empty input.
        String[] strlines = mLyric.split("\\r?\\n");
        final ArrayList<Lyric> lines = new ArrayList<>();
        for (String text : strlines) {
            if (text == null || text.equals("")) {
                continue;
            }
            Lyric line = parse(text);
            if (line != null) {
                lines.add(line);
            }
        }

        // Parsing happens on the calling thread, and the list and view changes run on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLyricList.clear();
                mLyricList.addAll(lines);
                if (mLyricList.size() == 0) {
                    setNotLyric();
                    return;
                }

                mViewLoading.setVisibility(View.GONE);
                mViewNoLyricTv.setVisibility(View.GONE);
                mViewLyricRecycler.setVisibility(View.VISIBLE);
                mList.clear();

                // A one-element array so the lambda can count lines without a start time.
                final int[] untimedLines = {0};
                mLyricList.forEach(line -> {
                    if (line.getTimeStart() <= 0) {
                        untimedLines[0]++;
                    }
                    mList.add(new AppEntity(106, line));
                });

                // Untimed mode needs at least 60% of lines without a time: 6 of 10 gives 6 >= 6.0
                // and is untimed, 5 of 10 is not.
                mIsNotTimeModel = untimedLines[0] >= (mLyricList.size() * 0.6);
                mLyricAdapter.setNotTimeModel(mIsNotTimeModel);
                mLyricAdapter.refresh(mList);
            }
        });
    }

    /**
     * The time comes from the text between the first "[" and the first "]". The part after
     * character 6 is read as a fraction of a second; for "01:02.50" that is 500. "[]" gives
     * time 0. A line without brackets throws and is kept whole with time 0.
     */
    private Lyric parse(String line) {
        try {
            int i = line.indexOf("[");
            String stratStr = line.substring(i + 1, line.indexOf("]"));
            long start = 0;
            if (!stratStr.equals("")) {
                start = TimeUtilsKt.convertLyricFormat(stratStr) * 1000
                        + (stratStr.length() > 6 ? Integer.valueOf((stratStr.substring(6) + "00").substring(0, 3)) : 0);
            }
            int index = line.indexOf("]");
            String title = line.substring(index + 1);

            // Text after the first "/" is dropped, so "Hello/Bonjour" shows as "Hello"; a title
            // without "/" is kept whole.
            String[] langTitles = title.split("/");
            if (langTitles.length > 1) {
                title = langTitles[0];
            }
            return new Lyric(title, start, false);
        } catch (Exception e) {
            // Input that throws is kept with time 0 unless it is empty, which returns null.
            if (Objects.equals(line, "")) {
                return null;
            }
            return new Lyric(line, 0L, false);
        }
    }

    private void feedbackLyric() {
        if (!mHasDownloadPermission) return;
        if (mSongData == null) return;

        // A missing media id, or one longer than 15 characters, is sent as an empty string.
        String mid = mSongData.getMediaId() == null || mSongData.getMediaId().length() > 15 ? "" :
                mSongData.getMediaId();
        // The request runs on the IO scheduler and its result is handled on the main thread, so
        // the toasts are shown from there.
        AppApi.getInstance()
                .feedbackLyric(mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast(mContext.getString(R.string.feedback_failed));
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A success toast is shown for each response body emitted; any error shows
                        // the failure toast instead.
                        ToastUtils.showToast(mContext.getString(R.string.feedback_successful));
                    }
                });
    }
}

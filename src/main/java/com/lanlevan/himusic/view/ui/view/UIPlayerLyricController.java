/*
 * Binds a lyric view and a menu button inside a player screen, loads the lyrics for the current
 * song and keeps the view in step with playback. Setting a song starts loading. Lyrics stored on
 * the device are used first. When none are found and the download permission flag is set, remote
 * sources are tried in turn: the app API, then KG, then YouTube Music, with the last two gated by
 * config flags. Each async callback drops its result if the song has changed since the request,
 * and every path ends in setLyric, which stores the text, saves remote results, parses lines into
 * timed rows and hands them to the view. Callers push playback time and play/pause state in, while
 * the view pushes line changes to the floating lyric text and seeks out as play-control events.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.base.BaseConstraintLayout;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.LyricsUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.TimeUtilsKt;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.lyricView.LrcRow;
import com.lanlevan.himusic.view.custom.lyricView.LyricView;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.MenuPopupView;
import com.lxj.xpopup.XPopup;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UIPlayerLyricController extends BaseConstraintLayout {
    /**
     * Read once in init, so a later permission change is not seen; it gates remote fetching, the
     * wrong-lyric menu item and feedback.
     */
    private boolean mHasDownloadPermission = false;
    /**
     * Untrimmed text last passed to setLyric; the edit dialog receives this value.
     */
    private String mLyric = "";
    /**
     * The same list object is handed to the view every time; setLyric clears and refills it.
     */
    private ArrayList<LrcRow> mLyricList = new ArrayList<>();
    /**
     * While null, time, play/pause, seek and line-change callbacks do nothing. Async callbacks
     * compare their snapshot to this reference to detect a song change.
     */
    private SongData mSongData;

    /**
     * The given view must contain view_lyric_tv and iv_menu; findView runs before init because
     * init attaches listeners to them.
     */
    public UIPlayerLyricController(Activity context, View view) {
        super(context);

        this.mContext = context;
        this.mView = view;

        findView();
        init();
    }

    private ImageView mViewMenuBtn;
    private LyricView mViewLyricTv;
    private void findView() {
        mViewLyricTv = mView.findViewById(R.id.view_lyric_tv);
        mViewMenuBtn = mView.findViewById(R.id.iv_menu);
    }

    private void init() {
        mHasDownloadPermission = DownloadPermissionUtils.hasDownloadPermission();

        mViewMenuBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mSongData == null) return;

                showMenuDialog();
            }
        });

        // 歌词单击事件
        mViewLyricTv.setOnViewClickListener(new LyricView.OnViewClickListener() {
            @Override
            public void onClick() {

            }
        });

        // 歌词变化事件
        mViewLyricTv.setOnLyricLineChangeListener(new LyricView.OnLyricLineChangeListener() {
            // A current row with text is sent to the floating lyric; a null row or empty content
            // shows the loading string instead.
            @Override
            public void onChange(LrcRow row) {
                if (mSongData == null) return;

                if (row != null && !row.getContent().equals("")) {
                    PlayerFunction.getInstance().windowsLyricText(row.getContent());
                } else {
                    PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.loading_tip));
                }
            }
        });

        // 歌词播放按钮点击事件
        mViewLyricTv.setOnPlayClickListener(new LyricView.OnPlayClickListener() {
            // The view reports seconds and the event carries milliseconds, so 95 becomes 95000;
            // drag state is cleared before the seek is sent.
            @Override
            public void onClick(int progress) {
                if (mSongData == null) return;

                mViewLyricTv.setIsDragingLrc(false);

                EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR, progress * 1000);
            }
        });

    }

    /**
     * Passing null only clears the song; the view keeps its previous rows.
     */
    public void setSongData(SongData songData) {
        this.mSongData = songData;
        if (mSongData == null) return;

        loadData();
    }

    /**
     * Milliseconds are integer-divided to whole seconds, so 65999 becomes 65 and the view moves
     * only at second resolution.
     */
    public void updateLyricTime(int currentTime) {
        if (mSongData != null && mViewLyricTv != null) {
            mViewLyricTv.setProgress(currentTime / 1000, false);
        }
    }

    // 歌词开始播放
    public void setPlaying() {
        if (mSongData != null && mViewLyricTv != null) {
            mViewLyricTv.onContinue();
        }
    }

    // 歌词暂停播放
    public void setPause() {
        if (mSongData != null && mViewLyricTv != null) {
            mViewLyricTv.onPause();
        }
    }

    // 加载数据
    private void loadData() {
        // A null song goes through setLyric with empty text, showing the no-lyric string and
        // clearing the rows.
        if (mSongData == null) {
            setLyric("", false, "songData == null error");
            return;
        }

        String lyricContent = "";
        // Without read/write permission the local read is skipped and lyricContent stays empty,
        // which counts as having no local lyric.
        if (AppPermissionUtils.isHasReadWritePermission(mContext, true)) {
            lyricContent = LyricsUtils.readLyrics(mSongData.getMediaId());
        }
        // 如果没有权限 或者 本地没有歌词 则判断是否从server请求歌词
        if (mHasDownloadPermission && lyricContent.equals("")) {
            PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.loading_tip));
            mViewLyricTv.showLoading();
            getLyricFromApi();
        } else {
            setLyric(lyricContent, false, "local success");
        }
    }

    // 从server请求歌词
    private void getLyricFromApi() {
        // Snapshot of the song at request time; each callback compares it by reference with
        // mSongData and returns silently on mismatch, so a late reply cannot replace a newer
        // song's lyrics.
        final SongData requestSongData = mSongData;
        // The request runs on the IO scheduler and callbacks run on the main thread, because
        // setLyric updates views.
        AppApi.getInstance().getLyric(mSongData.getMediaId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (requestSongData != mSongData) return;
                getLyricFromKg();
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // A readable body is passed on even when empty, so an empty API reply ends in the
                // no-lyric state without trying KG or YouTube Music; only an error or unreadable
                // body falls through.
                if (requestSongData != mSongData) return;
                try {
                    String lyricBean = responseBody.string();
                    setLyric(lyricBean, true, "api success");
                } catch (IOException e) {
                    e.printStackTrace();
                    getLyricFromKg();
                }
            }
        });
    }

    /**
     * 从KG获取歌词
     */
    private void getLyricFromKg() {
        // KG is tried only when the config enables it; otherwise YouTube Music is next.
        if(!UserUtils.getInstance().getAdConfig().getIs_show_kg()) {
            getLyricFromYtm();
            return;
        }

        String artistStr = mSongData.getArtist();
        String songTitle = mSongData.getName();
        long durationTime = mSongData.getDuration();
        // The KG lookup needs a title, an artist and a positive duration; if any is missing it
        // goes straight to YouTube Music.
        if (songTitle.isEmpty() || artistStr.isEmpty() || durationTime <= 0) {
            getLyricFromYtm();
            return;
        }

        LogUtils.d("setLyric", "请求kg");
        final SongData requestSongData = mSongData;
        YTMDataFromKt.requestKgLyric(songTitle, artistStr, (int) durationTime, new OnResultBackListener<String>() {
            @Override
            public void OnResult(String lyric) {
                if (requestSongData != mSongData) return;
                // An empty result means KG found nothing, so the next source is tried.
                if (Objects.equals(lyric, "")) {
                    getLyricFromYtm();
                    return;
                }
                setLyric(lyric, true, "kg success");
            }
        });
    }
    /**
     * 从YouTube Music获取歌词
     */
    private void getLyricFromYtm() {
        // YouTube Music is the last source: a disabled config flag or a missing media id ends with
        // empty lyrics.
        if(!UserUtils.getInstance().getAdConfig().getIs_show_ytm()) {
            setLyric("", false, "not show");
            return;
        }

        if (mSongData.getMediaId() == null || mSongData.getMediaId().equals("")) {
            setLyric("", false, "ytm not id");
            return;
        }

        final SongData requestSongData = mSongData;
        YTMDataFromKt.requestYtmLyric(mSongData.getMediaId(), new OnResultBackListener<String>() {
            @Override
            public void OnResult(String lyric) {
                if (requestSongData != mSongData) return;
                if (Objects.equals(lyric, "")) {
                    setLyric("", false, "ytm error");
                    return;
                }
                setLyric(lyric, true, "ytm success");
            }
        });

    }

    /**
     * isWriteLyric is true only for remote results, so text read from local storage is not written
     * back; msg is used only in the log.
     */
    private void setLyric(String lyric, boolean isWriteLyric, String msg) {
        String lyricStr = lyric.trim();
        LogUtils.d("setLyric", "from:" + msg + ",isEmpty:" + lyricStr.equals(""));

        // The raw text is stored, not the trimmed copy, which is used only for the log line.
        this.mLyric = lyric;
        if (TextUtils.isEmpty(mLyric)) {
            PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.no_lyric));
        } else {
            // 如果获取到的数据的非空的 则将数据写入文件
            if (AppPermissionUtils.isHasReadWritePermission(mContext, true) && isWriteLyric) {
                LyricsUtils.writeLyrics(mSongData.getMediaId(), mLyric);
            }
        }
        // Splits on LF or CRLF and skips empty lines; the other lines each yield a row, because
        // parse returns null only for an empty line.
        String[] texts = mLyric.split("\\r?\\n");
        ArrayList<LrcRow> lrcRows = new ArrayList<>();
        for (String text : texts) {
            if (text != null && !text.equals("")) {
                LrcRow lrcRow = parse(text);
                if (lrcRow != null) {
                    lrcRows.add(lrcRow);
                }
            }
        }

        // Each row lasts until the next row's time, clamped to 1000..10000 ms: rows at 12000 and
        // 15500 give 3500, 12000 and 40000 give 10000, a non-positive gap gives 1000, and the last
        // row gets 1000. Rows keep file order and are not sorted.
        for (int i = 0; i < lrcRows.size(); i++) {
            if (i < lrcRows.size() - 1) {
                int totalTime = lrcRows.get(i + 1).getTime() - lrcRows.get(i).getTime();
                if (totalTime <= 0) totalTime = 1000;
                else if (totalTime > 10000) totalTime = 10000;
                lrcRows.get(i).setTotalTime(totalTime);
            } else {
                lrcRows.get(i).setTotalTime(1000L);
            }
        }

        String songName = "";
        if(mSongData != null) songName = mSongData.getName();

        // A title row with the song name at time 0 is put first only when some rows were parsed;
        // otherwise the view gets an empty list.
        mLyricList.clear();
        if (lrcRows.size() > 0) {
            mLyricList.add(0, new LrcRow("00:00", 0, 1000L, songName));
            mLyricList.addAll(lrcRows);
        }
        mViewLyricTv.setLrcRows(mLyricList);
    }

    /*
     * 解析出一个LrcRow对象
     */
    private LrcRow parse(String offsetLine) {
        try {
            // The time text is taken between the first "[" and the first "]"; a line without "]"
            // makes substring throw, so it falls to the catch block.
            String timeText = offsetLine.substring(offsetLine.indexOf("[") + 1, offsetLine.indexOf("]"));
            int offsetSeconds = 0;
            int offsetTime = 0;
            // An empty "[]" tag leaves time 0 and keeps the text after the bracket.
            if (!timeText.equals("")) {
                // 解析格式为[03:10.89]
                offsetSeconds = TimeUtilsKt.convertLyricFormat(timeText);
                offsetTime = offsetSeconds * 1000;
                // Digits from index 6 onward are read as a fraction of a second, so "[03:10.89]"
                // adds 890 to the whole-second part.
                String fractionText = timeText.substring(6) + "00";
                offsetTime += Integer.valueOf(fractionText.substring(0, 3));
            }

            String textContent = offsetLine.substring(offsetLine.indexOf("]") + 1);
            // When the text splits into more than one part on "/", only the part before the first
            // slash is kept, so "[00:05.00]Hello/Bonjour" gives "Hello".
            String[] lines = textContent.split("/");
            if(lines.length > 1) textContent = lines[0];
            // The label comes from whole seconds, the time is in milliseconds, and the 1000 ms
            // length is replaced later by setLyric.
            return new LrcRow(TimeUtilsKt.convertTimestampToDuration(offsetSeconds), offsetTime, 1000L, textContent);
        } catch (Exception e) {
            // Any other parse failure keeps the whole raw line as text at time 0, e.g. a line with
            // no brackets.
            if(Objects.equals(offsetLine, "")) return null;
            return new LrcRow("00:00", 0, 1000L, offsetLine);
        }
    }

    /**
     * Built on the first open and reused afterwards, so its items reflect the permission flag at
     * that moment.
     */
    private MenuPopupView mMenuPopupView;
    /**
     * 显示菜单列表
     */
    private void showMenuDialog() {
        if (mMenuPopupView == null) {
            ArrayList<MenuData> itemsList = new ArrayList<>();
            if(mHasDownloadPermission) {
                itemsList.add(new MenuData(1, mContext.getResources().getString(R.string.wrong_lyrics), R.drawable.ic_assignment_late_black_24dp));
            }
            itemsList.add(new MenuData(2, mContext.getResources().getString(R.string.edit_lyrics),R.drawable.ic_edit));

            mMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext)
                    .atView(mViewMenuBtn)
                    .asCustom(new MenuPopupView(mContext, itemsList, mMenuCallback)).show();
        } else {
            mMenuPopupView.show();
        }
    }

    /**
     * Item ids are fixed: 1 sends lyric feedback and 2 opens the editor. The popup is dismissed
     * before acting.
     */
    private MenuPopupView.MenuCallback mMenuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData item) {
            if(mMenuPopupView != null) mMenuPopupView.dismiss();

            switch (item.getPosition()) {
                case 1:
                    feedbackLyric();
                    break;
                // 编辑歌词
                case 2:
                    // Without a song the edit item closes the popup and does nothing else.
                    if (mSongData == null) return;

                    AppDialogUtil.showLyricEditDialog(mContext, mSongData.getMediaId(), mLyric);
                    break;
            }
        }
    };

    // 反馈歌词
    private void feedbackLyric() {
        if(!mHasDownloadPermission) return;
        if (mSongData == null) return;

        String mediaId = mSongData.getMediaId();
        // A missing media id, or one longer than 15 characters, is sent as an empty id.
        if(mediaId == null || mediaId.length() > 15) mediaId = "";

        // The outcome is shown only as a toast; unlike the lyric fetches, no song-change check is
        // made.
        AppApi.getInstance().feedbackLyric(mediaId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(mContext.getString(R.string.feedback_failed));
            }

            @Override
            public void onNext(ResponseBody visitorBean) {
                ToastUtils.showToast(mContext.getString(R.string.feedback_successful));
            }
        });
    }

    // 判断是否打开了歌词页
    private boolean isOpenLyricPage() {
        return PlayerFunction.getInstance().mIsShowPlayPage;
    }

}

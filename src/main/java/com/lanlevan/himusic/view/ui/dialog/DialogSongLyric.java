/*
 * Shows the current song's lyrics in a bottom sheet, read from a local lyric file or, when network
 * lyrics are allowed, fetched from three remote sources tried in turn: the app's own API, then the
 * kg request, then the ytm request. Every path ends in setLyric, which shows or hides the no-lyric
 * panel, saves fetched text locally, parses the lines into LrcRow objects with clamped durations
 * and hands them to the LyricView. Player events arriving over EventBus drive resume, pause,
 * progress and song changes. A song change replaces mSongData, so any callback still holding the
 * old song drops its result. The current line is also pushed to the player's windowsLyricText.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.AppApi;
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
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.lyricView.LrcRow;
import com.lanlevan.himusic.view.custom.lyricView.LyricView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.Objects;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ========================
 * 歌词对话框（歌词界面）
 * ========================
 */
public class DialogSongLyric extends BottomPopupView  {

    private Context mContext;
    /**
     * Last text passed to setLyric, which may be empty; the edit menu passes it on to the edit
     * dialog.
     */
    private String mLyric="";
    /**
     * Replaced on PLAYER_UPDATE_SONG; the fetch callbacks compare their captured copy against it
     * by reference to detect that the song changed.
     */
    private SongData mSongData;
    //布局
    private ImageView mViewCloseBtn;
    private TextView mViewTitleTv;
    private LyricView mViewLyricTv;
    private LinearLayout mViewNoLyricLayout;
    private TextView mViewNoLyricTv;
    private ImageView mViewIcon;
    private ImageView mViewMenuBtn;
    private RelativeLayout mViewLayout;
    protected LoadService mLoadService;
    /**
     * Read once in onCreate; it picks the no-lyric text, decides whether any network source is
     * tried, and decides whether the wrong-lyrics menu item exists.
     */
    private boolean mHasDownloadPermission = false;

    public DialogSongLyric(Context context,SongData songData) {
        super(context);
        this.mContext = context;
        this.mSongData = songData;
    }



    @Override
    protected void onCreate() {
        super.onCreate();

        // Returns before EventBus registration, so a dialog with no song never subscribes to
        // player events.
        if (mSongData==null) {
            dismiss();
            return;
        }

        //注册
        EventBusUtil.EventBusRegister(this);

        //绑定
        mViewTitleTv = findViewById(R.id.view_title_tv);
        mViewCloseBtn = findViewById(R.id.view_close_btn);
        mViewLyricTv = findViewById(R.id.view_lyric_tv);
        mViewNoLyricLayout = findViewById(R.id.view_noLyricsFeedback_layout);
        mViewNoLyricTv = findViewById(R.id.tv_noLyricsFeedback);
        mViewMenuBtn = findViewById(R.id.iv_menu);
        mViewLayout = findViewById(R.id.view_layout);
        mViewIcon = findViewById(R.id.iv_noLyricsFeedback);

        //判断是否能上传反馈
        mHasDownloadPermission = DownloadPermissionUtils.hasDownloadPermission();
        // With download permission the no-lyric panel invites feedback; without it the panel only
        // states that there are no lyrics.
        mViewNoLyricTv.setText(mHasDownloadPermission ? mContext.getString(R.string.no_lyric_feedback) : mContext.getString(R.string.no_lyric));
        //标题
        mViewTitleTv.setText(mSongData.getName());
        //关闭按钮
        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        //更多按钮
        mViewMenuBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showMenuDialog();
            }
        });
        //没歌词的点击
        mViewNoLyricLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                feedbackLyric();
            }
        });

        mViewLyricTv.setOnViewClickListener(new LyricView.OnViewClickListener() {
            @Override
            public void onClick() {
                //暂时占位
            }
        });
        mViewLyricTv.setOnLyricLineChangeListener(new LyricView.OnLyricLineChangeListener() {
            @Override
            public void onChange(LrcRow lrcRow) {
                // Empty or null rows push the loading tip instead of a blank line.
                if (lrcRow != null && !lrcRow.getContent().equals("")) {
                    PlayerFunction.getInstance().windowsLyricText(lrcRow.getContent());
                } else {
                    PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.loading_tip));
                }
            }
        });

        mViewLyricTv.setOnPlayClickListener(new LyricView.OnPlayClickListener() {
            @Override
            public void onClick(int progress) {
                // The drag flag is cleared before seeking so the view stops holding the dragged
                // position. The progress is multiplied by 1000 for the seek event, the inverse of
                // the division by 1000 applied to PLAYER_CURRENT_TIME events below.
                mViewLyricTv.setIsDragingLrc(false);
                //跳转到指定播放位置
                EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR, progress*1000);
            }
        });
        initLoadSir();

    }


    /**
     * Wraps mViewLayout in a LoadSir service; setLyric later calls showSuccess on it, so
     * mLoadService must exist before any lyric is set.
     */
    private void initLoadSir(){
        //获取到LoadService，并设置重试监听
        mLoadService = LoadSir.getDefault().register(mViewLayout,
                new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mLoadService.showCallback(LoadingCallback.class);
                                loadData();
                            }
                        });
                    }
                });
        // The first load runs directly; a retry from the LoadSir reload listener is posted to
        // the main thread.
        loadData();
    }



    /**
     * 读歌词数据
     */
    private void loadData(){

        //从本地文件读取歌词数据
        String lyricData = "";//无权限
        // Without read/write permission the local file is not read and lyricData stays empty.
        if (AppPermissionUtils.isHasReadWritePermission(mContext,true)) {
            lyricData = LyricsUtils.readLyrics(mSongData.getMediaId());

        }

        //无权限不能请求接口，或本地已有歌词，显示本地歌词
        if (!mHasDownloadPermission || !lyricData.equals("")) {
            setLyric(lyricData,false,"local success");
            return;
        }

        //先显示正在加载中
        PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.loading_tip));
        mViewLyricTv.showLoading();

        //请求接口
        getLyricFromApi();
    }


    /**
     * First remote source. An error, or a body that cannot be read as a string, falls through to
     * getLyricFromKg. The song is captured first so a late response for a previous song is
     * ignored.
     */
    private void getLyricFromApi(){
        final SongData songData = mSongData;
        //从自己的歌词接口获取
        AppApi.getInstance().getLyric(mSongData.getMediaId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (songData != mSongData) {
                            return;
                        }
                        //请求kg
                        getLyricFromKg();
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        if (songData != mSongData) {
                            return;
                        }
                        try {
                            // A successful body is used even if it is empty; setLyric then shows
                            // the no-lyric panel and the later sources are not tried.
                            setLyric(response.string(),true,"api success");
                        } catch (IOException e) {
                            e.printStackTrace();
                            getLyricFromKg();
                        }
                    }
                });
    }

    /**
     * Second remote source. It needs a non-empty name, a non-empty artist and a positive duration;
     * otherwise it skips straight to getLyricFromYtm. An empty result also falls through to ytm.
     */
    private void getLyricFromKg(){
        final SongData songData = mSongData;
        String artist = mSongData.getArtist();
        String query = mSongData.getName();
        long duration = mSongData.getDuration();
        if (query.isEmpty() || artist.isEmpty() || duration<=0) {
            getLyricFromYtm();
            return;
        }

        LogUtils.d("setLyric","请求kg");

        // The duration is narrowed from long to int for the request.
        YTMDataFromKt.requestKgLyric(query,artist,(int)duration,new OnResultBackListener<String>() {
            @Override
            public void OnResult(String lyric) {
                if (songData != mSongData) {
                    return;
                }
                if (Objects.equals(lyric, "")) {
                    getLyricFromYtm();
                } else {
                    setLyric(lyric,true,"kg success");
                }
            }
        });
    }


    /**
     * 从ytm获取
     */
    private void getLyricFromYtm(){
        final SongData songData = mSongData;

        if (mSongData.getMediaId()==null || mSongData.getMediaId().equals("")) {
            //没有获取歌词数据
            setLyric("",false,"ytm not id");
            return;
        }

        YTMDataFromKt.requestYtmLyric(mSongData.getMediaId(), new OnResultBackListener<String>() {
            @Override
            public void OnResult(String value) {
                if (songData != mSongData) {
                    return;
                }
                if (Objects.equals(value, "")) {
                    //没有获取歌词数据
                    setLyric("",false,"ytm error");
                } else {
                    setLyric(value,true,"ytm success");
                }
            }
        });
    }

    /**
     * Common sink for every load path. Only fetched lyrics have writeLocal set, so text that was
     * just read from the file is not written back. The split accepts both CRLF and LF line ends.
     * For an empty lyric the single empty piece is skipped, so the view receives an empty list.
     */
    private void setLyric(String lyricData,boolean writeLocal,String from){

        LogUtils.d("setLyric","from:"+from);


        mLyric = lyricData;
        // Clears the loading callback, which is shown on retry, whatever the outcome.
        mLoadService.showSuccess();

        if (TextUtils.isEmpty(mLyric)) {
            //显示没有歌词
            mViewNoLyricLayout.setVisibility(View.VISIBLE);
            PlayerFunction.getInstance().windowsLyricText(mContext.getString(R.string.no_lyric));
        }else{
            //隐藏没有歌词
            mViewNoLyricLayout.setVisibility(View.GONE);

            if (AppPermissionUtils.isHasReadWritePermission(mContext,true) && writeLocal){
                //保存歌词到数据文件
                LyricsUtils.writeLyrics(mSongData.getMediaId(), mLyric);
            }
        }

        //添加到歌词列表
        String[] arrays = mLyric.split("\\r?\\n");
        ArrayList<LrcRow> rows = new ArrayList<>();
        for (String item : arrays){
            if (item!=null && !item.equals("")) {
                LrcRow row = parse(item);
                if (row!=null) {
                    rows.add(row);
                }
            }
        }

        //设置歌词行的总时长
        for (int i = 0; i < rows.size(); i++) {
            if (i<rows.size()-1){
                int nextTime = rows.get(i+1).getTime();
                int curTime = rows.get(i).getTime();
                int time =  nextTime - curTime;
                if (time<=0) {
                    time = 1000;
                } else if (time>10000) {
                    time = 10000;
                }
                rows.get(i).setTotalTime(time);
            }else{
                rows.get(i).setTotalTime(1000L);
            }
        }
        // The list is cleared and refilled in place rather than replaced, because this same list
        // object is handed to setLrcRows.
        mLyricList.clear();
        mLyricList.addAll(rows);

        //重设歌词数据
        mViewLyricTv.setLrcRows(mLyricList);
    }


    private ArrayList<LrcRow> mLyricList = new ArrayList<>();

    /**
     * Time is m*1000 plus the fraction from character 6 of the bracket tag, scaled to milliseconds.
     * For the tag "01:23.45" that part is "45", so if m is 83 the time is 83450. An empty tag "[]" gives time 0.
     */
    private LrcRow parse(String rawLine){

        // The time is taken between the first "[" and the first "]". A line with no "]" throws
        // here, and the line then becomes a row at time 0 holding the whole raw text.
        try {
            //歌词行的时间标签
            String rawTime = rawLine.substring(rawLine.indexOf("[") + 1, rawLine.indexOf("]"));

            //取得时间
            int m = 0;
            int time = 0;
            if(!rawTime.equals("")){
                m = TimeUtilsKt.convertLyricFormat(rawTime);
                // The fraction starts after the six characters "mm:ss.". A tag of six characters
                // or fewer throws (an empty fraction fails Integer.valueOf) and falls back to a
                // time-0 row. The loop pads the fraction to milliseconds: "5" becomes 500 and "45"
                // becomes 450. Fractions of three or more digits are used as they are.
                String fraction = rawTime.substring(6);
                int s = Integer.valueOf(fraction);
                for (int i = fraction.length(); i < 3; i++) {
                    s *= 10;
                }
                time = m*1000+s;
            }

            //提取歌词内容
            String line = rawLine.substring(rawLine.indexOf("]") + 1);
            // Only the text before the first "/" is kept, so "Hello/Xin chao" shows "Hello". A
            // trailing slash alone, as in "Hello/", leaves a single split piece, so the whole text
            // is kept.
            String[] arrays = line.split("/");
            String content = line;
            if (arrays.length>1){
                content = arrays[0];
            }

            // The displayed time point is built from m alone, so the fraction does not appear in
            // it.
            String timePoint = TimeUtilsKt.convertTimestampToDuration(m); ///开始时间
            long duration = 1000L; // 总时长

            LrcRow lrcRow = new LrcRow(timePoint,time,duration,content);
            return lrcRow;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached after a parse failure. The empty check is never true here, because setLyric
        // filters out empty lines first.
        if (Objects.equals(rawLine, "")) {
            return null;
        }else{
            return new LrcRow("00:00",0,1000L,rawLine);
        }

    }




    /**
     * feedback lyrics
     */
    private void feedbackLyric(){
        // Feedback is sent only with download permission and a song. During the request the panel
        // is disabled and shows "...". An error restores it with the failed text and icon. After
        // success the panel stays disabled, but the menu's wrong-lyrics item can still call this
        // method.
        if (!mHasDownloadPermission) {
            return;
        }

        if (mSongData==null) {
            return;
        }

        // A missing media id, or one longer than 15 characters, is sent as an empty id.
        String videoId = mSongData.getMediaId()==null || mSongData.getMediaId().length()>15 ? "" : mSongData.getMediaId();
        mViewNoLyricLayout.setEnabled(false);
        mViewNoLyricTv.setText("...");

        AppApi.getInstance().feedbackLyric(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Guards against a response arriving when the views were never bound, for
                        // example when onCreate dismissed early.
                        if (mViewNoLyricTv==null) {
                            return;
                        }
                        mViewNoLyricTv.setText(mContext.getString(R.string.feedback_failed));
                        mViewIcon.setImageResource(R.drawable.ic_assignment_late_black_24dp);
                        mViewNoLyricLayout.setEnabled(true);

                        ToastUtils.showToast(mContext.getString(R.string.feedback_failed));
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (mViewNoLyricTv==null) {
                            return;
                        }
                        mViewNoLyricTv.setText(mContext.getString(R.string.feedback_successful));
                        mViewIcon.setImageResource(R.drawable.ic_assignment_turned_in_black_24dp);

                        ToastUtils.showToast(mContext.getString(R.string.feedback_successful));
                    }
                });
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_song_lyric;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 75% of the screen height.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.75f);
    }


    @Override
    protected void onDismiss() {
        // Pairs with the registration in onCreate so that a dismissed dialog stops receiving
        // player events.
        EventBusUtil.EventBusUnRegister(this);
    }



    //菜单点击
    private void showMenuDialog(){
        // The menu popup is built once and then shown again on later taps, so its items reflect
        // the permission at first open. Item positions 1 and 2 must match the cases in
        // mMenuCallback.
        if (mMenuPopupView==null) {
            ArrayList<MenuData> menuDataList = new ArrayList<>();

            if(mHasDownloadPermission) {
                menuDataList.add(new MenuData(1, mContext.getResources().getString(R.string.wrong_lyrics),R.drawable.ic_assignment_late_black_24dp));
            }
            menuDataList.add(new MenuData(2, mContext.getResources().getString(R.string.edit_lyrics),R.drawable.ic_edit));
            mMenuPopupView = (MenuPopupView) new XPopup.Builder(mContext)
                    .atView(mViewMenuBtn)
                    .asCustom(new MenuPopupView(mContext,menuDataList,mMenuCallback))
                    .show();
        }else{
            mMenuPopupView.show();
        }
    }

    private MenuPopupView mMenuPopupView;
    private MenuPopupView.MenuCallback mMenuCallback = new MenuPopupView.MenuCallback() {
        @Override
        public void OnClickItem(MenuData menuData) {
            if (mMenuPopupView!=null) {
                mMenuPopupView.dismiss();
            }
            switch (menuData.getPosition()){
                case 1:
                    //歌词反馈
                    feedbackLyric();
                    break;
                case 2:
                    //歌词编辑
                    if (mSongData==null) {
                        return;
                    }
                    // This dialog closes before the editor opens, and the editor receives the
                    // lyric text currently shown.
                    dismiss();
                    AppDialogUtil.showLyricEditDialog(mContext,mSongData.getMediaId(),mLyric);
                    break;
            }
        }
    };




    //播放控制事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayControlEvent(PlayControlEvent event){
        if (event==null) {
            return;
        }
        switch (event.getActId()){
            case PlayControlEvent.PLAYER_STATE_PLAYING://播放中
                if (mViewLyricTv==null) {
                    return;
                }
                mViewLyricTv.onContinue();
                break;
            case PlayControlEvent.PLAYER_STATE_PAUSE://暂停中
                if (mViewLyricTv==null) {
                    return;
                }
                mViewLyricTv.onPause();
                break;
            case PlayControlEvent.PLAYER_CURRENT_TIME://歌词进度
                if (mViewLyricTv==null) {
                    return;
                }
                // The player time is divided by 1000 before it reaches the view.
                mViewLyricTv.setProgress((int) (event.getExtLong() / 1000L), false);
                break;
            case PlayControlEvent.PLAYER_UPDATE_SONG://切换歌曲
                // Takes the new song from PlayerFunction rather than the event. Assigning
                // mSongData invalidates pending fetch callbacks before loadData starts a new
                // chain.
                SongData songData = PlayerFunction.getInstance().getCurSong();
                if (songData!=null) {
                    mSongData = songData;
                    mViewTitleTv.setText(songData.getName());
                    loadData();
                }
                break;
        }
    }

}

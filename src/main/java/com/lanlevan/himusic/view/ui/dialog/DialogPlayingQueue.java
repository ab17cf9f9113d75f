/*
 * Bottom sheet listing the player's current song queue, with the playing song scrolled into view
 * and a button to jump back to it. onCreate registers for events and builds a 12-column grid whose
 * span per row comes from SongAdapter. About 300 ms later it loads the queue through initData,
 * which copies the queue from PlayerFunction into mList and records the playing song's index in
 * mCurPosition. Player events then refresh or reload the list until onDismiss unregisters.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener;
import com.lanlevan.himusic.view.adapter.SongAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogPlayingQueue extends BottomPopupView {

    private Context mContext;
    private ImageView mViewCloseBtn, mViewTargetBtn;
    private TextView mViewCountSongTv;
    private RecyclerView mViewRecyclerLayout;
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private SongAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Index of the playing song in mList. It stays -1 until initData first runs, and the locate
     * button ignores clicks until then.
     */
    private int mCurPosition = -1;

    public DialogPlayingQueue(Context context){
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Paired with the unregister in onDismiss; an event arriving before the delayed first load
        // can call initData early.
        EventBusUtil.EventBusRegister(this);

        mViewCloseBtn = findViewById(R.id.view_close_btn);
        mViewCountSongTv = findViewById(R.id.view_playlist_count_tv);
        mViewRecyclerLayout = findViewById(R.id.view_recyclerView);
        mViewTargetBtn = findViewById(R.id.view_target_btn);

        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        mViewTargetBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(mAdapter != null && mList != null && mCurPosition != -1){
                    mViewRecyclerLayout.scrollToPosition(mCurPosition);
                }
            }
        });

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // With twelve columns, SongAdapter.returnSize gives each row its width in twelfths; a row
        // that returns 12 fills the whole line.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new SongAdapter(mContext, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });
        mAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
            @Override
            public void OnItemClickSelect(int actType, AppEntity appEntity) {
                // Any item click closes the sheet; what the click does to playback is left to the
                // adapter.
                dismiss();
            }
        });
        // The first load waits 300 ms after onCreate instead of running inline.
        mViewRecyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mViewRecyclerLayout == null){
                    return;
                }
                initData();
            }
        }, 300);
    }

    private void initData(){
        mList.clear();
        ArrayList<SongData> mQueueList = PlayerFunction.getInstance().getSongQueue();
        // Falls back to the first row when the playing song is not found in the queue.
        mCurPosition = 0;
        // With no current song, or a current song without an id, the match value is 0, so only a
        // queued song whose id is 0 would be marked as playing.
        long mCurSongId = PlayerFunction.getInstance().getCurSong() != null && PlayerFunction.getInstance().getCurSong().getId() != null ? PlayerFunction.getInstance().getCurSong().getId() : 0L;
        for(int i = 0; i < mQueueList.size(); i++){
            SongData mSongData = mQueueList.get(i);
            // The boxed Long is unboxed and compared by value. For example, a queue with ids 7, 9
            // and 12 while 9 plays gives mCurPosition 1. If an id appears twice, the last match
            // wins.
            if(mSongData.getId() != null && mSongData.getId() == mCurSongId){
                mCurPosition = i;
            }
            // 204: item type of a song row
            mList.add(new AppEntity(AppEntity.PLAYING_QUEUE_ITEM, mQueueList.get(i)));
        }

        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }

        try {
            // The count label and the scroll are posted, so they run on the view's queue after
            // notifyDataSetChanged has been issued.
            mViewRecyclerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mViewCountSongTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum), mQueueList.size()));
                    mViewRecyclerLayout.scrollToPosition(mCurPosition);
                }
            });
        }catch (Exception e){
            e.getLocalizedMessage();
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at three quarters of the screen height, for example 1800 px on a screen
        // 2400 px tall.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.75f);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        EventBusUtil.EventBusUnRegister(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_playing_queue_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayControlEvent(PlayControlEvent event) {
        if(event == null){
            return;
        }

        switch (event.getActId()){
            case PlayControlEvent.PLAYER_UPDATE_SONG:
                // A song change only refreshes the existing rows; mCurPosition is not recomputed
                // here.
                mAdapter.refresh(mList);
                break;
            case PlayControlEvent.PLAYER_ADD_NEXT_SONG:
            // Both of these act ids reload the whole queue and recompute the playing position.
            case 25:
                initData();
                break;
        }
    }
}

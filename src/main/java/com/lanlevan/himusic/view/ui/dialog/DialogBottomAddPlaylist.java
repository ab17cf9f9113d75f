/*
 * Shows a bottom sheet listing either online (type 3) or local (type 10) playlists so that
 * mSongData can be added to one of them. onCreate finds the views, registers the dialog on the
 * event bus, sets up a 12-span grid and starts the first load. updatePlayList queries the matching
 * playlist handler off the calling thread and posts the rebuild of mList to the view. Tapping a
 * playlist inserts the song, then dismisses the sheet and broadcasts a playlist event.
 * onPlayListEvent reloads on type 3 or 10 events until onDismiss unregisters.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.event.app.PlaylistEvent;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.manager.DaoManager;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener;
import com.lanlevan.himusic.view.adapter.PlaylistAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogBottomAddPlaylist extends BottomPopupView {

    private ImageView mViewCloseBtn;
    private RecyclerView mViewRecyclerLayout;
    private RelativeLayout mViewAddPlaylist;

    private PlaylistAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    private Context mContext;

    /**
     * May be null; in that case tapping a playlist does nothing and the sheet stays open.
     */
    private SongData mSongData;

    //类型3在线歌单 10本地歌单
    private int mPlaylistType = 3;

    /**
     * Backing list shared with mAdapter; it is only cleared and refilled inside the posted
     * Runnable in updatePlayList.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();

    /**
     * playlistType is expected to be 3 or 10; any other value makes updatePlayList post an empty
     * list.
     */
    public DialogBottomAddPlaylist(Context context, int playlistType, SongData songData) {
        super(context);
        mContext = context;
        mSongData = songData;
        mPlaylistType = playlistType;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDismiss, so playlist events reach onPlayListEvent only
        // while the sheet is open.
        EventBusUtil.EventBusRegister(this);

        mViewCloseBtn = (ImageView) findViewById(R.id.close);
        mViewAddPlaylist = (RelativeLayout) findViewById(R.id.view_create_playlist_btn);
        mViewRecyclerLayout = (RecyclerView) findViewById(R.id.view_recyclerView);

        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        mViewAddPlaylist.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Creating a playlist does not touch mList directly; the grid changes only when a
                // type 3 or 10 PlaylistEvent reaches onPlayListEvent.
                AppDialogUtil.createPlaylist(mContext, mPlaylistType);
            }
        });

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Each item's width in this 12-span grid comes from the adapter's returnSize for that
        // position, through the lookup below.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new PlaylistAdapter(mContext, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);

        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });

        mAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {

            @Override
            public void OnItemClickSelect(int index, AppEntity data) {

                if (mSongData == null) {
                    return;
                }

                // The cast holds because updatePlayList wraps only SongPlayListData rows as
                // PLAYLIST_ITEM entries.
                SongPlayListData songPlayListData = (SongPlayListData) data.getData();

                // The song is stamped with the current time before it is handed to the insert.
                mSongData.setUpdateTime(System.currentTimeMillis());
                // The outcome arrives through the callback; on false the sheet stays open and no
                // event is sent.
                CacheManager.getInstance().getSongHandler().insertSongList(mSongData, songPlayListData.getPlaylistId(), 0, true, new OnBooleanBackListener() {
                    @Override
                    public void OnBoolean(boolean result) {
                        if (result) {
                            // Posting to the view's queue runs the dismissal on the main thread,
                            // whatever thread delivers the callback.
                            mViewRecyclerLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                            // Type 3 also matches onPlayListEvent's filter, so this dialog reloads
                            // too if it is still registered.
                            EventBusUtil.SendPlaylistEvent(3, songPlayListData.getPlaylistId(), songPlayListData.getType(), null, true);
                        }
                    }
                });
            }
        });

        updatePlayList();
    }

    private void updatePlayList() {
        // The query runs inside a greenDAO async transaction, not on the calling thread.
        DaoManager.getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {

                List<SongPlayListData> dataList = new ArrayList<>();
                // The handler is chosen by mPlaylistType; for any other type dataList stays an
                // empty list rather than null.
                if (mPlaylistType == 3) {
                    dataList = CacheManager.getInstance().getPlaylistFunHandler().getOnlinePlaylist();
                } else if (mPlaylistType == 10) {
                    dataList = CacheManager.getInstance().getPlaylistFunHandler().getLocalPlaylist();
                }

                // A null result leaves the current grid untouched.
                if (dataList == null) {
                    return;
                }

                // A final copy is needed so the inner Runnable can capture the loaded rows.
                final List<SongPlayListData> rows = dataList;
                // The list is rebuilt and refreshed on the main thread.
                mViewRecyclerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means repeated loads replace the entries rather than
                        // appending duplicates.
                        mList.clear();
                        for (SongPlayListData item : rows) {
                            mList.add(new AppEntity(AppEntity.PLAYLIST_ITEM, item));
                        }

                        mAdapter.refresh(mList);
                    }
                });
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayListEvent(PlaylistEvent event) {
        if (event == null) {
            return;
        }

        // Only these two event types trigger a reload; all other events are ignored.
        if (event.getType() == 10 || event.getType() == 3) {
            updatePlayList();
        }

    }


    @Override
    protected int getMaxHeight() {
        // Caps the sheet at three quarters of the screen, e.g. a 2000 px tall screen gives a 1500
        // px maximum.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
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
        return R.layout.dialog_add_playlist_layout;
    }

}

/*
 * Shows items related to the song now playing, for songs where isYt() is true, fetched by a YTM
 * related-video request. showPage is the entry point and needs onCreateView to have run first,
 * since it uses mBinding. It drops repeated songs, shows the no-data state when the song, config
 * or permission rules do not allow the request, and otherwise shows loading and sends the request.
 * The reply is turned into AppEntity sections (songs first, then albums, playlists and artists,
 * each wrapped in HomeColData) and handed to the adapter. The three show*Ui methods make exactly
 * one of loading, no-data or the list visible.
 */
package com.lanlevan.himusic.view.fragment.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.RelatedData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.resp.home.HomeColData;
import com.lanlevan.himusic.databinding.FragmentPlayerRelatedBinding;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.utils.innertube.YTMDataFromKt;
import com.lanlevan.himusic.view.adapter.ArtistDetailsAdapter;

import java.util.ArrayList;

/**
 * 歌曲--相关视频
 */
public class FragmentPlayerRelated extends BaseFragment {
    private FragmentPlayerRelatedBinding mBinding;

    private ArtistDetailsAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    private SongData mSongData;
    /**
     * The same list instance is given to the adapter at creation and is cleared and refilled on
     * each reply, so the adapter and fragment share it.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();

    public static FragmentPlayerRelated getInstance() {
        return new FragmentPlayerRelated();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        mBinding = FragmentPlayerRelatedBinding.inflate(inflater);
        init();
        return mBinding.getRoot();
    }

    private void init() {
        initRecycler();
    }

    private void initRecycler() {
        mBinding.viewRecyclerView.setNestedScrollingEnabled(true);

        // The grid has 12 columns; each item's width in columns comes from the adapter's
        // returnSize, so 12 fills a row and 6 puts two items side by side.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mBinding.viewRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArtistDetailsAdapter(mContext, null, mList);
        mAdapter.bindToRecyclerView(mBinding.viewRecyclerView);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });
    }

    public void showPage(SongData songData) {
        if (songData == null) return;
        // A song with the same media id as the current one is ignored, so repeated calls for one
        // track do not send the request again.
        if (mSongData != null && mSongData.getMediaId().equals(songData.getMediaId())) return;
        // The song is stored before the checks below, so a song that ends in the no-data state is
        // also skipped if it is passed again.
        mSongData = songData;

        //只针对ytm
        if (!mSongData.isYt()) {
            showNotDataUi();
            return;
        }

        //检测是否显示ytm
        if (!UserUtils.getInstance().getAdConfig().getIs_show_ytm()) {
            showNotDataUi();
            return;
        }

        // When both conditions hold, the request is skipped and the no-data state is shown.
        if (!DownloadPermissionUtils.hasDownloadPermission() && DownloadPermissionUtils.reviewRes()) {
            showNotDataUi();
            return;
        }

        showLoadingUi();

        // The result is handed to runOnUiThread before touching views, so the callback can be
        // delivered on any thread. A reply for an earlier song, or one that comes after the page
        // is gone, is dropped.
        YTMDataFromKt.requestYtmRelatedVideo(mSongData.getMediaId(), new OnResultBackListener<RelatedData>() {
            @Override
            public void OnResult(RelatedData relatedData) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (songData != mSongData || !isAdded()) return;
                        // A null or empty reply shows the no-data state and leaves the adapter's
                        // previous items in place.
                        if (relatedData == null || relatedData.isEmpty()) {
                            showNotDataUi();
                            return;
                        }
                        showContentUi();
                        // The list is rebuilt from nothing on each reply, so sections from the
                        // previous song do not remain.
                        mList.clear();
                        if (relatedData.getSongs() != null && relatedData.getSongs().size() > 0) {
                            // Sections appear in the order they are added, so songs always come
                            // first when present; empty or null groups add no section.
                            mList.add(new AppEntity(803, relatedData.getSongs()));
                        }
                        if (relatedData.getAlbums() != null && relatedData.getAlbums().size() > 0) {
                            // The list is cast to a raw ArrayList so it can be passed to
                            // HomeColData; the section title comes from a string resource and the
                            // type number is passed as given.
                            HomeColData colData = new HomeColData<>(getString(R.string.album), (ArrayList) relatedData.getAlbums(), 209, 0, null);
                            mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, colData));
                        }
                        if (relatedData.getPlaylists() != null && relatedData.getPlaylists().size() > 0) {
                            HomeColData colData = new HomeColData<>(getString(R.string.song_playlist), (ArrayList) relatedData.getPlaylists(), 211, 0, null);
                            mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, colData));
                        }
                        if (relatedData.getArtists() != null && relatedData.getArtists().size() > 0) {
                            HomeColData colData = new HomeColData<>(getString(R.string.singer), (ArrayList) relatedData.getArtists(), 212, 0, null);
                            mList.add(new AppEntity(AppEntity.HOME_LAYOUT_ITEM1, colData));
                        }

                        // The adapter is refreshed once, after all sections have been added.
                        mAdapter.refresh(mList);
                    }
                });
            }
        });
    }

    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }

    private void showLoadingUi() {
        mBinding.noData.setVisibility(View.GONE);
        mBinding.viewRecyclerView.setVisibility(View.GONE);
        mBinding.loading.setVisibility(View.VISIBLE);
    }

    private void showNotDataUi() {
        mBinding.viewRecyclerView.setVisibility(View.GONE);
        mBinding.loading.setVisibility(View.GONE);
        mBinding.noData.setVisibility(View.VISIBLE);
    }

    private void showContentUi() {
        mBinding.loading.setVisibility(View.GONE);
        mBinding.noData.setVisibility(View.GONE);
        mBinding.viewRecyclerView.setVisibility(View.VISIBLE);
    }
}

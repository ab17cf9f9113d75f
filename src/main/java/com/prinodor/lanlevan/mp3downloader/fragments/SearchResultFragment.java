/*
 * Shows one kind of search result in a list, chosen once from the search type argument: 1 for
 * songs, 2 for albums, anything else for MP3 entries. onCreateView builds all three adapters,
 * keeps the one matching the type and nulls the other two, so later code tells the active mode by
 * which adapter is non-null. A caller sets mKeyword and calls search(), which clears the list and
 * asks SearchResultViewModel for data. The view model's LiveData results are then copied into the
 * adapter, and the list is hidden while a result is empty. Scrolling near the end asks the view
 * model for the next page.
 */
package com.prinodor.lanlevan.mp3downloader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinodor.lanlevan.mp3downloader.adapters.AlbumAdapter;
import com.prinodor.lanlevan.mp3downloader.adapters.MP3Adapter;
import com.prinodor.lanlevan.mp3downloader.adapters.OnlineMusicItemAdapter;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentSearchResultBinding;
import com.prinodor.lanlevan.mp3downloader.dialogs.OnlineMusicMenuDialog;
import com.prinodor.lanlevan.mp3downloader.models.Album;
import com.prinodor.lanlevan.mp3downloader.models.AlbumSummary;
import com.prinodor.lanlevan.mp3downloader.models.LocalMusicVO;
import com.prinodor.lanlevan.mp3downloader.models.PlainAlbumData;
import com.prinodor.lanlevan.mp3downloader.my.MySpaceItemDecoration;
import com.prinodor.lanlevan.mp3downloader.player.PlayerUtils;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;
import com.prinodor.lanlevan.mp3downloader.utils.NavigationHelper;
import com.prinodor.lanlevan.mp3downloader.viewmodel.SearchResultViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {
    private FragmentSearchResultBinding mBinding;
    private RecyclerView mRecyclerView;
    private SearchResultViewModel mViewModel;
    private LinearLayoutManager mLinearLayoutManager;

    private OnlineMusicItemAdapter mMusicItemAdapter;
    private AlbumAdapter mAlbumAdapter;
    private MP3Adapter mMP3Adapter;

    /**
     * Argument key shared by getInstance, which writes the type, and onCreateView, which reads it
     * back.
     */
    private static final String SEARCH_TYPE = "search_type";
    private int mSearchType;
    /**
     * Set by the caller before search(); search does nothing while this is null or empty.
     */
    public String mKeyword;

    /**
     * The type travels in the fragment arguments rather than a field, so it is still there when
     * the framework recreates the fragment.
     */
    public static SearchResultFragment getInstance(int searchType) {
        SearchResultFragment sf = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_TYPE, searchType);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle data = getArguments();
        if (data != null) {
            // A missing key gives 1 (songs). With no arguments at all, mSearchType stays 0, which
            // matches neither 1 nor 2 and so selects the MP3 branch below.
            mSearchType = data.getInt(SEARCH_TYPE, 1);
        }

        mMusicItemAdapter = new OnlineMusicItemAdapter(activity, true, true);
        mAlbumAdapter = new AlbumAdapter(activity, true, true);
        mMP3Adapter = new MP3Adapter(activity, false);

        mBinding = FragmentSearchResultBinding.inflate(inflater);
        mViewModel = ViewModelProviders.of(this).get(SearchResultViewModel.class);
        // The view model is told the type before any request, so the data it later delivers
        // matches the adapter chosen below.
        mViewModel.setSearchType(mSearchType);
        mBinding.setViewModel(mViewModel);
        // Needed so binding expressions that read the view model's LiveData refresh with this
        // fragment's lifecycle.
        mBinding.setLifecycleOwner(this);

        mRecyclerView = mBinding.recyclerView;
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        if (mSearchType == 1) {
            mAlbumAdapter = null;
            mMP3Adapter = null;
            mRecyclerView.setAdapter(mMusicItemAdapter);
            // A tapped song is handed straight to PlayerUtils.play; the long-press style menu
            // opens OnlineMusicMenuDialog for that song.
            mMusicItemAdapter.setOnItemClickListener((v, music) -> PlayerUtils.play(activity, music));
            mMusicItemAdapter.setOnMenuClickListener((v, music) -> {
                OnlineMusicMenuDialog dialog = new OnlineMusicMenuDialog(activity, music,"",0);
                dialog.show();
            });
        }else if (mSearchType == 2){
            mMusicItemAdapter = null;
            mMP3Adapter = null;
            mRecyclerView.setAdapter(mAlbumAdapter);
            mAlbumAdapter.setOnItemClickListener(((v, albumEntity) -> {
                // The AlbumSummary is built from the tapped entry's playlist id, name, description
                // and cover URL, and passed with source code 12.
                NavigationHelper.openAlbum(activity, 12, new AlbumSummary(albumEntity.getPlaylistId(),albumEntity.getName(),albumEntity.getDesc(),albumEntity.getCoverUrl()));
            }));
        }else {
            mMusicItemAdapter = null;
            mAlbumAdapter = null;
            mRecyclerView.setAdapter(mMP3Adapter);
            mMP3Adapter.setOnItemClickListener(((v, md) -> {
                // MP3 rows wrap a music object, and md.getMusic() is what gets played.
                PlayerUtils.play(activity, md.getMusic());
            }));
        }

        // The listener reads mLinearLayoutManager, which is assigned above, so this must come
        // after the layout manager is set.
        mRecyclerView.addOnScrollListener(onScrollListener());
        mRecyclerView.addItemDecoration(new MySpaceItemDecoration(activity, 10,1));
        // Retry reruns search(), so it also clears the list and is ignored while there is no
        // keyword.
        mBinding.retry.setOnClickListener(v -> search());

        // An empty result only hides the list and leaves the adapter's previous rows in place. A
        // non-empty one goes to setData, and notifyDataSetChanged redraws every row.
        mViewModel.getMusicResult().observe(getViewLifecycleOwner(), onlineMusicList -> {
            if (onlineMusicList.size() == 0) {
                mRecyclerView.setVisibility(View.INVISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mMusicItemAdapter.setData(onlineMusicList);
                mMusicItemAdapter.notifyDataSetChanged();
            }
        });

        mViewModel.getAlbumResult().observe(getViewLifecycleOwner(), sAlbums -> {
            if (sAlbums.size() == 0) {
                mRecyclerView.setVisibility(View.INVISIBLE);
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mAlbumAdapter.setData(sAlbums);
                mAlbumAdapter.notifyDataSetChanged();
            }
        });

        // MP3 results arrive as an Album. Each song is converted to a LocalMusicVO, and the list
        // is wrapped by PlainAlbumData.parsePlainAlbumData before it reaches the adapter.
        mViewModel.getMP3Data().observe(getViewLifecycleOwner(), album -> {
            if (album.getData().getSongs().size() == 0){
                mRecyclerView.setVisibility(View.INVISIBLE);
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                List<LocalMusicVO> list = new ArrayList<>();
                for (Album.Song song : album.getData().getSongs()) {
                    LocalMusicVO localMusicVO = LocalMusicVO.parseLocalMusic(song);
                    list.add(localMusicVO);
                }
                mMP3Adapter.setData(PlainAlbumData.parsePlainAlbumData(list));
                mMP3Adapter.notifyDataSetChanged();
            }
        });

        return mBinding.getRoot();
    }

    /**
     * Hides and clears the list first, so old rows do not show while the new query loads. The null
     * checks allow calls before onCreateView, when every field is still null, and cover the two
     * adapters nulled for the other modes.
     */
    public void search() {
        if (mKeyword != null && !mKeyword.isEmpty()) {
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
            if (mMusicItemAdapter != null) {
                mMusicItemAdapter.clear();
            }
            if (mAlbumAdapter != null) {
                mAlbumAdapter.clear();
            }
            if (mMP3Adapter != null){
                mMP3Adapter.clear();
            }
            if (mViewModel != null) {
                requestData();
            }
        }
    }

    private void loadMore() {
        mViewModel.loadMore();
    }

    private void requestData() {
        mViewModel.requestData(mKeyword);
    }

    /**
     * Checked on every scroll state change. The last visible adapter position is compared with the
     * total item count minus 5. For example, with 12 items, position 7 or beyond
     * triggers a load.
     */
    private RecyclerView.OnScrollListener onScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mViewModel.canLoadMore()) {
                    int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    if (lastPosition >= mLinearLayoutManager.getItemCount() - 5) {
                        loadMore();
                    }
                }
            }
        };
    }

    /**
     * Consults whichever of the song, album or MP3 adapters is active.
     */
    public boolean isResultEmpty() {
        // After onCreateView at most one adapter is non-null, so the first match is the active
        // one. Before onCreateView all three are null and the result is true.
        if (mMusicItemAdapter != null) {
            return mMusicItemAdapter.getItemCount() == 0;
        } else if (mAlbumAdapter != null){
            return mAlbumAdapter.getItemCount() == 0;
        } else if (mMP3Adapter != null) {
            return mMP3Adapter.getItemCount() == 0;
        } else {
            return true;
        }
    }

    @Override
    public void onEvent(MessageEvent event) {
        // Only the song and album adapters are told about the ad change; the MP3 adapter is not
        // notified here.
        if ("native_advanced_ad_changed".equals(event.getMsg())) {
            if (mMusicItemAdapter != null) {
                mMusicItemAdapter.notifyAdChanged();
            }
            if (mAlbumAdapter != null) {
                mAlbumAdapter.notifyAdChanged();
            }
        }
    }
}

/*
 * Lists songs for one singer name by reusing the search-result layout and SearchResultViewModel in
 * song mode, with the name as the query. onCreateView wires a single song adapter and requests
 * data at once. Each result from the view model is cut to its first 50 songs before display, and
 * paging stops once the adapter holds 50. Tapping a song replaces the player's queue with every
 * song currently in the list, converted to OnlineMusicVO, and then plays the tapped one.
 */
package com.prinodor.lanlevan.mp3downloader.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinodor.lanlevan.mp3downloader.adapters.OnlineMusicItemAdapter;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentSearchResultBinding;
import com.prinodor.lanlevan.mp3downloader.dialogs.OnlineMusicMenuDialog;
import com.prinodor.lanlevan.mp3downloader.interfaces.IOnlineMusic;
import com.prinodor.lanlevan.mp3downloader.models.OnlineMusicVO;
import com.prinodor.lanlevan.mp3downloader.my.MySpaceItemDecoration;
import com.prinodor.lanlevan.mp3downloader.player.PlayerData;
import com.prinodor.lanlevan.mp3downloader.player.PlayerUtils;
import com.prinodor.lanlevan.mp3downloader.viewmodel.SearchResultViewModel;

import java.util.ArrayList;
import java.util.List;

public class SingerDetailFragment extends BaseFragment {
    private FragmentSearchResultBinding mBinding;
    private RecyclerView mRecyclerView;
    private SearchResultViewModel mViewModel;
    private LinearLayoutManager mLinearLayoutManager;

    private OnlineMusicItemAdapter mMusicAdapter;
    /**
     * Argument key written by getInstance and read in onCreateView.
     */
    private static final String SINGER_NAME = "singerName";
    public String mSingerName;

    public static SingerDetailFragment getInstance(String singerName) {
        SingerDetailFragment sdf = new SingerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SINGER_NAME, singerName);
        sdf.setArguments(bundle);
        return sdf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle data = getArguments();
        if (data != null) {
            // A missing key gives an empty name. With no arguments at all, mSingerName stays null
            // and that null is what requestData sends.
            mSingerName = data.getString(SINGER_NAME, "");
        }

        mMusicAdapter = new OnlineMusicItemAdapter(activity, false, false);

        mBinding = FragmentSearchResultBinding.inflate(inflater);
        mViewModel = ViewModelProviders.of(this).get(SearchResultViewModel.class);
        // Fixed to 1 so the shared view model runs a song search for the singer name.
        mViewModel.setSearchType(1);
        mBinding.setViewModel(mViewModel);
        mBinding.setLifecycleOwner(this);

        mRecyclerView = mBinding.recyclerView;
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.setAdapter(mMusicAdapter);
        mMusicAdapter.setOnItemClickListener((v, music) -> {
            // Takes a copy of the adapter's current rows and converts each one, so the queue holds
            // exactly what is on screen at the moment of the tap.
            List<IOnlineMusic> currentList = new ArrayList<>(mMusicAdapter.getData());

            List<OnlineMusicVO> coList = new ArrayList<>();

            for (IOnlineMusic onlineMusic : currentList) coList.add(OnlineMusicVO.parseOnlineMusic(onlineMusic));

            // The queue is replaced before play is called, so the tapped song starts inside the
            // new list.
            PlayerData.getInstance().replaceAll(coList);
            PlayerUtils.play(activity, music);
        });
        mMusicAdapter.setOnMenuClickListener((v, music) -> {
            OnlineMusicMenuDialog dialog = new OnlineMusicMenuDialog(activity, music,"",0);
            dialog.show();
        });

        mRecyclerView.addOnScrollListener(onScrollListener());
        mRecyclerView.addItemDecoration(new MySpaceItemDecoration(activity, 10,1));
        // Retry requests again with the same name directly, without clearing the rows already
        // shown.
        mBinding.retry.setOnClickListener(v -> requestData());

        mViewModel.getMusicResult().observe(getViewLifecycleOwner(), onlineMusicList -> {

            // show at most 50 songs
            List<IOnlineMusic> snapshot = new ArrayList<>();

            // Example: a result of 73 songs shows the first 50, and a result of 30 shows all 30.
            if (onlineMusicList.size() > 50) {
                for (int i = 0; i < 50; i++) {
                    snapshot.add(onlineMusicList.get(i));
                }
            }else {
                snapshot.addAll(onlineMusicList);
            }

            mMusicAdapter.setData(snapshot);
            mMusicAdapter.notifyDataSetChanged();
        });

        // The first request is sent on view creation, with no check on the name.
        requestData();

        return mBinding.getRoot();
    }

    private void loadMore() {
        mViewModel.loadMore();
    }

    private void requestData() {
        mViewModel.requestData(mSingerName);
    }

    private RecyclerView.OnScrollListener onScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 45 rows, the last visible position must reach 40 (45 − 5) to load
                // more. Once the adapter holds 50 rows, no further page is requested.
                if (mViewModel.canLoadMore() && mMusicAdapter.getItemCount() < 50) {
                    int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    if (lastPosition >= mMusicAdapter.getItemCount() - 5) {
                        loadMore();
                    }
                }
            }
        };
    }
}

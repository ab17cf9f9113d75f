/*
 * Shows the find screen. onCreateView inflates the binding, sets the status bar view and shows
 * either the top text or the top icon. On its first call for a view, init adds the inflated item
 * layout to the scroll layout and passes the fragment and binding to MainSearchViewModel. It also
 * wires the search and music-recognition clicks, observes the view model, registers LoadSir and
 * requests the config. Later init calls only ask the view model to check the network. The error
 * flag shows the timeout state on the scroll layout, and the result flag shows success.
 */
package com.lanlevan.himusic.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.databinding.FragmentMainFindBinding;
import com.lanlevan.himusic.utils.AppPlatformUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.lanlevan.himusic.view.fragment.search.FragmentSearch;
import com.lanlevan.himusic.view.fragment.song.FragmentMusicRecognition;
import com.lanlevan.himusic.view.model.MainSearchViewModel;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;

/**
 * 探索页面
 */

public class FragmentMainFind extends BaseFragment implements View.OnClickListener{

    private FragmentMainFindBinding mBinding;
    private MainSearchViewModel mMainSearchViewModel;
    private boolean mIsInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentMainFindBinding.inflate(inflater);
        // Reset on each view creation so the next init runs the full setup against the new
        // binding.
        mIsInit = false;
        mMainSearchViewModel = ViewModelProviders.of(this).get(MainSearchViewModel.class);
        DisplayUtils.setStaturBarView(mBinding.viewStatusBar);
        initTopIcon();
        return mBinding.getRoot();
    }

    public void init() {
        if(mBinding == null) return;
        // Repeat calls only trigger a network check, so the item layout and listeners are added
        // once per view.
        if(mIsInit) {
            mMainSearchViewModel.checkNet();
            return;
        }
        try {
            mIsInit = true;
            View view = getLayoutInflater().inflate(R.layout.item_find_layout, null);
            mBinding.viewScrollLayout.addView(view);
            mMainSearchViewModel.init(this, mBinding);
            mBinding.viewMusicRecognitionBtn.setOnClickListener(this);
            mBinding.viewSearchLayout.setOnClickListener(this);
            initObserve();
            initRecycler();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initTopIcon() {
        // The flag shows exactly one of the two: the icon when true, the text when false.
        boolean userLogo = AppPlatformUtils.getMainTopIcon();
        mBinding.viewTopText.setVisibility(userLogo ? View.GONE : View.VISIBLE);
        mBinding.viewTopIcon.setVisibility(userLogo ? View.VISIBLE : View.GONE);
    }

    /**
     * LoadSir is registered before the config request, so the observers can switch its state when
     * the result arrives.
     */
    private void initRecycler() {
        setPullRefresher();
        initLoadSir();
        mMainSearchViewModel.getConfig();
    }

    private void initLoadSir() {
        // A reload starts a new thread that shows loading and requests the config again.
        mLoadService = LoadSir.getDefault().register(mBinding.viewScrollLayout, new
                Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadService.showCallback(LoadingCallback.class);
                                mMainSearchViewModel.getConfig();
                            }
                        }).start();
                    }
                });
    }

    private void initObserve() {
        mMainSearchViewModel.getIsError().observe(getViewLifecycleOwner(), isError -> {
            if(isError) {
                mLoadService.showCallback(TimeoutCallback.class);
            }
        });
        // A false result changes nothing here; only the error flag shows the timeout state.
        mMainSearchViewModel.getResult().observe(getViewLifecycleOwner(), isSuccess -> {
            if(isSuccess) {
                mLoadService.showSuccess();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id: the recognition button opens FragmentMusicRecognition and the
        // search layout opens FragmentSearch.
        switch (v.getId()) {
            case R.id.view_music_recognition_btn:
                FragmentMusicRecognition.startFragment(this);
                break;
            case R.id.view_search_layout:
                FragmentSearch.startFragment(this, "");
                break;
        }
    }

    @Override
    protected void onStateHiddenChanged(boolean isVisible) {

    }

    /**
     * Pull-to-refresh is not set up; this method is empty.
     */
    private void setPullRefresher() {

    }


}

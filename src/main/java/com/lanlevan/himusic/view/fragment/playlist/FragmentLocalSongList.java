/*
 * Shows the songs of a local group that is passed in as a serialized fragment argument. The screen
 * has a header with the group name, a song count or description, and a cover whose colours tint
 * the header, plus a search box that filters by song name or artist. startFragment builds the
 * fragment and jumps to it, and onCreateView reads the argument, inflates the layout and calls
 * init. init wires the search box and then the list; initRecycler registers LoadSir and fills the
 * list. Every later change of the search text goes through SendSearch to loadAll, which either
 * shows the empty view or rebuilds the shared list with a trailing END_ITEM.
 */
package com.lanlevan.himusic.view.fragment.playlist;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.LocalGroupData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.databinding.FragmentSongListBinding;
import com.lanlevan.himusic.interfaces.OnResultBackListener;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.SoftKeyBoardUtils;
import com.lanlevan.himusic.utils.StringUtil;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.view.adapter.LocalMusicAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RvFastScroller;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class FragmentLocalSongList extends BaseFragment {
    private FragmentSongListBinding mBinding;
    /**
     * Null when no argument was passed; in that case init returns early and no view is wired.
     */
    private LocalGroupData mLocalGroupData;
    private RecyclerView mViewRecyclerLayout;
    private SmartRefreshLayout mViewRefreshLayout;
    private RelativeLayout mViewSearchLayout;
    private EditText mViewSearchEt;
    private ImageView mViewCleanBtn;

    private LocalMusicAdapter mAdapter;//渲染器
    /**
     * The adapter holds this same list, so loadAll changes what it shows by clearing and refilling
     * the list.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    private GridLayoutManager mLayoutManager;

    public static void startFragment(BaseFragment currentFragment, LocalGroupData localGroupData) {
        FragmentLocalSongList toFragment = new FragmentLocalSongList();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreateView; otherwise mLocalGroupData stays null.
        bundle.putSerializable("localGroupData", localGroupData);
        toFragment.setArguments(bundle);
        currentFragment.Jump2Fragment(toFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        //获取传递过来的数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLocalGroupData = (LocalGroupData) bundle.getSerializable("localGroupData");
        }

        mBinding = FragmentSongListBinding.inflate(inflater);
        mView = mBinding.getRoot();

        init();
        return mView;
    }

    private void init() {
        // Without group data, the listeners, the recycler and LoadSir are never set up, and only
        // the inflated layout is shown.
        if(mLocalGroupData == null){
            return;
        }
        //关闭收藏
        mBinding.ivCollectBtn.setVisibility(View.GONE);
        mViewSearchLayout = mView.findViewById(R.id.view_search_layout);

        mBinding.backViewLayout.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BackFragment();
            }
        });

        //隐藏头部按钮
        mBinding.viewHeaderBtn.setVisibility(View.GONE);

        DisplayUtils.setStaturBarView(mBinding.viewStatusBar);
        initEdit();
        initRecycler();

        mBinding.viewHeaderTitleTv.setText(mLocalGroupData.getName());
        //等动画
        mBinding.viewHeaderTitleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                //初始化HEAD
                initHeader();
            }
        }, Constant.ANIMATION_DURATION_TIME);

        mBinding.viewTitleTv.setText(mLocalGroupData.getName());
        // An empty description falls back to a formatted song count; for example, 12 songs fill
        // the playlist_songNum pattern with 12.
        mBinding.viewSongCountTv.setText(TextUtils.isEmpty(mLocalGroupData.getDesc())
                ?
                String.format(mContext.getResources().getString(R.string.playlist_songNum), mLocalGroupData.getSongNum())
                :
                mLocalGroupData.getDesc());
    }

    /**
     * 初始化HEADER
     */
    private void initHeader() {
        ImageLoaderUtils.GetBitmap(mContext, mLocalGroupData.getCover(), new OnResultBackListener<Bitmap>() {
            @Override
            public void OnResult(Bitmap resource) {
                if (resource == null) {
                    // A null bitmap is replaced by the shared default bitmap, which then gets the
                    // fixed rosybrown header and is still drawn as the cover.
                    resource = CrashApplication.mVideoBitmap;
                }

                try {
                    if (resource == CrashApplication.mVideoBitmap) {
                        setHeaderBg(mContext.getResources().getColor(R.color.rosybrown));
                    } else {
                        // Palette runs asynchronously and sets the header later; the muted swatch
                        // colour is used, and rosybrown when there is no palette or no muted
                        // swatch.
                        Palette.from(resource).generate((palette) -> {
                            if (palette == null) {
                                setHeaderBg(mContext.getResources().getColor(R.color.rosybrown));
                            } else {
                                Palette.Swatch mutedSwatch = palette.getMutedSwatch();
                                if (mutedSwatch != null) {
                                    setHeaderBg(mutedSwatch.getRgb());
                                } else {
                                    setHeaderBg(mContext.getResources().getColor(R.color.rosybrown));
                                }
                            }

                        });
                    }
                } catch (Exception e) {
                    // An exception here is only printed, so the cover below is still loaded.
                    e.printStackTrace();
                }

                ImageLoaderUtils.loadImg(resource, mBinding.viewCoverImage);
            }
        });
    }

    /**
     * Tints the same three header views as the int overload, but with a drawable instead of a
     * solid colour.
     */
    private void setHeaderBg(Drawable drawable) {
        mBinding.viewTopBg.setImageDrawable(drawable);
        mBinding.viewHead.setBackground(drawable);
        mBinding.viewLayout.setBackground(drawable);
    }

    private void setHeaderBg(int color) {
        mBinding.viewTopBg.setBackgroundColor(color);
        mBinding.viewHead.setBackgroundColor(color);
        mBinding.viewLayout.setBackgroundColor(color);
    }

    private void initEdit() {
        mViewSearchEt = (EditText) mBinding.viewSearchLayout.findViewById(R.id.view_edit_text);
        mViewCleanBtn = (ImageView) mBinding.viewSearchLayout.findViewById(R.id.view_clean_btn);
        mViewCleanBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mViewCleanBtn.setVisibility(View.GONE);
                mViewSearchEt.setText("");
            }
        });

        // When the group has no songs, focus is moved off the search field to the list, so typing
        // a search cannot start.
        mViewSearchEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && isEmpty()) {
                mViewRecyclerLayout.requestFocus();
            }
        });

        mViewSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is read from the field and trimmed, so the clear button appears only
                // for a non-blank query.
                String searchStr = mViewSearchEt.getText().toString().trim();
                mViewCleanBtn.setVisibility(searchStr.equals("") ? View.GONE : View.VISIBLE);
                SendSearch(searchStr);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mViewSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This text is not trimmed here; SendSearch trims it before matching.
                    String searchStr = mViewSearchEt.getText().toString();
                    SoftKeyBoardUtils.hideSoftKeyBoard(getActivity());
                    SendSearch(searchStr);
                }
                // Returning false leaves the default editor-action handling in place.
                return false;
            }
        });
    }

    /**
     * Counts as empty when the group, its song list, or every entry of it is missing, that is, the
     * group is null, the list is null, or the size is zero.
     */
    private boolean isEmpty() {
        return mLocalGroupData == null || mLocalGroupData.getLocalMusics() == null || mLocalGroupData.getLocalMusics().size() == 0;
    }

    private void SendSearch(String searchStr) {
        if (isEmpty()) {
            return;
        }

        searchStr = searchStr.trim();
        // A blank query restores the full song list.
        if (searchStr.equals("")) {
            loadAll(mLocalGroupData.getLocalMusics());
            return;
        }

        ArrayList<SongData> searchList = new ArrayList<>();
        for (SongData tempSong : mLocalGroupData.getLocalMusics()) {
            // A song is added once when either its name or its artist matches, even if both match.
            if (StringUtil.isMatch(tempSong.getName(), searchStr) || StringUtil.isMatch(tempSong.getArtist(), searchStr)) {
                searchList.add(tempSong);
            }
        }

        // When nothing matches, loadAll shows the empty view and leaves the previous entries in
        // mList.
        loadAll(searchList);
    }

    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_recyclerView);
        mViewRefreshLayout = mBinding.viewRecyclerLayout.findViewById(R.id.view_refresh);

        // Attaches the fast-scroll handle to the list.
        RvFastScroller.initFastScroller(mViewRecyclerLayout);

        mViewRecyclerLayout.setNestedScrollingEnabled(true);

        // The list is a 12-column grid; each entry's width in columns comes from
        // LocalMusicAdapter.returnSize.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new LocalMusicAdapter(mContext, this, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return mAdapter.returnSize(i);
            }
        });

        setPullRefresher();
        initLoadSir();
    }

    private void setPullRefresher() {
        //禁止加载更多和下拉刷新
        mViewRefreshLayout.setEnableLoadMore(false);
        // Both pull gestures are turned off because the whole group is already in memory.
        mViewRefreshLayout.setEnableRefresh(false);
    }


    /**
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     * 缺省页
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     */
    private void initLoadSir() {
        // LoadSir wraps the refresh layout so the empty view can replace it; the reload listener
        // does nothing.
        mLoadService = LoadSir.getDefault().register(mViewRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {

            }
        });

        // This runs only after mLoadService is set, because loadAll uses it.
        loadAll(mLocalGroupData.getLocalMusics());
    }


    /**
     * 展示歌曲列表，末尾追加广告项
     */
    private void loadAll(ArrayList<SongData> allList) {
        // A null or empty list shows the empty view and leaves the adapter's previous entries in
        // mList unchanged.
        if (allList == null || allList.size() == 0) {
            mLoadService.showCallback(EmptyCallback.class);
        } else {
            mList.clear();
            for (SongData song : allList) {
                mList.add(new AppEntity(AppEntity.LOCAL_MUSIC_SONG_ITEM, song));
            }
            // END_ITEM always comes last, so three songs give four entries.
            mList.add(new AppEntity(AppEntity.END_ITEM));

            // The success state is shown again before the refresh, undoing an empty view left by
            // an earlier search with no matches.
            mLoadService.showSuccess();
            mAdapter.refresh(mList);
        }
    }
}

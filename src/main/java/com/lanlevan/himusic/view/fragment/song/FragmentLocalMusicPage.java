/*
 * Shows the device's local music as one of four lists chosen by the localType argument: songs (1),
 * singers (2), albums (3) or folders (4). A search box filters the chosen list. Song data arrives
 * through setData, which may run before the view exists; in that case it is held in mSongList and
 * mInitData and replayed by init once onCreateView has inflated the binding. On the full path
 * setData builds the recycler and LoadSir wrapper lazily, then loadAll turns the songs, or their
 * singer, album or folder groupings, into AppEntity rows in mList and refreshes the adapter.
 * Search text goes through SendSearch, which filters the cached lists and calls loadAll again with
 * the filtered one.
 */
package com.lanlevan.himusic.view.fragment.song;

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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.data.GroupAlbum;
import com.lanlevan.himusic.bean.data.GroupFolder;
import com.lanlevan.himusic.bean.data.GroupSinger;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentLocalMusicPageBinding;
import com.lanlevan.himusic.utils.SoftKeyBoardUtils;
import com.lanlevan.himusic.utils.StringUtil;
import com.lanlevan.himusic.utils.media.LocalMediaUtils;
import com.lanlevan.himusic.view.adapter.LocalMusicAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.ErrorCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.RvFastScroller;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;

import java.util.ArrayList;
import java.util.List;

public class FragmentLocalMusicPage extends BaseFragment {

    /**
     * Builds a page for one list kind; the type travels in the arguments Bundle, so it is restored
     * with the fragment and read back in onCreateView, where a missing value falls back to 1
     * (songs).
     */
    public static FragmentLocalMusicPage getInstance(int localType) {
        FragmentLocalMusicPage fragment = new FragmentLocalMusicPage();
        Bundle bundle = new Bundle();
        bundle.putInt("localType", localType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private FragmentLocalMusicPageBinding mBinding;

    private RecyclerView mViewRecyclerLayout;
    private GridLayoutManager mLayoutManager;
    private LocalMusicAdapter mAdapter;

    /**
     * Which list this page shows: 1 songs, 2 singers, 3 albums, 4 folders; any other value leaves
     * mList empty in loadAll, so the error view is shown.
     */
    private int mLocalType = 1;
    /**
     * Full, unfiltered song list from the last non-empty setData; search always filters from this,
     * so clearing the box restores everything.
     */
    private ArrayList<SongData> mSongList = new ArrayList<>();
    /**
     * Rows handed to the adapter; cleared and refilled on every loadAll, so it holds only the
     * current, possibly filtered, view.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();

    private EditText mViewSearchEt; // 搜索框
    private ImageView mViewCleanBtn;// 清空按键

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        mBinding = FragmentLocalMusicPageBinding.inflate(inflater);

        // 获取参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLocalType = bundle.getInt("localType", 1);
        }

        // init must run after mBinding is assigned, because initEdit looks up views in the binding
        // and setData takes its full path only when mBinding is non-null.
        init();
        return mBinding.getRoot();
    }

    private void init() {
        // 搜索模块
        initEdit();

        // 是否已经拿到数据
        if (mInitData) {
            // Replays songs that setData received before the view existed; mBinding is now set, so
            // this call builds the recycler and shows the list.
            this.setData(mSongList);
        }
    }

    /**
     * 设置搜索框
     */
    private void initEdit() {
        mViewSearchEt = mBinding.viewSearchLayout.findViewById(R.id.view_edit_text);
        mViewCleanBtn = mBinding.viewSearchLayout.findViewById(R.id.view_clean_btn);

        // 清空按键
        mViewCleanBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // setText("") also fires onTextChanged, which sees an empty word, keeps the button
                // hidden and calls SendSearch to reload the full list.
                mViewCleanBtn.setVisibility(View.GONE);
                mViewSearchEt.setText("");
            }
        });

        // With no songs loaded there is nothing to search, so focus is moved from the box to the
        // list.
        mViewSearchEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus && mSongList.size() == 0){
                mBinding.viewRecyclerView.requestFocus();
            }
        });

        mViewSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box rather than s and trims it, so input of only spaces counts as
                // empty: the clear button hides and the full list is reloaded.
                String word = mViewSearchEt.getText().toString().trim();
                mViewCleanBtn.setVisibility(word.equals("") ? View.GONE : View.VISIBLE);
                SendSearch(word);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 事件监听
        mViewSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text watcher has already searched this text, so this mainly hides the
                // keyboard; returning false lets the default editor-action handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = mViewSearchEt.getText().toString();
                    SoftKeyBoardUtils.hideSoftKeyBoard(getActivity());
                    SendSearch(word);
                }
                return false;
            }
        });
    }

    /**
     * 查询
     */
    private void SendSearch(String word0) {
        // Before any songs are loaded there is nothing to filter, so the call is ignored.
        if (mSongList.size() == 0) {
            return;
        }
        String word = word0.trim();
        if (word.equals("")) {
            // 清空
            loadAll(mSongList, mSingerList, mAlbumList, mFolderList);
            return;
        }
        // 搜索
        switch (mLocalType) {
            // Only the list that matches mLocalType is filtered; the others pass through
            // unchanged, since loadAll reads just the one for this type. Example: on the singer
            // page (2) with word "li", only singers whose name matches are kept.
            case 1:
                ArrayList<SongData> list1 = new ArrayList<>();
                for (SongData s : mSongList) {
                    // A song matches on either its name or its artist.
                    if (StringUtil.isMatch(s.getName(), word) || StringUtil.isMatch(s.getArtist(), word)) {
                        list1.add(s);
                    }
                }
                loadAll(list1, mSingerList, mAlbumList, mFolderList);
                break;
            case 2:
                ArrayList<GroupSinger> list2 = new ArrayList<>();
                for (GroupSinger s : mSingerList) {
                    if (StringUtil.isMatch(s.getSinger(), word)) {
                        list2.add(s);
                    }
                }
                loadAll(mSongList, list2, mAlbumList, mFolderList);
                break;
            case 3:
                ArrayList<GroupAlbum> list3 = new ArrayList<>();
                for (GroupAlbum s : mAlbumList) {
                    if (StringUtil.isMatch(s.getAlbumName(), word)) {
                        list3.add(s);
                    }
                }
                loadAll(mSongList, mSingerList, list3, mFolderList);
                break;
            case 4:
                ArrayList<GroupFolder> list4 = new ArrayList<>();
                for (GroupFolder s : mFolderList) {
                    // A folder matches on either its title or its description.
                    if (StringUtil.isMatch(s.getTitle(), word)
                            || StringUtil.isMatch(s.getDesc(), word)) {
                        list4.add(s);
                    }
                }
                loadAll(mSongList, mSingerList, mAlbumList, list4);
                break;
        }

    }

    private void initRecycler() {
        mViewRecyclerLayout = mBinding.viewRecyclerView;

        //初始化快速滚动控件
        RvFastScroller.initFastScroller(mViewRecyclerLayout);

        mViewRecyclerLayout.setNestedScrollingEnabled(true);

        // 12 spans let rows have different widths: a span size of 12 fills a whole row, 6 gives
        // two per row, 4 gives three.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);

        // 设置适配器
        mAdapter = new LocalMusicAdapter(mContext, this, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Each position's width, out of the 12 spans, comes from the adapter's returnSize.
                return mAdapter.returnSize(position);
            }
        });
    }

    private void initLoadSir() {
        // Wraps the recycler so LoadSir can replace it with the error view when there is nothing
        // to show; reload does nothing, because data arrives only through setData.
        mLoadService = LoadSir.getDefault().register(mViewRecyclerLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
            }
        });
    }

    /**
     * Set when setData ran before onCreateView; init checks it to replay the held songs once the
     * view exists.
     */
    private boolean mInitData = false;
    /**
     * Groupings of mSongList, built on demand in loadAll for types 2 to 4; search filters these
     * cached lists instead of regrouping.
     */
    private List<GroupSinger> mSingerList = new ArrayList<>();
    private List<GroupAlbum> mAlbumList = new ArrayList<>();
    private List<GroupFolder> mFolderList = new ArrayList<>();

    public void setData(ArrayList<SongData> songList) {
        // No view yet: only keep the list and flag it, because the recycler, adapter and LoadSir
        // don't exist until onCreateView.
        if (mBinding == null) {
            mSongList = songList;
            mInitData = true;
            return;
        }
        mInitData = false;
        // Recycler and LoadSir are built once, on the first call that has a view; the recycler
        // comes first because LoadSir registers on it.
        if (mViewRecyclerLayout == null) {
            initRecycler();
        }
        if (mLoadService == null) {
            initLoadSir();
        }
        // A null or empty list shows the error view and returns before mSongList is replaced, so
        // search keeps working on the previous list.
        if (songList == null || songList.size() == 0) {
            mLoadService.showCallback(ErrorCallback.class);
            return;
        } else {
            mLoadService.showSuccess();
        }
        mSongList = songList;

        // Null groupings force loadAll to regroup this new song list, replacing any groups cached
        // from earlier data.
        loadAll(mSongList, null, null, null);
    }

    private void loadAll(ArrayList<SongData> songs,
                         List<GroupSinger> singerList,
                         List<GroupAlbum> albumList,
                         List<GroupFolder> folderList) {
        // mAdapter and mLoadService are used below, so this relies on setData having built them
        // first.
        mList.clear();
        switch (mLocalType) {
            case 1:
                for (SongData item : songs) {
                    mList.add(new AppEntity(AppEntity.LOCAL_MUSIC_SONG_ITEM, item));
                }
                break;
            case 2:
                // A null list means regroup: songs are grouped by singer, the result is cached in
                // mSingerList for later searches, and a new list holding the same entries is
                // shown.
                if (singerList == null) {
                    mSingerList = LocalMediaUtils.getInstance().groupingSinger(mContext, songs);
                    singerList = new ArrayList<>();
                    singerList.addAll(mSingerList);
                }
                for (GroupSinger item : singerList) {
                    mList.add(new AppEntity(AppEntity.LOCAL_MUSIC_SINGER_ITEM, item));
                }
                break;
            case 3:
                if (albumList == null) {
                    mAlbumList = LocalMediaUtils.getInstance().groupingAlbum(mContext, songs);
                    albumList = new ArrayList<>();
                    albumList.addAll(mAlbumList);
                }
                for (GroupAlbum item : albumList) {
                    mList.add(new AppEntity(AppEntity.LOCAL_MUSIC_ALBUM_ITEM, item));
                }
                break;
            case 4:
                if (folderList == null) {
                    mFolderList = LocalMediaUtils.getInstance().groupingFolder(mContext, songs);
                    folderList = new ArrayList<>();
                    folderList.addAll(mFolderList);
                }
                for (GroupFolder item : folderList) {
                    mList.add(new AppEntity(AppEntity.LOCAL_MUSIC_FOLDER_ITEM, item));
                }
                break;
        }

        // An empty result, for example a search with no matches, shows the error view in place of
        // the list.
        if (mList.size() == 0) {
            mLoadService.showCallback(ErrorCallback.class);
        } else {
            mLoadService.showSuccess();
        }

        mAdapter.refresh(mList);
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

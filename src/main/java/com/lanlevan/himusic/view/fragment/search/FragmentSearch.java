/*
 * Runs a search screen whose text field switches the view between a quick-search panel and a paged
 * results area. The quick-search panel shows history and hot-keyword tags, or live suggestions.
 * Each edit goes through searchResult, which hides the results and asks SearchViewModel for
 * suggestions. A committed search goes through SendSearch, which records history, builds the
 * result tabs on first use and passes the trimmed key to each result page. A committed search
 * comes from the keyboard search action, a suggestion, a tag or the entry argument. The view
 * model's LiveData feeds suggestions into the recycler and history and hot keys into two tag
 * layouts.
 */
package com.lanlevan.himusic.view.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.bean.db.SearchHistoryData;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.databinding.FragmentSearchBinding;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.SoftKeyBoardUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.adapter.FragmentPagerAdapter;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener2;
import com.lanlevan.himusic.view.adapter.SearchAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.delegate.ViewPager1Delegate;
import com.lanlevan.himusic.view.model.SearchViewModel;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearch extends BaseFragment {

    /**
     * Opens the screen with enterKey prefilled; since "isJumpResult" is not put in the bundle,
     * onCreateView reads it as false and the screen focuses the field instead of searching.
     */
    public static void startFragment(BaseFragment fragment, String enterKey) {
        FragmentSearch videoFragment = new FragmentSearch();
        Bundle bundle = new Bundle();
        bundle.putString("key", enterKey);
        videoFragment.setArguments(bundle);
        fragment.Jump2Fragment(videoFragment);
    }

    /**
     * With isJumpResult true and a non-empty enterKey, the delayed task in init runs the search
     * for enterKey about 500 ms after the view is built.
     */
    public static void startFragment(BaseFragment fragment, String enterKey, boolean isJumpResult) {
        FragmentSearch videoFragment = new FragmentSearch();
        Bundle bundle = new Bundle();
        bundle.putString("key", enterKey);
        bundle.putBoolean("isJumpResult", isJumpResult);
        videoFragment.setArguments(bundle);
        fragment.Jump2Fragment(videoFragment);
    }

    private FragmentSearchBinding mBinding;
    private ImageView mViewSearchIcon;
    private EditText mViewSearchEt;
    private TextView mViewCancelBtn;
    private ImageView mViewCleanBtn;
    private RelativeLayout mViewResultLayout;
    private ViewSwitcher mViewFastSearch;
    private RecyclerView mViewRecyclerLayout;
    private ViewPager mViewPager;
    /**
     * Result pages are created in initTab only when the result area is first shown; which of these
     * are set depends on the branch initTab takes.
     */
    private FragmentSearchResult mFragmentSearchResultVideo;
    private FragmentSearchResult mFragmentSearchResultPlaylist;
    private FragmentSearchResult mFragmentSearchResultMp3;
    private FragmentSearchResult mFragmentSearchResultSinger;
    private FragmentSearchResult mFragmentSearchResultAlbum;
    private FragmentSearchResult mFragmentSearchResultSong;

    private LinearLayoutManager mLayoutManager;
    private SearchAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; the suggestion observer clears and refills it, then
     * refreshes the adapter.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Pager pages and their titles are filled in parallel by initTab, so index i of both lists
     * describes the same tab; an empty mFragmentList means the tabs have not been built yet.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Index into mFragmentList of the selected page, reset to 0 whenever the tabs are rebuilt.
     */
    private int mCurPosition = 0;

    private boolean mIsInitJumpResult = false;
    private String mEnterKey = "";

    private SearchViewModel mViewModel;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentSearchBinding.inflate(inflater);
        final View rootView = mBinding.getRoot();
        // Posting defers the check until the root is attached, and the status-bar padding is added
        // only if the layout gave no top padding of its own.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (rootView.getPaddingTop() == 0) {
                    rootView.setPadding(0, DisplayUtils.getStatusBarHeightPx(), 0, 0);
                }
            }
        });
        mViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEnterKey = bundle.getString("key", "");
            mIsInitJumpResult = bundle.getBoolean("isJumpResult", false);
        }
        // Observers are registered before init creates mAdapter; this works because LiveData
        // delivers to a view-lifecycle observer only once that lifecycle is started, after this
        // method returns.
        initObserve();
        init();
        AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ENTER_SEARCH_EVENT);
        return mBinding.getRoot();
    }

    /**
     * Wires the views and listeners, starts loading history and hot keywords, prefills the entry
     * key and then either searches or opens the keyboard after a delay.
     */
    public void init() {
        mViewSearchIcon = mBinding.viewSearchLayout.findViewById(R.id.view_search_icon);
        mViewSearchEt = mBinding.viewSearchLayout.findViewById(R.id.view_edit_text);
        mViewCancelBtn = mBinding.viewCancelBtn;
        mViewCleanBtn = mBinding.viewSearchLayout.findViewById(R.id.view_clean_btn);
        mViewFastSearch = mBinding.viewFastSearch;
        mViewRecyclerLayout = mBinding.viewRvSearch;
        mViewPager = mBinding.viewPager;
        mViewResultLayout = mBinding.viewResultLayout;
        // The search icon is fully opaque only in review mode without download permission
        final float alpha = !DownloadPermissionUtils.hasDownloadPermission() && DownloadPermissionUtils.reviewRes() ? 1f : 0.4f;
        mViewSearchIcon.setAlpha(alpha);

        initRecycler();

        mViewCancelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Displayed child 1 means the field holds text. Clearing it makes the watcher hide
                // the results and show the history panel, so the first press goes back to history
                // and only a press with an empty field leaves the screen.
                if (mViewFastSearch.getDisplayedChild() != 0) {
                    mViewSearchEt.setText("");
                    return;
                }
                BackFragment();
            }
        });

        mViewCleanBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the text would also hide this button through the watcher; hiding it
                // here first just takes effect without waiting for that callback.
                mViewCleanBtn.setVisibility(View.GONE);
                mViewSearchEt.setText("");
            }
        });

        mBinding.viewDelectHistoryBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Search history is deleted only when the user confirms; cancelling does nothing.
                DialogConfirm.getInstance().show(mContext, mContext.getResources().getString(R.string.history_search), mContext.getResources().getString(R.string.history_remove_desc), false, new DialogConfirm.ConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        mViewModel.removeAllSearchHistory();
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
            }
        });

        mViewSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed value drives both the clear button and the suggestion request, so "
                // " counts as empty and returns to the history panel.
                final String value = mViewSearchEt.getText().toString().trim();
                mViewCleanBtn.setVisibility(value.equals("") ? View.GONE : View.VISIBLE);
                searchResult(value);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the keyboard's search action commits the typed text; returning false leaves the
        // action to the default editor handling as well.
        mViewSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    final String keyword = mViewSearchEt.getText().toString();
                    SendSearch(keyword);
                }
                return false;
            }
        });
        // Both requests run once per view creation; their results arrive through the observers
        // registered in initObserve.
        mViewModel.searchHistory();
        mViewModel.requestHotSearch();
        if (!TextUtils.isEmpty(mEnterKey)) {
            // Setting the entry key fires the text watcher, so suggestions for it are requested
            // before the delayed task below decides what to do next.
            mViewSearchEt.setText(mEnterKey);
        }
        mViewSearchEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the fragment has left its host, so it stops when
                // the fragment is no longer added.
                if (mViewSearchEt == null || !isAdded()) {
                    return;
                }
                if (mIsInitJumpResult && !mEnterKey.isEmpty()) {
                    SendSearch(mEnterKey);
                } else {
                    if (null != mBinding && null != getActivity()) {
                        // Keyboard errors are caught and printed so that a failed focus or
                        // keyboard call does not break the screen.
                        try {
                            mViewSearchEt.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mBinding.getRoot(), InputMethodManager.SHOW_FORCED);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * Chooses the tab set, builds matching fragment and title lists, attaches them to the pager
     * and links the pager to the tab layout. There are three branches: without download permission
     * in review mode it makes 3 pages, when the ad config flag is set it makes 5 pages, and
     * otherwise it makes 2 pages, hiding the tab views not used in that case.
     */
    private void initTab() {
        mCurPosition = 0;
        mFragmentList.clear();
        mTitleList.clear();
        mFragmentSearchResultVideo = FragmentSearchResult.getInstance(1);
        mFragmentSearchResultPlaylist = FragmentSearchResult.getInstance(2);
        if (!DownloadPermissionUtils.hasDownloadPermission() && DownloadPermissionUtils.reviewRes()) {
            mBinding.tabMusic.setVisibility(View.GONE);
            mBinding.tabAlbum.setVisibility(View.GONE);
            mBinding.tabSinger.setVisibility(View.GONE);
            mFragmentSearchResultMp3 = FragmentSearchResult.getInstance(3);
            mTitleList.add(getString(R.string.mp3));
            mTitleList.add(getString(R.string.video));
            mTitleList.add(getString(R.string.song_playlist));
            mFragmentList.add(mFragmentSearchResultMp3);
            mFragmentList.add(mFragmentSearchResultVideo);
            mFragmentList.add(mFragmentSearchResultPlaylist);
        } else if (UserUtils.getInstance().getAdConfig().getIs_show_ytm()) {
            mBinding.tabMp3.setVisibility(View.GONE);
            mFragmentSearchResultSinger = FragmentSearchResult.getInstance(4);
            mFragmentSearchResultAlbum = FragmentSearchResult.getInstance(6);
            mFragmentSearchResultSong = FragmentSearchResult.getInstance(5);
            mTitleList.add(getString(R.string.music));
            mTitleList.add(getString(R.string.video));
            mTitleList.add(getString(R.string.album));
            mTitleList.add(getString(R.string.singer));
            mTitleList.add(getString(R.string.song_playlist));
            mFragmentList.add(mFragmentSearchResultSong);
            mFragmentList.add(mFragmentSearchResultVideo);
            mFragmentList.add(mFragmentSearchResultAlbum);
            mFragmentList.add(mFragmentSearchResultSinger);
            mFragmentList.add(mFragmentSearchResultPlaylist);
        } else {
            mBinding.tabMusic.setVisibility(View.GONE);
            mBinding.tabSinger.setVisibility(View.GONE);
            mBinding.tabAlbum.setVisibility(View.GONE);
            mBinding.tabMp3.setVisibility(View.GONE);
            mTitleList.add(getString(R.string.video));
            mTitleList.add(getString(R.string.song_playlist));
            mFragmentList.add(mFragmentSearchResultVideo);
            mFragmentList.add(mFragmentSearchResultPlaylist);
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        mViewPager.setAdapter(adapter);
        // The limit equals the page count, for example 5 in the second branch, so every result
        // page stays alive while the user swipes.
        mViewPager.setOffscreenPageLimit(mTitleList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs tells only the newly selected page to show itself; the other
                // pages already hold the key from SendSearch.
                mCurPosition = position;
                showPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewPager1Delegate.Companion.install(mBinding.viewPager, mBinding.tabLayout);
    }

    /**
     * Assumes the tabs exist and mCurPosition is a valid index; SendSearch keeps this by calling
     * showResultPage(true) first, which builds the tabs when the list is empty.
     */
    private void showPage() {
        FragmentSearchResult fragment = (FragmentSearchResult) mFragmentList.get(mCurPosition);
        fragment.showPage(FragmentSearch.this);
    }

    /**
     * Swaps between the quick-search panel and the results area; showing results also hides the
     * keyboard, drops focus and builds the tabs the first time.
     */
    private void showResultPage(boolean show) {
        mViewFastSearch.setVisibility(show ? View.GONE : View.VISIBLE);
        mViewResultLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            SoftKeyBoardUtils.hideSoftKeyBoard(getActivity());
            mViewSearchEt.clearFocus();
            if (mFragmentList.isEmpty()) {
                initTab();
            }
        }
    }

    private void initRecycler() {
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new SearchAdapter(mContext, this, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Span sizes come from the adapter per item position, so the adapter decides how
                // wide each row is when a grid layout manager is used.
                return mAdapter.returnSize(i);
            }
        });
        mAdapter.setOnItemClickListener2(new OnAdapterItemClickListener2() {
            @Override
            public void OnItemClickSelect(int adapterPosition, @Nullable AppEntity entity, int flag) {
                if (null == entity) {
                    return;
                }
                // Only items of type 101 react to a click; their data is cast to String, put into
                // the field and searched.
                int dataType = entity.getItemType();
                switch (dataType) {
                    case 101: {
                        String itemBean = (String) entity.getData();
                        // The text is set before SendSearch because setText fires the watcher,
                        // which hides the results; searching afterwards shows them again.
                        mViewSearchEt.setText(itemBean);
                        SendSearch(itemBean);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    private void initObserve() {
        mViewModel.getSearchSuggestions().observe(getViewLifecycleOwner(), strings -> {
            // A null or empty suggestion list is shown as a single empty-state item rather than an
            // empty list.
            if (null == strings || strings.isEmpty()) {
                mList.clear();
                mList.add(new AppEntity(AppEntity.EMPTY_ITEM));
                mAdapter.refresh(mList);
            } else {
                mList.clear();
                for (String string : strings) {
                    mList.add(new AppEntity(AppEntity.SEARCH_SUGGESTION_ITEM, string));
                }
                // For three suggestions the list becomes three suggestion items followed by one
                // gap item, and the view scrolls back to the top.
                mList.add(new AppEntity(AppEntity.FINAL_GAP_ITEM));
                mAdapter.refresh(mList);
                mViewRecyclerLayout.scrollToPosition(0);
            }
        });
        mViewModel.getSearchHistory().observe(getViewLifecycleOwner(), new Observer<List<SearchHistoryData>>() {
            @Override
            public void onChanged(List<SearchHistoryData> list) {
                // The history block is hidden when there is no history, and its tags are rebuilt
                // only when entries exist.
                boolean isEmpty = null == list || list.isEmpty();
                mBinding.viewSearchHistoryLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (isEmpty) {
                    return;
                }
                handleHistorySearchKey(list);
            }
        });
        mViewModel.getHotSearch().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                // The hot-keyword block is made visible as soon as any value arrives, before its
                // tags are built.
                mBinding.viewSearchHotLayout.setVisibility(View.VISIBLE);
                handleHotSearchKey(strings);
            }
        });
    }

    /**
     * Replaces the hot-keyword tag adapter with one built from list; a tag click searches
     * list.get(position), so the list must not change while shown.
     */
    public void handleHotSearchKey(final List<String> list) {
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        TagAdapter<String> tagAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                // The flow layout passed with attachToRoot false only supplies layout params; the
                // tag view is returned unattached for the tag layout to add.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_search_history_layout, mBinding.viewSearchHistoryFlowlayout, false);
                tv.setText(bean);
                return tv;
            }
        };
        mBinding.viewSearchHotFlowlayout.setAdapter(tagAdapter);
        mBinding.viewSearchHotFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                final String searchKey = list.get(position);
                // Setting the text first lets the watcher run before SendSearch shows the results,
                // as with suggestion clicks.
                mViewSearchEt.setText(searchKey);
                SendSearch(searchKey);
                // Returning true marks the tag click as handled by this listener.
                return true;
            }
        });
    }

    /**
     * Same tag setup as the hot keywords, but each tag shows and searches the entry's search key.
     */
    public void handleHistorySearchKey(final List<SearchHistoryData> list) {
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        TagAdapter<SearchHistoryData> tagAdapter = new TagAdapter<SearchHistoryData>(list) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryData bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_search_history_layout, mBinding.viewSearchHistoryFlowlayout, false);
                tv.setText(bean.getSearch_key());
                return tv;
            }
        };
        mBinding.viewSearchHistoryFlowlayout.setAdapter(tagAdapter);
        mBinding.viewSearchHistoryFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                final String searchKey = list.get(position).getSearch_key();
                mViewSearchEt.setText(searchKey);
                SendSearch(searchKey);
                return true;
            }
        });
    }

    /**
     * Called on every text change. It always returns to the quick-search panel; a non-empty key
     * requests suggestions and shows child 1, and an empty key shows child 0 and hides the
     * keyboard.
     */
    private void searchResult(final String key) {
        showResultPage(false);
        if (!TextUtils.isEmpty(key)) {
            mViewModel.searchSuggest(key);
            mViewFastSearch.setDisplayedChild(1);
        } else {
            mViewFastSearch.setDisplayedChild(0);
            SoftKeyBoardUtils.hideSoftKeyBoard(getActivity());
        }
    }

    /**
     * Analytics get the raw key, while history and the result pages get the trimmed key, so " abc
     * " is stored and searched as "abc".
     */
    private void SendSearch(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        AnalyticsUtils.getInstance().sendAnalyticsExtEvent(AnalyticsUtils.ACT_SEARCH, searchKey);
        final String realKey = searchKey.trim();
        mViewModel.addSearchHistory(realKey);
        // Must precede the loop and showPage because it builds mFragmentList on the first search;
        // without it the loop would be empty and showPage would fail on an empty list.
        showResultPage(true);
        for (BaseFragment fragment : mFragmentList) {
            if (fragment instanceof FragmentSearchResult) {
                ((FragmentSearchResult) fragment).setSearchKey(realKey);
            }
        }
        // Only the selected page is asked to show itself; other pages are triggered later by
        // onPageSelected.
        showPage();
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden before the base class tears the fragment down, while the activity
        // can still be reached.
        SoftKeyBoardUtils.hideSoftKeyBoard(getActivity());
        super.onDestroy();
    }

    @Override
    protected void onStateHiddenChanged(boolean isHidden) {

    }
}

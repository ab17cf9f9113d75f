/*
 * Hosts one of many full-screen sub-pages in a single activity, choosing a fragment and a header
 * style from the integer type passed in the launching intent. onCreate finds the views first, then
 * setupFragment reads the intent extras and configures the collapsing app bar, cover images,
 * titles, floating button and optional banner ad before the fragment is committed. Fragments call
 * back through updateToolbar, setExpanded and setOnMenuClickListener to change the header later.
 * Bus messages start a data merge, toggle the favorite button, or delete a local track; a delete
 * the system blocks is retried after user consent through onActivityResult.
 */
package com.prinodor.lanlevan.mp3downloader.activities;

import android.app.RecoverableSecurityException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.ad.BannerAd;
import com.prinodor.lanlevan.mp3downloader.fragments.AboutFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.AlbumFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.DownloadFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.EditLyricsFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.EditMusicFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.EditPlaylistFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.FavoritePlaylistDetailFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.FeedbackFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.HistoryPlaylistDetailFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.HomeMP3MoreFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.HomeSingerMoreFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.HomeTopicMusicMoreFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.ImportYtFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.LocalMusicFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.LocalMusicGroupDetailFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.LocalPlaylistDetailFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.LoginUserDetailFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.MP3MoreFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.MergeDataFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.OnlinePlaylistDetailFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.RankingFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.SearchAlbumFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.SettingsFragment;
import com.prinodor.lanlevan.mp3downloader.fragments.SingerDetailFragment;
import com.prinodor.lanlevan.mp3downloader.models.AlbumSummary;
import com.prinodor.lanlevan.mp3downloader.my.DisableAppBarLayoutBehavior;
import com.prinodor.lanlevan.mp3downloader.utils.BlurTransformation;
import com.prinodor.lanlevan.mp3downloader.utils.DisplayUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadPermissionUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;
import com.prinodor.lanlevan.mp3downloader.utils.LocalMediaUtils;
import com.prinodor.lanlevan.mp3downloader.utils.MergeData;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;
import com.prinodor.lanlevan.mp3downloader.views.StrokeTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommonActivity extends BaseActivity {

    /**
     * Intent extra keys: KEY_ACTIVITY_TYPE picks the screen, KEY_DATA carries an AlbumSummary
     * parcelable, KEY_EDIT_PLAYLIST_TYPE is an int read only by the edit-playlist screen (default
     * 0), and KEY_FAVORITE_BUTTON is read only by the album screen (default true).
     */
    public static final String KEY_ACTIVITY_TYPE = "key_activity_type";
    public static final String KEY_DATA = "key_data";
    public static final String KEY_EDIT_PLAYLIST_TYPE = "key_edit_playlist_type";
    public static final String KEY_FAVORITE_BUTTON = "key_favorite_button";

    /**
     * Screen types for KEY_ACTIVITY_TYPE; a missing extra reads as 0, which is FLAG_BLANK and
     * leaves the activity with no fragment.
     */
    public static final int FLAG_BLANK = 0;
    public static final int FLAG_FEEDBACK = 1;
    public static final int FLAG_ABOUT = 2;
    public static final int FLAG_SETTINGS = 3;
    public static final int FLAG_LOCAL_MUSIC = 4;
    public static final int FLAG_DOWNLOAD = 5;
    public static final int FLAG_LOCAL_PLAYLIST_DETAIL = 6;
    public static final int FLAG_ONLINE_PLAYLIST_DETAIL = 7;
    public static final int FLAG_FAVORITE_PLAYLIST_DETAIL = 8;
    public static final int FLAG_HISTORY_PLAYLIST_DETAIL = 9;
    public static final int FLAG_EDIT_LYRIC = 10;
    public static final int FLAG_ALBUM = 11;
    public static final int FLAG_SEARCH_ALBUM = 12;
    public static final int FLAG_RANKING = 13;
    public static final int FLAG_LOCAL_MUSIC_GROUP_DETAIL = 14;
    public static final int FLAG_EDIT_PLAYLIST = 15;
    public static final int FLAG_LOGIN_USER_DETAIL = 16;
    public static final int FLAG_MP3_MORE = 17;
    public static final int FLAG_IMPORT_YOUTUBE = 18;
    public static final int FLAG_EDIT_MUSIC = 19;
    public static final int FLAG_HOME_MP3_MORE = 20;
    public static final int FLAG_HOME_SINGER_MORE = 21;
    public static final int FLAG_HOME_TOPIC_MUSIC_MORE = 22;
    public static final int FLAG_SINGER_DETAIL = 23;
    public static final int FLAG_MERGE_DATA = 24;

    /**
     * Source retention means this marker is dropped at compile time and has no effect on the int
     * it annotates at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FRAG_TYPE {
    }

    /**
     * Set in this class only when the edit-lyrics screen opens, and this class never resets it, so
     * it keeps its last value across later screens.
     */
    public static int sCurrentFragment = -1;

    /**
     * Request code for the system consent screen launched when deleting a track is blocked;
     * onActivityResult matches it to retry the delete.
     */
    private static final int REQUEST_DELETE_LOCAL_MUSIC = 333;
    /**
     * Request code for the directory picker opened before a data merge on scoped storage.
     */
    private static final int OPEN_DIRECTORY_REQUEST_CODE = 2;

    private CollapsingToolbarLayout mCollapsing_toolbar;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private StrokeTextView mCollapsingSubtitle;
    private StrokeTextView mCollapsingTitle;
    private StrokeTextView mSubtitle;
    private ImageView mIv_cover;
    private ImageView mIv_symbol;
    private ImageView mIv_menu;
    private ImageView mIv_coverMain;
    private AppBarLayout mAppBar;
    private FloatingActionButton mFab;
    private View mCoverContainer;
    /**
     * One instance is reused for every blurred cover, so a radius set on it, as the album screen
     * does, applies to all later blurred loads in this activity.
     */
    private BlurTransformation mBlurTransformation;

    /**
     * Read lazily by the floating button listeners, so it may be assigned after those listeners
     * are attached, as long as it is set before the first click.
     */
    private Fragment mFragment;
    /**
     * Stays null unless showBannerAd actually created an ad; the lifecycle methods check it before
     * forwarding.
     */
    private BannerAd mBannerAd;
    private ViewGroup mAdPlaceholder;
    /**
     * URI string of the track whose delete is in progress; kept so the retry after the consent
     * screen can delete the same item.
     */
    private String mLocalMusicPath = "";

    /**
     * Views must be found before setupFragment runs, because every screen case writes to them;
     * commitNow attaches the fragment synchronously, so it is in place before onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        mBlurTransformation = new BlurTransformation();

        initView();
        setupFragment();
        // FLAG_BLANK, the default and unknown types leave mFragment null, so no transaction runs
        // and only the header is shown.
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, mFragment)
                    .commitNow();
        }
    }

    /**
     * Finds every header view, lays the toolbar under a transparent status bar, starts the header
     * collapsed, and links the cover and title transparency to the app bar scroll.
     */
    private void initView() {
        mAppBar = findViewById(R.id.appBar);
        mCollapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        mToolbar = findViewById(R.id.toolbar);
        mCollapsingSubtitle = findViewById(R.id.collapsingSubtitle);
        mCollapsingTitle = findViewById(R.id.collapsingTitle);
        mSubtitle = findViewById(R.id.tv_subtitle);
        mToolbarTitle = findViewById(R.id.toolbarTitle);
        mIv_cover = findViewById(R.id.iv_cover);
        mIv_coverMain = findViewById(R.id.iv_coverMain);
        mIv_symbol = findViewById(R.id.iv_symbol);
        mIv_menu = findViewById(R.id.iv_menu);
        mFab = findViewById(R.id.fab);
        mCoverContainer = findViewById(R.id.coverContainer);
        mAdPlaceholder = findViewById(R.id.adPlaceholder);

        // The layout is drawn behind the status bar, so the toolbar is pushed down by exactly the
        // status bar height to stay clear of it.
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        // Enabling the home button lets onOptionsItemSelected receive android.R.id.home and close
        // the activity.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }

        // These flags let content extend under the status bar, which the transparent color set
        // next makes visible.
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        toolBarClickListener();
        // Every screen starts collapsed and scroll-locked; cases that want a large header call
        // setExpanded(true) afterwards.
        setExpanded(false);

        // verticalOffset runs from 0 when fully expanded down to minus the total scroll range when
        // fully collapsed.
        mAppBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Covers fade out over the first 80% of the scroll; with a range of 500, changeAlpha
            // is 400, so offset 0 gives alpha 1, offset -200 gives 0.5 and offset -400 gives 0.
            int changeAlpha = (int) (mAppBar.getTotalScrollRange() * 0.8f);
            float i = (float) ((changeAlpha + verticalOffset) / (changeAlpha * 1.0));
            mIv_cover.setAlpha(i);
            mCoverContainer.setAlpha(i);

            // j is the fraction of the header still showing; the title alpha (0.2 - j) / 0.2 is 0
            // at j = 0.2 and 1 at j = 0, so with a range of 500 the title fades in between offsets
            // -400 and -500.
            float j = (float) ((mAppBar.getTotalScrollRange() + verticalOffset) / (mAppBar.getTotalScrollRange() * 1.0));
            mToolbarTitle.setAlpha((float) ((0.2 - j) / 0.2));
        });
    }

    /**
     * Chooses the fragment and header setup from KEY_ACTIVITY_TYPE; cases that set a plain toolbar
     * title force its alpha to 1 because the collapsed header would otherwise keep it hidden at
     * the scroll listener's value.
     */
    private void setupFragment() {
        Intent intent = getIntent();
        if (intent != null) {

            @FRAG_TYPE
            int flag = intent.getIntExtra(KEY_ACTIVITY_TYPE, 0);
            // Read once for every screen; it is null when the caller passed no KEY_DATA, which the
            // cases using it handle with an empty title.
            AlbumSummary albumSummary = intent.getParcelableExtra(KEY_DATA);
            // Defaults to true, so the album screen shows its favorite button unless the caller
            // turns it off.
            boolean hasFavoriteButton = intent.getBooleanExtra(KEY_FAVORITE_BUTTON, true);

            switch (flag) {
                case FLAG_BLANK:
                    break;

                case FLAG_FEEDBACK:
                    mToolbarTitle.setText(getString(R.string.feedback));
                    mToolbarTitle.setAlpha(1);
                    mFragment = new FeedbackFragment();
                    break;

                case FLAG_ABOUT:
                    // Settings and About share a fixed expanded header with a symbol icon instead
                    // of a cover image.
                    setExpanded(true);
                    // Settings must keep this collapsing title text, because the hidden tap
                    // gesture in toolBarClickListener only fires while the title equals the
                    // setting string.
                    setCollapsingToolbarNoScroll();
                    mCoverContainer.setVisibility(View.INVISIBLE);
                    mToolbarTitle.setVisibility(View.GONE);
                    mIv_symbol.setVisibility(View.VISIBLE);
                    mIv_symbol.setImageResource(R.drawable.ic_icon_about);
                    mCollapsing_toolbar.setTitle(getString(R.string.about));
                    mSubtitle.setText(getString(R.string.current_version) + ": " + BasicApp.sVersionName);
                    mFragment = new AboutFragment();
                    break;

                case FLAG_SETTINGS:
                    setExpanded(true);
                    setCollapsingToolbarNoScroll();
                    mCoverContainer.setVisibility(View.INVISIBLE);
                    mToolbarTitle.setVisibility(View.GONE);
                    mIv_symbol.setVisibility(View.VISIBLE);
                    mIv_symbol.setImageResource(R.drawable.ic_icon_setting);
                    mCollapsing_toolbar.setTitle(getString(R.string.setting));
                    mSubtitle.setText("");
                    mFragment = new SettingsFragment();
                    break;

                case FLAG_LOGIN_USER_DETAIL: {
                    setExpanded(true);
                    setCollapsingToolbarNoScroll();
                    mCoverContainer.setVisibility(View.INVISIBLE);
                    mToolbarTitle.setVisibility(View.GONE);
                    // Empty stored values pass through; updateToolbar turns an empty photo URL
                    // into the "null" cover value.
                    String displayName = PrefsUtils.getString("key_login_user_display_name", "");
                    String photoUrl = PrefsUtils.getString("key_login_user_photo_url", "");
                    updateToolbar(displayName, "", photoUrl);
                    mFragment = new LoginUserDetailFragment();
                    break;
                }

                case FLAG_LOCAL_MUSIC:
                    // Called before the title is set; it may move the toolbar margin onto the ad
                    // slot, but the title setup that follows is unaffected.
                    showBannerAd();
                    mToolbarTitle.setText(getString(R.string.local_music));
                    mToolbarTitle.setAlpha(1);
                    mFragment = new LocalMusicFragment();
                    break;

                case FLAG_DOWNLOAD:
                    showBannerAd();
                    mIv_menu.setVisibility(View.VISIBLE);
                    mToolbarTitle.setText(getString(R.string.download));
                    mToolbarTitle.setAlpha(1);
                    mFragment = new DownloadFragment();
                    break;

                // The four playlist detail screens differ only in the title and fragment class;
                // each passes the "playlistId" extra through, which may be null if the caller
                // omitted it.
                case FLAG_LOCAL_PLAYLIST_DETAIL: {
                    setExpanded(true);
                    mIv_menu.setVisibility(View.VISIBLE);
                    mCollapsing_toolbar.setTitle(getString(R.string.playlist));
                    String playlistId = intent.getStringExtra("playlistId");
                    mFragment = LocalPlaylistDetailFragment.getInstance(playlistId);
                    break;
                }

                case FLAG_ONLINE_PLAYLIST_DETAIL: {
                    setExpanded(true);
                    mIv_menu.setVisibility(View.VISIBLE);
                    mCollapsing_toolbar.setTitle(getString(R.string.playlist));
                    String playlistId = intent.getStringExtra("playlistId");
                    mFragment = OnlinePlaylistDetailFragment.getInstance(playlistId);
                    break;
                }

                case FLAG_FAVORITE_PLAYLIST_DETAIL: {
                    mIv_menu.setVisibility(View.VISIBLE);
                    setExpanded(true);
                    mCollapsing_toolbar.setTitle(getString(R.string.favorite));
                    String playlistId = intent.getStringExtra("playlistId");
                    mFragment = FavoritePlaylistDetailFragment.getInstance(playlistId);
                    break;
                }

                case FLAG_HISTORY_PLAYLIST_DETAIL: {
                    setExpanded(true);
                    mIv_menu.setVisibility(View.VISIBLE);
                    mCollapsing_toolbar.setTitle(getString(R.string.play_history));
                    String playlistId = intent.getStringExtra("playlistId");
                    mFragment = HistoryPlaylistDetailFragment.getInstance(playlistId);
                    break;
                }

                case FLAG_EDIT_LYRIC:
                    mToolbarTitle.setText(getString(R.string.edit_lyrics));
                    mToolbarTitle.setAlpha(1);
                    mFragment = new EditLyricsFragment();
                    sCurrentFragment = FLAG_EDIT_LYRIC;
                    break;

                case FLAG_ALBUM:
                    // Set before updateToolbar, since the cover load uses the shared
                    // transformation and must see the new radius.
                    mBlurTransformation.setRadius(20);
                    setExpanded(true);
                    if (hasFavoriteButton) {
                        mFab.show();
                        // The cast assumes mFragment is the AlbumFragment assigned a few lines
                        // below; the lambda runs only on click, by which time that assignment has
                        // happened.
                        mFab.setOnClickListener(v -> ((AlbumFragment) mFragment).onFavoriteBtnClick());
                    }
                    if (albumSummary != null) {
                        updateToolbar(albumSummary.getTitle(), "", albumSummary.getCoverUrl());
                    } else {
                        // The literal "null" is the same value updateToolbar substitutes for a
                        // missing cover, so this takes the ordinary cover-loading branch.
                        updateToolbar("", "", "null");
                    }
                    mFragment = AlbumFragment.getInstance(albumSummary);
                    break;

                case FLAG_SEARCH_ALBUM:
                    setExpanded(true);
                    mFab.show();
                    mFab.setOnClickListener(v -> ((SearchAlbumFragment) mFragment).onFavoriteBtnClick());
                    if (albumSummary != null) {
                        updateToolbar(albumSummary.getTitle(), "", albumSummary.getCoverUrl());
                    } else {
                        updateToolbar("", "", "null");
                    }
                    mFragment = SearchAlbumFragment.getInstance(albumSummary);
                    break;

                case FLAG_RANKING:
                    setExpanded(true);
                    // The ranking string is passed as the cover value, which makes updateToolbar
                    // load the bundled ranking background and switch to the big title font.
                    updateToolbar("", "", getString(R.string.ranking));
                    mFragment = new RankingFragment();
                    break;

                case FLAG_LOCAL_MUSIC_GROUP_DETAIL: {
                    String media = intent.getStringExtra("title");
                    // Raw list of parcelables from the "data" extra, handed to the fragment
                    // unchanged.
                    ArrayList data = intent.getParcelableArrayListExtra("data");
                    mToolbarTitle.setText(media);
                    mToolbarTitle.setAlpha(1);
                    mFragment = LocalMusicGroupDetailFragment.getInstance(data);
                    break;
                }

                case FLAG_EDIT_PLAYLIST: {
                    mToolbarTitle.setText(getString(R.string.edit_playlist));
                    // Defaults to 0 when the caller did not supply a type.
                    int type = intent.getIntExtra(KEY_EDIT_PLAYLIST_TYPE, 0);
                    mFragment = EditPlaylistFragment.getInstance(type);
                    mToolbarTitle.setAlpha(1);
                    break;
                }

                case FLAG_MP3_MORE:
                    if (albumSummary != null) {
                        updateToolbar(albumSummary.getTitle(), "", albumSummary.getCoverUrl());
                    } else {
                        updateToolbar("", "", "null");
                    }
                    mFragment = MP3MoreFragment.getInstance(albumSummary);
                    break;

                case FLAG_IMPORT_YOUTUBE:
                    mToolbarTitle.setText(R.string.import_playlist);
                    mToolbarTitle.setAlpha(1);
                    mFragment = new ImportYtFragment();
                    break;

                case FLAG_EDIT_MUSIC: {
                    mToolbarTitle.setText(getString(R.string.edit_music));
                    mToolbarTitle.setAlpha(1);
                    // The whole extras bundle is forwarded, including KEY_ACTIVITY_TYPE, so the
                    // fragment reads its own keys from it.
                    Bundle extras = intent.getExtras();
                    mFragment = EditMusicFragment.getInstance(extras);
                    break;
                }

                case FLAG_HOME_MP3_MORE:
                    if (albumSummary != null) {
                        updateToolbar(albumSummary.getTitle(), "", albumSummary.getCoverUrl());
                    } else {
                        updateToolbar("", "", "null");
                    }
                    mFragment = HomeMP3MoreFragment.getInstance(albumSummary);
                    break;

                case FLAG_HOME_SINGER_MORE:
                    updateToolbar(getString(R.string.hot_singer), "", "null");
                    mFragment = new HomeSingerMoreFragment();
                    break;

                case FLAG_HOME_TOPIC_MUSIC_MORE: {
                    // Reads the same KEY_DATA extra as albumSummary above, so data and
                    // albumSummary hold the same value here.
                    AlbumSummary data = intent.getParcelableExtra(KEY_DATA);
                    if (data != null) {
                        updateToolbar(data.getTitle(), "", data.getCoverUrl());
                    } else {
                        updateToolbar("", "", "null");
                    }
                    mFragment = HomeTopicMusicMoreFragment.getInstance(data);
                    break;
                }

                case FLAG_SINGER_DETAIL:
                    // Only a known singer gets the expanded cover header; without data the header
                    // stays collapsed and the fragment receives an empty name.
                    if (albumSummary != null) {
                        setExpanded(true);
                        updateToolbar(albumSummary.getTitle(), "", albumSummary.getCoverUrl());
                    } else {
                        updateToolbar("", "", "null");
                    }
                    mFragment = SingerDetailFragment.getInstance(albumSummary != null ? albumSummary.getTitle() : "");
                    break;

                case FLAG_MERGE_DATA:
                    mToolbarTitle.setText(R.string.import_himusic_data);
                    mToolbarTitle.setAlpha(1);
                    mFragment = new MergeDataFragment();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Replacing the scroll flags drops SCROLL_FLAG_SCROLL, and without it the app bar library does
     * not scroll this child, so the expanded header stays fixed while the content scrolls.
     */
    private void setCollapsingToolbarNoScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsing_toolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    }

    /**
     * Shows an ad above the toolbar for the local music and download screens, but only when
     * download permission is granted; otherwise the layout from initView is left as it is.
     */
    private void showBannerAd() {
        if (!DownloadPermissionUtils.hasDownloadPermission()) {
            return;
        }
        // The status bar inset moves from the toolbar to the ad placeholder, so the ad sits just
        // under the status bar and the toolbar loses its own offset.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mToolbar.getLayoutParams();
        layoutParams1.setMargins(0, 0, 0, 0);

        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mAdPlaceholder.getLayoutParams();
        layoutParams2.setMargins(0, statusBarHeight, 0, 0);
        mAdPlaceholder.setLayoutParams(layoutParams2);

        // The ad is created and loaded at once; the lifecycle methods below pause, resume and
        // destroy it with the activity.
        mBannerAd = new BannerAd(this, mAdPlaceholder);
        mBannerAd.loadAd();
    }

    /**
     * Public so fragments can refresh the header after loading data; the title goes to the
     * collapsing toolbar, the plain toolbar title and the stroked title together so every scroll
     * state shows the same text.
     */
    public void updateToolbar(String title, String subtitle, String cover) {
        mCollapsing_toolbar.setTitle(title);
        mToolbarTitle.setText(title);
        mCollapsingTitle.setText(title);
        mCollapsingSubtitle.setText(subtitle);

        // Null and empty covers become the literal "null", so the comparisons below never fail on
        // null and every missing cover reaches the same branch.
        String tempCover = (cover == null || cover.isEmpty()) ? "null" : cover;

        // Four localized chart names act as keywords: a cover equal to one of them loads a bundled
        // background, overrides the collapsing title with a fixed English word and switches to the
        // big font, so a real image address that matched one of these strings would never be
        // loaded.
        if (tempCover.equals(getString(R.string.weekly))) {
            Picasso.get()
                    .load(R.drawable.background_weekrank)
                    .into(mIv_cover);
            mCollapsing_toolbar.setTitle("Weekly");
            setBigFont();
        } else if (tempCover.equals(getString(R.string.ranking))) {
            Picasso.get()
                    .load(R.drawable.background_rank)
                    .into(mIv_cover);
            mCollapsing_toolbar.setTitle("Ranking");
            setBigFont();
        } else if (tempCover.equals(getString(R.string.hot))) {
            Picasso.get()
                    .load(R.drawable.background_top)
                    .into(mIv_cover);
            mCollapsing_toolbar.setTitle("Hot");
            setBigFont();
        } else if (tempCover.equals(getString(R.string.latest))) {
            Picasso.get()
                    .load(R.drawable.background_newsong)
                    .into(mIv_cover);
            mCollapsing_toolbar.setTitle("Latest");
            setBigFont();
        } else {
            // Ordinary covers are loaded twice, blurred into the background view through the
            // shared transformation and unblurred into the main cover view.
            LocalMediaUtils.setLocalMusicCover(this, mIv_cover, tempCover, mBlurTransformation);
            LocalMediaUtils.setLocalMusicCover(this, mIv_coverMain, tempCover);
        }
    }

    /**
     * Used only by the chart keyword covers: it hides the small cover box and toolbar title so the
     * large styled collapsing title is the only heading.
     */
    private void setBigFont() {
        // The font is loaded from assets on each call; the call fails if the asset file is
        // missing.
        Typeface fontType = Typeface.createFromAsset(getAssets(), "font/youshebiaotihei_2.ttf");
        mCoverContainer.setVisibility(View.INVISIBLE);
        mToolbarTitle.setVisibility(View.GONE);
        mCollapsing_toolbar.setExpandedTitleTextAppearance(R.style.expandedTitleTextAppearance_bigTitle);
        mCollapsing_toolbar.setExpandedTitleTypeface(fontType);
        mCollapsing_toolbar.setCollapsedTitleTypeface(fontType);
    }

    /**
     * Null listeners are ignored rather than clearing the existing one, and the menu icon is only
     * visible on screens whose case made it visible.
     */
    public void setOnMenuClickListener(View.OnClickListener listener) {
        if (mIv_menu != null && listener != null) {
            mIv_menu.setOnClickListener(listener);
        }
    }

    /**
     * Switches the header between a large scrollable cover and a locked collapsed bar; both
     * directions jump without animation and install a new behavior on the app bar.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            mAppBar.setExpanded(true, false);
            mIv_cover.setVisibility(View.VISIBLE);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
            // A fresh standard behavior lets the header collapse and expand with the content
            // scroll.
            layoutParams.setBehavior(new AppBarLayout.Behavior());
        } else {
            mAppBar.setExpanded(false, false);
            mIv_cover.setVisibility(View.INVISIBLE);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
            // The custom behavior is installed to keep the collapsed bar from being scrolled open,
            // which is why setExpanded(false) is the starting state.
            layoutParams.setBehavior(new DisableAppBarLayoutBehavior());
        }
    }

    /**
     * Only the home button closes the activity, yet true is returned for every item, so no menu
     * item is passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    // 在设置页连续点击标题栏时，把设备号复制到剪贴板
    private void toolBarClickListener() {
        // Keeps the times of the last five taps in a fixed array; a shift-and-append on each tap
        // means mHits[0] is always the fifth-most-recent tap.
        mCollapsing_toolbar.setOnClickListener(new View.OnClickListener() {

            // 连续点击的次数
            final static int COUNTS = 5;
            // 规定时间内（MS）连续点击（单位毫秒）
            final static long DURATION = 3 * 1000;
            // 记录
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                // 仅在设置页标题下生效
                if (mCollapsing_toolbar.getTitle() == null || !mCollapsing_toolbar.getTitle().equals(getString(R.string.setting))) {
                    return;
                }

                // 每次点击时，数组向前移动一位   {2,3,3,4}-》{3,3,4,0}
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                // 为数组最后一位赋值
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();

                // Fires when the fifth-most-recent tap is within 3000 ms of now; for example taps
                // at 10000, 10500, 11000, 11800 and 12400 give 10000 >= 9400 and trigger. Until
                // five taps are recorded mHits[0] is still 0, which lies outside the window once
                // uptime passes three seconds.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    String viewMsg = "您已在[" + DURATION + "]ms内连续点击【" + mHits.length + "】次了！！！";
                    System.out.println("----- " + viewMsg);
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Every further quick tap inside the window fires again and copies the value
                    // once more.
                    ClipData mClipData = ClipData.newPlainText("Label", BasicApp.getInstance().getDeviceId_2());
                    cm.setPrimaryClip(mClipData);
                }
            }
        });
    }

    /**
     * Handles the two result flows this activity starts: the consent screen for a blocked delete
     * and the directory picker for a merge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the consent screen the stored path is deleted again and other screens are told to
        // refresh the local music list; any exception from the retry is only printed.
        if (requestCode == REQUEST_DELETE_LOCAL_MUSIC) {
            try {
                getContentResolver().delete(Uri.parse(mLocalMusicPath), null, null);
                EventBus.getDefault().post(new MessageEvent("update_local_music"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == OPEN_DIRECTORY_REQUEST_CODE && resultCode == RESULT_OK) {
            // A picker closed without a choice gives a null intent, and then no merge runs.
            if (data != null) {
                MergeData.merge(this, data.getData());
            }
        }
    }

    /**
     * Dispatches bus messages by their text; unknown messages are ignored.
     */
    @Override
    public void onEvent(MessageEvent event) {
        if ("msg_import_old_data".equals(event.getMsg())) {
            // Scoped storage requires the user to grant a directory tree first, so the merge then
            // waits for onActivityResult; otherwise it runs at once with a null location.
            if (DownloadUtils.isScopedStorage()) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, OPEN_DIRECTORY_REQUEST_CODE);
            } else {
                MergeData.merge(this, null);
            }
        } else if ("playlist_favorite_true".equals(event.getMsg())) {
            // The activated state is what marks the floating favorite button as on or off.
            mFab.setActivated(true);
        } else if ("playlist_favorite_false".equals(event.getMsg())) {
            mFab.setActivated(false);
        } else if ("delete_local_music".equals(event.getMsg())) {
            try {
                // Stored before the delete so that, if the system blocks it, the retry after
                // consent uses the same URI.
                mLocalMusicPath = event.getExtraString();
                getContentResolver().delete(Uri.parse(mLocalMusicPath), null, null);
            } catch (RecoverableSecurityException exception) {
                // A successful direct delete posts no update from here; only the retry in
                // onActivityResult posts update_local_music.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    IntentSender intentSender = exception.getUserAction().getActionIntent().getIntentSender();
                    try {
                        // Starts the consent dialog; its result comes back to onActivityResult
                        // with REQUEST_DELETE_LOCAL_MUSIC.
                        startIntentSenderForResult(intentSender, REQUEST_DELETE_LOCAL_MUSIC,
                                null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Ad pause, resume and destroy follow the activity lifecycle and are skipped on screens that
     * never created an ad.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mBannerAd != null) {
            mBannerAd.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBannerAd != null) {
            mBannerAd.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }
}

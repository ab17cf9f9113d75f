/*
 * Bottom sheet that lets a signed-in user pick playlists from their YouTube account and import
 * them. A WebView walks through the Google sign-in and YouTube pages: onPageFinished chooses the
 * next URL by prefix, and evaluateJs sends the page HTML to the local_obj bridge, which stores
 * either the next URL or the page source depending on mJsOrder. Page source from a channel
 * playlists page goes to fetchPlaylist, which reads the embedded ytInitialData JSON into
 * YtOnlinePlaylist items and passes them to showContent. The show* methods switch between the web
 * view, the LoadSir status screens and the selectable list, and the import button passes the
 * selected rows to the playlist handler.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.data.YtOnlinePlaylist;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.view.adapter.OnAdapterItemClickListener2;
import com.lanlevan.himusic.view.adapter.SearchAdapter;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.ErrorCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.schabi.newpipe.extractor.exceptions.ContentNotSupportedException;
import org.schabi.newpipe.extractor.utils.Utils;

public class DialogImportYt extends BottomPopupView {
    private Context mContext;
    private RecyclerView mViewRecyclerLayout;
    private WebView mViewWeb;
    private ImageView mViewCloseBtn;
    private TextView mViewChangeAccountBtn;
    private RelativeLayout mViewContentLayout;
    private TextView mViewImportBtn;
    private TextView mViewSelectBtn;


    /**
     * The mobile agent is the WebView's default string, captured in initWebView before any
     * override; the desktop agent is what newUrl sets for URLs that isUseDesktopUA accepts.
     */
    private String mMobileUA, mDesktopUA;
    /**
     * Written by the JavaScript bridge when mJsOrder is JS_FETCH_DATA and read by the evaluateJs
     * callback, which passes it to fetchPlaylist.
     */
    private String mPageResponse;
    /**
     * Written by the JavaScript bridge when mJsOrder is JS_NEW_URL and loaded by the evaluateJs
     * callback through newUrl.
     */
    private String mNewUrl;

    /**
     * Set by evaluateJs just before its script runs, telling sourceCode whether to extract the
     * next URL or keep the whole page.
     */
    private int mJsOrder;

    private static final int JS_NEW_URL = 1;
    private static final int JS_FETCH_DATA = 2;

    /**
     * Starting page for loading data, the fallback target when no sign-in link is found, and one
     * of the URLs that gets the desktop user agent.
     */
    private static final String FINAL_DATA_URL = "https://www.youtube.com/view_all_playlists?nv=1";
    /**
     * Tried in order by fetchPlaylist; group 1 captures the object assigned to ytInitialData,
     * matched lazily up to the first closing brace followed by a semicolon.
     */
    private static final String[] INITIAL_DATA_REGEXES = {
            "window\\[\"ytInitialData\"\\]\\s*=\\s*(\\{.*?\\});",
            "var\\s*ytInitialData\\s*=\\s*(\\{.*?\\});"};


    private SearchAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    protected LoadService mLoadService;
    /**
     * Last non-empty result from fetchPlaylist; setData turns it into adapter rows.
     */
    private ArrayList<YtOnlinePlaylist> mPlaylistList;
    /**
     * Same list instance handed to SearchAdapter, so setData fills it in place before refreshing;
     * each row wraps one YtOnlinePlaylist.
     */
    private ArrayList<AppEntity> mList = new ArrayList<>();
    /**
     * Count shown on the import button, kept between 0 and mList.size() by setImportBtnNum.
     */
    private int mSelectNum = 0;
    /**
     * Whether the select button last selected every row; it also flips the button text between
     * select-all and cancel.
     */
    private boolean mIsAllSelect = false;

    public DialogImportYt(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_import_yt;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at three quarters of the screen height, e.g. a 1600 px screen gives 1200
        // px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .75f);
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        mViewWeb = findViewById(R.id.view_web);
        mViewCloseBtn = findViewById(R.id.view_close_btn);
        mViewContentLayout = findViewById(R.id.view_layout);
        mViewChangeAccountBtn = findViewById(R.id.view_change_account_btn);
        mViewImportBtn = findViewById(R.id.view_import_btn);
        mViewSelectBtn = findViewById(R.id.view_select_btn);
        mViewRecyclerLayout = findViewById(R.id.view_recyclerView);

        mViewCloseBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        // Starts over from a YouTube logout page so the user can sign in with another account.
        mViewChangeAccountBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showLoginAccount();
            }
        });

        mViewSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList == null || mList.size() == 0) {
                    return;
                }
                // Sets each playlist row to the opposite of the current all-selected state and
                // redraws that row.
                for (int i = 0; i < mList.size(); i++) {
                    AppEntity item = mList.get(i);
                    if (item.getItemType() == AppEntity.YT_IMPORT_PLAYLIST_ITEM) {
                        YtOnlinePlaylist playlist = (YtOnlinePlaylist) item.getData();
                        playlist.setSelect(!mIsAllSelect);
                        mAdapter.update(item,i);
                    }
                }
                // When all rows were selected this clears the count; otherwise every row counts as
                // selected.
                if (mIsAllSelect) {
                    mSelectNum = 0;
                } else {
                    mSelectNum = mList.size();
                }
                setImportBtnNum();
                mIsAllSelect = !mIsAllSelect;
                mViewSelectBtn.setText(mIsAllSelect ? mContext.getResources().getString(R.string.cancel) : mContext.getResources().getString(R.string.select_all));
            }
        });

        mViewImportBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Rejects the tap when nothing is counted as selected; the loop below still checks
                // each playlist's own flag, since the count is kept separately.
                if (mList == null || mList.size() == 0 || mSelectNum <= 0) {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.not_empty));
                    return;
                }
                ArrayList<YtOnlinePlaylist> selectList = new ArrayList<>();
                for (AppEntity item : mList) {
                    if (item.getItemType() == AppEntity.YT_IMPORT_PLAYLIST_ITEM) {
                        YtOnlinePlaylist playlist = (YtOnlinePlaylist) item.getData();
                        if (playlist.isSelect()) {
                            selectList.add(playlist);
                        }
                    }
                }

                if (selectList.size() == 0) {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.not_empty));
                    return;
                }

                // The handler receives the selected playlists in reverse of their display order.
                Collections.reverse(selectList);

                // The loading popup stays up until the callback; on failure only the popup closes
                // and this sheet stays open.
                DialogLoading.getInstance().showLoading(mContext);
                CacheManager.getInstance().getPlaylistHandler().importYtPlaylists(selectList, true, new OnBooleanBackListener() {
                    @Override
                    public void OnBoolean(boolean isSuccess) {
                        DialogLoading.getInstance().dismissLoading();
                        if (isSuccess) {
                            EventBusUtil.SendPlaylistEvent(3, "", 4, null, true);
                            dismiss();
                            AppDialogUtil.showCenterRatingDialog(mContext);
                        }
                    }
                });
            }
        });


        // initLoadSir goes last because it starts the first page load, which needs the web client,
        // the JS bridge and the adapter already in place.
        initRecycler();
        initWebView();
        initLoadSir();
    }

    private void initWebView() {
        // Exposes sourceCode to page scripts as window.local_obj, which the scripts in evaluateJs
        // call.
        mViewWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        final WebSettings settings = mViewWeb.getSettings();

        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        mMobileUA = settings.getUserAgentString();
        mDesktopUA = "PC";

        mViewWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow every link and redirect itself, so each
                // landing page reaches onPageFinished.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("ImportYtFragment", "---- onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("ImportYtFragment", "---- onPageFinished: " + url);

                // A finished sign-in landing page means the user is logged in, so showLoading goes
                // straight to the data page and the script step is skipped.
                if (isGoogleLogin(url)) {
                    showLoading();
                    return;
                }

                // The Google sign-in form is shown to the user with the status layer hidden.
                if (url.startsWith("https://accounts.google.com/")) {
                    showWebUse();
                } else if (url.startsWith("https://studio.youtube.com/")) {
                    // Cuts the channel id out of a Studio URL: for .../channel/X1/videos the id
                    // runs from after channel/ to the last slash, giving X1; if the last slash
                    // comes before the id, as in .../channel/X1, it runs to the end.
                    final int idStart = url.indexOf("channel/") + 8;
                    final int idEnd = url.lastIndexOf("/");
                    final String channelId = url.substring(idStart,
                            idEnd >= idStart ? idEnd : url.length());
                    final String playlistsUrl = "https://www.youtube.com/channel/"
                            + channelId + "/playlists";
                    newUrl(playlistsUrl);
                } else if (url.equals("https://m.youtube.com/?noapp=1") ||
                        url.equals("https://gds.google.com/")) {
                    // Either of these two pages leads straight to the data page.
                    newUrl(FINAL_DATA_URL);
                }

                // Runs even after a redirect was started above; evaluateJs only acts on the mobile
                // home page, account pages and channel playlists pages.
                evaluateJs(url);
            }
        });
    }

    /**
     * Matches the account page reached right after a finished Google sign-in.
     */
    private boolean isGoogleLogin(String url) {
        return url.startsWith("https://myaccount.google.com/?utm_source=sign_in_no_continue");
    }

    /**
     * Shows the web view behind a loading screen and loads the logout page; the pages that follow
     * are handled by onPageFinished.
     */
    private void showLoginAccount() {
        mViewChangeAccountBtn.setVisibility(View.GONE);
        mViewWeb.setVisibility(View.VISIBLE);
        mViewContentLayout.setVisibility(View.GONE);
        mLoadService.showCallback(LoadingCallback.class);
        String url = "https://m.youtube.com/logout?disable_polymer=true";
        newUrl(url);
    }

    /**
     * Same view state as showLoginAccount, but loads the data page.
     */
    private void showLoading() {
        mViewChangeAccountBtn.setVisibility(View.GONE);
        mViewWeb.setVisibility(View.VISIBLE);
        mViewContentLayout.setVisibility(View.GONE);
        mLoadService.showCallback(LoadingCallback.class);
        newUrl(FINAL_DATA_URL);
    }

    /**
     * Hides the status layer so the user can interact with the page in the web view.
     */
    private void showWebUse() {
        mViewChangeAccountBtn.setVisibility(View.GONE);
        mViewWeb.setVisibility(View.VISIBLE);
        mViewContentLayout.setVisibility(View.GONE);
        mLoadService.showSuccess();
    }

    /**
     * A null or empty result becomes the empty screen; otherwise selection state is reset before
     * the list is filled, so the button reads 0 and select-all.
     */
    private void showContent(ArrayList<YtOnlinePlaylist> list) {
        if (list == null || list.size() == 0) {
            showEmpty();

        } else {
            mSelectNum = 0;
            mIsAllSelect = false;
            mViewSelectBtn.setText(mContext.getResources().getString(R.string.select_all));
            setImportBtnNum();
            mLoadService.showSuccess();
            mViewWeb.setVisibility(View.GONE);
            mViewContentLayout.setVisibility(View.VISIBLE);
            mPlaylistList = list;

            mViewChangeAccountBtn.setVisibility(View.VISIBLE);

            setData();
        }
    }

    private void showError() {
        // Leaves the change-account button visible so the user can start over from the logout
        // page.
        mViewChangeAccountBtn.setVisibility(View.VISIBLE);
        mViewWeb.setVisibility(View.VISIBLE);
        mViewContentLayout.setVisibility(View.GONE);
        mLoadService.showCallback(ErrorCallback.class);
    }

    private void showEmpty() {
        mViewChangeAccountBtn.setVisibility(View.VISIBLE);
        mViewWeb.setVisibility(View.VISIBLE);
        mViewContentLayout.setVisibility(View.GONE);
        mLoadService.showCallback(EmptyCallback.class);
    }

    private void initRecycler() {
        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        // Twelve grid spans; the adapter's returnSize decides how many spans each row takes.
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new SearchAdapter(mContext, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });
        mAdapter.setOnItemClickListener2(new OnAdapterItemClickListener2() {
            @Override
            public void OnItemClickSelect(int position, AppEntity entity, int selectType) {
                // Row taps report 0 for a deselect and any other value for a select; the count
                // changes here and setImportBtnNum clamps it.
                if (selectType == 0) {
                    mSelectNum--;
                } else {
                    mSelectNum++;
                }
                setImportBtnNum();
            }
        });
    }

    /**
     * Rebuilds mList from mPlaylistList; a null or empty list leaves the old rows untouched.
     */
    private void setData() {
        if (mPlaylistList == null || mPlaylistList.size() == 0) {
            return;
        }
        mList.clear();
        for (YtOnlinePlaylist playlist : mPlaylistList) {
            mList.add(new AppEntity(AppEntity.YT_IMPORT_PLAYLIST_ITEM, playlist));
        }
        mAdapter.refresh(mList);
    }

    /**
     * Clamps the count, e.g. -1 becomes 0 and 7 with five rows becomes 5, then writes it into the
     * import label format.
     */
    private void setImportBtnNum() {
        if (mSelectNum < 0) {
            mSelectNum = 0;
        } else if (mSelectNum > mList.size()) {
            mSelectNum = mList.size();
        }
        String format = mContext.getResources().getString(R.string.import_playlist_format);
        mViewImportBtn.setText(String.format(format, mSelectNum));
    }


    private void initLoadSir() {
        // The status layer wraps the web view; a reload posts to the view's queue, shows loading
        // and reloads the data page.
        mLoadService = LoadSir.getDefault().register(mViewWeb, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadService.showCallback(LoadingCallback.class);
                        loadData();
                    }
                });
            }
        });
        loadData();
    }


    private void loadData() {
        loadUrl(FINAL_DATA_URL);
    }

    /**
     * Does nothing once onDismiss has destroyed and cleared the web view; exceptions from loadUrl
     * are printed, not thrown.
     */
    private void loadUrl(String url) {
        if (mViewWeb == null) {
            return;
        }
        try {
            mViewWeb.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * && binds tighter than ||, so this accepts the data page, or a channel URL that ends in
     * playlists.
     */
    private boolean isUseDesktopUA(String url) {
        return url.equals(FINAL_DATA_URL)
                || url.startsWith("https://www.youtube.com/channel")
                && url.endsWith("playlists");
    }

    /**
     * Sets the user agent for each URL before loading, since the WebView keeps the last one set; a
     * null URL, such as an unset mNewUrl, is ignored.
     */
    private void newUrl(final String url) {
        if (url == null || mViewWeb == null) {
            return;
        }
        if (isUseDesktopUA(url)) {
            mViewWeb.getSettings().setUserAgentString(mDesktopUA);
        } else {
            mViewWeb.getSettings().setUserAgentString(mMobileUA);
        }
        mLoadService.showCallback(LoadingCallback.class);
        loadUrl(url);
        LogUtils.d("ImportYtFragment", "---- newUrl: " + url);
    }

    /**
     * Both branches run the same script, which passes the page HTML to sourceCode; mJsOrder is set
     * first so sourceCode knows which field to fill, and the result callback then reads that
     * field.
     */
    private void evaluateJs(String url) {
        if (url.equals("https://m.youtube.com/")
                || url.startsWith("https://myaccount.google.com") && !isGoogleLogin(url)) {
            mJsOrder = JS_NEW_URL;
            String js = "javascript:window.local_obj.sourceCode('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
            mViewWeb.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // Loads whatever sourceCode stored: the extracted sign-in link or the data
                    // page.
                    newUrl(mNewUrl);
                }
            });
        } else if (url.startsWith("https://www.youtube.com/channel") && url.endsWith("playlists")) {
            mJsOrder = JS_FETCH_DATA;
            String js = "javascript:window.local_obj.sourceCode('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";
            mViewWeb.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // Parses the HTML that sourceCode stored; fetchPlaylist ignores an empty page.
                    fetchPlaylist(mPageResponse);
                }
            });
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mViewWeb != null) {
            mViewWeb.getSettings().setJavaScriptEnabled(false);
            mViewWeb.stopLoading();
            mViewWeb.loadUrl("about:blank");
            mViewWeb.clearHistory();
            mViewWeb.destroy();
            mViewWeb = null;
        }
    }

    /**
     * Bridge object called from page scripts; it only stores values, and the evaluateJs callbacks
     * act on them.
     */
    class InJavaScriptLocalObj {
        @JavascriptInterface
        public void sourceCode(String html) {
            switch (mJsOrder) {
                case JS_NEW_URL:
                    if (html.contains("https://accounts.google.com/ServiceLogin?")) {
                        String newLoginUrl = html
                                .substring(html.indexOf("https://accounts.google.com/ServiceLogin?"));
                        mNewUrl = newLoginUrl.substring(0, newLoginUrl.indexOf("\""));
                        mNewUrl = mNewUrl.replaceAll("\\\\u0026", "&");
                    } else {
                        mNewUrl = FINAL_DATA_URL;
                    }
                    break;
                case JS_FETCH_DATA:
                    mPageResponse = html;
                    break;
            }
        }
    }

    /**
     * Parses the ytInitialData JSON from a channel playlists page and shows the result; any
     * exception along the JSON path, including no selected tab, leads to showError, and the timing
     * log runs in every case except empty input.
     */
    public void fetchPlaylist(String pageResponse) {
        if (TextUtils.isEmpty(pageResponse)) {
            return;
        }
        long start = System.currentTimeMillis();

        ArrayList<YtOnlinePlaylist> importList = new ArrayList<>();
        try {
            // Returns group 1 of the first regex that matches.
            String initialDataString = Utils.getStringResultFromRegexArray(pageResponse,
                    INITIAL_DATA_REGEXES, 1);

            final JsonObject initialData = JsonParser.object().from(initialDataString);
            final JsonArray contents = initialData.getObject("contents")
                    .getObject("twoColumnBrowseResultsRenderer")
                    .getArray("tabs");

            JsonObject playlistsTab = null;
            // Only the selected tab's contents are read; tabs without a tabRenderer are skipped.
            for (final Object tabObject : contents) {
                final JsonObject tab = (JsonObject) tabObject;
                if (tab.has("tabRenderer")
                        && tab.getObject("tabRenderer").getBoolean("selected", false)) {
                    playlistsTab = tab.getObject("tabRenderer");
                    break;
                }
            }

            if (playlistsTab == null) {
                throw new ContentNotSupportedException("This channel has no Playlists tab");
            }

            final JsonArray uploads = playlistsTab.getObject("content")
                    .getObject("sectionListRenderer")
                    .getArray("contents");
            final int uploadCount = uploads.size();
            JsonArray elements = new JsonArray();

            // One section holds a single grid of items, and two sections each hold a horizontal
            // shelf whose items are joined in order; any other count leaves elements empty, which
            // showContent turns into the empty screen.
            if (uploadCount == 1) {
                elements.addAll(uploads.getObject(0).getObject("itemSectionRenderer")
                        .getArray("contents").getObject(0).getObject("gridRenderer")
                        .getArray("items"));
            } else if (uploadCount == 2) {
                elements = uploads.getObject(0).getObject("itemSectionRenderer")
                        .getArray("contents").getObject(0).getObject("shelfRenderer")
                        .getObject("content").getObject("horizontalListRenderer")
                        .getArray("items");
                elements.addAll(uploads.getObject(1).getObject("itemSectionRenderer")
                        .getArray("contents").getObject(0).getObject("shelfRenderer")
                        .getObject("content").getObject("horizontalListRenderer")
                        .getArray("items"));
            }

            LogUtils.d("ImportYtFragment", " fetchPlaylist size:" + elements.size());

            for (final Object element : elements) {
                final JsonObject playlistInfo = ((JsonObject) element).getObject("gridPlaylistRenderer");

                // skip private playlists
                if (playlistInfo.has("badges")) {
                    // Only the first badge is checked; a playlist whose first badge carries the
                    // private icon is left out.
                    final JsonArray badges = playlistInfo.getArray("badges");
                    if (badges != null && badges.size() > 0) {
                        final String iconType = badges.getObject(0).getObject("metadataBadgeRenderer")
                                .getObject("icon").getString("iconType");
                        LogUtils.d("initialData", "type:" + iconType);
                        if (iconType.equals("PRIVACY_PRIVATE")) {
                            continue;
                        }
                    }
                }

                final String playlistId = playlistInfo.getString("playlistId", "");
                final String playlistTitle = playlistInfo.getObject("title")
                        .getArray("runs").getObject(0).getString("text");
                final String playlistThumbnailUrl = playlistInfo.getObject("thumbnail")
                        .getArray("thumbnails").getObject(0).getString("url", "");
                final String playlistUploadCount = playlistInfo.getObject("videoCountShortText")
                        .getString("simpleText");
                // The video count stays 0 unless the short text is numeric, e.g. "12" gives 12.
                int count = 0;
                if (TextUtils.isNumeric(playlistUploadCount)) {
                    count = Integer.parseInt(playlistUploadCount);
                }

                YtOnlinePlaylist searchItem = new YtOnlinePlaylist();
                searchItem.setType(4);
                searchItem.setPlaylistId(playlistId);
                searchItem.setName(playlistTitle);
                searchItem.setSongCount(count);
                searchItem.setCoverUrl(playlistThumbnailUrl);
                searchItem.setAuthor("");
                searchItem.setDesc("");
                importList.add(searchItem);
            }
            // Called from the evaluateJavascript result callback, which runs on the UI thread, so
            // views can be changed here.
            showContent(importList);

        } catch (Exception e) {
            LogUtils.d("ImportYtFragment", "fetchPlaylist e:" + e.getMessage());
            e.printStackTrace();
            showError();
        }
        LogUtils.e("ImportYtFragment", " fetchPlaylist 解析用时：" + (System.currentTimeMillis() - start));
    }
}

/*
 * Shows a centered picker of eight language options and applies the chosen one on confirm.
 * initRecycler reads the saved "key_language" value to decide which entry starts checked, then
 * fills the grid. On confirm, the adapter's current index is mapped through its MenuData position
 * to a Locale and a key. If the Locale differs, it is stored in LocalUtils and the key is saved.
 * Playback is paused, menus are cleared, every open activity is finished and TransferActivity is
 * started.
 */
package com.lanlevan.himusic.view.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.bean.support.AppEntity;
import com.lanlevan.himusic.bean.support.app.MenuData;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.utils.CommonUtil;
import com.lanlevan.himusic.utils.LocalUtils;
import com.lanlevan.himusic.utils.MenuUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.view.activity.TransferActivity;
import com.lanlevan.himusic.view.adapter.MineAdapter;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.Locale;

public class DialogChangeLanguage extends CenterPopupView {

    private TextView mViewTitleTv;
    private RecyclerView mViewRecyclerLayout;
    private TextView mViewCancelBtn;
    private TextView mViewConfirmBtn;

    /**
     * Kept as an Activity because confirm starts TransferActivity from it after finishing all
     * activities.
     */
    private Activity mContext;

    private ArrayList<AppEntity> mList = new ArrayList<>();

    private GridLayoutManager mLayoutManager;
    private MineAdapter mAdapter;

    public DialogChangeLanguage(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mViewTitleTv = (TextView) findViewById(R.id.tv_title);
        mViewRecyclerLayout = (RecyclerView) findViewById(R.id.view_recyclerView);
        mViewCancelBtn = (TextView) findViewById(R.id.tv_cancel);
        mViewConfirmBtn = (TextView) findViewById(R.id.tv_confirm);

        mViewTitleTv.setText(mContext.getResources().getString(R.string.change_language));

        mViewCancelBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });

        mViewConfirmBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Guards a confirm before initRecycler has built the adapter; nothing is dismissed
                // in that case.
                if (mAdapter == null) {
                    return;
                }

                int index = mAdapter.getCurrentIndex();

                // An out-of-range selection, such as -1 when nothing is checked, skips every
                // change and falls through to dismiss.
                if (index < 0 || index >= mList.size()) {

                } else {
                    AppEntity appEntity = mList.get(index);
                    MenuData data = (MenuData) appEntity.getData();
                    // The switch uses the MenuData position set in initRecycler, not the list
                    // index.
                    int position = data.getPosition();

                    Locale newLocale = null;
                    String localKey = "";
                    // Each position maps to a Locale and a preference key. Position 0 uses the
                    // system locale and leaves the key empty, which initRecycler reads back as
                    // index 0.
                    switch (position) {
                        case 0://跟随系统
                            newLocale = CommonUtil.getSystemLocale();
                            break;
                        case 1:
                            newLocale = Locale.ENGLISH;
                            localKey = "en";
                            break;
                        case 2:
                            newLocale = Locale.CHINESE;
                            localKey = "zh";
                            break;
                        case 3:
                            newLocale = Locale.JAPANESE;
                            localKey = "ja";
                            break;
                        case 4:
                            // Indonesian is built with language "in" and country "ID" but saved
                            // under the key "id".
                            newLocale = new Locale("in", "ID");
                            localKey = "id";
                            break;
                        case 5:
                            newLocale = Locale.GERMAN;
                            localKey = "de";
                            break;
                        case 6:
                            newLocale = Locale.FRENCH;
                            localKey = "fr";
                            break;
                        case 7: // 巴西葡萄牙语
                            newLocale = new Locale("pt", "BR");
                            localKey = "pt_br";
                            break;
                    }

                    // Nothing changes when no case matched or when LocalUtils already holds the
                    // same Locale instance; either way the dialog just closes.
                    if (newLocale == null) {

                    } else if (LocalUtils.getInstance().mLocale == newLocale) {

                    } else {
                        // The new Locale is stored first. The key is then saved, so initRecycler
                        // checks this entry next time.
                        LocalUtils.getInstance().mLocale = newLocale;

                        PrefsUtil.getInstance().putString("key_language", localKey);
                        PlayerFunction.getInstance().pause();
                        MenuUtils.getInstance().cleanAll();
                        AppActivityManager.getInstance().finishAll();

                        mContext.startActivity(new Intent(mContext, TransferActivity.class));
                    }
                }

                // Reached on every path past the adapter check, including when nothing was
                // changed.
                dismiss();
            }
        });

        initRecycler();
    }

    private void initRecycler() {

        mViewRecyclerLayout.setNestedScrollingEnabled(true);
        mLayoutManager = new GridLayoutManager(mContext, 12);
        mViewRecyclerLayout.setLayoutManager(mLayoutManager);
        mAdapter = new MineAdapter(mContext, mList);
        mAdapter.bindToRecyclerView(mViewRecyclerLayout);
        mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.returnSize(position);
            }
        });

        // Maps the saved key back to a position. An empty or unknown key keeps index 0 (follow
        // system); for example "ja" gives 3.
        String local = PrefsUtil.getInstance().getString("key_language", "");
        int index = 0;
        switch (local) {
            case "en":
                index = 1;
                break;
            case "zh":
                index = 2;
                break;
            case "ja":
                index = 3;
                break;
            case "id":
                index = 4;
                break;
            case "de":
                index = 5;
                break;
            case "fr":
                index = 6;
                break;
            case "pt_br":
                index = 7;
                break;
        }


        // Eight entries whose first MenuData argument is the position that confirm switches on.
        // The last argument checks exactly the one matching index.
        mList.clear();
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(0, mContext.getResources().getString(R.string.follow_system), 0, index == 0)));
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(1, "English", 0, index == 1)));
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(2, "中文", 0, index == 2)));
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(3, "日本語", 0, index == 3)));
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(4, "Indonesia", 0, index == 4)));
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(5, "Deutsch", 0, index == 5)));
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(6, "Français", 0, index == 6)));
        mList.add(new AppEntity(AppEntity.MINE_LANGUAGE_ITEM, new MenuData(7, "Português brasileiro", 0, index == 7)));

        // The grid is filled only once, here; nothing else in this dialog changes mList.
        mAdapter.refresh(mList);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_change_language;
    }

}

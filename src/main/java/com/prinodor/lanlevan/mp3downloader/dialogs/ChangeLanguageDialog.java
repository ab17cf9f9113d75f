/*
 * Lets the user choose the app language: follow the system, English, Chinese or Japanese. The
 * current choice is read from the "key_language" entry of the "sp_config" preferences and
 * preselected. On confirm, a changed choice updates the locale held by BasicApp and saves the
 * language code. It then closes the floating player if its service is running and starts
 * MainActivity.
 */
package com.prinodor.lanlevan.mp3downloader.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.activities.MainActivity;
import com.prinodor.lanlevan.mp3downloader.service.FloatingPlayerService;
import com.prinodor.lanlevan.mp3downloader.utils.CommonUtil;

import java.util.Locale;
import java.util.Objects;

/**
 * 切换语言
 */
public class ChangeLanguageDialog extends BaseAlertDialogBuilder {

    private SharedPreferences mSp;
    private int mOldCheckedItem;
    private int mNewCheckedItem;

    public ChangeLanguageDialog(Context context) {
        super(context);
        mSp = mContext.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
        // The item order defines the indices used in initCheckedItem and onConfirm: 0 follow
        // system, 1 en, 2 zh, 3 ja.
        String[] items = new String[]{mContext.getString(R.string.follow_system), "English", "中文","日本語"};
        initCheckedItem();
        mNewCheckedItem = mOldCheckedItem;
        setTitle(R.string.change_language);
        setSingleChoiceItems(items, mOldCheckedItem, (dialog, which) -> {
            mNewCheckedItem = which;
        });
        setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        setPositiveButton(R.string.confirm, (d, w) -> onConfirm());
    }

    private void initCheckedItem() {
        // With no saved value the default "en" selects index 1; a saved empty string, as written
        // for follow system, falls to the default case and selects 0.
        String language = mSp.getString("key_language", "en");
        switch (Objects.requireNonNull(language)) {
            case "en":
                mOldCheckedItem = 1;
                break;
            case "zh":
                mOldCheckedItem = 2;
                break;
            case "ja":
                mOldCheckedItem = 3;
                break;
            default:
                mOldCheckedItem = 0;
                break;
        }
    }

    private void onConfirm() {
        // Confirming the choice that is already active does nothing, not even starting the
        // activity.
        if (mNewCheckedItem != mOldCheckedItem) {
            // Stays empty for index 0, so follow system is stored as an empty code while the
            // locale comes from CommonUtil.getSystemLocale.
            String language = "";
            switch (mNewCheckedItem) {
                case 0: {
                    BasicApp.getInstance().mLocale = CommonUtil.getSystemLocale();
                }
                break;
                case 1: {
                    language = "en";
                    BasicApp.getInstance().mLocale = Locale.ENGLISH;
                }
                break;
                case 2: {
                    language = "zh";
                    BasicApp.getInstance().mLocale = Locale.CHINESE;
                }
                break;
                case 3: {
                    language = "ja";
                    BasicApp.getInstance().mLocale = Locale.JAPANESE;
                }
                break;
            }
            mSp.edit().putString("key_language", language).apply();
            // The close broadcast is sent only when the floating player service reports itself
            // running.
            if (FloatingPlayerService.sIsServiceRunning) {
                mContext.sendBroadcast(new Intent("com.kuri.music.floating_player_close"));
            }
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }
    }
}

/*
 * Holds the app's chosen Locale and maps locales to short language codes. initConfig reads the
 * saved key_language preference into mLocale, falling back to the system locale, and then calls
 * Innertube.initLocal. setLang turns a Locale into "cn", "ja" or "en".
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.utils.innertube.Innertube;

import java.util.Objects;

import java.util.Locale;

public class LocalUtils {
    private static LocalUtils localUtils;
    public Locale mLocale;

    //单例模式
    public static LocalUtils getInstance(){
        if(localUtils == null){
            localUtils = new LocalUtils();
        }
        return localUtils;
    }

    public void initConfig(){
        // An empty or unknown value uses CommonUtil.getSystemLocale().
        String lang = PrefsUtil.getInstance().getString("key_language", "");
        switch (lang){
            case "en":
                mLocale = Locale.ENGLISH;
                break;
            case "id":
                // Indonesian uses the legacy language code "in".
                mLocale = new Locale("in", "ID");
                break;
            case "zh":
                mLocale = Locale.CHINESE;
                break;
            case "de":
                mLocale = Locale.GERMAN;
                break;
            case "ja":
                mLocale = Locale.JAPANESE;
                break;
            case "pt_br":
                mLocale = new Locale("pt", "BR");
                break;
            case "fr":
                mLocale = Locale.FRENCH;
                break;
            default:
                mLocale = CommonUtil.getSystemLocale();
                break;
        }

        Innertube.INSTANCE.initLocal();
    }

    /**
     * Only Chinese for mainland China, Hong Kong or Taiwan, or the Locale.CHINESE instance itself,
     * gives "cn". Other Chinese regions such as zh_SG, and every language other than Japanese,
     * fall back to "en".
     */
    public String setLang(Locale local) {
        String lang;
        if (local == Locale.CHINESE ||
                Objects.equals(local.getLanguage(), "zh") && Objects.equals(local.getCountry(), "CN")
                || local.equals(new Locale("zh", "HK"))
                || local.equals(new Locale("zh", "TW"))
                || local.getLanguage().equals("zh") && local.getCountry().equals("HK")
                || local.getLanguage().equals("zh") && local.getCountry().equals("TW")
        ) {
            lang = "cn";
        } else if (local == Locale.JAPANESE || local.getLanguage().equals("ja")) {
            lang = "ja";
        } else if (local == Locale.ENGLISH || local.getLanguage().equals("en")) {
            lang = "en";
        } else {
            lang = "en";
        }
        return lang;
    }
}

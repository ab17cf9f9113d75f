/*
 * Stores one row of download and ad settings as a greenDAO entity, which AdConfigDataDao writes
 * and reads column by column. Besides the stored counts and flags, it derives two switches by
 * comparing show_ytm_version and show_ytm_load_url_version with the running app's version code,
 * taken from AppUtils.
 */
package com.lanlevan.himusic.bean.db;

import com.lanlevan.himusic.utils.AppUtils;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AdConfigData {
    @Id
    private Long id;

    /**
     * These defaults apply only to the no-argument constructor, because AdConfigDataDao.readEntity
     * uses the full constructor and replaces them with the values loaded from the table.
     */
    private int free_download_count = 20;

    private int add_download_num = 5;

    private int open_ad_interval = 600;

    private boolean is_show_open_ad = true;

    private boolean is_show_banner_ad = true;

    private boolean is_show_kg = false;

    private boolean is_show_lrcLib_lyric = false;

    /**
     * The value -1 turns getIs_show_ytm off for every app version, and getIs_load_url_ytm with it.
     */
    private int show_ytm_version = -1;

    private int show_ytm_load_url_version = -1;

    public AdConfigData() {
    }

    /**
     * The parameter order matches the column order in AdConfigDataDao.Properties, which readEntity
     * depends on.
     */
    public AdConfigData(Long id, int freeDownloadCount, int addDownloadNum, int openAdInterval, boolean isShowOpenAd, boolean isShowBannerAd, boolean isShowKg, boolean is_show_lrcLib_lyric, int show_ytm_version, int show_ytm_load_url_version) {
        this.id = id;
        this.free_download_count = freeDownloadCount;
        this.add_download_num = addDownloadNum;
        this.open_ad_interval = openAdInterval;
        this.is_show_open_ad = isShowOpenAd;
        this.is_show_banner_ad = isShowBannerAd;
        this.is_show_kg = isShowKg;
        this.is_show_lrcLib_lyric = is_show_lrcLib_lyric;
        this.show_ytm_version = show_ytm_version;
        this.show_ytm_load_url_version = show_ytm_load_url_version;
    }

    public int getFree_download_count() {
        return free_download_count;
    }

    public void setFree_download_count(int free_download_count) {
        this.free_download_count = free_download_count;
    }

    public int getAdd_download_num() {
        return add_download_num;
    }

    public void setAdd_download_num(int add_download_num) {
        this.add_download_num = add_download_num;
    }

    public int getOpen_ad_interval() {
        return open_ad_interval;
    }

    public void setOpen_ad_interval(int open_ad_interval) {
        this.open_ad_interval = open_ad_interval;
    }

    public boolean isIs_show_open_ad() {
        return is_show_open_ad;
    }

    public void setIs_show_open_ad(boolean is_show_open_ad) {
        this.is_show_open_ad = is_show_open_ad;
    }

    public boolean isIs_show_banner_ad() {
        return is_show_banner_ad;
    }

    public void setIs_show_banner_ad(boolean is_show_banner_ad) {
        this.is_show_banner_ad = is_show_banner_ad;
    }

    public boolean isIs_show_kg() {
        return is_show_kg;
    }

    public void setIs_show_kg(boolean is_show_kg) {
        this.is_show_kg = is_show_kg;
    }

    /**
     * Returns the same field as isIs_show_kg; AdConfigDataDao reads the flags through the getIs_
     * forms.
     */
    public boolean getIs_show_kg(){
        return is_show_kg;
    }

    /**
     * True only when show_ytm_version is not -1 and the app version code is at least that value;
     * for example, with show_ytm_version 10, version code 11 gives true and 9 gives false.
     */
    public boolean getIs_show_ytm(){
        return (show_ytm_version != -1 && (AppUtils.getVersionCode(AppUtils.getAppContext())>=show_ytm_version))? true:false;
    }

    /**
     * Requires getIs_show_ytm and a show_ytm_load_url_version at or above the app version code;
     * with show 10 and load 12, version code 11 gives true while 13 gives false.
     */
    public boolean getIs_load_url_ytm(){
        return getIs_show_ytm() && (show_ytm_load_url_version>=AppUtils.getVersionCode(AppUtils.getAppContext()))? true:false;
    }

    public boolean getIs_show_open_ad(){
        return is_show_open_ad;
    }

    public boolean getIs_show_banner_ad(){
        return is_show_banner_ad;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Same value as getIs_show_lrcLib_lyric, which is the form the DAO binds.
     */
    public boolean is_show_lrcLib_lyric() {
        return is_show_lrcLib_lyric;
    }

    public void setIs_show_lrcLib_lyric(boolean is_show_lrcLib_lyric) {
        this.is_show_lrcLib_lyric = is_show_lrcLib_lyric;
    }

    public boolean getIs_show_lrcLib_lyric(){
        return is_show_lrcLib_lyric;
    }

    public int getShow_ytm_version() {
        return show_ytm_version;
    }

    public void setShow_ytm_version(int show_ytm_version) {
        this.show_ytm_version = show_ytm_version;
    }

    public int getShow_ytm_load_url_version() {
        return show_ytm_load_url_version;
    }

    public void setShow_ytm_load_url_version(int show_ytm_load_url_version) {
        this.show_ytm_load_url_version = show_ytm_load_url_version;
    }
}

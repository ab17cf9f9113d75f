package com.lanlevan.himusic.bean.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppConfig {
    @Id
    private Long id;

    private boolean downloadable;

    private boolean ad_enable;

    private boolean bb_enable;

    private int bg_play_delay_duration;

    private long ad_update;

    private boolean show_version_check;

    private UpdateConfig updateConfig;


    private boolean event_enable;
    private boolean event_download;
    private boolean event_play;

    private String ad_interstitial;
    private String ad_banner;

    private int free_download_count = 20;
    private int add_download_num = 5;
    private int open_ad_interval = 600;

    private boolean under_review;
    private int code = 0;

    private long createTime = System.currentTimeMillis();

    @Generated(hash = 827855471)
    public AppConfig() {
    }


    @Generated(hash = 1288467386)
    public AppConfig(Long id, boolean downloadable, boolean ad_enable,
            boolean bb_enable, int bg_play_delay_duration, long ad_update,
            boolean show_version_check, UpdateConfig updateConfig,
            boolean event_enable, boolean event_download, boolean event_play,
            String ad_interstitial, String ad_banner, int free_download_count,
            int add_download_num, int open_ad_interval, boolean under_review,
            int code, long createTime) {
        this.id = id;
        this.downloadable = downloadable;
        this.ad_enable = ad_enable;
        this.bb_enable = bb_enable;
        this.bg_play_delay_duration = bg_play_delay_duration;
        this.ad_update = ad_update;
        this.show_version_check = show_version_check;
        this.updateConfig = updateConfig;
        this.event_enable = event_enable;
        this.event_download = event_download;
        this.event_play = event_play;
        this.ad_interstitial = ad_interstitial;
        this.ad_banner = ad_banner;
        this.free_download_count = free_download_count;
        this.add_download_num = add_download_num;
        this.open_ad_interval = open_ad_interval;
        this.under_review = under_review;
        this.code = code;
        this.createTime = createTime;
    }


    public boolean isUnder_review() {
        return under_review;
    }

    public void setUnder_review(boolean under_review) {
        this.under_review = under_review;
    }

    public String getAd_interstitial() {
        return ad_interstitial;
    }

    public void setAd_interstitial(String ad_interstitial) {
        this.ad_interstitial = ad_interstitial;
    }

    public String getAd_banner() {
        return ad_banner;
    }

    public void setAd_banner(String ad_banner) {
        this.ad_banner = ad_banner;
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

    public boolean isEvent_enable() {
        return event_enable;
    }

    public void setEvent_enable(boolean event_enable) {
        this.event_enable = event_enable;
    }

    public boolean isEvent_download() {
        return event_download;
    }

    public void setEvent_download(boolean event_download) {
        this.event_download = event_download;
    }

    public boolean isEvent_play() {
        return event_play;
    }

    public void setEvent_play(boolean event_play) {
        this.event_play = event_play;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    public boolean isShow_version_check() {
        return show_version_check;
    }

    public void setShow_version_check(boolean show_version_check) {
        this.show_version_check = show_version_check;
    }

    public long getAd_update() {
        return ad_update;
    }

    public void setAd_update(long ad_update) {
        this.ad_update = ad_update;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public boolean isAd_enable() {
        return ad_enable;
    }

    public void setAd_enable(boolean ad_enable) {
        this.ad_enable = ad_enable;
    }

    public boolean isBb_enable() {
        return bb_enable;
    }

    public void setBb_enable(boolean bb_enable) {
        this.bb_enable = bb_enable;
    }

    public int getBg_play_delay_duration() {
        return bg_play_delay_duration;
    }

    public void setBg_play_delay_duration(int bg_play_delay_duration) {
        this.bg_play_delay_duration = bg_play_delay_duration;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getDownloadable() {
        return this.downloadable;
    }

    public boolean getAd_enable() {
        return this.ad_enable;
    }

    public boolean getBb_enable() {
        return this.bb_enable;
    }

    public boolean getShow_version_check() {
        return this.show_version_check;
    }

    public boolean getEvent_enable() {
        return this.event_enable;
    }

    public boolean getEvent_download() {
        return this.event_download;
    }

    public boolean getEvent_play() {
        return this.event_play;
    }

    public boolean getUnder_review() {
        return this.under_review;
    }
    public long getCreateTime() {
        return this.createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


}

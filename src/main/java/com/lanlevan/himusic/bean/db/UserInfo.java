/*
 * Holds one user row for greenDAO: nine fields written to the USER_INFO table, with dbId as the
 * key that the database assigns. The nine-argument constructor is what UserInfoDao.readEntity uses
 * to rebuild a row. The setters cover every field, including the key. Nothing is transient, and no
 * field has a default beyond Java's own.
 */
package com.lanlevan.himusic.bean.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A user of the app: the registered guest (type 1) or the signed-in account (type 2), as the
 * backend returns it and as the USER_INFO table keeps it. id is the backend's user id, which the
 * playlists carry as their userId; dbId is only the local row key.
 */
@Entity
public class UserInfo {

    @Id(autoincrement = true)
    private Long dbId;
    /**
     * Text that can be null in the table; unrelated to dbId.
     */
    private String id;
    private String name;
    private String iconUrl;
    /**
     * Stored as a NOT NULL integer, so an unset type is saved as 0.
     */
    private int type;
    /**
     * Kept as text, not a number, both here and in its column.
     */
    private String versionCode;
    private String versionName;
    /**
     * A NOT NULL int column; an unset value is stored and read back as 0.
     */
    private int playlistVer;
    /**
     * Text that may be null; this class does not parse or check its contents.
     */
    private String favoriteMusic;

    /**
     * Takes every value as given, with no checks, as readEntity passes them from the cursor.
     */
    public UserInfo(Long dbId, String id, String name, String iconUrl, int type, String versionCode, String versionName, int playlistVer, String favoriteMusic) {
        this.dbId = dbId;
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.type = type;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.playlistVer = playlistVer;
        this.favoriteMusic = favoriteMusic;
    }

    /**
     * Leaves dbId null, so the first save is an insert.
     */
    public UserInfo() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getPlaylistVer() {
        return this.playlistVer;
    }

    public void setPlaylistVer(int playlistVer) {
        this.playlistVer = playlistVer;
    }

    public String getFavoriteMusic() {
        return this.favoriteMusic;
    }

    public void setFavoriteMusic(String favoriteMusic) {
        this.favoriteMusic = favoriteMusic;
    }
}

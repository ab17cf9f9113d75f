/*
 * Persists a playlist as one greenDAO row, with nine stored fields that SongPlayListDataDao binds
 * and reads back by column position. The four @Transient fields are screen state and loaded songs,
 * so they live only on this object and are lost when the row is read again. A list built with the
 * no-argument constructor gets a fresh playlistId and the current time before any setter runs. A
 * list read from the table instead gets every stored value through the nine-argument constructor.
 */
package com.lanlevan.himusic.bean.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A playlist row: the default lists (types 1, 2, 6, 7, 8, 9), the user's own lists (3, 10) and the
 * collected online ones (4, 5). Its songs are SongData rows that carry its playlistId. A new list
 * gets a playlistId of its own, so that lists created in the same millisecond never share songs.
 */
@Entity
public class SongPlayListData implements Serializable, Cloneable {

    /**
     * Stays null until the Dao inserts the row, when updateKeyAfterInsert copies SQLite's rowid
     * here; hasKey reports false while it is null.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Runs for every instance, including those the Dao builds, where the constructor then replaces
     * it with the stored value (possibly null).
     */
    private String playlistId = UUID.randomUUID().toString();
    private String name;
    private String author;
    private String cover;
    /**
     * Stored as a NOT NULL integer; a list whose type was never set is saved as 0.
     */
    private int type;
    /**
     * A separate count that setSongData does not touch, so it can differ from the size of the
     * loaded song list.
     */
    private int songNum;
    /**
     * Milliseconds since the epoch at construction; changing another field does not refresh it.
     */
    private long updateTime = System.currentTimeMillis();
    /**
     * The owner's backend user id, the same text as UserInfo.id.
     */
    private String userId;

    @Transient
    private boolean select = false;
    @Transient
    private boolean loadTop = false;
    /**
     * Not stored; it stays null until setTopSongData is called.
     */
    @Transient
    private SongData topSongData;
    @Transient
    private ArrayList<SongData> songData;
    private static final long serialVersionUID = 4187635529170325466L;

    /**
     * The Dao's readEntity calls this with column values, overwriting the generated playlistId and
     * the current updateTime.
     */
    public SongPlayListData(Long id, String playlistId, String name, String author,
            String cover, int type, int songNum, long updateTime, String userId) {
        this.id = id;
        this.playlistId = playlistId;
        this.name = name;
        this.author = author;
        this.cover = cover;
        this.type = type;
        this.songNum = songNum;
        this.updateTime = updateTime;
        this.userId = userId;
    }

    /**
     * Keeps the field defaults: id null, a random playlistId and the current time.
     */
    public SongPlayListData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistId() {
        return this.playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSongNum() {
        return this.songNum;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isLoadTop() {
        return loadTop;
    }

    public void setLoadTop(boolean loadTop) {
        this.loadTop = loadTop;
    }

    public SongData getTopSongData() {
        return topSongData;
    }

    public void setTopSongData(SongData topSongData) {
        this.topSongData = topSongData;
    }

    /**
     * The songs that PlaylistFunHandler.getPlaylistAllData loaded with setSongData; null before.
     */
    public ArrayList<SongData> getSongList() {
        return songData;
    }

    public void setSongData(ArrayList<SongData> songData) {
        this.songData = songData;
    }

    /**
     * A shallow copy: the copy shares the song list and top song with this one.
     */
    @Override
    public Object clone() {
        try {
            // The copy keeps the same id and playlistId, so updating it through the Dao writes to
            // the same row.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here; reaching this
            // line would be an assertion failure.
            throw new AssertionError(e);
        }
    }
}

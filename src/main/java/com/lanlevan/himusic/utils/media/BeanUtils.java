/*
 * Converts between the app's song and playlist records and other shapes: a YtOnlineMusic record, a
 * NewPipe stream item, home slideshow and album entries, and backend playlist entries. Each
 * converter returns null for null input and otherwise fills a new object one field at a time.
 * Fields a converter does not set keep the target class's defaults. Playlist conversions also
 * record the id of the user who is current at call time.
 */
package com.lanlevan.himusic.utils.media;

import com.lanlevan.himusic.bean.data.YtOnlineMusic;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.SongPlayListData;
import com.lanlevan.himusic.bean.support.resp.home.Album;
import com.lanlevan.himusic.bean.support.resp.home.OtherPlaylist;
import com.lanlevan.himusic.bean.support.resp.playlist.BackEndPlaylist;
import com.lanlevan.himusic.utils.FormatUtils;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.UserUtils;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamType;

public class BeanUtils {
    /**
     * Sets album, url and download url to '' rather than leaving them unset, and copies the
     * artist, album and playlist browse ids.
     */
    public static SongData ToSong(YtOnlineMusic data) {
        if (data == null)
            return null;
        SongData songData = new SongData();
        songData.setName(data.getTitle());
        songData.setMediaId(data.getVideoId());
        songData.setIsYt();
        songData.setArtist(data.getAuthor());
        songData.setCover(data.getCoverUrl());
        songData.setBigCoverUrl(data.getBigCoverUrl());
        songData.setAlbum("");
        songData.setVideo(true);
        songData.setUrl("");
        songData.setDownloadUrl("");
        songData.setLengthText(data.getLengthText());
        songData.setDownload(data.isDownload());
        songData.setArtistBrowseId(data.getArtistBrowseId());
        songData.setAlbumBrowseId(data.getAlbumBrowseId());
        songData.setPlaylistBrowseId(data.getPlaylistBrowseId());

        return songData;
    }

    /**
     * An empty media id gives null because the result would have no video id. The big cover and
     * the download flag are not copied back.
     */
    public static YtOnlineMusic ToYtOnlineMusic(SongData data) {
        if (data == null || TextUtils.isEmpty(data.getMediaId()))
            return null;

        YtOnlineMusic ytOnlineMusic = new YtOnlineMusic();
        ytOnlineMusic.setAuthor(data.getArtist());
        ytOnlineMusic.setCoverUrl(data.getCover());
        ytOnlineMusic.setDownloadUrl(data.getDownloadUrl());
        ytOnlineMusic.setLengthText(data.getLengthText());
        ytOnlineMusic.setTitle(data.getName());
        ytOnlineMusic.setVideoId(data.getMediaId());
        ytOnlineMusic.setAlbumBrowseId(data.getAlbumBrowseId());
        ytOnlineMusic.setArtistBrowseId(data.getArtistBrowseId());
        ytOnlineMusic.setPlaylistBrowseId(data.getPlaylistBrowseId());

        return ytOnlineMusic;
    }

    public static SongData ToSong(StreamInfoItem data) {
        if (data == null)
            return null;

        SongData s = new SongData();
        s.setName(data.getName());
        // Only VIDEO_STREAM is marked as video; every other stream type is marked non-video.
        s.setIsVideo(data.getStreamType() == StreamType.VIDEO_STREAM);
        s.setArtist(data.getUploaderName());
        // NewPipe reports duration in seconds and formatTime takes milliseconds, so 215 s is
        // passed as 215000.
        s.setLengthText(FormatUtils.formatTime(data.getDuration() * 1000L));
        // The first thumbnail becomes the cover, or '' when the item has none.
        s.setCover(data.getThumbnails().size() > 0 ? data.getThumbnails().get(0).getUrl() : "");
        String url = data.getUrl();
        // The media id is everything after the first 'v=', so '...watch?v=abc123' gives 'abc123'.
        // Without 'v=', indexOf returns -1 and the substring starts at index 1.
        s.setMediaId(url.substring(url.indexOf("v=") + 2));
        s.setIsYt();
        return s;
    }

    public static SongData ToSong(OtherPlaylist.Slideshow data) {
        if (data == null)
            return null;
        SongData songData = new SongData();
        // The slideshow's extra data is used as the media id.
        songData.setMediaId(data.getExtraData());
        songData.setIsYt();
        songData.setCover(data.getImgUrl());
        songData.setName(data.getTitle());
        songData.setVideo(true);
        return songData;
    }

    public static SongData ToSong(Album.Song data) {
        if (data == null)
            return null;
        SongData songData = new SongData();
        songData.setName(data.getTitle());
        songData.setArtist(data.getChannelTitle());
        songData.setCover(data.getCoverUrl());
        songData.setMediaId(data.getSid());
        // A non-empty download URL makes this an MP3 entry that plays from that URL; otherwise it
        // becomes an online video identified by its sid.
        if (!TextUtils.isEmpty(data.getDownloadUrl())){
            songData.setUrl(data.getDownloadUrl());
            songData.setIsMp3();
            songData.setIsVideo(false);
        }else {
            songData.setIsYt();
            songData.setIsVideo(true);
        }
        return songData;
    }

    public static SongData ToSong(BackEndPlaylist.Song data) {
        if (data == null)
            return null;
        SongData songData = new SongData();
        songData.setName(data.getTitle());
        songData.setArtist(data.getChannelTitle());
        songData.setCover(data.getCoverUrl());
        songData.setMediaId(data.getSid());
        songData.setIsYt();
        songData.setIsVideo(true);
        return songData;
    }

    public static SongPlayListData ToSongPlaylist(BackEndPlaylist.Infos data) {
        if (data == null)
            return null;
        SongPlayListData songPlayListData = new SongPlayListData();
        songPlayListData.setName(data.getName());
        songPlayListData.setSongNum(data.getSongNum());
        songPlayListData.setPlaylistId(data.getId());
        // The owner is whoever is the current user when this runs, not a value from the response.
        songPlayListData.setUserId(UserUtils.getInstance().getCurUserId());
        songPlayListData.setCover(data.getCoverUrl());
        return songPlayListData;
    }

    public static SongPlayListData ToSongPlaylist(BackEndPlaylist.Collection data) {
        if (data == null)
            return null;
        SongPlayListData songPlayListData = new SongPlayListData();
        songPlayListData.setName(data.getName());
        songPlayListData.setSongNum(data.getSongNum());
        songPlayListData.setPlaylistId(data.getId());
        songPlayListData.setUserId(UserUtils.getInstance().getCurUserId());
        songPlayListData.setCover(data.getCoverUrl());
        // Source 1 maps to playlist type 4, and every other source maps to type 5.
        songPlayListData.setType(data.getSource() == 1 ? 4 : 5);
        return songPlayListData;
    }
}

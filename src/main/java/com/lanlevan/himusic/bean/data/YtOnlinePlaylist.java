/*
 * Turns two shapes of YouTube search data into the same playlist fields, or is filled field by
 * field through its setters. Each factory returns null when there is no id. Otherwise it returns a
 * new object with type 4, copying optional pieces only after checking that the objects holding
 * them exist. Only the renderer factory fills songCount, desc and videos; the lockup factory
 * leaves them at 0, the empty string and null.
 */
package com.lanlevan.himusic.bean.data;

import com.lanlevan.himusic.bean.support.yt.LockupViewModel;
import com.lanlevan.himusic.bean.support.yt.YtSearchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One online playlist, filled by the parse methods or by the setters. type is the playlist type it
 * is collected under: 2 for YouTube Music, 4 for YouTube. videos holds up to the first child videos
 * of a search result, as ChildVideoRenderer.
 */
public class YtOnlinePlaylist implements Serializable {

    private String playlistId;
    private int type;
    private String name;
    /**
     * author and desc start as empty strings, so a playlist with no byline or count reads back as
     * empty rather than null.
     */
    private String author = "";
    private String desc = "";
    private String coverUrl;
    private String bigCoverUrl;
    private int songCount;
    /**
     * Holds ChildVideoRenderer copies typed as Serializable. It stays null unless the renderer
     * factory saw a videos list, and getVideos returns this same list.
     */
    private ArrayList<Serializable> videos;
    private boolean select;

    /**
     * A playlist of the YouTube search page. Returns null without a playlist id.
     */
    public static YtOnlinePlaylist parseOnlinePlaylistEntity(YtSearchResult.PlaylistRenderer renderer) {
        // A renderer without a playlist id yields no playlist, so callers get either null or an
        // object that has an id.
        if (renderer == null || renderer.playlistId == null) {
            return null;
        }
        YtOnlinePlaylist item = new YtOnlinePlaylist();
        item.playlistId = renderer.playlistId;
        item.type = 4;
        if (renderer.title != null) {
            item.name = renderer.title.simpleText;
        }
        // Only the first run of the byline is taken as the author; an empty runs list leaves the
        // empty default.
        if (renderer.shortBylineText != null && renderer.shortBylineText.runs != null && !renderer.shortBylineText.runs.isEmpty()) {
            item.author = renderer.shortBylineText.runs.get(0).text;
        }
        if (renderer.thumbnails != null && !renderer.thumbnails.isEmpty() && renderer.thumbnails.get(0).thumbnails != null
                && !renderer.thumbnails.get(0).thumbnails.isEmpty()) {
            // Uses only the first thumbnail set: its first entry becomes the cover and its last
            // the big cover, so a set of one gives both fields the same URL.
            List<YtSearchResult.Thumbnails> thumbnails = renderer.thumbnails.get(0).thumbnails;
            item.coverUrl = thumbnails.get(0).url;
            item.bigCoverUrl = thumbnails.get(thumbnails.size() - 1).url;
        }
        item.songCount = renderer.videoCount;
        // desc repeats the count as text, so a videoCount of 25 gives songCount 25 and desc "25".
        item.desc = String.valueOf(renderer.videoCount);
        if (renderer.videos != null) {
            item.videos = new ArrayList<>();
            for (YtSearchResult.Videos video : renderer.videos) {
                YtSearchResult.ChildVideoRenderer child = video.childVideoRenderer;
                // Entries without a child renderer are dropped, so videos can be shorter than the
                // source list.
                if (child == null) continue;
                // Only the plain title is kept, so the copy stays serializable.
                YtSearchResult.Title title = child.title == null ? null : new YtSearchResult.Title(null, child.title.simpleText, "");
                // The copy keeps lengthText and videoId as they come; only the title is rebuilt.
                item.videos.add(new YtSearchResult.ChildVideoRenderer(title, child.lengthText, child.videoId));
            }
        }
        return item;
    }

    /**
     * A playlist of the YouTube search API's lockup form. Returns null without a content id.
     */
    public static YtOnlinePlaylist parseOnlinePlaylistEntity(LockupViewModel lockup) {
        // A lockup must carry a non-empty content id, which becomes the playlist id.
        if (lockup == null || lockup.getContentId().isEmpty()) {
            return null;
        }
        YtOnlinePlaylist item = new YtOnlinePlaylist();
        item.playlistId = lockup.getContentId();
        item.type = 4;
        LockupViewModel.MetaData.LockupMetadataViewModel metadata =
                lockup.getMetadata() == null ? null : lockup.getMetadata().getLockupMetadataViewModel();
        if (metadata != null) {
            if (metadata.getTitle() != null) {
                item.name = metadata.getTitle().content;
            }
            LockupViewModel.MetaData.ContentMetadataViewModel content = metadata.getMetadata().getContentMetadataViewModel();
            if (content != null && content.getMetadataRows() != null) {
                // Scans every part of every row. Each part whose text is an artist overwrites
                // author, so the last such part wins, and a lockup with none keeps the empty
                // default.
                for (LockupViewModel.MetaData.MetaDataParts row : content.getMetadataRows()) {
                    if (row.getMetadataParts() == null) continue;
                    for (LockupViewModel.MetaData.PartsChildModel part : row.getMetadataParts()) {
                        // The author is the part that links to a channel.
                        if (part.getText() != null && part.getText().isArtist()) {
                            item.author = part.getText().getContent();
                        }
                    }
                }
            }
        }
        LockupViewModel.ContentImage.CollectionThumbnailViewModel thumbnail =
                lockup.getContentImage() == null ? null : lockup.getContentImage().getCollectionThumbnailViewModel();
        if (thumbnail != null && thumbnail.getPrimaryThumbnail() != null && thumbnail.getPrimaryThumbnail().getThumbnailViewModel() != null
                && thumbnail.getPrimaryThumbnail().getThumbnailViewModel().getImage() != null) {
            // Follows the same rule as the renderer form: the first source is the cover and the
            // last is the big cover.
            List<YtSearchResult.Thumbnails> sources = thumbnail.getPrimaryThumbnail().getThumbnailViewModel().getImage().getSources();
            if (sources != null && !sources.isEmpty()) {
                item.coverUrl = sources.get(0).url;
                item.bigCoverUrl = sources.get(sources.size() - 1).url;
            }
        }
        return item;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBigCoverUrl() {
        return bigCoverUrl;
    }

    public void setBigCoverUrl(String bigCoverUrl) {
        this.bigCoverUrl = bigCoverUrl;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public ArrayList<Serializable> getVideos() {
        return videos;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

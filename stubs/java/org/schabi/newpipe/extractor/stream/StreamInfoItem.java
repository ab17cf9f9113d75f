/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.stream;

import com.grack.nanojson.JsonObject;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;

import java.util.List;

/** A video in a list: watch URL, title, uploader, duration in seconds, thumbnails. */
public class StreamInfoItem extends InfoItem {
    private final String uploaderName;
    private final long duration;
    private final StreamType streamType;

    public StreamInfoItem(String url, String name, String uploaderName, long duration, List<Image> thumbnails, StreamType streamType) {
        super(url, name, thumbnails);
        this.uploaderName = uploaderName;
        this.duration = duration;
        this.streamType = streamType;
    }

    /** From an answer's {videoId, title, author, lengthSeconds, thumbnail}. */
    public static StreamInfoItem from(JsonObject video) {
        return new StreamInfoItem("https://www.youtube.com/watch?v=" + video.getString("videoId"), video.getString("title"),
                video.getString("author"), Long.parseLong(video.getString("lengthSeconds", "0")),
                Image.listOf(video.getObject("thumbnail")), StreamType.VIDEO_STREAM);
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getDuration() {
        return duration;
    }

    public StreamType getStreamType() {
        return streamType;
    }
}

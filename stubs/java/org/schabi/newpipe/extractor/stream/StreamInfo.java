/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.stream;

import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonWriter;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotSupportedException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A video's details and streams, from the player endpoint. */
public class StreamInfo extends Info {
    private static final Pattern VIDEO_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/shorts/)([\\w-]{11})");

    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<Image> thumbnails;
    private final String uploaderName;
    private final long duration;

    private StreamInfo(int serviceId, String url, JsonObject details) {
        super(serviceId, url, details.getString("title"));
        uploaderName = details.getString("author");
        duration = Long.parseLong(details.getString("lengthSeconds", "0"));
        thumbnails = Image.listOf(details.getObject("thumbnail"));
    }

    /** For a watch URL (www.youtube.com, youtube.com, youtu.be, http or https). */
    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        Matcher matcher = VIDEO_ID.matcher(url);
        if (!matcher.find()) throw new ContentNotSupportedException("Not a video URL: " + url);
        JsonObject player = service.post("/youtubei/v1/player", JsonWriter.string().object().value("videoId", matcher.group(1)).end().done());
        JsonObject status = player.getObject("playabilityStatus");
        // Any status other than OK becomes a plain ExtractionException with the reason text.
        // NewPipe Extractor throws more specific subclasses for private or age-restricted videos.
        if (!"OK".equals(status.getString("status"))) throw new ExtractionException(status.getString("reason", "Video unavailable"));
        StreamInfo info = new StreamInfo(service.getServiceId(), url, player.getObject("videoDetails"));
        JsonObject streaming = player.getObject("streamingData");
        // This stub keeps only the audio entries of adaptiveFormats, dropping video-only ones, and
        // uses each url field as given, with no signature deciphering as in NewPipe Extractor.
        for (Object item : streaming.getArray("adaptiveFormats")) {
            JsonObject format = (JsonObject) item;
            MediaFormat mediaFormat = MediaFormat.fromMimeType(format.getString("mimeType"));
            if (mediaFormat != null && format.getString("mimeType").startsWith("audio/")) {
                info.audioStreams.add(new AudioStream(format.getString("url"), mediaFormat, format.getInt("averageBitrate") / 1000));
            }
        }
        for (Object item : streaming.getArray("formats")) {
            JsonObject format = (JsonObject) item;
            MediaFormat mediaFormat = MediaFormat.fromMimeType(format.getString("mimeType"));
            if (mediaFormat != null) info.videoStreams.add(new VideoStream(format.getString("url"), mediaFormat, format.getString("qualityLabel")));
        }
        return info;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    /** The streams with both video and audio. */
    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getDuration() {
        return duration;
    }
}

/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.playlist;

import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonWriter;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotSupportedException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A playlist's first page of videos, from the browse endpoint; later pages through getMoreItems. */
public class PlaylistInfo extends Info {
    private static final Pattern LIST_ID = Pattern.compile("[?&]list=([\\w-]+)");

    private final InfoItemsPage<StreamInfoItem> firstPage;
    private final String uploaderName;
    private final long streamCount;

    private PlaylistInfo(int serviceId, String url, JsonObject header, InfoItemsPage<StreamInfoItem> firstPage) {
        super(serviceId, url, header.getString("title"));
        uploaderName = header.getString("author");
        streamCount = header.getLong("videoCount");
        this.firstPage = firstPage;
    }

    /** For a URL https://www.youtube.com/playlist?list=<id>. */
    public static PlaylistInfo getInfo(String url) throws IOException, ExtractionException {
        // This stub accepts only a URL carrying a list parameter and always posts to the YouTube
        // service. It reads flat fields from the answer: the header's title, author and
        // videoCount, an items array and a continuation string. NewPipe Extractor instead parses
        // YouTube's own nested renderer layout.
        Matcher matcher = LIST_ID.matcher(url);
        if (!matcher.find()) throw new ContentNotSupportedException("Not a playlist URL: " + url);
        StreamingService service = ServiceList.YouTube;
        JsonObject browse = service.post("/youtubei/v1/browse", JsonWriter.string().object().value("browseId", "VL" + matcher.group(1)).end().done());
        return new PlaylistInfo(service.getServiceId(), url, browse.getObject("header"), page(url, browse));
    }

    public static InfoItemsPage<StreamInfoItem> getMoreItems(StreamingService service, String url, Page page) throws IOException, ExtractionException {
        if (page == null || page.getId() == null) throw new ExtractionException("No next page");
        return page(url, service.post("/youtubei/v1/browse", JsonWriter.string().object().value("continuation", page.getId()).end().done()));
    }

    private static InfoItemsPage<StreamInfoItem> page(String url, JsonObject browse) {
        List<StreamInfoItem> items = new ArrayList<>();
        for (Object video : browse.getArray("items")) items.add(StreamInfoItem.from((JsonObject) video));
        String continuation = browse.getString("continuation");
        return new InfoItemsPage<>(items, continuation == null ? null : new Page(url, continuation));
    }

    public List<StreamInfoItem> getRelatedItems() {
        return firstPage.getItems();
    }

    public boolean hasNextPage() {
        return firstPage.hasNextPage();
    }

    public Page getNextPage() {
        return firstPage.getNextPage();
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getStreamCount() {
        return streamCount;
    }
}

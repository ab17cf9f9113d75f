/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor;

import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The YouTube service: its id, its suggestion extractor, and the fetch of its JSON answers. */
public class StreamingService {
    private final int serviceId;
    private final String baseUrl;

    StreamingService(int serviceId, String baseUrl) {
        this.serviceId = serviceId;
        this.baseUrl = baseUrl;
    }

    public int getServiceId() {
        return serviceId;
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor(this);
    }

    /** GET baseUrl + path, the body as text; a failed status is an ExtractionException. */
    public String get(String path) throws IOException, ExtractionException {
        return fetch(new Request("GET", baseUrl + path, Collections.emptyMap(), null));
    }

    /** POST a JSON body to an innertube endpoint (path) and parse the JSON answer. */
    public JsonObject post(String path, String json) throws IOException, ExtractionException {
        Map<String, List<String>> headers = Collections.singletonMap("Content-Type", Collections.singletonList("application/json"));
        String body = fetch(new Request("POST", baseUrl + path, headers, json.getBytes(StandardCharsets.UTF_8)));
        try {
            return JsonParser.object().from(body);
        } catch (JsonParserException e) {
            throw new ExtractionException("Could not read " + path, e);
        }
    }

    private static String fetch(Request request) throws IOException, ExtractionException {
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) throw new ExtractionException("NewPipe.init was not called");
        Response response = downloader.execute(request);
        if (response.responseCode() >= 400) {
            throw new ExtractionException(request.url() + " answered " + response.responseCode() + ": " + response.responseBody());
        }
        return response.responseBody();
    }
}

/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor.suggestion;

import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Search suggestions: the answer is ["query", ["suggestion", …]]. */
public class SuggestionExtractor {
    private final StreamingService service;

    public SuggestionExtractor(StreamingService service) {
        this.service = service;
    }

    public List<String> suggestionList(String query) throws IOException, ExtractionException {
        String body = service.get("/complete/search?client=youtube&ds=yt&q=" + URLEncoder.encode(query, StandardCharsets.UTF_8));
        List<String> suggestions = new ArrayList<>();
        try {
            for (Object suggestion : JsonParser.array().from(body).getArray(1)) suggestions.add((String) suggestion);
        } catch (JsonParserException | RuntimeException e) {
            throw new ExtractionException("Could not read suggestions", e);
        }
        return suggestions;
    }
}

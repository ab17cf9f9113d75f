/*
 * Adapter that the NewPipe extractor calls to fetch pages, backed by one shared OkHttp client.
 * init must run before getInstance returns anything. execute maps each extractor request to an
 * OkHttp call, blocks the calling thread until it completes, and hands back the status code and
 * the whole body as text.
 */
package com.lanlevan.himusic.utils.extract;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * NewPipe's Downloader over OkHttp: every extractor request goes through here, with a desktop
 * browser user agent.
 */
public class DownloaderImpl extends Downloader {
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/84.0.4147.89 Safari/537.36";

    /**
     * Null until init runs; a second init replaces it with a new client.
     */
    private static DownloaderImpl instance;

    private final OkHttpClient client;

    private DownloaderImpl(OkHttpClient.Builder builder) {
        // Keeps the builder's other settings and adds a 30 second read timeout.
        client = builder.readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * Builds the one instance from the given builder, or a new one when null.
     */
    public static DownloaderImpl init(OkHttpClient.Builder builder) {
        instance = new DownloaderImpl(builder != null ? builder : new OkHttpClient.Builder());
        return instance;
    }

    public static DownloaderImpl getInstance() {
        return instance;
    }

    @Override
    public Response execute(Request request) throws IOException {
        RequestBody body = null;
        if (request.dataToSend() != null) {
            // Any payload is sent labelled application/json.
            body = RequestBody.create(request.dataToSend(), MediaType.parse("application/json"));
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .method(request.httpMethod(), body)
                .url(request.url())
                .addHeader("User-Agent", USER_AGENT);
        for (Map.Entry<String, List<String>> header : request.headers().entrySet()) {
            // Removing first lets a request header such as User-Agent replace the default instead
            // of sitting beside it. Each listed value is then added, so repeated headers stay
            // repeated.
            builder.removeHeader(header.getKey());
            for (String value : header.getValue()) {
                builder.addHeader(header.getKey(), value);
            }
        }
        // try-with-resources closes the response once its body is read. A non-2xx status is
        // returned rather than thrown, while network errors throw IOException.
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            // A missing body becomes "".
            return new Response(response.code(), responseBody == null ? "" : responseBody.string());
        }
    }
}

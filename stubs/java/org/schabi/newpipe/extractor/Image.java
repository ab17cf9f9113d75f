/*
 * Stand-in for NewPipe Extractor (org.schabi.newpipe.extractor, not served): a working replacement of the
 * members the app calls. It fetches through the Downloader handed to NewPipe.init, from www.youtube.com
 * (answered here by the local server, stubs/server).
 */
package org.schabi.newpipe.extractor;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Image {
    private final String url;
    private final int height;
    private final int width;

    public Image(String url, int height, int width) {
        this.url = url;
        this.height = height;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /** The images of a {"thumbnails":[{url, width, height}]} object. */
    public static List<Image> listOf(JsonObject thumbnail) {
        List<Image> images = new ArrayList<>();
        JsonArray thumbnails = thumbnail == null ? null : thumbnail.getArray("thumbnails");
        if (thumbnails == null) return images;
        for (Object item : thumbnails) {
            JsonObject image = (JsonObject) item;
            images.add(new Image(image.getString("url"), image.getInt("height"), image.getInt("width")));
        }
        return images;
    }
}

// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache, not served
// here): a proxy on the loopback address that streams a media URL to the player and keeps a
// copy in the cache folder, named by the URL's MD5. Once a URL is fully cached, getProxyUrl
// hands out the file itself. The folder is kept under maxCacheSize by dropping the least
// recently used files.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File cacheRoot;
    private final long maxCacheSize;
    private ServerSocket serverSocket;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        try {
            // The proxy URL is handed out as soon as the socket is open, and the original URL is
            // given back only when opening it fails. The library's server instead pings itself
            // first and falls back to the original URL whenever that ping gets no answer.
            return "http://127.0.0.1:" + serverPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) path = "";
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        return new File(cacheRoot, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format(Locale.US, "%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized int serverPort() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptClients();
                }
            }, "VideoCacheProxy");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return serverSocket.getLocalPort();
    }

    private void acceptClients() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                // Each accepted connection gets a new daemon thread of its own, while the library
                // hands its clients to a fixed pool of threads.
                Thread client = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "VideoCacheProxyClient");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            String requestLine = readLine(in);
            long offset = 0;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    Matcher matcher = RANGE.matcher(line);
                    if (matcher.find()) offset = Long.parseLong(matcher.group(1));
                }
            }
            if (requestLine == null) return;
            String path = requestLine.split(" ")[1];
            String url = URLDecoder.decode(path.substring(1), "UTF-8");
            OutputStream out = client.getOutputStream();
            File file = cacheFile(url);
            if (file.exists()) {
                serveFile(file, offset, out);
            } else {
                serveSource(url, offset, file, out);
            }
        } catch (IOException ignored) {
            // The player closed the connection, for example to seek.
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.append((char) c);
        }
        return c == -1 && line.length() == 0 ? null : line.toString();
    }

    private static void writeHeaders(OutputStream out, long offset, long length, String contentType) throws IOException {
        StringBuilder headers = new StringBuilder(offset > 0 ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            headers.append("Content-Length: ").append(length - offset).append("\r\n");
            if (offset > 0) {
                headers.append("Content-Range: bytes ").append(offset).append('-').append(length - 1)
                        .append('/').append(length).append("\r\n");
            }
        }
        if (contentType != null) headers.append("Content-Type: ").append(contentType).append("\r\n");
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static void serveFile(File file, long offset, OutputStream out) throws IOException {
        writeHeaders(out, offset, file.length(), null);
        try (RandomAccessFile source = new RandomAccessFile(file, "r")) {
            source.seek(offset);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = source.read(buffer)) != -1) out.write(buffer, 0, read);
        }
        out.flush();
    }

    /** Streams the URL to the player; a whole-file read is also written to the cache. */
    private void serveSource(String url, long offset, File file, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (offset > 0) connection.setRequestProperty("Range", "bytes=" + offset + "-");
        int code = connection.getResponseCode();
        if (code >= 400) {
            out.write(("HTTP/1.1 " + code + " ERROR\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            connection.disconnect();
            return;
        }
        long length = connection.getContentLengthLong();
        long total = length < 0 ? -1 : (code == 206 ? offset + length : length);
        long start = code == 206 ? offset : 0;
        writeHeaders(out, start, total, connection.getContentType());
        File temp = new File(file.getPath() + ".download");
        // A copy is kept only for a read that starts at byte 0 and reaches the full length, so a
        // seek or a dropped connection deletes the temp file and leaves nothing cached. The
        // library's server instead keeps the partial .download file and goes on filling it on
        // later requests.
        boolean caching = start == 0;
        long written = 0;
        try (InputStream source = connection.getInputStream();
             OutputStream copy = caching ? new FileOutputStream(temp) : null) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = source.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (copy != null) copy.write(buffer, 0, read);
                written += read;
            }
            out.flush();
        } finally {
            connection.disconnect();
            if (caching) {
                if ((total < 0 || written == total) && temp.renameTo(file)) {
                    trimCache();
                } else {
                    temp.delete();
                }
            }
        }
    }

    private synchronized void trimCache() {
        File[] files = cacheRoot.listFiles();
        if (files == null) return;
        long size = 0;
        for (File file : files) size += file.length();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxCacheSize) break;
            if (file.getName().endsWith(".download")) continue;
            long length = file.length();
            if (file.delete()) size -= length;
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            cacheRoot.mkdirs();
            return new HttpProxyCacheServer(this);
        }
    }
}

/*
 * Local server part for media.example, the audio and image URLs that the server hands out. It runs on Jetty
 * (a served package) rather than the JDK's HttpServer, which spells every header with one capital
 * ("Content-length") where download clients (Aria) look up "Content-Length" and "Content-Range" as written.
 * The hosts file gives media.example its own loopback address; it listens there on 443 with the server's
 * certificate. The audio is computed from the catalog (Catalog.wav), the image is Catalog.png. A Range request
 * gets 206 with its part and Content-Range, a range past the end 416; every answer says Accept-Ranges and its
 * length, HEAD too (Jetty sends no body for HEAD).
 */
package localserver;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ScheduledExecutorScheduler;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

final class MediaServer extends Handler.Abstract {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** Starts the media host on its address (media.example as the hosts file maps it); a busy address throws BindException. */
    static Runnable start(SSLContext context) throws Exception {
        QueuedThreadPool threads = new QueuedThreadPool();
        threads.setDaemon(true);
        Server server = new Server(threads, new ScheduledExecutorScheduler("media", true), null);
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setSslContext(context);
        ServerConnector connector = new ServerConnector(server, ssl);
        connector.setHost(InetAddress.getByName(Catalog.MEDIA_HOST).getHostAddress());
        connector.setPort(443);
        server.addConnector(connector);
        server.setHandler(new MediaServer());
        try {
            server.start();
        } catch (IOException e) {
            server.stop();
            if (e.getCause() instanceof BindException) throw (BindException) e.getCause();
            throw e;
        }
        return () -> {
            try {
                server.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Override
    public boolean handle(Request request, Response response, Callback callback) {
        String path = Request.getPathInContext(request);
        byte[] bytes;
        if (path.startsWith("/audio/")) {
            bytes = Catalog.wav(path.substring("/audio/".length()));
            response.getHeaders().put(HttpHeader.CONTENT_TYPE, "audio/wav");
        } else if (path.startsWith("/image/")) {
            bytes = Catalog.png();
            response.getHeaders().put(HttpHeader.CONTENT_TYPE, "image/png");
        } else {
            return false;
        }
        response.getHeaders().put(HttpHeader.ACCEPT_RANGES, "bytes");
        int from = 0, to = bytes.length - 1;
        Matcher range = RANGE.matcher(String.valueOf(request.getHeaders().get(HttpHeader.RANGE)));
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            if (!range.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(range.group(2)));
            if (from > to) {
                response.setStatus(416);
                response.getHeaders().put(HttpHeader.CONTENT_RANGE, "bytes */" + bytes.length);
                response.write(true, null, callback);
                return true;
            }
            response.setStatus(206);
            response.getHeaders().put(HttpHeader.CONTENT_RANGE, "bytes " + from + "-" + to + "/" + bytes.length);
        }
        response.getHeaders().put(HttpHeader.CONTENT_LENGTH, to - from + 1);
        response.write(true, ByteBuffer.wrap(bytes, from, to - from + 1), callback);
        return true;
    }
}

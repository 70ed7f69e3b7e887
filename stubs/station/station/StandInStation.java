/*
 * Stand-in for the radio station that the app talks to, which can't be had here: its channel-list
 * API and its Icecast and SHOUTcast v1 stream servers with their status pages, all on one local
 * port. Runs and tests point the app's fixed station address at it with the JVM's standard proxy
 * settings (http.proxyHost / http.proxyPort).
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the channel list at /api/channels/, each stream with the current StreamTitle interleaved
 * every META_INTERVAL bytes of the given audio file (looped, sent at the stream's bitrate), and
 * the status pages with the number of listeners connected right now.
 */
public class StandInStation implements Closeable, HttpHandler {
    public static final int META_INTERVAL = 8192;

    private final byte[] audio;
    private final List<Stream> streams = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;
    private volatile String title;

    /** One stream that the station serves and lists. */
    private static final class Stream {
        final String type;
        final String format;
        final int bitrate;
        final String mountPoint;
        final boolean active;
        final AtomicInteger listeners = new AtomicInteger();
        final AtomicInteger peak = new AtomicInteger();

        Stream(String type, String format, int bitrate, String mountPoint, boolean active) {
            this.type = type;
            this.format = format;
            this.bitrate = bitrate;
            this.mountPoint = mountPoint;
            this.active = active;
        }
    }

    public StandInStation(Path audioFile, String title) throws IOException {
        this.audio = Files.readAllBytes(audioFile);
        this.title = title;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    /** Adds an icecast stream at its mount point. */
    public StandInStation icecast(String format, int bitrate, String mountPoint, boolean active) {
        streams.add(new Stream("icecast", format, bitrate, mountPoint, active));
        return this;
    }

    /** Adds the shoutcast1 stream, served at "/". */
    public StandInStation shoutcast1(String format, int bitrate) {
        streams.add(new Stream("shoutcast1", format, bitrate, "/", true));
        return this;
    }

    public String host() {
        return server.getAddress().getAddress().getHostAddress();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/channels")) {
            send(exchange, "application/json", channelList());
        } else if (path.equals("/status.xsl")) {
            send(exchange, "text/html", icecastStatus());
        } else if (path.equals("/7.html") && find("/") != null) {
            send(exchange, "text/html", shoutcastStatus(find("/")));
        } else {
            Stream stream = find(path.isEmpty() ? "/" : path);
            if (stream == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                play(exchange, stream);
            }
        }
    }

    private Stream find(String path) {
        for (Stream stream : streams) {
            if (stream.mountPoint.equals(path)) {
                return stream;
            }
        }
        return null;
    }

    private String channelList() {
        StringBuilder json = new StringBuilder("{\"objects\":[");
        for (Stream s : streams) {
            if (json.charAt(json.length() - 1) == '}') {
                json.append(',');
            }
            json.append("{\"active\":").append(s.active)
                    .append(",\"s_type\":\"").append(s.type)
                    .append("\",\"host\":\"").append(host())
                    .append("\",\"port\":").append(port())
                    .append(",\"mount_point\":\"").append(s.type.equals("icecast") ? s.mountPoint : "")
                    .append("\",\"s_format\":\"").append(s.format)
                    .append("\",\"bitrate\":").append(s.bitrate).append('}');
        }
        return json.append("]}").toString();
    }

    private String icecastStatus() {
        StringBuilder page = new StringBuilder("<html><body>");
        for (Stream s : streams) {
            if (s.type.equals("icecast")) {
                page.append("<p>Mount Point ").append(s.mountPoint).append("</p><p>Current Listeners: ")
                        .append(s.listeners.get()).append(" Peak Listeners: ").append(s.peak.get()).append("</p>");
            }
        }
        return page.append("</body></html>").toString();
    }

    /** Current, status, peak, maximum and unique listeners, bitrate and title. */
    private String shoutcastStatus(Stream s) {
        int listeners = s.listeners.get();
        return "<html><body>" + listeners + ",1," + s.peak.get() + ",100," + listeners + "," + s.bitrate + ","
                + title + "</body></html>";
    }

    private static void send(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Sends the audio until the listener goes away; with "Icy-MetaData: 1" the title follows every
     * META_INTERVAL bytes as a length byte (times 16) and the padded "StreamTitle='…';" text.
     */
    private void play(HttpExchange exchange, Stream stream) throws IOException {
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", stream.format.equals("mp3") ? "audio/mpeg" : "audio/aacp");
        exchange.getResponseHeaders().set("icy-br", String.valueOf(stream.bitrate));
        if (metadata) {
            exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INTERVAL));
        }
        stream.peak.accumulateAndGet(stream.listeners.incrementAndGet(), Math::max);
        long pause = META_INTERVAL * 8L / stream.bitrate;
        int position = 0;
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(200, 0);
            while (true) {
                for (int i = 0; i < META_INTERVAL; i++) {
                    out.write(audio[position]);
                    position = (position + 1) % audio.length;
                }
                if (metadata) {
                    byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
                    byte[] block = new byte[(text.length + 15) / 16 * 16];
                    System.arraycopy(text, 0, block, 0, text.length);
                    out.write(block.length / 16);
                    out.write(block);
                }
                out.flush();
                Thread.sleep(pause);
            }
        } catch (IOException | InterruptedException gone) {
            // the listener has disconnected, or the station is closing
        } finally {
            stream.listeners.decrementAndGet();
        }
    }
}

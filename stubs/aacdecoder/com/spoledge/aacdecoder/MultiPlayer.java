/*
 * Stand-in for the AAC decoder library's MultiPlayer, which no registry serves: only the members
 * that PlayerActivity calls. It connects, reads the stream and reports its ICY titles for real;
 * the audio itself is dropped, since decoding and sound output are the device's part.
 */
package com.spoledge.aacdecoder;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plays one stream URL on a thread of its own and reports to its PlayerCallback.
 */
public class MultiPlayer {
    private static final String TITLE_START = "StreamTitle='";

    private final PlayerCallback callback;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    /**
     * The buffer capacities size the decoder's buffers, which this stand-in does not have.
     */
    public MultiPlayer(PlayerCallback callback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
        this.callback = callback;
    }

    /**
     * Starts playing in the background and returns at once.
     */
    public void playAsync(final String url) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        }, "MultiPlayer").start();
    }

    /**
     * Ends the playback; the player thread then reports playerStopped.
     */
    public void stop() {
        stopped = true;
        HttpURLConnection cn = connection;
        if (cn != null) {
            cn.disconnect();
        }
    }

    private void play(String url) {
        try {
            HttpURLConnection cn = (HttpURLConnection) new URL(url).openConnection();
            cn.setRequestProperty("Icy-MetaData", "1");
            connection = cn;
            DataInputStream in = new DataInputStream(cn.getInputStream());
            int metaint = cn.getHeaderFieldInt("icy-metaint", 0);
            callback.playerStarted();
            byte[] audio = new byte[metaint > 0 ? metaint : 4096];
            try {
                while (!stopped) {
                    in.readFully(audio);
                    if (metaint > 0) {
                        byte[] meta = new byte[in.readUnsignedByte() * 16];
                        in.readFully(meta);
                        reportTitle(new String(meta, StandardCharsets.UTF_8));
                    }
                }
            } catch (EOFException end) {
                // the stream has ended
            } finally {
                cn.disconnect();
            }
            callback.playerStopped(0);
        } catch (IOException e) {
            if (stopped) {
                callback.playerStopped(0);
            } else {
                callback.playerException(e);
            }
        }
    }

    private void reportTitle(String meta) {
        int start = meta.indexOf(TITLE_START);
        if (start >= 0) {
            start += TITLE_START.length();
            int end = meta.indexOf("';", start);
            callback.playerMetadata("StreamTitle", meta.substring(start, end >= 0 ? end : meta.length()));
        }
    }
}

package ua.calteto.radiomplus;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads a stream's now-playing title from the ICY metadata that the server interleaves with the
 * audio when asked with "Icy-MetaData: 1".
 */
public class IcyStreamMeta {
    private URL streamUrl;

    public void setStreamUrl(URL streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * Skips icy-metaint bytes of audio and reads the first metadata block. The bytes are read as
     * windows-1251, which MP3PlayerStock.getIcyParse turns back into the server's UTF-8 text.
     * Returns "" when the block holds no StreamTitle.
     */
    public String getStreamTitle() throws IOException {
        URLConnection cn = streamUrl.openConnection();
        cn.setRequestProperty("Icy-MetaData", "1");
        cn.setConnectTimeout(8000);
        cn.setReadTimeout(8000);
        DataInputStream in = new DataInputStream(cn.getInputStream());
        try {
            String metaint = cn.getHeaderField("icy-metaint");
            if (metaint == null) {
                throw new IOException("The stream sends no metadata: " + streamUrl);
            }
            in.readFully(new byte[Integer.parseInt(metaint.trim())]);
            byte[] block = new byte[in.readUnsignedByte() * 16];
            in.readFully(block);
            String meta = new String(block, "windows-1251");
            int start = meta.indexOf("StreamTitle='");
            if (start < 0) {
                return "";
            }
            int end = meta.indexOf("';", start);
            return meta.substring(start + "StreamTitle='".length(), end < 0 ? meta.length() : end);
        } finally {
            in.close();
            if (cn instanceof HttpURLConnection) {
                ((HttpURLConnection) cn).disconnect();
            }
        }
    }
}

/*
 * Application subclass that holds the built-in stream catalogue as parallel arrays, where index i
 * of STREAM, LISTENER, FORMAT, BITRATE and TYPE together describe one stream. setArrayAddHashMap
 * turns each index into a map and appends it to a static list that Setting reads through getArray.
 * setArray replaces that list as a whole.
 */
package ua.calteto.radiomplus;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;

public class Variable extends Application {
    boolean ChangeStreamInInternet;
    String[] BITRATE;
    String[] FORMAT;
    String[] LISTENER;
    String[] STREAM;
    String[] TYPE;
    /**
     * Static, so every Variable instance reads and writes the same list.
     */
    private static ArrayList<HashMap<String, String>> array = new ArrayList<>();
    final String url;

    public Variable() {
        this.ChangeStreamInInternet = true;
        this.url = "http://live.radio-station.example:8080/api/channels/?server=1";
        this.STREAM = new String[]{"http://stream1.hosting.example:5360/radio", "http://stream1.hosting.example:6540/radio", "http://stream1.hosting.example:5480/", "http://hosting.example:6380"};
        this.LISTENER = new String[]{"http://stream1.hosting.example:5360/", "http://stream1.hosting.example:6540/", "http://stream1.hosting.example:5480/7.html", "http://hosting.example:6380/7.html"};
        this.FORMAT = new String[]{"mp3", "mp3", "mp3", "mp3"};
        this.BITRATE = new String[]{"64", "256", "256", "64"};
        this.TYPE = new String[]{"icecast", "icecast", "shoutcast1", "shoutcast1"};
    }

    /**
     * Appends without clearing, so each call adds another full set of entries. The loop runs over
     * STREAM.length, so the other arrays must be at least as long. Index 1, for example, gives the
     * name "mp3 256 kbps".
     */
    public void setArrayAddHashMap() {
        for (int i = 0; i < this.STREAM.length; i++) {
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.put("listener", this.LISTENER[i]);
            hashmap.put("stream", this.STREAM[i]);
            hashmap.put("type", this.TYPE[i]);
            hashmap.put("name", this.FORMAT[i] + " " + this.BITRATE[i] + " kbps");
            array.add(hashmap);
        }
    }

    /**
     * Returns the list object itself, so changes a caller makes show up for every other reader.
     */
    public ArrayList<HashMap<String, String>> getArray() {
        return array;
    }

    void setArray(ArrayList<HashMap<String, String>> Array) {
        array = Array;
    }
}

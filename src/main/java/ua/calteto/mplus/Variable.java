package ua.calteto.mplus;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Application class, which describes the storage all the streams
 *
 */
public class Variable extends Application{
    /**
     * Defines the Array where are all streams .
     * This Array is used for global access from all classes *
     */
    private static ArrayList<HashMap<String, String>> array = new ArrayList<HashMap<String, String>>();
    /**
     * Whether the list of streams is loaded from the Internet
     */
    boolean ChangeStreamInInternet = true;
    /**
     * Address of the channel list
     */
    final String url = "http://live.station.example:8080/api/channels/?server=1";
    /**
     * STREAM, LISTENER, FORMAT, BITRATE and TYPE are parallel arrays: index i of each describes
     * one stream, so all must keep the same length as STREAM.
     */
    String [] STREAM = {
            "http://stream-host.example:5360/radio",
            "http://stream-host.example:6540/radio",
            "http://stream-host.example:5480/",
            "http://relay-host.example:6380"
    };
    String [] LISTENER ={
            "http://stream-host.example:5360/",
            "http://stream-host.example:6540/",
            "http://stream-host.example:5480/7.html",
            "http://relay-host.example:6380/7.html"
    };
    String [] FORMAT = {
            "mp3",
            "mp3",
            "mp3",
            "mp3"
    };
    String [] BITRATE ={
            "64",
            "256",
            "256",
            "64"
    };
    String [] TYPE ={
            "icecast",
            "icecast",
            "shoutcast1",
            "shoutcast1"
    };


    /**
     * Method, which is formed by links to the Array
     *
     * <p> based on the input array </p>
     */
    public void setArrayAddHashMap(){
        // Appends without clearing, so each call adds every stream again.
        for(int i=0;i<this.STREAM.length;i++){
            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("listener", LISTENER[i]);
            hashmap.put("stream", STREAM[i]);
            hashmap.put("type", TYPE[i]);
            // For index 0 this gives "mp3 64 kbps".
            hashmap.put("name", FORMAT[i]+" "+BITRATE[i]+" kbps");
            array.add(hashmap);
        }
    }
    /**
     * return of streams
     *
     * @return array
     */
    public ArrayList<HashMap<String, String>> getArray() {
        // Returns the stored list itself, so callers see later additions to it.
        return array;
    }


    /**
     * Replaces the list of streams
     */
    void setArray(ArrayList<HashMap<String, String>> newArray) {
        // Only the reference is swapped; a list handed out earlier by getArray keeps its old
        // contents.
        array = newArray;
    }
}

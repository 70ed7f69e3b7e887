/*
 * Turns the channel-list JSON into the list of maps the app uses for streams. Each active entry of
 * the "objects" array becomes a map with "stream", "listener", "name" and "type" keys, built from
 * host, port, mount point, format and bitrate.
 */
package ua.calteto.radiomplus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParsingStream {
    private static final String OBJECTS = "objects";
    private static final String TAG_MOUNT_POINT = "mount_point";
    private static final String TAG_HOST = "host";
    private static final String TAG_PORT = "port";
    private static final String TAG_BITRATE = "bitrate";
    private static final String TAG_FORMAT = "s_format";
    private static final String TAG_TYPE = "s_type";
    private static final String TAG_ACTIVE = "active";
    /**
     * Entries build up in this list across calls, so a second parseStreams call on the same
     * instance appends to the first call's results.
     */
    public ArrayList<HashMap<String, String>> ArrayInInternet = new ArrayList<>();
    JSONArray object = null;

    public ArrayList<HashMap<String, String>> parseStreams(JSONObject jObj) {

        try {
            object = jObj.getJSONArray(OBJECTS);
            for (int i = 0; i < object.length(); i++) {
                JSONObject c = object.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // getBoolean throws if "active" is missing, which ends the loop early; maps added
                // before that point are still returned.
                if (c.getBoolean(TAG_ACTIVE)) {
                    if (c.getString(TAG_TYPE).equals("icecast")) {
                        map.put("stream", "http://" + c.getString(TAG_HOST) + ":" + c.getString(TAG_PORT) + c.getString(TAG_MOUNT_POINT));
                    } else if (c.getString(TAG_TYPE).equals("shoutcast1")) {
                        map.put("stream", "http://" + c.getString(TAG_HOST) + ":" + c.getString(TAG_PORT));
                    }
                    if (c.getString(TAG_TYPE).equals("icecast")) {
                        map.put("listener", "http://" + c.getString(TAG_HOST) + ":" + c.getString(TAG_PORT) + "/status.xsl");
                    } else if (c.getString(TAG_TYPE).equals("shoutcast1")) {
                        map.put("listener", "http://" + c.getString(TAG_HOST) + ":" + c.getString(TAG_PORT) + "/7.html");
                    }
                    map.put("name", c.getString(TAG_FORMAT) + " " + c.getString(TAG_BITRATE) + " kbps");
                    map.put("type", c.getString(TAG_TYPE));
                    ArrayInInternet.add(map);


        } }
            }catch (JSONException e)

            {
                // On any JSONException the list parsed so far is returned as it is.
                e.printStackTrace();

            }

            return ArrayInInternet;
    }
}

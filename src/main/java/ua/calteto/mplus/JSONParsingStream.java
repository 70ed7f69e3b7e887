/*
 * Turns the channels JSON into a list of maps for the player. parseStreams walks the "objects"
 * array and keeps only entries whose active flag is true. Each kept entry gets a stream address, a
 * listener-status page address, a display name such as "mp3 128 kbps", and its type.
 */
package ua.calteto.mplus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParsingStream {
	private static final String OBJECTS = "objects";

	JSONArray object = null;

	/**
	 * This is an instance field, so calling parseStreams twice on one object appends to the same
	 * list.
	 */
	public ArrayList<HashMap<String, String>> ArrayInInternet = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> parseStreams(JSONObject jObj) {
		try {
			object = jObj.getJSONArray(OBJECTS);
			for (int i = 0; i < object.length(); i++) {
				JSONObject s = object.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				if (s.getBoolean(TAG_ACTIVE)) {
						if (s.getString(TAG_TYPE).equals("icecast"))
							map.put("stream",
									"http://" + s.getString(TAG_HOST) + ":"
											+ s.getString(TAG_PORT)
											+ s.getString(TAG_MOUNT_POINT));
						else if (s.getString(TAG_TYPE).equals("shoutcast1"))
							map.put("stream", "http://" + s.getString(TAG_HOST) + ":"
											+ s.getString(TAG_PORT));
						if (s.getString(TAG_TYPE).equals("icecast"))
							map.put("listener",
									"http://" + s.getString(TAG_HOST) + ":"
											+ s.getString(TAG_PORT) + "/status.xsl");
						else if (s.getString(TAG_TYPE).equals("shoutcast1"))
							map.put("listener",
									"http://" + s.getString(TAG_HOST) + ":"
											+ s.getString(TAG_PORT) + "/7.html");
					
					map.put("name", s.getString(TAG_FORMAT) + " "
							+ s.getString(TAG_BITRATE) + " kbps");
					map.put("type", s.getString(TAG_TYPE));
					ArrayInInternet.add(map);
				}
			}
		} catch (JSONException e) {
			// A JSON error stops the loop; entries added before it are still returned.
			e.printStackTrace();
		}
		return ArrayInInternet;
	}

	private static final String TAG_TYPE = "s_type";
	private static final String TAG_ACTIVE = "active";
	private static final String TAG_HOST = "host";
	private static final String TAG_PORT = "port";
	private static final String TAG_MOUNT_POINT = "mount_point";
	private static final String TAG_FORMAT = "s_format";
	private static final String TAG_BITRATE = "bitrate";
}

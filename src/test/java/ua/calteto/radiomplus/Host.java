package ua.calteto.radiomplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import station.StandInStation;

/** What the tests share: the stand-in station behind the app's station address, and the main looper. */
final class Host {
    private Host() {
    }

    /** Starts a stand-in station and points the JVM's proxy, and so the app's station address, at it. */
    static StandInStation station(String title) throws IOException {
        Path audio = Files.createTempFile("audio", ".bin");
        audio.toFile().deleteOnExit();
        Files.write(audio, new byte[StandInStation.META_INTERVAL]);
        StandInStation station = new StandInStation(audio, title);
        System.setProperty("http.proxyHost", station.host());
        System.setProperty("http.proxyPort", String.valueOf(station.port()));
        variable().setArray(new ArrayList<HashMap<String, String>>());
        return station;
    }

    /** Opens the player screen as the program does, with the list that Variable holds. */
    static PlayerActivity player() {
        return Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    /** Reads one of the player's own fields, such as the player that it is playing with. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Variable variable() {
        return (Variable) RuntimeEnvironment.getApplication();
    }

    /** Puts the station's channel list into Variable, as DownloadActivity does. */
    static ArrayList<HashMap<String, String>> channels(StandInStation station) throws Exception {
        try (InputStream in = new URL("http://" + station.host() + ":" + station.port() + "/api/channels/").openStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            ArrayList<HashMap<String, String>> list = new JSONParsingStream().parseStreams(json);
            variable().setArray(list);
            return list;
        }
    }

    /**
     * Runs the main looper's tasks, a bounded number at a time (the player's clock re-posts
     * itself at once), until the condition holds or 20 seconds pass.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(20);
        }
    }
}

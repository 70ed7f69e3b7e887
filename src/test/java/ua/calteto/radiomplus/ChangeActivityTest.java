/*
 * Checks both routes out of ChangeActivity. With fetching from the station on, it hands over to
 * DownloadActivity, which fills Variable's channel list from the station and then opens
 * PlayerActivity. With ChangeStreamInInternet false, it opens PlayerActivity directly, and the
 * player ends up with the built-in list. Both tests read the shared list through Host.variable().
 */
package ua.calteto.radiomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import station.StandInStation;

@RunWith(RobolectricTestRunner.class)
public class ChangeActivityTest {

    @Test
    public void launcherFetchesTheStationsChannelsAndOpensThePlayer() throws Exception {
        // Three channels are declared but two entries are expected, so the icecast aac channel
        // whose last argument is false must be left out of the list.
        try (StandInStation station = Host.station("Song").icecast("mp3", 128, "/radio", true)
                .icecast("aac", 64, "/aac", false).shoutcast1("aac", 64)) {
            ChangeActivity launcher = Robolectric.buildActivity(ChangeActivity.class).setup().get();
            Intent download = shadowOf(launcher).getNextStartedActivity();
            assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
            assertTrue(launcher.isFinishing());

            final DownloadActivity downloader = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
            // The download runs off the main thread, so the test keeps running main-looper tasks
            // until the downloader finishes; only then is the next started activity there to
            // check.
            Host.waitFor(() -> downloader.isFinishing());
            assertEquals(PlayerActivity.class.getName(),
                    shadowOf(downloader).getNextStartedActivity().getComponent().getClassName());

            String address = "http://" + station.host() + ":" + station.port();
            ArrayList<HashMap<String, String>> list = Host.variable().getArray();
            assertEquals(2, list.size());
            assertEquals(address + "/radio", list.get(0).get("stream"));
            assertEquals(address + "/status.xsl", list.get(0).get("listener"));
            assertEquals("mp3 128 kbps", list.get(0).get("name"));
            // A shoutcast1 entry keeps the bare host and port as its stream, and its listener page
            // is /7.html rather than /status.xsl.
            assertEquals(address, list.get(1).get("stream"));
            assertEquals(address + "/7.html", list.get(1).get("listener"));
            assertEquals("shoutcast1", list.get(1).get("type"));
        }
    }

    @Test
    public void withTheBuiltInListTheLauncherOpensThePlayer() {
        // An empty list plus the flag set to false makes the launcher skip the download; the
        // finally block sets the flag back to true even when an assertion fails.
        Host.variable().setArray(new ArrayList<HashMap<String, String>>());
        Host.variable().ChangeStreamInInternet = false;
        try {
            ChangeActivity launcher = Robolectric.buildActivity(ChangeActivity.class).setup().get();
            Intent player = shadowOf(launcher).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
            // The list is checked only after PlayerActivity is set up, so the four built-in
            // entries are expected to be filled in by the player, not by the launcher.
            Robolectric.buildActivity(PlayerActivity.class, player).setup();
            assertEquals(4, Host.variable().getArray().size());
            assertEquals("mp3 256 kbps", Host.variable().getArray().get(1).get("name"));
        } finally {
            Host.variable().ChangeStreamInInternet = true;
        }
    }
}

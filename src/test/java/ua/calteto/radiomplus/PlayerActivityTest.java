/*
 * Drives PlayerActivity against a StandInStation whose channel list Host.channels loads into
 * Variable before the player is built. player.value selects the entry to play. The mp3 entries are
 * expected to go through MP3PlayerStock in the mp3Player field and the aac entries through
 * MultiPlayer in multiPlayer, each player set on play and cleared on stop. Network work runs on
 * other threads, so the tests poll with Host.waitFor instead of idling the looper, which the
 * player's self-reposting clock would keep busy. Errors are read from the latest dialog
 * Robolectric recorded.
 */
package ua.calteto.radiomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.spoledge.aacdecoder.MP3PlayerStock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import station.StandInStation;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** The device's part: Robolectric's MediaPlayer plays only the sources registered with it. */
    private static void registerWithTheDevice(String url) {
        // The MediaInfo gives a duration of 600000 ms and a preparation delay of 0, so preparing
        // the registered URL completes without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /**
     * Used after every stop click and error dialog: the play button is back, the stop button is
     * hidden, and the title and elapsed time are cleared.
     */
    private static void assertStopped(PlayerActivity player) {
        assertEquals(View.VISIBLE, player.findViewById(R.id.play).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.stop).getVisibility());
        assertEquals("", Host.text(player, R.id.title));
        assertEquals("", Host.text(player, R.id.time));
    }

    @Test
    public void playPlaysMp3ThroughMediaPlayerAndAacThroughMultiPlayerAndStopEndsIt() throws Exception {
        try (StandInStation station = Host.station("Song").icecast("mp3", 128, "/radio", true)
                .icecast("aac", 64, "/aac", true)) {
            // Only entry 0, the mp3 channel, is registered, because the aac entry is played by
            // MultiPlayer and never reaches MediaPlayer.
            registerWithTheDevice(Host.channels(station).get(0).get("stream"));
            final PlayerActivity player = Host.player();

            player.findViewById(R.id.play).performClick();
            // The buffering dialog is expected as soon as play is clicked, before preparation has
            // finished.
            assertEquals("Буферизация, пожалуйста, подождите...",
                    shadowOf((ProgressDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
            final MP3PlayerStock mp3 = (MP3PlayerStock) Host.field(player, "mp3Player");
            // getPlay turns true once the background preparation is done; on the mp3 path,
            // multiPlayer must stay null.
            Host.waitFor(() -> mp3.getPlay());
            assertNull(Host.field(player, "multiPlayer"));
            assertEquals(View.INVISIBLE, player.findViewById(R.id.play).getVisibility());
            assertEquals(View.VISIBLE, player.findViewById(R.id.stop).getVisibility());
            // The time text reads 0:00 once the clock has ticked with the stream playing.
            Host.waitFor(() -> Host.text(player, R.id.time).equals("0:00"));
            player.findViewById(R.id.stop).performClick();
            assertFalse(mp3.getPlay());
            assertStopped(player);

            // Entry 1 is the aac channel. The title Song arrives only from the ICY metadata that
            // MultiPlayer reads, so the wait proves the stream was really read.
            player.value = 1;
            player.findViewById(R.id.play).performClick();
            assertNull(Host.field(player, "mp3Player"));
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));
            player.findViewById(R.id.stop).performClick();
            assertNull(Host.field(player, "multiPlayer"));
            assertStopped(player);
        }
    }

    @Test
    public void theTitleComesFromIcyMetadataForMp3AndFromTheDecoderForAac() throws Exception {
        // A non-ASCII title checks the mp3 path end to end: IcyStreamMeta reads the bytes as
        // windows-1251, and the player must turn them back into the original characters.
        try (StandInStation station = Host.station("Группа — Песня").icecast("mp3", 128, "/radio", true)
                .icecast("aac", 64, "/aac", true)) {
            registerWithTheDevice(Host.channels(station).get(0).get("stream"));
            final PlayerActivity player = Host.player();
            player.findViewById(R.id.play).performClick();
            // The first poll while playing brings the count and the title together.
            Host.waitFor(() -> !Host.text(player, R.id.listener).isEmpty());
            assertEquals("Группа — Песня", Host.text(player, R.id.title));

            // The new title appears only in metadata sent after this call, so the next wait passes
            // only on what the aac player reads.
            station.setTitle("Band - Song");
            player.value = 1;
            player.findViewById(R.id.play).performClick();
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Band - Song"));
            player.findViewById(R.id.stop).performClick();
        }
    }

    @Test
    public void whilePlayingTheListenerCountComesFromTheStatusPage() throws Exception {
        // Entry 0 is an icecast channel and entry 1 a shoutcast1 channel. The two expected texts
        // differ only in a trailing space, which tells the icecast status result from the
        // shoutcast1 one.
        try (StandInStation station = Host.station("Song").icecast("aac", 64, "/aac", true).shoutcast1("aac", 64)) {
            Host.channels(station);
            final PlayerActivity player = Host.player();
            player.findViewById(R.id.play).performClick();
            Host.waitFor(() -> Host.text(player, R.id.listener).equals("-1 "));

            player.value = 1;
            player.findViewById(R.id.play).performClick();
            Host.waitFor(() -> Host.text(player, R.id.listener).equals("-1"));
            player.findViewById(R.id.stop).performClick();
            // Stop is expected to clear the listener text as well.
            assertEquals("", Host.text(player, R.id.listener));
        }
    }

    @Test
    public void changeListsTheStreamNamesAndPlaysThePickedOne() throws Exception {
        try (StandInStation station = Host.station("Song").icecast("mp3", 128, "/radio", true)
                .icecast("aac", 64, "/aac", true)) {
            Host.channels(station);
            final PlayerActivity player = Host.player();
            // The change dialog lists each entry's name in list order. Clicking item 1 should set
            // value to 1 and start playing without a separate play click.
            player.findViewById(R.id.change).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("mp3 128 kbps", dialog.getListView().getAdapter().getItem(0).toString());
            assertEquals("aac 64 kbps", dialog.getListView().getAdapter().getItem(1).toString());
            shadowOf(dialog).clickOnItem(1);
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));
            assertEquals(1, player.value);
            assertEquals(View.VISIBLE, player.findViewById(R.id.stop).getVisibility());
            player.findViewById(R.id.stop).performClick();
        }
    }

    @Test
    public void anUnknownTypeOrAnUnreachableServerShowsTheServerError() throws Exception {
        // One shoutcast1 mp3 channel is fetched and then rewritten into two entries that cannot
        // play.
        try (StandInStation station = Host.station("Song").shoutcast1("mp3", 64)) {
            ArrayList<HashMap<String, String>> list = Host.channels(station);
            // The status page is no audio stream; port 9 of this machine serves nothing.
            list.get(0).put("stream", list.get(0).get("listener"));
            // The copy keeps every other field, so the second entry differs only in its stream
            // address.
            HashMap<String, String> unreachable = new HashMap<>(list.get(0));
            unreachable.put("stream", "http://" + station.host() + ":9/");
            list.add(unreachable);
            PlayerActivity player = Host.player();
            // Value 0 points at a page that is not audio, value 1 at a port with no server. Both
            // must end in the same server-error dialog and stopped controls, and the dialog is
            // read right after the click, with no waiting.
            for (int value = 0; value < 2; value++) {
                player.value = value;
                player.findViewById(R.id.play).performClick();
                AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("Ошибка сервера", shadowOf(error).getTitle());
                error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Idling lets the positive button's handler run before the controls are checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertStopped(player);
            }
        }
    }

    @Test
    public void aLostConnectionShowsTheErrorAndResetsTheControls() throws Exception {
        // There is no try-with-resources here, because the test closes the station itself in
        // mid-play.
        StandInStation station = Host.station("Song").icecast("aac", 64, "/aac", true);
        Host.channels(station);
        final PlayerActivity player = Host.player();
        player.findViewById(R.id.play).performClick();
        Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));
        // Closing the station ends the stream MultiPlayer is reading. The player is then expected,
        // without any click, to show an error with the missing-connection message and reset its
        // controls.
        station.close();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Ошибка".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("Соединение отсутствует", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The time text clears separately from the dialog, so it is awaited before the full
        // stopped check.
        Host.waitFor(() -> Host.text(player, R.id.time).isEmpty());
        assertStopped(player);
        assertNull(Host.field(player, "multiPlayer"));
    }

    @Test
    public void anMp3StreamThatCannotBePreparedClosesTheBufferingDialogAndDoesNotPlay() throws Exception {
        try (StandInStation station = Host.station("Song").icecast("mp3", 128, "/radio", true)) {
            // addException makes setting this data source on Robolectric's MediaPlayer throw the
            // given IOException, so preparation fails.
            ShadowMediaPlayer.addException(DataSource.toDataSource(Host.channels(station).get(0).get("stream")),
                    new IOException("not playable"));
            PlayerActivity player = Host.player();
            player.findViewById(R.id.play).performClick();
            ProgressDialog buffering = (ProgressDialog) ShadowAlertDialog.getLatestDialog();
            final MP3PlayerStock mp3 = (MP3PlayerStock) Host.field(player, "mp3Player");
            // threadPlayer is MP3PlayerStock's preparation task; waiting for FINISHED guarantees
            // its failure handling has run.
            final AsyncTask<?, ?, ?> prepare = (AsyncTask<?, ?, ?>) Host.field(mp3, "threadPlayer");
            Host.waitFor(() -> prepare.getStatus() == AsyncTask.Status.FINISHED);
            // After the failure, the buffering dialog must be dismissed and getPlay must stay
            // false.
            assertFalse(buffering.isShowing());
            assertFalse(mp3.getPlay());
            player.findViewById(R.id.stop).performClick();
        }
    }
}

/*
 * Covers PlayerActivity's controls other than play and stop: the settings screen and its saved
 * stream, the outside links, the volume bar, the notification while the player is hidden, phone
 * calls, the back dialog with its exit, autostart and the options menu. Saved choices live in the
 * default SharedPreferences of the Variable application, under the key from R.string.Stream and
 * under "autostart". Tests that play start a StandInStation, load its channels with Host.channels,
 * and press stop before the station is closed.
 */
package ua.calteto.radiomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import station.StandInStation;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    /**
     * These are the same preferences the app reads, reached through the application object.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.variable());
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so two calls in a row check
     * two launches in order.
     */
    private static Intent started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsSavesThePickedStreamAndThePlayerPlaysItWhenItComesBack() throws Exception {
        try (StandInStation station = Host.station("Song").icecast("mp3", 128, "/radio", true)
                .icecast("aac", 64, "/aac", true)) {
            String aac = Host.channels(station).get(1).get("stream");
            // The controller is kept so the player can be sent to the background and brought back
            // within the same test.
            ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
            final PlayerActivity player = controller.get();
            player.findViewById(R.id.settings).performClick();
            Intent settings = started(player);
            assertEquals(Setting.class.getName(), settings.getComponent().getClassName());
            // The player is paused and stopped while the settings screen is open, so the later
            // restart exercises the player's return path.
            controller.pause().stop();

            Setting setting = Robolectric.buildActivity(Setting.class, settings).setup().get();
            // Clicking item 0 of the preference screen opens the stream dialog; with nothing saved
            // yet, the first entry is expected to be checked.
            setting.getPreferenceScreen().onItemClick(null, null, 0, 0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("aac 64 kbps", dialog.getListView().getAdapter().getItem(1).toString());
            assertEquals(0, dialog.getListView().getCheckedItemPosition());
            shadowOf(dialog).clickOnItem(1);
            // Picking item 1 stores that entry's stream URL, not its index.
            assertEquals(aac, prefs().getString(player.getString(R.string.Stream), null));
            // A fresh Setting screen proves the check mark comes from the saved preference, not
            // from the dialog just closed.
            Robolectric.buildActivity(Setting.class, settings).setup().get()
                    .getPreferenceScreen().onItemClick(null, null, 0, 0);
            assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());

            // On return, the player must pick up the saved stream: play then runs entry 1 and sets
            // value to 1.
            controller.restart().start().resume();
            player.findViewById(R.id.play).performClick();
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));
            assertEquals(1, player.value);
            player.findViewById(R.id.stop).performClick();
        }
    }

    @Test
    public void infoWebAndSoundCloudOpenTheirLinks() {
        PlayerActivity player = Host.player();
        // The first link is checked only for a view action; the next button's exact link and the
        // info screen's launch are checked in full.
        player.findViewById(R.id.web).performClick();
        assertEquals(Intent.ACTION_VIEW, started(player).getAction());
        player.findViewById(R.id.soundcloud).performClick();
        assertEquals("https://soundcloud.com/example-station", started(player).getDataString());
        player.findViewById(R.id.info).performClick();
        Intent info = started(player);
        assertEquals(Info_activity.class.getName(), info.getComponent().getClassName());

        // The info screen's second email view is expected to start a mailto view intent.
        Info_activity screen = Robolectric.buildActivity(Info_activity.class, info).setup().get();
        screen.findViewById(R.id.email_second).performClick();
        Intent mail = started(screen);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@station.example", mail.getDataString());
    }

    @Test
    public void theSeekBarSetsTheVolumeAndFollowsTheVolumeKeys() {
        PlayerActivity player = Host.player();
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = (SeekBar) player.findViewById(R.id.volume_bar);
        // The bar's maximum equals the music stream's maximum volume, so progress and volume steps
        // match one to one: progress 3 sets volume 3.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The volume is changed outside the bar before the key press. The expected progress of 5
        // equals that volume, so onKeyDown must copy the system volume into the bar rather than
        // step the bar itself.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, bar.getProgress());
    }

    @Test
    public void leavingThePlayerPostsTheTitleUntilItComesBack() throws Exception {
        try (StandInStation station = Host.station("Song").icecast("aac", 64, "/aac", true)) {
            Host.channels(station);
            ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
            final PlayerActivity player = controller.get();
            // The notification manager is taken from PlayerActivity's static cntx.
            final NotificationManager notifications =
                    (NotificationManager) PlayerActivity.cntx.getSystemService(Context.NOTIFICATION_SERVICE);
            player.findViewById(R.id.settings).performClick();
            controller.pause().stop();
            // Leaving for settings while nothing plays must post no notification.
            assertEquals(0, shadowOf(notifications).size());
            controller.restart().start().resume();

            player.findViewById(R.id.play).performClick();
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));
            // Backgrounding while playing is expected to post one notification with the current
            // title.
            controller.pause().stop();
            Notification posted = shadowOf(notifications).getAllNotifications().get(0);
            assertEquals("Радио свёрнуто", posted.tickerText);
            assertEquals("В эфире: Song", shadowOf(posted).getContentText());
            // Title changes still reach the notification while the player is hidden; the wait
            // passes only once the posted text shows the new title.
            station.setTitle("Next");
            Host.waitFor(() -> "В эфире: Next".equals(
                    shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText()));

            // The notification opens Notifications, which finishes as soon as it is created;
            // resuming the player must then remove the notification.
            Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(Notifications.class.getName(), opens.getComponent().getClassName());
            assertTrue(Robolectric.buildActivity(Notifications.class, opens).create().get().isFinishing());
            controller.restart().start().resume();
            assertEquals(0, shadowOf(notifications).size());
            player.findViewById(R.id.stop).performClick();
        }
    }

    /** Lets the player's 250 ms call check run, which registers its call listener. */
    private static void letTheCallCheckRun() {
        // The clock moves 300 ms, past the 250 ms delay, and then up to 50 tasks run; idling is
        // not used because the player's clock keeps re-posting.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        for (int task = 0; task < 50; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void aCallStopsTheStreamAndItsEndRestartsItUnlessStopWasPressed() throws Exception {
        try (StandInStation station = Host.station("Song").icecast("aac", 64, "/aac", true)) {
            Host.channels(station);
            final PlayerActivity player = Host.player();
            TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
            player.findViewById(R.id.play).performClick();
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));
            letTheCallCheckRun();
            letTheCallCheckRun();
            // After two rounds of the call check, exactly one listener is expected; the count is
            // read by reflection from a private map in Robolectric's telephony shadow.
            assertEquals(1, ((Map<?, ?>) Host.field(shadowOf(phone), "phoneStateRegistrations")).size());

            // Ringing must stop the stream at once, leaving multiPlayer null with play shown; the
            // return to idle restarts it, which the returning title shows.
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
            assertNull(Host.field(player, "multiPlayer"));
            assertEquals(View.VISIBLE, player.findViewById(R.id.play).getVisibility());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));

            // Off-hook is expected to stop the stream and resume it the same way.
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            assertNull(Host.field(player, "multiPlayer"));
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));

            // Once stop has been pressed, a full call cycle must not restart playback.
            player.findViewById(R.id.stop).performClick();
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            assertNull(Host.field(player, "multiPlayer"));
            assertEquals(View.VISIBLE, player.findViewById(R.id.play).getVisibility());
        }
    }

    /** Thrown instead of ending the test JVM when the app calls System.exit. */
    private static final class ExitCalled extends SecurityException {
    }

    @Test
    public void backAsksAndYesSavesAutostartAndEndsTheApp() {
        PlayerActivity player = Host.player();
        // The first back press asks; the negative button must leave the activity running.
        player.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Выход", shadowOf(ask).getTitle());
        assertEquals("Закрыть радио?", shadowOf(ask).getMessage());
        assertEquals("Нет", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());

        player.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Да", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The manager is swapped in after the yes click and before idling, so the exit that the
        // click queued hits checkExit and throws ExitCalled instead of ending the JVM.
        // checkPermission allows everything else. The old manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        boolean exited = false;
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ExitCalled e) {
            exited = true;
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited);
        assertTrue(player.isFinishing());
        // Yes is expected to finish the activity and save autostart as true before the exit.
        assertTrue(prefs().getBoolean("autostart", false));
    }

    @Test
    public void withAutostartSavedThePlayerPlaysTheSavedStreamAtOnce() throws Exception {
        try (StandInStation station = Host.station("Song").icecast("mp3", 128, "/radio", true)
                .icecast("aac", 64, "/aac", true)) {
            String aac = Host.channels(station).get(1).get("stream");
            // commit writes the preferences at once, before the activity reads them in onCreate.
            prefs().edit().putBoolean("autostart", true)
                    .putString(Host.variable().getString(R.string.Stream), aac).commit();
            // The player starts playing in onCreate, and its clock then keeps the looper busy.
            final PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).create().get();
            Host.waitFor(() -> Host.text(player, R.id.title).equals("Song"));
            assertEquals(1, player.value);
            // Autostart is expected to be reset to false once used, so the next launch does not
            // play on its own.
            assertFalse(prefs().getBoolean("autostart", true));
            player.findViewById(R.id.stop).performClick();
        }
    }

    @Test
    public void theMenusSettingsItemOpensTheSettings() {
        PlayerActivity player = Host.player();
        // RoboMenu lets the options menu be filled without a window; item 0 must be the settings
        // entry, and selecting it must start Setting.
        RoboMenu menu = new RoboMenu(player);
        player.onCreateOptionsMenu(menu);
        assertEquals("Настройки", menu.getItem(0).getTitle());
        player.onOptionsItemSelected(menu.getItem(0));
        assertEquals(Setting.class.getName(), started(player).getComponent().getClassName());
    }
}

/*
 * Checks that when the channel list cannot be fetched, DownloadActivity shows its load-error
 * dialog. Pressing the dialog's button must finish the screen, start no other activity and leave
 * Variable's list empty.
 */
package ua.calteto.radiomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void anUnreachableStationShowsTheErrorAndItsButtonClosesTheScreen() throws Exception {
        // The station's address now leads to a closed port.
        Host.station("").close();
        DownloadActivity downloader = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The fetch fails on another thread, so the test runs looper tasks until an alert with
        // exactly this title appears; a dialog with any other title keeps it waiting.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Ошибка загрузки потоков".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click queued before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(downloader.isFinishing());
        assertNull(shadowOf(downloader).getNextStartedActivity());
        assertEquals(0, Host.variable().getArray().size());
    }
}

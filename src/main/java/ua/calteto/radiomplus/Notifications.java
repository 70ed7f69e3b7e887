/*
 * An activity that finishes at once in onCreate and shows nothing.
 */
package ua.calteto.radiomplus;

import android.app.Activity;
import android.os.Bundle;

public class Notifications extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();

    }
}

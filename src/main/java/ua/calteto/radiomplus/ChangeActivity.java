package ua.calteto.radiomplus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

/**
 * Responder class, which chooses whether to download the streams or open the player.
 *
 */
public class ChangeActivity extends Activity{

    /**
     * Used to share streams between activity
     */
    Variable mVariable;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        // The cast holds only while the application class is Variable.
        mVariable = ((Variable)getApplicationContext());
        // When true, the list is fetched from the network first; otherwise the player opens with
        // whatever list Variable already holds.
        if(mVariable.ChangeStreamInInternet) {
            Intent nextAction = new Intent(getBaseContext(), DownloadActivity.class);
            startActivity(nextAction);
            // Finishing here keeps this screen out of the back stack.
            this.finish();
        }else {
            Intent nextAction = new Intent(getBaseContext(), PlayerActivity.class);
            startActivity(nextAction);
            this.finish();
        }
    }
}

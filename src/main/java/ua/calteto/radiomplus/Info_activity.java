package ua.calteto.radiomplus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Info activity, which shows information and contact details
 *
 */
public class Info_activity extends Activity implements View.OnClickListener  {

    /**
     * Button, which opens the mail client with the contact address
     */
    private Button btnEmail;

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState saved state of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Orientation and the no-title feature are set before setContentView, which a window
        // feature request requires.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_avtivity);

        btnEmail = findViewById(R.id.email_second);
        btnEmail.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        // Only the mail button registers this listener, so other ids fall through with no action.
        switch(v.getId()){
            case R.id.email_second:
                // A mailto: URI with ACTION_VIEW opens a mail app; if no app handles it,
                // startActivity throws ActivityNotFoundException.
                Intent info = new Intent(Intent.ACTION_VIEW,Uri.parse("mailto:info@station.example"));
                startActivity(info);
                break;
        }
    }

}

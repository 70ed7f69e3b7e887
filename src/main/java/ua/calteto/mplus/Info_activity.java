/*
 * Shows the info screen and handles its e-mail button, which opens a mail app through a mailto
 * link.
 */
package ua.calteto.mplus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class Info_activity extends Activity implements View.OnClickListener {

	private Button btnEmail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    // The no-title feature must be requested before setContentView, or requestWindowFeature
	    // throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_avtivity);	   
		
		btnEmail = findViewById(R.id.email_second);
		btnEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_second:
			Intent info = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:info@station.example"));
			startActivity(info);
			break;
		default: 
			break;
		}		
	}

}

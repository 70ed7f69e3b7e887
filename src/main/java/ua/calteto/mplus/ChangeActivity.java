/*
 * Routes start-up by the ChangeStreamInInternet flag on the application object. When the flag is
 * set, it opens DownloadActivity to fetch the stream list; otherwise it opens PlayerActivity
 * directly. Either way it finishes itself, so Back does not return here.
 */
package ua.calteto.mplus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

public class ChangeActivity extends Activity{
	Variable mVariable;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		mVariable = (Variable) getApplicationContext();
		if (mVariable.ChangeStreamInInternet) {
			Intent nextAction = new Intent(getBaseContext(),DownloadActivity.class);
			startActivity(nextAction);
			finish();
	    }else {
			Intent nextAction = new Intent(getBaseContext(),PlayerActivity.class);
			startActivity(nextAction);
			finish();	    	
	    }
	}
}

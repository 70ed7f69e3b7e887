/*
 * Closes itself as soon as it is created, without showing a layout.
 */
package ua.calteto.mplus;

import android.app.Activity;
import android.os.Bundle;

public class Notifications extends Activity { 

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
	
}

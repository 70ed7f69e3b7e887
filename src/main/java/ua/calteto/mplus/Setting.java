package ua.calteto.mplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class Setting, used to change the stream and configure it
 */
public class Setting extends PreferenceActivity {

    /**
     * Variable, which is the selected stream
     */
    private String Stream;
    /**
     * Shared preferences holding the selected stream
     */
    private SharedPreferences prefs;
    /**
     * Used to share streams between activity
     */
    private Variable mVariable;

    /**
     * Array for storing streams
     */
    private ArrayList<HashMap<String, String>> Array = new ArrayList<HashMap<String, String>>();

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState saved state of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Variable is the Application object that holds the shared stream list; Array must be set
        // before loadSettings() runs, because loadSettings() reads its first entry as the default.
        this.mVariable = ((Variable)getApplicationContext());
        this.Array = mVariable.getArray();
        loadSettings();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A window feature has to be requested before any content is added, so this stays ahead of
        // addPreferencesFromResource.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
       Preference StreamPref = findPreference(getString(R.string.Stream));
        StreamPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showStreamDialog();
                return true;//disables default intent
            }
        });
    }


    /**
     * Used to switch streams, uses AlertDialog, which prints its elements from the Array
     */
    void showStreamDialog(){
        CharSequence[] chars;
        // -1 leaves no item checked when the saved stream matches no entry in Array.
        int value=-1;
        for(int i=0;i<Array.size();i++){
            // The saved value is a stream URL, so it is matched against each entry's "stream" key;
            // the first match wins.
            if (Stream.equals(Array.get(i).get("stream"))) {
                value=i;
                break;
            }
        }
        // chars keeps the same order as Array, so the position the dialog reports indexes straight
        // back into Array.
        chars = new  CharSequence[Array.size()];
        for(int i=0;i<Array.size();i++) {
            chars[i] = Array.get(i).get("name");
        }
        new AlertDialog.Builder(this)
                .setTitle("Выберите поток")
                .setSingleChoiceItems(chars, value, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The choice is saved on every tap, not on the positive button, which only
                        // closes the dialog.
                        saveStream(Array.get(item).get("stream"));
                    }
                })
                .setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Saves the URL of the selected stream to the preferences
     *
     */
    void saveStream(String stream){

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = settings.edit();
                // The key is the same R.string.Stream text that loadSettings() reads and the
                // preference is looked up by.
                editor.putString(getString(R.string.Stream), stream);
                // commit writes synchronously before returning.
                editor.commit();
                Stream = stream;

    }

    /**
     * Reads the selected stream from the preferences,
     * defaulting to the first stream of the Array
     */
    private void loadSettings(){
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // If Array is empty, get(0) throws and the catch below leaves Stream unset.
            Stream = prefs.getString(getString(R.string.Stream), Array.get(0).get("stream"));
        }catch (Exception e){

            e.getMessage();
        }
    }
}

/*
 * Lets the user pick one of the streams held by the shared Variable application object and stores
 * the chosen stream URL in the default SharedPreferences under the key named by R.string.Stream.
 * onCreate takes the list from Variable, loads the saved URL with the first entry's URL as the
 * fallback, then inflates the preference XML and makes the Stream preference open a single-choice
 * dialog. Each tap in that dialog saves at once through saveStream, which also updates the Stream
 * field, so the positive button only has to close the dialog.
 */
package ua.calteto.radiomplus;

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

public class Setting extends PreferenceActivity {
    private String Stream;
    private SharedPreferences prefs;
    private Variable mVariable;
    private ArrayList<HashMap<String, String>> Array = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Array must be assigned before loadSettings() runs, because the default stream is read
        // from the list's first entry.
        this.mVariable = (Variable) getApplicationContext();
        this.Array = this.mVariable.getArray();
        loadSettings();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to run before any content is set, so it comes ahead of
        // super.onCreate and addPreferencesFromResource.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        Preference StreamPref = findPreference(getString(R.string.Stream));
        StreamPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Setting.this.showStreamDialog();
                return true;
            }
        });
    }

    /**
     * Shows every stream by name and checks the one whose URL matches the saved Stream. If nothing
     * matches, checkedItem stays -1 and no item is checked.
     */
    void showStreamDialog() {
        int checkedItem = -1;
        int i = 0;
        // Finds the first entry whose "stream" value equals the saved URL; with duplicate URLs the
        // earliest index wins. For example, if the saved URL is the third entry's stream,
        // checkedItem becomes 2.
        while (true) {
            if (i >= this.Array.size()) {
                break;
            } else if (this.Stream.equals(this.Array.get(i).get("stream"))) {
                checkedItem = i;
                break;
            } else {
                i++;
            }
        }
        // The names are built in the same order as Array, so the index a dialog click reports also
        // picks the matching entry in Array.
        CharSequence[] name = new CharSequence[this.Array.size()];
        for (int j = 0; j < this.Array.size(); j++) {
            name[j] = this.Array.get(j).get("name");
        }
        new AlertDialog.Builder(this).setTitle("Выберите поток").setSingleChoiceItems(name, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Setting.this.saveStream(Setting.this.Array.get(item).get("stream"));
            }
        }).setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Writes under the same key that loadSettings() reads. commit() writes synchronously.
     */
    void saveStream(String stream) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(getString(R.string.Stream), stream);
        ed.commit();
        this.Stream = stream;
    }

    private void loadSettings() {
        try {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // If Array is empty, get(0) throws, the catch absorbs it, and Stream keeps its earlier
            // value, which is null on first creation.
            this.Stream = this.prefs.getString(getString(R.string.Stream), this.Array.get(0).get("stream"));
        } catch (Exception e) {
            e.getMessage();
        }
    }
}

package ua.calteto.radiomplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Setting extends PreferenceActivity {
    private String Stream;
    private SharedPreferences prefs;
    private Variable Variable;
    private ArrayList<HashMap<String, String>> Array = new ArrayList<>();

    @Override // android.preference.PreferenceActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // Array must be assigned before Settings() runs, because the default stream is read from
        // the list's first entry.
        this.Variable = (Variable) getApplicationContext();
        this.Array = this.Variable.getArray();
        Settings();
        // portrait orientation, no title bar
        setRequestedOrientation(1);
        // Window features must be requested before any content is added, so this stays ahead of
        // super.onCreate and addPreferencesFromResource.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        Preference StreamPref = findPreference(getString(R.string.Stream));
        StreamPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override // android.preference.Preference.OnPreferenceClickListener
            public boolean onPreferenceClick(Preference preference) {
                Setting.this.Dialoge();
                return true;
            }
        });
    }

    /**
     * Shows every stream by name and checks the one whose URL matches the saved Stream. If nothing
     * matches, zet stays -1 and no item is checked.
     */
    void Dialoge() {
        int zet = -1;
        int i = 0;
        while (true) {
            if (i >= this.Array.size()) {
                break;
            } else if (this.Stream.equals(this.Array.get(i).get("stream"))) {
                zet = i;
                break;
            } else {
                i++;
            }
        }
        CharSequence[] name = new CharSequence[this.Array.size()];
        for (int j = 0; j < this.Array.size(); j++) {
            name[j] = this.Array.get(j).get("name");
        }
        new AlertDialog.Builder(this).setTitle("Выберите поток").setSingleChoiceItems(name, zet, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int item) {
                // The choice is saved as soon as an item is tapped. The positive button only
                // closes the dialog.
                Setting.this.setDir(Setting.this.Array.get(item).get("stream").toString());
            }
        }).setPositiveButton("Выбрать", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Writes under the same key that Settings() reads. commit() writes synchronously.
     */
    void setDir(String stream) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(getString(R.string.Stream), stream);
        ed.commit();
        this.Stream = stream;
    }

    /**
     * If no stream is saved, the first list entry is used. An empty list throws inside the try,
     * and Stream stays null.
     */
    private void Settings() {
        try {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            this.Stream = this.prefs.getString(getString(R.string.Stream), this.Array.get(0).get("stream"));
        } catch (Exception e) {
            e.getMessage();
        }
    }
}

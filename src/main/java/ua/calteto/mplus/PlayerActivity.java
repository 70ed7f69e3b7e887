/*
 * Streams an internet radio station picked from a list held by the application object and shows
 * elapsed time, track title, listener count and a volume bar. Playback moves between start and
 * stop. start always calls stop first. It then schedules a 250 ms call-state check and an
 * elapsed-time updater, and keeps whichever of two players matches the stream's detected format.
 * stop removes both scheduled runnables, resets the controls and releases the player it finds. The
 * index value picks the entry in Array and is shared by start, getUrl, the 5-second timer and the
 * call listener. Lifecycle methods manage a notification shown while the activity is hidden, and
 * an autostart preference.
 */
package ua.calteto.mplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.spoledge.aacdecoder.MP3PlayerStock;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.examples.HtmlToPlainText;
import org.jsoup.nodes.Document;

public class PlayerActivity extends Activity implements View.OnClickListener, PlayerCallback {
    /**
     * True from start until stop. It gates the listener-count fetch, the title read and call
     * listening.
     */
    private boolean playerStarted;
    private ImageButton btnPlay;
    private ImageButton btnInfo;
    private ImageButton btnWeb;
    private ImageButton btnChange;
    private ImageButton btnSettings;
    private ImageButton btnStop;
    private ImageButton soundcloud;
    private TextView txtMetaTitle;
    private TextView time;
    private TextView info;
    private TelephonyManager telephonyManager;
    private PhoneStateListener listener;
    /**
     * Index into Array of the current stream. loadSettings, the stream dialog and getUrl set it.
     */
    int value;
    /**
     * Static; set to the base context in onCreate and used to build and post the notification.
     */
    static Context cntx;
    /**
     * Set when a ringing or off-hook state stopped playback, and cleared when the idle state is
     * handled.
     */
    private boolean callInterrupted = false;
    private Handler uiHandler;
    long currentDuration = 0;
    private String Title = "";
    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
    private NotificationManager mNotificationManager;
    private String Site_url = "http://www.radio.example";
    private SharedPreferences prefs;
    private MultiPlayer multiPlayer;
    private MP3PlayerStock mp3Player;
    private Variable mVariable;
    private String Stream;
    private boolean auto_start;
    /**
     * True once play is requested by the user, the dialog or autostart, and false after the stop
     * button. The idle call state restarts playback only while it is true.
     */
    private boolean checkCall = false;
    boolean notifyOnStop = true;
    private long startTime = 0L;
    private Handler customHandler = new Handler();
    private Handler callCheckHandler = new Handler();
    private Timer myTimer;

    long timeInMilliseconds = 0L;
    /**
     * True between onStop and onResume. playerMetadata reads it to decide whether to refresh the
     * notification.
     */
    boolean inBackground = false;

    private static final int NOTIFY_ID = 150878652;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        // Replaces this thread's StrictMode policy with one that permits every operation, so
        // StrictMode reports nothing for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mVariable = (Variable) getApplicationContext();
        // When ChangeStreamInInternet is false, the application fills its list with
        // setArrayAddHashMap first. In both cases Array then refers to whatever getArray returns.
        if (!mVariable.ChangeStreamInInternet) {
            mVariable.setArrayAddHashMap();
        }
        Array = mVariable.getArray();

        btnPlay     = findViewById(R.id.play);
        btnStop     = findViewById(R.id.stop);
        soundcloud  = findViewById(R.id.soundcloud);
        btnInfo     = findViewById(R.id.info);
        btnSettings = findViewById(R.id.settings);
        btnWeb      = findViewById(R.id.web);
        btnChange   = findViewById(R.id.change);
        txtMetaTitle= findViewById(R.id.title);
        info        = findViewById(R.id.listener);
        time        = findViewById(R.id.time);

        // Must run after setContentView because it looks up the volume bar.
        initControls();

        soundcloud.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnWeb.setOnClickListener(this);
        btnChange.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        uiHandler = new Handler();
        cntx = getBaseContext();

        // Custom Font
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/CaviarDreams.ttf");
        txtMetaTitle.setTypeface(tf);

        // Must follow the list load because loadSettings() falls back to the first entry's
        // "stream" and sets "value" by searching Array. It also sets auto_start, which the next
        // check reads.
        loadSettings();

        if(auto_start) {
            // Autostart happens only in portrait. The flag is then written false, so a later
            // creation starts playback only after onDestroy or the exit dialog writes it true
            // again.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                checkCall = true;
                start(value);
                prefs.edit().putBoolean("autostart",false).commit();
            }
        }

        mNotificationManager = (NotificationManager) cntx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs on the Timer's own thread every 5000 ms, starting at once. While playing, it
        // fetches the listener count from the current entry's "listener" address and reads the MP3
        // player's parsed title. The results are posted to the UI thread. When not playing, the
        // empty string is posted, which clears the listener text. Any exception, such as an index
        // outside Array, skips that tick's update silently.
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            public void run() {
                try {
                    String s = "";
                    if (playerStarted) {
                        s = fetchListenerCount(Array.get(value).get("listener"));
                        if(mp3Player!=null)
                            Title = mp3Player.getIcyParse();
                    }

                    final String finalS = s;
                    uiHandler.post(new Runnable() {
                        public void run() {
                            info.setText(finalS);
                            if(mp3Player!=null)
                                txtMetaTitle.setText(Title);
                        }
                    });

                } catch (Exception e) {
                    e.getMessage();
                }
            }

        }, 0, 5000);
    }

    /**
     * Entries are read by the keys "name", "stream", "listener" and "type".
     */
    private ArrayList<HashMap<String,String>> Array = new ArrayList<HashMap<String,String>>();
    void showStreamDialog() {
        // One dialog item per entry in list order, so the tapped position is the matching index
        // into Array.
        CharSequence chars [] = new CharSequence [Array.size()] ;
        for(int i=0;i<Array.size();i++){
            chars[i]=Array.get(i).get("name");
        }

        new AlertDialog.Builder(this)
                .setTitle("Выберите поток")
                .setItems(chars, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int item) {
                        // The selection is posted to uiHandler and sets checkCall, so a call that
                        // interrupts it can later restart it.
                        uiHandler.post(new Runnable() {
                            public void run() {
                                checkCall = true;
                                value = item;
                                start(value);
                            }
                        });
                    }
                }).show();
    }

    /**
     * Downloads the page with an 8-second timeout and converts it to plain text. It then cuts out
     * the count according to the current entry's "type". The result is "-" followed by the count,
     * or "" when the fetch fails or the text is longer than 6 characters.
     */
    public String fetchListenerCount(String s) {
        String text = "";
        try {
            Document doc = Jsoup.connect(s).timeout(8000).userAgent("Mozilla").get();
            HtmlToPlainText formatter = new HtmlToPlainText();
            text = formatter.getPlainText(doc);

            // For icecast, the text starts 11 characters after the start of "Listeners:" (the
            // 10-character label plus one more) and ends before "Peak". Example: "Listeners: 42
            // Peak" gives "-42 ", 4 characters, which is kept. Other types keep the whole page
            // text, which the length limit below almost always clears.
            if(Array.get(value).get("type").equals("icecast"))
                text = "-"+text.substring(text.indexOf( "Listeners:" )+11, text.indexOf( "Peak" ));
            else if(Array.get(value).get("type").equals("shoutcast1"))
                text = "-" + text.substring(text.indexOf("" ), text.indexOf(",") );

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When a substring call throws, text still holds the whole page text; this length limit
        // turns that, and any other long result, into "".
        if(text.length()>6) {text = "";}
        return text;
    }

    /**
     * Reads autostart and the saved stream address, stored under a key taken from a string
     * resource, defaulting to the first entry's "stream". value becomes the index whose "stream"
     * equals it. With no match, value keeps its previous content. With an empty Array, get(0)
     * throws and is caught after auto_start was already read.
     */
    private void loadSettings() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            auto_start = prefs.getBoolean("autostart", false);
            Stream = prefs.getString(getString(R.string.Stream), Array.get(0).get("stream"));
            for (int i = 0; i < Array.size(); i++) {
                if (Stream.equals(Array.get(i).get("stream"))) {
                    value = i;
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bar's range is 0 to the music stream's maximum volume, and it starts at the current
     * level. Moving it sets the music volume directly with flags 0. onKeyDown keeps it in step
     * with the hardware keys.
     */
    private void initControls() {
        try {
            volumeSeekbar = findViewById(R.id.volume_bar);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }
                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }
                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Player callback; the reset is posted so it runs on the UI thread.
     */
    public void playerStarted() {
        uiHandler.post(new Runnable() {
            public void run() {
                currentDuration = 0;
            }
        });
    }

    /**
     * Player callback; clears the elapsed-time text on the UI thread. playerException also calls
     * it directly.
     */
    public void playerStopped(int arg0) {
        uiHandler.post(new Runnable() {
            public void run() {
                time.setText("");
            }
        });
    }

    public void playerPCMFeedBuffer(boolean arg0, int arg1, int arg2) {
    }

    public void playerAudioTrackCreated(AudioTrack arg0) {    }

    /**
     * Called every 250 ms by updateCall while playing. Ringing or off-hook stops playback and sets
     * callInterrupted. Idle restarts the stream only if a call interrupted it and the user had not
     * pressed stop (checkCall).
     */
    public void listenForCalls() {
        // Does nothing unless playing. Each run builds and registers a fresh listener on the UI
        // thread.
        if(playerStarted)
            uiHandler.post(new Runnable() {
                public void run() {
                    try {
                        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                        // The previous tick's listener is replaced, so only one is ever registered.
                        if (listener != null) telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);

                        listener = new PhoneStateListener() {
                            public void onCallStateChanged(int state, String incomingNumber) {
                                switch (state) {
                                    case TelephonyManager.CALL_STATE_IDLE:
                                        if (callInterrupted && checkCall) {
                                            callInterrupted = false;
                                            // Restarts only when nothing is playing, so a
                                            // duplicate idle event cannot reopen the stream.
                                            if (!playerStarted) {
                                                start(value);
                                            }
                                        }
                                        break;
                                    case TelephonyManager.CALL_STATE_RINGING:
                                        callInterrupted = true;
                                        stop();
                                        break;
                                    case TelephonyManager.CALL_STATE_OFFHOOK:
                                        callInterrupted = true;
                                        stop();
                                        break;
                                }
                            }
                        };
                        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
    }



/**
 * Formats as [h:]m:ss. Hours appear only when non-zero, minutes are never padded and seconds are
 * padded to two digits. Example: 3,725,000 ms gives hours 1, remainder 125,000, minutes 2, seconds
 * 5, so "1:2:05". 65,000 ms gives "1:05".
 */
public String milliSecondsToTimer(long milliseconds){
    String finalTimerString = "";
    String secondsString = "";

    // Convert total duration into time
    int hours = (int)( milliseconds / (1000*60*60));
    int minutes = (int)(milliseconds % (1000*60*60) / (1000*60));
    int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
    // Add hours if there
    if(hours > 0){
        finalTimerString = hours + ":";
    }

    // Prepending 0 to seconds if it is one digit
    if(seconds < 10){
        secondsString = "0" + seconds;
    }else{
        secondsString = "" + seconds;}

    finalTimerString = finalTimerString + minutes + ":" + secondsString;

    // return timer string
    return finalTimerString;
}

    public void playerException(final Throwable t) {
        uiHandler.post(new Runnable() {
            public void run() {
                // The positive button opens the system wireless settings in a new task. The
                // negative button only closes the dialog.
                new AlertDialog.Builder(PlayerActivity.this).setTitle("Ошибка").setMessage("Соединение отсутствует")
                        .setPositiveButton("Настройки", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Ок", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
                if (playerStarted) {
                    // Posts the clearing of the time text before stop resets the rest.
                    playerStopped(0);
                }
                // Resets the controls, ends the call check and releases the player.
                stop();
            }
        });
    }

    /**
     * Only StreamTitle is used. inBackground is true only between onStop and onResume, so the
     * notification text is refreshed only while the activity is hidden.
     */
    public void playerMetadata(String k, String v) {
        // Other metadata keys are ignored. Title is shared with the timer task and the
        // notification text.
        if ("StreamTitle".equals(k)) {
            Title = v;

            uiHandler.post(new Runnable() {
                public void run() {
                    txtMetaTitle.setText(Title);
                    if(inBackground)
                        showNotification();
                }
            });
        }
    }

    public void onClick(View v) {
        try {
            // Any exception from a branch, such as no app able to open a link, is logged and
            // otherwise ignored.
            switch (v.getId()) {
                case R.id.web:
                    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Site_url));
                    startActivity(web);
                    break;
                case R.id.stop:
                    // Clearing checkCall keeps a later idle call state from restarting a stream
                    // the user stopped.
                    checkCall = false;
                    stop();
                    break;
                case R.id.play:
                    // start(value) plays the entry last chosen or loaded from settings.
                    checkCall = true;
                    start(value);
                    break;
                case R.id.settings:
                    // Clearing notifyOnStop keeps onStop from posting the notification when leaving
                    // for this app's own settings screen.
                    notifyOnStop = false;
                    Intent i = new Intent(getApplicationContext(), Setting.class);
                    startActivity(i);
                    break;
                case R.id.change:
                    showStreamDialog();
                    break;
                case R.id.info:
                    // Opens the info screen. notifyOnStop stays set, so onStop still posts the
                    // notification.
                    Intent info = new Intent(getApplicationContext(), Info_activity.class);
                    startActivity(info);
                    break;
                case R.id.soundcloud:
                    Intent soundcloud = new Intent(Intent.ACTION_VIEW, Uri.parse("https://soundcloud.com/example-radio"));
                    startActivity(soundcloud);
                    break;
            }
        } catch (Exception e) {
            Log.e("AACPlayerActivity", "exc", e);
        }
    }

    /**
     * Tapping the notification opens the Notifications activity, and auto-cancel then removes it.
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent, and the fixed NOTIFY_ID makes each
     * call replace the previous notification rather than add one.
     */
    void showNotification() {
        Intent notificationIntent = new Intent(cntx, Notifications.class);
        PendingIntent contentIntent = PendingIntent.getActivity(cntx, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(cntx);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Радио свёрнуто")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle("Радио Mplus")
                .setContentText("В эфире: " + Title);

        Notification n = builder.build();

        mNotificationManager.notify(NOTIFY_ID, n);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys re-read the music volume into the bar. Every branch, including other
        // keys, still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            return super.onKeyDown(keyCode, event);
        } else return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        // On confirmation it runs onDestroy directly, which stops playback, cancels the
        // notification and timer, and writes autostart true. It then finishes and ends the process
        // with System.exit. The negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.exit)
                .setMessage(R.string.exit2)
                .setNegativeButton(R.string.noo, null)
                .setPositiveButton(R.string.yess, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        onDestroy();
                        prefs.edit().putBoolean("autostart",true).commit();
                        finish();
                        System.exit(0);
                    }
                }).create().show();
    }

    /**
     * Posts the "minimized" notification unless notifyOnStop was cleared by opening Setting.
     * Afterwards title changes keep it current.
     */
    protected void onStop() {
        super.onStop();
        if(notifyOnStop)
            showNotification();
        // Set after the notification check, so later title changes refresh the notification until
        // onResume.
        inBackground = true;
    }


    /**
     * Coming back removes the notification and re-arms notifyOnStop after a visit to Setting.
     */
    protected void onResume() {
        super.onResume();
        inBackground = false;
        notifyOnStop = true;
        mNotificationManager.cancel(NOTIFY_ID);
    }

    /**
     * Writes autostart true so the next portrait launch starts playback. It also releases the
     * player, timer, notification and call listener.
     */
    protected void onDestroy() {
        super.onDestroy();
        prefs.edit().putBoolean("autostart", true).commit();
        stop();
        mNotificationManager.cancel(NOTIFY_ID);
        myTimer.cancel();
        // telephonyManager is assigned only when a listener is, so it is non-null here whenever
        // listener is.
        if (listener != null) telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * change is an index into Array; getUrl also copies it into value.
     */
    private void start(final int change) {
        // Clears the previous player and both runnables first. Without this, a second start would
        // leave the earlier player running and post the runnables twice.
        stop();
        // Begins the 250 ms cycle that keeps call listening active while this stream plays.
        callCheckHandler.postDelayed(updateCall, 250);

        btnPlay.setVisibility(View.INVISIBLE);
        txtMetaTitle.setText("Загрузка...");
        btnStop.setVisibility(View.VISIBLE);
        playerStarted = true;
        startTime = SystemClock.uptimeMillis();
        // A delay of 0 here and in updateTimerThread's repost makes the elapsed-time update run
        // continuously on customHandler.
        customHandler.postDelayed(updateTimerThread, 0);
        txtMetaTitle.setText("");

        // Both players are created before the format is known, and the one that is not used is set
        // to null below.
        mp3Player = new MP3PlayerStock(this);
        multiPlayer = new MultiPlayer(this, 1200, 700);

        String WhatStream = null;
        try {
            // ParseCoder reports the stream format. An exception leaves WhatStream null, which
            // leads to the error dialog.
            WhatStream = mp3Player.ParseCoder(getUrl(change));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getUrl(change) != null && WhatStream != null) {
            if (WhatStream.equals("MP3")) {
                mp3Player.StartPlayer(getUrl(change));
                multiPlayer = null;
            } else if (WhatStream.equals("AAC")) {
                multiPlayer.playAsync(getUrl(change));
                mp3Player = null;
            }
        } else {
            // Reached when the index gives no address or the format could not be read. Its button
            // stops and restores the play button.
            new AlertDialog.Builder(this).setTitle("Ошибка сервера").setMessage("Повторите попытку позже")
                    .setPositiveButton("Хорошо", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            stop();
                            btnPlay.setVisibility(View.VISIBLE);
                            btnStop.setVisibility(View.INVISIBLE);
                        }
                    }).create().show();
            multiPlayer = null;
            mp3Player = null;
        }
    }

    /**
     * Safe to call when idle: removing absent callbacks and skipping null players do nothing. It
     * leaves any registered call listener in place.
     */
    private void stop() {
        customHandler.removeCallbacks(updateTimerThread);
        callCheckHandler.removeCallbacks(updateCall);

        btnPlay.setVisibility(View.VISIBLE);
        btnStop.setVisibility(View.INVISIBLE);
        txtMetaTitle.setText("");
        info.setText("");
        time.setText("");
        playerStarted = false;

        if(multiPlayer != null)
        {
            multiPlayer.stop();
            multiPlayer = null;
        }
        if(mp3Player != null) {
            mp3Player.StopPlayer();
            mp3Player = null;
        }
    }

    /**
     * Returns the entry's "stream" address and, as a side effect, sets value to stream. An index
     * outside Array is caught, returns null and leaves value unchanged.
     */
    private String getUrl(int stream) {
        String ret = null;
        try {
            Log.d("Main", "Internet load? - " + mVariable.ChangeStreamInInternet + " \nArray : " + String.valueOf(Array.get(stream)));
            ret = Array.get(stream).get("stream");
            value = stream;
        }
        catch (Exception e0) {
            e0.getMessage();
        }
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Настройки");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle() == "Настройки") {
            Intent i = new Intent(getApplicationContext(), Setting.class);
            // Opens the Setting screen with request code 110.
            startActivityForResult(i, 110);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads settings each time the activity becomes visible, so a stream chosen in Setting
     * updates value before the next start. Only onCreate acts on the autostart flag read here.
     */
    public void onStart()  {
        super.onStart();
        loadSettings();
    }

     private Runnable updateTimerThread = new Runnable() {
         public void run() {
             // Elapsed time is measured from startTime, which start sets.
             timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
             time.setText(milliSecondsToTimer(timeInMilliseconds));
             customHandler.postDelayed(this, 0);
         }
     };

     /**
      * Every 250 ms it re-registers the call listener through listenForCalls. stop removes this
      * runnable but leaves the last listener registered, and that listener is what lets the idle
      * state restart playback after a call.
      */
     private Runnable updateCall = new Runnable() {
        public void run() {
            listenForCalls();
            callCheckHandler.postDelayed(this, 250);
        }
     };


}

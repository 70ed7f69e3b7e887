/*
 * Plays an internet radio stream picked from a station list held by the application object, and
 * runs the screen around it: play and stop buttons, a volume bar, the track title, elapsed time
 * and a listener count. start() asks mp3Player.ParseCoder for the stream format and launches the
 * matching player; stop() cancels the elapsed-time and call-check loops, resets the controls and
 * releases both players, and start() always calls stop() first. The field value is the selected
 * station index, shared by the click handlers, settings loading, the listener-count timer and call
 * restarts. Player callbacks can arrive off the main thread, so they post their UI work through
 * uiHandler. A notification is shown when the activity stops and cancelled when it resumes.
 */
package ua.calteto.radiomplus;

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
	private Variable mVariable;
	private NotificationManager mNotificationManager;

	private PhoneStateListener listener;
	private TelephonyManager telephonyManager;
	private ImageButton btnChange, btnPlay, btnStop, btnInfo, btnSettings,
			btnWeb, soundcloud;
	private TextView info;

	static Context cntx;
	private Handler uiHandler;
	private MP3PlayerStock mp3Player;
	private MultiPlayer multiPlayer;
	private SharedPreferences prefs;
	/**
	 * auto_start mirrors the autostart preference. playerStarted is true from start() until
	 * stop(), and it gates the listener-count fetch and the call-check ticks.
	 */
	private boolean auto_start, playerStarted;
	/**
	 * Index into Array of the current station. getUrl, loadSettings and the stream dialog all
	 * write it; it is 0 until one of them does.
	 */
	int value;
	/**
	 * Set when ringing or off-hook stops playback. An idle call state restarts playback only while
	 * this is set.
	 */
	private boolean callInterrupted = false;
	long currentDuration = 0;
	private String Stream;
	private String Title = "";
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	private TextView txtMetaTitle;
	private TextView time;
	private String Site_url = "http://www.radio-station.example";
	/**
	 * True after play, autostart or a dialog pick, false after the stop button. Without it, the
	 * idle state after a call would restart a stream the user had stopped.
	 */
	private boolean checkCall = false;
	boolean notifyOnStop = true;
	private long startTime = 0;
	private Handler customHandler = new Handler();
	private Handler callCheckHandler = new Handler();
	private Timer timer;
    long timeInMilliseconds = 0L;
	boolean inBackground=false;
	/**
	 * One fixed id, so each showNotification replaces the previous notification instead of adding
	 * another, and cancel(NOTIFY_ID) removes it.
	 */
	private static final int NOTIFY_ID = 150878652;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);

		// permitAll lifts all StrictMode thread checks, so disk or network work done on the main
		// thread is neither reported nor penalized.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
	StrictMode.setThreadPolicy(policy);

		// The application object must be a Variable, or this cast throws ClassCastException and
		// the activity fails to start.
		mVariable = (Variable) getApplicationContext();

		// When ChangeStreamInInternet is false, setArrayAddHashMap is called before the list is
		// read.
		if (mVariable.ChangeStreamInInternet == false)
			mVariable.setArrayAddHashMap();

		Array = mVariable.getArray();

		btnPlay = this.findViewById(R.id.play);
		btnStop = this.findViewById(R.id.stop);
		soundcloud = this.findViewById(R.id.soundcloud);
		btnInfo = this.findViewById(R.id.info);
		btnSettings = this.findViewById(R.id.settings);
		btnWeb = this.findViewById(R.id.web);
		btnChange = this.findViewById(R.id.change);
		txtMetaTitle = this.findViewById(R.id.title);
		info = this.findViewById(R.id.listener);
		time = this.findViewById(R.id.time);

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
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/CaviarDreams.ttf");
		txtMetaTitle.setTypeface(tf);

		loadSettings();

		// Trace: the preference defaults to false, so a first launch does not play. onDestroy
		// stores true, the next launch plays, and the value is cleared right away.
		if (auto_start&&getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			checkCall = true;
			start(value);

			prefs.edit().putBoolean("autostart", false).commit();
		}
		
		mNotificationManager = (NotificationManager) cntx.getSystemService(Context.NOTIFICATION_SERVICE);

		timer = new Timer();
		// The task runs on the Timer's own thread, first at once and then every 5000 ms, so the
		// blocking page fetch stays off the main thread. Views are only changed inside the posted
		// Runnable.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					final String s;
					if (playerStarted) {
						s = fetchListenerCount(Array.get(value).get("listener"));
						// Title is polled here only while the MP3 player is in use; for the AAC
						// player it arrives through playerMetadata.
						if (mp3Player!=null) { Title = mp3Player.getIcyParse();}
					} else {
						s = "";
					}
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							info.setText(s);
							if (mp3Player!=null) {txtMetaTitle.setText(Title);}
							}
					});
				} catch (Exception e) {
					e.getMessage();
				}

			}
		}, 0, 5000);
	}

	// Диалоговое окно для выбора потока

	void showStreamDialog() {

		// Names go in Array order, so the tapped position is the station index handed to start.
		final CharSequence[] chars = new CharSequence[Array.size()];
		for (int i = 0; i < Array.size(); i++) {
			chars[i] = Array.get(i).get("name");
		}
		new AlertDialog.Builder(this)
				.setTitle("Выберите поток")
				.setItems(chars, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int item) {
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								checkCall = true;
								value = item;
								start(value);

							}
						});
					}
				}).show();
	}

	// Парсим слушателей

	private ArrayList<HashMap<String, String>> Array = new ArrayList<HashMap<String, String>>();

	/**
	 * Fetches the status page as plain text and cuts out the listener count according to the
	 * stream's "type". For icecast, the text "Listeners: 12 Peak" gives substring(start + 11, end) =
	 * "12 ", returned as "-12 ".
	 */
	public String fetchListenerCount(String url) {
		String text = "";

		try {

			Document doc = Jsoup.connect(url).timeout(8000)
				    .userAgent("Mozilla").get();
			HtmlToPlainText formatter = new HtmlToPlainText();
			text = formatter.getPlainText(doc);
			
			if (Array.get(value).get("type").equals("icecast")) {
				int start = text.indexOf("Listeners:");
				int end = text.indexOf("Peak");
				text = "-" + text.substring(start + 11, end);
			} else if (Array.get(value).get("type").equals("shoutcast1")) {
				int start = text.indexOf("");
				int end = text.indexOf(",");
				text = "-" + text.substring(start, end);
			}


		} catch (Exception e) {
				e.printStackTrace();
		}
		// If parsing threw, text still holds the whole page text. Anything longer than six
		// characters is dropped, so only a short count is ever shown.
		if (text.length()>6) text="";
		return text;
	}

	private void loadSettings() {

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			auto_start = prefs.getBoolean("autostart", false);
			// The default is the first station's stream. With an empty Array, get(0) throws and
			// the catch leaves auto_start and value as they were.
			Stream = prefs.getString(getString(R.string.Stream), Array.get(0)
					.get("stream"));
			// If the stored stream matches no entry, value keeps its earlier index.
			for (int i = 0; i < Array.size(); i++)
				if (Stream.equals(Array.get(i).get("stream"))) {
					value = i;
					break;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Регулировка громкости

	private void initControls() {
		try {
			volumeSeekbar = findViewById(R.id.volume_bar);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The bar's range equals the music stream's volume steps, so a progress value is used
			// directly as a volume index.
			volumeSeekbar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));

			volumeSeekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar arg0) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar arg0) {
						}

						@Override
						public void onProgressChanged(SeekBar arg0,
								int progress, boolean arg2) {
							// Flags 0 changes the volume without showing the system volume panel.
							// This also runs when onKeyDown calls setProgress, writing back the
							// value it just read.
							audioManager
									.setStreamVolume(
											AudioManager.STREAM_MUSIC,progress, 0);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//
	// PlayerCallback ---------------------
	//

	@Override
	public void playerStarted() {
		// Posted because this callback can come from the player's thread rather than the main
		// thread.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				currentDuration = 0;
			}
		});
	}

	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs,int audioBufferCapacityMs) {

	}
	
	/**
	 * Runs every 250 ms through updateCall while playing. On ringing or off-hook it sets
	 * callInterrupted and stops playback. On idle it restarts only if a call interrupted playback.
	 */
	public void listenForCalls() {
		// When playback is off nothing is registered, but a listener from an earlier tick stays
		// active.
		if (playerStarted) {
			uiHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					  telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					  // The previous tick's listener is replaced, so only one is ever registered.
					  if (listener != null) telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);

		              listener = new PhoneStateListener() {
		                  @Override
		                  public void onCallStateChanged(int state, String incomingNumber) {
		                      switch (state) {
		                          case TelephonyManager.CALL_STATE_IDLE:
		                              // stop() has already cancelled updateCall, so the listener
		                              // registered before the call is still active and receives
		                              // this idle state.
		                              if (callInterrupted&&checkCall) {
		                                  callInterrupted = false;
		                                  // Skips the restart if playback was started again during
		                                  // the call.
		                                  if (!playerStarted){start(value);}
		                              }
		                              break;
		                          case TelephonyManager.CALL_STATE_OFFHOOK:
		                        	  callInterrupted = true;
			                          // checkCall is left unchanged, so the idle state that
			                          // follows the call can restart the same station.
			                          stop();
		                              break;
		                          case TelephonyManager.CALL_STATE_RINGING:
		                        	  callInterrupted = true;
			                          stop();
		                              break;
		                          default:
		                              break;
		                      }
		                  }
		              };
		              // Android reports the current state as soon as a listener is registered, so
		              // each tick also delivers IDLE when no call is active; callInterrupted keeps
		              // that from restarting anything.
		              telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
				} catch (Exception e) {
					e.getMessage();
				}

			}
		});
		}
	}
	
	    public String milliSecondsToTimer(long milliseconds) {
	    	String finalTimerString = "";

	        // Example: 3,725,000 ms gives 1 hour, then 125,000 ms left gives 2 minutes and 5
	        // seconds, so "1:2:05". Minutes are not zero-padded, and 65,000 ms gives "1:05".
	        int hours = (int) (milliseconds / (1000 * 60 * 60));
	        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
	        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
	        
	        if(hours>0){
	            finalTimerString = hours + ":";
	        }
	        String secondsString = "";
	        
	        if(seconds < 10){
	            secondsString = "0" + seconds;
	        }else{
	            secondsString = "" + seconds;}
	        finalTimerString = finalTimerString + minutes + ":" + secondsString;

	        return finalTimerString;
	    }

	/**
	 * Posts itself again with no delay, so the elapsed-time label is redrawn on every turn of the
	 * main message loop until stop() removes it.
	 */
	private Runnable updateTimerThread = new Runnable() {

	    public void run() {

	        // uptimeMillis stops counting during deep sleep, so time spent asleep is left out of
	        // the shown duration.
	        timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
	        time.setText(milliSecondsToTimer(timeInMilliseconds));
	        customHandler.postDelayed(this, 0);
	    }

	};
	
	   /**
	    * Re-posts itself every 250 ms from start() until stop() removes it, and calls
	    * listenForCalls on each tick.
	    */
	   private Runnable updateCall = new Runnable() {
			 public void run() {
				 listenForCalls();
					 callCheckHandler.postDelayed(this, 250);
				 }

			  };

	@Override
	public void playerException(Throwable t) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog offers the wireless settings screen or a plain dismissal; playback is
				// stopped either way.
				new AlertDialog.Builder(PlayerActivity.this)
						.setTitle("Ошибка")
						.setMessage("Соединение отсутствует")
						.setPositiveButton("Настройки",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent();
										// NEW_TASK starts the system settings screen in its own
										// task.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
										startActivity(intent);
									}
								})
						.setNegativeButton("Ок",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}).show();
				// playerStopped only clears the elapsed-time text; stop() resets the controls, ends
				// the call check and releases the player.
				if (playerStarted) {
					playerStopped(0);
				}
				stop();
			}
		});
	}

	@Override
	public void playerMetadata(String key, String metadataValue) {
		// Only StreamTitle is used; every other metadata key is ignored.
		if ("StreamTitle".equals(key)) {
			// Title is written here on the caller's thread and read later on the main thread by
			// the posted Runnable and by showNotification.
			Title = metadataValue;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					txtMetaTitle.setText(Title);
				    // The notification is refreshed with the new title only while the activity is
				    // in the background. inBackground is set in onStop and cleared in onResume.
				    if (inBackground){ showNotification();}

				}
			});
		}
	}

	@Override
	public void playerStopped(int perf) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				time.setText("");
			}
		});
	}

	//
	// OnClickListener -----------------------
	//

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.web:
				Intent web = new Intent(Intent.ACTION_VIEW,Uri.parse(Site_url));
				startActivity(web);
				break;
			case R.id.stop:
				// With checkCall cleared, a later idle call state will not restart playback.
				checkCall=false;
				stop();
				break;
			case R.id.play:
				// Plays the station in value, which loadSettings or the stream dialog last set.
				checkCall=true;
				start(value);
				break;
			case R.id.settings:
				// Clearing notifyOnStop keeps the onStop caused by opening Settings from posting a
				// notification. onResume sets it back.
				notifyOnStop = false;
				Intent i = new Intent(getApplicationContext(), Setting.class);
				startActivity(i);
				break;
			case R.id.change:
				showStreamDialog();
				break;
			case R.id.info:
				Intent info = new Intent(getApplicationContext(), Info_activity.class);
				startActivity(info);
				break;
			case R.id.soundcloud:
				Intent soundcloud = new Intent(Intent.ACTION_VIEW,Uri.parse("https://soundcloud.com/example-station"));
				startActivity(soundcloud);
				break;

			}
		} catch (Exception e) {
			Log.e("AACPlayerActivity", "exc", e);
		}
	}
	
	void showNotification(){
		Intent notificationIntent = new Intent(cntx, Notifications.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code 0 before
        // a new one is made.
        PendingIntent contentIntent = PendingIntent.getActivity(cntx, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(cntx);

	    // Tapping the notification opens the Notifications activity, and setAutoCancel removes the
	    // notification at that point.
	    builder.setContentIntent(contentIntent)
        .setSmallIcon(R.drawable.ic_launcher)
        .setTicker("Радио свёрнуто")
        .setWhen(System.currentTimeMillis())
        .setAutoCancel(true)
        .setContentTitle("Радио Mplus")
        .setContentText("В эфире: "+Title);
	    Notification n = builder.build();

	   mNotificationManager.notify(NOTIFY_ID, n);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// For either volume key, the bar is set to the music volume read at the moment of the key
		// press, and super then handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			returnValue = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			volumeSeekbar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			returnValue = super.onKeyDown(keyCode, event);
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.exit)
				.setMessage(R.string.exit2)
				.setNegativeButton(R.string.noo, null)
				.setPositiveButton(R.string.yess,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1) {
								onDestroy();
								// Storing true makes the next launch start playing again. After
								// finish(), System.exit(0) ends the whole process.
								prefs.edit().putBoolean("autostart", true).commit();
								finish();
								System.exit(0);

							}
						}).create().show();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Showing the notification here covers both Home and other apps coming to the front, but
		// not opening Settings from the button.
		if (notifyOnStop)	{
            showNotification();
                    }
		inBackground=true;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		inBackground=false;
		notifyOnStop = true;

		  // Returning to the screen removes the notification that onStop posted.
		  mNotificationManager.cancel(NOTIFY_ID);

	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Stores true so the next onCreate plays automatically, then stops playback, removes the
	    // notification, ends the listener-count timer and unregisters the call listener.
	    prefs.edit().putBoolean("autostart", true).commit();
	    stop();
	    mNotificationManager.cancel(NOTIFY_ID);
	    timer.cancel();
	    if (listener != null) telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
	}

	//
	// start and stop ----------------
	// Функции вызова старта и остановки потока

	private void start(int change) {
		// Releases any running player and cancels the loops left from the previous station before
		// new ones are set up.
		stop();
		callCheckHandler.postDelayed(updateCall, 250);
		btnPlay.setVisibility(View.INVISIBLE);
		txtMetaTitle.setText("Загрузка...");
		btnStop.setVisibility(View.VISIBLE);
		playerStarted = true;
		// The elapsed-time label counts from this moment.
		startTime = SystemClock.uptimeMillis();
		customHandler.postDelayed(updateTimerThread, 0);
		txtMetaTitle.setText("");
		mp3Player = new MP3PlayerStock(this);
		// Both players are created, but only the one that matches the detected format is kept and
		// started.
		multiPlayer = new MultiPlayer(this, 1200, 700);


String WhatStream = null;
try {
	// If format detection throws, WhatStream stays null and the error dialog below is shown
	// instead.
	WhatStream = mp3Player.ParseCoder(getUrl(change));
} catch (Exception e1) {
	WhatStream = null;
	e1.printStackTrace();
}

		// getUrl returns null when change is outside Array, which also sends control to the error
		// dialog.
		if (getUrl(change) != null&&WhatStream!=null) {
			if (WhatStream.equals("MP3")) {
				mp3Player.StartPlayer(getUrl(change));
				// The unused player is dropped so stop() only stops the one that is running.
				multiPlayer = null;
			} else if (WhatStream.equals("AAC")) {
				multiPlayer.playAsync(getUrl(change));
				mp3Player = null;
			}

		} else {
			new AlertDialog.Builder(this)
					.setTitle("Ошибка сервера")
					.setMessage("Повторите попытку позже")
					.setPositiveButton("Хорошо",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Until this button is pressed, the elapsed-time and
									// call-check loops started above keep running; stop() ends
									// them.
									stop();
									btnPlay.setVisibility(View.VISIBLE);
									btnStop.setVisibility(View.INVISIBLE);
								}
							}).create().show();
			multiPlayer = null;
			mp3Player = null;
		}
	}

	private void stop() {
		// Each player is null-checked, so stop() also works when nothing is playing or start()
		// dropped one or both players.
		customHandler.removeCallbacks(updateTimerThread);
		callCheckHandler.removeCallbacks(updateCall);
		btnPlay.setVisibility(View.VISIBLE);
		btnStop.setVisibility(View.INVISIBLE);
		txtMetaTitle.setText("");
		info.setText("");
		time.setText("");
		playerStarted = false;
		if (multiPlayer != null) {
			multiPlayer.stop();
			multiPlayer = null;
		}
		if (mp3Player != null) {
			mp3Player.StopPlayer();
			mp3Player = null;
		}
	}

	private String getUrl(int stream) {
		String ret;
		try {
			Log.d("Main", "Internet load? - "+ mVariable.ChangeStreamInInternet+" \nArray : "+String.valueOf(Array.get(stream)));
			ret = Array.get(stream).get("stream");
			// Besides returning the URL, this sets value to the requested index, so the timer, the
			// call restart and play all use that station afterwards.
			value = stream;
		} catch (Exception e) {
			ret = null;
			e.getMessage();
		}
		return ret;

	}

	//
	// Menu Settings--------------------
	//

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Настройки");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getTitle() == "Настройки") {
			Intent i = new Intent(getApplicationContext(), Setting.class);
			// Starts the settings screen with request code 110. Unlike the settings button, this
			// path leaves notifyOnStop set, so onStop posts a notification.
			startActivityForResult(i, 110);
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Reads the preferences again on every start, so a stream chosen in Settings updates value
		// when the user returns. onCreate has already done the same read at launch.
		loadSettings();
	}

	@Override
	public void playerAudioTrackCreated(AudioTrack arg0) {}
}

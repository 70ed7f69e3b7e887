/*
 * Plays a network audio stream through Android's MediaPlayer and reads its ICY stream title.
 * StartPlayer discards any earlier player, creates a new one and runs the Player task. That task
 * shows a buffering dialog, prepares the stream off the UI thread and starts playback on success,
 * setting playerStarted. StopPlayer cancels the task and releases the player. ParseCoder
 * separately opens a URL and maps its audio content type to "MP3" or "AAC", and getIcyParse
 * fetches the current title for the url last passed to StartPlayer.
 */
package com.spoledge.aacdecoder;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.calteto.radiomplus.IcyStreamMeta;

public class MP3PlayerStock {
	// media player
	private MediaPlayer mediaPlayer;
	// flag for Buffering
	private boolean initialStage = true;
	// flag for player started
	private boolean playerStarted;
	/**
	 * When true, prepareConnection asks the server to interleave ICY metadata in the stream.
	 */
	protected boolean metadataEnabled = true;
	private Player threadPlayer;
	/**
	 * Stream address from the latest StartPlayer call; getIcyParse reads it.
	 */
	private String url;
	private String LOG = "ICY";
	private String utf8String;
	private String Title;
	private Context context;

	public MP3PlayerStock(Context c) {
		this.context = c;
	}

	/**
	 * Returns "MP3" or "AAC" from the first audio/ value in the Content-Type response header. It
	 * returns null when the address has no colon past position 0, when no audio type is found, or
	 * on any error after connecting; failures while opening or connecting propagate to the caller.
	 */
	public String ParseCoder(String iceurl) throws Exception {
		URLConnection cn = null;
		boolean isMp3 = false;
		String coder = null;

		if (iceurl.indexOf(':') > 0) {
			cn = new URL(iceurl).openConnection();
			prepareConnection(cn);
			cn.connect();

			try {
				Set<Map.Entry<String, List<String>>> entries = cn.getHeaderFields()
						.entrySet();
				for (Map.Entry<String, List<String>> me : entries) {
					if ("content-type".equalsIgnoreCase(me.getKey())) {
						for (String contentType : me.getValue()) {
							String ct = contentType;
							if (!contentType.startsWith("audio/")) {
								Log.w(LOG, "Content type not audio: "
										+ contentType);
								continue;
							}
							// Example: "audio/x-mpeg" becomes "x-mpeg", then "mpeg", which selects
							// MP3; "audio/aacp" ends as "aacp" and selects AAC.
							contentType = contentType.substring("audio/"
									.length());
							if (contentType.startsWith("x-")) {
								contentType = contentType.substring("x-"
										.length());
							}
							if (contentType.startsWith("mp3")
									|| contentType.startsWith("mpeg")
									|| contentType.startsWith("mpg")) {
								isMp3 = true;
							} else {
								isMp3 = false;
							}
							Log.i(LOG,
									"Setting " + (isMp3 ? "MP3" : "AAC")
											+ " decoder for content type "
											+ ct);
							coder = isMp3 ? "MP3" : "AAC";
							// Only the first audio value is used; the check below then leaves the
							// header loop as well.
							break;
						}
						if (coder != null) {
							break;
						}
						Log.w(LOG, "Content type not recognized");
					}
				}

				if (coder == null) {
					Log.e(LOG, "Could not recognize the type of the stream.");

					// This exception is caught just below, so an unrecognized stream yields null
					// rather than an exception.
					throw new RuntimeException(
							"Could not recognize the type of the stream.");
				}

				return coder;

			} catch (Exception e) {
				return null;
			} finally {
				// Closes the connection on every path out of the try, including both returns.
				if (cn instanceof HttpURLConnection) {
					try {
						((HttpURLConnection) cn).disconnect();
					} catch (Throwable t) {
					}
				}
			}
		}
		return null;
	}

	protected void prepareConnection(URLConnection cn) {
		if (metadataEnabled) {
			cn.setRequestProperty("Icy-MetaData", "1");
		}
	}

	/**
	 * A new MediaPlayer is created on every call, after the previous one is stopped and released,
	 * and preparation starts only while initialStage is true.
	 */
	public void StartPlayer(String mp3Stream) {
		url = mp3Stream;
		// StopPlayer also resets initialStage to true, so the new player gets prepared after a
		// restart.
		if (mediaPlayer != null) StopPlayer();
		threadPlayer = new Player();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		if (initialStage)
			threadPlayer.execute(mp3Stream);
	}

	public void StopPlayer() {
		try {
			// Interrupts a prepare still running in the task; any exception here is ignored so the
			// player is still released.
			threadPlayer.cancel(true);
		} catch (Exception e) {
		}
		// Only a playing player is stopped; every state is released and marked for a fresh prepare.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		initialStage = true;
		playerStarted = false;
	}

	/**
	 * Fetches on the calling thread, which must not be the UI thread, and returns the fresh title,
	 * or the earlier one (null before the first) when the fetch fails.
	 */
	public String getIcyParse() {
		new Runnable() {

			@Override
			public void run() {
				IcyStreamMeta icy = new IcyStreamMeta();
				try {
					icy.setStreamUrl(new URL(url));
					Title = icy.getStreamTitle();
					// Encodes the title's characters as windows-1251 bytes and reads those bytes
					// back as UTF-8. If Title is null, the resulting exception leaves utf8String
					// unchanged.
					utf8String = new String(Title.getBytes("windows-1251"), "UTF-8");
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}.run();
		return utf8String;
	}

	/**
	 * True only between a successful prepare in Player.onPostExecute and the next StopPlayer;
	 * playback finishing on its own does not clear it.
	 */
	public boolean getPlay() {
		return playerStarted;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, while the blocking prepare runs in
	 * doInBackground.
	 */
	class Player extends AsyncTask<String, Void, Boolean> {
		ProgressDialog mProgressDialog;

		@Override
		protected Boolean doInBackground(String... mediaUrl) {
			Boolean prepared;
			try {

				mediaPlayer.setDataSource(mediaUrl[0]);
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								// At the end of the stream the player is reset to its idle state
								// and initialStage is set back to true.
								initialStage = true;
								mediaPlayer.stop();
								mediaPlayer.reset();

							}
						});
				// Blocks until enough of the stream is buffered; any of the four caught exceptions
				// leaves prepared false.
				mediaPlayer.prepare();
				mProgressDialog.cancel();
				prepared = true;

			} catch (IllegalArgumentException e) {
				prepared = false;
				e.printStackTrace();
			} catch (SecurityException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				prepared = false;
				e.printStackTrace();
			} catch (IOException e) {
				prepared = false;
				e.printStackTrace();
			}

			return prepared;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On failure only the dialog is closed; playerStarted stays false and the player is
			// never started.
			if (!result) {
				mProgressDialog.cancel();
				return;
			}
			playerStarted = true;
			initialStage = false;
			mediaPlayer.start();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setCancelable(true);
			mProgressDialog
					.setMessage("Буферизация, пожалуйста, подождите...");
			mProgressDialog.show();
		}
	}
}

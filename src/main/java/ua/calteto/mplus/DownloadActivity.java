/*
 * Downloads the channel list at creation and then opens the player. RequestTask shows a
 * non-cancelable horizontal progress dialog and fetches the endpoint in the background. It then
 * cuts the JSON object out of the page text, parses it with JSONParsingStream and stores the
 * result through mVariable.setArray. Any failure sets ERROR, and onPostExecute then shows an alert
 * whose button closes the activity; otherwise it starts PlayerActivity and finishes.
 */
package ua.calteto.mplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.examples.HtmlToPlainText;
import org.jsoup.nodes.Document;

public class DownloadActivity extends Activity {

	Variable mVariable;

	@Override
	public void onCreate(Bundle icicle) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		setContentView(R.layout.activity_main);
		mVariable = (Variable) getApplicationContext();
		RequestTask task = new RequestTask();
		task.execute("http://live.station.example:8080/api/channels/?server=1");
	}

	class RequestTask extends AsyncTask<String, String, String> {
		JSONParsingStream Parse;
		ProgressDialog mProgressDialog;
		/**
		 * Written in doInBackground and read in onPostExecute, which runs after it.
		 */
		boolean ERROR = false;

		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(DownloadActivity.this);
			mProgressDialog.setMessage("Загрузка потоков..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMax(100);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			Parse = new JSONParsingStream();
			try {
				mProgressDialog.setProgress(5);
				HttpPost httppost = new HttpPost(params[0]);
				httppost.setHeader("Content-type", "application/json");
				mProgressDialog.setProgress(20);
				// Content-type checks are turned off so the JSON body is accepted; the request
				// times out after 60000 ms.
				Document doc = Jsoup.connect(params[0]).ignoreContentType(true)
						.timeout(60000).userAgent("Chrome").get();
				mProgressDialog.setProgress(40);
				HtmlToPlainText formatter = new HtmlToPlainText();
				String json = formatter.getPlainText(doc);
				JSONObject jObj = null;
				mProgressDialog.setProgress(60);

				try {
					// Keeps the text from the first '{' to the last '}' inclusive, dropping
					// anything around the object. With no '{' the substring call throws, and the
					// outer catch sets ERROR.
					jObj = new JSONObject(json.substring(
							json.indexOf("{"),
							json.lastIndexOf("}") + 1
							));
				} catch (JSONException e) {
					// A parse failure leaves jObj null, so parseStreams throws and the outer catch
					// still sets ERROR.
					e.printStackTrace();
				}
				mProgressDialog.setProgress(80);
				mVariable.setArray(Parse.parseStreams(jObj));
			} catch (Exception e) {
				Log.e("Main", "Error String Pars: " + e);
				ERROR = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			mProgressDialog.setProgress(100);
			mProgressDialog.cancel();
			if (ERROR)
				new AlertDialog.Builder(DownloadActivity.this)
						.setTitle("Ошибка загрузки потоков")
						.setMessage(
								"Проверьте интернет соединение и повторите попытку. Приложение будет закрыто")
						.setPositiveButton("Хорошо",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										DownloadActivity.this.finish();
									}
								}).show();
			else {
				Intent nextAction = new Intent(getBaseContext(),PlayerActivity.class);
				startActivity(nextAction);
				finish();
			}

			super.onPostExecute(result);
		}

	}
}

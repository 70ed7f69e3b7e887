/*
 * Fetches the channel list from the address held by the application object, parses it, and then
 * either opens PlayerActivity or shows an alert that closes this activity. onCreate starts a
 * RequestTask. Its doInBackground downloads the page with Jsoup, cuts out the outermost JSON
 * object and passes it to JSONParsingStream. The parsed list is stored through mVariable.setArray.
 * Any exception there sets ERROR, which onPostExecute reads after closing the progress dialog to
 * pick the outcome.
 */
package ua.calteto.radiomplus;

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

/**
 * Class, which downloads list of channels and parses
 *
 */
public class DownloadActivity extends Activity {
    /**
     * Used to share streams between activity
     */
    Variable mVariable;


    /**
     * Called when the activity is first created.
     *
     * @param icicle saved state of the activity
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Window features have to be requested before any content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        setContentView(R.layout.activity_main);
        // The application context is cast to Variable, so the app's Application class has to be
        // that type, or a ClassCastException follows.
        mVariable = ((Variable)getApplicationContext());

        // mVariable.url arrives in doInBackground as uri[0]; each onCreate starts one new
        // download.
        new RequestTask().execute(mVariable.url);
    }

    /**
     * The class, which is the process of downloading and parsing the list of channels
     */
    class RequestTask extends AsyncTask<String, String, String> {
        /**
         * For the progress bar
         */
        ProgressDialog mProgressDialog;
        /**
         * To track errors
         */
        boolean ERROR = false;
        /**
         * Responsible for parsing
         */
        JSONParsingStream Parse;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(DownloadActivity.this);
            mProgressDialog.setMessage("Загрузка потоков..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setMax(100);
            // The dialog cannot be dismissed by the user; it only goes away when onPostExecute
            // cancels it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {
            Parse = new JSONParsingStream();
            JSONObject jObj = null;
            try {
                // 60000 ms is 60 seconds and is passed to the Jsoup request as its timeout.
                final int TIMEOUT_MILLISEC = 60000;
                // The steps 5, 20, 40, 60, 80 and then 100 in onPostExecute mark stages of the
                // work, not bytes received.
                mProgressDialog.setProgress(5);
                HttpPost request = new HttpPost(uri[0]);
                request.setHeader("Content-type", "application/json");

                mProgressDialog.setProgress(20);

                // ignoreContentType lets Jsoup accept a JSON response; without it Jsoup rejects
                // content types that are not HTML.
                Document doc = Jsoup.connect(uri[0]).ignoreContentType(true).timeout(TIMEOUT_MILLISEC).userAgent("Chrome").get();

                mProgressDialog.setProgress(40);
                HtmlToPlainText formatter = new HtmlToPlainText();
                String json = formatter.getPlainText(doc);

                mProgressDialog.setProgress(60);

                try {
                    // The text from the first "{" through the last "}" is taken, so `x
                    // {"objects":[]} y` becomes `{"objects":[]}`. With no "{" the substring call
                    // throws and the outer catch sets ERROR. With malformed JSON jObj stays null.
                    jObj = new JSONObject(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mProgressDialog.setProgress(80);

                // When jObj is null, parseStreams throws a NullPointerException, which is not
                // caught there, so it reaches the catch below and sets ERROR.
                mVariable.setArray(Parse.parseStreams(jObj));
            } catch (Exception e) {
                Log.e("Main", "Error String Pars: "+e);
                ERROR = true;
            }
            // The result is always null; onPostExecute decides by ERROR alone.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.setProgress(100);
            mProgressDialog.cancel();
            if(!ERROR) {
                Intent nextAction = new Intent(getBaseContext(), PlayerActivity.class);
                startActivity(nextAction);
                DownloadActivity.this.finish();
            }else {
                new AlertDialog.Builder(DownloadActivity.this)
                        .setTitle("Ошибка загрузки потоков")
                        .setMessage("Проверьте интернет соединение и повторите попытку. Приложение будет закрыто")
                        .setPositiveButton("Хорошо", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Pressing the only button closes the activity; no retry is
                                // offered.
                                DownloadActivity.this.finish();
                            }
                        })
                        .show();
            }
            super.onPostExecute(result);
        }
    }
}

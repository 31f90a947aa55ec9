/*
 * Lets the user choose one of five interface languages and, when opened from the splash screen,
 * first copies a list of strips from the server into the local database. onCreate binds the
 * buttons and, if the intent extras contain the key "FromSplash", shows a progress dialog and
 * starts ParsingTask. The task requests "getviewstrips", parses the XML reply, and updates or
 * inserts one tbl_download_strip row per strips element, depending on whether that strip id
 * already exists. onPostExecute dismisses the shared progress dialog and, on any failure, shows a
 * dialog whose OK button closes the activity. Each language button saves its code through Prefs,
 * applies that locale, and opens HomeActivity.
 */
package com.dorlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlevel.Utilities.APIClient;
import com.dorlevel.Utilities.Constants;
import com.dorlevel.Utilities.Prefs;
import com.dorlevel.Utilities.Utilities;
import com.dorlevel.dbconnect.DatabaseConnection;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelectLanguageActivity extends Activity {
	/**
	 * Extras of the launching intent. When there are none, no sync runs and the screen only offers
	 * the buttons.
	 */
	private Bundle bundle = null;
	private Activity thisActivity = this;
	/**
	 * Set only when the sync starts, so onPostExecute has to check for null before dismissing it.
	 */
	private ProgressDialog csProgressBar = null;
	/**
	 * Shared with ParsingTask, which opens it on the worker thread and closes it there on every
	 * path.
	 */
	private DatabaseConnection db = null;
	/**
	 * Never reassigned, so ParsingTask always receives an empty string.
	 */
	private String apitype="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		// Must come after setContentView, because binding looks up the buttons in the inflated
		// layout.
		ButterKnife.bind(this);

		bundle = thisActivity.getIntent().getExtras();
		if (bundle != null) {
			 // Only the key's presence decides whether to sync. Its value is just logged.
			 if (bundle.containsKey("FromSplash")) {
				 String FromSplash = bundle.getString("FromSplash");
			 	Log.v("FromSplash", ""+FromSplash);
				// The dialog is created before the task starts, so it already exists when
				// onPostExecute tries to dismiss it.
				csProgressBar = ProgressDialog.show(thisActivity, null, getResources().getString(R.string.loading));
				new ParsingTask(this,apitype).execute();
			}
		}
	}

    @OnClick(R.id.btn_english)
	public void EnglishClicked(View v) {
		// Every handler follows this pattern: it stores a display name in
		// Constants.Language_Seleting and passes a two-letter language code, such as "en", to
		// GoHomeActivity.
		Constants.Language_Seleting="English";
		GoHomeActivity("en");
	}

	@OnClick(R.id.btn_italy)
    public void ItalyClicked(View v) {
		Constants.Language_Seleting="Italian";
		GoHomeActivity("it");
	}

	@OnClick(R.id.btn_french)
    public void FrenchClicked(View v) {
		Constants.Language_Seleting="French";
		GoHomeActivity("fr");
	}

	@OnClick(R.id.btn_german)
    public void GermanClicked(View v) {
		Constants.Language_Seleting="German";
		GoHomeActivity("de");
	}

	@OnClick(R.id.btn_spanish)
    public void SpanishClicked(View v) {
		Constants.Language_Seleting="Spanish";
		GoHomeActivity("es");
	}

/**
 * Saves the code, then reads it back from Prefs to build the Locale. Applying that Locale to the
 * base context's resources makes later string lookups use the chosen language. The method then
 * opens HomeActivity with the extra "value" set to 1, and finish removes this screen so Back does
 * not return to it.
 */
private void GoHomeActivity(String languagecode){
	Prefs.putLanguage(this, languagecode);
	Locale locale = new Locale(Prefs.getLanguage(this));
	Configuration config2 = new Configuration();
	config2.locale = locale;
	getBaseContext().getResources().updateConfiguration(config2, getBaseContext().getResources().getDisplayMetrics());
	Intent intent = new Intent(this, HomeActivity.class);
	intent.putExtra("value", 1);
	startActivity(intent);
	finish();
}

	/**
	 * Network and database work run in doInBackground on a worker thread. istimeout is written
	 * there and read in onPostExecute on the UI thread, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	public class ParsingTask extends AsyncTask<Void, Void, String> {
		 Activity thisActivity = null;
		Handler handler = null;
		String ApiType = "";
         boolean isBannerDownload = true;
         Bitmap bmp = null;
		/**
		 * Set to true when the status is not a success and when parsing or the database writes
		 * throw an exception.
		 */
		boolean istimeout = false;
		boolean isDownloadFailed = false;

		public ParsingTask(Activity thisActivity, String apitype) {
			this.thisActivity = thisActivity;
			this.ApiType = apitype;
		}

		@Override
		protected String doInBackground(Void... params) {
			// This assigns the outer activity's field, so later closes through db affect the
			// activity's reference as well.
			db = new DatabaseConnection(thisActivity);
			db.openDataBase();
			String xml = "";
			Log.v("Parsing Task ", "calling parsing task in strips");
			final int statusnewrelease;
			HashMap<String, String> params_new_release = new HashMap<String, String>();
			params_new_release.put("type", "getviewstrips");
			params_new_release.put("deviceid", Constants.DEVICE_ID);
			final String newreleasetype = "getviewstrips";
			// processAndFetchResponse sends the type and deviceid parameters and returns a status
			// code. getResponse then holds the reply text.
			APIClient apiclient_newrelease = new APIClient(thisActivity,
					params_new_release, newreleasetype);
			statusnewrelease = apiclient_newrelease.processAndFetchResponse();
			// STATUS_SUCCESS is the only value treated as success. Any other status takes the
			// timeout path.
			if (statusnewrelease == APIClient.STATUS_SUCCESS) {
				try {
					Log.v("Parsing Task ", " calling strip success");
					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
							.newInstance();
					try {
						// refuse DOCTYPE declarations so no external entities get resolved
						docBuilderFactory.setFeature(
								"http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException ignored) {
						// feature not supported by this parser
					}
					DocumentBuilder docBuilder = docBuilderFactory
							.newDocumentBuilder();
					docBuilder.isValidating();
					// The reply is converted to bytes with the platform default charset before the
					// XML is parsed.
					DataInputStream responseInput = new DataInputStream(
							new ByteArrayInputStream(apiclient_newrelease
									.getResponse().getBytes()));
					Document docnewrelease = docBuilder.parse(responseInput);
					// Normalizing merges adjacent text nodes, so each tag value is read as one
					// piece.
					docnewrelease.getDocumentElement().normalize();
					NodeList getnewrelease = docnewrelease
							.getElementsByTagName("strips");
					SQLiteDatabase getDatabase = db.getWritableDatabase();
					db.openDataBase();
					// If the reply has no strips elements, item(0) is null, nothing is written and
					// the row count is not logged.
					if (getnewrelease.item(0) != null) {
						int getnewrelease_length = getnewrelease.getLength();
						for (int i = 0; i < getnewrelease_length; i++) {
							Node getnewrelease_node = getnewrelease.item(i);
							if (getnewrelease_node.getNodeType() == Node.ELEMENT_NODE) {
								String strip_id = Utilities.getTagValue(
										"strip_id", (Element) getnewrelease_node);
								// The id must be an integer once trimmed. For example, " 42 "
								// becomes 42, but "abc" throws NumberFormatException, and the
								// catch below reports that as a timeout.
								int down_strip_id = Integer
										.parseInt(strip_id.trim());
								// Whether a row for this strip already exists decides between the
								// update and insert statements below.
								Cursor cursor_comicbook = db
										.executeQuery("select * from tbl_download_strip where strip ="
												+ down_strip_id);
								// For an existing row, the statement comes from
								// getDownStripUpdateQuery for this id. Both branches bind the same
								// four values in the same order: comicbook_id, strip_id,
								// strip_url, strip_name.
								if (cursor_comicbook.getCount() > 0) {
									SQLiteStatement insert_statement = getDatabase
											.compileStatement(db
													.getDownStripUpdateQuery(down_strip_id));
									// Concatenating with "" turns a null tag value into the text
									// "null" instead of passing null to bindString.
									insert_statement
											.bindString(
													1,
													""
															+ Utilities
																	.getTagValue(
																			"comicbook_id",
																			(Element) getnewrelease_node));
									insert_statement
											.bindString(
													2,
													""
															+ Utilities
																	.getTagValue(
																			"strip_id",
																			(Element) getnewrelease_node));
									insert_statement
											.bindString(
													3,
													""
															+ Utilities
																	.getTagValue(
																			"strip_url",
																			(Element) getnewrelease_node));
									insert_statement.bindString(4, ""
											+ Utilities.getTagValue(
													"strip_name",
													(Element) getnewrelease_node));

									insert_statement.executeInsert();
									insert_statement.close();
								} else {
									// For a new strip, the insert query receives the same four
									// bindings as the update branch above.
									SQLiteStatement insert_statement = getDatabase
											.compileStatement(db
													.getDownStripInsertQuery());
									insert_statement
											.bindString(
													1,
													""
															+ Utilities
																	.getTagValue(
																			"comicbook_id",
																			(Element) getnewrelease_node));
									insert_statement
											.bindString(
													2,
													""
															+ Utilities
																	.getTagValue(
																			"strip_id",
																			(Element) getnewrelease_node));
									insert_statement
											.bindString(
													3,
													""
															+ Utilities
																	.getTagValue(
																			"strip_url",
																			(Element) getnewrelease_node));
									insert_statement.bindString(4, ""
											+ Utilities.getTagValue(
													"strip_name",
													(Element) getnewrelease_node));

									insert_statement.executeInsert();
									insert_statement.close();
								}
								// The cursor is closed on each iteration, so looping over many
								// strips does not leave cursors open.
								cursor_comicbook.close();
							}
						}
						// The count after the sync is only logged.
						Cursor cscursor = db
								.executeQuery("select * from tbl_download_strip");
						Log.v("Parsing Task ", " strips" + cscursor.getCount());
						cscursor.close();
					}
					db.close();
				} catch (Exception e) {
					if (db != null) {
						db.close();
						db = null;
					}
					istimeout = true;
					Log.v("Parsing Task ", "Error occur in new release");
					e.printStackTrace();
				}
			} else {
				if (db != null) {
					db.close();
					db = null;
				}
				Log.v("Parsing Task ", "Error occur in new release else ");
				istimeout = true;
			}
			// Whichever branch ran, this leaves the field null after the task finishes.
			if (db != null) {
				db.close();
				db = null;
			}
			// xml is never reassigned, so the result is always the empty string. onPostExecute
			// does nothing with it beyond calling super.
			return xml;
		}
		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// Checking isShowing avoids dismissing a dialog that is already gone.
			if (csProgressBar != null && csProgressBar.isShowing()) {
				csProgressBar.dismiss();
			}
			// After a successful sync no dialog appears and the user stays on this screen to pick
			// a language.
			if (istimeout) {
				AlertDialog.Builder csdialog = new AlertDialog.Builder(thisActivity);
				csdialog.setMessage("" + getString(R.string.connection_time_out));
				csdialog.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Closing the activity here ends language selection after a failed
								// sync.
								thisActivity.finish();
							}
						});
				csdialog.show();
			}
		}
	}
}

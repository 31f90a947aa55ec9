/*
 * Runs the launch screen: it makes sure the local SQLite database exists, counts the stored
 * banners, and, when a connection is available, starts a background sync of three server feeds
 * (new releases, old releases, banners) into that database. ParsingTask does the sync. Its stages
 * run in that fixed order, and each stage starts only while istimeout is still false, so the first
 * failure skips every later stage. Both classes share the outer db field: the task swaps in its
 * own connection and sets it to null whenever it closes it. When the task finishes, onPostExecute
 * either opens the language screen or shows a timeout dialog, and it dismisses the csProgressBar
 * that onCreate showed before the task started.
 */
package com.dorlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.dorlevel.Utilities.APIClient;
import com.dorlevel.Utilities.Constants;
import com.dorlevel.Utilities.Utilities;
import com.dorlevel.dbconnect.DatabaseConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplashActivity extends Activity {

	private Context context;
	private ProgressDialog pDialog;
	/**
	 * The single quotes are part of the value, so plain string concatenation yields a valid SQL
	 * literal; for example "... where status=" + status becomes "... where status='Active'".
	 */
	private String status = "'Active'";
	/**
	 * Passed to every ParsingTask this activity creates; nothing in this class assigns it after
	 * its empty-string initialiser.
	 */
	private String apitype="";

	
	/**
	 * Shared between onCreate and ParsingTask. The task replaces it with a new connection and
	 * resets it to null after closing it, so any code that runs after a failed sync stage must
	 * check it for null before use.
	 */
	private DatabaseConnection db = null;
	private AppControllerApplication aController = null;

	/**
	 * Indeterminate dialog shown just before a ParsingTask starts; onPostExecute dismisses it only
	 * if it is non-null and still showing.
	 */
	private ProgressDialog csProgressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;

		// A fresh connection helper for the start-up checks; ParsingTask later creates its own, so
		// this one is closed before the task starts.
		db = new DatabaseConnection(this);

		try {
			Log.v("Splash", "call database");
			// createDataBase must run before openDataBase so that the database file is in place;
			// an IOException here is only printed, and execution still goes on to open the
			// database.
			db.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Stored in a static field because both release requests in ParsingTask.doInBackground
		// read it as the device_id parameter; it must be set before the task is executed.
		Constants.DEVICE_ID =Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
		

		// The connection stays open for the six count queries below and is closed before the
		// background task opens its own.
		db.openDataBase();
		String query = "select * from tbl_banner";
		Cursor curbanner = db.executeQuery(query);
		// This row count is the only value kept from these queries; zero banners is treated as a
		// first run, which drives the branch at the end of this method.
		int total_banners = curbanner.getCount();
		// Each cursor is closed right after its count is read, so no cursor outlives this block.
		curbanner.close();

		// Uses the quoted status field, producing select * from tbl_banner where status='Active'.
		String querybanner = "select * from tbl_banner where status=" + status ;
		Cursor curbannerStatus = db.executeQuery(querybanner);
		curbannerStatus.getCount();
		curbannerStatus.close();
		
		
		// Counts all rows in the new-release comic table.
		String querynew = "select * from tbl_comicbook";
		Cursor cur_newRelease = db.executeQuery(querynew);
		cur_newRelease.getCount();
		cur_newRelease.close();

		// Same 'Active' filter, applied to the new-release table.
		String querystatusnew = "select * from tbl_comicbook where status=" + status;
		Cursor cur_newStatus = db.executeQuery(querystatusnew);
		cur_newStatus.getCount();
		cur_newStatus.close();
		
		// Counts all rows in the old-release comic table.
		String queryold = "select * from tbl_comicbook_old";
		Cursor cur_oldRelease = db.executeQuery(queryold);
		cur_oldRelease.getCount();
		cur_oldRelease.close();

		// Same 'Active' filter, applied to the old-release table.
		String querystatusold = "select * from tbl_comicbook_old where status=" + status;
		Cursor cur_oldStatus = db.executeQuery(querystatusold);
		cur_oldStatus.getCount();
		cur_oldStatus.close();

		
		// Closed here because doInBackground assigns a new DatabaseConnection to db; the
		// connection opened above would otherwise stay open with nothing referring to it.
		db.close();

		Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// With at least one stored banner, the app syncs on top of the existing data and leaves
		// the downloaded folders alone.
		if (total_banners > 0) {
			// Both branches check connectivity before showing the loading dialog, because the task
			// needs the network for all of its stages.
			if (Utilities.haveInternet(SplashActivity.this)) {
				csProgressBar = ProgressDialog.show(SplashActivity.this, "", getResources().getString(R.string.loading), true);
				// execute() runs doInBackground on a worker thread; onPostExecute then runs on the
				// main thread and decides where to go next.
				new ParsingTask(SplashActivity.this,apitype).execute();
			}
		} else {
			// No banners stored: a full sync is needed, so this path needs a connection and offers
			// only an exit dialog without one.
			if (Utilities.haveInternet(SplashActivity.this)) {

				// No banners stored yet: clear any old downloaded folders before syncing
				String banner_delDIr = Environment.getExternalStorageDirectory().toString() + "/COMICS/banner";
				String new_delDIr = Environment.getExternalStorageDirectory().toString() + "/COMICS/new_release";
				String old_delDIr = Environment.getExternalStorageDirectory().toString() + "/COMICS/old_release";

				// Only the direct children of each folder are deleted. File.delete on a folder
				// succeeds only once it is empty, so a nested subfolder would leave the folder in
				// place.
				File banner_fileDel = new File(banner_delDIr);
				if (banner_fileDel.exists()) {
					// listFiles can return null for a path that exists but cannot be listed as a
					// directory; the loop does not guard against that case.
					for (File child : banner_fileDel.listFiles()) {
						child.delete();
					}
					banner_fileDel.delete();
					Log.v("Splash ", "banner folder deleted");
				}
				// Same removal steps, applied to the new_release folder.
				File new_fileDel = new File(new_delDIr);
				if (new_fileDel.exists()) {
					for (File child : new_fileDel.listFiles()) {
						child.delete();
					}
					new_fileDel.delete();
					Log.v("Splash ", "new_release folder deleted");
				}
				// Same removal steps, applied to the old_release folder.
				File old_fileDel = new File(old_delDIr);
				if (old_fileDel.exists()) {
					for (File child : old_fileDel.listFiles()) {
						child.delete();
					}
					old_fileDel.delete();
					Log.v("Splash ", "old_release folder deleted");
				}
				// Shown only after the folders are cleared, so the dialog covers the sync alone.
				csProgressBar = ProgressDialog.show(SplashActivity.this, "", getResources().getString(R.string.loading), true);
				new ParsingTask(SplashActivity.this,apitype).execute();
			} else {
				// Offline on a first run: nothing can be shown without synced data, so pressing OK
				// finishes the activity.
				AlertDialog.Builder csDialog = new AlertDialog.Builder(context);
				csDialog.setTitle("Comics");
				csDialog.setMessage(getResources().getString(R.string.internet));
				csDialog.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						finish();
					}
				});
				csDialog.show();
			}
		}

		
	}

	// Shows the loading dialog
	private void showPDialog() {
		pDialog = new ProgressDialog(context);
		pDialog.setMessage("" + getResources().getString(R.string.loading));
		pDialog.show();
		pDialog.setCancelable(false);
	}

	// Hides the loading dialog
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Sync worker. doInBackground writes every feed item into SQLite and records failure in
	 * istimeout; onPostExecute reads that flag on the main thread to choose between navigation and
	 * an error dialog.
	 */
	public class ParsingTask extends AsyncTask<Void, Void, String> {

		/**
		 * The activity passed in at construction. It is used for database and API contexts, the
		 * database-file paths, and the error dialog it finishes.
		 */
		Activity thisActivity = null;
		Handler handler = null;
		String ApiType = "";
		/**
		 * Set to true here and never changed in this class, so the banner blocks always take the
		 * logging step.
		 */
		boolean isBannerDownload = true;
		/**
		 * Must be set before saveImageToSDBanner runs, because that method compresses it without a
		 * null check.
		 */
		Bitmap bmp = null;
		/**
		 * Cleared after each stored item and set to true by any failed stage; each later stage is
		 * skipped while it is true, and onPostExecute shows the timeout dialog when it is true.
		 */
		boolean istimeout = false;
		/**
		 * Set only by getBitmapFromURL, when a response arrives but cannot be decoded into a
		 * bitmap.
		 */
		boolean isDownloadFailed = false;

		public ParsingTask(Activity thisActivity,String apitype) {
			this.thisActivity = thisActivity;
			ApiType=apitype;
		}

		@Override
		protected String doInBackground(Void... params) {

			// Overwrites the outer db field, so from here on the activity and the task share this
			// connection.
			db = new DatabaseConnection(thisActivity);
			db.openDataBase();
			String xml = "";

			Log.v("Parsing Task ", "calling parsing task");
/******************************************** Call Newrelease API ***************************************************/
			HashMap<String, String> paramsnewrelease = new HashMap<String, String>();

			// Request parameters: the feed type plus the device id read from Constants.
			paramsnewrelease.put("type", "newrelease");
			paramsnewrelease.put("device_id",""+Constants.DEVICE_ID);
			String newreleasetype = "newrelease";

			APIClient apiclient_newrelease = new APIClient(thisActivity,paramsnewrelease, newreleasetype);
			// Any status other than STATUS_SUCCESS goes to the else branch, which closes the
			// database and sets istimeout, so the old-release and banner stages never run.
			int statusnewrelease = apiclient_newrelease.processAndFetchResponse();
			if (statusnewrelease == APIClient.STATUS_SUCCESS) {
				try {
					Log.v("Parsing Task ", " calling new release success");

					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
					DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

					docBuilder.isValidating();
					// getBytes() uses the platform default charset to turn the response text back
					// into bytes for the DOM parser.
					DataInputStream responseStream = new DataInputStream(new ByteArrayInputStream(	apiclient_newrelease.getResponse().getBytes()));
					Document docnewrelease = docBuilder.parse(responseStream);
					// normalize() merges adjacent text nodes, so that each tag read later returns
					// its whole text.
					docnewrelease.getDocumentElement().normalize();

					// Collects every element named "newrelase" anywhere in the response, in
					// document order.
					NodeList getnewrelease = docnewrelease.getElementsByTagName("newrelase");
					// One writable handle is used for all lookups and statements in this stage. No
					// transaction is opened, so each statement commits on its own.
					SQLiteDatabase getDatabase = db.getWritableDatabase();
					// An empty result (item(0) is null) skips the loop and the count log; the
					// stage still counts as a success.
					if (getnewrelease.item(0) != null) {
						int getnewrelease_length = getnewrelease.getLength();
						for (int i = 0; i < getnewrelease_length; i++) {
							Node getnewrelease_node = getnewrelease.item(i);
							if (getnewrelease_node.getNodeType() == Node.ELEMENT_NODE) {
								Element getnewrelease_element = (Element) getnewrelease_node;
								String newrelease_book_id = Utilities.getTagValue("comicbook_id",getnewrelease_element);
								
								SQLiteStatement insert_statement;
								// Looking the book up by comicbook_id decides between updating the
								// existing row and inserting a new one. The id is passed as a
								// bound argument, not spliced into the SQL.
								Cursor cursor_comicbook = getDatabase.rawQuery("select * from tbl_comicbook where comicbook_id =?", new String[] { newrelease_book_id });
								if (cursor_comicbook.getCount() > 0) 
								{
									// parseInt throws NumberFormatException for a non-numeric id.
									// The catch below turns that into a failed stage, and rows
									// already written in earlier iterations stay in the table.
									int comicbook_id = Integer.parseInt(newrelease_book_id);
									// The update SQL is built around this id and takes 28 bound
									// values. The bind positions below must match the column order
									// that getComicbookUpdateQuery produces.
									insert_statement = getDatabase.compileStatement(db.getComicbookUpdateQuery(comicbook_id));
									insert_statement.bindString(1,Utilities.getTagValue("category_id",getnewrelease_element));
									insert_statement.bindString(2,Utilities.getTagValue("comicbook_category",getnewrelease_element));
									// Free-text and URL fields (bookname, description,
									// download_url, the image fields, strip, strip_name) go
									// through getTagValueDecoded; the others are bound exactly as
									// read.
									insert_statement.bindString(3,Utilities.getTagValueDecoded("bookname",getnewrelease_element));
									insert_statement.bindString(4,Utilities.getTagValue("rating",getnewrelease_element));
									insert_statement.bindString(5,Utilities.getTagValue("page_count",getnewrelease_element));
									insert_statement.bindString(6,Utilities.getTagValueDecoded("description",getnewrelease_element));
									insert_statement.bindString(7,Utilities.getTagValue("purchase",getnewrelease_element));
									insert_statement.bindString(8,Utilities.getTagValue("price",getnewrelease_element));
									insert_statement.bindString(9,Utilities.getTagValue("released",getnewrelease_element));
									insert_statement.bindString(10,Utilities.getTagValue("creators",getnewrelease_element));
									insert_statement.bindString(11,Utilities.getTagValue("cover_by",getnewrelease_element));
									insert_statement.bindString(12,Utilities.getTagValue("art_by",getnewrelease_element));
									insert_statement.bindString(13,Utilities.getTagValue("written_by",getnewrelease_element));
									insert_statement.bindString(14,Utilities.getTagValue("publisher",getnewrelease_element));
									insert_statement.bindString(15,Utilities.getTagValue("genres",getnewrelease_element));
									insert_statement.bindString(16,Utilities.getTagValueDecoded("download_url",getnewrelease_element));
									insert_statement.bindString(17,Utilities.getTagValue("status",getnewrelease_element));
									insert_statement.bindString(18,Utilities.getTagValueDecoded("image",getnewrelease_element));
									insert_statement.bindString(19,Utilities.getTagValueDecoded("banner_image",getnewrelease_element));
									insert_statement.bindString(20,Utilities.getTagValueDecoded("screen_image",getnewrelease_element));
									insert_statement.bindString(21,Utilities.getTagValue("subscription_days",getnewrelease_element));
									
									// Logs the fav value only when the id equals 166; it has no
									// effect on what is stored.
									if (comicbook_id == 166) {
										Log.d("fave == ",Utilities.getTagValue("fav",getnewrelease_element));
									}
									
									insert_statement.bindString(22,Utilities.getTagValue("fav",getnewrelease_element));
									insert_statement.bindString(23,Utilities.getTagValueDecoded("strip",getnewrelease_element));
									insert_statement.bindString(24,Utilities.getTagValue("vote",getnewrelease_element));
									insert_statement.bindString(25,Utilities.getTagValue("no_of_downloads",getnewrelease_element));
									insert_statement.bindString(26,Utilities.getTagValue("language",getnewrelease_element));
									insert_statement.bindString(27,Utilities.getTagValueDecoded("strip_name",getnewrelease_element));
									insert_statement.bindString(28,Utilities.getTagValue("added_date",getnewrelease_element));
									// executeInsert runs the compiled statement whatever SQL it
									// holds, so the update is applied here.
									insert_statement.executeInsert();
									insert_statement.close();
								} else {
									// The insert form also binds comicbook_id, at position 2, so
									// every field after it sits one position later than in the
									// update: 29 bound values in total.
									insert_statement = getDatabase.compileStatement(db.getComicbookInsertQuery());
									insert_statement.bindString(1,Utilities.getTagValue("category_id",getnewrelease_element));
									insert_statement.bindString(2,Utilities.getTagValue("comicbook_id",getnewrelease_element));
									insert_statement.bindString(3,Utilities.getTagValue("comicbook_category",getnewrelease_element));
									insert_statement.bindString(4,Utilities.getTagValueDecoded("bookname",getnewrelease_element));
									insert_statement.bindString(5,Utilities.getTagValue("rating",getnewrelease_element));
									insert_statement.bindString(6,Utilities.getTagValue("page_count",getnewrelease_element));
									insert_statement.bindString(7,Utilities.getTagValueDecoded("description",getnewrelease_element));
									insert_statement.bindString(8,Utilities.getTagValue("purchase",getnewrelease_element));
									insert_statement.bindString(9,Utilities.getTagValue("price",getnewrelease_element));
									insert_statement.bindString(10,Utilities.getTagValue("released",getnewrelease_element));
									insert_statement.bindString(11,Utilities.getTagValue("creators",getnewrelease_element));
									insert_statement.bindString(12,Utilities.getTagValue("cover_by",getnewrelease_element));
									insert_statement.bindString(13,Utilities.getTagValue("art_by",getnewrelease_element));
									insert_statement.bindString(14,Utilities.getTagValue("written_by",getnewrelease_element));
									insert_statement.bindString(15,Utilities.getTagValue("publisher",getnewrelease_element));
									insert_statement.bindString(16,Utilities.getTagValue("genres",getnewrelease_element));
									insert_statement.bindString(17,Utilities.getTagValueDecoded("download_url",getnewrelease_element));
									insert_statement.bindString(18,Utilities.getTagValue("status",getnewrelease_element));
									insert_statement.bindString(19,Utilities.getTagValueDecoded("image",getnewrelease_element));
									insert_statement.bindString(20,Utilities.getTagValueDecoded("banner_image",getnewrelease_element));
									insert_statement.bindString(21,Utilities.getTagValueDecoded("screen_image",getnewrelease_element));
									insert_statement.bindString(22,Utilities.getTagValue("subscription_days",getnewrelease_element));
									insert_statement.bindString(23,Utilities.getTagValue("fav",getnewrelease_element));
									insert_statement.bindString(24,Utilities.getTagValueDecoded("strip",getnewrelease_element));
									insert_statement.bindString(25,Utilities.getTagValue("vote",getnewrelease_element));
									insert_statement.bindString(26,Utilities.getTagValue("no_of_downloads",getnewrelease_element));
									insert_statement.bindString(27,Utilities.getTagValue("language",getnewrelease_element));
									insert_statement.bindString(28,Utilities.getTagValueDecoded("strip_name",getnewrelease_element));
									insert_statement.bindString(29,Utilities.getTagValue("added_date",getnewrelease_element));
									insert_statement.executeInsert();
									insert_statement.close();
								}
								// Cleared after the first table is written for this item.
								istimeout = false;
								String newrelease_book_id_main = Utilities.getTagValue("comicbook_id",getnewrelease_element);
								// Every new-release book is also mirrored into tbl_comicbook_main,
								// again choosing update or insert by a lookup on comicbook_id.
								Cursor cursor_comicbook_main = getDatabase.rawQuery("select * from tbl_comicbook_main where comicbook_id =?", new String[] { newrelease_book_id_main });
								if (cursor_comicbook_main.getCount() > 0) {
									int comicbook_id = Integer.parseInt(newrelease_book_id_main);
									// The main-table update binds 29 values. Compared with the
									// tbl_comicbook update, it adds book_type at position 22 and
									// moves fav and the fields after it one position later.
									insert_statement = getDatabase.compileStatement(db.getcomicbookmainupdateQuery(comicbook_id));
									insert_statement.bindString(1,Utilities.getTagValue("category_id",getnewrelease_element));
									insert_statement.bindString(2,Utilities.getTagValue("comicbook_category",getnewrelease_element));
									insert_statement.bindString(3,Utilities.getTagValueDecoded("bookname",getnewrelease_element));
									insert_statement.bindString(4,Utilities.getTagValue("rating",getnewrelease_element));
									insert_statement.bindString(5,Utilities.getTagValue("page_count",getnewrelease_element));
									insert_statement.bindString(6,Utilities.getTagValueDecoded("description",getnewrelease_element));
									insert_statement.bindString(7,Utilities.getTagValue("purchase",getnewrelease_element));
									insert_statement.bindString(8,Utilities.getTagValue("price",getnewrelease_element));
									insert_statement.bindString(9,Utilities.getTagValue("released",getnewrelease_element));
									insert_statement.bindString(10,Utilities.getTagValue("creators",getnewrelease_element));
									insert_statement.bindString(11,Utilities.getTagValue("cover_by",getnewrelease_element));
									insert_statement.bindString(12,Utilities.getTagValue("art_by",getnewrelease_element));
									insert_statement.bindString(13,Utilities.getTagValue("written_by",getnewrelease_element));
									insert_statement.bindString(14,Utilities.getTagValue("publisher",getnewrelease_element));
									insert_statement.bindString(15,Utilities.getTagValue("genres",getnewrelease_element));
									insert_statement.bindString(16,Utilities.getTagValueDecoded("download_url",getnewrelease_element));
									insert_statement.bindString(17,Utilities.getTagValue("status",getnewrelease_element));
									insert_statement.bindString(18,Utilities.getTagValueDecoded("image",getnewrelease_element));
									insert_statement.bindString(19,Utilities.getTagValueDecoded("banner_image",getnewrelease_element));
									insert_statement.bindString(20,Utilities.getTagValueDecoded("screen_image",getnewrelease_element));
									insert_statement.bindString(21,Utilities.getTagValue("subscription_days",getnewrelease_element));
									insert_statement.bindString(22,Utilities.getTagValue("book_type",getnewrelease_element));
									insert_statement.bindString(23,Utilities.getTagValue("fav",getnewrelease_element));
									insert_statement.bindString(24,Utilities.getTagValueDecoded("strip",getnewrelease_element));
									insert_statement.bindString(25,Utilities.getTagValue("vote",getnewrelease_element));
									insert_statement.bindString(26,Utilities.getTagValue("no_of_downloads",getnewrelease_element));
									insert_statement.bindString(27,Utilities.getTagValue("language",getnewrelease_element));
									insert_statement.bindString(28,Utilities.getTagValueDecoded("strip_name",getnewrelease_element));
									insert_statement.bindString(29,Utilities.getTagValue("added_date",getnewrelease_element));
									insert_statement.executeInsert();
									insert_statement.close();
								} else {
									// The main-table insert binds 31 values. Position 22 gets the
									// constant "no" instead of a feed value; the update form does
									// not bind that column, so it is set only when a row is first
									// created.
									insert_statement = getDatabase.compileStatement(db.getcomicbookmain());
									insert_statement.bindString(1,Utilities.getTagValue("category_id",getnewrelease_element));
									insert_statement.bindString(2,Utilities.getTagValue("comicbook_id",getnewrelease_element));
									insert_statement.bindString(3,Utilities.getTagValue("comicbook_category",getnewrelease_element));
									insert_statement.bindString(4,Utilities.getTagValueDecoded("bookname",getnewrelease_element));
									insert_statement.bindString(5,Utilities.getTagValue("rating",getnewrelease_element));
									insert_statement.bindString(6,Utilities.getTagValue("page_count",getnewrelease_element));
									insert_statement.bindString(7,Utilities.getTagValueDecoded("description",getnewrelease_element));
									insert_statement.bindString(8,Utilities.getTagValue("purchase",getnewrelease_element));
									insert_statement.bindString(9,Utilities.getTagValue("price",getnewrelease_element));
									insert_statement.bindString(10,Utilities.getTagValue("released",getnewrelease_element));
									insert_statement.bindString(11,Utilities.getTagValue("creators",getnewrelease_element));
									insert_statement.bindString(12,Utilities.getTagValue("cover_by",getnewrelease_element));
									insert_statement.bindString(13,Utilities.getTagValue("art_by",getnewrelease_element));
									insert_statement.bindString(14,Utilities.getTagValue("written_by",getnewrelease_element));
									insert_statement.bindString(15,Utilities.getTagValue("publisher",getnewrelease_element));
									insert_statement.bindString(16,Utilities.getTagValue("genres",getnewrelease_element));
									insert_statement.bindString(17,Utilities.getTagValueDecoded("download_url",getnewrelease_element));
									insert_statement.bindString(18,Utilities.getTagValue("status",getnewrelease_element));
									insert_statement.bindString(19,Utilities.getTagValueDecoded("image",getnewrelease_element));
									insert_statement.bindString(20,Utilities.getTagValueDecoded("banner_image",getnewrelease_element));
									insert_statement.bindString(21,Utilities.getTagValueDecoded("screen_image",getnewrelease_element));
									insert_statement.bindString(22,"no");
									insert_statement.bindString(23,Utilities.getTagValue("subscription_days",getnewrelease_element));
									insert_statement.bindString(24,Utilities.getTagValue("book_type",getnewrelease_element));
									insert_statement.bindString(25,Utilities.getTagValue("fav",getnewrelease_element));
									insert_statement.bindString(26,Utilities.getTagValueDecoded("strip",getnewrelease_element));
									insert_statement.bindString(27,Utilities.getTagValue("vote",getnewrelease_element));
									insert_statement.bindString(28,Utilities.getTagValue("no_of_downloads",getnewrelease_element));
									insert_statement.bindString(29,Utilities.getTagValue("language",getnewrelease_element));
									insert_statement.bindString(30,Utilities.getTagValueDecoded("strip_name",getnewrelease_element));
									insert_statement.bindString(31,Utilities.getTagValue("added_date",getnewrelease_element));
									insert_statement.executeInsert();
									insert_statement.close();
								}
								// Set again once both tables are written for this item.
								istimeout = false;
								// Both cursors are closed only at the end of a successful
								// iteration.
								cursor_comicbook.close();
								cursor_comicbook_main.close();
							}
						}
						// Counts tbl_comicbook after the loop, for the log only.
						Cursor cscursor = db.executeQuery("select * from tbl_comicbook");
						Log.v("Parsing Task ", " Comic Book Count New"+ cscursor.getCount());
						cscursor.close();
					}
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
				Log.v("Parsing Task ","Error occur in new release else ");
				istimeout = true;
			}
/**************************************************** Call API Finish for New release *****************************************************/		
			
/***************************************** Call API Start for Old Release ****************************************************************/		
			if (!istimeout) {
				HashMap<String, String> paramss = new HashMap<String, String>();

				// Same request shape as the new-release call, with type oldrelease.
				paramss.put("type", "oldrelease");
				paramss.put("device_id",""+Constants.DEVICE_ID);
				
				String oldeleasetype = "oldrelease";

				APIClient apiclient_oldrelease = new APIClient(thisActivity,paramss, oldeleasetype);
				// A non-success status closes db and sets istimeout, which also skips the banner
				// stage.
				int statusoldrelease = apiclient_oldrelease.processAndFetchResponse();
				if (statusoldrelease == APIClient.STATUS_SUCCESS) {
					try {
						Log.v("Parsing Task ", " calling old release success");

						DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

						docBuilder.isValidating();

						// Same default-charset conversion and DOM parse as the new-release stage.
						DataInputStream responseStream = new DataInputStream(new ByteArrayInputStream(apiclient_oldrelease.getResponse().getBytes()));
						Document docoldrelease = docBuilder.parse(responseStream);
						docoldrelease.getDocumentElement().normalize();

						// Collects every element named "oldrelase"; a response without any is a
						// success that writes nothing.
						NodeList getoldrelease = docoldrelease.getElementsByTagName("oldrelase");

						// db is still the connection opened at the start of doInBackground,
						// because reaching this stage means no earlier branch closed it.
						SQLiteDatabase getDatabase = db.getWritableDatabase();

						if (getoldrelease.item(0) != null) {
							int getoldrelease_length = getoldrelease.getLength();
							for (int i = 0; i < getoldrelease_length; i++) {
								Node getoldrelease_node = getoldrelease.item(i);
								if (getoldrelease_node.getNodeType() == Node.ELEMENT_NODE) {
									Element getoldrelease_element = (Element) getoldrelease_node;
									String oldrelease_book_id = Utilities.getTagValue("comicbook_id",getoldrelease_element);

									SQLiteStatement insert_statement;

									// Upsert check against the old-release table, keyed on
									// comicbook_id.
									Cursor cursor_comicbook_old = getDatabase.rawQuery("select * from tbl_comicbook_old where comicbook_id =?", new String[] { oldrelease_book_id });

									if (cursor_comicbook_old.getCount() > 0) {
										// A non-numeric id throws here and fails the whole stage
										// through the catch below.
										int comicbook_id = Integer.parseInt(oldrelease_book_id);
										// The old-release update binds 27 values and, unlike the
										// new-release update, has no added_date field.
										insert_statement = getDatabase.compileStatement(db.getComicbookoldUpdateQuery(comicbook_id));
										insert_statement.bindString(1,Utilities.getTagValue("category_id",getoldrelease_element));
										insert_statement.bindString(2,Utilities.getTagValue("comicbook_category",getoldrelease_element));
										insert_statement.bindString(3,Utilities.getTagValueDecoded("bookname",getoldrelease_element));									
										insert_statement.bindString(4,Utilities.getTagValue("rating",getoldrelease_element));
										insert_statement.bindString(5,Utilities.getTagValue("page_count",getoldrelease_element));
										insert_statement.bindString(6,Utilities.getTagValueDecoded("description",getoldrelease_element));
										insert_statement.bindString(7,Utilities.getTagValue("purchase",getoldrelease_element));
										insert_statement.bindString(8,Utilities.getTagValue("price",getoldrelease_element));
										insert_statement.bindString(9,Utilities.getTagValue("released",getoldrelease_element));
										insert_statement.bindString(10,Utilities.getTagValue("creators",getoldrelease_element));
										insert_statement.bindString(11,Utilities.getTagValue("cover_by",getoldrelease_element));
										insert_statement.bindString(12,Utilities.getTagValue("art_by",getoldrelease_element));
										insert_statement.bindString(13,Utilities.getTagValue("written_by",getoldrelease_element));
										insert_statement.bindString(14,Utilities.getTagValue("publisher",getoldrelease_element));
										insert_statement.bindString(15,Utilities.getTagValue("genres",getoldrelease_element));
										insert_statement.bindString(16,Utilities.getTagValueDecoded("download_url",getoldrelease_element));
										insert_statement.bindString(17,Utilities.getTagValue("status",getoldrelease_element));
										insert_statement.bindString(18,Utilities.getTagValueDecoded("image",getoldrelease_element));
										insert_statement.bindString(19,Utilities.getTagValueDecoded("banner_image",getoldrelease_element));
										insert_statement.bindString(20,Utilities.getTagValueDecoded("screen_image",getoldrelease_element));
										insert_statement.bindString(21,Utilities.getTagValue("subscription_days",getoldrelease_element));	
										insert_statement.bindString(22,Utilities.getTagValue("fav",getoldrelease_element));
										insert_statement.bindString(23,Utilities.getTagValueDecoded("strip",getoldrelease_element));
										insert_statement.bindString(24,Utilities.getTagValue("vote",getoldrelease_element));
										insert_statement.bindString(25,Utilities.getTagValue("no_of_downloads",getoldrelease_element));
										insert_statement.bindString(26,Utilities.getTagValue("language",getoldrelease_element));
										insert_statement.bindString(27,Utilities.getTagValueDecoded("strip_name",getoldrelease_element));
										insert_statement.executeInsert();
										insert_statement.close();
									} else {
										// The old-release insert binds 28 values, with
										// comicbook_id at position 2 and no added_date.
										insert_statement = getDatabase.compileStatement(db.getComicbookoldInsertQuery());
										insert_statement.bindString(1,Utilities.getTagValue("category_id",getoldrelease_element));
										insert_statement.bindString(2,Utilities.getTagValue("comicbook_id",getoldrelease_element));
										insert_statement.bindString(3,Utilities.getTagValue("comicbook_category",getoldrelease_element));
										insert_statement.bindString(4,Utilities.getTagValueDecoded("bookname",getoldrelease_element));
										insert_statement.bindString(5,Utilities.getTagValue("rating",getoldrelease_element));
										insert_statement.bindString(6,Utilities.getTagValue("page_count",getoldrelease_element));
										insert_statement.bindString(7,Utilities.getTagValueDecoded("description",getoldrelease_element));
										insert_statement.bindString(8,Utilities.getTagValue("purchase",getoldrelease_element));
										insert_statement.bindString(9,Utilities.getTagValue("price",getoldrelease_element));
										insert_statement.bindString(10,Utilities.getTagValue("released",getoldrelease_element));
										insert_statement.bindString(11,Utilities.getTagValue("creators",getoldrelease_element));
										insert_statement.bindString(12,Utilities.getTagValue("cover_by",getoldrelease_element));
										insert_statement.bindString(13,Utilities.getTagValue("art_by",getoldrelease_element));
										insert_statement.bindString(14,Utilities.getTagValue("written_by",getoldrelease_element));
										insert_statement.bindString(15,Utilities.getTagValue("publisher",getoldrelease_element));
										insert_statement.bindString(16,Utilities.getTagValue("genres",getoldrelease_element));
										insert_statement.bindString(17,Utilities.getTagValueDecoded("download_url",getoldrelease_element));
										insert_statement.bindString(18,Utilities.getTagValue("status",getoldrelease_element));
										insert_statement.bindString(19,Utilities.getTagValueDecoded("image",getoldrelease_element));
										insert_statement.bindString(20,Utilities.getTagValueDecoded("banner_image",getoldrelease_element));
										insert_statement.bindString(21,Utilities.getTagValueDecoded("screen_image",getoldrelease_element));
										insert_statement.bindString(22,Utilities.getTagValue("subscription_days",getoldrelease_element));
										insert_statement.bindString(23,Utilities.getTagValue("fav",getoldrelease_element));
										insert_statement.bindString(24,Utilities.getTagValueDecoded("strip",getoldrelease_element));
										insert_statement.bindString(25,Utilities.getTagValue("vote",getoldrelease_element));
										insert_statement.bindString(26,Utilities.getTagValue("no_of_downloads",getoldrelease_element));
										insert_statement.bindString(27,Utilities.getTagValue("language",getoldrelease_element));
										insert_statement.bindString(28,Utilities.getTagValueDecoded("strip_name",getoldrelease_element));
										insert_statement.executeInsert();
										insert_statement.close();
									}									

									// Old releases are mirrored into the same tbl_comicbook_main
									// as new releases. If both feeds list one book, the
									// new-release stage writes its row first and this stage then
									// updates that same row, so the old-release values are the
									// ones kept.
									String oldrelease_book_id_main = Utilities.getTagValue("comicbook_id",getoldrelease_element);
									Cursor cursor_comicbookOld_main = getDatabase.rawQuery("select * from tbl_comicbook_main where comicbook_id =?", new String[] { oldrelease_book_id_main });
									if (cursor_comicbookOld_main.getCount() > 0) 
									{
										int comicbook_id = Integer.parseInt(oldrelease_book_id_main);
										// Same 29-value main-table update as the new-release
										// stage, this time filled from the old-release element,
										// including added_date.
										insert_statement = getDatabase.compileStatement(db.getcomicbookmainupdateQuery(comicbook_id));
										insert_statement.bindString(1,Utilities.getTagValue("category_id",getoldrelease_element));
										insert_statement.bindString(2,Utilities.getTagValue("comicbook_category",getoldrelease_element));
										insert_statement.bindString(3,Utilities.getTagValueDecoded("bookname",getoldrelease_element));
										insert_statement.bindString(4,Utilities.getTagValue("rating",getoldrelease_element));
										insert_statement.bindString(5,Utilities.getTagValue("page_count",getoldrelease_element));
										insert_statement.bindString(6,Utilities.getTagValueDecoded("description",getoldrelease_element));
										insert_statement.bindString(7,Utilities.getTagValue("purchase",getoldrelease_element));
										insert_statement.bindString(8,Utilities.getTagValue("price",getoldrelease_element));
										insert_statement.bindString(9,Utilities.getTagValue("released",getoldrelease_element));
										insert_statement.bindString(10,Utilities.getTagValue("creators",getoldrelease_element));
										insert_statement.bindString(11,Utilities.getTagValue("cover_by",getoldrelease_element));
										insert_statement.bindString(12,Utilities.getTagValue("art_by",getoldrelease_element));
										insert_statement.bindString(13,Utilities.getTagValue("written_by",getoldrelease_element));
										insert_statement.bindString(14,Utilities.getTagValue("publisher",getoldrelease_element));
										insert_statement.bindString(15,Utilities.getTagValue("genres",getoldrelease_element));
										insert_statement.bindString(16,Utilities.getTagValueDecoded("download_url",getoldrelease_element));
										insert_statement.bindString(17,Utilities.getTagValue("status",getoldrelease_element));
										insert_statement.bindString(18,Utilities.getTagValueDecoded("image",getoldrelease_element));
										insert_statement.bindString(19,Utilities.getTagValueDecoded("banner_image",getoldrelease_element));
										insert_statement.bindString(20,Utilities.getTagValueDecoded("screen_image",getoldrelease_element));
										insert_statement.bindString(21,Utilities.getTagValue("subscription_days",getoldrelease_element));									
										insert_statement.bindString(22,Utilities.getTagValue("book_type",getoldrelease_element));
										insert_statement.bindString(23,Utilities.getTagValue("fav",getoldrelease_element));
										insert_statement.bindString(24,Utilities.getTagValueDecoded("strip",getoldrelease_element));									
										insert_statement.bindString(25,Utilities.getTagValue("vote",getoldrelease_element));
										insert_statement.bindString(26,Utilities.getTagValue("no_of_downloads",getoldrelease_element));
										insert_statement.bindString(27,Utilities.getTagValue("language",getoldrelease_element));
										insert_statement.bindString(28,Utilities.getTagValueDecoded("strip_name",getoldrelease_element));
										insert_statement.bindString(29,Utilities.getTagValue("added_date",getoldrelease_element));
										insert_statement.executeInsert();
										insert_statement.close();
									} else {
										// Same 31-value main-table insert. Position 22 is the
										// constant "No" here, while the new-release stage binds
										// "no".
										insert_statement = getDatabase.compileStatement(db.getcomicbookmain());
										insert_statement.bindString(1,Utilities.getTagValue("category_id",getoldrelease_element));
										insert_statement.bindString(2,Utilities.getTagValue("comicbook_id",getoldrelease_element));
										insert_statement.bindString(3,Utilities.getTagValue("comicbook_category",getoldrelease_element));
										insert_statement.bindString(4,Utilities.getTagValueDecoded("bookname",getoldrelease_element));
										insert_statement.bindString(5,Utilities.getTagValue("rating",getoldrelease_element));
										insert_statement.bindString(6,Utilities.getTagValue("page_count",getoldrelease_element));
										insert_statement.bindString(7,Utilities.getTagValueDecoded("description",getoldrelease_element));
										insert_statement.bindString(8,Utilities.getTagValue("purchase",getoldrelease_element));
										insert_statement.bindString(9,Utilities.getTagValue("price",getoldrelease_element));
										insert_statement.bindString(10,Utilities.getTagValue("released",getoldrelease_element));
										insert_statement.bindString(11,Utilities.getTagValue("creators",getoldrelease_element));
										insert_statement.bindString(12,Utilities.getTagValue("cover_by",getoldrelease_element));
										insert_statement.bindString(13,Utilities.getTagValue("art_by",getoldrelease_element));
										insert_statement.bindString(14,Utilities.getTagValue("written_by",getoldrelease_element));
										insert_statement.bindString(15,Utilities.getTagValue("publisher",getoldrelease_element));
										insert_statement.bindString(16,Utilities.getTagValue("genres",getoldrelease_element));
										insert_statement.bindString(17,Utilities.getTagValueDecoded("download_url",getoldrelease_element));
										insert_statement.bindString(18,Utilities.getTagValue("status",getoldrelease_element));
										insert_statement.bindString(19,Utilities.getTagValueDecoded("image",getoldrelease_element));
										insert_statement.bindString(20,Utilities.getTagValueDecoded("banner_image",getoldrelease_element));
										insert_statement.bindString(21,Utilities.getTagValueDecoded("screen_image",getoldrelease_element));
										insert_statement.bindString(22,"No");
										insert_statement.bindString(23,Utilities.getTagValue("subscription_days",getoldrelease_element));
										insert_statement.bindString(24,Utilities.getTagValue("book_type",getoldrelease_element));
										insert_statement.bindString(25,Utilities.getTagValue("fav",getoldrelease_element));
										insert_statement.bindString(26,Utilities.getTagValueDecoded("strip",getoldrelease_element));
										insert_statement.bindString(27,Utilities.getTagValue("vote",getoldrelease_element));
										insert_statement.bindString(28,Utilities.getTagValue("no_of_downloads",getoldrelease_element));
										insert_statement.bindString(29,Utilities.getTagValue("language",getoldrelease_element));
										insert_statement.bindString(30,Utilities.getTagValueDecoded("strip_name",getoldrelease_element));
										insert_statement.bindString(31,Utilities.getTagValue("added_date",getoldrelease_element));
										insert_statement.executeInsert();
										insert_statement.close();
									}
									// Cursors are closed after both tables are written for this
									// item.
									cursor_comicbook_old.close();
									cursor_comicbookOld_main.close();
									istimeout = false;
								}
							}
							// Counts tbl_comicbook_old after the loop, for the log only.
							Cursor cscursor = db.executeQuery("select * from tbl_comicbook_old");
							Log.v("Parsing Task ", " Comic Book Old Count "+ cscursor.getCount());
							cscursor.close();
						}
					} catch (Exception e) {
						if (db != null) {
							db.close();
							db = null;
						}
						istimeout = true;
						Log.v("Parsing Task ", "Error occur in old release");
						e.printStackTrace();
					}
				} else {
					if (db != null) {
						db.close();
						db = null;
					}
					Log.v("Parsing Task ","Error occur in ole release else");
					istimeout = true;
				}
/************************************************ Call Old release API finish  ****************************************************/
				
/************************************************  Call banner API Start  ****************************************************/
				if (!istimeout) {
					// The banner folder on external storage is created (including parent folders)
					// before the request, so it exists even on a first run where onCreate deleted
					// it.
					String banner_Path = Environment.getExternalStorageDirectory() + "/COMICS/banner/";
					if (!new File(banner_Path).exists()) {
						new File(banner_Path).mkdirs();
					}

					HashMap<String, String> parambanner = new HashMap<String, String>();

					// The banner request sends only the type, with no device id.
					parambanner.put("type", "getbanner");
					String bannertype = "getbanner";

					APIClient apiclient_banner = new APIClient(thisActivity,parambanner, bannertype);
					// A non-success status closes db and sets istimeout, so onPostExecute shows
					// the timeout dialog.
					int statusbanner = apiclient_banner.processAndFetchResponse();
					if (statusbanner == APIClient.STATUS_SUCCESS) {
						try {
							Log.v("Parsing Task ", "calling  banner success");
							DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
							DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

							docBuilder.isValidating();

							// Same default-charset conversion and DOM parse as the release stages.
							DataInputStream responseStream = new DataInputStream(new ByteArrayInputStream(apiclient_banner.getResponse().getBytes()));
							Document docnewrelease = docBuilder.parse(responseStream);
							docnewrelease.getDocumentElement().normalize();

							// Collects every element named "banner" in the response.
							NodeList getnewbanner = docnewrelease.getElementsByTagName("banner");

							SQLiteDatabase getDatabase = db.getWritableDatabase();
							
							// A separate connection empties tbl_banner before any row is written.
							// The table therefore ends up holding only this response's banners. An
							// empty response leaves it at zero rows, which makes the next launch
							// take onCreate's first-run path and clear the download folders.
							DatabaseConnection db_del = new DatabaseConnection(thisActivity);
							db_del.openDataBase();
							Log.v("Delete Table", "Delete");
							db_del.executeUpdate("delete from tbl_banner");
							db_del.close();

							if (getnewbanner.item(0) != null) {
								int getnewbanner_length = getnewbanner.getLength();
								for (int i = 0; i < getnewbanner_length; i++) {
									Node getnewbanner_node = getnewbanner.item(i);
									if (getnewbanner_node.getNodeType() == Node.ELEMENT_NODE) {
										Element getnewbanner_element = (Element) getnewbanner_node;
										String banner_book_id = Utilities.getTagValue("book_id",getnewbanner_element);
										SQLiteStatement insert_statement;

										// Because the table was just emptied, this lookup finds a
										// row only when the same book_id appears more than once in
										// this response; the later element then updates the
										// earlier one.
										Cursor cursor_comicbook_banner = getDatabase.rawQuery("select * from tbl_banner  where book_id =?", new String[] { banner_book_id });
										if (cursor_comicbook_banner.getCount() > 0) {
											// A non-numeric book_id throws here and fails the
											// stage through the catch below.
											int comicbook_id = Integer.parseInt(banner_book_id);
											// The banner update binds 7 values, keyed by the
											// parsed book_id; bannerimage goes through
											// getTagValueDecoded and the rest are bound as read.
											insert_statement = getDatabase.compileStatement(db.getBannerUpdateQuery(comicbook_id));
											insert_statement.bindString(1,Utilities.getTagValue("category_id",getnewbanner_element));
											insert_statement.bindString(2,Utilities.getTagValueDecoded("bannerimage",getnewbanner_element));											
											insert_statement.bindString(3,Utilities.getTagValue("filepath",getnewbanner_element));
											insert_statement.bindString(4,Utilities.getTagValue("status",getnewbanner_element));
											insert_statement.bindString(5,Utilities.getTagValue("added_date",getnewbanner_element));
											insert_statement.bindString(6,Utilities.getTagValue("released",getnewbanner_element));
											insert_statement.bindString(7,Utilities.getTagValue("language",getnewbanner_element));
											String category_id_Banner = Utilities.getTagValue("category_id",getnewbanner_element);
											Log.v("category_id_Banneer 1", " " + category_id_Banner);
											
											String BannerImage =Utilities.getTagValue("bannerimage",getnewbanner_element);
											
											String banner_status = Utilities.getTagValue("status", getnewbanner_element);
											// With isBannerDownload true, this step logs the
											// banner status.
											if (isBannerDownload) {
												Log.v(" update banner_status "," value "+ banner_status);
												if (banner_status.contains("Active")) {
												}
											}
											// Runs the compiled update statement.
											insert_statement.executeInsert();
											insert_statement.close();
										} else {
											// The insert form binds 8 values, with book_id first,
											// followed by the same seven fields in the same order
											// as the update.
											insert_statement = getDatabase.compileStatement(db.getBannerQuery());
											insert_statement.bindString(1,Utilities.getTagValue("book_id",getnewbanner_element));
											insert_statement.bindString(2,Utilities.getTagValue("category_id",getnewbanner_element));
											insert_statement.bindString(3,Utilities.getTagValueDecoded("bannerimage",getnewbanner_element));											
											insert_statement.bindString(4,Utilities.getTagValue("filepath",getnewbanner_element));
											insert_statement.bindString(5,Utilities.getTagValue("status",getnewbanner_element));
											insert_statement.bindString(6,Utilities.getTagValue("added_date",getnewbanner_element));
											insert_statement.bindString(7,Utilities.getTagValue("released",getnewbanner_element));
											insert_statement.bindString(8,Utilities.getTagValue("language",getnewbanner_element));
											String category_id_Banner = Utilities.getTagValue("category_id",getnewbanner_element);
											Log.v("category_id_Banneer 2", " " + category_id_Banner);
											
											String BannerImage =Utilities.getTagValue("bannerimage",getnewbanner_element	);
											String banner_status = Utilities.getTagValue("status", getnewbanner_element);
											String banner_id = Utilities.getTagValue("book_id", getnewbanner_element);
											if (isBannerDownload) {
												Log.v(" insert banner_status "," value " + banner_status);
												if (banner_status.contains("Active")) {
												}
											}
											insert_statement.executeInsert();
											insert_statement.close();
										}
										// Closed after each element, on both the update and the
										// insert path.
										cursor_comicbook_banner.close();
										istimeout = false;
									}
								}
							}

						} catch (Exception e) {
							if (db != null) {
								db.close();
								db = null;
							}
							Log.v("Parsing Task ","Error occur in banner release");
							istimeout = true;
							e.printStackTrace();
						}
					} else {
						if (db != null) {
							db.close();
							db = null;
						}
						Log.v("Parsing Task ","Error occur in banner release else");
						istimeout = true;
					}
				}
			}
/************************************ End Banner Api Call ***********************************************************/	
			
			// Copy the database file to the COMICS folder in the app's private files
			String tempPath = thisActivity.getDatabasePath("COMICAPP.s3db").getPath();
			File photoDBPath = new File(tempPath);
			// The copy goes to a COMICS folder inside the app's private files directory, which is
			// created if missing.
			String DB_BACKUP_PATH = thisActivity.getFilesDir().getPath() + "/COMICS/";
			Log.v("TAG===>>>>>>>>>", "DB BACKUP PATH NAME" + DB_BACKUP_PATH);
			String DB_NAME = "COMICAPP.s3db";
			if (!new File(DB_BACKUP_PATH).exists()) {
				new File(DB_BACKUP_PATH).mkdirs();
			}
			try {
				// FileOutputStream truncates any earlier copy, so each sync replaces the previous
				// backup.
				OutputStream myOutput = new FileOutputStream(DB_BACKUP_PATH+ DB_NAME);
				byte[] buffer = new byte[1024];
				int length;
				InputStream myInput = new FileInputStream(photoDBPath);

				// read returns -1 at end of file; the 1024-byte buffer copies the file in chunks,
				// and each write uses only the bytes actually read.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myInput.close();
				myOutput.flush();
				myOutput.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Needed because the success path never closes db; after a failure db is already null
			// and this block is skipped.
			if (db != null) {
				db.close();
				db = null;
			}
			return xml;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The check allows for a task started without the dialog, or after the dialog was
			// already dismissed.
			if(csProgressBar != null && csProgressBar.isShowing()){
				csProgressBar.dismiss();
			}
			
			if (!istimeout) {
				// On success, opens the language screen with a FromSplash extra and finishes the
				// splash so that Back does not return to it.
				Intent intent = new Intent(SplashActivity.this, SelectLanguageActivity.class);
				intent.putExtra("FromSplash", "FromSplash");
				startActivity(intent);
				finish();
				
			} else {

				// Any failed stage ends here. The dialog is built on thisActivity, and OK finishes
				// that activity.
				AlertDialog.Builder csdialog = new AlertDialog.Builder(thisActivity);
				csdialog.setMessage(""+ getString(R.string.connection_time_out));
				csdialog.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						thisActivity.finish();
					}
				});
				csdialog.show();
			}
		}

		/**
		 * Opens the URL, decodes the response body into a Bitmap, and returns it. It returns null
		 * on an IOException. isDownloadFailed is set only when a response arrives but cannot be
		 * decoded; an IOException leaves the flag unchanged.
		 */
		public Bitmap getBitmapFromURL(String link) {
			Bitmap bitmap;
			try {
				URL url = new URL(link);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();

				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				if (bitmap == null) {
					isDownloadFailed = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("getBmpFromUrl error: ", e.getMessage().toString());
				bitmap = null;
			}
			return bitmap;
		}
		
		/**
		 * Writes the bmp field as a quality-100 JPEG to COMICS/banner/<banner_bookId>.jpg on
		 * external storage and returns that path. The path is returned even when creating or
		 * writing the file only printed an error.
		 */
		private String saveImageToSDBanner(String geturl, String banner_bookId) {

			FileOutputStream fos = null;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The image is compressed into memory first and written to the file afterwards, in a
			// single write.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			String imagename = banner_bookId;
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "COMICS" + File.separator + "banner" + File.separator + imagename + ".jpg");

			String pathname = Environment.getExternalStorageDirectory()+ File.separator + "COMICS" + File.separator + "banner"	+ File.separator + imagename + ".jpg";

			try {
				// createNewFile returns false when the file already exists; the FileOutputStream
				// opened next then overwrites it.
				file.createNewFile();
				Log.v("file", "" + file);
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				// The stream is closed right after the single write of the compressed bytes.
				fos.write(bytes.toByteArray());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return pathname;
		}
	}
}

/*
 * Shows the active categories as a checkable list and keeps the IDs of the checked ones in a
 * filter list that is written to preferences when the user backs out. On create it counts active
 * rows in tbl_category. If there are any, the list is built straight from the database. If there
 * are none and the device is online, a progress dialog is shown and a background task runs. The
 * task downloads categories into tbl_category, records the server's category timestamp in
 * tbl_download_time, and copies the database file into a COMICS folder under the app's files
 * directory. After that it either shows a timeout alert or builds the list. The adapter and the
 * checkbox clicks share csCagorydata and categoryFilter_idarray, and the task reports failure
 * through istimeout.
 */
package com.dorlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.Utilities.APIClient;
import com.dorlevel.Utilities.Prefs;
import com.dorlevel.Utilities.Utilities;
import com.dorlevel.dbconnect.DatabaseConnection;
import com.dorlevel.generic.CategoryData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SettingCategoryListActivity extends Activity
{
	/**
	 * Context passed to preferences, the database connection, the API clients and the dialogs,
	 * including from the background task.
	 */
	private Activity	thisActivity	= SettingCategoryListActivity.this;
	/**
	 * Opened and closed around each use, in onCreate, addcategorylist and the task, rather than
	 * held open for the activity's lifetime.
	 */
	private DatabaseConnection	db	= null;
	private ListView				listview_category;
	/**
	 * Both tbl_category queries in this class filter on this status, so rows with any other status
	 * are never listed.
	 */
	private String					strstatus							= "Active";
	/**
	 * Rows backing the adapter. addcategorylist rebuilds it, and checkbox clicks flip selected on
	 * these same objects.
	 */
	private ArrayList<CategoryData>	csCagorydata						= new ArrayList<CategoryData>();
	private categoryAdapter			adapter;
	/**
	 * IDs of checked categories, loaded from preferences in onCreate. An empty list means no
	 * filter is saved, and addcategorylist then checks every row.
	 */
	private ArrayList<String>	categoryFilter_idarray			= new ArrayList<String>();
	/**
	 * Set only when the download starts, so onPostExecute checks it for null before dismissing.
	 */
	private ProgressDialog		csProgressBar					= null;
	/**
	 * Written by the background task and read on the main thread in onPostExecute to choose
	 * between the alert and the list.
	 */
	private boolean				istimeout						= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_categorylist);
		
		// The adapter must exist before setAdapter below, and before addcategorylist calls
		// notifyDataSetChanged on it.
		adapter = new categoryAdapter();
		listview_category = (ListView) findViewById(R.id.listview_category);
		// Row clicks do nothing. Selection changes only through the checkbox listener set in
		// getView.
		listview_category.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				
			}
		});
		
		listview_category.setAdapter(adapter);
		
		// Loaded before any list is built, because addcategorylist reads it to decide which rows
		// start checked.
		categoryFilter_idarray = Prefs.getCateogryFilterArray(thisActivity);
		
		db = new DatabaseConnection(thisActivity);
		db.openDataBase();
		// The count of active rows picks the path: local data means no network call, none means a
		// download. The connection is closed in both branches because addcategorylist and the task
		// each open it themselves.
		Cursor cursor_news = db.executeQuery("select * from tbl_category where status='" + strstatus + "'");
		if (cursor_news.getCount() > 0)
		{
			cursor_news.close();
			db.close();
			addcategorylist();
		} else
		{
			cursor_news.close();
			db.close();
			if (Utilities.haveInternet(thisActivity))
			{
				// Kept in a field so onPostExecute can dismiss it once the task ends.
				csProgressBar = ProgressDialog.show(thisActivity, null, getResources().getString(R.string.loading));
				new categoryParsingtask().execute();
			} else
			{
				
				// With no local data and no connection there is nothing to list, so the only
				// button closes the activity.
				AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
				csDialog.setTitle("Comics");
				csDialog.setMessage(getResources().getString(R.string.internet));
				csDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						thisActivity.finish();
					}
				});
				csDialog.show();
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// If every category is unchecked the list is empty, nothing is written, and the filter
		// saved earlier stays in preferences.
		if (categoryFilter_idarray.size() > 0)
		{
			Prefs.putCategoryIDList(thisActivity, categoryFilter_idarray);
		}
		super.onBackPressed();
	}
	
	/**
	 * Reopens the database and rebuilds csCagorydata from the active categories, marking each one
	 * selected or not from the filter. It is called from onCreate and from onPostExecute, both on
	 * the main thread.
	 */
	public void addcategorylist()
	{
		db.openDataBase();
		boolean addall_flag = false;
		// An empty filter means none was saved, so every row is checked and its ID appended.
		// Example: filter empty and active IDs 3 and 7 gives both rows checked and a filter of [3,
		// 7].
		if (categoryFilter_idarray.size() == 0)
		{
			addall_flag = true;
		}
		Cursor csCursor = db.executeQuery("select * from tbl_category where status='" + strstatus + "'");
		int count = csCursor.getCount();
		Log.v("SARATHI TAG", "CATEGORY count" + count);
		if (csCursor != null)
		{
			int ii = 0;
			// Cleared before refilling so that a reload after the download does not duplicate
			// rows.
			csCagorydata.clear();
			while (csCursor.moveToNext())
			{
				CategoryData category = new CategoryData();
				category.category_id = csCursor.getString(csCursor.getColumnIndex("category_id"));
				category.category_name = csCursor.getString(csCursor.getColumnIndex("category_name"));
				
				Log.v("New ID :", "" + category.category_id);
				if (addall_flag)
				{
					category.selected = true;
					categoryFilter_idarray.add(category.category_id);
				} else
				{
					// Otherwise selection is by membership. Example: filter [3] and rows 3 and 7
					// gives 3 checked and 7 unchecked.
					if (categoryFilter_idarray.contains(category.category_id))
					{
						category.selected = true;
					} else
					{
						category.selected = false;
					}
					
				}
				csCagorydata.add(category);
				ii++;
			}
			// The rows were changed in place, so the list must be told to redraw.
			adapter.notifyDataSetChanged();
		}
		csCursor.close();
		db.close();
	}
	
	/**
	 * Reads rows from csCagorydata by position. getItem and getItemId both return the position
	 * rather than the row object.
	 */
	public class categoryAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return csCagorydata.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return position;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder viewHolder;
			// The holder and the click listener are created only when a new row is inflated. The
			// listener finds its category through the checkbox tag, which is reset on every bind,
			// so a recycled row acts on the category it currently shows.
			if (view == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.setting_category_listcell_item, null);
				viewHolder = new ViewHolder();
				viewHolder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
				viewHolder.txtview_category = (TextView) view.findViewById(R.id.txt_categoryname);
				view.setTag(viewHolder);
				viewHolder.checkbox.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						CheckBox cb = (CheckBox) v;
						CategoryData category = (CategoryData) cb.getTag();
						// Both the row object and the filter are updated, so the state survives
						// view recycling and is saved on back press.
						category.selected = cb.isChecked();
						if (category.selected)
						{
							// The membership check keeps duplicate IDs out of the filter.
							if (!categoryFilter_idarray.contains(category.category_id))
							{
								categoryFilter_idarray.add(category.category_id);
							}
						}else
						{
							if (categoryFilter_idarray.contains(category.category_id))
							{
								// Given a String, ArrayList.remove(Object) drops the first equal
								// entry rather than treating the argument as an index.
								categoryFilter_idarray.remove(category.category_id);
							}
						}
					}
				});
			} else
			{
				viewHolder = (ViewHolder) view.getTag();
			}
			CategoryData category = csCagorydata.get(position);
			viewHolder.txtview_category.setText(category.category_name);
			// The check state is taken from the data, not from the recycled view, so a reused row
			// never shows a stale tick.
			viewHolder.checkbox.setChecked(category.selected);
			// This tag is what the click listener above reads to find the row's category.
			viewHolder.checkbox.setTag(category);
			return view;
		}
		private class ViewHolder
		{
			TextView	txtview_category;
			CheckBox checkbox;
		}
	}
	/**
	 * Runs both server syncs and the database file copy off the main thread, then hands the result
	 * back through istimeout.
	 */
	public class categoryParsingtask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			
		}
		@Override
		protected Void doInBackground(String... params)
		{
			// Opened here on the background thread and closed after both syncs, before the file
			// copy.
			db.openDataBase();
			String categorytype = "category";
			String maxtimetype = "category";
			// When tbl_download_time has no category row, the literal text "null" is sent as the
			// timestamp.
			String timestamp = "null";
			HashMap<String, String> paramsNews = new HashMap<String, String>();
			Document doc;
			String tagname = null;
			String type = "getcategory";
			paramsNews.put("type", type);
			// The last stored download time for categories is sent so the server request carries
			// it.
			Cursor csmaxtimecursor = db.executeQuery("select * from tbl_download_time where type='" + maxtimetype + "'");
			csmaxtimecursor.moveToFirst();
			if (csmaxtimecursor.getCount() > 0)
			{
				timestamp = csmaxtimecursor.getString(csmaxtimecursor.getColumnIndex("lastdownload"));
				paramsNews.put("timestamp", timestamp);
			} else
			{
				paramsNews.put("timestamp", timestamp);
			}
			csmaxtimecursor.close();
			APIClient categoryapiclient = new APIClient(thisActivity, paramsNews, categorytype);
			int categorystatus = categoryapiclient.processAndFetchResponse();
			// Any status other than success sets istimeout and skips the timestamp request.
			if (categorystatus == APIClient.STATUS_SUCCESS)
			{
				try
				{
					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
					docBuilderFactory.setExpandEntityReferences(false);
					DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
					docBuilder.isValidating();
					DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(categoryapiclient.getResponse().getBytes()));
					doc = docBuilder.parse(inputStream);
					doc.getDocumentElement().normalize();
					tagname = "category";
					NodeList category = doc.getElementsByTagName(tagname);
					SQLiteDatabase getDatabase = db.getWritableDatabase();
					// With no category elements nothing is written, and istimeout keeps its
					// current value.
					if (category.item(0) != null)
					{
						int category_length = category.getLength();
						for (int i = 0; i < category_length; i++)
						{
							Node category_node = category.item(i);
							if (category_node.getNodeType() == Node.ELEMENT_NODE)
							{
								// Parsed as an int for the lookup. A non-numeric value throws,
								// which the catch below turns into istimeout.
								int category_id = Integer.parseInt(Utilities.getTagValue("category_id", (Element) category_node));
								Cursor cursor_category = db.executeQuery("select *  from tbl_category where category_id=" + category_id);
								// An existing ID is updated with name, logo and status in that
								// parameter order. A new one is inserted with the ID first.
								if (cursor_category.getCount() > 0)
								{
									SQLiteStatement insert_statement = getDatabase.compileStatement(db.getCategoryUpdateQuery(category_id));
									insert_statement.bindString(1, Utilities.getTagValue("category_name", (Element) category_node));
									insert_statement.bindString(2, Utilities.getTagValue("category_logo", (Element) category_node));
									insert_statement.bindString(3, Utilities.getTagValue("status", (Element) category_node));
									insert_statement.executeInsert();
									insert_statement.close();
								} else
								{
									SQLiteStatement insert_statement = getDatabase.compileStatement(db.getCategoryInsertQuery());
									insert_statement.bindString(1, Utilities.getTagValue("category_id", (Element) category_node));
									insert_statement.bindString(2, Utilities.getTagValue("category_name", (Element) category_node));
									insert_statement.bindString(3, Utilities.getTagValue("category_logo", (Element) category_node));
									insert_statement.bindString(4, Utilities.getTagValue("status", (Element) category_node));
									insert_statement.executeInsert();
									insert_statement.close();
								}
								cursor_category.close();
								// At least one element was stored, so this sync counts as
								// successful.
								istimeout = false;
							}
						}
					}
				} catch (Exception e)
				{
					// Any parse or database error marks the sync as failed, which also skips the
					// timestamp request.
					e.printStackTrace();
					istimeout = true;
				}
			} else
			{
				istimeout = true;
			}
			// The timestamp is only fetched after the category sync succeeded, so the stored time
			// moves forward only when categories were saved.
			if (!istimeout)
			{
				String type_timestamp = "gettimestamp";
				String subtype = "category";
				HashMap<String, String> maxcategoryparams = new HashMap<String, String>();
				maxcategoryparams.put("type", type_timestamp);
				maxcategoryparams.put("subtype", subtype);
				APIClient apiclient = new APIClient(thisActivity, maxcategoryparams, subtype);
				int status = apiclient.processAndFetchResponse();
				if (status == APIClient.STATUS_SUCCESS)
				{
					try
					{
						DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
						docBuilderFactory.setExpandEntityReferences(false);
						DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
						docBuilder.isValidating();
						DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(apiclient.getResponse().getBytes()));
						doc = docBuilder.parse(inputStream);
						doc.getDocumentElement().normalize();
						tagname = "output";
						NodeList category = doc.getElementsByTagName(tagname);
						SQLiteDatabase getDatabase = db.getWritableDatabase();
						SQLiteStatement insert_maxtimestatement;
						Cursor cursor_timestamp = db.executeQuery("select *  from tbl_download_time where type='" + subtype + "'");
						// Whether a category row already exists in tbl_download_time decides
						// between updating it and inserting a new one.
						int newscount = cursor_timestamp.getCount();
						if (category.item(0) != null)
						{
							int category_length = category.getLength();
							for (int i = 0; i < category_length; i++)
							{
								Node category_node = category.item(i);
								if (category_node.getNodeType() == Node.ELEMENT_NODE)
								{
									Utilities.getTagValue("timestamp", (Element) category_node);
									if (newscount > 0)
									{
										// Existing row: only the timestamp is bound. New row:
										// type, then timestamp.
										insert_maxtimestatement = getDatabase.compileStatement(db.getnewstimetableUpdate(subtype));
										insert_maxtimestatement.bindString(1, Utilities.getTagValue("timestamp", (Element) category_node));
										insert_maxtimestatement.executeInsert();
										insert_maxtimestatement.close();
									} else
									{
										insert_maxtimestatement = getDatabase.compileStatement(db.getmaxtimetable());
										insert_maxtimestatement.bindString(1, subtype);
										insert_maxtimestatement.bindString(2, Utilities.getTagValue("timestamp", (Element) category_node));
										insert_maxtimestatement.executeInsert();
										insert_maxtimestatement.close();
									}
									istimeout = false;
								}
							}
						}
						cursor_timestamp.close();
					} catch (Exception e)
					{
						istimeout = true;
						e.printStackTrace();
					}
				} else
				{
					istimeout = true;
				}
				// Cleared after use and not read again.
				maxcategoryparams.clear();
			}
			// The copy below runs whether the syncs succeeded or not.
			db.close();
			
			String tempPath = thisActivity.getDatabasePath("COMICAPP.s3db").getPath();
			File photoDBPath = new File(tempPath);
			// The database file is copied byte for byte to this folder. FileOutputStream
			// overwrites any earlier copy.
			String DB_BACKUP_PATH = thisActivity.getFilesDir().getPath() + "/COMICS/";
			String DB_NAME = "COMICAPP.s3db";
			File exportDir = new File(DB_BACKUP_PATH);
			if (!exportDir.exists())
			{
				exportDir.mkdirs();
			}
			try
			{
				OutputStream myOutput = new FileOutputStream(DB_BACKUP_PATH + DB_NAME);
				byte[] buffer = new byte[1024];
				@SuppressWarnings("resource")
				InputStream myInput = new FileInputStream(photoDBPath);
				int length;
				// read returns -1 at end of file, and the loop stops at any count not above zero.
				while ((length = myInput.read(buffer)) > 0)
				{
					myOutput.write(buffer, 0, length);
				}
				myInput.close();
				myOutput.flush();
				myOutput.close();
			} catch (Exception e)
			{
				// A copy failure is only logged and does not change istimeout.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (csProgressBar != null && csProgressBar.isShowing())
			{
				csProgressBar.dismiss();
			}
			if (istimeout)
			{
				Utilities.alertShow(thisActivity, "", getString(R.string.connection_time_out));
			} else
			{
				// addcategorylist reopens the connection that doInBackground closed.
				addcategorylist();
			}
		}
	}
}

/*
 * Shows the active categories stored in the local table tbl_category, narrowed to a saved list of
 * category ids, and opens CategoryDetailListActivity for a tapped row. When no active rows exist
 * locally and the device is online, categoryParsingtask downloads the categories on a background
 * thread. It inserts or updates each category in the database, then fetches and stores a download
 * timestamp, and copies the database file. On the UI thread it then either reloads the list or
 * shows a time-out alert. csCagorydata is shared by the adapter, the click listener and
 * addcategorylist. istimeout carries the background result to onPostExecute. db is opened and
 * closed around each use, not held open.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class CategoryFilterActivity extends Activity {
    /**
     * Kept as a field so the anonymous listener and the inner task and adapter classes can use the
     * activity as a Context without writing CategoryFilterActivity.this.
     */
    private Activity thisActivity = this;
    private ListView category_listview;
    private CategoryFilterAdapter adapter;
    private ProgressDialog csProgressBar = null;
    private DatabaseConnection db = null;
    /**
     * Status value that both category queries match, so rows with any other status are never
     * listed.
     */
    private String strstatus = "Active";
    /**
     * Written by doInBackground and read by onPostExecute; true means either the category download
     * or the timestamp download did not complete.
     */
    private boolean istimeout = false;
    /**
     * Backing list for the adapter; list position i is row i of the ListView, which is why the
     * click listener can index it directly.
     */
    private ArrayList<CategoryData> csCagorydata = new ArrayList<>();
    /**
     * Category ids used as a whitelist by addcategorylist; when empty, every active category is
     * shown.
     */
    private ArrayList<String> categoryFilter_idarray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryfilter);
        category_listview = (ListView) findViewById(R.id.category_listview);
        adapter = new CategoryFilterAdapter();
        category_listview.setAdapter(adapter);

        category_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Valid because getCount and getView read the same list, so any clickable position
                // exists in csCagorydata.
                CategoryData data = csCagorydata.get(position);
                Intent intent = new Intent(CategoryFilterActivity.this, CategoryDetailListActivity.class);
                intent.putExtra("category_id", data.category_id);
                intent.putExtra("category_name", data.category_name);
                startActivity(intent);
            }
        });

        // Loaded before addcategorylist runs, since that method filters on this list.
        categoryFilter_idarray = Prefs.getCateogryFilterArray(thisActivity);
        db = new DatabaseConnection(thisActivity);
        db.openDataBase();
        // Only the row count matters here: any active row means the list is built from the
        // database and nothing is downloaded.
        Cursor cursor_news = db.executeQuery("select * from tbl_category where status='" + strstatus + "'");
        if (cursor_news.getCount() > 0) {
            // Cursor and connection are closed before addcategorylist, which opens the database
            // again itself.
            cursor_news.close();
            db.close();
            addcategorylist();
        } else {
            cursor_news.close();
            db.close();
            if (Utilities.haveInternet(thisActivity)) {
                // Held in csProgressBar so onPostExecute can dismiss it when the task ends.
                csProgressBar = ProgressDialog.show(thisActivity, null, getResources().getString(R.string.loading));
                new categoryParsingtask().execute();
            } else {
                AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
                csDialog.setTitle("Comics");
                csDialog.setMessage(getResources().getString(R.string.internet));
                csDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no local data and no connection, confirming the alert closes this
                        // screen.
                        thisActivity.finish();
                    }
                });
                csDialog.show();
            }
        }
    }

    /**
     * Rebuilds csCagorydata from the active rows and refreshes the list, so it must run on the UI
     * thread; it is called from onCreate and onPostExecute. For example, with rows for ids 1, 2
     * and 3 and a filter of ["2"], only category 2 is listed; with an empty filter, all three are.
     */
    public void addcategorylist() {
        db.openDataBase();
        Cursor csCursor = db.executeQuery("select * from tbl_category where status='" + strstatus + "'");
        int count = csCursor.getCount();
        Log.v("APP TAG", "CATEGORY count" + count);
        if (csCursor != null) {
            int ii = 0;
            // Cleared first so that a second call replaces the rows instead of appending
            // duplicates.
            csCagorydata.clear();
            while (csCursor.moveToNext()) {
                CategoryData category = new CategoryData();
                category.category_id = csCursor.getString(csCursor.getColumnIndex("category_id"));
                category.category_name = csCursor.getString(csCursor.getColumnIndex("category_name"));
                Log.v("New ID :", "" + category.category_id);
                if (categoryFilter_idarray.size() == 0) {
                    csCagorydata.add(category);
                } else {
                    // contains compares strings, so the saved ids must match the category_id text
                    // read from the cursor exactly.
                    if (categoryFilter_idarray.contains(category.category_id)) {
                        csCagorydata.add(category);
                    }
                }
                ii++;
            }
            // Tells the ListView to read the new size and rows from csCagorydata.
            adapter.notifyDataSetChanged();
        }
        csCursor.close();
        db.close();
    }

    /**
     * Runs two requests in sequence: the category list, then, only if that succeeded, the server
     * timestamp. Database work and the file copy also stay on the background thread, and
     * onPostExecute updates the UI.
     */
    public class categoryParsingtask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {
            db.openDataBase();
            String categorytype = "category";
            String maxtimetype = "category";
            // Sent as the literal text "null" when tbl_download_time has no category row yet.
            String timestamp = "null";
            HashMap<String, String> paramsNews = new HashMap<String, String>();
            paramsNews.put("type", "getcategory");
            // The last stored download time for type "category" goes out as the "timestamp"
            // parameter of the request.
            Cursor csmaxtimecursor = db.executeQuery("select * from tbl_download_time where type='" + maxtimetype + "'");
            // moveToFirst positions the cursor before getString reads it; the getCount check
            // covers the empty case.
            csmaxtimecursor.moveToFirst();
            if (csmaxtimecursor.getCount() > 0) {
                timestamp = csmaxtimecursor.getString(csmaxtimecursor.getColumnIndex("lastdownload"));
                paramsNews.put("timestamp", timestamp);
            } else {
                paramsNews.put("timestamp", timestamp);
            }
            csmaxtimecursor.close();
            APIClient categoryapiclient = new APIClient(thisActivity, paramsNews, categorytype);
            int categorystatus = categoryapiclient.processAndFetchResponse();
            if (categorystatus == APIClient.STATUS_SUCCESS) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    docBuilder.isValidating();
                    // The response string is turned into bytes with the platform default charset
                    // and parsed into a DOM tree.
                    DataInputStream responseStream = new DataInputStream(new ByteArrayInputStream(
                            categoryapiclient.getResponse().getBytes()));
                    Document doc = docBuilder.parse(responseStream);
                    doc.getDocumentElement().normalize();
                    // Each <category> element in the response becomes one row in tbl_category.
                    NodeList category = doc.getElementsByTagName(categorytype);
                    SQLiteDatabase getDatabase = db.getWritableDatabase();
                    // When the response holds no category element, the loop is skipped and
                    // istimeout keeps its earlier value.
                    if (category.item(0) != null) {
                        int category_length = category.getLength();
                        for (int i = 0; i < category_length; i++) {
                            Node category_node = category.item(i);
                            if (category_node.getNodeType() == Node.ELEMENT_NODE) {
                                // The id is parsed as an int for the lookup query. A non-numeric
                                // value throws here, and the catch below then marks the run as
                                // failed.
                                int category_id = Integer.parseInt(Utilities.getTagValue("category_id", (Element) category_node));
                                Cursor cursor_category = db.executeQuery("select *  from tbl_category where category_id="
                                        + category_id);
                                // Insert or update by id. An existing row gets an update statement
                                // built for that id, binding name, logo and status as 1 to 3. A
                                // new row gets an insert binding id, name, logo and status as 1 to
                                // 4. The bind positions must match the placeholder order of the
                                // SQL returned by DatabaseConnection.
                                if (cursor_category.getCount() > 0) {
                                    SQLiteStatement insert_statement = getDatabase.compileStatement(db
                                            .getCategoryUpdateQuery(category_id));
                                    insert_statement
                                            .bindString(1, Utilities.getTagValue("category_name", (Element) category_node));
                                    insert_statement.bindString(2, Utilities.getTagValue("category_logo", (Element) category_node));
                                    insert_statement.bindString(3, Utilities.getTagValue("status", (Element) category_node));
                                    insert_statement.executeInsert();
                                    insert_statement.close();
                                } else {
                                    SQLiteStatement insert_statement = getDatabase.compileStatement(db.getCategoryInsertQuery());
                                    insert_statement.bindString(1, Utilities.getTagValue("category_id", (Element) category_node));
                                    insert_statement
                                            .bindString(2, Utilities.getTagValue("category_name", (Element) category_node));
                                    insert_statement.bindString(3, Utilities.getTagValue("category_logo", (Element) category_node));
                                    insert_statement.bindString(4, Utilities.getTagValue("status", (Element) category_node));
                                    insert_statement.executeInsert();
                                    insert_statement.close();
                                }
                                cursor_category.close();
                                istimeout = false;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse, number or database error ends the category loop early and marks
                    // the whole run as failed.
                    e.printStackTrace();
                    istimeout = true;
                }
            } else {
                // A non-success status from the API client counts as failure, as does an
                // exception.
                istimeout = true;
            }
            // The timestamp is fetched only after the category sync succeeded, so a failed sync
            // leaves the stored download time unchanged.
            if (!istimeout) {
                String type = "gettimestamp";
                String subtype = "category";
                HashMap<String, String> maxcategoryparams = new HashMap<String, String>();
                maxcategoryparams.put("type", type);
                maxcategoryparams.put("subtype", subtype);
                APIClient apiclient = new APIClient(thisActivity, maxcategoryparams, subtype);
                int status = apiclient.processAndFetchResponse();
                if (status == APIClient.STATUS_SUCCESS) {
                    try {
                        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                        docBuilder.isValidating();
                        DataInputStream responseStream = new DataInputStream(new ByteArrayInputStream(apiclient.getResponse()
                                .getBytes()));
                        Document doc = docBuilder.parse(responseStream);
                        doc.getDocumentElement().normalize();
                        // Each <output> element carries a "timestamp" value, which is written to
                        // tbl_download_time under type "category".
                        NodeList category = doc.getElementsByTagName("output");
                        SQLiteDatabase getDatabase = db.getWritableDatabase();
                        Cursor cursor_timestamp = db.executeQuery("select *  from tbl_download_time where type='"
                                + subtype + "'");
                        // The count is taken once, before the loop, and decides between update and
                        // insert for every output element.
                        int newscount = cursor_timestamp.getCount();
                        if (category.item(0) != null) {
                            int category_length = category.getLength();
                            for (int i = 0; i < category_length; i++) {
                                Node category_node = category.item(i);
                                if (category_node.getNodeType() == Node.ELEMENT_NODE) {
                                    Utilities.getTagValue("timestamp", (Element) category_node);
                                    // If a row exists, its timestamp is updated, binding 1 =
                                    // timestamp; otherwise a row is inserted, binding 1 =
                                    // "category" and 2 = timestamp.
                                    if (newscount > 0) {
                                        SQLiteStatement insert_maxtimestatement = getDatabase.compileStatement(db
                                                .getnewstimetableUpdate(subtype));
                                        insert_maxtimestatement.bindString(1,
                                                Utilities.getTagValue("timestamp", (Element) category_node));
                                        insert_maxtimestatement.executeInsert();
                                        insert_maxtimestatement.close();
                                    } else {
                                        SQLiteStatement insert_maxtimestatement = getDatabase.compileStatement(db.getmaxtimetable());
                                        insert_maxtimestatement.bindString(1, subtype);
                                        insert_maxtimestatement.bindString(2,
                                                Utilities.getTagValue("timestamp", (Element) category_node));
                                        insert_maxtimestatement.executeInsert();
                                        insert_maxtimestatement.close();
                                    }
                                    istimeout = false;
                                }
                            }
                        }
                        cursor_timestamp.close();
                    } catch (Exception e) {
                        istimeout = true;
                        e.printStackTrace();
                    }
                } else {
                    istimeout = true;
                }
                // Clears the request parameters once the timestamp request is finished.
                maxcategoryparams.clear();
            }
            // The connection is closed before its file is read for the copy below.
            db.close();
            // Copies the database file to the app's private files, COMICS/COMICAPP.s3db, after every
            // run, even a failed one.
            String tempPath = thisActivity.getDatabasePath("COMICAPP.s3db").getPath();
            File photoDBPath = new File(tempPath);
            String DB_BACKUP_PATH = thisActivity.getFilesDir().getPath() + "/COMICS/";
            String DB_NAME = "COMICAPP.s3db";
            // mkdirs also creates any missing parent folders of the backup directory.
            if (!(new File(DB_BACKUP_PATH).exists())) {
                new File(DB_BACKUP_PATH).mkdirs();
            }
            try {
                OutputStream myOutput = new FileOutputStream(DB_BACKUP_PATH + DB_NAME);
                byte[] buffer = new byte[1024];
                InputStream myInput = new FileInputStream(photoDBPath);
                int length;
                // Copies 1024 bytes at a time until read returns -1 at the end of the file.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myInput.close();
                myOutput.flush();
                myOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The null check covers a task that was started without the progress dialog being
            // shown.
            if (csProgressBar != null) {
                if (csProgressBar.isShowing()) {
                    csProgressBar.dismiss();
                }
            }
            // On failure the screen stays open with an empty list and an alert. On success the
            // list is rebuilt from the rows just stored, with the status and id filters applied.
            if (istimeout) {
                Utilities.alertShow(thisActivity, "", getString(R.string.connection_time_out));
            } else {
                addcategorylist();
            }
        }
    }

    /**
     * Row count and row text both come from csCagorydata, so changes to it show only after
     * notifyDataSetChanged.
     */
    public class CategoryFilterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return csCagorydata.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, as an Integer, rather than the CategoryData; the click
            // listener reads the data from csCagorydata instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, and its title is set from the
            // category_name at that position.
            LayoutInflater inflater = (LayoutInflater) thisActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowview = inflater.inflate(R.layout.listview_categoryfiler_item, null);
            TextView title_txtview = (TextView) rowview.findViewById(R.id.txtView_categoryTitle);
            CategoryData category = csCagorydata.get(i);
            title_txtview.setText(category.category_name);
            return rowview;
        }
    }
}

/*
 * Shows a list of comic books read from the local table tbl_comicbook_main, picked by category, by
 * a book-name search, as the five newest releases or as the favourites, depending on which intent
 * extra started the screen. The order comes from a saved preference. Each load fills
 * categoryDetailsData and the static Constants.Imagelist and Constants.newImagecomicbookid arrays
 * in the same row order, and the inner adapter draws rows from them. Tapping the heart or vote
 * icon stores the book id in a shared field and starts an AsyncTask that posts to the server
 * through APIClient and reads an XML reply. When the reply counts as a success, the task writes
 * the change into three local tables and reloads the list with the same query. getSortby must run
 * before any query, because each query appends sort_string.
 */
package com.dorlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.Utilities.APIClient;
import com.dorlevel.Utilities.AppConstant;
import com.dorlevel.Utilities.Constants;
import com.dorlevel.Utilities.Prefs;
import com.dorlevel.Utilities.Utilities;
import com.dorlevel.dbconnect.DatabaseConnection;
import com.dorlevel.generic.ComicbookData;
import com.hedgehog.ratingbar.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CategoryDetailListActivity extends Activity {


    /**
     * Kept so the anonymous listeners and the async tasks can reach the activity as a Context
     * without writing CategoryDetailListActivity.this.
     */
    private Activity thisActivity = this;
    private ListView categorydetail_listview;
    private DatabaseConnection db = null;
    /**
     * The quotes are part of the value, so queries concatenate it straight in as an SQL string
     * literal, giving "status = 'Active'".
     */
    private String status = "'Active'";
    /**
     * The adapter's only data source. It is cleared and refilled only when a query returns at
     * least one row, so an empty result leaves the previous books on screen.
     */
    private ArrayList<ComicbookData> categoryDetailsData = new ArrayList<ComicbookData>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Set by the heart click and dismissed by whichever task finishes first. The vote path never
     * shows it, so a vote task only closes one that is still open from a favourite request.
     */
    private ProgressDialog csProgressBar = null;
    private int categoryID = -1;
    private String categoryName = null;
    private String strSearchBookname = null;
    private Bundle bundle = null;
    private CategoryDetailsAdapter listAdapter = new CategoryDetailsAdapter();
    /**
     * Stays empty unless the preference matches one of the three names in getSortby, in which case
     * the queries keep their own ordering.
     */
    private String sort_string = "";
    /**
     * Holds the book most recently tapped for a vote or a favourite. Each async task takes it when
     * the task is created, so a later tap does not change the book that task works on. It must be
     * a decimal id, because onPostExecute parses it with Integer.parseInt.
     */
    private String fav_vote_comic_book_ID = "";
    /**
     * Only the vote dialog's rating bar changes this. It is not reset when the dialog opens, so it
     * keeps the last value picked in any earlier dialog, and it starts at 0.
     */
    private int comix_rating_value;

    /**
     * Builds the image options and the list, reads the sort preference, and then loads books only
     * if the intent carried extras. Without extras the list stays empty and no alert is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorydetaillist);

        // Every image state (loading, empty URI, failure) shows the same placeholder. Decoded
        // images are cached in memory and on disk and drawn with corners rounded by 1 pixel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.loading_image).showImageForEmptyUri(R.drawable.loading_image).showImageOnFail(
                R.drawable.loading_image).cacheInMemory(true).cacheOnDisc(true).displayer(
                new RoundedBitmapDisplayer(1)).build();

        categorydetail_listview = (ListView) findViewById(R.id.categorydetail_listview);
        categorydetail_listview.setAdapter(listAdapter);

        categorydetail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes categoryDetailsData directly, which matches the row order
                // because getCount and getView read the same list.
                ComicbookData comicdata = categoryDetailsData.get(position);
                Intent intent = new Intent(CategoryDetailListActivity.this, ComicBookDetailActivity.class);
                // The chosen book is handed to the detail screen through this static field, not
                // through intent extras.
                AppConstant.comixDetailData = comicdata;
                startActivity(intent);
            }
        });
        // Must run before getComix below, since every query method appends sort_string when it
        // builds its SQL.
        getSortby();
        db = new DatabaseConnection(thisActivity);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            getComix();
        }
    }

    /**
     * Picks one query from the extras, checked in a fixed order: category_id wins over a name
     * search, which wins over releasetype. A releasetype other than "new" or "fav" runs no query.
     * The tasks call this again after a successful vote or favourite so the list shows the stored
     * change.
     */
    private void getComix() {
        if (bundle != null) {
            if (bundle.getString("category_id") != null) {
                // Throws NumberFormatException if the extra is not a decimal integer. Only the
                // name is used to filter.
                categoryID = Integer.parseInt(bundle.getString("category_id"));
                categoryName = bundle.getString("category_name");
                getCategorydetails(categoryName);
            } else if (bundle.getString(Constants.TAG_SEARCH_BY_NAME) != null) {
                strSearchBookname = bundle.getString(Constants.TAG_SEARCH_BY_NAME);
                getComicbooksearchNamedetails(strSearchBookname);
            } else if (bundle.getString("releasetype") != null) {
                String releasetype = bundle.getString("releasetype");
                if (releasetype.equals("new")) {
                    getComicbookNewdetails();
                } else if (releasetype.equals("fav")) {
                    getFavComixdetails();
                }
            }
        }
    }

    /**
     * Maps the exact preference text to an ORDER BY clause. For example "Rating" gives " order by
     * rating desc". The leading space is needed because the clause is appended directly after the
     * WHERE part. Any other text leaves sort_string as it was.
     */
    private void getSortby() {
        String getsortby_str = Prefs.getSortby(CategoryDetailListActivity.this);
        if (getsortby_str.equals("Rating")) {
            sort_string = " order by rating desc";
        }
        if (getsortby_str.equals("# of download")) {
            sort_string = " order by no_of_downloads desc";
        }
        if (getsortby_str.equals("Date")) {
            sort_string = " order by released desc";
        }
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Turns each cursor row into a ComicbookData and notifies the adapter. The cursor must come
     * fresh, before its first row, because the loop starts with moveToNext. Each column is looked
     * up by name, so the query must return all of these columns, which the callers do with select
     * *.
     */
    public void defaultComixListSetting(Cursor csCursor) {


        if (csCursor.getCount() > 0) {
            int count = 0;
            // The static arrays are replaced with new ones sized to this result, so for three rows
            // both get length 3 and slots 0 to 2.
            Constants.Imagelist = new String[csCursor.getCount()];
            Constants.newImagecomicbookid = new String[csCursor.getCount()];
            categoryDetailsData.clear();
            // Each row object is built new, so the list entries keep no values from an earlier
            // load.
            while (csCursor.moveToNext()) {
                ComicbookData comicdata = new ComicbookData();
                comicdata.category_id = csCursor.getString(csCursor
                        .getColumnIndex("category_id"));
                comicdata.comicbook_id = csCursor.getString(csCursor
                        .getColumnIndex("comicbook_id"));
                comicdata.comicbook_categor = csCursor.getString(csCursor
                        .getColumnIndex("comicbook_category"));
                comicdata.bookname = csCursor.getString(csCursor
                        .getColumnIndex("bookname"));
                comicdata.rating = csCursor.getInt(csCursor
                        .getColumnIndex("rating"));
                comicdata.description = csCursor.getString(csCursor
                        .getColumnIndex("description"));
                comicdata.purchase = csCursor.getString(csCursor
                        .getColumnIndex("purchase"));
                comicdata.price = csCursor.getString(csCursor
                        .getColumnIndex("price"));
                comicdata.released = csCursor.getString(csCursor
                        .getColumnIndex("released"));
                comicdata.pagecount = csCursor.getInt(csCursor
                        .getColumnIndex("pagecount"));
                comicdata.creators = csCursor.getString(csCursor
                        .getColumnIndex("creators"));
                comicdata.cover_by = csCursor.getString(csCursor
                        .getColumnIndex("cover_by"));
                comicdata.art_by = csCursor.getString(csCursor
                        .getColumnIndex("art_by"));
                comicdata.written_by = csCursor.getString(csCursor
                        .getColumnIndex("written_by"));
                comicdata.publisher = csCursor.getString(csCursor
                        .getColumnIndex("publisher"));
                comicdata.genres = csCursor.getString(csCursor
                        .getColumnIndex("genres"));
                comicdata.download_url = csCursor.getString(csCursor
                        .getColumnIndex("download_url"));
                comicdata.status = csCursor.getString(csCursor
                        .getColumnIndex("status"));
                comicdata.image = csCursor.getString(csCursor
                        .getColumnIndex("image"));
                comicdata.fav = csCursor.getString(csCursor
                        .getColumnIndex("fav"));
                comicdata.strip = csCursor.getString(csCursor
                        .getColumnIndex("strip"));
                comicdata.strip_name = csCursor.getString(csCursor
                        .getColumnIndex("strip_name"));
                comicdata.subscribe_days = csCursor.getString(csCursor
                        .getColumnIndex("subscribe_days"));
                comicdata.vote = csCursor.getString(csCursor
                        .getColumnIndex("vote"));
                comicdata.no_of_downloads = csCursor.getString(csCursor
                        .getColumnIndex("no_of_downloads"));
                comicdata.language = csCursor.getString(csCursor
                        .getColumnIndex("language"));

                categoryDetailsData.add(comicdata);
                // count advances with each add, so Imagelist[i] and newImagecomicbookid[i] belong
                // to the book at categoryDetailsData position i. getView depends on this when it
                // loads the cover by position.
                Constants.Imagelist[count] = comicdata.image;
                Constants.newImagecomicbookid[count] = comicdata.comicbook_id;
                count = count + 1;
            }
            // Only this branch notifies, so with no rows the adapter is not refreshed.
            listAdapter.notifyDataSetChanged();
        } else {
            // With zero rows the list and the static arrays are left untouched and only this alert
            // appears.
            Utilities.alertShow(thisActivity, "Comics", getResources().getString(R.string.no_book));
        }
    }

    /**
     * Each query method opens the database, fills the list, then closes the cursor before closing
     * the database.
     */
    public void getComicbookNewdetails() {
        db.openDataBase();
        // LIMIT 5 with ORDER BY released desc picks the five most recent books in the selected
        // language.
        String updated_query = "select * from tbl_comicbook_main where status = " + status + " and language = '" + Constants.Language_Seleting + "' ORDER BY released desc LIMIT 5";
        // The sort clause orders those newest five, so it goes on a query around the limited one.
        updated_query = "select * from (" + updated_query + ")" + sort_string;
        Cursor csCursor = db.executeQuery(updated_query);
        defaultComixListSetting(csCursor);
        csCursor.close();
        db.close();
    }

    public void getComicbooksearchNamedetails(String searchName) {
        db.openDataBase();
        // The name is matched as a substring anywhere in bookname, and escapeSql doubles its
        // quotes, so "Bob's" is sent as 'Bob''s'.
        String updated_query = "select * from tbl_comicbook_main " + "WHERE bookname LIKE '%" + escapeSql(searchName) + "%' " + "and language = '" + Constants.Language_Seleting + "' and status= " + status + "";
        updated_query = updated_query + sort_string;
        Cursor csCursor = db.executeQuery(updated_query);
        defaultComixListSetting(csCursor);
        csCursor.close();
        db.close();
    }

    public void getCategorydetails(String category_name) {
        db.openDataBase();
        // LIKE '%name%' matches any comicbook_category that contains the name. A book whose
        // category text holds several names, such as "Action, Comedy", is listed under "Action"
        // too.
        String updated_query = "select * from tbl_comicbook_main where status = " + status + " and comicbook_category LIKE '%" + escapeSql(category_name) + "%' and language = '" + Constants.Language_Seleting + "'";
        updated_query = updated_query + sort_string;
        Cursor csCursor = db.executeQuery(updated_query);
        defaultComixListSetting(csCursor);
        csCursor.close();
        db.close();
    }

    public void getFavComixdetails() {
        db.openDataBase();
        // Only books stored with fav exactly 'yes' are listed, which is the value
        // displayfavdetailpage writes.
        String updated_query = "select * from tbl_comicbook_main where language = '" + Constants.Language_Seleting + "' and status= " + status + " and fav = 'yes'";
        updated_query = updated_query + sort_string;
        Cursor csCursor = db.executeQuery(updated_query);
        defaultComixListSetting(csCursor);
        csCursor.close();
        db.close();
    }

    /******************************************************************
     * CategoryDetailsAdapter implementation
     ******************************************************************/
    class CategoryDetailsAdapter extends BaseAdapter {

        /**
         * One listener is shared by every row's image load.
         */
        ImageLoadingListener animateFirstListener = new APIClient.AnimateFirstDisplayListener();

        public int getCount() {
            return categoryDetailsData.size();
        }

        /**
         * Returns the position, not the ComicbookData. The click handler reads categoryDetailsData
         * itself.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row. A recycled view brings its ViewHolder through the tag, and a new view
         * gets its child views looked up once and stored in the tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            // This holder is used only when a new row is inflated. For a recycled row it is
            // replaced by the tagged one.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) thisActivity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.listcell_categorydetail,
                        null);

                viewHolder.txtView_title = (TextView) convertView.findViewById(R.id.txtView_title);
                viewHolder.txtView_subtitle = (TextView) convertView.findViewById(R.id.txtView_subtitle);
                viewHolder.txtView_page = (TextView) convertView.findViewById(R.id.txtView_page);
                viewHolder.txtView_by = (TextView) convertView.findViewById(R.id.txtView_by);
                viewHolder.txtView_downloads = (TextView) convertView.findViewById(R.id.txtView_downloads);
                viewHolder.txtView_category = (TextView) convertView.findViewById(R.id.txtView_category);
                viewHolder.txtView_price = (TextView) convertView.findViewById(R.id.txtView_price);
                viewHolder.txtView_rating = (TextView) convertView.findViewById(R.id.txtView_rating);
                viewHolder.imgView_comix = (ImageView) convertView.findViewById(R.id.imgView_comix);
                viewHolder.comix_rateview = (RatingBar) convertView.findViewById(R.id.imgView_rating);
                viewHolder.imgView_favorite = (ImageView) convertView.findViewById(R.id.imgView_favorite);
                viewHolder.imgView_vote = (ImageView) convertView.findViewById(R.id.imgView_vote);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every field and both click listeners are set again on each call, so a recycled row
            // never keeps the text or the target book of the row it showed before.
            final ComicbookData comicbook = categoryDetailsData.get(position);

            viewHolder.txtView_title.setText(comicbook.bookname);
            viewHolder.txtView_subtitle.setText(comicbook.genres);
            viewHolder.txtView_page.setText(comicbook.pagecount + "");
            viewHolder.txtView_by.setText(comicbook.written_by);
            viewHolder.txtView_downloads.setText(comicbook.no_of_downloads);
            viewHolder.txtView_category.setText(comicbook.comicbook_categor);
            viewHolder.comix_rateview.setStar(comicbook.rating);
            // The row's stars only display the stored rating. Voting happens through the separate
            // vote icon.
            viewHolder.comix_rateview.setmClickable(false);
            // purchase and fav must not be null, since equals is called on them. The checks run in
            // order: exactly "free", then any value containing "free subscription", then any value
            // containing "buy", which shows for example " $2.99". Anything else falls back to the
            // subscription label followed by the price.
            if (comicbook.purchase.equals("free")) {
                viewHolder.txtView_price.setText(getResources().getString(R.string.list_free));
            } else if (comicbook.purchase.contains("free subscription")) {
                viewHolder.txtView_price.setText("free subscription");
            } else if (comicbook.purchase.contains("buy")) {
                viewHolder.txtView_price.setText(" $" + comicbook.price);
            } else {
                viewHolder.txtView_price.setText(getResources().getString(R.string.list_sub_string) + comicbook.price);
            }
            // The cover URL comes from the static array by position, not from comicbook.image. The
            // two agree because defaultComixListSetting fills both in the same order.
            imageLoader.displayImage(Constants.Imagelist[position], viewHolder.imgView_comix,
                    options, animateFirstListener);
            if (comicbook.rating == 0) {
                viewHolder.txtView_rating.setText("0 / 5");
            } else {
                viewHolder.txtView_rating.setText(comicbook.rating + " / 5");
            }
            // Only the exact text "yes" shows the filled heart.
            if (comicbook.fav.equals("yes")) {
                viewHolder.imgView_favorite.setImageDrawable(getResources().getDrawable(R.drawable.hearselected));
            } else {
                viewHolder.imgView_favorite.setImageDrawable(getResources().getDrawable(R.drawable.hearunselected));
            }
            viewHolder.imgView_favorite.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Sets the shared id just before the task is created, because the task copies
                    // it into its own final field when it is constructed.
                    fav_vote_comic_book_ID = comicbook.comicbook_id;
                    // The dialog goes in the shared field so favParsingtask.onPostExecute can
                    // dismiss it.
                    csProgressBar = ProgressDialog.show(thisActivity, null, getResources().getString(R.string.loading));
                    new favParsingtask().execute();
                }
            });
            viewHolder.imgView_vote.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The vote task is created only later, when Rate is pressed, so it sends
                    // whichever book was tapped most recently before that press.
                    fav_vote_comic_book_ID = comicbook.comicbook_id;
                    votepopupShow();
                }
            });

            return convertView;
        }

        private final class ViewHolder {
            public TextView txtView_title;
            public TextView txtView_subtitle;
            public TextView txtView_category;
            public TextView txtView_page;
            public TextView txtView_by;
            public TextView txtView_downloads;
            public TextView txtView_price;
            public TextView txtView_rating;
            public ImageView imgView_comix;
            public RatingBar comix_rateview;
            public ImageView imgView_favorite;
            public ImageView imgView_vote;
        }

    }

    /**
     * Shows a title-less dialog with a rating bar. The bar's listener writes the chosen stars into
     * comix_rating_value, and the Rate button sends the vote only if that value is above zero.
     */
    public void votepopupShow() {
        final Dialog votedialog = new Dialog(thisActivity);
        votedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        votedialog.setContentView(R.layout.dialog_comic_votepopup);

        RatingBar vote_ratingbar = (RatingBar) votedialog.findViewById(R.id.imgView_rating);
        Button btn_rate = (Button) votedialog.findViewById(R.id.btn_rate);
        Button btn_close = (Button) votedialog.findViewById(R.id.btn_close);
        vote_ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

            public void onRatingChange(int RatingCount) {
                // Changing the bar updates the field at once, even if the dialog is then closed
                // without rating.
                comix_rating_value = RatingCount;
            }

        });
        btn_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                votedialog.dismiss();
                // With a value of 0 the dialog closes and nothing is sent. Because the field is
                // never reset, pressing Rate without touching the bar still sends a value picked
                // in an earlier dialog.
                if (comix_rating_value > 0) {
                    new voteParsingtask().execute();
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                votedialog.dismiss();
            }
        });
        votedialog.show();
    }

    /**
     * Writes the rating the server returned into all three comic tables, so the value matches
     * whichever table another screen reads.
     */
    public void displayvotedetailpage(String res_vote, int voteBook) {
        db.openDataBase();
        // The integer id is quoted as a text literal. Only res_vote comes from the reply, so only
        // it passes through escapeSql.
        db.executeUpdate("update tbl_comicbook_old set rating ='" + escapeSql(res_vote) + "' where comicbook_id ='" + voteBook + "'");
        db.executeUpdate("update tbl_comicbook_main set rating ='" + escapeSql(res_vote) + "' where comicbook_id ='" + voteBook + "'");
        db.executeUpdate("update tbl_comicbook set rating = '" + escapeSql(res_vote) + "' where comicbook_id ='" + voteBook + "'");
        db.close();
    }

    /**
     * Marks the book as a favourite in the same three tables. Its value 'yes' is what the
     * favourites query and the row heart check for.
     */
    public void displayfavdetailpage(int favBook) {
        db.openDataBase();
        db.executeUpdate("update tbl_comicbook_old set fav = 'yes' where comicbook_id ='" + favBook + "'");
        db.executeUpdate("update tbl_comicbook_main set fav = 'yes' where comicbook_id ='" + favBook + "'");
        db.executeUpdate("update tbl_comicbook set fav = 'yes' where comicbook_id ='" + favBook + "'");
        db.close();
    }

    /**
     * Sends a vote for fav_vote_comic_book_ID, as it was when the task was created, using the
     * current comix_rating_value, which is read when the task runs.
     */
    public class voteParsingtask extends AsyncTask<String, Void, String> {
        /**
         * Both start empty and stay empty if the request or the parse fails, which onPostExecute
         * reads as a connection failure.
         */
        String response = "";
        String res_vote = "";
        final String comic_book_ID = fav_vote_comic_book_ID;

        @Override
        protected String doInBackground(String... strings) {
            HashMap<String, String> paramss = new HashMap<String, String>();

            // The rating is read here, on the background thread, so it is the field's value when
            // the task runs.
            String rate = comix_rating_value + "";
            String book_id = comic_book_ID + "";
            // No user id is sent; the device id appears to be the vote's identity.
            String user_id = "";
            String device_id = Constants.DEVICE_ID + "";
            Log.v("rate ", rate);
            Log.v("BOOK TAG ", book_id);
            Log.v("device TAG ", device_id);

            paramss.put("type", "vote");
            paramss.put("rate", rate);
            paramss.put("book_id", book_id);
            paramss.put("user_id", user_id);
            paramss.put("device_id", device_id);
            String type = "vote";
            final APIClient apiclient = new APIClient(thisActivity, paramss, type);

            // Runs the HTTP request synchronously, which is allowed here because doInBackground
            // runs off the main thread.
            int intResponse = apiclient.processAndFetchResponse();

            // Any other status skips parsing and returns the empty response.
            if (intResponse == APIClient.STATUS_SUCCESS) {
                try {

                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder docBuilder = docBuilderFactory
                            .newDocumentBuilder();
                    // external entities resolve to nothing
                    docBuilder.setEntityResolver(new EntityResolver() {
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
                    docBuilder.isValidating();
                    // getBytes uses the platform default charset to turn the reply string back
                    // into bytes for the parser.
                    final DataInputStream ip = new DataInputStream(
                            new ByteArrayInputStream(apiclient.getResponse()
                                    .getBytes()));
                    final Document doc = docBuilder.parse(ip);

                    doc.getDocumentElement().normalize();
                    // Every output element is visited, and each one overwrites response and
                    // res_vote, so with several outputs the last one decides.
                    final NodeList profiles = doc.getElementsByTagName("output");
                    if (profiles.item(0) != null) {
                        int length = profiles.getLength();
                        for (int i = 0; i < length; i++) {
                            Node node_profiles = profiles.item(i);

                            if (node_profiles.getNodeType() == Node.ELEMENT_NODE) {
                                final Element profile = (Element) node_profiles;
                                response = Utilities.getTagValue("response",
                                        profile);
                                res_vote = Utilities.getTagValue("vote",
                                        profile);

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or lookup error is only logged. Values already set by an earlier
                    // output element are kept.
                    e.printStackTrace();
                }
            }
            // The value returned here is passed to onPostExecute on the main thread as result.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The vote path opens no progress dialog, so this only closes one that a favourite
            // request left showing.
            if (csProgressBar != null && csProgressBar.isShowing()) {
                csProgressBar.dismiss();
            }
            // The server reply counts as success whenever its trimmed text contains the character
            // "0" anywhere. The empty string left when the request or the parse fails shows the
            // connection failure; any other reply shows the "already voted" dialog.
            if (result.trim().contains("0")) {
                // res_vote, the vote value taken from the last output element, is stored unchanged
                // as the rating.
                displayvotedetailpage(res_vote, Integer.parseInt(comic_book_ID));
                // Reruns the query that built this screen so the rows are reloaded from the
                // database with the new rating.
                if (bundle != null) {
                    getComix();
                }
                // getComix already notifies the adapter when rows come back. This call also covers
                // the case where no rows return.
                listAdapter.notifyDataSetChanged();
            } else if (result.trim().equals("")) {
                Utilities.alertShow(thisActivity, "Comics", getResources().getString(R.string.connect_failed));
            } else {

                // The OK button's listener is empty, so the dialog just closes.
                AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
                csDialog.setTitle("Comics");
                csDialog.setMessage("You already vote this book");
                csDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                csDialog.show();
            }

        }

    }

    /**
     * Sends a favourite request for the book id that was current when the task was created. On a
     * successful reply it marks the book 'yes' in the local tables, reloads the list and shows a
     * toast.
     */
    public class favParsingtask extends AsyncTask<String, Void, String> {
        String response = "";
        /**
         * Copied from the shared field at construction, so a later tap on another row does not
         * change which book this task updates.
         */
        final String comic_book_ID = fav_vote_comic_book_ID;

        @Override
        protected String doInBackground(String... strings) {

            HashMap<String, String> paramss = new HashMap<String, String>();
            String user_id = "";
            String device_id = Constants.DEVICE_ID + "";

            paramss.put("type", "favourite");
            paramss.put("book_id", comic_book_ID);
            paramss.put("user_id", user_id);
            paramss.put("device_id", device_id);
            String type = "favourite";

            final APIClient apiclient = new APIClient(thisActivity, paramss, type);

            // As for votes, only STATUS_SUCCESS leads to parsing. Any other status returns the
            // empty response.
            int intResponse = apiclient.processAndFetchResponse();

            if (intResponse == APIClient.STATUS_SUCCESS) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                            .newInstance();
                    DocumentBuilder docBuilder = docBuilderFactory
                            .newDocumentBuilder();
                    // external entities resolve to nothing
                    docBuilder.setEntityResolver(new EntityResolver() {
                        public InputSource resolveEntity(String publicId, String systemId) {
                            return new InputSource(new StringReader(""));
                        }
                    });
                    docBuilder.isValidating();
                    final DataInputStream ip = new DataInputStream(
                            new ByteArrayInputStream(apiclient.getResponse()
                                    .getBytes()));
                    final Document doc = docBuilder.parse(ip);

                    doc.getDocumentElement().normalize();
                    final NodeList profiles = doc.getElementsByTagName("output");
                    // Only the response tag is read. With several output elements the last one's
                    // value is returned.
                    if (profiles.item(0) != null) {
                        int length = profiles.getLength();
                        for (int i = 0; i < length; i++) {
                            Node node_profiles = profiles.item(i);

                            if (node_profiles.getNodeType() == Node.ELEMENT_NODE) {
                                final Element profile = (Element) node_profiles;
                                response = Utilities.getTagValue("response",
                                        profile);

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stays empty on a failed request or a parse error, which shows the connection-failure
            // alert.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (csProgressBar != null && csProgressBar.isShowing()) {
                csProgressBar.dismiss();
            }
            // Success is judged the same way as for votes: the trimmed reply must contain a "0".
            // An empty reply from a failed request or parse shows the connection failure.
            if (result.trim().contains("0")) {
                // comic_book_ID must be a decimal integer here, since parseInt throws on any other
                // text.
                displayfavdetailpage(Integer.parseInt(comic_book_ID));
                if (bundle != null) {
                    getComix();
                }
                listAdapter.notifyDataSetChanged();
                // The toast is shown after the reload, so the heart in the list is already filled
                // when it appears.
                Toast.makeText(thisActivity, "This book has been added to your Favourite", Toast.LENGTH_LONG).show();
            } else if (result.trim().equals("")) {
                Utilities.alertShow(thisActivity, "Comics", getResources().getString(R.string.connect_failed));
            } else {

                // Any non-empty reply without a "0" shows this message. The OK button just closes
                // the dialog.
                AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
                csDialog.setTitle("Comics");
                csDialog.setMessage("You already favourite this book");
                csDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                csDialog.show();
            }
        }

    }
}

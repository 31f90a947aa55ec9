/*
 * Shows the detail screen for the comic held in AppConstant.comixDetailData: it fills text,
 * rating, cover and chapter list, then picks the price label's text and visibility from the
 * purchase type, local database rows and whether the book PDF already exists under /COMICS/ on
 * external storage. Taps on the label, the download tab or a chapter start AsyncTasks that
 * download the book or a strip into that folder, record it in the local database and open it
 * through a chooser. Vote, favourite and subscription tasks send parameters through APIClient,
 * parse the XML reply and write the outcome into local tables. The tasks share the activity's
 * csProgressBar, isdownloaded flag and db connection, and read the current comic from the shared
 * AppConstant and Constants fields.
 */
package com.dorlevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlevel.Utilities.APIClient;
import com.dorlevel.Utilities.AppConstant;
import com.dorlevel.Utilities.Constants;
import com.dorlevel.Utilities.Utilities;
import com.dorlevel.dbconnect.DatabaseConnection;
import com.hedgehog.ratingbar.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ComicBookDetailActivity extends Activity {
    // Server responses are parsed without resolving external entities
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * Context passed to dialogs, tasks, image loading and the database helper.
     */
    private Activity thisActivity = ComicBookDetailActivity.this;

    private ListView listview_chapters;
    private ImageView imgView_favorite, imgView_download;
    private RelativeLayout layout_chapters_bottomline, layout_summary_bottomline, layout_mainsummary, layout_mainchapter;
    private ImageView imgview_comicbook;
    private TextView txtview_title, txtview_author, txtview_purchase, txtview_chapter, txtview_categories, txtview_description, txtview_rating, txtView_price;
    private RatingBar comix_rateview;
    /**
     * Last star count chosen in the vote dialog; it keeps its value between dialogs, and zero
     * means nothing has been chosen, in which case no vote is sent.
     */
    private int comix_rating_value;
    private ListAdapter adapter;

    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener animateFirstListener = new APIClient.AnimateFirstDisplayListener();

    /**
     * Parallel to chapters_url_arr: position i in one list belongs with position i in the other,
     * and both are replaced together by ComixDeails.
     */
    private ArrayList<String> chapters_name_arr = new ArrayList<String>();
    private ArrayList<String> chapters_url_arr = new ArrayList<String>();

    private ProgressDialog csProgressBar = null;
    private DatabaseConnection db = null;

    /**
     * List position of the tapped chapter, stored because the chapter dialog's buttons read it
     * after the click handler has returned.
     */
    private int choosed_comix_chapter_index = 0;

    /**
     * Reset to false in each download task's onPreExecute and set true only when a progress update
     * reports exactly 100; onPostExecute uses it to decide between success and the failure dialog.
     */
    boolean isdownloaded = false;
    /**
     * True once the book PDF is found on storage or has been opened; it switches the download tab
     * from starting a download to opening the existing file.
     */
    boolean pdf_file_downloaded = false;

    private String  purchase_type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comicbookdetail);
        ButterKnife.bind(this);

        // The loading image stands in while loading, for an empty URI and on failure; images are
        // cached in memory and on disc, and RoundedBitmapDisplayer(1) rounds corners with a radius
        // of 1.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_image)
                .showImageForEmptyUri(R.drawable.loading_image)
                .showImageOnFail(R.drawable.loading_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();

        // Each use opens the database and closes it again afterwards.
        db = new DatabaseConnection(thisActivity);
        imgView_favorite = (ImageView) findViewById(R.id.imgView_favorite);
        layout_summary_bottomline = (RelativeLayout) findViewById(R.id.layout_summary_bottomline);
        layout_chapters_bottomline = (RelativeLayout) findViewById(R.id.layout_chapters_bottomline);
        layout_mainsummary = (RelativeLayout) findViewById(R.id.layout_mainsummary);
        layout_mainchapter = (RelativeLayout) findViewById(R.id.layout_mainchapter);

        listview_chapters = (ListView) findViewById(R.id.listview_chapters);
        imgview_comicbook = (ImageView) findViewById(R.id.imgview_comicbook);
        txtview_title = (TextView) findViewById(R.id.txtview_title);
        txtview_author = (TextView) findViewById(R.id.txtview_author);
        txtview_purchase = (TextView) findViewById(R.id.txtview_purchase);
        txtview_chapter = (TextView) findViewById(R.id.txtview_chapter);
        txtview_categories = (TextView) findViewById(R.id.txtview_categories);
        txtview_description = (TextView) findViewById(R.id.txtview_description);
        txtview_rating = (TextView) findViewById(R.id.txtview_rating);
        comix_rateview = (RatingBar) findViewById(R.id.imgView_rating);
        // Makes the header rating display-only; votes are taken from a separate rating bar in the
        // vote dialog.
        comix_rateview.setmClickable(false);
        txtView_price = (TextView) findViewById(R.id.txtView_price);
        imgView_download = (ImageView) findViewById(R.id.imgView_download);

        // Starts on the summary tab, the same four visibility settings SummaryClicked applies.
        layout_summary_bottomline.setVisibility(View.VISIBLE);
        layout_chapters_bottomline.setVisibility(View.GONE);
        layout_mainsummary.setVisibility(View.VISIBLE);
        layout_mainchapter.setVisibility(View.GONE);

        // The adapter must exist before ComixDeails runs, because ComixDeails calls
        // notifyDataSetChanged on it after replacing the chapter lists.
        adapter = new ListAdapter();
        listview_chapters.setAdapter(adapter);
        listview_chapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosed_comix_chapter_index = position;
                // The dialog then offers download or in-app viewing of the strip at this position.
                comixChapterItempopupShow();
            }
        });

        // Runs last because it writes into every view looked up above.
        ComixDeails();
    }


    @OnClick(R.id.layout_summary)
    public void SummaryClicked(View v) {
        // Summary tab: shows its underline and content and hides the chapter ones; ChaptersClicked
        // applies the opposite four settings.
        layout_summary_bottomline.setVisibility(View.VISIBLE);
        layout_chapters_bottomline.setVisibility(View.GONE);
        layout_mainsummary.setVisibility(View.VISIBLE);
        layout_mainchapter.setVisibility(View.GONE);
    }

    @OnClick(R.id.layout_chapters)
    public void ChaptersClicked(View v) {
        layout_summary_bottomline.setVisibility(View.GONE);
        layout_chapters_bottomline.setVisibility(View.VISIBLE);
        layout_mainsummary.setVisibility(View.GONE);
        layout_mainchapter.setVisibility(View.VISIBLE);
    }

    /*------------------------Vote---------------------------*/
    @OnClick(R.id.layout_vote)
    public void VoteClicked(View v) {


        // The vote request is sent from the dialog, only after a rating above zero has been
        // chosen.
        votepopupShow();

    }

    /*--------------------- Home ----------------*/
    @OnClick(R.id.layout_home)
    public void HomeClicked(View v) {
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it, this
        // one included, are finished so the user lands on that instance.
        Intent intent = new Intent(ComicBookDetailActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /*------------------------Fav---------------------------*/
    @OnClick(R.id.layout_favorite)
    public void FavoriteClicked(View v) {
        // The progress dialog is dismissed in favParsingtask.onPostExecute once the server
        // replies.
        csProgressBar = ProgressDialog.show(thisActivity, null, getResources().getString(R.string.loading));
        new favParsingtask().execute();

    }

    /*----------------------My Comix---------------*/
    @OnClick(R.id.layout_mycomix)
    public void MycomixClicked(View v) {
        Intent intent = new Intent(ComicBookDetailActivity.this, MyComixActivity.class);
        startActivity(intent);
    }


    /*------------------------Download---------------------------*/
    @OnClick(R.id.layout_download)
    public void DownloadClicked(View v) {
        if (pdf_file_downloaded) {
            // Book files are named from the comic id and book name, e.g. id 12 and name Hero give
            // /COMICS/12_Hero.pdf; ComixDeails and DownloadFileFromURL build the same path.
            String storebookname = AppConstant.comixDetailData.comicbook_id + "_" + AppConstant.comixDetailData.bookname;

            File pdfFile = new File(Environment.getExternalStorageDirectory() + "/COMICS/" + storebookname + ".pdf");

            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The chooser lets the user pick a PDF viewer; when no app can handle the intent,
            // ActivityNotFoundException is caught and nothing is shown.
            Intent intent = Intent.createChooser(target, "Open File");
            try {
                thisActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            // Not yet on storage, so the whole book is downloaded; without a connection only an
            // alert with an OK button that just closes it appears.
            String file_url = AppConstant.comixDetailData.download_url;
            Log.v("jordan url", "" + file_url);

            if (Utilities.haveInternet(thisActivity)) {
                new DownloadFileFromURL().execute(file_url);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
                alertDialog.setTitle("Comics");
                alertDialog.setMessage(
                        getResources().getString(R.string.connect_failed));

                alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                alertDialog.show();
            }
        }
    }

    /*------------------------Buy---------------------------*/
    @OnClick(R.id.txtView_price)
    public void ComicBuylicked(View v) {


        // The label's current text works as its state, compared against resource strings: free or
        // read downloads the whole book, the strip text lists downloaded strips, the
        // free-subscription text sends a subscription request, and any other text, such as a buy
        // or subscription price, does nothing here.
        if (txtView_price.getText().toString().equals(getResources().getString(R.string.list_free)) || txtView_price.getText().toString().equals(getResources().getString(R.string.list_read))) {
            String file_url = AppConstant.comixDetailData.download_url;
            Log.v("jordan url", "" + file_url);

            if (Utilities.haveInternet(thisActivity)) {
                new DownloadFileFromURL().execute(file_url);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
                alertDialog.setTitle("Comics");
                alertDialog.setMessage(
                        getResources().getString(R.string.connect_failed));

                alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                alertDialog.show();
            }
        } else {
            if (txtView_price.getText().toString().equals(getResources().getString(R.string.strip_monday))) {

                db.openDataBase();
                // Reads every downloaded strip of this book; the four Constants arrays are sized
                // to the row count and filled in cursor order, so one index ties id, strip, URL
                // and name together for stripelistPopupShow.
                Cursor csCursornew = db.executeQuery("select * from tbl_download_strip where comicbook_id=" + AppConstant.comixDetailData.comicbook_id);

                int countStrip = csCursornew.getCount();
                Log.v("countStrip ", "countStrip" + countStrip);

                Constants.DownBookId = new String[countStrip];
                Constants.DownStripId = new String[countStrip];
                Constants.DownStripUrl = new String[countStrip];
                Constants.DownStripName = new String[countStrip];

                // icount advances once per row, so it never passes the array length taken from
                // getCount.
                int icount = 0;
                String strDownBookId, strDownStripId, strDownStripUrl, strDownStripName;
                if (csCursornew != null) {
                    while (csCursornew.moveToNext()) {
                        strDownBookId = csCursornew.getString(csCursornew.getColumnIndex("comicbook_id"));
                        strDownStripId = csCursornew.getString(csCursornew.getColumnIndex("strip"));
                        strDownStripUrl = csCursornew.getString(csCursornew.getColumnIndex("strip_url"));
                        strDownStripName = csCursornew.getString(csCursornew.getColumnIndex("strip_name"));

                        Constants.DownBookId[icount] = strDownBookId;
                        Constants.DownStripId[icount] = strDownStripId;
                        Constants.DownStripUrl[icount] = strDownStripUrl;
                        Constants.DownStripName[icount] = strDownStripName;
                        icount++;
                    }

                }
                csCursornew.close();
                db.close();

                // With zero rows the arrays have length 0 and no list dialog is opened.
                if (Constants.DownStripUrl.length > 0) {
                    Log.d("more strip strip", "FREE SUB");
                    stripelistPopupShow();
                }
            } else {

                if(txtView_price.getText().toString().equals(getResources().getString(R.string.list_free_sub_string))){
                    if (Utilities.haveInternet(thisActivity)) {
                        // On success the task hides the label and marks the book's down_status so
                        // the next ComixDeails shows the strip branch.
                        new FreeSubscriptionApi().execute();
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
                        alertDialog.setTitle("Comics");
                        alertDialog.setMessage(
                                getResources().getString(R.string.connect_failed));

                        alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        alertDialog.show();
                    }
                }

            }
        }


    }


    private void comixChapterItempopupShow() {
        // Chapter dialog with close, download and view buttons, all acting on the chapter at
        // choosed_comix_chapter_index.
        final Dialog votedialog = new Dialog(thisActivity);
        votedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        votedialog.setContentView(R.layout.dialog_comicdownload);

        Button btn_download = (Button) votedialog.findViewById(R.id.btn_download);
        Button btn_view = (Button) votedialog.findViewById(R.id.btn_view);
        Button btn_close = (Button) votedialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                votedialog.dismiss();
            }
        });

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                votedialog.dismiss();
                String pdfurl = chapters_url_arr.get(choosed_comix_chapter_index);
                // Set before execute() because the task's background thread reads this field, not
                // its argument, to name the output file.
                Constants.download_url = pdfurl; // used for on Download completed set file name
                new DownloadFileFromStripURL().execute(pdfurl);
            }
        });

        btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View opens the strip URL in ComicWebViewActivity without saving a file.
                String weburl = chapters_url_arr.get(choosed_comix_chapter_index);
                Intent intent = new Intent(ComicBookDetailActivity.this, ComicWebViewActivity.class);
                intent.putExtra("url", weburl);
                startActivity(intent);
                votedialog.dismiss();
            }
        });


        votedialog.show();
    }

    /*------------------------Adapter---------------------------*/
    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Row count follows chapters_name_arr, so rows appear only after ComixDeails has split
            // strip_name; getItem and getItemId both return the position.
            return chapters_name_arr.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            LayoutInflater infalInflater = (LayoutInflater) thisActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and convertView is not used.
            View view = infalInflater.inflate(R.layout.listcell_comixdetailchapter, null);

            TextView title_txtview = (TextView) view.findViewById(R.id.txtview_chaptername);

            // Row text is the strip label resource, a colon, two spaces and the chapter name.
            title_txtview.setText(getResources().getString(R.string.btn_strip) + ":  " + chapters_name_arr.get(i));

            return view;
        }

    }


    /**
     * Copies the current comic's fields into the views, builds the chapter lists and picks the
     * price label state; must run after the views and adapter exist.
     */
    private void ComixDeails() {
        txtview_title.setText(AppConstant.comixDetailData.bookname);
        txtview_author.setText(AppConstant.comixDetailData.written_by);
        txtview_purchase.setText(AppConstant.comixDetailData.purchase);
        txtview_chapter.setText(AppConstant.comixDetailData.bookname);
        txtview_categories.setText(AppConstant.comixDetailData.comicbook_categor);
        txtview_description.setText(AppConstant.comixDetailData.description);
        // Shown as rating over five, e.g. a rating of 4 gives "4 / 5", and the same value fills
        // the display-only stars.
        txtview_rating.setText(AppConstant.comixDetailData.rating + " / 5");
        comix_rateview.setStar(AppConstant.comixDetailData.rating);
        imageLoader.displayImage(AppConstant.comixDetailData.image, imgview_comicbook, options, animateFirstListener);

        if (AppConstant.comixDetailData.strip_name != null && !AppConstant.comixDetailData.strip_name.equals("")) {
            // Regular expression escaping both asterisks, so names are split on the literal
            // separator *@*, e.g. "One*@*Two" gives ["One", "Two"], while strip URLs are split on
            // commas.
            String test = "\\*@\\*";
            String[] namearray = AppConstant.comixDetailData.strip_name.split(test);
            chapters_name_arr = new ArrayList<String>(Arrays.asList(namearray));

            String[] urlarray = AppConstant.comixDetailData.strip.split(",");
            chapters_url_arr = new ArrayList<String>(Arrays.asList(urlarray));

            adapter.notifyDataSetChanged();
        }
        // Overwrites the book name set into this view above with the chapter count, e.g. "3" for
        // three names, or "0" when strip_name is null or empty.
        txtview_chapter.setText("" + chapters_name_arr.size());

        // Only the exact value "yes" shows the highlighted heart; any other value shows the plain
        // one.
        if (AppConstant.comixDetailData.fav.equals("yes"))
            imgView_favorite.setImageDrawable(getResources().getDrawable(R.drawable.heard_icon_highlight));
        else
            imgView_favorite.setImageDrawable(getResources().getDrawable(R.drawable.heard_icon));

        // For free books the label is hidden in both cases, with its text set to read when the
        // file check passes and to free otherwise; such books are fetched through the download
        // tab.
        if (AppConstant.comixDetailData.purchase.equals("free")) {

            String bookname = AppConstant.comixDetailData.comicbook_id + "_" + AppConstant.comixDetailData.bookname;
            // Checks storage with the base name "<id>_<bookname>" and the /COMICS/ folder.
            boolean isfileexists = AppConstant.getMemoryCardFiles(bookname, Environment.getExternalStorageDirectory() + "/COMICS/");
            if (isfileexists) {
                txtView_price.setText(getResources().getString(R.string.list_read));
                txtView_price.setVisibility(View.GONE);
            } else {
                txtView_price.setVisibility(View.GONE);
                txtView_price.setText(getResources().getString(R.string.list_free));
                purchase_type = "Free";
            }
        } else if (AppConstant.comixDetailData.purchase.equals("free subscription")) {

            db.openDataBase();
            // A row with down_status 'yes' means the free-subscription request already succeeded,
            // since FreeSubscriptionApi sets that column.
            Cursor csCursornew = db.executeQuery("select * from tbl_comicbook_main where comicbook_id=" + AppConstant.comixDetailData.comicbook_id+ " and  down_status='yes'");
            int count = csCursornew.getCount();
            csCursornew.close();

            // Requested: the strip label is shown only when at least one downloaded strip row
            // exists for this book, otherwise the label is hidden; not requested: read when the
            // book file exists, otherwise the subscription request text.
            if(count>0){

                Cursor csCursor = db.executeQuery("select * from tbl_download_strip where comicbook_id=" + AppConstant.comixDetailData.comicbook_id);

                String ustr="select * from tbl_download_strip where comicbook_id=" + AppConstant.comixDetailData.comicbook_id;

                Log.d("query", "" + ustr);

                Log.d("free_subs_main_if", "FREE SUB");
                if (csCursor != null) {
                    int cg = csCursor.getCount();
                    csCursor.close();
                    if (cg > 0) {
                        Log.d("Purchase_free_subs_if", "FREE SUB");
                        txtView_price.setVisibility(View.VISIBLE);
                        txtView_price.setText(getResources().getString(R.string.strip_monday));
                    } else {
                        Log.d("Purchase_free_subs_else", "FREE SUB");
                        txtView_price.setVisibility(View.GONE);
                    }
                }

            }else{
                Log.v("free_subs_main_else", "FREE SUB");
                String bookname = AppConstant.comixDetailData.comicbook_id + "_" + AppConstant.comixDetailData.bookname;
                boolean isfileexists = AppConstant.getMemoryCardFiles(bookname, Environment.getExternalStorageDirectory() + "/COMICS/");
                if (isfileexists) {
                    Log.v("Purchase_if", "READ");
                    txtView_price.setVisibility(View.VISIBLE);
                    txtView_price.setText(getResources().getString(R.string.list_read));
                } else {
                    Log.v("Purchase_else", "FREE SUB");
                    txtView_price.setVisibility(View.VISIBLE);
                    txtView_price.setText(getResources().getString(R.string.list_free_sub_string));
                    purchase_type = "free subscription";
                }
            }

            // Closes the connection opened for this branch, after both inner branches have
            // finished their queries.
            db.close();

        } else if (AppConstant.comixDetailData.purchase.equals("buy")) {
            Log.v("Purchase_buy", "BUY");
            txtView_price.setVisibility(View.VISIBLE);
            // Buy text followed directly by the price value.
            txtView_price.setText(getResources().getString(R.string.list_bye_now) + AppConstant.comixDetailData.price);
            purchase_type = "purchase";
        } else {
            Log.v("Purchase_bbuy_else", "BUY");
            txtView_price.setVisibility(View.VISIBLE);
            // Any purchase value other than free, free subscription and buy is shown as a
            // subscription; subscribe_days is parsed as an int and divided by 7 with integer
            // division, e.g. "30" gives 4 weeks, and a non-numeric value throws
            // NumberFormatException here.
            txtView_price.setText("(" + AppConstant.comixDetailData.subscribe_days + "gg)" + AppConstant.comixDetailData.price + "\u0080 - for " + Integer.parseInt(AppConstant.comixDetailData.subscribe_days) / 7 + " week subscription");
            purchase_type = "purchase";
        }

        String storebookname = AppConstant.comixDetailData.comicbook_id + "_" + AppConstant.comixDetailData.bookname;

        // Whatever the purchase type, an existing PDF switches the download tab to open that file
        // and shows the read icon.
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/COMICS/" + storebookname + ".pdf");
        if (pdfFile.exists())  //already downloaded
        {
            pdf_file_downloaded = true;
            imgView_download.setImageDrawable(getResources().getDrawable(R.drawable.read_icon));
        }
    }

    private void stripelistPopupShow() {
        // Lists the strip names gathered by ComicBuylicked; a tapped position indexes DownStripUrl
        // too, since both arrays were filled in the same cursor order.
        final Dialog votedialog = new Dialog(thisActivity);
        votedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        votedialog.setContentView(R.layout.dialog_comic_stripelist);

        ListView listview_stripe = (ListView) votedialog.findViewById(R.id.listview_stripe);
        listview_stripe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String weburl = Constants.DownStripUrl[position];

                Intent intent = new Intent(ComicBookDetailActivity.this, ComicWebViewActivity.class);
                intent.putExtra("url", weburl);
                startActivity(intent);
                votedialog.dismiss();
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Constants.DownStripName);
        listview_stripe.setAdapter(adapter);

        votedialog.show();
    }

    /*------------------------Vote---------------------------*/
    public void votepopupShow() {
        // The rating bar's listener stores each change in comix_rating_value, and the rate button
        // sends it only when above zero.
        final Dialog votedialog = new Dialog(thisActivity);
        votedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        votedialog.setContentView(R.layout.dialog_comic_votepopup);

        RatingBar vote_ratingbar = (RatingBar) votedialog.findViewById(R.id.imgView_rating);
        Button btn_rate = (Button) votedialog.findViewById(R.id.btn_rate);
        Button btn_close = (Button) votedialog.findViewById(R.id.btn_close);
        vote_ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(int RatingCount) {
                comix_rating_value = RatingCount;
            }
        });

        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                votedialog.dismiss();
                // No progress dialog is shown for votes, so the user sees nothing until the reply
                // alert or until the local rating is updated.
                if (comix_rating_value > 0)
                    new voteParsingtask().execute();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                votedialog.dismiss();
            }
        });
        votedialog.show();
    }

    private void openStoragePDF(File pdffile) {
        // Marks the book as on storage and swaps the icon before launching, so a later
        // download-tab tap opens the file directly.
        pdf_file_downloaded = true;
        imgView_download.setImageDrawable(getResources().getDrawable(R.drawable.read_icon));

        File pdfFile = pdffile;

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent intent = Intent.createChooser(target, "Open File");
        try {
            thisActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Resolves a name inside /COMICS/ and rejects any name whose canonical path leaves that
     * folder, e.g. "../x.pdf" throws IOException; the trailing separator on the base keeps a
     * sibling such as /COMICS2/ from passing the prefix test.
     */
    private static File comicsFile(String name) throws IOException {
        File base = new File(Environment.getExternalStorageDirectory() + "/COMICS/");
        File file = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /*------------------------Background task for comicdetailpage vote ---------------------------*/
    public class voteParsingtask extends AsyncTask<String, Void, String> {
        /**
         * Both fields stay empty unless the request succeeds and the reply has an output element;
         * onPostExecute reads res_vote directly from this task.
         */
        String response = "";
        String res_vote = "";

        @Override
        protected String doInBackground(String... params) {
            String type = null;
            HashMap<String, String> paramss = new HashMap<String, String>();
            // Sends type vote, the chosen star count, the book id, an empty user id and the device
            // id.
            String rate = ("" + comix_rating_value);
            String book_id = ("" + AppConstant.comixDetailData.comicbook_id);
            String user_id = ("");
            String device_id = ("" + Constants.DEVICE_ID);

            Log.v("rate ", rate);
            Log.v("JORDAN TAG ", book_id);
            Log.v("device TAG ", device_id);

            paramss.put("type", "vote");
            paramss.put("rate", rate);
            paramss.put("book_id", book_id);
            paramss.put("user_id", user_id);
            paramss.put("device_id", device_id);
            type = "vote";

            final APIClient apiclient = new APIClient(thisActivity, paramss, type);
            int status = apiclient.processAndFetchResponse();

            // Only a reply with STATUS_SUCCESS is parsed; any other status leaves response empty,
            // which onPostExecute reports as a connection failure.
            if (status == APIClient.STATUS_SUCCESS) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    docBuilder.isValidating();
                    docBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
                    // The reply string is turned into bytes and parsed as XML; each output element
                    // overwrites response and res_vote, so the last one wins.
                    DataInputStream in3 = new DataInputStream(new ByteArrayInputStream(apiclient.getResponse().getBytes()));
                    Document doc = docBuilder.parse(in3);
                    doc.getDocumentElement().normalize();
                    NodeList output = doc.getElementsByTagName("output");
                    if (output.item(0) != null) {
                        for (int i = 0, output_length = output.getLength(); i < output_length; i++) {
                            Node output_node = output.item(i);
                            if (output_node.getNodeType() == Node.ELEMENT_NODE) {
                                response = Utilities.getTagValue("response", (Element) output_node);
                                res_vote = Utilities.getTagValue("vote", (Element) output_node);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged and response keeps whatever was read before
                    // it, possibly the empty string.
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (csProgressBar != null && csProgressBar.isShowing())
                csProgressBar.dismiss();
            // A reply containing the character 0, e.g. "0", counts as accepted and the returned
            // vote is written locally; an empty reply shows the connection alert; any other reply
            // is reported as an earlier vote.
            if (result.trim().contains("0")) {
                displayvotedetailpage(res_vote, Integer.parseInt(AppConstant.comixDetailData.comicbook_id));
            } else if (result.trim().equals("")) {
                Utilities.alertShow(thisActivity, "Comics", getResources().getString(R.string.connect_failed));
            } else {
                AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
                csDialog.setTitle("Comics");
                csDialog.setMessage("You already vote this book");

                csDialog.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                csDialog.show();
            }
        }
    }

    /*------------------------Background task for comicdetailpage fav---------------------------*/
    public class favParsingtask extends AsyncTask<String, Void, String> {
        String response = "";

        @Override
        protected String doInBackground(String... params) {
            String type = null;
            HashMap<String, String> paramss = new HashMap<String, String>();
            String user_id = ("");
            // Sends type favourite, the book id, an empty user id and the device id.
            String device_id = ("" + Constants.DEVICE_ID);
            paramss.put("type", "favourite");
            paramss.put("book_id", AppConstant.comixDetailData.comicbook_id);
            paramss.put("user_id", user_id);
            paramss.put("device_id", device_id);
            type = "favourite";

            final APIClient apiclient = new APIClient(thisActivity, paramss, type);
            int status = apiclient.processAndFetchResponse();

            if (status == APIClient.STATUS_SUCCESS) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    docBuilder.isValidating();
                    docBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
                    DataInputStream in3 = new DataInputStream(new ByteArrayInputStream(apiclient.getResponse().getBytes()));
                    Document doc = docBuilder.parse(in3);
                    doc.getDocumentElement().normalize();
                    NodeList output = doc.getElementsByTagName("output");
                    if (output.item(0) != null) {
                        for (int i = 0, output_length = output.getLength(); i < output_length; i++) {
                            Node output_node = output.item(i);
                            if (output_node.getNodeType() == Node.ELEMENT_NODE) {
                                response = Utilities.getTagValue("response", (Element) output_node);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (csProgressBar != null && csProgressBar.isShowing())
                csProgressBar.dismiss();
            // Same reply rule as the vote task: on acceptance the three local tables get fav
            // 'yes', the heart is highlighted and a toast confirms it.
            if (result.trim().contains("0")) {
                displayfavdetailpage(Integer.parseInt(AppConstant.comixDetailData.comicbook_id));
                imgView_favorite.setImageDrawable(getResources().getDrawable(R.drawable.heard_icon_highlight));
                Toast.makeText(thisActivity, "This book has been added to your Favourite", Toast.LENGTH_LONG).show();
            } else if (result.trim().equals("")) {
                Utilities.alertShow(thisActivity, "Comics", getResources().getString(R.string.connect_failed));
            } else {
                AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
                csDialog.setTitle("Comics");
                csDialog.setMessage("You already favourite this book");

                csDialog.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                csDialog.show();
            }
        }
    }

    public void displayvotedetailpage(String res_vote, int voteBook) {
        // Writes the server's vote value into all three comic tables so they stay in step;
        // sqlEscapeString wraps the value in quotes and doubles embedded quotes, and the id is
        // compared as a quoted string.
        db.openDataBase();
        db.executeUpdate("update tbl_comicbook_old set rating ="
                + DatabaseUtils.sqlEscapeString("" + res_vote) + " where comicbook_id " + "=" + "'" + voteBook + "'");

        db.executeUpdate("update tbl_comicbook_main set rating ="
                + DatabaseUtils.sqlEscapeString("" + res_vote) + " where comicbook_id " + "=" + "'" + voteBook + "'");

        db.executeUpdate("update tbl_comicbook set rating = " + DatabaseUtils.sqlEscapeString("" + res_vote) + " where comicbook_id " + "=" + "'" + voteBook + "'");

        db.close();
    }

    public void displayfavdetailpage(int favBook) {
        // Sets fav to 'yes' for this book in the same three tables the vote update uses; nothing
        // here sets it back.
        db.openDataBase();
        db.executeUpdate("update tbl_comicbook_old set fav = " + "'yes'" + " where comicbook_id " + "=" + "'" + favBook + "'");

        db.executeUpdate("update tbl_comicbook_main set fav = " + "'yes'" + " where comicbook_id " + "=" + "'" + favBook + "'");

        db.executeUpdate("update tbl_comicbook set fav = 'yes' where comicbook_id " + "=" + "'" + favBook + "'");

        db.close();
    }

    /*------------------------Background task for chapter to Download---------------------------*/
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read on the UI thread by onPostExecute, both for opening the
         * file and for deleting it in the failure dialog.
         */
        String bookname;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so a success flag from an earlier download cannot carry over.
            isdownloaded = false;
            csProgressBar = ProgressDialog.show(thisActivity, null, getResources().getString(R.string.list_download));

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {

                Log.v("split url", "Enter download url");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyhhmmss");
                s.format(new Date());

                // Same "<id>_<bookname>" name that ComixDeails checks, so a finished download is
                // found on the next visit.
                bookname = AppConstant.comixDetailData.comicbook_id + "_" + AppConstant.comixDetailData.bookname;
                // Output

                OutputStream output = new FileOutputStream(comicsFile(bookname + ".pdf"));

                byte data[] = new byte[1024];

                long total = 0;

                // Percent is total times 100 divided by the length, computed in long, e.g. 512000
                // of 1024000 bytes gives 50; it equals exactly 100 only once the bytes read reach
                // the reported length, and a length of 0 never reports 100, so that download
                // counts as failed.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // with no length given, the whole stream read is the whole file
                if (lenghtOfFile < 0) {
                    publishProgress("100");
                }

            } catch (Exception e) {
                // Any failure, including a name that comicsFile rejects, is logged and the task
                // returns; without a progress value of 100, isdownloaded stays false and
                // onPostExecute shows the failure dialog.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread; only a progress value of exactly 100 marks the download as
            // complete.
            if (Integer.parseInt(progress[0]) == 100) {
                isdownloaded = true;
            }
            csProgressBar.setMessage(getResources().getString(R.string.list_download) + Integer.parseInt(progress[0]) + "%");
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Orientation is set back to unspecified whether or not the download succeeded.
            thisActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (csProgressBar != null && csProgressBar.isShowing()) {
                csProgressBar.dismiss();
                csProgressBar = null;
            }

            if (isdownloaded) {
                // A local connection separate from the db field, opened and closed within this
                // block.
                DatabaseConnection db = new DatabaseConnection(thisActivity);
                db.openDataBase();
                SQLiteStatement insert_statements;

                SQLiteDatabase getDatabase = db.getWritableDatabase();
                Cursor cursor_comicbook = db.executeQuery("select * from tbl_comicbook_main where comicbook_id =" + AppConstant.comixDetailData.comicbook_id);

                // Only a book that already has a row in tbl_comicbook_main is marked; the query
                // comes from DatabaseConnection with "Yes" bound to its first placeholder.
                if (cursor_comicbook.moveToNext()) {
                    int comicbook_id = Integer.parseInt(AppConstant.comixDetailData.comicbook_id);

                    insert_statements = getDatabase.compileStatement(db.getcomicbookmainpurchasedupdateQuery(comicbook_id));
                    insert_statements.bindString(1, "Yes");

                    insert_statements.executeInsert();
                    insert_statements.close();
                }
                cursor_comicbook.close();

                db.close();

                // The label switches to read and is shown before the PDF is opened.
                txtView_price.setText(getResources().getString(R.string.list_read));
                txtView_price.setVisibility(View.VISIBLE);
                openStoragePDF(new File(Environment.getExternalStorageDirectory() + "/COMICS/" + bookname + ".pdf"));

                // If internet is available, hit mycomix api
                if (Utilities.haveInternet(thisActivity)) {
                    // Only free books report the download to the server; buy and subscription
                    // books just log.
                    if (AppConstant.comixDetailData.purchase.equals("free")) {
                        new FreeSubscriptionMyComic().execute();
                    } else {
                        Log.v("Buy or Subcription", "Buy or Subcription");
                    }
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(thisActivity);
                    alertDialog.setTitle("Comics");
                    alertDialog.setMessage(
                            getResources().getString(R.string.connect_failed));

                    alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    alertDialog.show();
                }
            } else {
                // Failure dialog: OK removes any partly written file through comicsFile and sets
                // the label to the download text; pressing OK is what triggers the cleanup.
                AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
                csDialog.setTitle("Comics");
                csDialog.setMessage(
                        getResources().getString(R.string.connect_failed));

                csDialog.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                txtView_price.setVisibility(View.VISIBLE);
                                try {
                                    File file = comicsFile(bookname + ".pdf");
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } catch (IOException e) {
                                    Log.e("Error: ", e.getMessage());
                                }
                                txtView_price.setText(getResources().getString(R.string.list_dload));
                            }
                        });

                csDialog.show();

            }
        }
    }

    /*------------------------Background task for MyComix Download---------------------------*/
    public class FreeSubscriptionMyComic extends AsyncTask<String, Void, String> {
        /**
         * Reports a free book's download to the server; only a reply containing success shows a
         * toast, and any other outcome is silent.
         */
        String response = "";
        String user_id = ("");

        @Override
        protected String doInBackground(String... params) {
            String type = null;
            HashMap<String, String> paramss = new HashMap<String, String>();

            String device_id = Constants.DEVICE_ID;

            paramss.put("type", "downloadbook");
            paramss.put("device_id", "" + device_id);
            paramss.put("book_id", "" + AppConstant.comixDetailData.comicbook_id);
            type = "downloadbook";

            final APIClient apiclient = new APIClient(thisActivity, paramss, type);
            int status = apiclient.processAndFetchResponse();

            // Compared with the literal 1 rather than the APIClient constant the vote and
            // favourite tasks use.
            if (status == 1) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    docBuilder.isValidating();
                    docBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
                    DataInputStream in3 = new DataInputStream(new ByteArrayInputStream(apiclient.getResponse().getBytes()));
                    Document doc = docBuilder.parse(in3);
                    doc.getDocumentElement().normalize();
                    NodeList output = doc.getElementsByTagName("output");
                    if (output.item(0) != null) {
                        for (int i = 0, output_length = output.getLength(); i < output_length; i++) {
                            Node output_node = output.item(i);
                            if (output_node.getNodeType() == Node.ELEMENT_NODE) {
                                response = Utilities.getTagValue("response", (Element) output_node);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (csProgressBar != null && csProgressBar.isShowing())
                csProgressBar.dismiss();

            if (result.trim().contains("success")) {
                Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_LONG).show();
            }
        }
    }


    /*------------------------Background task for free subscription request---------------------------*/
    public class FreeSubscriptionApi extends AsyncTask<String, Void, String> {
        /**
         * Requests a free subscription for this book, sending type freesubdownload, the device id,
         * the book id and an empty user id.
         */
        String response = "";
        String user_id = ("");

        @Override
        protected String doInBackground(String... params) {
            String type = null;
            HashMap<String, String> paramss = new HashMap<String, String>();

            String device_id = Constants.DEVICE_ID;

            paramss.put("type", "freesubdownload");
            paramss.put("device_id", "" + device_id);
            paramss.put("book_id", "" + AppConstant.comixDetailData.comicbook_id);
            paramss.put("user_id", "");
            type = "freesubdownload";

            final APIClient apiclient = new APIClient(thisActivity, paramss, type);
            int status = apiclient.processAndFetchResponse();

            if (status == 1) {
                try {
                    DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                    docBuilder.isValidating();
                    docBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
                    DataInputStream in3 = new DataInputStream(new ByteArrayInputStream(apiclient.getResponse().getBytes()));
                    Document doc = docBuilder.parse(in3);
                    doc.getDocumentElement().normalize();
                    NodeList output = doc.getElementsByTagName("output");
                    if (output.item(0) != null) {
                        for (int i = 0, output_length = output.getLength(); i < output_length; i++) {
                            Node output_node = output.item(i);
                            if (output_node.getNodeType() == Node.ELEMENT_NODE) {
                                response = Utilities.getTagValue("response", (Element) output_node);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (csProgressBar != null && csProgressBar.isShowing())
                csProgressBar.dismiss();

            // On success the label is hidden and down_status becomes 'yes', so the next
            // ComixDeails takes the already-requested branch; any other reply leaves everything as
            // it was.
            if (result.trim().contains("success")) {
                Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.notify_on_monday), Toast.LENGTH_LONG).show();
                txtView_price.setVisibility(View.GONE);

                db.openDataBase();
                db.executeUpdate("update tbl_comicbook_main set down_status = 'yes' where comicbook_id " + "=" + "'" + AppConstant.comixDetailData.comicbook_id + "'");

                db.close();
            }
        }
    }


    /*------------------------Background task for chapter to Download---------------------------*/
    class DownloadFileFromStripURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so the failure check cannot use the flag from an earlier download.
            isdownloaded = false;
            csProgressBar = ProgressDialog.show(thisActivity, null, getResources().getString(R.string.list_download));
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {

                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                SimpleDateFormat s = new SimpleDateFormat("ddMMyyyyhhmmss");
                s.format(new Date());


                // The file name is the last path segment of the strip URL, e.g.
                // ".../strips/ep3.pdf" gives "ep3.pdf", saved as "<id>_ep3.pdf" in /COMICS/; with
                // an empty URL or no slash, DownLoadStripUrl keeps its earlier value.
                String url_download = Constants.download_url;
                Log.v("buttonFacebook", url + "" + "");
                if (url_download != null && url_download.length() > 0) {
                    int endIndex = url_download.lastIndexOf("/");
                    if (endIndex != -1) {
                        String newstr = url_download.substring(0, endIndex);
                        Log.v("newstr", newstr + "" + "");

                        String new_str = url_download.substring(endIndex + 1);

                        // file name is the last path segment of the strip url
                        Constants.DownLoadStripUrl = new_str.replace("/", "");
                    }
                }

                // Output stream

                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/COMICS/" + AppConstant.comixDetailData.comicbook_id + "_" + Constants.DownLoadStripUrl);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // with no length given, the whole stream read is the whole file
                if (lenghtOfFile < 0) {
                    publishProgress("100");
                }

            } catch (Exception e) {
                // Any failure is logged and leaves isdownloaded false, so onPostExecute shows the
                // connection alert.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            if (Integer.parseInt(progress[0]) == 100) {
                isdownloaded = true;
            }
            csProgressBar.setMessage(getResources().getString(R.string.list_download) + Integer.parseInt(progress[0]) + "%");
        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if (csProgressBar != null && csProgressBar.isShowing()) {
                csProgressBar.dismiss();
                csProgressBar = null;

                Toast.makeText(getApplicationContext(), "Please wait warmly until it's open.... ", Toast.LENGTH_SHORT).show();
                thisActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                // On success a row is inserted with the book id, the file name and "yes", then the
                // saved strip is opened with the same "<id>_<name>" path the download wrote.
                if (isdownloaded) {
                    SQLiteDatabase getDatabase = db.getWritableDatabase();
                    SQLiteStatement insert_statement;
                    db.openDataBase();
                    Log.v("Down Strip Insert", "Insert");

                    insert_statement = getDatabase.compileStatement(db.getCategoryStripInsertQuery());
                    insert_statement.bindString(1, "" + AppConstant.comixDetailData.comicbook_id);
                    insert_statement.bindString(2, "" + Constants.DownLoadStripUrl);
                    insert_statement.bindString(3, "yes");
                    insert_statement.executeInsert();

                    insert_statement.close();

                    db.close();
                    Log.v("FILE Down NAME", "" + Constants.DownLoadStripUrl);
                    File pdfFile = new File(Environment.getExternalStorageDirectory() + "/COMICS/" + AppConstant.comixDetailData.comicbook_id + "_" + Constants.DownLoadStripUrl);
                    String absolutePath = pdfFile.getAbsolutePath();
                    Log.v("FILE PATH NAME", "" + absolutePath);
                    openStoragePDF(pdfFile);

                } else {
                    // Failure only shows the connection alert; unlike the whole-book task, a
                    // partly written strip file is not removed.
                    AlertDialog.Builder csDialog = new AlertDialog.Builder(thisActivity);
                    csDialog.setTitle("Comics");
                    csDialog.setMessage(
                            getResources().getString(R.string.connect_failed));

                    csDialog.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    csDialog.show();
                }
            }

        }
    }

}

/*
 * Shows the home screen: a banner gallery and a new-release gallery filled from the local
 * database, plus a search box and navigation tiles that open other activities. onCreate builds the
 * image display options and calls setUpUI, which measures the screen and finds the views. onResume
 * then runs getnewcomicbookimage, which queries the database into static arrays on Constants,
 * toggles the section layouts and installs two adapters that read those arrays by position. Each
 * adapter passes its item's URL to display, which loads it through the shared ImageLoader and
 * shows a progress bar while loading.
 */
package com.dorlevel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlevel.Utilities.Constants;
import com.dorlevel.dbconnect.DatabaseConnection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class HomeActivity extends Activity {

    /**
     * Used as the context for the database connection and for the adapters' layout inflater.
     */
    private Activity                         thisActivity          = this;
    private DatabaseConnection               db                    = null;
    /**
     * Stored with its single quotes so it can be concatenated straight into SQL, which gives
     * status = 'Active' in each query.
     */
    private String                           status                = "'Active'";
    private Gallery                          gallery,gallery1;
    private EditText                         edit_search;
    /**
     * Screen size in pixels, refreshed by setUpUI and read by both adapters to size their items.
     */
    private int                              ScreenHeight          = 0;
    private int                              ScreenWidth           = 0;
    private ImageGallerynewReleaseAdapter    releaseAdapter;
    private BannerImgAdapter                 bannerAdapter;
    private TextView                         txtView_mycomix;
    private TextView                         txtView_catego;
    private TextView                         txtView_favorite;
    private TextView                         txtView_setting,txtView_titlebannersubName,txtView_titlefreesubName;
    private LinearLayout                     lyt_newRelease,lyt_BannerView;
    /**
     * Set during loading when any banner's book is found among active comic books; it decides
     * whether the banner section shows.
     */
    private boolean                          isbannerview         = false;
    private boolean                          orientationmode       = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        db = new DatabaseConnection(thisActivity);
        // Built before setUpUI and before any adapter runs, because display passes these options
        // on every load; RGB_565 decoding uses two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.black)       // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_stub)  // resource or drawable
                .showImageOnFail(R.drawable.ic_stub)       // resource or drawable
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        setUpUI();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-measures the screen and recomputes the gallery margin for the new configuration;
        // adapters created afterwards size their items from the updated values.
        setUpUI();
    }

    public void setUpUI() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ScreenHeight = displaymetrics.heightPixels;
        ScreenWidth = displaymetrics.widthPixels;

        // Permitting everything on this thread keeps StrictMode from flagging disk work on the
        // main thread, such as the database queries run from onResume.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policyss = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policyss);
        }

        // orientationmode ends up true for any orientation other than portrait.
        int mode = thisActivity.getResources().getConfiguration().orientation;

        if (mode == Configuration.ORIENTATION_PORTRAIT) {
            orientationmode = false;
        } else {
            orientationmode = true;
        }

        edit_search = (EditText) findViewById(R.id.edit_search);

        gallery1 = (Gallery) findViewById(R.id.gallery1);
        gallery = (Gallery) findViewById(R.id.gallery);

        //showing  gallery  first image at first show leftside ::
        ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) gallery1.getLayoutParams();
        // The negative left margin is a fifth plus a half of the screen width: on a 1080 pixel
        // wide screen, 216 + 540 = 756, so the margin becomes -756. The top, right and bottom
        // margins are kept.
        mlp1.setMargins(-(displaymetrics.widthPixels / 5 + (displaymetrics.widthPixels / 2)), mlp1.topMargin, mlp1.rightMargin, mlp1.bottomMargin);

        gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only reports the tapped position; tapping an item of gallery1 opens nothing.
                Toast.makeText(HomeActivity.this, "position = " + position, Toast.LENGTH_SHORT).show();
            }
        });

        txtView_titlebannersubName=(TextView)findViewById(R.id.titlebannersubName);
        txtView_titlefreesubName=(TextView)findViewById(R.id.titlefreesubName);

        lyt_newRelease=(LinearLayout)findViewById(R.id.lyt_newRelease);
        lyt_BannerView=(LinearLayout)findViewById(R.id.lyt_BannerView);
        txtView_mycomix=(TextView)findViewById(R.id.txtView_mycomix);
        txtView_catego=(TextView)findViewById(R.id.txtView_catego);
        txtView_favorite=(TextView)findViewById(R.id.txtView_favorite);
        txtView_setting=(TextView)findViewById(R.id.txtView_setting);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both galleries each time the activity comes to the front, so database rows
        // changed while it was away are picked up. The four labels and the search hint are then
        // set again from string resources.
        getnewcomicbookimage();

        txtView_mycomix.setText(getResources().getText(R.string.mycomix));
        txtView_catego.setText(getResources().getText(R.string.category));
        txtView_favorite.setText(getResources().getText(R.string.favourite));
        txtView_setting.setText(getResources().getText(R.string.setting));
        edit_search.setHint(getResources().getString(R.string.main_search));

    }
    /**
     * Each tile handler starts the named activity; the binder passes in the clicked view, which is
     * not used.
     */
    @OnClick(R.id.layout_mycomics)
    public void MyComixClicked(View v) {
        Intent intent = new Intent(HomeActivity.this, MyComixActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.layout_category)
    public void CategoryClicked(View v) {
        Intent intent = new Intent(HomeActivity.this, CategoryFilterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_favorite)
    public void FavoriteClicked(View v) {
        // Favourites and the see-all link both open CategoryDetailListActivity and differ only in
        // the releasetype extra: fav here, new below.
        Intent csIntentSeeNew = new Intent(HomeActivity.this,CategoryDetailListActivity.class);
        csIntentSeeNew.putExtra("releasetype", "fav");
        startActivity(csIntentSeeNew);

    }

    @OnClick(R.id.layout_setting)
    public void SettingClicked(View v) {
        Intent intent = new Intent(HomeActivity.this, ComixSettingActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.seeAll_new)
    public void SeeallClicked(View v) {
        Intent csIntentSeeNew = new Intent(HomeActivity.this, CategoryDetailListActivity.class);
        csIntentSeeNew.putExtra("releasetype", "new");
        startActivity(csIntentSeeNew);
    }
    @OnClick(R.id.search_icon)
    public void SearchClicked(View v) {
        // An empty search box does nothing. Any other text, including text of only spaces, is
        // passed whole under the Constants.TAG_SEARCH_BY_NAME key.
        if (!edit_search.getText().toString().equals("")) {
            Intent csIntentSeeNew = new Intent(HomeActivity.this,CategoryDetailListActivity.class);
            csIntentSeeNew.putExtra(Constants.TAG_SEARCH_BY_NAME, edit_search.getText().toString());
            startActivity(csIntentSeeNew);
        }
    }

    public void getnewcomicbookimage() {

        int count;
        // The connection is opened here and closed after both queries, before the adapters are
        // set. Every cursor is closed once it has been read.
        db.openDataBase();
        String query = null, image = null, categoryId=null;
        String comicbook_id=null,comicbook_bannerimage = null, comicbook_released = null, comicbook_bookname = null;
        String query_banner = null;
        int icount = 0;
        int count_book = 0;
        int ibannercount =0;
        // Picks at most five active banners in the language held by Constants.Language_Seleting,
        // newest released first.
        query = "select * from tbl_banner where status = " + status + " and language = '" + Constants.Language_Seleting + "' ORDER BY released desc LIMIT 5";

        Cursor csCursorbanner = db.executeQuery(query);
        int countbanner = csCursorbanner.getCount();
        Log.v("count___BANNER", "" + countbanner);
        // The three banner arrays are replaced with arrays sized to the row count, so zero rows
        // leaves them empty and the banner adapter reports no items. They stay parallel by sharing
        // the index ivaluecount.
        Constants.bannerId = new String[countbanner];
        Constants.banner_bookId = new String[countbanner];
        Constants.bannerImagelist = new String[countbanner];

        int ivaluecount=0;
        if (csCursorbanner != null) {
            while (csCursorbanner.moveToNext()) {
                categoryId = csCursorbanner.getString(csCursorbanner.getColumnIndex("category_id"));
                comicbook_id = csCursorbanner.getString(csCursorbanner.getColumnIndex("book_id"));
                comicbook_bannerimage = csCursorbanner.getString(csCursorbanner.getColumnIndex("bannerimage"));
                // bannerId receives the row's category_id. banner_bookId holds book_id, which the
                // adapter passes along with the image.
                Constants.bannerId[ivaluecount] =categoryId;
                Constants.banner_bookId[ivaluecount] = comicbook_id;
                Constants.bannerImagelist[ivaluecount] = comicbook_bannerimage;
                Log.v("banner image count", "" + Constants.bannerImagelist[ivaluecount]);
                // a banner is only shown if its book exists as an active comic book
                for (int iloop = 0; iloop < Constants.banner_bookId[ivaluecount].length(); iloop++) {
                    // Looks up the banner's book among active comic books in the same language;
                    // any match turns isbannerview on for the whole section.
                    query_banner = "select * from tbl_comicbook where status = " + status + " and  language = '" + Constants.Language_Seleting + "' and comicbook_id = '" + Constants.banner_bookId[ivaluecount] + "'";
                    Cursor csbanner = db.executeQuery(query_banner);
                    Log.v("banner query", "" + query_banner);
                    count_book = csbanner.getCount();
                    Log.v("banner count", "" + count_book);
                    ibannercount = 0;
                    if (csbanner != null) {
                        while (csbanner.moveToNext()) {
                            ibannercount++;
                            isbannerview = true;
                        }
                    }
                    csbanner.close();
                }
                ivaluecount++;

            }
       }
        csCursorbanner.close();


        // The new-release section takes at most five active rows of tbl_comicbook_main in the
        // selected language, newest released first.
        query = "select * from tbl_comicbook_main where status = " + status + " and language = '" + Constants.Language_Seleting + "' ORDER BY released desc LIMIT 5";
        Cursor csCursor = db.executeQuery(query);

        count = csCursor.getCount();
        icount = 0;
        if (csCursor != null) {
            // Like the banner arrays, these three are rebuilt to the row count and filled in
            // cursor order at index icount. The release adapter later reads them by position.
            Constants.newImagelist = new String[count];
            Constants.newImagecomicbookid = new String[count];
            Constants.new_bookname = new String[count];
            while (csCursor.moveToNext()) {
                image = csCursor.getString(csCursor.getColumnIndex("image"));
                comicbook_id = csCursor.getString(csCursor.getColumnIndex("comicbook_id"));
                comicbook_bookname = csCursor.getString(csCursor.getColumnIndex("bookname"));
                csCursor.getString(csCursor.getColumnIndex("added_date"));
                comicbook_released = csCursor.getString(csCursor.getColumnIndex("released"));
                Log.v("NEW added_date", "" + comicbook_released);
                Log.v("NEW comicbook_id", "" + comicbook_id);

                Constants.newImagelist[icount] = image;
                Constants.newImagecomicbookid[icount] = comicbook_id;
                Constants.new_bookname[icount] = comicbook_bookname;
                Log.v("COMIC BOOK IDs", "" + Constants.newImagecomicbookid[icount]);
                icount++;
            }
        }
        csCursor.close();
        // The array length equals the row count. With no rows, the section is hidden and the free
        // subtitle is shown; with rows, only the section is made visible and the subtitle keeps
        // its earlier visibility.
        int newCount = Constants.newImagecomicbookid.length;
        if (newCount > 0) {
            lyt_newRelease.setVisibility(View.VISIBLE);
        } else {
            lyt_newRelease.setVisibility(View.GONE);
            txtView_titlefreesubName.setVisibility(View.VISIBLE);
        }

        if (isbannerview) {
            // Cleared here so the next onResume starts from false, and the section shows only if
            // that load finds a match again.
            isbannerview=false;
            lyt_BannerView.setVisibility(View.VISIBLE);
                        } else {
            lyt_BannerView.setVisibility(View.GONE);
            txtView_titlebannersubName.setVisibility(View.VISIBLE);
        }
        db.close();

        // Fresh adapters are set only after the arrays are filled, because both read the Constants
        // arrays directly for their counts and items. The banner adapter goes to gallery and the
        // release adapter to gallery1.
        releaseAdapter = new ImageGallerynewReleaseAdapter();
        bannerAdapter = new BannerImgAdapter();
        gallery.setAdapter(bannerAdapter);
        gallery1.setAdapter(releaseAdapter);
    }

    /**
     * Pairs the image and the progress bar of one item_homescrollview item; both are looked up
     * when a new item view is inflated.
     */
    public class ViewHolder {
       ImageView imgview;
        ProgressBar bar;
    }

    public class BannerImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts every loaded banner, whether or not its book matched, because the array holds
            // all rows of the banner query.
            return Constants.bannerImagelist.length;
        }

        @Override
        public Object getItem(int position) {
            // The position serves as both item and id; no row data is returned.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) thisActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_homescrollview, null);
                holder.imgview = (ImageView) view.findViewById(R.id.viewImg);
               holder.bar=(ProgressBar)view.findViewById(R.id.barProg);
                // The image is sized to the full screen, while the item itself is sized by
                // Gallery.LayoutParams. On a 1080 by 1920 screen the item is 1080 wide and 1920 /
                // 4.5 = 426.67, truncated to 426, pixels high.
                holder.imgview.getLayoutParams().height = ScreenHeight;
                holder.imgview.getLayoutParams().width = ScreenWidth;
                view.setLayoutParams(new Gallery.LayoutParams(ScreenWidth,(int)(ScreenHeight/4.5)));
            }

            // The image URL and book id come from the banner arrays at this position.
            display(holder.imgview,Constants.bannerImagelist[position],Constants.banner_bookId[position],holder.bar);

            return view;
        }
    }

    private class ImageGallerynewReleaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the release arrays filled by getnewcomicbookimage.
            return Constants.newImagelist.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) thisActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_homescrollview, null);
                holder.imgview = (ImageView) view.findViewById(R.id.viewImg);
                holder.bar=(ProgressBar)view.findViewById(R.id.barProg);
                // Release images are a quarter of the screen wide and a fifth high, stretched with
                // FIT_XY. On a 1080 by 1920 screen the image is 270 by 384 inside a 240 by 426
                // item.
                holder.imgview.getLayoutParams().height = ScreenHeight/5;
                holder.imgview.getLayoutParams().width = ScreenWidth/4;
                holder.imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(new Gallery.LayoutParams((int)(ScreenWidth/4.5),(int)(ScreenHeight/4.5)));
            }

            display(holder.imgview, Constants.newImagelist[position], Constants.newImagecomicbookid[position], holder.bar);

            return view;
        }
    }

    /**
     * A single loader instance serves both adapters; its caching follows options.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;



    /**
     * Starts an asynchronous load of url into img with the options built in onCreate. The listener
     * shows spinner when loading starts and hides it on completion or failure; a cancellation
     * leaves it as it was.
     */
    public void display(ImageView img, String url, String new_bookId, final ProgressBar spinner) {

        imageLoader.displayImage(url, img, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }


}

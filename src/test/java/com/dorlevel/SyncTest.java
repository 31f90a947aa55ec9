package com.dorlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ListView;

import com.dorlevel.Utilities.APIClient;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The splash screen's sync, the strip sync and the category fetch, against the API stand-in. */
public class SyncTest extends AppTestBase {

    @Test
    public void splashSyncsBooksAndBannersThenOpensLanguageChoice() {
        SplashActivity splash = sync();

        assertEquals(Arrays.asList("101", "102", "103", "106"), rows("select comicbook_id from tbl_comicbook order by comicbook_id"));
        assertEquals(Arrays.asList("104", "105", "107", "108"), rows("select comicbook_id from tbl_comicbook_old order by comicbook_id"));
        assertEquals(8, rows("select * from tbl_comicbook_main").size());
        assertEquals(3, rows("select * from tbl_banner").size());
        assertEquals(Arrays.asList("Night Patrol"), rows("select bookname from tbl_comicbook where comicbook_id = 101"));
        // the database's copy stays in the app's private files
        assertTrue(new File(splash.getFilesDir(), "COMICS/COMICAPP.s3db").length() > 0);
        assertFalse(comics("COMICAPP.s3db").exists());

        Intent next = next(splash);
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FromSplash", next.getStringExtra("FromSplash"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newAndOldReleasesLandInTheMainTableColumnByColumn() {
        post("type", "favourite", "book_id", "101");
        post("type", "favourite", "book_id", "107");
        sync();
        // a new release and an old one: the favourite mark in fav, not in down_status
        assertEquals(Arrays.asList("no|yes"), rows("select down_status || '|' || fav from tbl_comicbook_main where comicbook_id = 101"));
        assertEquals(Arrays.asList("No|yes"), rows("select down_status || '|' || fav from tbl_comicbook_main where comicbook_id = 107"));
        // an old release: found by its category
        assertEquals(Arrays.asList("Comedy"), rows("select comicbook_category from tbl_comicbook_main where comicbook_id = 104"));
    }

    @Test
    public void aSecondSyncUpdatesTheRowsItHas() {
        sync();
        execute("update tbl_comicbook set rating = 0 where comicbook_id = 101");
        execute("update tbl_comicbook_old set rating = 0 where comicbook_id = 104");
        execute("update tbl_comicbook_main set rating = 0");

        sync();

        assertEquals(4, rows("select * from tbl_comicbook").size());
        assertEquals(8, rows("select * from tbl_comicbook_main").size());
        assertEquals(Arrays.asList("4"), rows("select rating from tbl_comicbook where comicbook_id = 101"));
        assertEquals(Arrays.asList("2"), rows("select rating from tbl_comicbook_old where comicbook_id = 104"));
        assertEquals(Arrays.asList("4"), rows("select rating from tbl_comicbook_main where comicbook_id = 106"));
    }

    @Test
    public void parametersReachTheApiAsSentAndTheCallersMapStaysAsItWas() {
        // a value with a space and an ampersand
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "tab 7&co");
        sync();
        post("type", "favourite", "book_id", "101");
        sync();
        assertEquals(Arrays.asList("yes"), rows("select fav from tbl_comicbook_main where comicbook_id = 101"));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "gettimestamp");
        assertEquals(APIClient.STATUS_SUCCESS, new APIClient(activity, params, "category").processAndFetchResponse());
        assertEquals(1, params.size());
        assertEquals(APIClient.STATUS_ERROR, new APIClient(activity, null, "category").processAndFetchResponse());
    }

    @Test
    public void aServerThatNeverAnswersGivesTheTimeOutDialogAfterTenSeconds() throws Exception {
        api.stop();
        ServerSocket silent = new ServerSocket(8765, 50, InetAddress.getByName("127.0.0.1"));
        CompletableFuture.delayedExecutor(40, TimeUnit.SECONDS).execute(() -> {
            try {
                silent.close();
            } catch (java.io.IOException e) {
                // closed already
            }
        });
        long start = System.currentTimeMillis();

        SplashActivity splash = sync();

        assertTrue(System.currentTimeMillis() - start < 30000);
        assertEquals(splash.getString(R.string.connection_time_out), message(alert()));
        silent.close();
    }

    @Test
    public void withoutNetworkAndBannersTheSplashAsksForInternetAndOkCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = sync();

        AlertDialog dialog = alert();
        assertEquals(splash.getString(R.string.internet), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(null, next(splash));
    }

    @Test
    public void aFailingServerGivesTheTimeOutDialog() {
        api.stop();

        SplashActivity splash = sync();

        assertEquals(splash.getString(R.string.connection_time_out), message(alert()));
        assertEquals(null, next(splash));
    }

    @Test
    public void stripSyncStoresTheStripsOfTheDevicesSubscriptions() throws Exception {
        sync();
        post("type", "freesubdownload", "book_id", "102");
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class);
        fromSplash.putExtra("FromSplash", "FromSplash");

        open(SelectLanguageActivity.class, fromSplash);
        open(SelectLanguageActivity.class, fromSplash);

        assertEquals(Arrays.asList("201|102|Week one", "202|102|Week two"),
                rows("select strip || '|' || comicbook_id || '|' || strip_name from tbl_download_strip order by strip"));
        assertEquals(Arrays.asList("http://127.0.0.1:8765/files/strip201.pdf"),
                rows("select strip_url from tbl_download_strip where strip = 201"));

        api.stop();
        SelectLanguageActivity failed = open(SelectLanguageActivity.class, fromSplash);
        AlertDialog dialog = alert();
        assertEquals(failed.getString(R.string.connection_time_out), message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void categoriesAreFetchedWhenNoneAreStored() {
        sync();
        CategoryFilterActivity filter = open(CategoryFilterActivity.class);

        ListView categories = filter.findViewById(R.id.category_listview);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals(3, rows("select * from tbl_category").size());
        assertEquals(1, rows("select lastdownload from tbl_download_time where type = 'category'").size());
        assertFalse(new File(filter.getExternalFilesDir(null), "COMICS/COMICAPP.s3db").exists());
    }

    @Test
    public void aFailedCategoryFetchShowsTheTimeOutAlert() {
        sync();
        api.stop();

        CategoryFilterActivity filter = open(CategoryFilterActivity.class);

        assertEquals(filter.getString(R.string.connection_time_out), message(alert()));
        assertEquals(0, ((ListView) filter.findViewById(R.id.category_listview)).getAdapter().getCount());
    }
}

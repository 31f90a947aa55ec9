package com.dorlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.Arrays;

import org.junit.Test;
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
        assertTrue(comics("COMICAPP.s3db").length() > 0);

        Intent next = next(splash);
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FromSplash", next.getStringExtra("FromSplash"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newAndOldReleasesLandInTheMainTableColumnByColumn() {
        sync();
        // a new release: its favourite mark in fav, not in down_status
        assertEquals(Arrays.asList("no|no"), rows("select down_status || '|' || fav from tbl_comicbook_main where comicbook_id = 101"));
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
}

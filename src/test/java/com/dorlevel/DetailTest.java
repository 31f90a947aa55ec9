/*
 * Checks the book detail screen against the served catalog: each test syncs first, then reaches
 * the screen as a user would, by a name search and a tap on the first result row. Downloads are
 * checked through the file that lands in the COMICS folder, the values in the app database and the
 * chooser intent the screen starts to read the PDF. Some tests point a book's download address at
 * a small local HTTP server on port 8766 to shape the response the app receives.
 */
package com.dorlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.Utilities.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The book details: download and read, free subscription, strips, chapters, vote, favourite. */
public class DetailTest extends AppTestBase {

    /** Syncs, lists the book by its name and taps its row, as the app does. */
    private static ComicBookDetailActivity detail(String name) {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class);
        search.putExtra(Constants.TAG_SEARCH_BY_NAME, name);
        CategoryDetailListActivity list = open(CategoryDetailListActivity.class, search);
        ListView listview = list.findViewById(R.id.categorydetail_listview);
        // Only the first row is tapped, so the name must list the wanted book first; a null view
        // and id 0 are enough for the list's item listener, and the intent it starts opens the
        // detail screen with whatever the list put in it.
        listview.performItemClick(null, 0, 0);
        return open(ComicBookDetailActivity.class, next(list));
    }

    private static String price(ComicBookDetailActivity detail) {
        return text(detail, R.id.txtView_price);
    }

    /**
     * Reading a PDF goes through a chooser, so the type and file sit in the inner intent under
     * EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void detailsShowTheBookAndItsChapters() {
        sync();
        ComicBookDetailActivity detail = detail("Monday Strips");

        assertEquals("Monday Strips", text(detail, R.id.txtview_title));
        assertEquals("A. Verdi", text(detail, R.id.txtview_author));
        assertEquals("free subscription", text(detail, R.id.txtview_purchase));
        assertEquals("Comedy", text(detail, R.id.txtview_categories));
        assertEquals("A strip each Monday.", text(detail, R.id.txtview_description));
        assertEquals("3 / 5", text(detail, R.id.txtview_rating));
        assertEquals("2", text(detail, R.id.txtview_chapter));
        // The icon is checked by the resource id it was created from, since drawables do not
        // compare equal; the plain heart means not yet a favourite.
        assertEquals(R.drawable.heard_icon, shadowOf(((ImageView) detail.findViewById(R.id.imgView_favorite)).getDrawable()).getCreatedFromResId());

        ListView chapters = detail.findViewById(R.id.listview_chapters);
        // The row is built straight from the adapter, position 1 being the second chapter, so no
        // layout pass is needed.
        assertEquals("Strip:  Week two", ((TextView) chapters.getAdapter().getView(1, null, chapters)
                .findViewById(R.id.txtview_chaptername)).getText().toString());

        // The chapter and summary tabs switch which panel shows, each click leaving one of the two
        // visible and the other gone.
        click(detail.findViewById(R.id.layout_chapters));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_mainchapter).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_mainsummary).getVisibility());
        click(detail.findViewById(R.id.layout_summary));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_mainsummary).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_mainchapter).getVisibility());
    }

    @Test
    public void thePriceLineTellsThePurchaseKindsApart() {
        sync();
        // no COMICS folder on the card
        comics("banner").delete();
        // comics("") names the COMICS folder itself; File.delete removes a directory only when it
        // is empty, which is why its banner entry goes first.
        comics("").delete();
        // One book of each purchase kind: free, free subscription, one-off purchase and paid
        // subscription, each with its own price line.
        assertEquals("Free", price(detail("Night Patrol")));
        assertEquals("Subscribe for free", price(detail("Monday Strips")));
        assertEquals("Buy now $2.99", price(detail("Iron Coast")));
        assertEquals("(14gg)4.99\u0080 - for 2 week subscription", price(detail("Office Days")));
    }

    @Test
    public void aFreeBookDownloadsThenOpensAtOnce() {
        sync();
        ComicBookDetailActivity detail = detail("Night Patrol");

        // With AsyncTasks inline and the click's idle, the whole download has run by the time
        // click returns.
        click(detail.findViewById(R.id.layout_download));

        // The saved name joins the book id and the title with an underscore, here 101 and Night
        // Patrol.
        File pdf = comics("101_Night Patrol.pdf");
        assertTrue(pdf.length() > 0);
        assertEquals("Read", price(detail));
        // The download is recorded as "Yes" with a capital, unlike the "yes" a subscription
        // stores.
        assertEquals(Arrays.asList("Yes"), rows("select down_status from tbl_comicbook_main where comicbook_id = 101"));
        Intent read = chosen(next(detail));
        assertEquals("application/pdf", read.getType());
        assertEquals(pdf.getPath(), read.getData().getPath());
        assertEquals(R.drawable.read_icon, shadowOf(((ImageView) detail.findViewById(R.id.imgView_download)).getDrawable()).getCreatedFromResId());
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        // A second detail screen for the same book starts the reader for the very same file path.
        ComicBookDetailActivity again = detail("Night Patrol");
        click(again.findViewById(R.id.layout_download));
        assertEquals(pdf.getPath(), chosen(next(again)).getData().getPath());

        // A new sync takes the served download count back into the table: 13, one above the 12 the
        // list row shows for this book before any download.
        sync();
        assertEquals(Arrays.asList("13"), rows("select no_of_downloads from tbl_comicbook_main where comicbook_id = 101"));

        // a later download that fails is not taken for the earlier one
        api.stop();
        // The first screen, whose price line now reads Read, is tapped with no server running; the
        // alert must carry connect_failed instead of the reader starting.
        click(detail.findViewById(R.id.txtView_price));
        assertEquals(detail.getString(R.string.connect_failed), message(alert()));
    }

    /** Serves Night Patrol's file from 127.0.0.1:8766: length is what the headers say, sent the bytes sent. */
    private static HttpServer fileServer(long length, int sent) throws Exception {
        // Port 8766 sits next to the API's 8765; callers stop the server with stop(0) once their
        // download has run.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8766), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body chunked with no Content-Length; a
            // positive length above the bytes written leaves the client a body shorter than
            // promised when the exchange closes.
            exchange.sendResponseHeaders(200, length);
            exchange.getResponseBody().write(new byte[sent]);
            exchange.close();
        });
        server.start();
        // Runs after sync, so the book's row exists to be pointed at this server.
        execute("update tbl_comicbook_main set download_url = 'http://127.0.0.1:8766/101.pdf' where comicbook_id = 101");
        return server;
    }

    @Test
    public void aDownloadSentWithoutItsLengthCompletes() throws Exception {
        sync();
        // length 0: chunked, with no Content-Length
        HttpServer chunked = fileServer(0, 3000);
        ComicBookDetailActivity detail = detail("Night Patrol");

        click(detail.findViewById(R.id.layout_download));
        // Stopped with no delay because the download already ended within the click's idle.
        chunked.stop(0);

        // All 3000 bytes on disk show the app read the stream to its end rather than stopping on
        // an absent length.
        assertEquals(3000, comics("101_Night Patrol.pdf").length());
        assertEquals("Read", price(detail));
    }

    @Test
    public void aFailedDownloadSaysSoAndOkRemovesThePartialFile() throws Exception {
        sync();
        // The paid book's download is expected to fail against the served data, leaving no file
        // behind.
        ComicBookDetailActivity paid = detail("Iron Coast");
        click(paid.findViewById(R.id.layout_download));
        assertEquals(paid.getString(R.string.connect_failed), message(alert()));
        assertFalse(comics("103_Iron Coast.pdf").exists());
        // Each dialog shown so far is checked, since a progress dialog left open after the failure
        // would still be showing behind the alert.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }

        // a server that breaks off after part of the file
        HttpServer broken = fileServer(5000, 100);
        ComicBookDetailActivity detail = detail("Night Patrol");
        click(detail.findViewById(R.id.layout_download));
        broken.stop(0);

        AlertDialog dialog = alert();
        assertEquals(detail.getString(R.string.connect_failed), message(dialog));
        // Unlike the failed paid download, this partial file stays until OK is pressed; afterwards
        // it is gone and the price line reads Download again.
        assertTrue(comics("101_Night Patrol.pdf").exists());
        // The button is clicked directly rather than through click, so the idle is done by hand.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(comics("101_Night Patrol.pdf").exists());
        assertEquals("Download", price(detail));
    }

    @Test
    public void aFreeSubscriptionIsStoredForTheBookShown() {
        sync();
        ComicBookDetailActivity detail = detail("Monday Strips");

        // For a free-subscription book the price line stores the subscription as "yes" in the
        // book's main row, hides itself and toasts the Monday notice.
        click(detail.findViewById(R.id.txtView_price));

        assertEquals(detail.getString(R.string.notify_on_monday), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.txtView_price).getVisibility());
        assertEquals(Arrays.asList("yes"), rows("select down_status from tbl_comicbook_main where comicbook_id = 102"));
    }

    @Test
    public void aSubscribedBookListsItsStripsAndOpensOne() {
        sync();
        // Seeds the state a subscription leaves, plus one saved strip, so the screen opens in its
        // subscribed form.
        execute("update tbl_comicbook_main set down_status = 'yes' where comicbook_id = 102");
        execute("insert into tbl_download_strip values (102, 201, 'http://127.0.0.1:8765/files/strip201.pdf', 'Week one')");
        ComicBookDetailActivity detail = detail("Monday Strips");
        assertEquals(detail.getString(R.string.strip_monday), price(detail));

        click(detail.findViewById(R.id.txtView_price));
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView strips = popup.findViewById(R.id.listview_stripe);
        assertEquals("Week one", strips.getAdapter().getItem(0));
        // Picking a strip opens its address in the web page activity instead of downloading it.
        strips.performItemClick(null, 0, 0);

        Intent web = next(detail);
        assertEquals(ComicWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/files/strip201.pdf", web.getStringExtra("url"));
        ComicWebViewActivity page = open(ComicWebViewActivity.class, web);
        assertEquals("http://127.0.0.1:8765/files/strip201.pdf",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aChapterCanBeViewedOrDownloadedAndRead() {
        sync();
        ComicBookDetailActivity detail = detail("Monday Strips");
        ListView chapters = detail.findViewById(R.id.listview_chapters);

        // Row 1 is the second chapter; its dialog offers close, view and download.
        chapters.performItemClick(null, 1, 1);
        Dialog chapter = ShadowDialog.getLatestDialog();
        click(chapter.findViewById(R.id.btn_close));
        assertFalse(chapter.isShowing());

        chapters.performItemClick(null, 1, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_view));
        // View opens the chapter's address as a web page, strip202 for the second chapter.
        assertEquals("http://127.0.0.1:8765/files/strip202.pdf", next(detail).getStringExtra("url"));

        chapters.performItemClick(null, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_download));
        // The chapter file is named by the book id and the chapter's file name, here 102 and
        // strip201.pdf, and the strip table keeps only that file name.
        File pdf = comics("102_strip201.pdf");
        assertTrue(pdf.length() > 0);
        assertEquals(Arrays.asList("strip201.pdf"), rows("select strip_url from tbl_catagory_strip where comicbook_id = 102"));
        assertEquals(pdf.getPath(), chosen(next(detail)).getData().getPath());
    }

    @Test
    public void voteAndFavouriteFromTheBarAreSentOnce() {
        sync();
        ComicBookDetailActivity detail = detail("Night Patrol");

        click(detail.findViewById(R.id.layout_vote));
        Dialog popup = ShadowDialog.getLatestDialog();
        // Child 1 of the rating bar is the second star, which gives a rating of 2.
        click(((ViewGroup) popup.findViewById(R.id.imgView_rating)).getChildAt(1));
        click(popup.findViewById(R.id.btn_rate));
        // The one vote is stored in both tables for book 101.
        assertEquals(Arrays.asList("2", "2"), rows("select rating from tbl_comicbook where comicbook_id = 101 union all "
                + "select rating from tbl_comicbook_main where comicbook_id = 101"));
        // A second rate press for the same book is refused with an alert rather than sent again.
        click(detail.findViewById(R.id.layout_vote));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate));
        assertEquals("You already vote this book", message(alert()));

        // The first tap swaps in the highlighted heart and stores "yes"; the second only alerts.
        click(detail.findViewById(R.id.layout_favorite));
        assertEquals(R.drawable.heard_icon_highlight, shadowOf(((ImageView) detail.findViewById(R.id.imgView_favorite)).getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("yes"), rows("select fav from tbl_comicbook_main where comicbook_id = 101"));
        click(detail.findViewById(R.id.layout_favorite));
        assertEquals("You already favourite this book", message(alert()));
    }

    @Test
    public void homeAndMyComixFromTheBar() {
        sync();
        ComicBookDetailActivity detail = detail("Night Patrol");

        click(detail.findViewById(R.id.layout_home));
        Intent home = next(detail);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing home instead of stacking
        // a second home.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        click(detail.findViewById(R.id.layout_mycomix));
        assertEquals(MyComixActivity.class.getName(), next(detail).getComponent().getClassName());
    }
}

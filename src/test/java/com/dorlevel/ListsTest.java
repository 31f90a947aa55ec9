/*
 * Checks the home screen and the book list screens against the served catalog after a sync. The
 * list screen is opened with one extra that picks its content, such as a name search, a release
 * type or a category. Rows are read by asking the adapter for each view directly, so no layout
 * pass is needed. Votes and favourites started from a row are checked in the database tables and
 * in the row built again after the click.
 */
package com.dorlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.Utilities.AppConstant;
import com.dorlevel.Utilities.Constants;
import com.dorlevel.Utilities.Prefs;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, search, the book lists, and vote and favourite from a list row. */
public class ListsTest extends AppTestBase {

    /**
     * Puts the one extra that chooses the list's content, such as releasetype new, and returns the
     * screen with its data loaded.
     */
    private static CategoryDetailListActivity list(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class);
        intent.putExtra(key, value);
        return open(CategoryDetailListActivity.class, intent);
    }

    /**
     * Titles come in adapter order from freshly built row views, so the result follows the list's
     * sort, not what happens to be on screen.
     */
    private static List<String> titles(CategoryDetailListActivity list) {
        ListView listview = list.findViewById(R.id.categorydetail_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < listview.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.txtView_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Each call builds a new row view with no recycled view, so it shows the row's data as it is
     * now; callers build it again after a click to see the change.
     */
    private static View row(CategoryDetailListActivity list, int position) {
        ListView listview = list.findViewById(R.id.categorydetail_listview);
        return listview.getAdapter().getView(position, null, listview);
    }

    /**
     * Robolectric records which resource a drawable came from, so icons are compared by that id.
     */
    private static int drawable(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsBannersAndNewestReleasesOfTheLanguage() throws Exception {
        sync();
        HomeActivity home = open(HomeActivity.class);

        Gallery banners = home.findViewById(R.id.gallery);
        Gallery releases = home.findViewById(R.id.gallery1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lyt_BannerView).getVisibility());
        // Exactly one banner is served for English.
        assertEquals(1, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lyt_newRelease).getVisibility());
        // The newest five titles are expected in Constants.new_bookname in this release order once
        // home has loaded.
        assertEquals(Arrays.asList("Monday Strips", "Night Patrol", "Iron Coast", "Office Days", "Captain's Log"),
                Arrays.asList(Constants.new_bookname));
        assertEquals("My Comix", text(home, R.id.txtView_mycomix));

        // Clearing the memory cache makes the image load for real, so the spinner can be seen
        // before and after the load.
        ImageLoader.getInstance().clearMemoryCache();
        View item = releases.getAdapter().getView(0, null, releases);
        View spinner = item.findViewById(R.id.barProg);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // ImageLoader loads on its own threads, so the test polls: up to 100 rounds of 50 ms, five
        // seconds in all, idling each round so the loader's posted callback can hide the spinner.
        for (int wait = 0; wait < 100 && spinner.getVisibility() == View.VISIBLE; wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(((ImageView) item.findViewById(R.id.viewImg)).getDrawable() instanceof BitmapDrawable);
        // Clicking a release item only toasts its position.
        releases.performItemClick(item, 1, 1);
        assertEquals("position = 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeHidesSectionsTheLanguageHasNothingFor() {
        sync();
        // With German chosen, the served data gives no banners or new releases, so those sections
        // hide while their section titles stay visible.
        Constants.Language_Seleting = "German";
        HomeActivity home = open(HomeActivity.class);

        assertEquals(View.GONE, home.findViewById(R.id.lyt_BannerView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.titlebannersubName).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lyt_newRelease).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.titlefreesubName).getVisibility());
    }

    @Test
    public void searchListsTheBooksWhoseNameHasTheText() {
        sync();
        HomeActivity home = open(HomeActivity.class);

        // A click on the search icon with an empty field starts nothing.
        click(home.findViewById(R.id.search_icon));
        assertNull(next(home));

        ((TextView) home.findViewById(R.id.edit_search)).setText("Captain's");
        // Part of the name, apostrophe included, is enough to find Captain's Log.
        click(home.findViewById(R.id.search_icon));
        Intent search = next(home);
        assertEquals("Captain's", search.getStringExtra(Constants.TAG_SEARCH_BY_NAME));
        assertEquals(Arrays.asList("Captain's Log"), titles(open(CategoryDetailListActivity.class, search)));

        // A search with no match lists nothing and shows the no_book alert.
        CategoryDetailListActivity none = list(Constants.TAG_SEARCH_BY_NAME, "Nothing like this");
        assertEquals(0, titles(none).size());
        assertEquals(none.getString(R.string.no_book), message(alert()));
    }

    @Test
    public void seeAllListsTheNewestFiveAndFavouritesListsTheMarkedOnes() {
        sync();
        // Only book 103 is marked, so the favourites list must show Iron Coast alone.
        execute("update tbl_comicbook_main set fav = 'yes' where comicbook_id = 103");
        HomeActivity home = open(HomeActivity.class);

        click(home.findViewById(R.id.seeAll_new));
        assertEquals(Arrays.asList("Monday Strips", "Night Patrol", "Iron Coast", "Office Days", "Captain's Log"),
                titles(open(CategoryDetailListActivity.class, next(home))));

        click(home.findViewById(R.id.layout_favorite));
        assertEquals(Arrays.asList("Iron Coast"), titles(open(CategoryDetailListActivity.class, next(home))));
    }

    @Test
    public void theSavedSortOrdersTheNewestFive() {
        sync();
        // The saved sort by download count reorders both the newest five and a category's list,
        // with Office Days first in each.
        Prefs.putSortby(RuntimeEnvironment.getApplication(), "# of download");

        assertEquals(Arrays.asList("Office Days", "Monday Strips", "Captain's Log", "Night Patrol", "Iron Coast"),
                titles(list("releasetype", "new")));
        // A category list needs both its id and its name extras.
        Intent comedy = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class);
        comedy.putExtra("category_id", "2");
        comedy.putExtra("category_name", "Comedy");
        assertEquals(Arrays.asList("Office Days", "Monday Strips", "Captain's Log"),
                titles(open(CategoryDetailListActivity.class, comedy)));
    }

    @Test
    public void categoriesListTheFilteredOnesAndOpenTheirBooks() {
        sync();
        // Of these three rows one is Inactive, and the unfiltered screen is expected to list two.
        execute("insert into tbl_category values (1, 'Action', '', 'Active'), (2, 'Comedy', '', 'Active'), (3, 'Horror', '', 'Inactive')");
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.layout_category));
        Intent intent = next(home);

        CategoryFilterActivity all = open(CategoryFilterActivity.class, intent);
        assertEquals(2, ((ListView) all.findViewById(R.id.category_listview)).getAdapter().getCount());

        // The saved ids narrow the screen to Comedy alone; the same intent is reused so that only
        // the saved list differs.
        Prefs.putCategoryIDList(all, new ArrayList<>(Arrays.asList("2")));
        CategoryFilterActivity filtered = open(CategoryFilterActivity.class, intent);
        ListView categories = filtered.findViewById(R.id.category_listview);
        assertEquals(1, categories.getAdapter().getCount());
        View row = categories.getAdapter().getView(0, null, categories);
        assertEquals("Comedy", ((TextView) row.findViewById(R.id.txtView_categoryTitle)).getText().toString());

        categories.performItemClick(row, 0, 0);
        Intent books = next(filtered);
        assertEquals("2", books.getStringExtra("category_id"));
        // With no saved sort, Comedy's books come in this order, unlike the download-count order
        // the sort test expects.
        assertEquals(Arrays.asList("Monday Strips", "Office Days", "Captain's Log"),
                titles(open(CategoryDetailListActivity.class, books)));
    }

    @Test
    public void bookRowsShowTheBookAndItsPriceByPurchaseKind() {
        sync();
        // Book 101 is marked so its row shows the selected heart while row 0 shows the unselected
        // one.
        execute("update tbl_comicbook_main set fav = 'yes' where comicbook_id = 101");
        CategoryDetailListActivity list = list("releasetype", "new");

        View free = row(list, 1);
        assertEquals("Night Patrol", ((TextView) free.findViewById(R.id.txtView_title)).getText().toString());
        assertEquals("Adventure", ((TextView) free.findViewById(R.id.txtView_subtitle)).getText().toString());
        assertEquals("32", ((TextView) free.findViewById(R.id.txtView_page)).getText().toString());
        assertEquals("L. Bianchi", ((TextView) free.findViewById(R.id.txtView_by)).getText().toString());
        assertEquals("12", ((TextView) free.findViewById(R.id.txtView_downloads)).getText().toString());
        assertEquals("Action", ((TextView) free.findViewById(R.id.txtView_category)).getText().toString());
        assertEquals("4 / 5", ((TextView) free.findViewById(R.id.txtView_rating)).getText().toString());
        assertEquals(R.drawable.hearselected, drawable(free.findViewById(R.id.imgView_favorite)));
        assertEquals(R.drawable.hearunselected, drawable(row(list, 0).findViewById(R.id.imgView_favorite)));

        // Rows 0 to 3 cover the four purchase kinds; the one-off price is expected with a leading
        // space.
        String[] prices = new String[4];
        for (int i = 0; i < 4; i++) {
            prices[i] = ((TextView) row(list, i).findViewById(R.id.txtView_price)).getText().toString();
        }
        assertEquals(Arrays.asList("free subscription", "Free", " $2.99", "Subscription $4.99"), Arrays.asList(prices));

        ListView listview = list.findViewById(R.id.categorydetail_listview);
        // Tapping a row starts the detail screen and puts the row's book in the shared detail
        // object, id 101 here.
        listview.performItemClick(free, 1, 1);
        assertEquals(ComicBookDetailActivity.class.getName(), next(list).getComponent().getClassName());
        assertEquals("101", AppConstant.comixDetailData.comicbook_id);
    }

    @Test
    public void voteFromARowSendsTheRatingOnceAndStoresTheAnswer() {
        sync();
        CategoryDetailListActivity list = list("releasetype", "new");

        // Row 1 is Night Patrol; close dismisses the vote popup without sending anything.
        click(row(list, 1).findViewById(R.id.imgView_vote));
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup.findViewById(R.id.btn_close));
        assertFalse(popup.isShowing());

        click(row(list, 1).findViewById(R.id.imgView_vote));
        // Pressing rate with no star touched stores 4, the rating the row showed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate));
        assertEquals(Arrays.asList("4"), rows("select rating from tbl_comicbook where comicbook_id = 101"));

        // Row 3 is book 104, whose vote goes to tbl_comicbook_old; the fifth star gives 5 in both
        // its tables and in the row drawn again.
        click(row(list, 3).findViewById(R.id.imgView_vote));
        popup = ShadowDialog.getLatestDialog();
        click(((ViewGroup) popup.findViewById(R.id.imgView_rating)).getChildAt(4));
        click(popup.findViewById(R.id.btn_rate));
        assertEquals(Arrays.asList("5", "5"), rows("select rating from tbl_comicbook_old where comicbook_id = 104 union all "
                + "select rating from tbl_comicbook_main where comicbook_id = 104"));
        assertEquals("5 / 5", ((TextView) row(list, 3).findViewById(R.id.txtView_rating)).getText().toString());

        // A second vote for the same book is refused with an alert.
        click(row(list, 3).findViewById(R.id.imgView_vote));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate));
        assertEquals("You already vote this book", message(alert()));
    }

    @Test
    public void favouriteFromARowMarksTheBookOnce() {
        sync();
        CategoryDetailListActivity list = list("releasetype", "new");

        // Row 2 is book 103; one tap stores yes in both tables, and the row built again shows the
        // selected heart.
        click(row(list, 2).findViewById(R.id.imgView_favorite));
        assertEquals("This book has been added to your Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("yes", "yes"), rows("select fav from tbl_comicbook where comicbook_id = 103 union all "
                + "select fav from tbl_comicbook_main where comicbook_id = 103"));
        assertEquals(R.drawable.hearselected, drawable(row(list, 2).findViewById(R.id.imgView_favorite)));

        // A second tap on the same row's heart is refused with an alert rather than stored again.
        click(row(list, 2).findViewById(R.id.imgView_favorite));
        assertEquals("You already favourite this book", message(alert()));
    }
}

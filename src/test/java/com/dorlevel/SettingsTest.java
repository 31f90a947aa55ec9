package com.dorlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.Utilities.Constants;
import com.dorlevel.Utilities.Prefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Language at first start and in settings, the sort order and the category filter. */
public class SettingsTest extends AppTestBase {

    private static final int WHITE = 0xFFFFFFFF;

    private static int color(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void aLanguagePickedAtFirstStartFiltersAndRelabelsHome() {
        sync();
        SelectLanguageActivity choice = open(SelectLanguageActivity.class);

        click(choice.findViewById(R.id.btn_italy));

        assertEquals("it", Prefs.getLanguage(choice));
        assertEquals("Italian", Constants.Language_Seleting);
        assertTrue(choice.isFinishing());
        Intent home = next(choice);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity italian = open(HomeActivity.class, home);
        assertEquals("I miei fumetti", text(italian, R.id.txtView_mycomix));
        assertEquals("Pattuglia Notturna", Constants.new_bookname[0]);
        assertEquals(1, ((android.widget.Gallery) italian.findViewById(R.id.gallery)).getAdapter().getCount());
    }

    @Test
    public void settingsLanguageHighlightsTheSavedOneAndSwitches() {
        Prefs.putLanguage(RuntimeEnvironment.getApplication(), "fr");
        SettingLanguageActivity language = open(SettingLanguageActivity.class);
        assertEquals(WHITE, color(language, R.id.txtView_french));
        assertFalse(WHITE == color(language, R.id.txtView_german));

        click(language.findViewById(R.id.txtView_german));

        assertEquals("de", Prefs.getLanguage(language));
        assertEquals("German", Constants.Language_Seleting);
        assertEquals(WHITE, color(language, R.id.txtView_german));
        assertFalse(WHITE == color(language, R.id.txtView_french));
        assertEquals("Sprache", text(language, R.id.txtView_title));
    }

    @Test
    public void sortChoicesSaveTheOrder() {
        Prefs.putSortby(RuntimeEnvironment.getApplication(), "Date");
        Prefs.putCategoryIDList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("1")));
        SettingSortActivity sort = open(SettingSortActivity.class);
        assertEquals(WHITE, color(sort, R.id.txtView_date));

        click(sort.findViewById(R.id.txtView_rating));
        assertEquals("Rating", Prefs.getSortby(sort));
        assertEquals(0, Prefs.getCateogryFilterArray(sort).size());
        assertEquals(WHITE, color(sort, R.id.txtView_rating));
        assertFalse(WHITE == color(sort, R.id.txtView_date));

        click(sort.findViewById(R.id.txtView_category));
        assertEquals("Category", Prefs.getSortby(sort));
        assertEquals(SettingCategoryListActivity.class.getName(), next(sort).getComponent().getClassName());
    }

    @Test
    public void theCategoryFilterIsEditedWithCheckBoxesAndSavedOnBack() {
        sync();
        SettingCategoryListActivity setting = open(SettingCategoryListActivity.class);
        ListView list = setting.findViewById(R.id.listview_category);
        assertEquals(2, list.getAdapter().getCount());
        View action = list.getAdapter().getView(0, null, list);
        View comedy = list.getAdapter().getView(1, null, list);
        assertEquals("Comedy", ((TextView) comedy.findViewById(R.id.txt_categoryname)).getText().toString());
        assertTrue(((CheckBox) action.findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) comedy.findViewById(R.id.checkbox)).isChecked());

        comedy.findViewById(R.id.checkbox).performClick();
        setting.onBackPressed();
        assertEquals(Arrays.asList("1"), Prefs.getCateogryFilterArray(setting));
        assertTrue(setting.isFinishing());
        assertFalse(comics("COMICAPP.s3db").exists());

        CategoryFilterActivity filter = open(CategoryFilterActivity.class);
        assertEquals(1, ((ListView) filter.findViewById(R.id.category_listview)).getAdapter().getCount());

        SettingCategoryListActivity again = open(SettingCategoryListActivity.class);
        list = again.findViewById(R.id.listview_category);
        assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox)).isChecked());
        // with nothing checked, back leaves and the saved filter stays
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Arrays.asList("1"), Prefs.getCateogryFilterArray(again));
    }
}

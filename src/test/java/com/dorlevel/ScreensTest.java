package com.dorlevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.dorlevel.Utilities.Constants;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My Comix, the settings menu and About. */
public class ScreensTest extends AppTestBase {

    @Test
    public void myComixTabsShowTheirUnderlineAndContent() {
        MyComixActivity mycomix = open(MyComixActivity.class);

        click(mycomix.findViewById(R.id.layout_chapters));
        assertEquals(View.GONE, mycomix.findViewById(R.id.layout_summary_bottomline).getVisibility());
        assertEquals(View.VISIBLE, mycomix.findViewById(R.id.layout_chapters_bottomline).getVisibility());
        assertEquals(View.GONE, mycomix.findViewById(R.id.layout_purchasedcontent).getVisibility());
        assertEquals(View.VISIBLE, mycomix.findViewById(R.id.layout_freebookcontent).getVisibility());

        click(mycomix.findViewById(R.id.layout_summary));
        assertEquals(View.VISIBLE, mycomix.findViewById(R.id.layout_summary_bottomline).getVisibility());
        assertEquals(View.GONE, mycomix.findViewById(R.id.layout_chapters_bottomline).getVisibility());
        assertEquals(View.VISIBLE, mycomix.findViewById(R.id.layout_purchasedcontent).getVisibility());
        assertEquals(View.GONE, mycomix.findViewById(R.id.layout_freebookcontent).getVisibility());
    }

    @Test
    public void settingsMenuOpensEachEntry() {
        ComixSettingActivity settings = open(ComixSettingActivity.class);
        assertEquals("About us", text(settings, R.id.txtView_aboutUs));
        assertEquals("Sort by", text(settings, R.id.txtView_sortby));

        click(settings.findViewById(R.id.layout_about));
        assertEquals(SettingAboutActivity.class.getName(), next(settings).getComponent().getClassName());

        click(settings.findViewById(R.id.layout_share));
        Intent share = next(settings);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Constants.playstore_linkurl,
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(settings.findViewById(R.id.layout_ratereview));
        assertEquals("market://details?id=com.dorlevel", next(settings).getDataString());

        click(settings.findViewById(R.id.layout_email));
        Intent email = next(settings);
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(Constants.playstore_linkurl,
                ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(settings.findViewById(R.id.layout_language));
        assertEquals(SettingLanguageActivity.class.getName(), next(settings).getComponent().getClassName());
        click(settings.findViewById(R.id.layout_sortby));
        assertEquals(SettingSortActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheWebPageWhenNoAppHandlesTheMarket() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        String web = "https://play.google.com/store/apps/details?id=com.dorlevel";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        ComixSettingActivity settings = open(ComixSettingActivity.class);

        click(settings.findViewById(R.id.layout_ratereview));

        assertEquals(web, next(settings).getDataString());
    }

    @Test
    public void aboutShowsItsText() {
        SettingAboutActivity about = open(SettingAboutActivity.class);
        ArrayList<View> found = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, "read comic books", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}

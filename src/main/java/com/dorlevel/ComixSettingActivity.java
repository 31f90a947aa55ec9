/*
 * Settings menu screen with six rows: about, share, rate, email, language and sort. ButterKnife
 * attaches the row click handlers through the generated ViewBinder. The label TextViews are looked
 * up by hand and refilled from string resources on every resume. Rate tries the store app first
 * and falls back to a web page.
 */
package com.dorlevel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlevel.Utilities.Constants;

public class ComixSettingActivity extends Activity {

    private TextView txtView_aboutUs, txtView_sharefriends, txtView_rate, txtView_email, txtView_language, txtView_sortby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comixsetting);
        // Attaches the @OnClick methods through the generated binder; it must follow
        // setContentView, or the required views are not found.
        ButterKnife.bind(this);
        // The labels are found with findViewById, not with ButterKnife, and are kept so onResume
        // can set their text.
        txtView_aboutUs = (TextView) findViewById(R.id.txtView_aboutUs);
        txtView_sharefriends = (TextView) findViewById(R.id.txtView_sharefriends);
        txtView_rate = (TextView) findViewById(R.id.txtView_rate);
        txtView_email = (TextView) findViewById(R.id.txtView_email);
        txtView_language = (TextView) findViewById(R.id.txtView_language);
        txtView_sortby = (TextView) findViewById(R.id.txtView_sortby);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        txtView_aboutUs.setText(getResources().getText(R.string.about_str));
        txtView_sharefriends.setText(getResources().getText(R.string.share_str));
        txtView_rate.setText(getResources().getText(R.string.ratereview_str));
        txtView_email.setText(getResources().getText(R.string.email_str));
        txtView_language.setText(getResources().getText(R.string.language_str));
        txtView_sortby.setText(getResources().getText(R.string.sortby_str));
    }

    @OnClick(R.id.layout_about)
    public void AboutClicked(View view) {
        Intent intent = new Intent(this, SettingAboutActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.layout_share)
    public void ShareClicked(View view) {
        // Opens a chooser of apps that accept plain text, with the store link from Constants as
        // the message body.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Constants.playstore_linkurl);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }

    @OnClick(R.id.layout_ratereview)
    public void RateClicked(View view) {
        rateApp();
    }

    @OnClick(R.id.layout_email)
    public void EmailClicked(View view) {
        // Sends the same store link as the share row, with a different subject and chooser title.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_SUBJECT, "Share to friend");
        String mailBody = Constants.playstore_linkurl;
        email.putExtra(Intent.EXTRA_TEXT, mailBody);
        startActivity(Intent.createChooser(email, "Send mail..."));
    }

    @OnClick(R.id.layout_language)
    public void LanguageClicked(View view) {
        Intent intent = new Intent(this, SettingLanguageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.layout_sortby)
    public void SortClicked(View view) {
        Intent intent = new Intent(this, SettingSortActivity.class);
        startActivity(intent);
    }

    /**
     * The market: URI opens the store app. If no installed app handles it, startActivity throws
     * ActivityNotFoundException and the web address is used instead.
     */
    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            // rateIntentForUrl appends the "?id=" query itself
            Intent rateIntent = rateIntentForUrl(
                    "https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack once the user leaves it.
        // MULTIPLE_TASK is paired with NEW_DOCUMENT on API 21 and later, or with
        // CLEAR_WHEN_TASK_RESET below that, so the store page opens apart from this app's task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }
}

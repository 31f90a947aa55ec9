package com.dorlevel;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page passed in the "url" extra, such as a strip.
 */
public class ComicWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comicwebview);
        WebView webview = (WebView) findViewById(R.id.webview);
        // Loads whatever the caller put in the "url" extra; this activity checks nothing about it.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}

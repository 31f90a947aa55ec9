/*
 * Shows two tabs, summary and chapters, each marked by an underline layout and tied to a content
 * area: purchased content for summary, free book content for chapters. onCreate inflates the
 * layout, binds the clicks, finds the views and starts with the summary underline shown. Each
 * click handler then shows its own underline and content and hides the other pair, so the two tabs
 * swap cleanly.
 */
package com.dorlevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlevel.dbconnect.DatabaseConnection;

public class MyComixActivity extends Activity {

    private Activity                         thisActivity          = this;
    private DatabaseConnection               db                    = null;
    private RelativeLayout                   layout_summary_bottomline;
    private RelativeLayout                   layout_chapters_bottomline;
    private LinearLayout                     layout_purchasedcontent,layout_freebookcontent;

    private ListView listview_purchased,listview_free;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomix);
        ButterKnife.bind(this);
        layout_summary_bottomline=(RelativeLayout)findViewById(R.id.layout_summary_bottomline);
        layout_chapters_bottomline=(RelativeLayout)findViewById(R.id.layout_chapters_bottomline);
        layout_purchasedcontent=(LinearLayout)findViewById(R.id.layout_purchasedcontent);
        layout_freebookcontent=(LinearLayout)findViewById(R.id.layout_freebookcontent);
        listview_purchased=(ListView)findViewById(R.id.listview_purchased);
        listview_free=(ListView)findViewById(R.id.listview_free);
        // Only the underlines are set at start; whether purchased or free content shows first is
        // left to the layout until a tab is clicked.
        layout_summary_bottomline.setVisibility(View.VISIBLE);
        layout_chapters_bottomline.setVisibility(View.GONE);
        db = new DatabaseConnection(thisActivity);
    }
    @OnClick(R.id.layout_summary)
    public void SummaryClicked(View v){
        layout_summary_bottomline.setVisibility(View.VISIBLE);
        layout_chapters_bottomline.setVisibility(View.GONE);
        layout_purchasedcontent.setVisibility(View.VISIBLE);
        layout_freebookcontent.setVisibility(View.GONE);
    }

    @OnClick(R.id.layout_chapters)
    public void ChaptersClicked(View v){
        layout_summary_bottomline.setVisibility(View.GONE);
        layout_chapters_bottomline.setVisibility(View.VISIBLE);
        layout_purchasedcontent.setVisibility(View.GONE);
        layout_freebookcontent.setVisibility(View.VISIBLE);
    }
}

/*
 * Lets the user choose how items are sorted (by category, download count, rating or date) and
 * saves the choice as a fixed string under the sort preference. onCreate wires the click handlers,
 * looks up the four option views and then highlights whichever option is already stored. Each
 * click handler first restyles the views and then writes its sort string. The three non-category
 * choices also clear the saved category filter. Choosing category keeps the filter and opens
 * SettingCategoryListActivity, where categories are picked.
 */
package com.dorlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlevel.Utilities.Prefs;

import java.util.ArrayList;

public class SettingSortActivity extends Activity {
    private TextView txtView_category
		,txtView_download
		,txtView_rating
		,txtView_date;
    /**
     * Never filled, so passing it to Prefs.putCategoryIDList stores an empty string and clears any
     * saved category filter.
     */
    private ArrayList<String> emptyarray = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sort);
        ButterKnife.bind(this);
		// These lookups must run after setContentView and before getSortby or any click, because
		// TxtViewBackgoundSetting and getSortby touch all four fields.
		txtView_category = (TextView)findViewById(R.id.txtView_category);
        txtView_download = (TextView)findViewById(R.id.txtView_download);
        txtView_rating = (TextView)findViewById(R.id.txtView_rating);
        txtView_date = (TextView)findViewById(R.id.txtView_date);
        // Only adds the highlight for the stored choice; the other views keep their layout
        // styling.
        getSortby();
    }
    
    @OnClick(R.id.txtView_category) public void CategoryClicked(View v) {
    	TxtViewBackgoundSetting(txtView_category);
        // Each stored string must match exactly the string compared in getSortby, or no option is
        // highlighted the next time this screen opens.
        Prefs.putSortby(SettingSortActivity.this,"Category");
        Intent intent = new Intent(SettingSortActivity.this,SettingCategoryListActivity.class);
	    startActivity(intent);
	}

    @OnClick(R.id.txtView_download) public void DownloadClicked(View v) {
    	TxtViewBackgoundSetting(txtView_download);
        Prefs.putCategoryIDList(SettingSortActivity.this, emptyarray);
        Prefs.putSortby(SettingSortActivity.this,"# of download");
	}

    @OnClick(R.id.txtView_rating) public void RatingClicked(View v) {
    	TxtViewBackgoundSetting(txtView_rating);
        Prefs.putCategoryIDList(SettingSortActivity.this, emptyarray);
        Prefs.putSortby(SettingSortActivity.this,"Rating");
	}

    @OnClick(R.id.txtView_date) public void DateClicked(View v) {
    	TxtViewBackgoundSetting(txtView_date);
        Prefs.putCategoryIDList(SettingSortActivity.this, emptyarray);
        Prefs.putSortby(SettingSortActivity.this,"Date");
	}

    /**
     * Resets all four views to a transparent background and gray text, then highlights only the
     * one passed in, so exactly one option looks selected after any click.
     */
    private void TxtViewBackgoundSetting(TextView txtView){
    	txtView_category.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        txtView_download.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        txtView_rating.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        txtView_date.setBackgroundColor(getResources().getColor(R.color.color_transparent));
        txtView_category.setTextColor(getResources().getColor(R.color.color_gray));
        txtView_download.setTextColor(getResources().getColor(R.color.color_gray));
        txtView_rating.setTextColor(getResources().getColor(R.color.color_gray));
        txtView_date.setTextColor(getResources().getColor(R.color.color_gray));
        txtView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
        txtView.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * Prefs.getSortby returns "" when nothing is stored, so the value is never null and equals is
     * safe; an unmatched value such as "" highlights nothing.
     */
    private void getSortby(){
		String getsortby_str = Prefs.getSortby(SettingSortActivity.this);
		if (getsortby_str.equals("Category")){
			txtView_category.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_category.setTextColor(getResources().getColor(R.color.color_white));
		}
		if (getsortby_str.equals("# of download")){
			txtView_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_download.setTextColor(getResources().getColor(R.color.color_white));
		}
		if (getsortby_str.equals("Rating")){
			txtView_rating.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_rating.setTextColor(getResources().getColor(R.color.color_white));
		}
		if (getsortby_str.equals("Date")){
			txtView_date.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_date.setTextColor(getResources().getColor(R.color.color_white));
		}
    }
}

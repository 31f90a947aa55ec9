/*
 * Lets the user pick one of five languages for the app. onCreate binds the click handlers, looks
 * up the labels and highlights the saved language. Each click handler highlights only the chosen
 * label, stores its display name in Constants.Language_Seleting, then saves the language code to
 * preferences and applies it to the activity's resources. The title is then refreshed in the new
 * language.
 */
package com.dorlevel;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlevel.Utilities.Constants;
import com.dorlevel.Utilities.Prefs;

import java.util.Locale;

public class SettingLanguageActivity extends Activity
{
	private TextView txtView_english;
	private TextView txtView_italian;
	private TextView txtView_french;
	private TextView txtView_german;
	private TextView txtView_spanish;
	private TextView txtView_title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_language);
		// Only click handlers are attached here. The label fields are assigned below with
		// findViewById, and the click handlers and gettingLanguage depend on those fields.
		ButterKnife.bind(this);

		txtView_title = (TextView) findViewById(R.id.txtView_title);

		txtView_english = (TextView) findViewById(R.id.txtView_english);
		txtView_italian = (TextView) findViewById(R.id.txtView_italian);
		txtView_french = (TextView) findViewById(R.id.txtView_french);
		txtView_german = (TextView) findViewById(R.id.txtView_german);
		txtView_spanish = (TextView) findViewById(R.id.txtView_spanish);

		gettingLanguage();
	}

	@OnClick(R.id.txtView_english)
	public void EnglishClicked(View v)
	{

		TxtViewBackgoundSetting(txtView_english);
		// The display name goes into a shared static, while settingLanguage receives the
		// two-letter code.
		Constants.Language_Seleting = "English";

		settingLanguage("en");
	}

	@OnClick(R.id.txtView_italian)
	public void ItalianClicked(View v)
	{

		TxtViewBackgoundSetting(txtView_italian);
		Constants.Language_Seleting = "Italian";
		settingLanguage("it");
	}

	@OnClick(R.id.txtView_french)
	public void FrenchClicked(View v)
	{

		TxtViewBackgoundSetting(txtView_french);
		Constants.Language_Seleting = "French";
		settingLanguage("fr");
	}

	@OnClick(R.id.txtView_german)
	public void GermanClicked(View v)
	{

		TxtViewBackgoundSetting(txtView_german);
		Constants.Language_Seleting = "German";
		settingLanguage("de");
	}

	@OnClick(R.id.txtView_spanish)
	public void SpanishClicked(View v)
	{

		TxtViewBackgoundSetting(txtView_spanish);
		Constants.Language_Seleting = "Spanish";
		settingLanguage("es");
	}

	private void settingLanguage(String languagecode)
	{
		Prefs.putLanguage(this, languagecode);

		// The locale comes from the value read back from preferences, so the resources use what
		// was actually saved. Example: "fr" gives a French locale.
		Locale locale = new Locale(Prefs.getLanguage(this));
		Configuration config = new Configuration();
		config.locale = locale;

		// Only strings fetched after this call use the new locale. Text already on screen stays as
		// it was until it is set again.
		getResources().updateConfiguration(config, null);

		// Refresh the title text in the newly selected language
		txtView_title.setText(getResources().getString(R.string.language_str));
	}

	private void gettingLanguage()
	{
		// Compared against five codes. Any other saved value leaves every label unhighlighted.
		String saved_language = Prefs.getLanguage(this);

		if (saved_language.equals("es"))
		{
			txtView_spanish.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_spanish.setTextColor(getResources().getColor(R.color.color_white));
		}
		else if (saved_language.equals("de"))
		{
			txtView_german.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_german.setTextColor(getResources().getColor(R.color.color_white));
		}
		else if (saved_language.equals("fr"))
		{
			txtView_french.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_french.setTextColor(getResources().getColor(R.color.color_white));
		}
		else if (saved_language.equals("it"))
		{
			txtView_italian.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_italian.setTextColor(getResources().getColor(R.color.color_white));
		}
		else if (saved_language.equals("en"))
		{
			txtView_english.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
			txtView_english.setTextColor(getResources().getColor(R.color.color_white));
		}
	}

	/**
	 * Every label is reset to a transparent background and gray text before the given one is
	 * highlighted, so at most one stays highlighted. Example: picking French after English clears
	 * English.
	 */
	private void TxtViewBackgoundSetting(TextView txtView)
	{
		txtView_english.setBackgroundColor(getResources().getColor(R.color.color_transparent));
		txtView_italian.setBackgroundColor(getResources().getColor(R.color.color_transparent));
		txtView_french.setBackgroundColor(getResources().getColor(R.color.color_transparent));
		txtView_german.setBackgroundColor(getResources().getColor(R.color.color_transparent));
		txtView_spanish.setBackgroundColor(getResources().getColor(R.color.color_transparent));

		txtView_english.setTextColor(getResources().getColor(R.color.color_gray));
		txtView_italian.setTextColor(getResources().getColor(R.color.color_gray));
		txtView_french.setTextColor(getResources().getColor(R.color.color_gray));
		txtView_german.setTextColor(getResources().getColor(R.color.color_gray));
		txtView_spanish.setTextColor(getResources().getColor(R.color.color_gray));

		txtView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_lightblue_bg));
		txtView.setTextColor(getResources().getColor(R.color.color_white));
	}
}

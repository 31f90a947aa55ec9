/*
 * Shows the static setting_about layout and does nothing else.
 */
package com.dorlevel;

import android.app.Activity;
import android.os.Bundle;

public class SettingAboutActivity  extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
	}
}

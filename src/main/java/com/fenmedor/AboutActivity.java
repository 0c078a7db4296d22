/*
 * Screen that shows the app name and the installed version name under a red action bar, and closes
 * when its Up arrow is pressed.
 */
package com.fenmedor;

import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getSupportActionBar().setTitle(R.string.about_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.RedWimmer)));

		// Stays empty when the package lookup fails, so the version line is still filled in, just
		// without a number after the about_version text.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView txtAppName = (TextView) findViewById(R.id.txtAppName);
		TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
		txtAppName.setText(R.string.fenmedor);
		// about_version is a format string that takes the version name as its argument.
		txtVersion.setText(getString(R.string.about_version, version));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow only finishes this screen, returning to whatever started it; other items go
		// to the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

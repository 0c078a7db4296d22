package com.fenmedor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenmedor.fragment.AllRidesFragment;
import com.fenmedor.fragment.BookRideFragment;
import com.fenmedor.fragment.EditProfileFragment;
import com.fenmedor.fragment.HelpFragment;
import com.fenmedor.fragment.ReportIssueFragment;
import com.fenmedor.fragment.SettingFragment;

/**
 * Main screen: a drawer of the app's screens over frame_container. BookRideFragment is the home
 * screen (currentFragment 5) and uses this activity's toolbar; the other screens bring their own
 * toolbar with a back arrow, so the activity's one is hidden while they are shown.
 */
public class MenuDrawerActivity extends ActionBarActivity {

	public static DrawerLayout mDrawerLayout;
	public static int currentFragment = 5;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toolbar of the layout is the action bar, so the window gets none of its own.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_drawer);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.nav_drawer_items)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				displayView(position);
			}
		});

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);

		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	/**
	 * Shows the screen of a drawer row (0 book ride, 1 my rides, 2 edit profile, 3 report issue,
	 * 4 help, 5 settings) in frame_container under its TAG.
	 */
	public void displayView(int position) {
		if (position == 0 && currentFragment == 5
				&& getSupportFragmentManager().findFragmentByTag(BookRideFragment.TAG) != null) {
			// already booking: keep the screen (and a ride in progress) as it is
			mDrawerLayout.closeDrawer(mDrawerList);
			return;
		}
		Fragment fragment;
		String tag;
		switch (position) {
		case 1:
			fragment = new AllRidesFragment();
			tag = AllRidesFragment.TAG;
			currentFragment = 0;
			break;
		case 2:
			fragment = new EditProfileFragment();
			tag = EditProfileFragment.TAG;
			currentFragment = 1;
			break;
		case 3:
			fragment = new ReportIssueFragment();
			tag = ReportIssueFragment.TAG;
			currentFragment = 2;
			break;
		case 4:
			fragment = new HelpFragment();
			tag = HelpFragment.TAG;
			currentFragment = 3;
			break;
		case 5:
			fragment = new SettingFragment();
			tag = SettingFragment.TAG;
			currentFragment = 4;
			break;
		default:
			fragment = new BookRideFragment();
			tag = BookRideFragment.TAG;
			currentFragment = 5;
			break;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment, tag).commit();

		if (currentFragment == 5) {
			getSupportActionBar().show();
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		} else {
			getSupportActionBar().hide();
		}
		mDrawerLayout.closeDrawer(mDrawerList);
	}
}

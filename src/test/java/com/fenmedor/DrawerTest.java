/*
 * Walks the side drawer through its five menu entries, starting from the booking screen each time.
 * For each entry the test opens the drawer from the toolbar's navigation button, taps the entry,
 * and checks that the matching fragment is visible and the action bar hidden. It then presses the
 * fragment's own back button and expects currentFragment to be 5 and the booking fragment shown
 * again. currentFragment and mDrawerLayout are static on MenuDrawerActivity, so the test sets the
 * starting value itself.
 */
package com.fenmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fenmedor.fragment.AllRidesFragment;
import com.fenmedor.fragment.BookRideFragment;
import com.fenmedor.fragment.EditProfileFragment;
import com.fenmedor.fragment.HelpFragment;
import com.fenmedor.fragment.ReportIssueFragment;
import com.fenmedor.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** J8: the drawer opens each screen, and each screen's back arrow returns to the booking screen. */
public class DrawerTest extends AppTest {

	/** Runs the drawer's slide: it moves on each drawn frame. */
	private static void frames(Activity a) {
		// The drawer's slide moves only when the window is drawn, so the view is drawn, one second
		// of main-looper time passes, and it is drawn again; without the draws isDrawerOpen would
		// not change.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		a.getWindow().getDecorView().draw(canvas);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.getWindow().getDecorView().draw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerOpensEachScreenAndBackArrowReturnsToBooking() {
		// Fragment index 5 is the booking screen, and the loop expects to come back to it after
		// each back press.
		MenuDrawerActivity.currentFragment = 5;
		prefs("userid", 1);
		MenuDrawerActivity a = Robolectric.buildActivity(MenuDrawerActivity.class).setup().get();
		String[] tags = {AllRidesFragment.TAG, EditProfileFragment.TAG, ReportIssueFragment.TAG, HelpFragment.TAG, SettingFragment.TAG};
		ListView list = (ListView) a.findViewById(R.id.list_slidermenu);
		Toolbar toolbar = (Toolbar) a.findViewById(R.id.toolbar);
		for (int i = 1; i <= tags.length; i++) {
			assertTrue(a.getSupportFragmentManager().findFragmentByTag(BookRideFragment.TAG).isVisible());
			assertTrue(a.getSupportActionBar().isShowing());
			// The navigation button is an ImageButton child of the toolbar, so every ImageButton
			// child is clicked.
			for (int c = 0; c < toolbar.getChildCount(); c++) {
				if (toolbar.getChildAt(c) instanceof ImageButton) {
					toolbar.getChildAt(c).performClick();
				}
			}
			frames(a);
			assertTrue(MenuDrawerActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
			// Positions 1 to 5 line up with tags[0] to tags[4]; the row view comes from the
			// adapter and the id passed equals the position.
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			frames(a);
			assertFalse(MenuDrawerActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START));
			Fragment shown = a.getSupportFragmentManager().findFragmentByTag(tags[i - 1]);
			assertTrue(tags[i - 1], shown != null && shown.isVisible());
			assertFalse(a.getSupportActionBar().isShowing());
			shown.getView().findViewById(R.id.imageButton).performClick();
			frames(a);
			assertEquals(5, MenuDrawerActivity.currentFragment);
		}
		assertTrue(a.getSupportFragmentManager().findFragmentByTag(BookRideFragment.TAG).isVisible());
	}
}

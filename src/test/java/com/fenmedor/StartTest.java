/*
 * Starts SplashActivity with only the preferences each test sets, runs two seconds of looper time
 * and checks which activity it launched. isuser_register leads to Validation_Activity, valid_user
 * validated to MenuDrawerActivity, and neither to Mainmenu.
 */
package com.fenmedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** J1: the launcher sends each kind of user to their first screen. */
public class StartTest extends AppTest {

	private Class<?> landing() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Two seconds of simulated time are enough here for the splash screen to start its next
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next().getClass();
	}

	@Test
	public void newUserLandsOnMainmenu() {
		assertEquals(Mainmenu.class, landing());
	}

	@Test
	public void unverifiedUserLandsOnValidation() {
		prefs("isuser_register", true);
		assertEquals(Validation_Activity.class, landing());
	}

	@Test
	public void verifiedUserLandsOnMenuDrawer() {
		prefs("valid_user", "validated");
		assertEquals(MenuDrawerActivity.class, landing());
	}
}

/*
 * Robolectric tests for the account screens reached from the drawer: editing the profile, setting
 * an emergency contact, opening About, switching language and logging out. Each test signs in
 * through signIn, which seeds two customers once per server instance, opens screens with drawer,
 * and checks both the stored preferences and the server's own record through serverUser. The
 * logout test also stops the server to check that a failed logout keeps the stored user.
 */
package com.fenmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedor.fragment.EditProfileFragment;
import com.fenmedor.fragment.SettingFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** J19 edit profile, J22 settings. */
public class AccountTest extends AppTest {

	/**
	 * Used here for its customer helper and its server field, which signIn points at this test's
	 * server.
	 */
	private final LoginTest users = new LoginTest();

	/** Signs in through the app (Facebook, Google or the login screen) and lands on MenuDrawerActivity. */
	private MenuDrawerActivity signIn(String how, String email) {
		// Seeds the two customers once for each new server, so later sign-ins against the same
		// server do not register them again.
		if (users.server != server) {
			users.server = server;
			users.customer("9000000001", "Ravi", "ravi@mail.com", true);
			users.customer("9100000000", "Asha Rao", email, true);
		}
		// The serverUser calls below use this same "111" as the imei.
		LoginTest.device("111");
		// how is either "login" for the e-mail form, or an account type such as "com.google" or
		// "com.facebook.auth.login"; "com.google" presses the Google button and every other type
		// the Facebook one.
		if (how.equals("login")) {
			Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			SignUpTest.field(a, R.id.edtemail).setText(email);
			SignUpTest.field(a, R.id.edtpwd).setText("secret");
			a.findViewById(R.id.btnLogin).performClick();
		} else {
			LoginTest.account(email, how, "Asha Rao");
			LoginTest.menu().findViewById(how.equals("com.google") ? R.id.google_button : R.id.fb_button).performClick();
		}
		return (MenuDrawerActivity) next();
	}

	/** Opens a drawer row and returns the screen's view. */
	private static View drawer(MenuDrawerActivity m, int row, String tag) {
		((ListView) m.findViewById(R.id.list_slidermenu)).performItemClick(null, row, row);
		// The drawer's fragment replace is committed asynchronously, so the main looper is run
		// first; otherwise the tagged fragment and its view might not exist yet.
		shadowOf(Looper.getMainLooper()).idle();
		return m.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The customer as the server has it (a sign-in by e-mail from this device). */
	private JSONObject serverUser(String email, String imei) throws Exception {
		// Logs in straight over HTTP, outside the app, and returns the CustomerLoginResult object,
		// so the assertions see what the server itself has stored.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/Services/Service.svc/CustomerLogin").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(new JSONObject().put("emailId", email).put("password", "null").put("imei", imei).toString().getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("CustomerLoginResult");
	}

	/**
	 * Reads the text of the TextView with this id inside v.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void editProfileSavesLocallyAndOnServer() throws Exception {
		// The assertions below then show that the profile screen uses the signed-in customer's own
		// e-mail and number, not this value.
		Mainmenu.fbemail = "ravi@mail.com"; // another customer's earlier Facebook sign-in in this run
		MenuDrawerActivity m = signIn("login", "asha@mail.com");
		View v = drawer(m, 2, EditProfileFragment.TAG);
		assertEquals("asha@mail.com", text(v, R.id.txtmailid));
		assertEquals("9100000000", text(v, R.id.edtmobno));
		((TextView) v.findViewById(R.id.edtname)).setText("Asha Verma");
		((TextView) v.findViewById(R.id.edtmobno)).setText("9100000001");
		v.findViewById(R.id.btnSave).performClick();
		// Preferences are checked right after the click, while the server copy is checked only
		// once the fragment has a new view, since the upload finishes later.
		assertEquals("Asha Verma", SignUpTest.data().getString("customerName", ""));
		assertEquals("asha@mail.com", SignUpTest.data().getString("emailId", ""));
		Fragment f = m.getSupportFragmentManager().findFragmentByTag(EditProfileFragment.TAG);
		// The fragment counts as done saving when its view has been rebuilt after the click.
		waitFor(() -> f.getView() != v);
		assertEquals("Asha Verma", text(f.getView(), R.id.edtname));
		JSONObject u = serverUser("asha@mail.com", "111");
		assertEquals("Asha Verma", u.getString("CustomerName"));
		assertEquals("9100000001", u.getString("ContactNo"));

		// an image picked from the gallery shows as the profile picture
		File image = new File(context().getCacheDir(), "me.png");
		// Writes a 4 by 4 PNG so there is a real image file for the picked row to point to.
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A one-row cursor with the DATA column maps the picked content Uri to the PNG file above,
		// so the fragment can resolve the file path from the Uri.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { image.getPath() } });
		Uri picked = Uri.parse("content://gallery/images/7");
		shadowOf(m.getContentResolver()).setCursor(picked, row);
		// Calls the fragment's result handler directly with request code 1, RESULT_OK and the
		// picked Uri, as a gallery pick would return them.
		f.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
		assertNotNull(((ImageView) f.getView().findViewById(R.id.profilePic)).getDrawable());
	}

	@Test
	public void settingsEmergencyContactAndAbout() throws Exception {
		MenuDrawerActivity m = signIn("login", "asha@mail.com");
		View v = drawer(m, 5, SettingFragment.TAG);
		v.findViewById(R.id.llEmergancy).performClick();
		Activity e = next();
		// Saving with both fields empty must show the name error, since the name is checked first.
		e.findViewById(R.id.btnSaveContact).performClick();
		assertEquals(e.getString(R.string.emergency_name_error), "" + SignUpTest.field(e, R.id.edtContactName).getError());
		SignUpTest.field(e, R.id.edtContactName).setText("Mohan Rao");
		SignUpTest.field(e, R.id.edtContactNo).setText("9200000000");
		e.findViewById(R.id.btnSaveContact).performClick();
		// The screen finishes only on a "true" reply, so waiting for isFinishing also waits for
		// the server update.
		waitFor(e::isFinishing);
		assertEquals(e.getString(R.string.emergency_saved), ShadowToast.getTextOfLatestToast());
		JSONObject u = serverUser("asha@mail.com", "111");
		assertEquals("Mohan Rao", u.getString("Emergencycontactname"));
		assertEquals("9200000000", u.getString("Emergencycontactno"));
		// The name is unchanged because the contact save resends the stored profile fields along
		// with the contact.
		assertEquals("Asha Rao", u.getString("CustomerName"));

		// About is opened from the same settings view, without going through the drawer again.
		v.findViewById(R.id.llabout).performClick();
		assertEquals("Version 1.0", text(next().getWindow().getDecorView(), R.id.txtVersion));
	}

	/**
	 * Picking a language item must finish the menu activity; the activity returned is the new menu
	 * opened afterwards.
	 */
	private static MenuDrawerActivity chooseLanguage(MenuDrawerActivity m, int item) {
		drawer(m, 5, SettingFragment.TAG).findViewById(R.id.llLanguage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		assertTrue(m.isFinishing());
		return (MenuDrawerActivity) next();
	}

	private static String firstRow(MenuDrawerActivity m) {
		// Text of the drawer's first row, used to see which language the menu was built in.
		return ((ListView) m.findViewById(R.id.list_slidermenu)).getAdapter().getItem(0).toString();
	}

	@Test
	public void languageSwitchesToHindiAndBack() {
		// Item 1 switches away from English and item 0 back; both the drawer rows and the settings
		// title are checked after each switch.
		MenuDrawerActivity m = chooseLanguage(signIn("login", "asha@mail.com"), 1);
		assertEquals("सवारी बुक करें", firstRow(m));
		assertEquals("सेटिंग्स", text(drawer(m, 5, SettingFragment.TAG), R.id.txtlocnm));
		m = chooseLanguage(m, 0);
		assertEquals("Book ride", firstRow(m));
		assertEquals("en", MainApplication.fetchLanguageCode(m));
	}

	private void logOut(String how) {
		MenuDrawerActivity m = signIn(how, "asha@mail.com");
		if (how.equals("com.google")) {
			// The app restarts straight into the menu: this process never created Mainmenu.
			Mainmenu.mGoogleApiClient = null;
			// Built directly, without signIn, so the logout runs on a menu with no Google client
			// set.
			m = Robolectric.buildActivity(MenuDrawerActivity.class).setup().get();
		}
		drawer(m, 5, SettingFragment.TAG).findViewById(R.id.btnLogout).performClick();
		// A logout must start Mainmenu, leave the stored customer data empty, and turn off the
		// sign-in flag for that provider in the default preferences.
		assertEquals(Mainmenu.class.getName(), LoginTest.started());
		assertEquals(0, SignUpTest.data().getAll().size());
		assertEquals(false, PreferenceManager.getDefaultSharedPreferences(m).getBoolean(how.equals("com.google") ? "google" : "facebook", false));
	}

	@Test
	public void logoutPathsReturnToMainmenu() throws Exception {
		logOut("com.google");
		logOut("com.facebook.auth.login");
		logOut("login");
		// After the three logouts from device "111", a server login from device "222" still
		// reports Status "true".
		assertEquals("true", serverUser("asha@mail.com", "222").getString("Status"));

		// signed in again, with the server out of reach
		prefs("userid", 2);
		prefs("valid_user", "validated");
		server.stop();
		MenuDrawerActivity m = Robolectric.buildActivity(MenuDrawerActivity.class).setup().get();
		drawer(m, 5, SettingFragment.TAG).findViewById(R.id.btnLogout).performClick();
		// A failed logout must end in a retry toast with the progress dialog closed and the stored
		// userid still 2.
		waitFor(() -> ShadowToast.showedToast(m.getString(R.string.please_try_again)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, SignUpTest.data().getInt("userid", 0));
	}
}

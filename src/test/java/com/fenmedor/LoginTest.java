/*
 * Covers email login, forgotten password and social sign-in against the local server. The helpers
 * register customers with or without validation and set the device id the app reads from
 * TelephonyManager. Others wait on the main looper for the next started activity or a new toast,
 * and fill in and submit the login form. Results are read back from the app's preferences through
 * SignUpTest.data(). Customer ids follow the order of registration, which is why the second
 * customer registered is expected as userid 2.
 */
package com.fenmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenmedor.fragment.BookRideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J4 log in, J5 forgot password, J6 Facebook and Google sign-in. */
public class LoginTest extends AppTest {

	/** Registers a customer with the server stand-in; validated when asked. Returns the id. */
	int customer(String phone, String name, String email, boolean validated) {
		// The id is the part of the reply before the first underscore; the last argument is the
		// literal string "null".
		int id = Integer.parseInt(server.register(phone, name, email, "secret", "null").split("_")[0]);
		if (validated) {
			server.validateCustomer(id, "validate");
		}
		return id;
	}

	static void device(String imei) {
		// The device id is read by the app at each login, so changing it between logins acts as a
		// second device.
		shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
	}

	/** The class of the next activity the app starts, once it starts one. */
	static String started() {
		// A one-element array lets the lambda store the intent that it finds.
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0].getComponent().getClassName();
	}

	static String toastAfterTask(String before) {
		// With before set to null any toast will do, so callers reset the toasts first, as login()
		// does.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before));
		return ShadowToast.getTextOfLatestToast();
	}

	private static void login(Activity a, String email, String password) {
		((EditText) a.findViewById(R.id.edtemail)).setText(email);
		((EditText) a.findViewById(R.id.edtpwd)).setText(password);
		// The reset stops a toast from an earlier attempt from counting as the answer to this one.
		ShadowToast.reset();
		a.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void logInFromMainmenu() {
		customer("9000000001", "Ravi", "ravi@mail.com", true);
		customer("9000000002", "Asha", "asha@mail.com", false);
		device("111");
		Mainmenu menu = Robolectric.buildActivity(Mainmenu.class).setup().get();
		menu.findViewById(R.id.btnsignin).performClick();
		Activity a = next();

		// An empty email is rejected before any request is made, so the toast is already there
		// without waiting.
		login(a, "", "secret");
		assertEquals(context().getString(R.string.valid_password), ShadowToast.getTextOfLatestToast());
		login(a, "ravi@mail.com", "wrong");
		assertEquals(context().getString(R.string.invalid_details), toastAfterTask(null));
		// An account that is not yet validated goes to Validation_Activity, with its id and a
		// four-character verification code saved.
		login(a, "asha@mail.com", "secret");
		assertEquals(Validation_Activity.class.getName(), started());
		assertEquals(2, SignUpTest.data().getInt("userid", 0));
		assertEquals(4, SignUpTest.data().getString("verification_code", "").length());
		login(a, "ravi@mail.com", "secret");
		assertEquals(MenuDrawerActivity.class.getName(), started());
		assertEquals("validated", SignUpTest.data().getString("valid_user", ""));
		assertEquals(1, SignUpTest.data().getInt("userid", 0));

		// The same validated account logged in from another device id gets please_try_again.
		device("222");
		login(a, "ravi@mail.com", "secret");
		assertEquals(context().getString(R.string.please_try_again), toastAfterTask(null));

		// Enter in the password field logs in once, through the button's connection check
		View pwd = a.findViewById(R.id.edtpwd);
		// The count of shown dialogs rises by exactly one for Enter down and up, so the key
		// triggers a single login attempt.
		int shown = ShadowDialog.getShownDialogs().size();
		pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void forcedLogoutShowsAlertOnLogin() {
		// The static flag is set before LoginActivity is created; pressing the alert's positive
		// button clears it again.
		BookRideFragment.forceLogout = true;
		Robolectric.buildActivity(LoginActivity.class).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your account has been logged in from another device.", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BookRideFragment.forceLogout);
	}

	private static String fetch(String url) throws Exception {
		// The whole response is read as UTF-8, and try-with-resources closes the stream even when
		// the read fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String page(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webForgotPassword)).getLastLoadedUrl();
	}

	@Test
	public void forgotPasswordShowsResetPage() throws Exception {
		customer("9000000001", "Ravi", "ravi@mail.com", true);
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btnforgot).performClick();
		String url = page(next());
		// The reset page is loaded from the server base that AppTest sets, not from a fixed host.
		assertEquals(server.baseUrl() + "/Services/Service.svc/ForgotPassword", url);
		assertTrue(fetch(url).contains("Enter your e-mail id and a new password."));
		// Given an emailId extra, the same screen loads a page addressed to that email.
		Intent withEmail = new Intent(context(), ForgotPasswordWebview.class).putExtra("emailId", "ravi@mail.com");
		url = page(Robolectric.buildActivity(ForgotPasswordWebview.class, withEmail).setup().get());
		assertTrue(fetch(url).contains("Choose a new password for ravi@mail.com."));
	}

	static Account account(String email, String type, String name) {
		Account account = new Account(email, type);
		// The account is added to Robolectric's AccountManager with a "name" entry, which the
		// sign-up form is expected to show as the full name.
		shadowOf(AccountManager.get(context())).addAccount(account);
		AccountManager.get(context()).setUserData(account, "name", name);
		return account;
	}

	static Activity menu() {
		return Robolectric.buildActivity(Mainmenu.class).setup().get();
	}

	private static void assertSocialSignup(String name, String email) {
		Activity signup = next();
		assertEquals(Fb_G_signup.class, signup.getClass());
		assertEquals(name, SignUpTest.field(signup, R.id.edtfullnm).getText().toString());
		assertEquals(email, SignUpTest.field(signup, R.id.edtemail).getText().toString());
	}

	@Test
	public void facebookSignIn() {
		customer("9000000001", "Ravi", "ravi@mail.com", true);
		Activity menu = menu();
		menu.findViewById(R.id.fb_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no matching account on the device, pressing the button starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
		account("meera@mail.com", "com.facebook.auth.login", "Meera Rao");
		menu.findViewById(R.id.fb_button).performClick();
		// A device account whose email has not been registered leads to Fb_G_signup with the name
		// and email filled in.
		assertSocialSignup("Meera Rao", "meera@mail.com");
		customer("9000000002", "Meera Rao", "meera@mail.com", true);
		// Once that email is registered, a fresh menu signs in straight to the home screen as
		// customer 2.
		menu().findViewById(R.id.fb_button).performClick();
		assertEquals(MenuDrawerActivity.class.getName(), started());
		assertEquals(2, SignUpTest.data().getInt("userid", 0));
	}

	@Test
	public void googleSignIn() {
		customer("9000000001", "Ravi", "ravi@mail.com", true);
		Activity menu = menu();
		menu.findViewById(R.id.google_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(menu).getNextStartedActivity());
		account("kiran@mail.com", "com.google", "Kiran Das");
		menu.findViewById(R.id.google_button).performClick();
		assertSocialSignup("Kiran Das", "kiran@mail.com");
		customer("9000000002", "Kiran Das", "kiran@mail.com", true);
		// The registered Google account signs in through sign_in_button and stores the customer
		// name.
		menu().findViewById(R.id.sign_in_button).performClick();
		assertEquals(MenuDrawerActivity.class.getName(), started());
		assertEquals("Kiran Das", SignUpTest.data().getString("customerName", ""));
	}

	/** Mainmenu.updateData for the other replies of a social sign-in, and a login with no reply. */
	@Test
	public void signInStatusBranches() {
		customer("9000000001", "Ravi", "ravi@mail.com", true);
		customer("9000000002", "Asha", "asha@mail.com", false);
		account("asha@mail.com", "com.facebook.auth.login", "Asha");
		// A social sign-in for an account that is not yet validated takes the same validation path
		// as email login.
		menu().findViewById(R.id.fb_button).performClick();
		assertEquals(Validation_Activity.class.getName(), started());
		assertEquals(2, SignUpTest.data().getInt("userid", 0));
		assertEquals(4, SignUpTest.data().getString("verification_code", "").length());

		account("ravi@mail.com", "com.google", "Ravi");
		device("111");
		menu().findViewById(R.id.google_button).performClick();
		assertEquals(MenuDrawerActivity.class.getName(), started());
		// Changing the device id makes the social sign-in answer please_try_again as well.
		device("222");
		ShadowToast.reset();
		menu().findViewById(R.id.google_button).performClick();
		assertEquals(context().getString(R.string.please_try_again), toastAfterTask(null));

		// The server property is pointed at a URL that gives no reply, so the login task gets
		// nothing and reports invalid_details; AppTest clears the property after each test.
		System.setProperty("fenmedor.server", "http://127.0.0.1:1");
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(a, "ravi@mail.com", "secret");
		assertEquals(context().getString(R.string.invalid_details), toastAfterTask(null));
	}
}

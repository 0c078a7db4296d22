/*
 * Tests the sign-up, code-verification and social sign-up screens against the server. They check
 * field errors, toasts, dialogs and what is saved in CustomerRegistrationData. Most tests first
 * register a customer straight on the server as id 1, so a sign-up made through the app gets id 2
 * or hits a taken email. Stopping the server afterwards checks the please_try_again path through
 * LoginTest.toastAfterTask.
 */
package com.fenmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J2 sign up, J3 verify, J7 social sign-up. */
public class SignUpTest extends AppTest {

	static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	static SharedPreferences data() {
		return context().getSharedPreferences("CustomerRegistrationData", 0);
	}

	/**
	 * Sets the five sign-up fields, in the order the cases table lists them.
	 */
	private static void fill(Activity a, String email, String pwd, String repwd, String name, String phone) {
		field(a, R.id.edtemail).setText(email);
		field(a, R.id.edtpwd).setText(pwd);
		field(a, R.id.edtrepwd).setText(repwd);
		field(a, R.id.edtfullnm).setText(name);
		field(a, R.id.edtmobno).setText(phone);
	}

	@Test
	public void signUpFromMainmenuOpensValidation() {
		// Pre-registered as id 1, so this sign-up is stored as userid 2.
		server.register("9000000001", "Ravi", "ravi@mail.com", "secret", "null");
		Mainmenu menu = Robolectric.buildActivity(Mainmenu.class).setup().get();
		menu.findViewById(R.id.btnregi).performClick();
		Activity signup = next();
		// An email with no dot after the @ is rejected before anything is sent.
		fill(signup, "asha@mail", "pass1", "pass1", "Asha", "9000000002");
		signup.findViewById(R.id.btnsignup).performClick();
		assertNotNull(field(signup, R.id.edtemail).getError());
		field(signup, R.id.edtemail).setText("asha@mail.com");
		signup.findViewById(R.id.btnsignup).performClick();
		assertEquals(Validation_Activity.class, next().getClass());
		assertEquals(2, data().getInt("userid", 0));
		assertEquals("Asha", data().getString("customerName", ""));
		// The stored verification code has four characters.
		assertEquals(4, data().getString("verification_code", "").length());
		// The typed password must not appear in any log line.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("pass1")));
	}

	@Test
	public void takenEmailGivesToastAndWarning() {
		server.register("9000000001", "Ravi", "ravi@mail.com", "secret", "null");
		Activity signup = Robolectric.buildActivity(Sign_upActivity.class).setup().get();
		// The taken email in other case is still refused, so the server compares emails without
		// regard to case.
		fill(signup, "RAVI@mail.com", "pass1", "pass1", "Ravi", "9000000009");
		signup.findViewById(R.id.btnsignup).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Mobile No or email id already exist", ShadowToast.getTextOfLatestToast());
		assertEquals(context().getString(R.string.invalide_response),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(signup).getNextStartedActivity());
		assertEquals(0, data().getInt("userid", 0));
		// With the server stopped, the next try must toast please_try_again and start nothing.
		server.stop();
		field(signup, R.id.edtemail).setText("asha@mail.com");
		signup.findViewById(R.id.btnsignup).performClick();
		assertEquals(signup.getString(R.string.please_try_again), LoginTest.toastAfterTask("Mobile No or email id already exist"));
		assertNull(shadowOf(signup).getNextStartedActivity());
	}

	/** Each field rule of Sign_upActivity.validation stops the sign-up with its error. */
	@Test
	public void signUpValidationRules() {
		Sign_upActivity s = Robolectric.buildActivity(Sign_upActivity.class).setup().get();
		// Each row is email, password, repeated password, name, phone, the id of the field
		// expected to carry the error, and the error text.
		String[][] cases = {
				{ "asha@mail", "pass1", "pass1", "Asha", "9000000002", "" + R.id.edtemail, "Invalid Email ID" },
				{ "asha@mail.com", "", "", "Asha", "9000000002", "" + R.id.edtpwd, s.getString(R.string.password_blank) },
				{ "asha@mail.com", "abc", "abc", "Asha", "9000000002", "" + R.id.edtpwd, "Password should be more than 4 letters" },
				{ "asha@mail.com", "pass1", "pass2", "Asha", "9000000002", "" + R.id.edtpwd, s.getString(R.string.pwd_notmatch) },
				{ "asha@mail.com", "pass1", "pass1", "", "9000000002", "" + R.id.edtfullnm, s.getString(R.string.invalide_name) },
				{ "asha@mail.com", "pass1", "pass1", "Asha", "900000000299", "" + R.id.edtmobno, s.getString(R.string.invalide_phn) } };
		for (String[] c : cases) {
			fill(s, c[0], c[1], c[2], c[3], c[4]);
			// Clears the field's old error, so the check reads the error from this row only.
			field(s, Integer.parseInt(c[5])).setError(null);
			// The expected text is the assertion message, which names the row that failed.
			assertEquals(c[6], false, s.validation());
			assertEquals(c[6], "" + field(s, Integer.parseInt(c[5])).getError());
		}
		fill(s, "asha@mail.com", "pass", "pass", "Asha", "90000000021");
		assertEquals(true, s.validation());
	}

	@Test
	public void verifyWithResentCode() {
		server.register("9000000001", "Ravi", "ravi@mail.com", "secret", "null");
		String code = server.register("9000000002", "Asha", "asha@mail.com", "pass1", "null").split("_")[1];
		prefs("userid", 2);
		prefs("verification_code", code);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The screen is created with no active network, and the network is restored before a code
		// is entered.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity v = Robolectric.buildActivity(Validation_Activity.class).setup().get();
		shadowOf(cm).setActiveNetworkInfo(network);
		// A two-character code is refused with invalide_code.
		field(v, R.id.edtVerficationCode).setText("12");
		v.findViewById(R.id.btnProceed).performClick();
		assertEquals(v.getString(R.string.invalide_code), "" + field(v, R.id.edtVerficationCode).getError());
		v.findViewById(R.id.btnResend).performClick();
		// Resend stores a new code in the preferences, which is then typed in.
		waitFor(() -> "Refresh".equals(ShadowToast.getTextOfLatestToast()));
		field(v, R.id.edtVerficationCode).setText(data().getString("verification_code", ""));
		v.findViewById(R.id.btnProceed).performClick();
		assertEquals(MenuDrawerActivity.class.getName(), LoginTest.started());
		assertEquals("validated", data().getString("valid_user", ""));
		// Customer 2 now reads as validated, while customer 1 still returns its four-character
		// code.
		assertEquals("validated", server.validateCustomer(2, "request"));
		assertEquals(4, server.validateCustomer(1, "request").length());
		server.stop();
		v.findViewById(R.id.btnResend).performClick();
		assertEquals(v.getString(R.string.please_try_again), LoginTest.toastAfterTask("Refresh"));
	}

	@Test
	public void socialSignUpOpensValidation() {
		server.register("9000000001", "Ravi", "ravi@mail.com", "secret", "null");
		Activity s = Robolectric.buildActivity(Fb_G_signup.class).setup().get();
		field(s, R.id.edtfullnm).setText("Kiran Das");
		field(s, R.id.edtemail).setText("ravi@mail.com");
		// A five-digit phone fails with invalide_phn.
		field(s, R.id.edtmobno).setText("90000");
		s.findViewById(R.id.btnsignup).performClick();
		assertEquals(s.getString(R.string.invalide_phn), "" + field(s, R.id.edtmobno).getError());
		field(s, R.id.edtmobno).setText("9000000003");
		s.findViewById(R.id.btnsignup).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The pre-registered email is refused with invalide_response.
		assertEquals(s.getString(R.string.invalide_response), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		field(s, R.id.edtemail).setText("kiran@mail.com");
		s.findViewById(R.id.btnsignup).performClick();
		assertEquals(Validation_Activity.class.getName(), LoginTest.started());
		assertEquals(2, data().getInt("userid", 0));
		// Social sign-up stores the password as the text null.
		assertEquals("null", data().getString("password", ""));
		assertEquals("kiran@mail.com", data().getString("emailId", ""));
	}
}

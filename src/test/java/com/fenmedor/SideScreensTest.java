/*
 * Tests the report-issue and help screens, which are reached by clicking rows of the drawer list.
 * open registers and validates a customer, signs them in, starts MenuDrawerActivity and clicks the
 * given row. It then waits for a toolbar that the opened screen's layout provides. Row 3 is
 * report-issue and row 4 is help.
 */
package com.fenmedor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmedor.fragment.BookRideFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** J20 report an issue and J21 help, both opened from the drawer. */
public class SideScreensTest extends AppTest {

	/** The main screen of a signed-up, validated customer, with the drawer row at position opened. */
	private MenuDrawerActivity open(int position) {
		String reply = server.register("9876543210", "Asha", "asha@example.com", "secret1", "");
		// The id is the text before the first underscore of the register reply.
		int id = Integer.parseInt(reply.substring(0, reply.indexOf('_')));
		server.validateCustomer(id, "validate");
		prefs("userid", id);
		prefs("valid_user", "validated");
		MenuDrawerActivity home = Robolectric.buildActivity(MenuDrawerActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(position);
		// Returns only once the opened screen's toolbar is in the view tree.
		waitFor(() -> home.findViewById(R.id.my_awesome_toolbar) != null);
		return home;
	}

	@Test
	public void reportIssueNeedsTextThenReachesServerWithThanks() {
		MenuDrawerActivity home = open(3);
		EditText text = (EditText) home.findViewById(R.id.edtFeedback);
		// Text of only spaces counts as empty and gets the feedback error.
		text.setText("   ");
		home.findViewById(R.id.btnSend).performClick();
		assertEquals(home.getString(R.string.txt_feedback_error), text.getError().toString());
		text.setText("Driver took a longer route ");
		home.findViewById(R.id.btnSend).performClick();
		// The progress dialog is shown while sending, and the reply dialog replaces it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals(home.getString(R.string.msg_thankyou),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After a success the field is cleared.
		assertEquals("", text.getText().toString());
		List<JsonObject> sent = server.received("SendReportIssuses");
		assertEquals(1, sent.size());
		// The trailing space typed above is trimmed before sending.
		assertEquals("Driver took a longer route", sent.get(0).get("ReportMessage").getAsString());
		// Customer id 1, since this is the only customer registered in the test.
		assertEquals(1, sent.get(0).get("customerid").getAsInt());
	}

	@Test
	public void reportWithAnyOtherReplyShowsTheError() {
		MenuDrawerActivity home = open(3);
		// the network drops after the screen was opened: the app's ServiceHandler replies "Check Data Connection"
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		EditText text = (EditText) home.findViewById(R.id.edtFeedback);
		text.setText("App froze on booking");
		home.findViewById(R.id.btnSend).performClick();
		waitFor(() -> text.getError() != null);
		// The error appears on the field, the text is kept, no dialog stays showing and nothing
		// reaches the server.
		assertEquals(home.getString(R.string.txt_mail_notsent), text.getError().toString());
		assertEquals("App froze on booking", text.getText().toString());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(server.received("SendReportIssuses").isEmpty());
	}

	@Test
	public void helpOpensFaqInBrowserAndBackArrowReturnsToBooking() {
		MenuDrawerActivity home = open(4);
		home.findViewById(R.id.llFAQ).performClick();
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://www.ridehail.example/faq"), browser.getData());
		// The back arrow brings back the booking fragment, with currentFragment 5 and the action
		// bar showing.
		home.findViewById(R.id.imageButton).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(BookRideFragment.TAG) != null);
		assertEquals(5, MenuDrawerActivity.currentFragment);
		assertTrue(home.getSupportActionBar().isShowing());
	}
}

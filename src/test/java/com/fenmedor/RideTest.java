/*
 * Robolectric tests that drive the booking fragment of MenuDrawerActivity through booking, driver
 * acceptance, ride start and end, cancelling, SOS and the status replies the app polls for. A test
 * usually calls open at a simulated GPS position, which waits until the pickup box shows an
 * address. It then calls book, which types a destination in the hire dialog and waits until the
 * server's newest request id is stored under prefid. Driver-side events are fired straight on the
 * shared server. The test then waits for the screen or the CustomerRegistrationData preferences to
 * follow. reset runs before each test to clear static flags and sign in a fresh customer.
 */
package com.fenmedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmedor.fragment.BookRideFragment;
import com.fenmedor.fragment.cancelActivity;
import com.fenmedor.objects.ResendcustomerRequestResult;
import com.fenmedor.objects.journeyData;
import com.google.gson.Gson;
import com.selreno.asynctask.ServiceHandler;

import in.zendavan.locationplacesautocomplete.Autocompletetextview;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J9-J16: booking, following, cancelling a ride and the ping replies, on the booking screen. */
public class RideTest extends AppTest {

	/**
	 * Each position is {latitude, longitude}, the order in which at and request read p[0] and
	 * p[1].
	 */
	static final double[] CP = {28.6139, 77.2090}, AMIT = {28.5921, 77.2307}, GURGAON = {28.4595, 77.0266};
	/**
	 * Kept so that tests can pause, resume or destroy the activity in the middle of a ride.
	 */
	ActivityController<MenuDrawerActivity> ctl;
	MenuDrawerActivity act;
	BookRideFragment f;
	/**
	 * Id of the customer registered in reset. After acting as another customer, otherBooks and
	 * pingRestoresTheRideOfItsRequestId write it back to userid.
	 */
	int me;

	@Before
	public void reset() {
		// Static fields outlive a single test in the same JVM, so each is reset here. 5 is the
		// value helpOpensFaqInBrowserAndBackArrowReturnsToBooking expects once the booking screen
		// is back.
		MenuDrawerActivity.currentFragment = 5;
		cancelActivity.cancelled = cancelActivity.isCancelled = false;
		BookRideFragment.forceLogout = Mainmenu.fb = Mainmenu.g = false;
		me = customer("9810001111", "asha@mail.in");
	}

	/** Registers and validates a customer on the server; the app's sign-up keys for it. */
	int customer(String phone, String email) {
		// The reply is split at the underscore and the part before it is parsed as the id.
		// SignUpTest reads the part after it as the verification code.
		int id = Integer.parseInt(server.register(phone, "Asha", email, "secret1", "").split("_")[0]);
		server.validateCustomer(id, "validate");
		// Together with valid_user, this is the signed-in, validated state that StartTest shows
		// sends the launcher to MenuDrawerActivity.
		prefs("userid", id);
		prefs("valid_user", "validated");
		// Every call registers a new customer and overwrites userid, so the last caller wins until
		// userid is set again.
		return id;
	}

	static void idle(long ms) {
		// Runs the main-looper tasks that fall due within ms of simulated time. idle(0) runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The device's GPS reports the position. */
	static void at(double[] p) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(p[0]);
		l.setLongitude(p[1]);
		// Time and elapsed-realtime stamps make the fix carry current timestamps, as a real GPS
		// fix does.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// Delivers the fix to the location listeners and records it as the last known position.
		// pickupMovesWithDragAndMyLocation later clears that position on purpose.
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	<T extends View> T v(int id) {
		// Only valid once f is set by open or an equal lookup. Before that, f is null and this
		// throws.
		return f.getView().findViewById(id);
	}

	String text(int id) {
		return ((TextView) v(id)).getText().toString();
	}

	SharedPreferences pref() {
		// The same preferences file the app writes prefid, isRideStart and userid to, so
		// assertions read the app's own state.
		return context().getSharedPreferences("CustomerRegistrationData", 0);
	}

	/** Opens the main screen at the position and waits for the pickup address. */
	void open(double[] p) {
		// A fix before setup means a position is already known while the fragment starts.
		at(p);
		act = (ctl = Robolectric.buildActivity(MenuDrawerActivity.class).setup()).get();
		// Found by tag, so setup must already have added the booking fragment.
		f = (BookRideFragment) act.getSupportFragmentManager().findFragmentByTag(BookRideFragment.TAG);
		idle(0);
		// A second fix after the posted startup work has run reaches listeners that registered
		// during that work.
		at(p);
		// The box shows the Getting_address placeholder until the reverse-geocode reply arrives.
		// Waiting for any other text means the lookup has finished.
		waitFor(() -> !text(R.id.edtSearchBox).equals(act.getString(R.string.Getting_address)));
	}

	static AlertDialog dialog() {
		// Returns the newest dialog built, showing or not. After each click, callers call it again
		// to get any newer dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog d, int button) {
		// idle(0) runs the work the click posted before the caller checks anything.
		d.getButton(button).performClick();
		idle(0);
	}

	/** HIRE NOW with the destination; waits for the request. */
	int book(String destination) {
		// Taken before the click, so that a larger id afterwards proves this click made a new
		// request rather than an older one.
		int before = server.lastRequestId();
		v(R.id.btnbook).performClick();
		((EditText) shadowOf(dialog()).getView()).setText(destination);
		// The negative button of the destination dialog submits the booking. With no text it only
		// toasts, as bookRideUntilRideComplete shows.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> server.lastRequestId() > before);
		int id = server.lastRequestId();
		// prefid is the app's current ride. The driver-cancel tests wait for it to go back to 0.
		waitFor(() -> pref().getInt("prefid", 0) == id);
		return id;
	}

	/** A request of the customer, as their phone would send it. */
	int request(int customer, double[] p) {
		// Builds the same journeyData JSON the app posts, so a second customer can book without a
		// second activity.
		journeyData jd = new journeyData();
		jd.setType("request");
		jd.setCustomerId(customer);
		jd.setSetpickuplocation_Latitude(p[0]);
		jd.setSetpickuplocation_Longitud(p[1]);
		jd.setSetpickuplocation_address("Gate 2");
		// The id is read right after this call, which relies on makeServiceCall returning only
		// once the server has replied.
		new ServiceHandler(context()).makeServiceCall(server.baseUrl() + "/Services/Service.svc/CabRequest",
				ServiceHandler.POST, new Gson().toJson(jd));
		return server.lastRequestId();
	}

	int otherBooks(double[] p) {
		// customer overwrote userid with the new customer's id, so the next line restores this
		// test's customer.
		int id = request(customer("9810002222", "ravi@mail.in"), p);
		prefs("userid", me);
		return id;
	}

	/** No driver poll reaches the server any more. */
	void assertPollsStopped() {
		// Wall-clock times, not looper time. The first 300 ms let calls already in flight land,
		// and then polls are counted over one more second. For example, if 4 are counted at the
		// start and still 4 at the end, no poll reached the server in that second.
		long settled = System.currentTimeMillis() + 300, end = settled + 1000;
		waitFor(() -> System.currentTimeMillis() > settled);
		int polls = server.received("CabRequestDetails").size();
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(polls, server.received("CabRequestDetails").size());
	}

	/**
	 * Returns the request id once the driver has accepted with NaN coordinates and the cancel
	 * button has appeared.
	 */
	int accepted(double[] p) {
		open(p);
		int id = book("India Gate");
		server.driverAccept(id, Double.NaN, Double.NaN);
		waitFor(() -> v(R.id.cancelButton).getVisibility() == View.VISIBLE);
		return id;
	}

	@Test
	public void bookRideUntilRideComplete() {
		open(CP);
		// The address the server's geocode reply gives for CP.
		assertEquals("Rashtrapati Bhavan, President's Estate, New Delhi, Delhi 110004, India", text(R.id.edtSearchBox));
		waitFor(() -> v(R.id.btnbook).isEnabled());
		assertEquals("HIRE NOW", text(R.id.btnbook));
		v(R.id.btnbook).performClick();
		AlertDialog first = dialog();
		// Submitting an empty destination toasts and opens a new dialog. The next assertion checks
		// that it is a different instance and is showing.
		press(first, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowToast.showedToast("You have to enter a destination"));
		assertTrue(dialog() != first && dialog().isShowing());
		((EditText) shadowOf(dialog()).getView()).setText("India Gate");
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		// The first request on a fresh server gets id 1.
		waitFor(() -> server.lastRequestId() == 1);
		waitFor(() -> pref().getInt("prefid", 0) == 1);
		assertEquals(View.VISIBLE, v(R.id.llCancelRide).getVisibility());
		assertEquals("ok", server.driverAccept(1, 28.62, 77.21));
		waitFor(() -> v(R.id.rlConfirmation).getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.showedToast("Ride booked, Click on \"i button for details\""));
		// isRideStart is already true after acceptance, before the driver starts the ride.
		assertTrue(pref().getBoolean("isRideStart", false));
		assertTrue(((Toolbar) act.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_info).isVisible());
		shadowOf(act).clickMenuItem(R.id.action_info);
		assertEquals("Ramesh Kumar", text(R.id.tvName));
		v(R.id.btnDriverCall).performClick();
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent dials the driver's number as a tel: URI.
		assertEquals("tel:9810000001", call.getDataString());
		ctl.pause(); // out to the dialer: the one start-point poll stops with the screen
		f.onRoutingSuccess(null, null); // a route that comes back late starts no poll either
		assertPollsStopped();
		ctl.resume();
		server.driverStart(1);
		// Once the driver starts, the search panel is hidden.
		waitFor(() -> v(R.id.rlSearchLocation).getVisibility() == View.GONE);
		// A pause and resume plus a myLocation click during the ride; the end of the ride must
		// still reach RideCompleteActvity.
		ctl.pause().resume();
		v(R.id.myLocation).performClick();
		server.driverEnd(1, 180, 6);
		assertEquals(RideCompleteActvity.class, next().getClass());
		// Ending the ride also clears isRideStart.
		assertFalse(pref().getBoolean("isRideStart", true));
	}

	@Test
	public void noFreeDriverShowsPopUpAndTryAgainBooks() {
		open(GURGAON);
		waitFor(() -> v(R.id.btnbook).isEnabled());
		// Another customer books at the same place first, and userid is switched back to this
		// test's customer.
		int other = otherBooks(GURGAON);
		v(R.id.btnbook).performClick();
		AlertDialog destination = dialog();
		((EditText) shadowOf(destination).getView()).setText("Cyber City");
		press(destination, DialogInterface.BUTTON_NEGATIVE);
		// Waits for the reply dialog that replaces the destination dialog.
		waitFor(() -> dialog() != destination);
		assertEquals(act.getString(R.string.no_driver), shadowOf(dialog()).getMessage().toString());
		// No request was created for this customer: the newest id is still the other customer's.
		assertEquals(other, server.lastRequestId());
		assertEquals(View.VISIBLE, v(R.id.btnbook).getVisibility());
		server.driverCancel(other);
		// After the driver is freed, the positive button books again, and the new request takes
		// the next id, other + 1.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> pref().getInt("prefid", 0) == other + 1);
		assertEquals("Waiting for driver", server.requestState(other + 1));
	}

	@Test
	public void pickupBySearch() {
		open(CP);
		waitFor(() -> v(R.id.btnbook).isEnabled());
		v(R.id.edtSearchBox).performClick();
		// The search box starts an activity for a result. Its intent is used below to build that
		// activity directly.
		Intent search = shadowOf(act).getNextStartedActivityForResult().intent;
		Autocompletetextview s = Robolectric.buildActivity(Autocompletetextview.class, search).setup().get();
		EditText place = s.findViewById(R.id.edtPlace);
		ListView list = s.findViewById(R.id.lvPlaces);
		place.setText("Taj Hotel");
		place.setText("new delhi");
		waitFor(() -> list.getCount() > 5);
		int gate = 0;
		// Walks the list to the first item that starts with India Gate. This needs such an item,
		// because getItemAtPosition fails past the end of the list.
		while (!list.getItemAtPosition(gate).toString().startsWith("India Gate")) {
			gate++;
		}
		// The position and id are gate. The view passed is only the first child row.
		list.performItemClick(list.getChildAt(0), gate, gate);
		waitFor(s::isFinishing);
		// The result is passed by hand to the booking screen, because the two activities are built
		// separately.
		shadowOf(act).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("Rajpath, India Gate, New Delhi, Delhi 110001, India", text(R.id.edtSearchBox));
		assertEquals(28.6129, BookRideFragment.mGoogleMap.getCameraPosition().target.latitude, 1e-9);
		// Choosing a place moves both the map camera and the pickup to its coordinates.
		assertEquals(77.2295, BookRideFragment.mLatlngPickup.longitude, 1e-9);
		assertEquals(View.VISIBLE, v(R.id.btnbook).getVisibility());
		book("Red Fort");
	}

	@Test
	public void pickupMovesWithDragAndMyLocation() {
		open(CP);
		waitFor(() -> v(R.id.btnbook).isEnabled());
		View map = f.getChildFragmentManager().findFragmentById(R.id.map).getView();
		// A synthetic down, move and up dragging 9300 pixels to the right within 20 ms of event
		// time. The camera, and the pickup with it, moves to about longitude 77.007, as asserted
		// below.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 9400, 300, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 9400, 300, 0));
		// Simulated time for the map to settle and the address lookup to run.
		idle(1500);
		waitFor(() -> text(R.id.edtSearchBox).equals("New Delhi, Delhi 110037, India"));
		idle(2000);
		// The book button is still disabled at the dragged pickup two seconds after the address
		// has appeared.
		assertFalse(v(R.id.btnbook).isEnabled());
		assertEquals(77.007, BookRideFragment.mLatlngPickup.longitude, 0.01);
		assertEquals(View.VISIBLE, v(R.id.myLocation).getVisibility());
		// myLocation brings the pickup back to the CP fix, with its address and an enabled book
		// button.
		v(R.id.myLocation).performClick();
		waitFor(() -> text(R.id.edtSearchBox).equals("Rashtrapati Bhavan, President's Estate, New Delhi, Delhi 110004, India"));
		waitFor(() -> v(R.id.btnbook).isEnabled());
		assertEquals(CP[1], BookRideFragment.mGoogleMap.getCameraPosition().target.longitude, 1e-9);
		// no fix known: the button and the ping of onMapReady leave the pickup as it is
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		v(R.id.myLocation).performClick();
		f.updatecust(null);
		idle(0);
		assertEquals(CP[1], BookRideFragment.mLatlngPickup.longitude, 1e-9);
	}

	@Test
	public void longPressCancelsWhileWaiting() {
		open(CP);
		int id = book("Red Fort");
		// While the request waits, the book button is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, v(R.id.btnbook).getVisibility());
		// A long press on the cancel button cancels the pending request on the server.
		v(R.id.fabbuttonCancel).performLongClick();
		waitFor(() -> v(R.id.llCancelRide).getVisibility() == View.GONE);
		assertEquals("Cancelled", server.requestState(id));
		assertEquals(View.VISIBLE, v(R.id.btnbook).getVisibility());
		// Cancelling must also end the driver polling.
		assertPollsStopped();
		int next = book("Red Fort");
		ctl.pause().stop().destroy(); // the app is closed while it waits
		server.driverAccept(next, Double.NaN, Double.NaN);
		// Once destroyed, the activity must not poll even after the later request is accepted.
		assertPollsStopped();
	}

	@Test
	public void cancelAfterDriverAssignedNeedsAReason() {
		int id = accepted(CP);
		v(R.id.cancelButton).performClick();
		// Confirming opens cancelActivity, which is built from the intent that was started.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent i = shadowOf(act).getNextStartedActivity();
		ActivityController<cancelActivity> screen = Robolectric.buildActivity(cancelActivity.class, i).setup();
		cancelActivity c = screen.get();
		// Submit with no reason chosen must not finish the screen or cancel the ride, even after a
		// second of looper time.
		c.findViewById(R.id.Submit).performClick();
		idle(1000);
		assertFalse(c.isFinishing());
		assertEquals("Confirmed", server.requestState(id));
		((android.widget.RadioButton) c.findViewById(R.id.reason_plans)).setChecked(true);
		c.findViewById(R.id.Submit).performClick();
		screen.pause(); // the screen goes off before the reply
		waitFor(c::isFinishing);
		assertEquals("Cancelled", server.requestState(id));
		// A completed cancel puts prefid back to 0 and clears isRideStart.
		assertEquals(0, pref().getInt("prefid", -1));
		assertFalse(pref().getBoolean("isRideStart", true));
		assertEquals(MenuDrawerActivity.class, next().getClass());
	}

	@Test
	public void sosShownWithDriverCountsDownThenSendsPositionEvery3s() {
		open(CP);
		// The SOS button is hidden before booking and while waiting; it appears only after a
		// driver accepts.
		assertFalse(v(R.id.ibtnAccept).isShown());
		int id = book("India Gate");
		assertFalse(v(R.id.ibtnAccept).isShown());
		server.driverAccept(id, Double.NaN, Double.NaN);
		waitFor(() -> v(R.id.ibtnAccept).isShown());
		v(R.id.ibtnAccept).performClick();
		idle(5000);
		// Five seconds after the press the countdown shows 12, the cancel button is visible and
		// nothing has been sent yet.
		assertEquals("12", text(R.id.tvTimer));
		assertTrue(v(R.id.fabbuttonCancel).isShown());
		assertTrue(server.received("JourneySOS").isEmpty());
		// Fourteen more seconds pass the end of the countdown, and the first JourneySOS then
		// arrives.
		idle(14000);
		waitFor(() -> server.received("JourneySOS").size() == 1);
		at(new double[] {28.62, 77.22});
		// After the position moves, three seconds bring a second send carrying the new latitude.
		// The first send carried the CP longitude.
		idle(3000);
		waitFor(() -> server.received("JourneySOS").size() == 2);
		assertEquals(id, server.received("JourneySOS").get(1).get("journeyId").getAsInt());
		assertEquals(28.62, server.received("JourneySOS").get(1).get("customerlastlocation_latitude").getAsDouble(), 1e-9);
		assertEquals(CP[1], server.received("JourneySOS").get(0).get("customerlastlocation_longitude").getAsDouble(), 1e-9);
	}

	@Test
	public void driverDetailsWithoutNumberToast() {
		// Booking from AMIT gets a driver whose record has no phone number, so calling only toasts
		// and starts no activity.
		accepted(AMIT);
		shadowOf(act).clickMenuItem(R.id.action_info);
		assertEquals(View.VISIBLE, v(R.id.lldriverDetails).getVisibility());
		assertEquals("Amit Sharma", text(R.id.tvName));
		assertEquals("DL 3C EF 9012", text(R.id.tvCarName));
		v(R.id.btnDriverCall).performClick();
		assertTrue(ShadowToast.showedToast("No Phone number available"));
		assertNull(shadowOf(act).getNextStartedActivity());
		// A second tap on the info item hides the driver details again.
		shadowOf(act).clickMenuItem(R.id.action_info);
		assertEquals(View.GONE, v(R.id.lldriverDetails).getVisibility());
	}

	@Test
	public void pingRestoresTheRideOfItsRequestId() {
		int other = customer("9810002222", "ravi@mail.in");
		// Ten requests by the other customer, the last of them accepted, take ids 1 to 10. The
		// restored ride must be this customer's own id, mine.
		for (int i = 0; i < 9; i++) {
			server.driverCancel(request(other, CP));
		}
		server.driverAccept(request(other, CP), Double.NaN, Double.NaN);
		prefs("userid", me);
		int mine = request(me, CP);
		server.driverAccept(mine, Double.NaN, Double.NaN);
		server.driverStart(mine);
		at(CP);
		// A new activity with no booking made in it, so the ride can only come back from the
		// server.
		act = Robolectric.buildActivity(MenuDrawerActivity.class).setup().get();
		f = (BookRideFragment) act.getSupportFragmentManager().findFragmentByTag(BookRideFragment.TAG);
		// A hidden search panel means the app has restored the ride as started.
		waitFor(() -> v(R.id.rlSearchLocation).getVisibility() == View.GONE);
		assertTrue(pref().getBoolean("isRideStart", false));
		assertEquals(mine, pref().getInt("prefid", 0));
		assertEquals(View.INVISIBLE, v(R.id.btnbook).getVisibility());
		at(CP); // the first fix comes after the restore
		idle(0);
		server.driverEnd(mine, 90, 3);
		assertEquals(RideCompleteActvity.class, next().getClass());
	}

	@Test
	public void pingLogoutEndsTheSessionAndLoginShowsTheAlert() {
		// Logs the same account in again through a direct CustomerLogin call with its own imei
		// value.
		new ServiceHandler(context()).makeServiceCall(server.baseUrl() + "/Services/Service.svc/CustomerLogin",
				ServiceHandler.POST, "{\"emailId\":\"asha@mail.in\",\"password\":\"secret1\",\"imei\":\"35-209900-176148-1\"}");
		Mainmenu.g = true;
		open(CP);
		// One wall-clock second with Mainmenu.g set: no activity is started and userid is kept.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals(me, pref().getInt("userid", 0));
		Mainmenu.g = false;
		// With Mainmenu.g cleared, five seconds and a new fix lead to Mainmenu. userid is cleared
		// to 0 and forceLogout is set, which LoginActivity then shows as an alert.
		idle(5000);
		at(CP);
		assertEquals(Mainmenu.class, next().getClass());
		assertEquals(0, pref().getInt("userid", 0));
		assertTrue(BookRideFragment.forceLogout);
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals("Your account has been logged in from another device.", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void bookingReplyBranches() {
		open(CP);
		// A null booking reply shows the invalid_details toast.
		f.updateData(null);
		assertEquals(act.getString(R.string.invalid_details), ShadowToast.getTextOfLatestToast());
		// 99 is a userid the server never registered: no request is created, prefid stays 0 and
		// please_try_again is toasted.
		prefs("userid", 99);
		v(R.id.btnbook).performClick();
		((EditText) shadowOf(dialog()).getView()).setText("Red Fort");
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> ShadowToast.showedToast(act.getString(R.string.please_try_again)));
		assertEquals(0, server.lastRequestId());
		assertEquals(0, pref().getInt("prefid", 0));
	}

	@Test
	public void resendStatusBranches() {
		open(CP);
		int id = book("Lotus Temple");
		v(R.id.myLocation).performClick();
		// Fifteen seconds without a driver make the app resend the request, which it reports with
		// a toast.
		idle(15000);
		waitFor(() -> ShadowToast.showedToast("Request is resend"));
		server.driverAccept(id, 28.6, 77.2);
		idle(10000);
		waitFor(() -> pref().getBoolean("isRideStart", false));
		// end_latitude is stored as the raw long bits of the double, so it is read back with
		// longBitsToDouble.
		assertEquals(28.6, Double.longBitsToDouble(pref().getLong("end_latitude", 0)), 1e-9);
		assertEquals(View.VISIBLE, v(R.id.cancelButton).getVisibility());
		// A Completed status with an empty result opens the no_driver dialog but leaves the
		// request Confirmed on the server.
		f.CheckCabRequetsResult("Completed", new ResendcustomerRequestResult());
		assertEquals(act.getString(R.string.no_driver), shadowOf(dialog()).getMessage().toString());
		idle(1000);
		assertEquals("Confirmed", server.requestState(id));
		// The no-driver message makes the app cancel the request on the server.
		f.CheckCabRequetsResult("No driver available currently.", new ResendcustomerRequestResult());
		waitFor(() -> "Cancelled".equals(server.requestState(id)));
	}

	@Test
	public void driverCancelClearsRideAndCancelScreenKeepsStateOnRefusal() {
		int id = accepted(CP);
		server.driverCancel(id);
		// A cancel by the driver clears prefid and isRideStart, hides the cancel button and shows
		// the book button again.
		waitFor(() -> pref().getInt("prefid", -1) == 0);
		assertFalse(pref().getBoolean("isRideStart", true));
		assertEquals(View.INVISIBLE, v(R.id.cancelButton).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.btnbook).getVisibility());
		// With the ride already cleared, submitting a reason on the cancel screen does not finish
		// it within a second.
		cancelActivity c = Robolectric.buildActivity(cancelActivity.class).setup().get();
		((android.widget.RadioButton) c.findViewById(R.id.reason_late)).setChecked(true);
		c.findViewById(R.id.Submit).performClick();
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(c.isFinishing());
	}

	@Test
	public void sosLongPressStopsWithoutCancellingAndNoRideSendsNothing() {
		int id = accepted(CP);
		v(R.id.ibtnAccept).performClick();
		idle(2000);
		// A long press during the SOS countdown hides the timer but keeps the ride Confirmed and
		// the book button hidden.
		v(R.id.fabbuttonCancel).performLongClick();
		assertEquals(View.GONE, v(R.id.rlTimer).getVisibility());
		assertEquals(View.INVISIBLE, v(R.id.btnbook).getVisibility());
		assertEquals("Confirmed", server.requestState(id));
		v(R.id.ibtnAccept).performClick();
		server.driverCancel(id);
		waitFor(() -> pref().getInt("prefid", -1) == 0);
		// Once the ride is cleared, an SOS that was started before it sends nothing over the next
		// 25 seconds.
		idle(25000);
		assertTrue(server.received("JourneySOS").isEmpty());
	}
}

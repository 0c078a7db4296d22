/*
 * Checks the screens a customer sees after a ride ends, against the local server that AppTest
 * starts. The helpers chain: customer() registers and validates an account and writes the same
 * preferences the app writes. ride() books a pickup through the app's ServiceHandler and has the
 * driver side finish it. rateScreen() opens the rating screen for one ride by way of the prefid
 * preference. The tests cover rating submit and cancel, the drawer's ride list with its empty
 * state, and the list adapter with the Parcel hand-off to the details screen.
 */
package com.fenmedor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenmedor.adapters.MyRidesAdapter;
import com.fenmedor.customview.MySupportMapFragment;
import com.fenmedor.objects.Ride;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selreno.asynctask.ServiceHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J17 rate the ride and J18 my rides, on rides the server stand-in has taken to their end. */
public class AfterRideTest extends AppTest {

	/** Registers and validates a customer and stores it as the app's sign-up and validation do. */
	private int customer(String email, String phone) {
		// The register reply starts with the new id followed by an underscore, so "7_…" gives 7; a
		// reply with no underscore makes indexOf return -1 and substring throw.
		String reply = server.register(phone, "Asha", email, "secret1", "");
		int id = Integer.parseInt(reply.substring(0, reply.indexOf('_')));
		server.validateCustomer(id, "validate");
		// userid decides whose rides the list loads, so whichever customer() ran last owns the
		// screens opened afterwards.
		prefs("userid", id);
		prefs("valid_user", "validated");
		return id;
	}

	/** A request sent to the server's CabRequest call, then accepted, started and ended by the driver. */
	private int ride(int customer, double lat, double lng, String address) {
		// The body carries the customer id, the pickup coordinates and the address, and the reply
		// is the new request id as a quoted JSON string.
		String reply = new ServiceHandler(context()).makeServiceCall("http://203.0.113.10/Services/Service.svc/CabRequest",
				ServiceHandler.POST, "{\"customerId\":" + customer + ",\"type\":\"request\",\"setpickuplocation_Latitude\":"
				+ lat + ",\"setpickuplocation_Longitude\":" + lng + ",\"setpickuplocation_address\":\"" + address
				+ "\",\"comment\":\"India Gate\"}");
		// The quotes are stripped before parsing, so a reply of "12" wrapped in quotes gives 12.
		int id = Integer.parseInt(reply.replace("\"", ""));
		// The driver calls must come in the order accept, start, end; driverEnd has to answer "ok"
		// or the ride would not count as finished in the later checks.
		server.driverAccept(id, Double.NaN, Double.NaN);
		server.driverStart(id);
		assertEquals("ok", server.driverEnd(id, 120, 4));
		return id;
	}

	private RideCompleteActvity rateScreen(int rideId) {
		// prefid is written before the activity is built, so it is already in place when the
		// screen is created.
		prefs("prefid", rideId);
		return Robolectric.buildActivity(RideCompleteActvity.class).setup().get();
	}

	@Test
	public void ratingAndFeedbackReachServerThenHome() {
		int me = customer("asha@example.com", "9876543210");
		// A first ride is booked so the second one has a different id, which proves that
		// SendFeedback carries the ride that was opened and not an earlier one.
		ride(me, 28.6315, 77.2167, "Connaught Place");
		int second = ride(me, 28.6143, 77.1994, "Rashtrapati Bhavan");
		RideCompleteActvity rate = rateScreen(second);
		((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) rate.findViewById(R.id.edtFeedback)).setText("Clean cab, polite driver");
		rate.findViewById(R.id.btnSubmit).performClick();
		assertEquals(MenuDrawerActivity.class, next().getClass());
		List<JsonObject> sent = server.received("SendFeedback");
		assertEquals(1, sent.size());
		assertEquals(String.valueOf(second), sent.get(0).get("requestid").getAsString());
		// The RatingBar value is a float, so a rating of 4 reaches the server as "4.0".
		assertEquals("4.0", sent.get(0).get("starrating").getAsString());
		assertEquals("Clean cab, polite driver", sent.get(0).get("feedback").getAsString());
		// A finished rating resets prefid to 0 rather than removing it, so the default of -1 would
		// show the key was never written.
		assertEquals(0, context().getSharedPreferences("CustomerRegistrationData", 0).getInt("prefid", -1));
	}

	@Test
	public void offlineSubmitStaysAndCancelSkipsTheRating() {
		int me = customer("ravi@example.com", "9876500000");
		int id = ride(me, 28.6315, 77.2167, "Connaught Place");
		RideCompleteActvity rate = rateScreen(id);
		((EditText) rate.findViewById(R.id.edtFeedback)).setText("never sent");
		ConnectivityManager cm = (ConnectivityManager) rate.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// The current network is saved first so it can be put back; clearing it makes the screen's
		// connection check fail.
		shadowOf(cm).setActiveNetworkInfo(null);
		rate.findViewById(R.id.btnSubmit).performClick();
		assertEquals(rate.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(rate).getNextStartedActivity());
		// Submitting offline starts nothing and leaves prefid unchanged, so the rating can still
		// be sent later.
		assertEquals(id, context().getSharedPreferences("CustomerRegistrationData", 0).getInt("prefid", -1));
		// The network is restored before cancel so that cancel is tested on its own, apart from
		// the offline path.
		shadowOf(cm).setActiveNetworkInfo(network);
		rate.findViewById(R.id.btnCancel).performClick();
		assertEquals(MenuDrawerActivity.class, next().getClass());
		assertTrue(rate.isFinishing());
		// Cancel sends nothing even though feedback text was typed, and it still clears prefid and
		// goes home.
		assertTrue(server.received("SendFeedback").isEmpty());
		assertEquals(0, context().getSharedPreferences("CustomerRegistrationData", 0).getInt("prefid", -1));
	}

	@Test
	public void myRidesListsFinishedRidesAndTapShowsDetails() throws Exception {
		int me = customer("asha@example.com", "9876543210");
		int first = ride(me, 28.6315, 77.2167, "Connaught Place");
		ride(me, 28.6143, 77.1994, "Rashtrapati Bhavan");
		// Customers get ids in registration order here, so the next customer is me + 1; that
		// customer's ride must not appear in my list.
		customer("other@example.com", "9000000000");
		ride(me + 1, 28.6190, 77.2188, "Janpath");
		// customer() overwrote userid with the other customer's id, so it is set back before the
		// list is opened.
		prefs("userid", me);
		MenuDrawerActivity home = Robolectric.buildActivity(MenuDrawerActivity.class).setup().get();
		// Drawer item 1 opens the ride list, which loads through an AsyncTask behind a progress
		// dialog.
		shadowOf((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(1);
		// the list is loaded when the "Please wait" dialog is dismissed
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
				&& !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ListView list = (ListView) home.findViewById(R.id.lvMyRides);
		// Only this customer's two rides appear; the other customer's ride is left out.
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 holds the first ride booked, so the list shows the older ride second.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(text(row, R.id.tvMyRide).matches("\\d\\d:\\d\\d [AP]M from Connaught Place"));
		assertTrue(text(row, R.id.tvDay).matches("\\d\\d,[A-Z][a-z]{2} \\d{4}"));
		row.performClick();
		RideDetailsActivity details = (RideDetailsActivity) next();
		View screen = details.getWindow().getDecorView();
		// The details screen shows the ride id with the prefix "WR".
		assertEquals("RIDE ID: WR" + first, text(screen, R.id.tvMyRide));
		assertEquals("DL 1C CD 5678", text(screen, R.id.tvTexiNumber));
		assertEquals("DL-0520090023456", text(screen, R.id.tvTexiLicenceNo));
		assertEquals("Completed", text(screen, R.id.tvBookingStatus));
		GoogleMap map = ((MySupportMapFragment) details.getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		// Both the camera target and the last marker sit on the ride's pickup coordinates.
		assertEquals(new LatLng(28.6315, 77.2167), map.getCameraPosition().target);
		assertEquals(new LatLng(28.6315, 77.2167), marker(map));
		// Registering a new customer switches userid to an account with no rides, and reopening
		// the list must then empty the adapter.
		customer("new@example.com", "9000000001"); // a customer with no rides yet
		shadowOf((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(1);
		waitFor(() -> ((ListView) home.findViewById(R.id.lvMyRides)).getAdapter().getCount() == 0);
		// When the adapter is empty, the list's empty view is shown.
		assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());
	}

	/** Where the map stand-in holds the last marker added (it keeps no getter the app calls). */
	private static LatLng marker(GoogleMap map) throws Exception {
		// The map keeps its markers in a private field, so they are read by reflection, taking the
		// last one's private position; this throws if the list is empty or a field name differs.
		Field markers = GoogleMap.class.getDeclaredField("markers");
		markers.setAccessible(true);
		List<?> list = (List<?>) markers.get(map);
		Field position = Marker.class.getDeclaredField("position");
		position.setAccessible(true);
		return (LatLng) position.get(list.get(list.size() - 1));
	}

	/**
	 * A complete ride record in the JSON keys the app's Ride class reads; it is row 0 in the
	 * adapter test and the ride whose parcel round trip is checked.
	 */
	private static final String FULL_RIDE = "{\"Id\":41,\"distancetravled\":12.5,\"drivermobileno\":\"9810000002\","
			+ "\"drivername\":\"Suresh Singh\",\"endlocation_latitude\":28.6129,\"endlocation_longitutde\":77.2295,"
			+ "\"faretaken\":240.0,\"journey_enddatetime\":\"03/05/2015 03:10:00 PM\",\"journey_startdatetime\":"
			+ "\"03/05/2015 02:40:00 PM\",\"licenceno\":\"DL-0520090023456\",\"requesteddatetime\":\"03/05/2015 02:30:00 PM\","
			+ "\"setpickuplocation_address\":\"Janpath\",\"startlocation_latitude\":28.619,\"startlocation_longitutde\":77.2188,"
			+ "\"taxino\":\"DL 1C CD 5678\",\"travellingtime\":\"30\",\"status\":\"Completed\"}";

	/** The ride list's adapter over rides read as GetCustomerJourneryRecordsAsynctask reads them. */
	private static MyRidesAdapter adapter(FragmentActivity activity, String... json) {
		// Each string is parsed with Gson, and list position follows the order of the arguments.
		ArrayList<Ride> rides = new ArrayList<Ride>();
		for (String one : json) {
			rides.add(new Gson().fromJson(one, Ride.class));
		}
		return new MyRidesAdapter(activity, R.layout.my_ride_list_item, rides);
	}

	/**
	 * This throws ClassCastException if the id does not point at a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsFormatTimeAndDayAndRecycledRowsOpenTheirOwnRide() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MyRidesAdapter adapter = adapter(activity, FULL_RIDE,
				"{\"Id\":42,\"requesteddatetime\":\"12/31/2015 12:05:09 AM\",\"setpickuplocation_address\":\"Red Fort\"}",
				"{\"Id\":43,\"requesteddatetime\":\"01/02/2016 12:59:59 PM\",\"setpickuplocation_address\":\"Lodhi Garden\"}",
				"{\"Id\":44,\"requesteddatetime\":\"2016-01-03 09:15\",\"setpickuplocation_address\":\"Hauz Khas\"}");
		ListView parent = new ListView(activity);
		// The requested time is shown as hh:mm AM/PM plus " from " plus the address, so 02:30:00
		// PM becomes "02:30 PM from Janpath"; the day line is day number, comma, short month, then
		// year.
		View row = adapter.getView(0, null, parent);
		assertEquals("02:30 PM from Janpath", text(row, R.id.tvMyRide));
		assertEquals("05,Mar 2015", text(row, R.id.tvDay));
		// A row passed back as convertView must be reused and rebound, not inflated anew.
		assertSame(row, adapter.getView(1, row, parent));
		// A time of 12:05:09 AM keeps the 12-hour form and drops the seconds.
		assertEquals("12:05 AM from Red Fort", text(row, R.id.tvMyRide));
		assertEquals("31,Dec 2015", text(row, R.id.tvDay));
		adapter.getView(2, row, parent);
		assertEquals("12:59 PM from Lodhi Garden", text(row, R.id.tvMyRide));
		assertEquals("02,Jan 2016", text(row, R.id.tvDay));
		// A date in any other layout is not parsed and is shown as it came, still followed by "
		// from " and the address.
		assertEquals("2016-01-03 09:15 from Hauz Khas", text(adapter.getView(3, null, parent), R.id.tvMyRide));
		row.performClick();
		// The click opens the ride last bound to the recycled row (43, position 2), not the ride
		// it was first inflated for.
		assertEquals(43, ((Ride) shadowOf(activity).getNextStartedActivity().getParcelableExtra("ride_details")).getId());
	}

	@Test
	public void rideSurvivesTheParcelToTheDetailsScreen() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		adapter(activity, FULL_RIDE).getView(0, null, new ListView(activity)).performClick();
		// The intent is written to a Parcel, rewound and read back, which forces Ride through its
		// own Parcelable write and read as a real launch would.
		Parcel parcel = Parcel.obtain();
		shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent sent = Intent.CREATOR.createFromParcel(parcel);
		// Without Ride's class loader the extras could not rebuild the Ride object.
		sent.setExtrasClassLoader(Ride.class.getClassLoader());
		Gson gson = new Gson();
		// The ride is compared as Gson JSON, so every field that Gson serialises must come through
		// the parcel unchanged.
		assertEquals(gson.toJson(gson.fromJson(FULL_RIDE, Ride.class)), gson.toJson((Ride) sent.getParcelableExtra("ride_details")));
		RideDetailsActivity details = Robolectric.buildActivity(RideDetailsActivity.class, sent).setup().get();
		assertEquals("DL-0520090023456", text(details.getWindow().getDecorView(), R.id.tvTexiLicenceNo));
		// On the details screen tvDay holds the pickup address, not a date.
		assertEquals("Janpath", text(details.getWindow().getDecorView(), R.id.tvDay));
	}
}

/*
 * Runs the customer's ride-booking screen on a Google map. The pickup point comes from the map
 * center, the fused location client or a place search. Booking asks for a destination, sends a
 * request, and follows the ride through chained server polls: checkDriver, or resend polling
 * through callTrackingAsynctask, until a driver is assigned; then getStartPoint until start
 * coordinates appear; then getEndRide until end coordinates appear and RideCompleteActvity opens.
 * Every location update is also posted through updatecust, whose reply can force a logout or
 * restore an open ride. The ride phase lives in the fields isRideStart, track and isSOSActivated
 * and in the CustomerRegistrationData preferences (prefid, isRideStart, is_sos_activated), so it
 * carries over onPause/onResume.
 */
package com.fenmedor.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.directions.route.GPSTracker;
import com.directions.route.Route;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.selreno.asynctask.CabRequestAsynctask;
import com.selreno.asynctask.CutomerLogoutAsynctask;
import com.selreno.asynctask.PostCustomerLocation;
import com.selreno.asynctask.ResendcustomerRequestAsynctask;
import com.selreno.asynctask.SOSAsynctask;
import com.selreno.asynctask.TrackingAsynctask;
import com.selreno.asynctask.UpdateAddressAsync;
import com.selreno.asynctask.getCabsNearByAsynctask;
import com.fenmedor.ApplicationUtility;
import com.fenmedor.Mainmenu;
import com.fenmedor.ProgressBarCircular;
import com.fenmedor.R;
import com.fenmedor.RideCompleteActvity;
import com.fenmedor.customview.CustomFAB;
import com.fenmedor.customview.CustomTextView;
import com.fenmedor.customview.MySupportMapFragment;
import com.fenmedor.customview.ScrollViewListener;
import com.fenmedor.objects.AppState;
import com.fenmedor.objects.PingResponse;
import com.fenmedor.objects.ResendcustomerRequestResult;
import com.fenmedor.objects.journeyData;

import in.zendavan.locationplacesautocomplete.Autocompletetextview;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BookRideFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult>,
		OnMapReadyCallback, View.OnClickListener, ScrollViewListener, View.OnLongClickListener, RoutingListener {
	public String Part2;
	public String part1;
	/**
	 * Driver position taken from the assignment reply; it is the routing target drawn against
	 * mLatlngPickup.
	 */
	public static LatLng end;
	public static GoogleMap mGoogleMap;
	/**
	 * Static pickup point sent with a booking. It is written by onCreate, map drags, the
	 * my-location button and the place search, and it is null when no location is known.
	 */
	public static LatLng mLatlngPickup;
	public static boolean visible = true;
	public static boolean sos = false;
	public static int mapFragment = 0;
	public static boolean forceLogout = false;

	public static final String TAG = BookRideFragment.class.getSimpleName();
	private FragmentActivity mActivity;
	private GoogleApiClient mGoogleApiClient;
	private TextView tvMin;
	private ProgressBar pb;
	private ProgressBarCircular progressbarcirular;
	private ImageButton cancelButton;
	private RelativeLayout rlTimer, rlConfirmation, rlSearchLocation;
	public int id1;
	private CustomFAB fabbuttonCancel;
	public String res;
	private Animation animBlink;
	private Button ibtnAccept, cancel;
	private GPSTracker gps;
	private int maxTimeInSec;
	private TextView tvTimer;
	private CountDownTimer countDownTimer;
	private Handler mHandler;
	private Button bookmyride;
	private ImageButton myloc;
	private LinearLayout llCancelRide;
	/**
	 * Set false once a driver is assigned in checkDriver; onViewCreated then hides the book button
	 * when the view is rebuilt.
	 */
	private boolean booked = true;
	/**
	 * True while a request or ride locks the map; enableScroll keeps it in step with the map
	 * gestures.
	 */
	private boolean isScreenDisabled = false;
	/**
	 * Stays true until getStartPoint sees the start coordinates; onResume uses it to choose
	 * between getStartPoint and getEndRide.
	 */
	private Boolean track = true;
	private Runnable runnable;
	private Handler handler;
	private Handler myHandler = new Handler();
	/**
	 * Shared by the booking request and both cancel paths, so a later call replaces the reference
	 * to an earlier task.
	 */
	private AsyncTask<Object, Object, String> cabRequestAsynctask;
	private AsyncTask<Void, Void, ResendcustomerRequestResult> ResendCABRequestAsynctask;
	/**
	 * The driver-search loop of checkDriver; cancelAsyncTask does not cancel it, so the paths that
	 * end a search cancel it separately.
	 */
	private TrackingAsynctask reccuringTrackingAsynctask;
	/**
	 * Shared by getStartPoint and getEndRide, so cancelAsyncTask stops whichever ride-phase poll
	 * is current.
	 */
	private AsyncTask<String, Object, ResendcustomerRequestResult> trackingAsynctask;
	private AsyncTask<Void, Void, ArrayList<LatLng>> getcabsNearByAsynctask;
	private AsyncTask<Void, Void, ArrayList<LatLng>> newgetcabsNearByAsynctask;
	private AsyncTask<String, Object, String> sosAsyncTask;

	private AsyncTask<Object, Object, String> postCurrentlocatioon;
	private UpdateAddressAsync updateAddressAsync;
	private View rootView;
	private TextView locationname, edtSearchBox;
	/**
	 * Connection state is read once in onViewCreated; later requests test that snapshot, and only
	 * onLogOut reads it again.
	 */
	private boolean checkConnection, isRideStart = false;
	private String UserComment;
	private Menu menu1;
	/**
	 * Lets only the first location update move the camera and trigger the address lookup.
	 */
	private boolean initialZoom = true;
	private LatLng ltln;
	private LatLng myCurrentLocation;
	private ProgressDialog progressDialog;
	private Button btnDriverCall;
	boolean isSosClicked = false;

	/**
	 * False after the user drags the map away from the my-location position; askUserConfirmation
	 * then asks before booking.
	 */
	private boolean isMyLocation = true;
	private boolean isMyLocationClick = false;
	/**
	 * Keeps getEndRide from opening RideCompleteActvity more than once.
	 */
	private boolean ride = true;
	private TimerTask tt;
	private Timer myTimer;
	private boolean isSOSActivated = false;
	private MenuItem infoIcon;
	private PopupWindow popupWindow;
	private static final int ZOOM_CONSTANT = 16;
	private ResendcustomerRequestResult driverDetails;
	private LinearLayout lldriverDetails;
	private RoundedImageView driverImage;
	private TextView tvName, tvCarName;
	private ImageView ivpin;
	private ImageView ivToolTip;
	private TextView tvtooltip;
	private Location customerLocation;
	private Marker cabMarker;

	private static final LocationRequest REQUEST = LocationRequest.create()
			.setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	/**
	 * Set on the first ping reply that reaches the restore branch of updatecust, so a ride is
	 * restored at most once per fragment instance.
	 */
	private boolean customer = false;
	private boolean rikshaw = false;

	/**
	 * Customer id from the userid preference, 0 when none is stored; it goes out with every ping.
	 */
	private int id = 0;
	/**
	 * Set by caseCancelRide so that a later ping reply does not restore the ride just cancelled.
	 */
	private boolean fcancel = false;
	private String part2 = null;
	private boolean clearmap = false;
	private String imei;

	public int reqid;
	public int request;

	/**
	 * Skips when the map is not ready or the target is null or (0,0), so callers can pass the raw
	 * result of getLatlngFromLocation, which is null when there is no location.
	 */
	private void buildAndAddCameraPosition(LatLng latLng, int zoomLevel) {
		if (mGoogleMap == null || isLatLngEmpty(latLng)) {
			return;
		}

		mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
				new CameraPosition.Builder().target(latLng).zoom(zoomLevel).build()));
	}

	/**
	 * Returns null before onMapReady has set mGoogleMap, so a caller that keeps the marker has to
	 * allow for null.
	 */
	private Marker buildAndAddMarkerOptions(LatLng latLng, String markerText, BitmapDescriptor descriptor) {
		if (mGoogleMap == null) {
			return null;
		}

		return mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(markerText).icon(descriptor));
	}

	/**
	 * (0,0) counts as empty because onActivityResult defaults missing extras to 0; a search result
	 * without placelati/placelongi becomes (0,0), and caseBookRide then refuses to book.
	 */
	private boolean isLatLngEmpty(LatLng latLng) {
		return latLng == null || latLng.equals(new LatLng(0, 0));
	}

	/**
	 * Removing callbacks from handler drops a queued 10 s resend poll, and from Intialhandler the
	 * 15 s switch to resend polling. Because getEndRide also stores its task in trackingAsynctask,
	 * the end-of-ride poll is stopped here too. sosAsyncTask and reccuringTrackingAsynctask are
	 * left running.
	 */
	private void cancelAsyncTask() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (Intialhandler != null) {
			Intialhandler.removeCallbacksAndMessages(null);
		}
		if (updateAddressAsync != null) {
			updateAddressAsync.cancel(true);
		}
		if (cabRequestAsynctask != null) {
			cabRequestAsynctask.cancel(true);
		}
		if (trackingAsynctask != null) {
			trackingAsynctask.cancel(true);
		}
		if (getcabsNearByAsynctask != null) {
			getcabsNearByAsynctask.cancel(true);
		}
		if (ResendCABRequestAsynctask != null) {
			ResendCABRequestAsynctask.cancel(true);
		}

	}

	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the reference lets showProgressDialog call this before every show without
			// dismissing the same dialog twice.
			progressDialog = null;
		}
	}

	// Clear map
	private void clearMap() {
		if (mGoogleMap != null) {
			// Removes every marker and polyline, including the nearby-cab marker, so callers
			// redraw whatever they still need.
			mGoogleMap.clear();
			clearmap = true;
		}
	}

	// Clear map
	private void clearMap1() {
		if (mGoogleMap != null) {
			mGoogleMap.clear();
			clearmap = true;
		}
	}

	/**
	 * Fades toShow in and toHide out over 200 ms. toHide turns GONE only when its fade ends, so it
	 * keeps its layout space during the animation.
	 */
	private void crossfade(final View toShow, final View toHide) {
		final int mShortAnimationDuration = 200;
		// Alpha is set to 0 before the view becomes VISIBLE so it does not flash at full opacity
		// for one frame.
		toShow.setAlpha(0f);
		toShow.setVisibility(View.VISIBLE);

		// setListener(null) drops an end listener left from an earlier crossfade in which this
		// view was the hidden one and would have been set GONE again.
		toShow.animate().alpha(1f).setDuration(mShortAnimationDuration).setListener(null);

		// Animate the hidden view to 0% opacity. After the animation ends,
		// set its visibility to GONE.
		toHide.animate().alpha(0f).setDuration(mShortAnimationDuration)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						toHide.setVisibility(View.GONE);
					}
				});
	}

	private LatLng getLatlngFromLocation(Location location) {
		return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
	}

	private LatLng getMapCenter() {
		// The camera target is what onScrollChanged uses as the new pickup after a drag.
		return mGoogleMap == null ? null : mGoogleMap.getCameraPosition().target;
	}

	private void makeToast(int stringId) {
		Toast.makeText(mActivity, stringId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View id) {
		switch (id.getId()) {
			// The SOS button toggles. The first press starts the 18 s countdown, and a press while
			// isSosClicked is still true calls StopTimer. isSosClicked stays true after the
			// countdown ends, so the next press also stops the repeating SOS pings.
			case R.id.ibtnAccept:
				if (!isSosClicked) {
					intializeTimer();
				}
				else {
					StopTimer();
				}

				break;
			case R.id.btnbook:
				// Booking runs in this order: the optional away-from-location confirmation, then
				// the destination dialog, then caseBookRide.
				askUserConfirmation();

				break;
		}
	}

	/**
	 * isMyLocation turns false when the map was dragged after the last my-location press (see
	 * onScrollChanged). The user must then confirm the away-from-location pickup before the
	 * destination dialog opens.
	 */
	public void askUserConfirmation() {
		if (!isMyLocation) {
			AlertDialog myQuittingDialogBox =
					new AlertDialog.Builder(getActivity())
							// set message and title
							.setTitle(R.string.Confirmation)
							.setMessage(R.string.away_location_popup)

							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {


									showUserCommentDialog();


									dialog.dismiss();


								}
							})
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							})
							.create();
			myQuittingDialogBox.show();

		}
		else {
			showUserCommentDialog();
		}
	}

	// Case Book Ride
	private void caseBookRide() {
		String pickupAddress = edtSearchBox.getText().toString();

		// The pickup must be a non-empty point, and the box must hold a real address rather than
		// the lookup placeholder or the not-available text. Pressing book while the box shows
		// address_not_available only shows the re_pickuplocation toast.
		if (!isLatLngEmpty(mLatlngPickup) && !TextUtils.isEmpty(pickupAddress)
				&& !pickupAddress.equals(getString(R.string.Getting_address)) && !pickupAddress.equals(getString(R.string.address_not_available))) {

			// The map and search box are locked before the request goes out, so the pickup cannot
			// change under a pending request; updateData and the cancel paths unlock them with
			// enableScroll(true).
			enableScroll(false);
			enableSearchBox(false);
			cancelButton.setVisibility(View.INVISIBLE);
			enableIntermediateViews(true);
			isScreenDisabled = true;

			journeyData jd = new journeyData();
			jd.setType("request");
			SharedPreferences pref = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
			// The customer id defaults to 0 when no userid was stored.
			int custid = pref.getInt("userid", 0);
			jd.setSetpickuplocation_Latitude(mLatlngPickup.latitude);
			jd.setSetpickuplocation_Longitud(mLatlngPickup.longitude);
			jd.setSetpickuplocation_address(pickupAddress);
			jd.setCustomerId(custid);
			// UserComment holds the destination typed in showUserCommentDialog.
			jd.setComment(UserComment);
			if (checkConnection) {
				cabRequestAsynctask = new CabRequestAsynctask(getActivity()) {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();

					}

					@Override
					protected void onPostExecute(final String c) {
						super.onPostExecute(c);
						// The reply goes to updateData on the main thread, which starts driver
						// polling or shows the no-driver dialog.
						updateData(c);
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jd);
			}
			else {
				Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
			}
		}
		else {
			makeToast(R.string.re_pickuplocation);
		}
	}

	// Case cancel Ride
	private void caseCancelRide() {
		// Pending polls are cancelled before the cancel request goes out. A cancelled AsyncTask
		// gets onCancelled instead of onPostExecute, so no late poll result can re-show the ride
		// views.
		cancelAsyncTask();
		// clearHandler also resets the stored prefid when either handler was ever created and
		// cancelActivity.isCancelled is false.
		clearHandler();
		if (reccuringTrackingAsynctask != null) {
			reccuringTrackingAsynctask.cancel(true);
		}
		enableIntermediateViews(false);
		journeyData jd = new journeyData();

		jd.setType("cancel");
		// fcancel keeps updatecust from restoring a ride from a later ping reply.
		fcancel = true;
		// id1 is the journey id parsed by updateData from the booking reply.
		jd.setId(id1);
		jd.setNarration("");
		if (checkConnection) {
			cabRequestAsynctask = new CabRequestAsynctask(getActivity()) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(final String c) {
					super.onPostExecute(c);
					// The server answers with a JSON string, so success is the body "true" with
					// its quotes. Only that exact reply brings back the book button and unlocks
					// the map.
					if ("\"true\"".equals(c)) {
						progressbarcirular.setVisibility(View.GONE);
						bookmyride.setVisibility(View.VISIBLE);
						llCancelRide.setVisibility(View.GONE);
						enableScroll(true);
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jd);
		}
		else {
			Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Cancels the journey on the server using the id stored in prefid, which is 0 if nothing was
	 * stored. On success it only unlocks the map, and it leaves other views to the caller.
	 */
	public void cancelRideWhenNoDriver() {
		journeyData jd = new journeyData();

		jd.setType("cancel");

		SharedPreferences pref = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
		int requestid = pref.getInt("prefid", 0);
		jd.setId(requestid);
		jd.setNarration("");
		if (checkConnection) {
			cabRequestAsynctask = new CabRequestAsynctask(getActivity()) {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(final String c) {
					super.onPostExecute(c);
					if ("\"true\"".equals(c)) {
						enableScroll(true);
					}

				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jd);
		}
		else {
			Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * An empty entry shows a toast and opens the dialog again, so it repeats until a destination
	 * is typed. The only button is the negative one labelled HIRENOW, and it stores the text in
	 * UserComment and calls caseBookRide.
	 */
	public void showUserCommentDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		alertDialog.setTitle(R.string.destitiltle);

		alertDialog.setMessage(R.string.destinaton);

		final EditText input = new EditText(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		alertDialog.setView(input);

		alertDialog.setView(input);

		alertDialog.setIcon(android.R.drawable.ic_dialog_info);

		alertDialog.setNegativeButton(R.string.HIRENOW,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UserComment = input.getText().toString();
						if (UserComment.isEmpty()) {
							Toast.makeText(getActivity(), "You have to enter a destination", Toast.LENGTH_SHORT).show();
							showUserCommentDialog();
						}
						else {
							caseBookRide();

							dialog.dismiss();
						}

					}
				});

		alertDialog.show();

	}

	/**
	 * A null reply means the request failed. Otherwise the reply is a quoted string: either the
	 * no-driver message or a journey id. For example "\"57\"" strips to 57, which is kept in id1
	 * and prefid; a reply that is neither makes Integer.valueOf throw and shows please_try_again.
	 */
	public void updateData(final String c) {

		if (c == null) {
			Toast.makeText(getActivity(), getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
		}

		else {
			if (c.equals("\"No driver avaiable currently\"")) {
				NoDriverPopUp();
				cancelAsyncTask();

				enableIntermediateViews(false);

				enableScroll(true);
			}
			else {
				try {
					final int id = Integer.valueOf(c.replace("\"", ""));
					id1 = id;
					// checkDriver starts polling at once; the runnable below switches to resend
					// polling if no driver appears within 15 s.
					checkDriver(id1 + "");
					// Clears the nearby-cab markers left from the search phase.
					clearMap();
					SharedPreferences prefs = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
					// commit writes synchronously, so prefid reads later in this process see the
					// new id at once.
					prefs.edit().putInt("prefid", id).commit();

					Intialhandler = new Handler();
					runnable = new Runnable() {

						@Override
						public void run() {

							if (reccuringTrackingAsynctask != null) {
								reccuringTrackingAsynctask.cancel(true);
							}
							callTrackingAsynctask(id);

						}
					};
					// checkDriver removes this runnable when it finds a driver. Otherwise, after
					// 15 s, it cancels that loop and starts callTrackingAsynctask for the same id.
					Intialhandler.postDelayed(runnable, 15000);
				}
				catch (Exception e) {
					Toast.makeText(getActivity(), getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Holds the 15 s fallback posted by updateData; cancelAsyncTask and clearHandler drop its
	 * pending runnable.
	 */
	private Handler Intialhandler;

	/**
	 * Polls back to back with no delay. Each reply that is null or has a 0.0 driver coordinate
	 * starts another TrackingAsynctask for the same id; for example, a driver latitude of 0.0
	 * triggers an immediate retry. The field always points at the newest task so that it can be
	 * cancelled.
	 */
	private void checkDriver(final String id) {
		reccuringTrackingAsynctask = new TrackingAsynctask(mActivity) {

			@Override
			protected void onPostExecute(ResendcustomerRequestResult result) {

				super.onPostExecute(result);

				if (isCancelled()) {
					return;
				}

				if (result == null || result.getDriverlocation_latitude() == 0.0 || result.getDriverlocation_longitude() == 0.0) {
					checkDriver(id);
				}

				else {

					// A driver was found, so the pending 15 s switch to resend polling is dropped.
					if (Intialhandler != null && runnable != null) {
						Intialhandler.removeCallbacks(runnable);
					}

					Toast.makeText(getActivity(), "Ride booked, Click on \"i button for details\"", Toast.LENGTH_SHORT).show();
					isRideStart = true;
					driverDetails = result;
					SharedPreferences prefs = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
					prefs.edit().putBoolean("isRideStart", isRideStart).commit();

					end = new LatLng(result.getDriverlocation_latitude(), result.getDriverlocation_longitude());

					// save driver latlng in shared preferences
					prefs.edit().putLong("end_latitude", Double.doubleToLongBits(result.getDriverlocation_latitude())).commit();
					prefs.edit().putLong("end_longitude", Double.doubleToLongBits(result.getDriverlocation_longitude())).commit();

					// Rebuilding the menu runs onPrepareOptionsMenu, which shows the info item now
					// that isRideStart is true.
					getActivity().invalidateOptionsMenu();
					llCancelRide.setVisibility(View.GONE);

					cancelButton.setVisibility(View.VISIBLE);
					progressbarcirular.setVisibility(View.GONE);
					llCancelRide.setVisibility(View.GONE);
					rlConfirmation.setVisibility(View.VISIBLE);
					ivToolTip.setVisibility(View.GONE);
					// menu1 is set in onPrepareOptionsMenu, so it must have been prepared at least
					// once before a driver is found.
					menu1.findItem(R.id.action_info).setVisible(true).setEnabled(true);
					booked = false;

					// onRoutingSuccess calls getStartPoint again. getStartPoint cancels its
					// previous task first, so the second call replaces this loop rather than
					// adding another.
					startRoutingcurrent(mLatlngPickup, end);
					getStartPoint();

				}
			}
		};
		reccuringTrackingAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
	}

	/**
	 * Sends one resend request per call. CheckCabRequetsResult schedules the next call 10 s later
	 * while the request is still pending.
	 */
	private void callTrackingAsynctask(final int id) {
		if (checkConnection) {
			ResendCABRequestAsynctask = new ResendcustomerRequestAsynctask(getActivity(), id) {
				@Override
				protected void onPostExecute(ResendcustomerRequestResult result) {
					super.onPostExecute(result);
					if (result == null) {
						Toast.makeText(getActivity(), getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
					}
					else {
						CheckCabRequetsResult(result.getStatus(), result);
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
		}
	}

	public void CheckCabRequetsResult(String status, final ResendcustomerRequestResult result) {

		// The status text is matched exactly, and it must not be null, because switching on a null
		// String throws NullPointerException. An unknown status shows the no-driver dialog but
		// leaves any running poll alone.
		switch (status) {

			// Pending state: poll again
			case "Request is resend": {
				Toast.makeText(getActivity(), "Request is resend", Toast.LENGTH_SHORT).show();
				SharedPreferences prefs = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
				// The id is re-read from prefid, so a reset to 0 by clearHandler in the meantime
				// makes the next poll use 0.
				final int id = prefs.getInt("prefid", 0);
				// Each round posts a single runnable on a new Handler stored in handler. The
				// earlier handlers have already run theirs, so clearing the latest one in
				// cancelAsyncTask stops the loop.
				handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						callTrackingAsynctask(id);
					}
				}, 10000);

				break;
			}


			// Driver assigned
			case "You got the driver,Check Data": {
				// Performs the same driver-assigned steps as checkDriver, reached when the
				// assignment comes back through resend polling.
				Toast.makeText(getActivity(), "Ride booked, Click on \"i button for details\"", Toast.LENGTH_SHORT).show();
				isRideStart = true;
				driverDetails = result;
				SharedPreferences prefs = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);

				prefs.edit().putBoolean("isRideStart", isRideStart).commit();

				end = new LatLng(result.getDriverlocation_latitude(), result.getDriverlocation_longitude());

				// save driver latlng in shared preferences
				prefs.edit().putLong("end_latitude", Double.doubleToLongBits(result.getDriverlocation_latitude())).commit();
				prefs.edit().putLong("end_longitude", Double.doubleToLongBits(result.getDriverlocation_longitude())).commit();

				getActivity().invalidateOptionsMenu();
				llCancelRide.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				startRoutingcurrent(mLatlngPickup, end);
				getStartPoint();

				break;
			}

			// no driver currently present alert
			case "No driver available currently.":
				NoDriverPopUp();
				// Both search loops are stopped before cancelRideWhenNoDriver tells the server, so
				// no poll reply re-opens the ride views.
				cancelAsyncTask();
				if (reccuringTrackingAsynctask != null) {
					reccuringTrackingAsynctask.cancel(true);
				}
				cancelRideWhenNoDriver();
				enableIntermediateViews(false);
				enableScroll(true);
				break;

			default:
				NoDriverPopUp();
				break;
		}
	}

	public void NoDriverPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.no_driver))
				.setCancelable(true)
				.setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {

						// Try again calls caseBookRide directly, so it skips both dialogs and
						// reuses the last UserComment.
						caseBookRide();

					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Waits for the ride to start, polling back to back while both start coordinates are 0. A
	 * cancellation is detected here only while the ride has not started: a non-empty canceledby
	 * means the ride is over. Each call cancels the task of the loop before it, so one loop runs,
	 * and none while the screen is paused: onResume starts it again.
	 */
	private void getStartPoint() {

		if (trackingAsynctask != null) {
			trackingAsynctask.cancel(true);
		}
		if (!isResumed()) {
			return;
		}
		if (checkConnection) {
			trackingAsynctask = new TrackingAsynctask(getActivity()) {
				@Override
				protected void onPostExecute(ResendcustomerRequestResult result) {
					super.onPostExecute(result);
					if (result != null) {
						// Both start coordinates at 0.0 mean the ride has not started yet; any
						// non-zero coordinate counts as started.
						if (result.getStartlocation_latitude() == 0.0 && result.getStartlocation_longitutde() == 0.0) {
							// driverDetails is refreshed on every poll, so the info panel shows
							// the newest driver data.
							driverDetails = result;

							// getCanceledby() must return a non-null value here, because equals is
							// called on it.
							if (result != null && !result.getCanceledby().equals("")) {

								// While an SOS is active, a cancellation reply changes nothing and
								// this loop ends without polling again.
								if (!isSOSActivated) {


									cancelAsyncTask();

									enableAfterRideViews(false);
									clearHandler();
									lldriverDetails.setVisibility(View.INVISIBLE);
									infoIcon.setVisible(false);
									isRideStart = false;
									// The same cancelActivity.isCancelled gate as clearHandler
									// decides whether the stored ride state is reset.
									if (!cancelActivity.isCancelled) {
										getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putBoolean("isRideStart", false).commit();
										getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putInt("prefid", 0).commit();

										getActivity().invalidateOptionsMenu();
									}

								}
							}
							else {
								// Still waiting: the map is cleared, the driver marker is redrawn
								// at its latest position, and the next poll starts at once.
								clearMap();
								ShowCabMarker(result.getDriverlocation_latitude(), result.getDriverlocation_longitude());
								getStartPoint();
							}
						}
						else {
							driverDetails = result;
							// Only the first started reply switches to end polling; track false
							// then also makes onResume resume getEndRide.
							if (track == true) {
								if (popupWindow != null) {
									popupWindow.dismiss();
								}
								enableScroll(true);
								clearMap();
								ivToolTip.setVisibility(View.GONE);

								ivpin.setVisibility(View.GONE);
								rlSearchLocation.setVisibility(View.GONE);
								getEndRide();

								track = false;
							}

						}

					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
		}
	}

	public void ShowCabMarker(double Lat, double Lng) {

		LatLng ltln = new LatLng(Lat, Lng);
		addRequestedCabsMarker(ltln);

	}

	/**
	 * Polls back to back until either end coordinate is non-zero. An active SOS suppresses the
	 * completion screen, and ride limits it to one launch. There is no isResumed check here, but
	 * onPause stops this loop through cancelAsyncTask, since the task is kept in
	 * trackingAsynctask.
	 */
	public void getEndRide() {

		if (checkConnection) {
			trackingAsynctask = new TrackingAsynctask(getActivity()) {
				@Override
				protected void onPostExecute(ResendcustomerRequestResult result) {
					super.onPostExecute(result);
					if (result == null) {
						Toast.makeText(getActivity(), getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
					}
					else {
						if (result.getEndlocation_latitude() == 0.0 && result.getEndlocation_longitutde() == 0.0) {
							getEndRide();
						}
						else if (ride && !isSOSActivated) {
							isRideStart = false;
							SharedPreferences prefs = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
							prefs.edit().putBoolean("isRideStart", isRideStart).commit();
							Intent i = new Intent(getActivity(), RideCompleteActvity.class);
							startActivity(i);
							ride = false;
						}

					}

				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
		}
	}

	protected void intializeTimer() {
		isSosClicked = true;

		// Counts down from 18. onTick decrements before it displays, and CountDownTimer delivers a
		// tick at start, so the first value shown is 17.
		maxTimeInSec = 18;
		rlTimer.setVisibility(View.VISIBLE);
		int maxTimeInMil = maxTimeInSec * 1000;

		// Runs maxTimeInMil + 1000 = 19000 ms and ticks every 1000 ms.
		countDownTimer = new CountDownTimer(maxTimeInMil + 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				maxTimeInSec--;
				pb.startAnimation(animBlink);
				tvTimer.setText(maxTimeInSec + "");
				pb.setProgress(maxTimeInSec);

				// During the countdown the confirmation area is replaced by llCancelRide.
				rlConfirmation.setVisibility(View.GONE);
				llCancelRide.setVisibility(View.VISIBLE);

			}

			public void onFinish() {

				// The first SOS goes out at once through pingForSOS. UpdateData then repeats it
				// every 3 s until StopTimer or onDestroy removes it.
				myHandler.postDelayed(UpdateData, 3000);
				pingForSOS();

				rlConfirmation.setVisibility(View.GONE);
				llCancelRide.setVisibility(View.GONE);
				rlTimer.setVisibility(View.GONE);
				ibtnAccept.setText(R.string.SOS);
				pb.clearAnimation();
				countDownTimer.cancel();

				countDownTimer = null;
			}
		}.start();

	}

	/**
	 * Reposts itself after each ping, so it runs every 3 s. An exception from pingForSOS, such as
	 * a null getActivity() after detaching, skips the repost and ends the loop.
	 */
	public Runnable UpdateData = new Runnable() {

		public void run() {
			try {
				pingForSOS();
				myHandler.postDelayed(this, 3000);
			}
			catch (Exception e) {
			}
		}
	};

	public void pingForSOS() {

		// The SOS position comes from GPSTracker, not from the fused location client.
		Double latitude = gps.getLatitude();
		Double longitude = gps.getLongitude();
		SharedPreferences prefs = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
		int journyId = prefs.getInt("prefid", 0);
		rlConfirmation.setEnabled(false);
		// Nothing is sent while prefid is 0, and isSOSActivated then keeps its previous value.
		if (journyId != 0) {
			if (checkConnection) {
				isSOSActivated = true;
				// Stored as is_sos_activated, which onPrepareOptionsMenu reads to hide the info
				// item.
				getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putBoolean("is_sos_activated", isSOSActivated).commit();
				Toast.makeText(getActivity(), latitude + " , " + longitude, Toast.LENGTH_SHORT).show();
				sosAsyncTask = new SOSAsynctask(getActivity(), journyId, latitude, longitude).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else {
				Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Resets the countdown display and stops the repeating SOS pings, without sending anything.
	 */
	public void StopTimer() {
		isSosClicked = false;
		// 15 is only shown in the reset display; intializeTimer sets 18 again before counting.
		maxTimeInSec = 15;
		rlConfirmation.setVisibility(View.VISIBLE);
		llCancelRide.setVisibility(View.GONE);
		ibtnAccept.setText(R.string.SOS);
		rlTimer.setVisibility(View.GONE);
		tvTimer.setText(maxTimeInSec + "");
		pb.setProgress(maxTimeInSec);
		pb.clearAnimation();
		// the timer is already gone once it has finished
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = null;
		myHandler.removeCallbacks(UpdateData);

	}

	/**
	 * Routing runs asynchronously and reports back to this fragment's RoutingListener methods.
	 * addCabsMarker also calls it for each cab position.
	 */
	private void startRoutingcurrent(LatLng start, LatLng end) {
		Routing routing = new Routing(Routing.TravelMode.DRIVING);
		routing.registerListener(this);
		routing.execute(start, end);
	}

	/**
	 * true shows the waiting progress and llCancelRide and hides the book button and tooltip;
	 * false does the reverse. INVISIBLE keeps the layout space.
	 */
	private void enableIntermediateViews(boolean state) {
		progressbarcirular.setVisibility(toggleVisibility(state));
		llCancelRide.setVisibility(toggleVisibility(state));
		bookmyride.setVisibility(toggleVisibility(!state));
		tvtooltip.setVisibility(toggleVisibility(!state));
		ivToolTip.setVisibility(toggleVisibility(!state));

	}

	/**
	 * true shows the confirmation area and the cancel button and hides the book button and
	 * tooltip; false does the reverse.
	 */
	private void enableAfterRideViews(boolean state) {
		rlConfirmation.setVisibility(toggleVisibility(state));
		bookmyride.setVisibility(toggleVisibility(!state));
		tvtooltip.setVisibility(toggleVisibility(!state));
		ivToolTip.setVisibility(toggleVisibility(!state));
		cancelButton.setVisibility(toggleVisibility(state));


	}

	private int toggleVisibility(boolean state) {
		return state ? View.VISIBLE : View.INVISIBLE;
	}

	private void enableSearchBox(boolean state) {
		edtSearchBox.setEnabled(state);
		// Disabling greys the text; enabling does not restore the colour here.
		if (!state) {
			edtSearchBox.setTextColor(getResources().getColor(R.color.Gray));
		}
	}

	/**
	 * Also updates isScreenDisabled and the search box so they match the map gestures. Before the
	 * map is ready it does nothing, so isScreenDisabled keeps its value.
	 */
	private void enableScroll(boolean state) {
		if (mGoogleMap != null) {
			isScreenDisabled = !state;
			edtSearchBox.setEnabled(state);
			UiSettings uiSettings = mGoogleMap.getUiSettings();
			uiSettings.setScrollGesturesEnabled(state);
			uiSettings.setZoomGesturesEnabled(state);
			uiSettings.setRotateGesturesEnabled(state);
			uiSettings.setTiltGesturesEnabled(state);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Start receiving location updates
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		mActivity = getActivity();

		LocationManager locManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		// getBestProvider with enabledOnly false can also pick a disabled provider. A missing last
		// known location leaves mLatlngPickup null.
		Location lastLocation = locManager.getLastKnownLocation(locManager.getBestProvider(new Criteria(), false));
		mLatlngPickup = getLatlngFromLocation(lastLocation); // default initial lat/lng

		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission; imei goes out with every ping.
		imei = mngr.getDeviceId();
		id = getActivity().getApplicationContext().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).getInt("userid", 0);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bookride, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TelephonyManager mngr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		imei = mngr.getDeviceId();
		MySupportMapFragment mapFragment = (MySupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		// The map loads asynchronously. onMapReady sets mGoogleMap, and until then the map helpers
		// skip their work.
		mapFragment.getMapAsync(this);


		// Scroll callbacks drive the pickup and address updates in onScrollChanged.
		mapFragment.setScrollViewListener(this);
		customer = false;

		RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.rlMapContainer);
		rl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				myloc.setVisibility(View.VISIBLE);
				// Returning true consumes the touch; a touch on the container only reveals the
				// my-location button.
				return true;
			}
		});
		myloc = (ImageButton) view.findViewById(R.id.myLocation);
		myloc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
				LatLng latLng = getLatlngFromLocation(mLastLocation);
				// The fused client returns null when it is disconnected or has no location; the
				// press is then ignored.
				if (latLng == null) {
					return;
				}
				mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(ZOOM_CONSTANT).build()));
				myloc.setVisibility(View.INVISIBLE);
				isMyLocation = true;
				// isMyLocationClick lets onScrollChanged ignore the camera move this animation
				// causes, so isMyLocation stays true.
				isMyLocationClick = true;
				// No lookup while the screen is locked or a ride is on, because
				// updateAddressFromLatLng1 calls cancelAsyncTask and would stop that ride's polls.
				if (!isScreenDisabled && !isRideStart) {
					updateAddressFromLatLng1(latLng);
				}
				AlphaAnimation anim1 = new AlphaAnimation(1.0f, 0.0f);
				anim1.setDuration(500);
				anim1.setRepeatMode(Animation.REVERSE);
				v.setAnimation(anim1);
				myloc.setImageResource(R.drawable.ic_red);

			}
		});

		bookmyride = (Button) view.findViewById(R.id.btnbook);
		ivToolTip = (ImageView) view.findViewById(R.id.ivToolTip);
		llCancelRide = (LinearLayout) view.findViewById(R.id.llCancelRide);
		progressbarcirular = (ProgressBarCircular) view.findViewById(R.id.progress);
		edtSearchBox = (TextView) view.findViewById(R.id.edtSearchBox);
		tvtooltip = (TextView) view.findViewById(R.id.tvtooltip);
		fabbuttonCancel = (CustomFAB) view.findViewById(R.id.fabbuttonCancel);
		rlConfirmation = (RelativeLayout) view.findViewById(R.id.rlConfirmation);
		ibtnAccept = (Button) view.findViewById(R.id.ibtnAccept);
		tvTimer = (TextView) view.findViewById(R.id.tvTimer);
		pb = (ProgressBar) view.findViewById(R.id.progressBarTimer);
		locationname = (TextView) getActivity().findViewById(R.id.txtlocnm);
		ivpin = (ImageView) view.findViewById(R.id.ivpin);
		rlSearchLocation = (RelativeLayout) view.findViewById(R.id.rlSearchLocation);
		rlTimer = (RelativeLayout) view.findViewById(R.id.rlTimer);
		lldriverDetails = (LinearLayout) view.findViewById(R.id.lldriverDetails);
		btnDriverCall = (Button) view.findViewById(R.id.btnDriverCall);
		driverImage = (RoundedImageView) view.findViewById(R.id.ivImage);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvCarName = (TextView) view.findViewById(R.id.tvCarName);
		cancel = (Button) view.findViewById(R.id.ibtncan);
		cancelButton = (ImageButton) view.findViewById(R.id.cancelButton);


		locationname.setText(getResources().getString(R.string.fenmedor));


		cancelButton.setVisibility(View.INVISIBLE);
		checkConnection = new ApplicationUtility().checkConnection(getActivity());
		bookmyride.setOnClickListener(this);
		ibtnAccept.setOnClickListener(this);
		fabbuttonCancel.setOnLongClickListener(this);
		cancel.setVisibility(View.INVISIBLE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), cancelActivity.class);
				startActivity(intent);
			}
		});



		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelRide();
			}
		});


		CustomTextView.applyFont(getActivity(), bookmyride, "IMPACT.TTF");
		CustomTextView.applyFont(getActivity(), ibtnAccept, "IMPACT.TTF");
		CustomTextView.applyFont(getActivity(), btnDriverCall, "IMPACT.TTF");
		CustomTextView.applyFont(getActivity(), cancel, "IMPACT.TTF");
		progressbarcirular.setBackgroundColor(getResources().getColor(R.color.RedWimmer));

		gps = new GPSTracker(getActivity());
		animBlink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);

		// rikshaw starts false and nothing in this class sets it, so the book button starts
		// disabled until addCabsMarker enables it.
		if (!rikshaw) {
			bookmyride.setEnabled(false);
		}
		bookmyride.setText("NO DRIVER NEARBY");
		if (!booked) {
			bookmyride.setVisibility(View.INVISIBLE);

			bookmyride.setText("");

		}

		myloc.setVisibility(View.INVISIBLE);

		edtSearchBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Autocompletetextview.class);
				// The chosen place returns to onActivityResult under request code 1.
				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.slide_up_enter, R.anim.slide_up_exit);
			}
		});

	}


	/**
	 * Only the first fix moves the camera and, outside a ride, looks up the address (the lookup
	 * would cancel a restored ride's polls). Every fix is posted to the server through updatecust,
	 * about every 5 s at the REQUEST interval.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// A null location gives a null myCurrentLocation, and buildAndAddCameraPosition then skips
		// the camera move.
		myCurrentLocation = getLatlngFromLocation(location);
		if (initialZoom) {
			initialZoom = false;
			buildAndAddCameraPosition(myCurrentLocation, ZOOM_CONSTANT);
			if (!isRideStart) {
				updateAddressFromLatLng1(myCurrentLocation);
			}
		}

		updatecust(location);

	}


	// Prompts the user when the GPS provider is disabled
	public void checkgpsOfDevice() {
		LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		// Only the GPS provider is checked, so a device with network location alone still gets the
		// prompt.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			buildAlertMessageNoGps();
		}
	}

	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Yes only closes the dialog; No finishes the activity and ends the process with
		// System.exit.
		builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						getActivity().finish();
						System.exit(0);
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 1 matches the place-search activity started from the search box.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

				// Missing extras default to 0, giving the (0,0) pickup that isLatLngEmpty rejects.
				double placelati = data.getDoubleExtra("placelati", 0);
				double placelongi = data.getDoubleExtra("placelongi", 0);
				mLatlngPickup = new LatLng(placelati, placelongi);

				CameraPosition cameraPosition = new CameraPosition.Builder().target(mLatlngPickup).zoom(ZOOM_CONSTANT).build();
				mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				mGoogleMap.setMyLocationEnabled(true);
				MarkerOptions options = new MarkerOptions();
				options.position(mLatlngPickup);
				String placeaddress = data.getStringExtra("address");

				// The place's own address fills the box without a lookup, and caseBookRide sends
				// it as is; the address extra has to be present.
				edtSearchBox.setText(placeaddress.toString());

				bookmyride.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Toggles the driver panel and does nothing until a poll reply has set driverDetails. An empty
	 * image URL falls back to the bundled avatar. The call button uses ACTION_CALL, which needs
	 * the CALL_PHONE permission.
	 */
	private void infoClicked() {
		if (driverDetails != null) {
			if (lldriverDetails.getVisibility() == View.VISIBLE) {
				Animation slide_up = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
						R.anim.slide_up);
				lldriverDetails.setAnimation(slide_up);
				lldriverDetails.setVisibility(View.GONE);
				if (infoIcon != null)
					infoIcon.setIcon(mActivity.getResources().getDrawable(R.drawable.info48));

			}

			else {
				Animation slide_down = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
						R.anim.slide_down);
				if (infoIcon != null)
					infoIcon.setIcon(mActivity.getResources().getDrawable(R.drawable.close48));
				lldriverDetails.setAnimation(slide_down);
				lldriverDetails.setVisibility(View.VISIBLE);
				if (driverDetails.getDriverImage() != null && !driverDetails.getDriverImage().equals("")) {
					Picasso.with(getActivity()).load(driverDetails.getDriverImage()).into(driverImage);
				}
				else {
					Picasso.with(getActivity()).load(R.drawable.avatar_2x).into(driverImage);
				}

				tvName.setText(driverDetails.getDrivername());
				tvCarName.setText(driverDetails.getTaxino());
				btnDriverCall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(driverDetails.getDrivermobileno())) {
							startActivity(new
									Intent(Intent.ACTION_CALL, Uri.parse("tel:" + driverDetails.getDrivermobileno())));
						}
						else {
							Toast.makeText(getActivity(), "No Phone number available", Toast.LENGTH_LONG).show();
						}
					}
				});

			}
		}

	}

	@Override
	public void onMapReady(GoogleMap map) {
		// mGoogleMap is static, so it is shared by every instance of this fragment.
		mGoogleMap = map;
		mGoogleMap.setMyLocationEnabled(true);
		// The built-in button is hidden because myloc takes its place.
		mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
		LocationManager locManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		Location lastLocation = locManager.getLastKnownLocation(locManager.getBestProvider(new Criteria(), false));
		LatLng latLng = getLatlngFromLocation(lastLocation); // default initial lat/lng
		Toast.makeText(getActivity(), "map raedy", Toast.LENGTH_SHORT).show();

		buildAndAddCameraPosition(latLng, ZOOM_CONSTANT);
		// The first ping runs once the map is ready. updatecust uses the fused client's last
		// location if connected and otherwise sends no coordinates, and its reply can restore an
		// open ride.
		updatecust(null);

	}

	/**
	 * Disconnecting stops location updates. Pending polls are cancelled as well; onResume restarts
	 * the poll of a ride's phase.
	 */
	@Override
	public void onPause() {
		super.onPause();
		cancelAsyncTask();

		mGoogleApiClient.disconnect();
		AppEventsLogger.deactivateApp(getActivity());

	}

	@Override
	public void onResume() {

		super.onResume();
		mGoogleApiClient.connect();
		AppEventsLogger.activateApp(getActivity());
		// Each resume re-centres the camera on the current pickup.
		buildAndAddCameraPosition(mLatlngPickup, ZOOM_CONSTANT);
		// Restarts the poll of the current ride phase that onPause cancelled.
		if (isRideStart) {
			if (track) {
				getStartPoint();
			}
			else {
				getEndRide();
			}
		}

	}

	@Override
	public void onScrollChanged(boolean mIsScrolling) {
		// Any scroll event reveals the button with the ic_loc icon. The address lookup runs only
		// once scrolling has stopped and the screen is unlocked.
		myloc.setVisibility(View.VISIBLE);
		AlphaAnimation anim2 = new AlphaAnimation(0.0f, 1.0f);
		anim2.setDuration(200);
		anim2.setRepeatMode(Animation.REVERSE);
		myloc.setAnimation(anim2);
		myloc.setImageResource(R.drawable.ic_loc);

		if (!mIsScrolling && !isScreenDisabled) {
			// The first stop after a my-location press is that press's own camera animation, so it
			// is consumed without marking the pickup as away.
			if (isMyLocationClick) {
				isMyLocationClick = false;
			}
			else {
				isMyLocation = false;
			}

			if (!isRideStart) {
				updateAddressFromLatLng1(getMapCenter());
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also stops the driver-search loop and the SOS repeats; the ride state stays in
		// preferences.
		cancelAsyncTask();
		if (reccuringTrackingAsynctask != null) {
			reccuringTrackingAsynctask.cancel(true);
		}
		myHandler.removeCallbacks(UpdateData);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps items from being added twice. cancelActivity.cancelled is reset
		// each time the menu is built.
		menu.clear();
		cancelActivity.cancelled = false;
		inflater.inflate(R.menu.main, menu);
		infoIcon = menu.findItem(R.id.action_info);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu1 = menu;
		// The info item shows only during a ride with no SOS stored as active. While
		// cancelActivity.cancelled is set, the item keeps its state.
		if (!cancelActivity.cancelled) {

			SharedPreferences pref = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
			if (isRideStart) {
				if (!pref.getBoolean("is_sos_activated", false)) {
					menu.findItem(R.id.action_info).setVisible(true).setEnabled(true);
				}
				else {
					menu.findItem(R.id.action_info).setVisible(false).setEnabled(false);
				}

			}
			else {
				menu.findItem(R.id.action_info).setVisible(false).setEnabled(false);

			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_info:
				infoClicked();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void showMessagePopUp(String message) {

		// Both buttons only close the dialog.
		AlertDialog a = new AlertDialog.Builder(mActivity)


				.setTitle(R.string.comment)


				.setMessage(message)

				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})

				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();

	}

	private void showProgressDialog(String message) {
		cancelProgressDialog();

		// Cancelable with the back key; an earlier dialog was dismissed first.
		progressDialog = ProgressDialog.show(mActivity, "", message, true, true);
	}

	public void updateAddress(String address) {
		// A null or empty address shows address_not_available, which caseBookRide treats as no
		// address.
		if (TextUtils.isEmpty(address)) {
			edtSearchBox.setText(R.string.address_not_available);
		}
		else {
			edtSearchBox.setText(address);

		}
	}

	/**
	 * Unlike updateAddressFromLatLng1, this writes a placeholder into the box and clears the map
	 * at once outside a ride.
	 */
	private void updateAddressFromLatLng(LatLng latLng) {
		mLatlngPickup = latLng;
		updateAddress("Getting address...");
		cancelAsyncTask();
		updateAddressAsync = new UpdateAddressAsync();

		updateAddressAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity, latLng);
		bookmyride.setText("NO DRIVER NEARBY");
		if (!isRideStart) {
			clearMap();
			getcabsNearByAsynctask = new getCabsNearByAsynctask(mActivity, latLng.latitude, latLng.longitude)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			bookmyride.setEnabled(false);
		}
	}

	/**
	 * Also runs on every map drag and my-location press outside a ride. It calls cancelAsyncTask,
	 * so the map moves that come while a ride is booked leave it out.
	 */
	private void updateAddressFromLatLng1(final LatLng latLng) {
		mLatlngPickup = latLng;
		cancelAsyncTask();
		updateAddressAsync = new UpdateAddressAsync();

		updateAddressAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mActivity, latLng);

		// Checked before the button is disabled below, so when the previous lookup had enabled it,
		// no delayed reset is scheduled for this move. The inner check runs when the runnable
		// fires, so a cab that enabled the button in those 2 s keeps its marker.
		if (!bookmyride.isEnabled()) {

			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (!bookmyride.isEnabled()) {
						bookmyride.setText("NO DRIVER NEARBY");
						clearMap();
					}
				}

			}, 2000);

		}

		if (!isRideStart) {
			getcabsNearByAsynctask = new getCabsNearByAsynctask(getActivity(), latLng.latitude, latLng.longitude)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			bookmyride.setEnabled(false);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press stops the SOS countdown or pings if it is running, and otherwise cancels
		// the pending request. Returning true consumes the long click.
		if (isSosClicked) {

			StopTimer();

		}
		else {


			caseCancelRide();
		}


		return true;
	}

	/**
	 * Each non-null position replaces the previous marker and requests a route from the pickup.
	 * For [A, B] only B's marker stays, and routes are requested for both; an empty list changes
	 * nothing.
	 */
	public void addCabsMarker(ArrayList<LatLng> latLngs) {

		for (LatLng position : latLngs) {
			if (cabMarker != null) {
				cabMarker.remove();
			}
			if (position != null) {
				cabMarker = buildAndAddMarkerOptions(position, "Taxi", BitmapDescriptorFactory.fromResource(R.drawable.taxi));
				// Route results reach onRoutingSuccess, which acts only during a ride.
				startRoutingcurrent(mLatlngPickup, position);
				bookmyride.setText("HIRE NOW");
				bookmyride.setEnabled(true);

			}
			else {
				bookmyride.setText("NO DRIVER NEARBY");

			}
		}

	}

	/**
	 * The new marker is not kept in cabMarker. getStartPoint clears the map before every call,
	 * which removes it.
	 */
	public void addRequestedCabsMarker(LatLng latLngs) {
		if (cabMarker != null) {
			cabMarker.remove();
		}
		if (latLngs != null) {
			buildAndAddMarkerOptions(latLngs, "Taxi", BitmapDescriptorFactory.fromResource(R.drawable.taxi));
		}

	}

	@Override
	public void onRoutingFailure() {

	}

	@Override
	public void onRoutingStart() {

	}

	/**
	 * mPolyOptions is not drawn here. During a ride, a route result restores the post-booking
	 * layout and restarts the getStartPoint loop.
	 */
	@Override
	public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {

		if (isRideStart) {
			enableScroll(true);
			progressbarcirular.setVisibility(View.GONE);
			llCancelRide.setVisibility(View.GONE);
			rlConfirmation.setVisibility(View.VISIBLE);
			ivToolTip.setVisibility(View.GONE);


			getStartPoint();

		}

	}

	/**
	 * Acts only if this instance started an SOS task. It clears prefid and isRideStart, so the
	 * next start does not resume the ride; cancel(true) has no effect on a task that has already
	 * finished.
	 */
	public void CancelSos() {
		if (sosAsyncTask != null) {
			SharedPreferences prefs = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
			prefs.edit().putInt("prefid", 0).commit();
			prefs.edit().putBoolean("isRideStart", false).commit();
			isSOSActivated = false;

			sosAsyncTask.cancel(true);

		}

	}

	/**
	 * Posts the position without reading the reply and keeps it in customerLocation. It falls back
	 * to the last known location and returns the location used, or null. Before onMapReady nothing
	 * is sent.
	 */
	private Location updateCustomerLocation(Location location) {
		int id = getActivity().getApplicationContext().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).getInt("userid", 0);

		if (mGoogleMap != null) {
			if (location == null && mGoogleApiClient.isConnected()) {
				location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			}
			if (location != null) {
				customerLocation = location;

				new PostCustomerLocation(getActivity(), id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getLatlngFromLocation(location));
			}
		}

		return location;
	}

	/**
	 * Sends the latest position to the server and acts on its one-line reply. This runs on every
	 * location fix and once from onMapReady, so the reply doubles as the server's channel for
	 * forced logout and for restoring a ride. If location is null and no last location is known,
	 * pr goes out without coordinates.
	 */
	public void updatecust(Location location) {
		PingResponse pr = new PingResponse();
		pr.setCustomerId(id);
		pr.setImei(imei);
		// The last-location fallback applies only once the map is ready and the client is
		// connected.
		if (mGoogleMap != null) {
			if (location == null && mGoogleApiClient.isConnected()) {
				location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			}
		}
		if (location != null) {
			LatLng latLng = getLatlngFromLocation(location);

			double lat1 = latLng.latitude;
			double lon1 = latLng.longitude;
			pr.setLat(lat1);
			pr.setLng(lon1);
		}
		postCurrentlocatioon = new PostCustomerLocation(getActivity(), id) {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String c) {
				super.onPostExecute(c);
				try {
					// A logout reply forces the logout only when Mainmenu.fb and Mainmenu.g are
					// both false.
					if (c.equals("\"logout\"") && Mainmenu.fb == false && Mainmenu.g == false) {

						forceLogout = true;
						onLogOut();
					}
					else if (c.equals("\"ok\"")) {
						//ok case
					}
					else if (c.equals(null)) {
						//Null case
						getStartPoint();
					}

					else if (c.equals("\"1\"")) {
						// A "1" reply restarts the start-point poll; getStartPoint returns early
						// unless the fragment is resumed.
						getStartPoint();

					}
					else {


						// Restoring happens only once per instance and not after this instance
						// cancelled a request.
						if (!customer && !fcancel) {
							customer = true;

							// reply looks like "<code>-<request id>" in quotes
							if (c.contains("-")) {
								// For the reply "\"2-57\"", split gives "\"2" and "57\""; dropping
								// the leading and trailing quote gives Part1 "2" and Part2 "57".
								// Any parse failure lands in the catch below and is only printed.
								String[] parts = c.split("-");
								part1 = parts[0];

								String Part1 = part1.substring(1);
								part2 = parts[1];
								Part2 = part2.substring(0, part2.length() - 1);

								if (Part1.equals("2")) {
									infoClicked();

									// The restored id is saved as prefid and used for both the
									// driver poll and the resend poll.
									int requestId = Integer.parseInt(Part2);
									request = requestId;
									String iid = String.valueOf(request);
									Editor edit = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit();

									edit.putInt("prefid", request);

									edit.commit();
									checkDriver(iid);
									callTrackingAsynctask(request);
									bookmyride.setVisibility(View.INVISIBLE);
									cancelButton.setVisibility(View.VISIBLE);
									visible = false;

								}
							}
						}

					}

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};



		postCurrentlocatioon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pr);

	}

	public void onLogOut() {
		final SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
		// userid is read before the preferences are cleared on success.
		int id = pref.getInt("userid", 0);

		// The connection is checked again here instead of using the snapshot from onViewCreated.
		checkConnection = new ApplicationUtility().checkConnection(getActivity());
		if (checkConnection) {
			new CutomerLogoutAsynctask(getActivity(), id) {
				@Override
				protected void onPostExecute(String c) {

					super.onPostExecute(c);
					if (c != null) {

						Editor editor = pref.edit();
						// Clears every CustomerRegistrationData entry, including userid and the
						// ride state.
						editor.clear();
						editor.commit();

						AppState.getSingleInstance().setLoggingOut(true);
						Intent intent = new Intent(getActivity(), Mainmenu.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The second setFlags replaces the first, so the intent carries NEW_TASK
						// and CLEAR_TASK, which remove the existing task beneath the new Mainmenu.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);

					}


				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
		}

	}

	public void cancelRide() {

		AlertDialog cancelDialog =
				new AlertDialog.Builder(getActivity())

						.setTitle("CANCEL")
						.setMessage("Are you sure you want to cancel your ride?")

						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Yes only opens cancelActivity; this dialog sends no
										// cancel request itself.
										Intent intent = new Intent(getActivity(), cancelActivity.class);
										startActivity(intent);

									}
								}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		cancelDialog.show();

	}

	public void popup() {
		AlertDialog cancelledDialog =
				new AlertDialog.Builder(getActivity())
						.setTitle("CANCEL")
						.setMessage("Your ride has been canceled by the Driver")

						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {


							}

						}).create();
		cancelledDialog.show();

	}

	public void clearHandler() {
		// Runs only when cancelActivity.isCancelled is false. Each handler that exists resets
		// prefid to 0 and drops its pending runnables, and the handlers stay non-null afterwards.
		if (!cancelActivity.isCancelled) {
			if (handler != null) {
				Editor edit = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit();

				edit.putInt("prefid", 0);
				edit.commit();
				handler.removeCallbacksAndMessages(null);
			}
			if (Intialhandler != null) {
				Editor edit = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit();

				edit.putInt("prefid", 0);
				edit.commit();
				Intialhandler.removeCallbacksAndMessages(null);
			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public void turnGPSOn() {
		Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
		intent.putExtra("enabled", true);
		getActivity().sendBroadcast(intent);

		String provider = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// The allowed-providers setting is a text list, so the second broadcast goes out only when
		// "gps" is not in it.
		if (!provider.contains("gps")) {
			final Intent poke = new Intent();
			poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke.setData(Uri.parse("3"));
			getActivity().sendBroadcast(poke);
		}
	}

	private void requestSettings() {
		LocationSettingsRequest.Builder b = new LocationSettingsRequest.Builder()
				.addLocationRequest(REQUEST);
		LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, b.build());
	}

	@Override
	public void onResult(LocationSettingsResult result) {
		// Only SUCCESS starts location updates; other status codes are ignored.
		switch (result.getStatus().getStatusCode()) {
			case LocationSettingsStatusCodes.SUCCESS:
				requestLocations();
				break;
		}
	}

	private void requestLocations() {
		PendingResult<Status> result = LocationServices.FusedLocationApi
				.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
		// Requests the same updates as onConnected. A failed request shows the status message and
		// finishes the activity.
		result.setResultCallback(new ResultCallback<Status>() {
			@Override
			public void onResult(final Status status) {
				if (status.isSuccess()) {
					Toast.makeText(getActivity(), "success", Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(getActivity(), status.getStatusMessage(), Toast.LENGTH_LONG).show();
					getActivity().finish();
				}
			}
		});
	}
}

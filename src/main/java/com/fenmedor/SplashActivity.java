/*
 * Shows a splash screen while checking connectivity and asking Play services whether the location
 * settings meet a high-accuracy location request. If the settings are satisfied, or cannot be
 * changed, MoveForward waits one second and then routes using the CustomerRegistrationData
 * preferences: a "validated" user goes to MenuDrawerActivity, a registered but unvalidated user
 * goes to Validation_Activity, and anyone else goes to Mainmenu. If the settings can be fixed, a
 * system dialog opens; onActivityResult then routes the same way on OK, or ends the app on cancel.
 */
package com.fenmedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before routing; it is unrelated to the request code 1000 used below.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	private GoogleApiClient mGoogleApiClient;

	// LocationRequest with an update every 5 seconds
	private static final LocationRequest REQUEST = LocationRequest.create().setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms = 60fps
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	/**
	 * Captured once in onCreate and passed to MoveForward; it is not refreshed when the settings
	 * dialog returns.
	 */
	boolean checkConnection;
	boolean isRegister;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_spashscreen);
		ApplicationUtility util = new ApplicationUtility();
		checkConnection = util.checkConnection(this);
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).build();
		// The settings check below is queued on this client, and onDestroy disconnects it.
		mGoogleApiClient.connect();

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(REQUEST);
		builder.setAlwaysShow(true);

		PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
				.checkLocationSettings(mGoogleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();
				final LocationSettingsStates state = result
						.getLocationSettingsStates();
				// Any status code other than these three falls through without routing, which
				// leaves the splash screen showing.
				switch (status.getStatusCode()) {
				case LocationSettingsStatusCodes.SUCCESS:
					// All location settings are satisfied. The client can
					// initialize location
					// requests here.
					MoveForward(checkConnection);
					break;
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					// Location settings are not satisfied, but this can be
					// fixed
					// by showing the user a dialog.

					try {
						// Show the dialog by calling
						// startResolutionForResult(),
						// and check the result in onActivityResult().
						status.startResolutionForResult(SplashActivity.this,
								1000);
					} catch (IntentSender.SendIntentException e) {
						// Ignore the error.
					}
					break;
				case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
					// Location settings are not satisfied. However, we have no
					// way to
					// fix the settings so we won't show the dialog.
					MoveForward(checkConnection);
					break;
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGoogleApiClient.disconnect();
	}

	/**
	 * When offline, it only shows a toast and stays on the splash screen. When online, routing
	 * runs on the main thread after SPLASH_DISPLAY_LENGTH.
	 */
	public void MoveForward(final boolean checkConnection) {

		if (checkConnection) {
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				public void run() {

					SharedPreferences pref = getSharedPreferences(
							"CustomerRegistrationData", Context.MODE_PRIVATE);
					String regsiter_user = pref.getString("valid_user", "");
					// The comparison ignores case, so "Validated" also counts; the empty default
					// never matches.
					if (regsiter_user.equalsIgnoreCase("validated")) {

						Intent menu = new Intent(SplashActivity.this,
								MenuDrawerActivity.class);
						menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(menu);
						finish();

					} else {

						// The flag written by Sign_upActivity.updateData after a successful
						// sign-up.
						isRegister = getSharedPreferences(
								"CustomerRegistrationData", Context.MODE_PRIVATE).getBoolean(
								"isuser_register", false);

						if (isRegister) {

							Intent i = new Intent(SplashActivity.this,
									Validation_Activity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);

						} else {

							Intent mainIntent = new Intent(SplashActivity.this,
									Mainmenu.class);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							SplashActivity.this.startActivity(mainIntent);

							SplashActivity.this.finish();

						}

					}

				}
			}, SPLASH_DISPLAY_LENGTH);
		} else {
			Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		final LocationSettingsStates states = LocationSettingsStates
				.fromIntent(data);
		// Unlike MoveForward, this path neither waits nor consults checkConnection before routing.
		switch (requestCode) {
		case 1000:
			switch (resultCode) {
			case Activity.RESULT_OK: {

				SharedPreferences pref = getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE);
				String regsiter_user = pref.getString("valid_user", "");
				if (regsiter_user.equalsIgnoreCase("validated")) {

					Intent menu = new Intent(SplashActivity.this,
							MenuDrawerActivity.class);
					menu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(menu);
					finish();

				} else {

					isRegister = getSharedPreferences(
							"CustomerRegistrationData", Context.MODE_PRIVATE).getBoolean(
							"isuser_register", false);

					if (isRegister) {

						Intent i = new Intent(SplashActivity.this,
								Validation_Activity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);

					} else {

						Intent mainIntent = new Intent(SplashActivity.this,
								Mainmenu.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(mainIntent);

						finish();

					}

				}

			}
				break;
			case Activity.RESULT_CANCELED: {
				// The user was asked to change settings, but chose not to
				finish();
				// Ends the whole process right after finishing, so declining the location settings
				// closes the app.
				System.exit(0);

			}
				break;
			default: {
				break;
			}
			}
			break;
		}

	}

}

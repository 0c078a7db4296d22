/*
 * Entry screen that offers account sign-up, password login, and social sign-in through Facebook or
 * Google+, and hands the social identity to a LoginAsynctask. Both social paths end the same way.
 * A profile is read (a Graph me request or the Plus PeopleApi), kept in static fields and the
 * default preferences, and then LoginAsynctask starts with the email, the literal "null" and the
 * device ID. updateData routes a User result on its status, saves customer details into the
 * "CustomerRegistrationData" preferences, and opens signup, validation or the main drawer. The
 * static fb and g flags record which provider was used last, and the two resolve flags tie
 * onConnectionFailed to onActivityResult.
 */
package com.fenmedor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.selreno.asynctask.LoginAsynctask;
import com.selreno.asynctask.ValidateCustomer;
import com.fenmedor.customview.CustomTextView;
import com.fenmedor.objects.User;

import java.util.Arrays;

import org.json.JSONObject;

public class Mainmenu extends Activity implements
                GoogleApiClient.ConnectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
	Button btnsignup, btnLogin;
	private CallbackManager callbackManager;
	private LoginButton loginButton;
	public static String id1;
	public static String Name;
	public static String email;
	public static String imagepath;
	/**
	 * Request code for the Google resolution activity; onActivityResult matches it to resume
	 * connecting.
	 */
	private static final int RC_SIGN_IN = 0;
	public static GoogleApiClient mGoogleApiClient;
	/**
	 * Records which social provider was chosen last; onSignInClicked and the Facebook success
	 * callback each set one true and the other false.
	 */
	public static boolean fb = false;
	public static boolean g = false;

	String code;
	SharedPreferences pref;
	public boolean checkConnection;

	/**
	 * True while a Google resolution activity is on screen, so onConnectionFailed does not start a
	 * second one.
	 */
	private boolean mIsResolving = false;

	/**
	 * Set only by a user sign-in click; while false, connection failures are ignored instead of
	 * prompting the user.
	 */
	private boolean mShouldResolve = false;

	private SignInButton signInButton;

	public static String personPhoto;

	public static String personName;
	public static String id;
	public static String image_path;
	public static String gender;
	public static String fbemail;
	public static Drawable d = null;
	SharedPreferences prefs;
	TextView g_button, fb_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.activity_main_screen);
		pref = getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
		code = pref.getString("verification_code", "");
		// Connectivity is sampled once here; updateData uses this stored value rather than a fresh
		// check.
		checkConnection = new ApplicationUtility().checkConnection(Mainmenu.this);
		callbackManager = CallbackManager.Factory.create();
		loginButton = (LoginButton) findViewById(R.id.login_button);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Clears both provider flags each time the screen is created, so only a sign-in completed
		// from this screen sets one true.
		SharedPreferences.Editor edit1 = prefs.edit();
		edit1.putBoolean("google", false);
		edit1.putBoolean("facebook", false);
		edit1.commit();
		// The client is only built here; connect() is called from onSignInClicked,
		// onActivityResult and the resolution fallback, and onStart does not connect it.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.addApi(Plus.API).addScope(new Scope(Scopes.PROFILE)).build();
		fb_button = (TextView) findViewById(R.id.fb_button);
		fb_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LoginManager.getInstance().logInWithReadPermissions(
						Mainmenu.this,
						Arrays.asList("public_profile", "user_friends"));
			}
		});
		signInButton = (SignInButton) findViewById(R.id.sign_in_button);
		signInButton.setSize(SignInButton.SIZE_ICON_ONLY);
		signInButton.setOnClickListener(this);
		g_button = (TextView) findViewById(R.id.google_button);
		CustomTextView.applyFont(this, findViewById(R.id.google_button),
				"google.ttf");
		g_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSignInClicked();
			}
		});
		// Facebook success path: reads the profile asynchronously, then starts the same
		// LoginAsynctask as the Google path.
		loginButton.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {

						AccessToken accessToken = loginResult.getAccessToken();

						Log.d("FB", "access token got.");
						g = false;
						fb = true;
						// save the profile id and name in shared preferences.

						GraphRequest request = GraphRequest.newMeRequest(
								accessToken, new GraphRequest.GraphJSONObjectCallback() {

									@Override
									public void onCompleted(JSONObject object,
															GraphResponse response) {
										Log.d("FB", "complete");
										Log.d("FB", object.optString("name"));
										Log.d("FB", object.optString("link"));
										Log.d("FB", object.optString("id"));
										Log.d("FB", object.optString("email"));

										// optString returns an empty string for a field the
										// response lacks, so fbemail can be empty rather than
										// null.
										fbemail = object.optString("email");

										Name = object.optString("name");
										gender = object.optString("gender");
										TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
										String imei = mngr.getDeviceId();
										// Login starts before id and the preferences below are
										// written, and it runs on the thread pool executor, so it
										// can overlap other tasks.
										new LoginAsynctask(Mainmenu.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fbemail, "null", imei);

										id = object.optString("id");
										// Builds a small profile picture address from the Graph
										// id.
										image_path = "http://graph.facebook.com/"
												+ id + "/picture?type=small";
										System.out.println("image::> "
												+ image_path);
										SharedPreferences.Editor edi = prefs
												.edit();
										edi.putBoolean("facebook", true);
										edi.putString("name_per_fb", Name);
										edi.putString("id_per_fb", id);
										edi.commit();
									}
								});

						Bundle parameters = new Bundle();

						// Fields the me request asks for; onCompleted above reads name, email,
						// gender and id from the returned object.
						parameters
								.putString("fields",
										"id,name,link,email,gender,picture.width(300)");

						request.setParameters(parameters);

						request.executeAsync();
						fb = true;
					}

					// Cancel and error leave the screen as it is, with no message.
					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException e) {
					}
				});
		btnsignup = (Button) findViewById(R.id.btnregi);
		btnsignup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mainmenu.this, Sign_upActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
		btnLogin = (Button) findViewById(R.id.btnsignin);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Mainmenu.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
		CustomTextView.applyFont(this, findViewById(R.id.btnregi), "LaoUIb.ttf");
		CustomTextView.applyFont(this, findViewById(R.id.btnsignin), "LaoUIb.ttf");
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Facebook's CallbackManager must see each result so its login callback can fire; the
		// Google request-code check follows.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			// A cancelled or failed resolution stops further prompting, so if the reconnect below
			// fails, onConnectionFailed does nothing instead of reopening the dialog.
			if (resultCode != RESULT_OK) {
				mShouldResolve = false;
			}

			mIsResolving = false;
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.sign_in_button:
				onSignInClicked();

				break;

		}
	}

	/**
	 * Arms resolution and marks Google as the chosen provider before connecting; success arrives
	 * in onConnected and failure in onConnectionFailed.
	 */
	public void onSignInClicked() {

		mShouldResolve = true;
		g = true;
		fb = false;
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnecting on stop means a later sign-in must connect again.
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

		// could not connect to Google server
		if (!mIsResolving && mShouldResolve) {
			// Without a resolution the failure is dropped with no message.
			// startResolutionForResult opens Google's UI, which returns through onActivityResult
			// with RC_SIGN_IN; if the intent cannot be sent, the client reconnects directly.
			if (connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(this, RC_SIGN_IN);
					mIsResolving = true;
				} catch (IntentSender.SendIntentException e) {
					mIsResolving = false;
					mGoogleApiClient.connect();
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		// When no person is returned, the static fields and preferences keep their earlier values,
		// and the login below still runs with whatever email holds.
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient)!=null) {
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
			personName = currentPerson.getDisplayName();
			personPhoto = currentPerson.getImage().getUrl();
			email=Plus.AccountApi.getAccountName(mGoogleApiClient);
			Log.d("name", personName);
			Log.d("email", email);
			SharedPreferences.Editor edi = prefs.edit();
			edi.putBoolean("google", true);
			edi.putString("name_per", personName);
			edi.putString("pic_per", personPhoto);
			edi.commit();
		}

		// Disarms resolution so that later failures on this client do not prompt.
		mShouldResolve = false;

		TelephonyManager manager = (TelephonyManager) Mainmenu.this.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = manager.getDeviceId();

		new LoginAsynctask(Mainmenu.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email, "null", imei);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * Routes a login result by its status string. Null or "false" opens Fb_G_signup;
	 * "notvalidated" saves the customer and requests validation; "Session is active" shows a retry
	 * toast; "true" saves, marks the account validated and opens the drawer. Any other status does
	 * nothing.
	 */
	public void updateData(User result) {

		if (result.getStatus() == null) {
			Intent intent = new Intent(this, Fb_G_signup.class);
			startActivity(intent);
		}
		else if (result.getStatus().equals("false")) {
			Intent intent = new Intent(this, Fb_G_signup.class);
			startActivity(intent);

		} else if (result.getStatus().equals("notvalidated")) {

			try {
				// parseInt runs first, so a non-numeric customer ID throws before any preference
				// is written, and the catch shows a retry toast; e.g. "17" stores userid 17.
				int user_id = Integer.parseInt(result.getCustomerId());
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putInt("userid", user_id).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("contactNo", result.getContactNo()).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("customerName", result.getCustomerName()).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("emailId", result.getEmailId()).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("password", result.getPassword()).commit();

			// Validation is only requested if the connection check from onCreate succeeded; the
			// customer details are saved either way.
			if (checkConnection)
				new ValidateCustomer(this, Integer.toString(user_id), "request").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
			}
		} else if (result.getStatus().equals("Session is active")) {
			Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
		} else if (result.getStatus().equals("true")) {

			try {
				int user_id = Integer.parseInt(result.getCustomerId());
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putInt("userid", user_id).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("contactNo", result.getContactNo()).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("customerName", result.getCustomerName()).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("emailId", result.getEmailId()).commit();
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("password", result.getPassword()).commit();
				// Marks the account validated, on top of the same five fields the notvalidated
				// branch stores.
				getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putString("valid_user", "validated").commit();
				startNextActivity();
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
			}
		}

	}

	public void startNextActivity() {
		Intent i = new Intent(this, MenuDrawerActivity.class);
		// NEW_TASK with CLEAR_TASK empties the back stack, so Back from the drawer does not return
		// to this screen.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}

	/**
	 * Opens Validation_Activity, clearing the back stack in the same way as startNextActivity.
	 */
	public void showVerificationPopUp() {
		Intent i = new Intent(this, Validation_Activity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}
}

/*
 * Settings screen that opens the emergency-contact and about activities, lets the user switch the
 * app language, and logs the user out. All three rows and the logout button share one click
 * handler, onClick, which routes by view id. Logout shows a progress dialog first, then onLogOut
 * picks a path from the google and facebook flags in default shared preferences. Social sign-ins
 * are ended locally, while other accounts are logged out on the server through
 * CutomerLogoutAsynctask. When a path succeeds it wipes the CustomerRegistrationData preferences
 * and restarts Mainmenu in a fresh task, and the progress dialog is dismissed on every outcome.
 */
package com.fenmedor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.selreno.asynctask.CutomerLogoutAsynctask;
import com.fenmedor.AboutActivity;
import com.fenmedor.ApplicationUtility;
import com.fenmedor.EmergncyContactActivity;
import com.fenmedor.MainApplication;
import com.fenmedor.Mainmenu;
import com.fenmedor.MenuDrawerActivity;
import com.fenmedor.R;
import com.fenmedor.customview.CProgressDialog;
import com.fenmedor.customview.CustomTextView;
import com.fenmedor.objects.AppState;

import java.util.Locale;
import java.util.Timer;

public class SettingFragment extends Fragment implements View.OnClickListener {

	protected static final int RESULT_LOAD_IMAGE = 1;
	public static final String TAG = SettingFragment.class.getSimpleName();
	private ImageButton arrow;
	RelativeLayout llLanguage;

	private AlertDialog levelDialog;
	/**
	 * Refreshed at each logout attempt in onLogOut, not only when the view is created.
	 */
	private boolean checkConnection;
	RelativeLayout llabout;
	RelativeLayout llEmergancy;
	private Button btnLogout;
	TextView txtlocnm;
	Timer myTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.setting_fragment, container, false);
		// Kept locked closed while settings are shown; the back arrow unlocks it.
		MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.my_awesome_toolbar);
		txtlocnm = (TextView) rootView.findViewById(R.id.txtlocnm);
		txtlocnm.setText(getResources().getString(R.string.SETTINGS));
		CustomTextView.applyFont(getActivity(), txtlocnm, "IMPACT.TTF");
		txtlocnm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		llEmergancy = (RelativeLayout) rootView.findViewById(R.id.llEmergancy);
		llLanguage = (RelativeLayout) rootView.findViewById(R.id.llLanguage);
		llabout = (RelativeLayout) rootView.findViewById(R.id.llabout);
		btnLogout = (Button) rootView.findViewById(R.id.btnLogout);
		arrow = (ImageButton) rootView.findViewById(R.id.imageButton);
		CustomTextView.applyFont(getActivity(), btnLogout, "IMPACT.ttf");
		btnLogout.setOnClickListener(SettingFragment.this);
		llEmergancy.setOnClickListener(SettingFragment.this);
		llabout.setOnClickListener(SettingFragment.this);
		llLanguage.setOnClickListener(SettingFragment.this);

		arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same exit as ReportIssueFragment: BookRideFragment replaces this one, the action
				// bar returns, the drawer unlocks and currentFragment becomes 5.
				String TAG = BookRideFragment.TAG;
				Fragment fragment = new BookRideFragment();
				FragmentTransaction mttransaction = getFragmentManager().beginTransaction();
				mttransaction.replace(R.id.frame_container, fragment, TAG);
				mttransaction.commit();
				((ActionBarActivity) getActivity()).getSupportActionBar().show();
				MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				MenuDrawerActivity.currentFragment = 5;
				toolbar.setVisibility(View.INVISIBLE);
			}
		});

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llEmergancy:
				Intent emergencyIntent = new Intent(getActivity(), EmergncyContactActivity.class);
				startActivity(emergencyIntent);
				break;
			case R.id.llLanguage:
				showLanguageDialog();
				break;
			case R.id.llabout:
				Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
				startActivity(aboutIntent);
				break;
			case R.id.btnLogout:
				// The progress dialog is shown before onLogOut runs; onLogOut dismisses it on each
				// of its paths, including the no-connection one.
				CProgressDialog.show(getActivity(), "", "Logging out", false);
				onLogOut();

				break;
			default:
				break;
		}

	}

	public void showLanguageDialog() {
		// Only two entries are offered, so the dialog can report index 0 or 1.
		final CharSequence[] items = { getResources().getString(R.string.ln_eng), getResources().getString(R.string.ln_hindi) };
		int position = getSelectedLanguagePosition();
		// A stored code outside the list maps to -1, which leaves no item checked; for example
		// "mr" gives position 2, which is not below items.length of 2, so it becomes -1.
		if (position >= items.length || position < 0) {
			position = -1;
		}

		/* Create an AlertDialog.Builder */
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		/* Set title for AlertDialog */
		builder.setTitle("Select language")
		       .setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
			       @Override public void onClick(final DialogInterface di, final int which) {
				       String language_code;
				       // Index 1 picks "hi"; index 0 and any unlisted index fall through to "en".
				       switch (which) {
					       case 1:
						       language_code = "hi";
						       break;
					       case 2:
						       language_code = "mr";
						       break;
					       case 0:
					       default:
						       language_code = "en";
						       break;
				       }
				       ((MainApplication) getActivity().getApplication()).setLanguageLocale(language_code);

				       // restart the activity so the new language is applied
				       Intent intent = getActivity().getIntent();
				       // The intent that started the host activity is reused, so the activity
				       // reopens with its original action and extras.
				       getActivity().finish();
				       startActivity(intent);
			       }
		       });

		AlertDialog alert = builder.create();
		/* display the alert box */
		alert.show();
	}

	/**
	 * Maps the saved language code back to a list index: "en" 0, "hi" 1, "mr" 2, and -1 for any
	 * other code.
	 */
	private int getSelectedLanguagePosition() {
		String lang_code = MainApplication.fetchLanguageCode(getActivity());
		int what = -1;
		switch (lang_code) {
			case "en":
				what = 0;
				break;
			case "hi":
				what = 1;
				break;
			case "mr":
				what = 2;
				break;
			default:
				break;
		}
		return what;
	}

	/**
	 * Overwrites the locale in the resources' Configuration with the lowercased code and applies
	 * it with the current display metrics, so strings fetched from these resources afterwards use
	 * that locale; views already inflated keep their old text.
	 */
	public void changeLanguage(final String language_code) {
		Resources res = getResources();
		// Change locale settings in the app.
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();

		conf.locale = new Locale(language_code.toLowerCase());
		res.updateConfiguration(conf, dm);
	}

	public void onLogOut() {
		// The social sign-in flags live in default shared preferences, apart from the
		// CustomerRegistrationData file that holds the user id. Google is checked before Facebook,
		// so if both are set only the Google path runs.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean isGoogle = sharedPreferences.getBoolean("google", false);
		boolean isFacebook = sharedPreferences.getBoolean("facebook", false);
		if (isGoogle) {
			// After a restart straight into MenuDrawerActivity, Mainmenu never built its client.
			if (Mainmenu.mGoogleApiClient != null) {
				Mainmenu.mGoogleApiClient.disconnect();
			}
			// Google path: the flag is reset, Mainmenu is launched as the root of a new task, and
			// the registration data is wiped, all without a server call.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("google", false);
			editor.commit();
			Intent intent = new Intent(getActivity(), Mainmenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			final SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = pref.edit();
			editor2.clear();
			editor2.commit();
			CProgressDialog.dismiss();
		} else if (isFacebook) {
			// Facebook path mirrors the Google one, with the Facebook SDK session ended through
			// LoginManager instead of the Google client.
			LoginManager.getInstance().logOut();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("facebook", false);
			editor.commit();
			Intent intent = new Intent(getActivity(), Mainmenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			final SharedPreferences pref2 = getActivity().getApplicationContext().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = pref2.edit();
			editor2.clear();
			editor2.commit();
			CProgressDialog.dismiss();
		} else {
			final SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
			// Other accounts are logged out on the server with the stored user id, 0 if none is
			// saved.
			final int id = pref.getInt("userid", 0);

			checkConnection = new ApplicationUtility().checkConnection(getActivity());
			if (checkConnection) {
				new CutomerLogoutAsynctask(getActivity(), id) {

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);

						// Local data is cleared and Mainmenu started only when the server returns
						// a non-null result; otherwise the dialog closes with "try again".
						if (result != null) {

							SharedPreferences.Editor editor = pref.edit();
							editor.clear();
							editor.commit();
							// Marks the shared app state as logging out before Mainmenu is
							// started.
							AppState.getSingleInstance().setLoggingOut(true);
							final Intent i = new Intent(getActivity().getBaseContext(), Mainmenu.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

							startActivity(i);
							CProgressDialog.dismiss();
						} else {
							CProgressDialog.dismiss();
							Toast.makeText(getActivity(), R.string.please_try_again, Toast.LENGTH_LONG).show();
						}

					}

				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				// Without a connection nothing is cleared: the dialog closes and the user stays
				// logged in.
				CProgressDialog.dismiss();
				Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
			}
		}

	}

}

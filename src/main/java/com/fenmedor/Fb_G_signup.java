/*
 * Collects a mobile number and an optional reference number to finish a signup whose name and
 * email are prefilled from static Mainmenu fields, then starts a background SignupAsynctask. The
 * signup button text is painted with a LoginActivity.AnimatedColorSpan that an ObjectAnimator
 * shifts without end until onDestroy cancels it. A button click runs onsignup, which checks
 * validation first and then a fresh connectivity result in updateuserdata. updateData takes the
 * signup outcome: success is recorded in the CustomerRegistrationData preferences and the user
 * moves to Validation_Activity, and failure shows a warning dialog.
 */
package com.fenmedor;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selreno.asynctask.SignupAsynctask;
import com.fenmedor.customview.CustomTextView;

public class Fb_G_signup extends ActionBarActivity implements View.OnClickListener {
	private TextView signup;
	private EditText email, fullnm;
	private EditText mobno, refno;
	private EditText pwd, repwd;
	String Verification_Code;
	/**
	 * Static, so the last connectivity result is shared by every instance; updateuserdata
	 * refreshes it before each submit.
	 */
	private static boolean checkConnection;
	private ProgressBarCircular progressBarCircular;
	private ObjectAnimator colorAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb__g_signup);
		getSupportActionBar().hide();
		signup = (TextView) findViewById(R.id.btnsignup);
		signup.setOnClickListener(this);
		email = (EditText) findViewById(R.id.edtemail);
		progressBarCircular = (ProgressBarCircular) findViewById(R.id.progress);
		fullnm = (EditText) findViewById(R.id.edtfullnm);
		mobno = (EditText) findViewById(R.id.edtmobno);
		refno = (EditText) findViewById(R.id.refrenceNo);

		CustomTextView.applyFont(Fb_G_signup.this, findViewById(R.id.edtemail),
				"LaoUI.ttf");
		CustomTextView.applyFont(Fb_G_signup.this,
				findViewById(R.id.edtfullnm), "LaoUI.ttf");
		CustomTextView.applyFont(Fb_G_signup.this, findViewById(R.id.edtmobno),
				"LaoUI.ttf");
		CustomTextView.applyFont(Fb_G_signup.this,
				findViewById(R.id.btnsignup), "LaoUIb.TTF");
		CustomTextView.applyFont(Fb_G_signup.this,
				findViewById(R.id.refrenceNo), "LaoUI.TTF");
		
		checkConnection=new ApplicationUtility().checkConnection(this);

		// Mainmenu.g and Mainmenu.fb choose the prefill source; the fb block further down runs
		// later, so if both are set the fb values win.
		if (Mainmenu.g) {
			fullnm.setText(Mainmenu.personName);
			email.setText(Mainmenu.email);
		}
		// Each of these fields dismisses the soft keyboard when it loses focus.
		LoginActivity.HideEdittext(this, email);
		LoginActivity.HideEdittext(this, fullnm);
		LoginActivity.HideEdittext(this, mobno);

		// The span covers the whole label; the animator below only moves the span's offset, and
		// each update sets the same SpannableString again so the TextView redraws with the shifted
		// gradient.
		final String text = signup.getText().toString();
		final LoginActivity.AnimatedColorSpan span = new LoginActivity.AnimatedColorSpan(this);
		final SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(span, 0, text.length(), 0);

		colorAnimation = ObjectAnimator.ofFloat(span,
				LoginActivity.ANIMATED_COLOR_SPAN_FLOAT_PROPERTY, 0f, 100f);
		colorAnimation.setEvaluator(new FloatEvaluator());
		colorAnimation
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(final ValueAnimator animation) {
						signup.setText(spannableString);
					}
				});
		colorAnimation.setInterpolator(new LinearInterpolator());
		// Values from 0 to 100 over 88 seconds at a linear rate, repeated forever, give a slow
		// continuous sweep of the colors.
		colorAnimation.setDuration(88000L);
		colorAnimation.setRepeatCount(ObjectAnimator.INFINITE);
		colorAnimation.start();
		if (Mainmenu.g) {
			email.setText(Mainmenu.email);
			fullnm.setText(Mainmenu.personName);
		}

		if (Mainmenu.fb) {
			email.setText(Mainmenu.fbemail);
			fullnm.setText(Mainmenu.Name);
		}

		mobno.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Live feedback using the same exact-10-character rule as validation; the error
				// clears as soon as the length is 10.
				if (mobno.getText().length() != 10) {
					mobno.setError(getResources().getString(
							R.string.invalide_phn));
				} else {
					mobno.setError(null);
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The animator repeats infinitely, so it has to be stopped here or it keeps updating the
		// button after the activity is destroyed.
		colorAnimation.cancel();
	}

	@Override
	public void onClick(View v) {
		onsignup();
	}

	private void onsignup() {
		String contactno = mobno.getText().toString();
		String refNo = refno.getText().toString();
		// Nothing is sent unless validation passes; the literal string "null" goes in as the
		// password.
		if (validation()) {
			updateuserdata(contactno, fullnm.getText().toString(), email
					.getText().toString(), "null", refNo);
		}
	}

	/**
	 * Returns true only when the mobile field holds exactly 10 characters; only the length is
	 * checked, so "98765" (5 characters) sets the error and returns false.
	 */
	public boolean validation() {
		boolean valid = true;

		String contactno = mobno.getText().toString();

		if (contactno.length() != 10) {
			mobno.setError(getResources().getString(R.string.invalide_phn));
			valid = false;
		}

		return valid;
	}

	private void updateuserdata(String contactno, String customername,
			String emailid, String password, String refNo) {

		// Connectivity is checked again at submit time instead of relying on the onCreate result.
		checkConnection = new ApplicationUtility().checkConnection(this);
		// With an empty reference the task gets the string "null" as its last argument; the next
		// if then falls to its else, which shows no toast while connected, so only one task
		// starts. A non-empty reference is passed as typed.
		if (refNo.equals("") && checkConnection) {
			new SignupAsynctask(Fb_G_signup.this).execute(contactno,
					customername, emailid, password, password, "null");
		}
		if (!refNo.equals("") && checkConnection) {
			new SignupAsynctask(Fb_G_signup.this).execute(contactno,
					customername, emailid, password, password, refNo);
		} else {
			if(!checkConnection){
				Toast.makeText(Fb_G_signup.this, R.string.no_connection, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * On success stores isuser_register and opens Validation_Activity with NEW_TASK|CLEAR_TASK, so
	 * this screen leaves the back stack; on failure a fixed warning text is shown.
	 */
	public void updateData(boolean signUpStatus, String errorMessage) {
		if (signUpStatus) {
			getSharedPreferences(
					"CustomerRegistrationData",
					Context.MODE_PRIVATE).edit()
					.putBoolean("isuser_register", signUpStatus).commit();
			Intent i = new Intent(Fb_G_signup.this,
					Validation_Activity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else {
			showDialog(getResources()
					.getString(R.string.invalide_response),
					getResources().getString(R.string.txt_Warning));
		}
	}

	/**
	 * Not cancelable, so back presses and outside taps leave it open; only OK closes it.
	 */
	public void showDialog(final String msg, final String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Passes the entered name and number as extras; no flags are set, so this activity stays under
	 * the menu screen.
	 */
	public void startNextActivity() {
		Intent intent = new Intent(Fb_G_signup.this, MenuDrawerActivity.class);
		intent.putExtra("CustomerName", fullnm.getText().toString());
		intent.putExtra("contactno", mobno.getText().toString());
		startActivity(intent);
	}

}

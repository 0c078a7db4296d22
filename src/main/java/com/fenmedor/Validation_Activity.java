/*
 * Lets a registered user confirm their account with a verification code. onCreate loads the stored
 * code and user id from the CustomerRegistrationData preferences. Proceed compares the typed code
 * on the device and, if it matches, runs ValidateCustomer with "validate"; Resend runs it with
 * "request". refreshActivity re-reads the stored code, and setCode fills the field with it and
 * locks the field.
 */
package com.fenmedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selreno.asynctask.ValidateCustomer;
import com.fenmedor.customview.CustomTextView;

public class Validation_Activity extends ActionBarActivity implements
		OnClickListener {

	Button btnResend, btnProceed;
	/**
	 * Static, so these are shared across instances and stay reachable through the class after this
	 * screen is recreated.
	 */
	static EditText edtVerficationCode;
	static String code;
	private boolean checkConnection;
	int id;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validation_activity);
		edtVerficationCode = (EditText) findViewById(R.id.edtVerficationCode);
		btnResend = (Button) findViewById(R.id.btnResend);
		btnProceed = (Button) findViewById(R.id.btnProceed);
		btnProceed.setOnClickListener(this);
		btnResend.setOnClickListener(this);
		pref = getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
		// The empty default means an empty entry would match, but Proceed ignores empty input
		// before comparing.
		code = pref.getString("verification_code", "");
		id = pref.getInt("userid", 0);
		CustomTextView.applyFont(this, btnResend, "IMPACT.TTF");
		CustomTextView.applyFont(this, btnProceed, "IMPACT.TTF");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Assign BackGround Color of ActionBar in Java Code
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.RedWimmer)));
		ApplicationUtility util = new ApplicationUtility();
		checkConnection = util.checkConnection(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnResend:
			Resend();
			break;
		case R.id.btnProceed:
			Proceed();
			break;

		default:
			break;
		}
	}

	public void Resend() {

		// Connectivity is checked again on each tap instead of relying on the value from onCreate.
		checkConnection = new ApplicationUtility().checkConnection(this);
		if (checkConnection) {
			new ValidateCustomer(this, Integer.toString(id), "request")
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG)
					.show();
		}
	}

	public void Proceed() {

		// Empty input does nothing and shows no error.
		if (!(TextUtils.isEmpty(edtVerficationCode.getText().toString()))) {
			if (edtVerficationCode.getText().toString().equals(code)) {
				new ValidateCustomer(this, Integer.toString(id), "validate")
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				edtVerficationCode.setError(getResources().getString(
						R.string.invalide_code));
			}
		}
	}

	public void startNextActivity() {

		Intent intent = new Intent(this, MenuDrawerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Opens Mainmenu without task flags, so this screen remains beneath it.
			Intent i = new Intent(this, Mainmenu.class);
			startActivity(i);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;

	}

	public void refreshActivity(String result) {

		// Picks up a code that was stored after onCreate, so a later Proceed compares against the
		// new value.
		code = pref.getString("verification_code", "");
		Toast.makeText(this, "Refresh", Toast.LENGTH_LONG).show();
	}

	public void setCode() {

		edtVerficationCode.setText(code);
		// Disabled so the filled-in code cannot be edited before Proceed.
		edtVerficationCode.setEnabled(false);
	}
}

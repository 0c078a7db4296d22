/*
 * Lets the user pick a cancellation reason from a radio group and sends a cancel request for the
 * current ride through CabRequestAsynctask. Pressing Submit calls caseCancelRide, which builds a
 * journeyData from the chosen reason and the ride and user ids stored in CustomerRegistrationData.
 * A quoted "true" reply clears the stored ride state and returns to MenuDrawerActivity in a fresh
 * task; any other reply is only logged and the screen stays open. The up button returns to
 * MenuDrawerActivity without sending anything.
 */
package com.fenmedor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.selreno.asynctask.CabRequestAsynctask;
import com.fenmedor.ApplicationUtility;
import com.fenmedor.MenuDrawerActivity;
import com.fenmedor.R;
import com.fenmedor.customview.Button;
import com.fenmedor.objects.journeyData;

public class cancelActivity extends ActionBarActivity implements View.OnClickListener {

	Button submit;

	private AsyncTask<Object, Object, String> cabRequestAsynctask;
	/**
	 * Sampled once in onCreate; a Submit after the network changes still uses the old value.
	 */
	private boolean checkConnection;
	private RadioGroup reasons;
	private RadioButton res;
	private int id;

	private AsyncTask<Object, Object, String> cancelAsync;
	/**
	 * Both static flags are set to true as soon as a reason is chosen, before the connection check
	 * or the server reply, and nothing in this class resets them.
	 */
	public static boolean cancelled = false;
	public static boolean isCancelled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel);

		checkConnection = new ApplicationUtility().checkConnection(this);
		android.widget.Button submit = (android.widget.Button) findViewById(R.id.Submit);
		reasons = (RadioGroup) findViewById(R.id.reasons);
		submit.setOnClickListener(cancelActivity.this);

		getSupportActionBar().setTitle(R.string.fenmedor);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RedWimmer)));
	}

	private void caseCancelRide() {
		int selectedId = reasons.getCheckedRadioButtonId();
		// no reason selected yet
		if (selectedId == View.NO_ID) {
			return;
		}
		cancelled = true;
		isCancelled = true;
		res = (RadioButton) findViewById(selectedId);
		String reason = res.getText().toString();

		journeyData journeyData = new journeyData();

		String type = "cancel";
		journeyData.setType(type);
		// The pending ride id is read from prefid, 0 when none is stored; clearPrefrence resets it
		// to 0 after a successful cancel.
		final int requestid = cancelActivity.this.getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).getInt("prefid", 0);
		journeyData.setId(requestid);
		journeyData.setNarration(reason);

		id = getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).getInt("userid", 0);

		journeyData.setCustomerId(id);

		if (checkConnection) {
			try {
				cabRequestAsynctask = new CabRequestAsynctask(this) {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();

					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);

						// Compared with its JSON quotes, so only the exact body "\"true\"" counts
						// as success; null or any other reply leaves the stored ride state
						// untouched.
						if ((result != null) && result.equals("\"true\"")) {
							clearPrefrence();
							startNextActivity();
						} else {
							Log.d("exception", "exception");
						}

					}

				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, journeyData);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		caseCancelRide();
	}

	public void clearPrefrence() {

		// Each key goes through its own edit and commit, so the four writes are separate
		// synchronous saves; the end coordinates are stored as long zero.
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putBoolean("isRideStart", false).commit();
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putLong("end_latitude", 0).commit();
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putLong("end_longitude", 0).commit();
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putInt("prefid", 0).commit();

	}

	public void startNextActivity() {

		Intent finish = new Intent(cancelActivity.this, MenuDrawerActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity already in the task, so back cannot
		// return to the cancel screen.
		finish.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(finish);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cabRequestAsynctask != null) {
			// Once cancelled, AsyncTask runs onCancelled instead of onPostExecute, so a request
			// still in flight when the screen is destroyed never clears prefs or starts the next
			// activity.
			cabRequestAsynctask.cancel(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up goes straight to MenuDrawerActivity; the ride prefs and static flags are left
				// as they are.
				startNextActivity();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

}

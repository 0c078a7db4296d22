/*
 * Collects a star rating and free-text feedback after a ride and posts them with
 * RideFeedBackAsynctask, using the ride id stored as "prefid" in the "CustomerRegistrationData"
 * preferences. Submit, cancel and the action bar home button all lead to MenuDrawerActivity on a
 * cleared task. Submit and cancel also reset the stored ride state through clearPrefrence, while
 * home leaves it in place. A pending feedback task is cancelled when the activity is destroyed.
 */
package com.fenmedor;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.selreno.asynctask.RideFeedBackAsynctask;
import com.fenmedor.customview.CustomTextView;

/**
 * Shown after a ride ends; lets the rider submit a rating and feedback.
 */

public class RideCompleteActvity extends ActionBarActivity implements View.OnClickListener{

	Button  btnSubmit, btnCancel;
	/**
	 * Holds the last value from the rating listener; it stays 0 if the user never touches the bar,
	 * so the feedback then carries "0.0".
	 */
	float Rating;
	RatingBar ratingBar;
	EditText Feedback;
	int id;
	protected static final int RESULT_LOAD_IMAGE = 1;
	AsyncTask<Void, Void, String> asyncTask;
	public  static boolean cancelled = false;
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ride_complete_fragment);
		ratingBar =(RatingBar)findViewById(R.id.ratingBar);
		Feedback=(EditText)findViewById(R.id.edtFeedback);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		getSupportActionBar().setTitle(R.string.fenmedor);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		CustomTextView.applyFont(this, btnSubmit, "IMPACT.ttf");
		CustomTextView.applyFont(this, btnCancel, "IMPACT.ttf");
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.RedWimmer)));
		// Ride id is read once here; it is 0 when no ride is stored.
		id = getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).getInt("prefid", 0);

		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar,float rating, boolean fromUser) {
				Rating=rating;
			}
		});

		// RatingBar's progress drawable is a three-layer list; layer 2 is the filled stars, tinted
		// red here.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.RedWimmer), PorterDuff.Mode.SRC_ATOP);
		stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.GrayCloud), PorterDuff.Mode.SRC_ATOP); // for empty stars
		stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.GrayCloud), PorterDuff.Mode.SRC_ATOP); // for empty stars
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				startNextActivity();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Clears the task stack and finishes this screen, so Back cannot return to the finished ride.
	 */
	public void startNextActivity(){
		Intent i = new Intent(this, MenuDrawerActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling with interrupt means onPostExecute is skipped, so a late result cannot
		// navigate from a destroyed activity.
		if (asyncTask != null)
			asyncTask.cancel(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:

				// Connectivity is checked at click time; with no connection nothing is sent and a
				// toast is shown.
				boolean checkConnection = new ApplicationUtility().checkConnection(RideCompleteActvity.this);
				if(checkConnection){
					// The rating is sent as a float string, e.g. 4.5f becomes "4.5", and the ride
					// id as a decimal string.
					asyncTask = new RideFeedBackAsynctask(RideCompleteActvity.this, Feedback.getText().toString(), Integer.toString(id), Float.toString(Rating)){
						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							// A null result leaves the user on this screen to retry; only a
							// non-null result clears the ride and navigates.
							if(result != null){
								clearPrefrence();
								startNextActivity();
							}
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
				} else {
					Toast.makeText(RideCompleteActvity.this, R.string.no_connection, Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.btnCancel:
				clearPrefrence();
				startNextActivity();

				break;
		}

	}

	/**
	 * Resets the stored ride state: ride not started, end coordinates 0 and ride id 0, each
	 * committed separately.
	 */
	public void clearPrefrence (){
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putBoolean("isRideStart", false).commit();
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putLong("end_latitude", 0).commit();
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putLong("end_longitude", 0).commit();
		getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE).edit().putInt("prefid", 0).commit();
	}
}

/*
 * Submits a ride rating. doInBackground POSTs the feedback text, request id and star rating as a
 * JSON object to SendFeedback and returns the raw response.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class RideFeedBackAsynctask extends AsyncTask<Void, Void, String> {
	private String url = "http://203.0.113.10/Services/Service.svc/SendFeedback";
	private Activity activity;
	private String Feedback;
	private String rideId;
	private String RatingValue;

	public RideFeedBackAsynctask(Activity activity, String feedback,
			String rideId,String _RatingValue) {
		this.activity = activity;
		Feedback = feedback;
		this.rideId = rideId;
		RatingValue = _RatingValue;

	}

	@Override
	protected String doInBackground(Void... params) {

		String res = null;
		try {

			// All three values go in as JSON strings, since the constructor takes them as String.
			// A null value drops its key, because JSONObject.put removes the mapping for null.
			JSONObject jsonSend = new JSONObject();
			jsonSend.put("feedback", Feedback);
			jsonSend.put("requestid", rideId);
			jsonSend.put("starrating", RatingValue);

			Log.d("JSON-OBJ-Send", jsonSend.toString());
			ServiceHandler sh = new ServiceHandler(activity);
			res = sh.makeServiceCall(url, ServiceHandler.POST,
					jsonSend.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}




}

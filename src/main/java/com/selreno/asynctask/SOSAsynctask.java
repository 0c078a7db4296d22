/*
 * Raises an SOS for a journey by POSTing the customer's last latitude and longitude, together with
 * the journey id, to JourneySOS, and returns the raw response text.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class SOSAsynctask extends AsyncTask<String, Object, String> {

	private String url = "http://203.0.113.10/Services/Service.svc/JourneySOS";

	private Activity activity;
	private int journyID;
	private Double latitude;
	private Double longitude;

	public SOSAsynctask(Activity activity, int journyID, Double latitude,
			Double longitude) {
		this.activity = activity;
		this.journyID = journyID;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	protected String doInBackground(String... params) {

		String res = null;
		try {

			// Null coordinates drop their keys. NaN or infinite coordinates make put throw, which
			// the catch turns into a null result.
			JSONObject jsonSend = new JSONObject();
			jsonSend.put("customerlastlocation_latitude", latitude);
			jsonSend.put("customerlastlocation_longitude", longitude);
			jsonSend.put("journeyId", journyID);

			Log.d("JSON-OBJ-Send", jsonSend.toString());
			ServiceHandler sh = new ServiceHandler(activity);
			res = sh.makeServiceCall(url, ServiceHandler.POST,
					jsonSend.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * This adds no handling beyond the superclass call, so the response text is not examined in
	 * this class.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}

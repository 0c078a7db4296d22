/*
 * Loads the current cab request details. doInBackground reads the stored prefid from
 * CustomerRegistrationData, GETs CabRequestDetails for that id and maps the
 * CabRequestDetailsResult object to a ResendcustomerRequestResult with Gson. It returns null on
 * any failure.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenmedor.objects.ResendcustomerRequestResult;

import org.json.JSONObject;

public class TrackingAsynctask extends
		AsyncTask<String, Object, ResendcustomerRequestResult> {

	private String url = "http://203.0.113.10/Services/Service.svc/CabRequestDetails/";
	private Activity activity;

	public TrackingAsynctask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected ResendcustomerRequestResult doInBackground(String... params) {

		try {
			SharedPreferences sharedpreferences = activity
					.getSharedPreferences(
							"CustomerRegistrationData",
							Context.MODE_PRIVATE);
			// This defaults to 0 when prefid was never stored, so the request then asks for id 0.
			int id = sharedpreferences.getInt("prefid", 0);
			// The id is appended to the field itself. AsyncTask runs a given instance only once,
			// so it is added a single time.
			url = url + id;
			JSONObject jsonobj = new JSONObject();
			ServiceHandler sh = new ServiceHandler(activity);
			// The empty JSON body has no effect for GET, because ServiceHandler attaches a body
			// only to POST requests.
			String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET,
					jsonobj.toString());
			if (jsonStr != null) {
				JSONObject jsonobject = new JSONObject(jsonStr);
				JSONObject jsonobjcabreq = jsonobject
						.getJSONObject("CabRequestDetailsResult");

				Gson gson = new Gson();
				ResendcustomerRequestResult customerRequestDetail = gson
						.fromJson(jsonobjcabreq.toString(),
								ResendcustomerRequestResult.class);
				return customerRequestDetail;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

}

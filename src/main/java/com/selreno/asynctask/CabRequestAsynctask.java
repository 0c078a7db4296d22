/*
 * Posts the journeyData given as the first execute argument, serialized by Gson, to the CabRequest
 * endpoint and returns the raw response text.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenmedor.objects.journeyData;

public class CabRequestAsynctask extends AsyncTask<Object, Object, String> {
	private Activity activity;
	protected ProgressDialog pDialog;

	public CabRequestAsynctask(Activity context) {
		activity = context;
		
	}

	@Override
	protected String doInBackground(Object... params) {

		String res = null;
		try {
			journeyData requestJourney = (journeyData) params[0];

			Gson gson = new Gson();

			ServiceHandler sh = new ServiceHandler(activity);
			res = sh.makeServiceCall(
					"http://203.0.113.10/Services/Service.svc/CabRequest",
					ServiceHandler.POST, gson.toJson(requestJourney));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is null if params[0] is missing or is not a journeyData, or if ServiceHandler
		// returns null. When the device is offline, ServiceHandler's connection message is
		// returned unchanged.
		return res;
	}


}

/*
 * Asks the server to resend a pending customer request. It GETs ResendcustomerRequest with the
 * request id appended, unwraps the ResendcustomerRequestResult object from the reply and maps it
 * to the class of the same name with Gson.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenmedor.objects.ResendcustomerRequestResult;

import org.json.JSONObject;

public class ResendcustomerRequestAsynctask extends
		AsyncTask<Void, Void, ResendcustomerRequestResult> {
	Activity activity;
	int RequestId;


	public ResendcustomerRequestAsynctask(Activity TrackRide, int requestId) {
		RequestId = requestId;
		this.activity = TrackRide;
	}

	@Override
	protected ResendcustomerRequestResult doInBackground(Void... params) {
		try {
			ServiceHandler sh = new ServiceHandler(activity);
			String jsonStr = sh
					.makeServiceCall(
							"http://203.0.113.10/Services/Service.svc/ResendcustomerRequest/"
									+ RequestId, ServiceHandler.GET);
			// Offline text and a missing result key both make the JSON parsing throw, so every
			// failure path ends in the null returned below.
			if (jsonStr != null) {
				JSONObject jsonobject = new JSONObject(jsonStr);
				JSONObject jsonobjcustomerrequest = jsonobject.getJSONObject("ResendcustomerRequestResult");
				Gson gson = new Gson();
				ResendcustomerRequestResult customerrequestresult = gson.fromJson(
						jsonobjcustomerrequest.toString(), ResendcustomerRequestResult.class);
				return customerrequestresult;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}




}

/*
 * Changes a customer's status by POSTing the PingResponse given as the first execute argument,
 * serialized by Gson, to ChangeCustomerStatus, and returns the raw response text.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenmedor.objects.PingResponse;


public class cancelAsyncTask extends AsyncTask<Object, Object, String> {
	Activity activity;
	PingResponse pr = new PingResponse();

	int Id;

	public cancelAsyncTask(Activity activity, int id) {
		this.activity = activity;
		Id = id;
	}

	@Override
	protected String doInBackground(Object... params) {

		String res = null;
		try {
			PingResponse pr = (PingResponse) params[0];

			Gson gson = new Gson();

			ServiceHandler sh = new ServiceHandler(activity);
			res = sh.makeServiceCall(
					"http://203.0.113.10/Services/Service.svc/ChangeCustomerStatus",
					ServiceHandler.POST, gson.toJson(pr));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is null if params[0] is missing or of another type, after the stack trace is
		// printed, or if ServiceHandler returns null.
		return res;
	}

}

/*
 * Logs a customer out with a GET to the LogoutCustomer endpoint, with the id appended to the path,
 * and returns the raw response text.
 */
package com.selreno.asynctask;

import android.content.Context;
import android.os.AsyncTask;

public class CutomerLogoutAsynctask extends
		AsyncTask<Void, Void, String> {

	private int id;
	private Context context;
	
	private String urlSubmit = "http://203.0.113.10/Services/Service.svc/LogoutCustomer/";
	public CutomerLogoutAsynctask(Context context,int id) {
		this.context = context;
		this.id = id;
	}

	@Override
	protected String doInBackground(Void... params) {
		ServiceHandler sh = new ServiceHandler(context);

		// Making a request to url and getting response
		String jsonStr = sh.makeServiceCall(urlSubmit+id,
				ServiceHandler.GET);

		// The reply is not parsed. When the device is offline, this is ServiceHandler's "Check
		// Data Connection" text rather than null.
		return jsonStr;
	}
	

}

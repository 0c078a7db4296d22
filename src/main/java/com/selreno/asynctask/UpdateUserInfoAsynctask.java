/*
 * Sends one User to the server behind a progress dialog that cannot be cancelled, and returns the
 * reply text, or null when the call throws.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.fenmedor.objects.User;

/**
 * Posts the User given to execute to UpdateCustomerInfo and returns the raw reply ("\"true\"" on
 * success). The caller's onPostExecute dismisses pDialog.
 */
public class UpdateUserInfoAsynctask extends AsyncTask<Object, Void, String> {
	private Activity activity;
	/**
	 * Protected because this class has no onPostExecute of its own: the subclass's override, as in
	 * EmergncyContactActivity, has to dismiss the dialog.
	 */
	protected ProgressDialog pDialog;

	public UpdateUserInfoAsynctask(Activity context) {
		this.activity = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(activity);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(Object... params) {
		String res = null;
		try {
			// Only params[0] is read and it must be a User; Gson writes each field under its field
			// name and leaves out null fields.
			User user = (User) params[0];
			ServiceHandler sh = new ServiceHandler(activity);
			res = sh.makeServiceCall(
					"http://203.0.113.10/Services/Service.svc/UpdateCustomerInfo",
					ServiceHandler.POST, new Gson().toJson(user));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}

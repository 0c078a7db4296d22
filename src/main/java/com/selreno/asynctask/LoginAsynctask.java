/*
 * Runs one customer login: onPreExecute shows a progress dialog, doInBackground posts the
 * credentials as JSON and maps the CustomerLoginResult object onto a User, and onPostExecute
 * closes the dialog and passes that User on.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.fenmedor.LoginActivity;
import com.fenmedor.Mainmenu;
import com.fenmedor.objects.User;

import org.json.JSONObject;

/**
 * Logs in with (email, password, imei). The reply's User goes to the calling screen's updateData;
 * when there is no usable reply an empty User (no Status) goes instead.
 */
public class LoginAsynctask extends AsyncTask<String, Object, User> {
	private Activity activity;
	protected ProgressDialog dialog;
	private String url = "http://203.0.113.10/Services/Service.svc/CustomerLogin";

	public LoginAsynctask(Activity context) {
		this.activity = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading, please wait");
		dialog.show();
		dialog.setCancelable(false);
	}

	@Override
	protected User doInBackground(String... params) {
		try {
			JSONObject jsonSend = new JSONObject();
			// params must hold at least three strings in the order email, password, imei; fewer
			// makes the index throw, which the catch turns into an empty User.
			jsonSend.put("emailId", params[0]);
			jsonSend.put("password", params[1]);
			jsonSend.put("imei", params[2]);

			// Only the key names are logged, as ["emailId","password","imei"], not their values.
			Log.d("JSON-OBJ-Send", jsonSend.names().toString());
			ServiceHandler sh = new ServiceHandler(activity);
			String res = sh.makeServiceCall(url, ServiceHandler.POST,
					jsonSend.toString());
			if (res != null) {
				JSONObject jsonObject = new JSONObject(res);
				// A reply without CustomerLoginResult, or one that is not JSON, throws here and
				// ends as an empty User, just like a null reply.
				JSONObject result = jsonObject.getJSONObject("CustomerLoginResult");
				return new Gson().fromJson(result.toString(), User.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new User();
	}

	@Override
	protected void onPostExecute(User result) {
		super.onPostExecute(result);
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} catch (final Exception e) {
		} finally {
			// Cleared whether or not dismiss threw, for example when the activity's window is
			// already gone, so the dialog is never touched again.
			dialog = null;
		}
		// Only LoginActivity and Mainmenu receive the result; when started from any other activity
		// the User is dropped.
		if (activity instanceof LoginActivity) {
			((LoginActivity) activity).updateData(result);
		} else if (activity instanceof Mainmenu) {
			((Mainmenu) activity).updateData(result);
		}
	}
}

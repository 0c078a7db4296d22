/*
 * Checks whether a customer is verified and routes the calling screen. doInBackground GETs
 * Validatecustomer with the customer id and type joined by a comma and pulls the
 * ValidatecustomerResult string from the reply; onPostExecute closes the progress dialog and acts
 * on that string. A "validated" result is saved as valid_user and the screen moves on. Other
 * results are saved as verification_code and shown, except on the two signup screens, which ignore
 * them. A null result only shows a retry toast.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fenmedor.Fb_G_signup;
import com.fenmedor.LoginActivity;
import com.fenmedor.Mainmenu;
import com.fenmedor.R;
import com.fenmedor.Sign_upActivity;
import com.fenmedor.Validation_Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCustomer extends AsyncTask<Void, Void, String> {

	String URl = "http://203.0.113.10/Services/Service.svc/Validatecustomer/";
	Activity activity;
	String customerId;
	String type;
	protected ProgressDialog dialog;

	public ValidateCustomer(Activity context, String customerId, String type) {
		this.activity = context;
		this.customerId = customerId;
		this.type = type;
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
	protected String doInBackground(Void... params) {
		// For customerId "17" and type "1", the path ends in Validatecustomer/17,1.
		String url = URl + customerId + "," + type;
		ServiceHandler sh = new ServiceHandler(activity);
		String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
		JSONObject jsonObject;
		String result = null;
		try {
			// Offline the reply is plain text, and a null reply cannot be parsed either, so both
			// cases throw here and leave result null.
			jsonObject = new JSONObject(jsonStr);
			result = getString(jsonObject, "ValidatecustomerResult");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * This returns null instead of throwing when the key is missing, so an absent result field is
	 * treated like a failed call.
	 */
	private String getString(JSONObject jsonObject, String key) {
		String value = null;
		try {
			value = jsonObject.getString(key);
		} catch (JSONException e) {

		}
		return value;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The editor is opened once up front and is shared by every branch below.
		SharedPreferences pref = activity.getApplicationContext()
				.getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} catch (final Exception e) {
		} finally {
			dialog = null;
		}
		// This check comes after the dialog is closed, so a failed call never leaves the
		// non-cancelable dialog on screen.
		if (result == null) {
			Toast.makeText(activity, R.string.please_try_again, Toast.LENGTH_LONG).show();
			return;
		}
		if (activity instanceof Sign_upActivity) {
			// On this screen, any result other than validated is ignored.
			if (result.equals("validated")) {
				editor.putString("valid_user", result); // Storing string
				editor.commit(); // commit changes
				((Sign_upActivity) activity).startNextActivity();
			}
		} else if (activity instanceof Fb_G_signup) {
			if (result.equals("validated")) {
				editor.putString("valid_user", result); // Storing string
				editor.commit(); // commit changes
				((Fb_G_signup) activity).startNextActivity();
			}
		} else if (activity instanceof LoginActivity) {
			if (result.equals("validated")) {
				editor.putString("valid_user", result); // Storing string
				editor.commit(); // commit changes
				((LoginActivity) activity).startNextActivity();
			} else {
				// The non-validated result is stored as the verification code before the popup is
				// shown.
				editor.putString("verification_code", result); // Storing string
				editor.commit(); // commit changes
				((LoginActivity) activity).showVerificationPopUp();
			}
		} else if (activity instanceof Mainmenu) {
			if (result.equals("validated")) {
				editor.putString("valid_user", result);
				editor.commit();
				((Mainmenu) activity).startNextActivity();
			} else {
				editor.putString("verification_code", result); // Storing string
				editor.commit(); // commit changes
				((Mainmenu) activity).showVerificationPopUp();
			}
		} else {
			// Any other activity is cast to Validation_Activity, which is refreshed with the new
			// code when the result is not validated.
			if (result.equals("validated")) {
				editor.putString("valid_user", result); // Storing string
				editor.commit(); // commit changes
				((Validation_Activity) activity).startNextActivity();
			} else {
				editor.putString("verification_code", result); // Storing string
				editor.commit(); // commit changes
				((Validation_Activity) activity).refreshActivity(result);
			}
		}

	}
}

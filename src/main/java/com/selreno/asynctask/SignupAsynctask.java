/*
 * Registers a new customer. doInBackground builds a JSON body from positional string arguments and
 * POSTs it to CustomerRegistration; onPostExecute then closes the progress dialog and reads the
 * reply on the UI thread. A duplicate-account reply shows a toast. Any other reply is split into a
 * customer id and a verification code, which are saved with the signup details in the
 * CustomerRegistrationData preferences. The calling Sign_upActivity or Fb_G_signup gets updateData
 * in both of those cases, while a reply that cannot be split only shows a retry toast.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.fenmedor.Fb_G_signup;
import com.fenmedor.R;
import com.fenmedor.Sign_upActivity;

import org.json.JSONObject;

public class SignupAsynctask extends AsyncTask<String, Object, String> {
	/**
	 * This stays false unless the reply is parsed and the preferences are saved, so the
	 * duplicate-account path reports false.
	 */
	boolean isSignUpSuccessful = false;
	private Activity activity;
	/**
	 * These fields are filled on the background thread and read back in onPostExecute, which
	 * stores them in the preferences.
	 */
	private String ContactNo;
	private String CustomerName;
	private String EmailId;
	private String Password;
	private String RefCode;

	public SignupAsynctask(Activity context) {
		this.activity = context;
	}

	protected ProgressDialog dialog;
	private String url = "http://203.0.113.10/Services/Service.svc/CustomerRegistration";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading, please wait");
		dialog.show();
		dialog.setCancelable(false);
	}

	@Override
	protected String doInBackground(String... params) {
		String res = null;
		try {
			// The arguments are positional: 0 is the contact number, 1 the name, 2 the email, 3
			// the password and 5 the referral code. Index 4 is never read, and passing fewer than
			// six arguments throws here, leaving res null.
			ContactNo = params[0];
			CustomerName = params[1];
			EmailId = params[2];
			Password = params[3];
			RefCode = params[5];

			JSONObject jsonSend = new JSONObject();
			jsonSend.put("contactNo", ContactNo);
			jsonSend.put("customerName", CustomerName);
			jsonSend.put("emailId", EmailId);
			jsonSend.put("password", Password);
			jsonSend.put("refcode", RefCode);

			// Only the key names are logged, not the values.
			Log.d("JSON-OBJ-Send", jsonSend.names().toString());
			ServiceHandler sh = new ServiceHandler(activity);
			res = sh.makeServiceCall(url, ServiceHandler.POST,
					jsonSend.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			// Dismissal errors are swallowed and the reference is cleared, so the result handling
			// below still runs.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} catch (final Exception e) {
		} finally {
			dialog = null;
		}
		if (activity instanceof Sign_upActivity) {
			// The reply is compared with its surrounding JSON quotes still in place.
			if ("\"Mobil No or email id already exist\"".equals(result)) {
				Toast.makeText(activity, "Mobile No or email id already exist",
						Toast.LENGTH_LONG).show();
				((Sign_upActivity)activity).updateData(isSignUpSuccessful,result);
			} else {
				try {
					// response has the form <id>_<verification code>
					result = result.replace("\"", "");
					// For the reply "42_1234", the quotes are stripped to 42_1234 and the last
					// underscore is at index 2, so the code is 1234 and the id is 42. A reply with
					// no underscore, a null result or the offline message makes substring or
					// parseInt throw, which leads to the retry toast.
					int Index_Id_VC = result.lastIndexOf("_");
					String Verification_Code = result.substring(Index_Id_VC + 1);
					String string_Id = result.substring(0, Index_Id_VC);
					int id = Integer.parseInt(string_Id);

					SharedPreferences pref = activity
							.getApplicationContext()
							.getSharedPreferences(
									"CustomerRegistrationData",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();

					// userid and verification_code come from the reply; the other values are the
					// ones that were sent.
					editor.putInt("userid", id); // Storing integer
					editor.putString("verification_code", Verification_Code); // Storing string
					editor.putString("contactNo", ContactNo); // Storing string
					editor.putString("customerName", CustomerName); // Storing
					editor.putString("emailId", EmailId); // Storing
					editor.putString("password", Password); // Storing
					// commit writes synchronously, so the data is stored before updateData runs.
					editor.commit();

					// call sign up check result to see successful or not.
					isSignUpSuccessful = true;
					((Sign_upActivity) activity).updateData(
							isSignUpSuccessful,result);

				} catch (Exception e) {
					Toast.makeText(activity, R.string.please_try_again,
							Toast.LENGTH_LONG).show();
				}
			}
		}
		// This repeats the Sign_upActivity handling for the Fb_G_signup screen, again passing the
		// quote-stripped reply.
		if (activity instanceof Fb_G_signup) {
			if ("\"Mobil No or email id already exist\"".equals(result)) {
				Toast.makeText(activity, "Mobile No or email id already exist",
						Toast.LENGTH_LONG).show();
				((Fb_G_signup) activity).updateData(isSignUpSuccessful, result);
			} else {
				try {
					result = result.replace("\"", "");
					int Index_Id_VC = result.lastIndexOf("_");
					String Verification_Code = result.substring(Index_Id_VC + 1);
					String string_Id = result.substring(0, Index_Id_VC);
					int id = Integer.parseInt(string_Id);

					SharedPreferences pref = activity
							.getApplicationContext()
							.getSharedPreferences(
									"CustomerRegistrationData",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();

					editor.putInt("userid", id); // Storing integer
					editor.putString("verification_code", Verification_Code); // Storing string
					editor.putString("contactNo", ContactNo); // Storing string
					editor.putString("customerName", CustomerName); // Storing
					editor.putString("emailId", EmailId); // Storing
					editor.putString("password", Password); // Storing
					editor.commit();

					isSignUpSuccessful = true;
					((Fb_G_signup) activity).updateData(isSignUpSuccessful,
							result);

				} catch (Exception e) {
					Toast.makeText(activity, R.string.please_try_again,
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

}

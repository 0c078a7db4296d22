/*
 * Sends an issue report. onPreExecute shows a non-cancelable progress dialog, and doInBackground
 * POSTs a JSON body built from the constructor's customer id and message to SendReportIssuses,
 * returning the raw response.
 */
package com.selreno.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

public class ReportIssueAsynctask extends AsyncTask<String, Object, String> {
	private String url = "http://203.0.113.10/Services/Service.svc/SendReportIssuses";
	protected ProgressDialog dialog;
	boolean isSignUpSuccessful = false;
	private Activity activity;
	private String ReportMessage;
	private int ID;

	public ReportIssueAsynctask(Activity activity, int iD, String string) {
		this.activity = activity;
		this.ID = iD;
		this.ReportMessage = string;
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
	protected String doInBackground(String... params) {

		String res = null;
		try {

			// Any values passed to execute are ignored, because both fields come from the
			// constructor. The id goes in as a JSON number under customerid.
			JSONObject jsonSend = new JSONObject();
			jsonSend.put("ReportMessage", ReportMessage);
			jsonSend.put("customerid", ID);

			Log.d("JSON-OBJ-Send", jsonSend.toString());
			ServiceHandler sh = new ServiceHandler(activity);
			res = sh.makeServiceCall(url, ServiceHandler.POST,
					jsonSend.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is null when building the JSON throws or when ServiceHandler returns null.
		return res;
	}




}

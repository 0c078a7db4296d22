/*
 * Fetches a customer's ride history. onPreExecute shows a cancelable progress dialog, then
 * doInBackground GETs the records for userid, reads the GetCustomerJourneryRecordsResult array and
 * maps each element to a Ride with Gson. The list is the task result, or null when any step fails.
 */
package com.selreno.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.fenmedor.objects.Ride;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomerJourneryRecordsAsynctask extends
		AsyncTask<Void, Void, ArrayList<Ride>> {

	protected ProgressDialog pDialog;
	int userid;

	FragmentActivity activity;

	public GetCustomerJourneryRecordsAsynctask(FragmentActivity activity,
			int userid) {

		this.activity = activity;
		this.userid = userid;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(activity);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(true);
		pDialog.show();
	}

	@Override
	protected ArrayList<Ride> doInBackground(Void... params) {

		try {

			// Making a request to url and getting response
			ServiceHandler sh = new ServiceHandler(activity);
			String jsonStr = sh
					.makeServiceCall(
							"http://203.0.113.10/Services/Service.svc/GetCustomerJourneryRecords/"
									+ userid,
									ServiceHandler.GET);
			Log.v("s", jsonStr);
			// The offline message is not null but is not JSON either, so the JSONObject
			// constructor throws and the catch turns it into a null result.
			if (jsonStr != null) {

				JSONObject jsonObject = new JSONObject(jsonStr);

				JSONArray jsonArray = jsonObject
						.getJSONArray("GetCustomerJourneryRecordsResult");
				Gson gson = new Gson();
				ArrayList<Ride> customerJournery = new ArrayList<Ride>();
				// An empty array gives an empty list, which callers can tell apart from the null
				// failure result.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c = jsonArray.getJSONObject(i);
					Ride journery = gson.fromJson(c.toString(),
							Ride.class);
					customerJournery.add(journery);
				}
				return customerJournery;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}

/*
 * Lets the signed-in customer set an emergency contact. save checks the two fields and the
 * network, rebuilds a User from the values kept in the CustomerRegistrationData preferences plus
 * the entered name and number, and posts it with UpdateUserInfoAsynctask. The task's onPostExecute
 * is overridden here to close its progress dialog, then either close the screen on a "true" reply
 * or ask the user to try again.
 */
package com.fenmedor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selreno.asynctask.UpdateUserInfoAsynctask;
import com.fenmedor.objects.User;

/**
 * Sets the emergency contact: the stored customer data plus the name and number entered here go
 * to the server with UpdateCustomerInfo.
 */
public class EmergncyContactActivity extends ActionBarActivity {

	private EditText edtContactName, edtContactNo;
	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_contact);
		getSupportActionBar().setTitle(R.string.emergency_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.RedWimmer)));

		edtContactName = (EditText) findViewById(R.id.edtContactName);
		edtContactNo = (EditText) findViewById(R.id.edtContactNo);
		btnSave = (Button) findViewById(R.id.btnSaveContact);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * Stops at the first problem in this order: empty name, empty number, no connection; in each
	 * case nothing is sent. Both fields are trimmed first, so input made only of spaces counts as
	 * empty.
	 */
	public void save() {
		String name = edtContactName.getText().toString().trim();
		String number = edtContactNo.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			edtContactName.setError(getString(R.string.emergency_name_error));
			return;
		}
		if (TextUtils.isEmpty(number)) {
			edtContactNo.setError(getString(R.string.emergency_no_error));
			return;
		}
		if (!new ApplicationUtility().checkConnection(this)) {
			Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show();
			return;
		}

		// The whole customer record is sent, not only the contact, so the other fields come from
		// what sign-in stored; a missing userid becomes "0" and missing strings become empty.
		SharedPreferences pref = getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
		User user = new User();
		user.setStatus("");
		user.setCustomerId(Integer.toString(pref.getInt("userid", 0)));
		user.setContactNo(pref.getString("contactNo", ""));
		user.setCustomerName(pref.getString("customerName", ""));
		user.setEmailId(pref.getString("emailId", ""));
		user.setPassword(pref.getString("password", ""));
		user.setEmergencycontactname(name);
		user.setEmergencycontactno(number);

		// Run on the thread pool so it does not wait behind other AsyncTasks queued on the default
		// serial executor.
		new UpdateUserInfoAsynctask(this) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
				} catch (Exception ignore) {
				} finally {
					pDialog = null;
				}
				// The server answers with a JSON string, so success arrives with its quotes, as
				// "true"; anything else, including null when the call threw, counts as failure and
				// keeps the screen open.
				if ("\"true\"".equals(result)) {
					Toast.makeText(EmergncyContactActivity.this,
							R.string.emergency_saved, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(EmergncyContactActivity.this,
							R.string.please_try_again, Toast.LENGTH_SHORT).show();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Collects a free-text issue report and sends it with the stored customer id through
 * ReportIssueAsynctask. On success it clears the field and shows a thank-you dialog. onCreateView
 * builds the view and records connectivity once, and the send button calls sendFeedback, which
 * reads that stored flag rather than checking again. While the screen is up the navigation drawer
 * stays locked closed; the back arrow swaps in BookRideFragment and restores the drawer and action
 * bar.
 */
package com.fenmedor.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selreno.asynctask.ReportIssueAsynctask;
import com.fenmedor.ApplicationUtility;
import com.fenmedor.MenuDrawerActivity;
import com.fenmedor.R;
import com.fenmedor.customview.CustomTextView;

public class ReportIssueFragment extends Fragment {
	public static final String TAG = ReportIssueFragment.class.getSimpleName();
	/**
	 * Connectivity as sampled in onCreateView; it is never refreshed, so a send after the network
	 * changes still uses the old value.
	 */
	private boolean checkConnection;
	private Button btnSend;
	ImageView imageView1, imageView2, imageView3;
	EditText Feedback;
	TextView txtlocnm;
	private ImageButton arrow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.feedback_activity_main, container, false);
		// Locked closed so the drawer cannot be swiped open over this screen; the arrow handler
		// unlocks it again.
		MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		arrow = (ImageButton) rootView.findViewById(R.id.imageButton);
		txtlocnm = (TextView) rootView.findViewById(R.id.txtlocnm);
		txtlocnm.setText(getResources().getString(R.string.REPORT_ISSUE));
		CustomTextView.applyFont(getActivity(), txtlocnm, "IMPACT.TTF");
		txtlocnm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		Feedback = (EditText) rootView.findViewById(R.id.edtFeedback);
		btnSend = (Button) rootView.findViewById(R.id.btnSend);
		final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.my_awesome_toolbar);

		checkConnection = new ApplicationUtility().checkConnection(getActivity());
		CustomTextView.applyFont(getActivity(), btnSend, "IMPACT.TTF");
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});

		arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving returns to the booking screen: BookRideFragment replaces whatever is in
				// frame_container under its own tag, the action bar comes back, the drawer is
				// unlocked and the shared currentFragment marker is set to 5.
				String TAG = BookRideFragment.TAG;
				Fragment fragment = new BookRideFragment();
				FragmentTransaction mttransaction = getFragmentManager().beginTransaction();
				mttransaction.replace(R.id.frame_container, fragment, TAG);
				mttransaction.commit();
				((ActionBarActivity) getActivity()).getSupportActionBar().show();
				MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				MenuDrawerActivity.currentFragment = 5;
				toolbar.setVisibility(View.INVISIBLE);
			}
		});

		return rootView;
	}

	public void sendFeedback() {
		// Trimmed, so text made only of spaces counts as empty and goes to the error branch.
		if (!Feedback.getText().toString().trim().equals("")) {

			SharedPreferences sp = getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE);
			// Falls back to 0 when no user id has been saved.
			final int custid = sp.getInt("userid", 0);
			if (checkConnection) {

				new ReportIssueAsynctask(getActivity(), custid, Feedback.getText().toString().trim()) {

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						try {
							// The progress dialog comes from the task superclass; any exception
							// while dismissing it is swallowed, and the reference is cleared in
							// finally either way.
							if ((dialog != null) && dialog.isShowing()) {
								dialog.dismiss();
							}
						} catch (final IllegalArgumentException e) {
						} catch (final Exception e) {
						} finally {
							dialog = null;
						}

						// A null result changes nothing on screen. Only the exact body "\"Mail
						// Sent\"", with its JSON quotes, counts as success; any other text puts an
						// error on the field and keeps the draft.
						if (result != null) {
							if (result.equals("\"Mail Sent\"")) {
								Feedback.setText("");
								thankYouPopup();
							} else {
								Feedback.setError(getResources().getString(R.string.txt_mail_notsent));
							}
						}

					}

				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} else {
				Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_LONG).show();
			}
		} else {
			if (Feedback.getText().toString().trim().equals("")) {
				// The field is emptied as well, which drops any whitespace the user typed.
				Feedback.setError(getResources().getString(R.string.txt_feedback_error));
				Feedback.setText("");
			}

		}

	}

	/**
	 * Plain acknowledgment dialog; OK or the back key cancels it and nothing else happens.
	 */
	public void thankYouPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.msg_thankyou))
		       .setCancelable(true)
		       .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			       @Override
			       public void onClick(final DialogInterface dialog, final int id) {
				       dialog.cancel();

			       }
		       });
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Each return to the screen starts with an empty field, discarding any draft left when the
		// fragment was paused.
		Feedback.setText("");

	}

}

/*
 * Profile edit screen backed by the CustomerRegistrationData preferences. onCreateView fills the
 * fields from those preferences; Save, if a connection was found when the view was built, writes
 * the field values back and then sends them as a User through UpdateUserInfoAsynctask. When the
 * reply is the quoted text true, the fragment is detached and reattached so onCreateView runs
 * again and reloads the fields from the preferences just written. It can also let the user pick an
 * image, resolve its file path through the media store and show it as the profile picture. The
 * back arrow returns to BookRideFragment and unlocks the drawer.
 */
package com.fenmedor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selreno.asynctask.UpdateUserInfoAsynctask;
import com.fenmedor.ApplicationUtility;
import com.fenmedor.MenuDrawerActivity;
import com.fenmedor.R;
import com.fenmedor.customview.CustomTextView;
import com.fenmedor.objects.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class EditProfileFragment extends Fragment {
	private ImageButton arrow;

	/**
	 * File path of the picked image, set in onActivityResult.
	 */
	private String imagepath = null;
	private String upLoadServerUri = null;
	TextView edtmobno,txtmailid;
	EditText edtname,txtpasswrd;
	/**
	 * Request code that ties the picker started in uploadImage to its result in onActivityResult.
	 */
	private static int RESULT_LOAD_IMG =1;
	String imgDecodableString;
	Button btnSave;
	ImageView profilePic;
	private boolean checkConnection;
	private User user;
	/**
	 * Update task from the most recent Save click.
	 */
	AsyncTask<Object, Void, String> asyncTask;

	public  final static String TAG=EditProfileFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_edit_profile,
				container, false);

		txtmailid=(TextView)rootView.findViewById(R.id.txtmailid);
		txtpasswrd=(EditText)rootView.findViewById(R.id.txtpasswrd);
		edtmobno=(TextView)rootView.findViewById(R.id.edtmobno);
		edtname=(EditText)rootView.findViewById(R.id.edtname);
		btnSave=(Button)rootView.findViewById(R.id.btnSave);
		profilePic=(ImageView)rootView.findViewById(R.id.profilePic);

		arrow=(ImageButton)rootView.findViewById(R.id.imageButton);

		TextView locationname=(TextView)rootView.findViewById(R.id.txtlocnm);
		locationname.setText("Edit Profile");
        CustomTextView.applyFont(getActivity(), locationname, "IMPACT.TTF");
        locationname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// Checked once here, so a connection lost or gained afterwards is not seen by Save until
		// the view is rebuilt.
		checkConnection = new ApplicationUtility().checkConnection(getActivity());

		// Locked while this screen shows; in this fragment only the back arrow handler below
		// unlocks it.
		MenuDrawerActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Click listener for back image button

		arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag for the new fragment, so it can be found later as BookRideFragment.TAG.
				String TAG = BookRideFragment.TAG;
				Fragment fragment = new BookRideFragment();
				FragmentTransaction mttransaction = getFragmentManager()
						.beginTransaction();
				mttransaction.replace(R.id.frame_container, fragment, TAG);
				mttransaction.commit();

				((ActionBarActivity) getActivity()).getSupportActionBar()
						.show();
				MenuDrawerActivity.mDrawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

				MenuDrawerActivity.currentFragment = 5;
			}
		});

		// The same file is written on Save, which is how a rebuilt view shows the saved values.
		SharedPreferences pref = getActivity().getApplicationContext()
				.getSharedPreferences("CustomerRegistrationData",
						Context.MODE_PRIVATE);

		// Missing keys give 0 for the id and empty text for the rest, so a customer with nothing
		// stored sees blank fields.
		final int id = pref.getInt("userid", 0);
		String name = pref.getString("customerName", "");
		String password = pref.getString("password", "");
		String email = pref.getString("emailId", "");
		String mobileno = pref.getString("contactNo", "");

		txtmailid.setText(email);
		txtpasswrd.setText(password);
		edtmobno.setText(mobileno);
		edtname.setText(name);



		//Click listener for Edit profile
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the flag taken when the view was created, not the state at click time.
				if (checkConnection) {

					// A fresh User for each click; emergency contact and status are sent as empty
					// text.
					user = new User();
					user.setContactNo(edtmobno.getText().toString());
					user.setCustomerId(Integer.toString(id));
					user.setCustomerName(edtname.getText().toString());
					user.setEmailId(txtmailid.getText().toString());
					user.setEmergencycontactname("");
					user.setEmergencycontactno("");
					user.setPassword(txtpasswrd.getText().toString());
					user.setStatus("");

					Toast.makeText(getActivity(), edtmobno.getText().toString(), Toast.LENGTH_SHORT).show();

					// Each key gets its own edit and synchronous commit. The preferences hold the
					// new values before the server replies, so they keep them even if the update
					// is refused.
					getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE)
							.edit().putInt("userid",id).commit();


					getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE)
							.edit().putString("contactNo", edtmobno.getText().toString()).commit();
					getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE)
							.edit().putString("customerName", edtname.getText().toString()).commit();
					getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE)
							.edit().putString("emailId", txtmailid.getText().toString()).commit();
					getActivity().getSharedPreferences("CustomerRegistrationData", Context.MODE_PRIVATE)
							.edit().putString("password", txtpasswrd.getText().toString()).commit();

					// Profile update call
					asyncTask=new UpdateUserInfoAsynctask(getActivity()) {
						// Runs on the UI thread once the update returns, and is handled against
						// this screen.
						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							// Dismiss may throw once the dialog's window is gone; any exception is
							// dropped and pDialog is cleared either way.
							try {
								if (pDialog != null && pDialog.isShowing()) {
									pDialog.dismiss();
								}
							} catch (IllegalArgumentException ignore) {

							} catch (Exception ignore) {

							} finally {
								pDialog = null;
							}
							// The reply must be exactly true inside double quotes; any other text,
							// such as a bare true, leaves the screen as it is.
							if (result.equals("\"true\"")) {
								// update successfully
								Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag(EditProfileFragment.TAG);
								// The fragment is looked up by EditProfileFragment.TAG, so it has
								// to have been added with that tag; detaching and attaching it in
								// one transaction tears down and rebuilds its view.
								final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
								ft.detach(frg);
								ft.attach(frg);
								ft.commit();
							}


						}

					};

					// The User is the task's only parameter; the shared thread pool lets it run
					// beside other AsyncTasks.
					asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user);

				} else {
					Toast.makeText(getActivity(), R.string.no_connection,
							Toast.LENGTH_LONG).show();
				}

			}
		});

		return rootView;
	}



	/**
	 * Starts the picker for a result; the chosen image comes back to onActivityResult under
	 * RESULT_LOAD_IMG.
	 */
	public void uploadImage() {
		Intent intent = new Intent();
		// Show only images, no videos or anything else
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Always show the chooser (if there are multiple options available)
		startActivityForResult(
				Intent.createChooser(intent, "Complete action using"),
				RESULT_LOAD_IMG);

		new Thread(new Runnable() {
			public void run() {
			}
		}).start();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled picks are ignored.
		if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK) {

			// Image Uri was selected:
			Uri selectedImageUri = data.getData();

			// decodeFile returns null when the file can't be decoded, and setting a null bitmap
			// clears the picture.
			imagepath = getPath(selectedImageUri);

			Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
			profilePic.setImageBitmap(bitmap);

		}

	}

	// helper to retrieve the path of an image URI
	public String getPath(Uri uri) {
		// only works for images from the media store
		String[] projection = { MediaStore.Images.Media.DATA };
		// An activity-managed cursor, so the activity handles its lifecycle and it is not closed
		// here. getColumnIndexOrThrow throws if the data column is missing, and the path comes
		// from the first row only.
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null,
				null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public void uploadFile(String sourceFileUri) {

		sourceFileUri.replace(sourceFileUri, ".jpg");

		File sourceFile = new File(sourceFileUri);

		// isFile is false both for a missing path and for a directory; either case is only logged.
		if (!sourceFile.isFile()) {

			Log.e("uploadFile", "Source File not exist :" + sourceFileUri);

		} else {
			// try-with-resources closes the stream on every exit. The two narrower catches must
			// come before IOException, since both are its subclasses and the compiler rejects a
			// catch that can't be reached.
			try (FileInputStream fileInputStream = new FileInputStream(
					sourceFile)) {

				URL url = new URL(upLoadServerUri);

			}  catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}

/*
 * Runs the sign-up screen: it attaches live validators to the form fields and animates a colour
 * span across the sign-up button text. A click runs an ordered full validation and, if the device
 * is online, hands the form values to SignupAsynctask. updateData takes the outcome: on success it
 * stores the isuser_register flag in the CustomerRegistrationData preferences and switches to
 * Validation_Activity, and on failure it shows a warning dialog. The static showUserCommentDialog
 * reads the verification code and user id from the same preferences and starts ValidateCustomer
 * when the typed code matches.
 */
package com.fenmedor;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selreno.asynctask.SignupAsynctask;
import com.selreno.asynctask.ValidateCustomer;
import com.fenmedor.customview.CustomTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sign_upActivity extends Activity implements OnClickListener {

	private EditText edtrepwd, edtpwd, edtfullnm, edtmobno, email, refno;
	private TextView signup;
	String Verification_Code;
	private ProgressBarCircular progressBarCircular;
	/**
	 * Static, so the value is shared by every instance; onCreate sets it and updateuserdata
	 * overwrites it just before sending.
	 */
	private static boolean checkConnection;
	/**
	 * Kept as a field so onDestroy can cancel the endlessly repeating animation.
	 */
	private ObjectAnimator objectAnimator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_sign_up);

		signup = (TextView) findViewById(R.id.btnsignup);
		signup.setOnClickListener(this);

		email = (EditText) findViewById(R.id.edtemail);
		edtpwd = (EditText) findViewById(R.id.edtpwd);
		edtrepwd = (EditText) findViewById(R.id.edtrepwd);
		progressBarCircular = (ProgressBarCircular) findViewById(R.id.progress);
		edtfullnm = (EditText) findViewById(R.id.edtfullnm);
		edtmobno = (EditText) findViewById(R.id.edtmobno);
		refno = (EditText) findViewById(R.id.refrenceNo);

		CustomTextView.applyFont(this, findViewById(R.id.edtemail),
				"LaoUI.ttf");
		CustomTextView.applyFont(this, findViewById(R.id.edtpwd),
				"LaoUI.ttf");
		CustomTextView.applyFont(this, findViewById(R.id.edtrepwd),
				"LaoUI.ttf");
		CustomTextView.applyFont(this, findViewById(R.id.edtfullnm),
				"LaoUI.ttf");
		CustomTextView.applyFont(this, findViewById(R.id.edtmobno),
				"LaoUI.ttf");
		CustomTextView.applyFont(this, findViewById(R.id.btnsignup),
				"LaoUIb.TTF");
		CustomTextView.applyFont(this, findViewById(R.id.refrenceNo),
				"LaoUI.TTF");

		ApplicationUtility util = new ApplicationUtility();
		// Only an initial reading; updateuserdata checks again before submitting, so this value
		// alone never decides whether the form is sent.
		checkConnection = util.checkConnection(this);

		LoginActivity.HideEdittext(Sign_upActivity.this, email);
		LoginActivity.HideEdittext(Sign_upActivity.this, edtpwd);
		LoginActivity.HideEdittext(Sign_upActivity.this, edtrepwd);
		LoginActivity.HideEdittext(Sign_upActivity.this, edtfullnm);
		LoginActivity.HideEdittext(Sign_upActivity.this, edtmobno);

		String text = signup.getText().toString();
		LoginActivity.AnimatedColorSpan span = new LoginActivity.AnimatedColorSpan(
				Sign_upActivity.this);
		final SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(span, 0, text.length(), 0);

		// Drives the span's float property from 0 to 100 at a steady rate over 88000 ms,
		// restarting without end; at 44 seconds the property is 50.
		objectAnimator = ObjectAnimator
				.ofFloat(span,
						LoginActivity.ANIMATED_COLOR_SPAN_FLOAT_PROPERTY,
						0, 100);
		objectAnimator.setEvaluator(new FloatEvaluator());
		objectAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Setting the same SpannableString again on each frame makes the button redraw
				// with the span's new value.
				signup.setText(spannableString);
			}
		});
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setDuration(88000);
		objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		objectAnimator.start();

		email.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Runs on every edit, so the error appears or clears as the user types rather than
				// only on submit.
				if (!emailValidator(s)) {
					email.setError((getResources()
							.getString(R.string.invalide_email)));
				} else {
					email.setError(null);
				}
			}

			private boolean emailValidator(CharSequence email) {
				Pattern pattern;
				Matcher matcher;
				final String EMAIL_PATTERN = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
				pattern = Pattern.compile(EMAIL_PATTERN);
				matcher = pattern.matcher(email);

				return matcher.matches();

			}
		});

		edtpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit clears an earlier error on this field, including the mismatch error
				// that validation places here.
				edtpwd.setError(null);

			}
		});

		edtrepwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clears only this field's error; a mismatch found by validation is shown on the
				// password field instead.
				edtrepwd.setError(null);

			}
		});

		edtfullnm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Flags the name only once the field has been emptied.
				if (edtfullnm.getText().length() < 1) {
					edtfullnm.setError(getResources().getString(
							R.string.invalide_name));
				} else {
					edtfullnm.setError(null);
				}

			}
		});

		edtmobno.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Both tests reduce to a length above 11. A 12-digit entry shows the error here,
				// while a 9-digit one passes here but is later rejected by validation.
				if (edtmobno.getText().length() > 1
						&& edtmobno.getText().length() > 11) {
					edtmobno.setError(getResources().getString(
							R.string.invalide_phn));
				} else {
					edtmobno.setError(null);
				}

			}
		});

	}

	/**
	 * Called for each click; submits only if validation returns true, and validation reads the
	 * fields again on its own.
	 */
	private void onsignup() {
		final String emailid = email.getText().toString();
		final String password = edtpwd.getText().toString();
		final String customername = edtfullnm.getText().toString();
		final String contactno = edtmobno.getText().toString();
		final String refNo = refno.getText().toString();

		boolean validation = validation();

		if (validation) {
			updateuserdata(contactno, customername, emailid, password, refNo);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		objectAnimator.cancel();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, setting an error on just
	 * that field and returning false; it returns true only when every check passes. The reference
	 * number is never checked.
	 */
	public boolean validation() {

		boolean valid = false;
		final String emailid = email.getText().toString();
		final String password = edtpwd.getText().toString();
		final String reenterpwd = edtrepwd.getText().toString();
		final String customername = edtfullnm.getText().toString();
		final String contactno = edtmobno.getText().toString();

		if (!emailid.matches("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+")) {
			email.setError("Invalid Email ID");
		} else if (TextUtils.isEmpty(password)) {
			edtpwd.setError(getResources().getString(
					R.string.password_blank));
		} else if (password.length() < 4) {
			edtpwd.setError("Password should be more than 4 letters");
		} else if (!reenterpwd.equals(password)) {
			edtpwd.setError(getResources().getString(R.string.pwd_notmatch));
		} else if (TextUtils.isEmpty(customername)) {
			edtfullnm.setError(getResources().getString(
					R.string.invalide_name));
		} else if (contactno.length() < 10 || contactno.length() > 11) {
			edtmobno.setError(getResources().getString(
					R.string.invalide_phn));
		}

		else {
			valid = true;

		}
		return valid;

	}

	private void updateuserdata(String contactno, String customername,
			String emailid, String password, String refNo) {

		// Connectivity is checked again right before sending, so a connection lost since onCreate
		// is caught here.
		checkConnection = new ApplicationUtility().checkConnection(this);
		// With no reference number, the literal string "null" is sent as the last argument. In
		// both branches the password is passed in the fourth and fifth positions.
		if (refNo.equals("") && checkConnection) {

			new SignupAsynctask(Sign_upActivity.this).execute(contactno, customername,
					emailid, password, password, "null");

		}
		// The refNo tests in the two ifs exclude each other, so at most one task starts; the else
		// branch only shows the offline warning.
		if (!(refNo.equals("")) && checkConnection) {

			new SignupAsynctask(Sign_upActivity.this).execute(contactno, customername,
					emailid, password, password, refNo);

		} else if (!checkConnection) {
			Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * On success, the flag is committed synchronously before navigating, so SplashActivity finds
	 * isuser_register and routes to Validation_Activity on later launches. NEW_TASK with
	 * CLEAR_TASK removes this screen from the back stack.
	 */
	public void updateData(boolean signUpStatus,String errorMessage) {

		if (signUpStatus) {

			SharedPreferences pref = getSharedPreferences(
					"CustomerRegistrationData", Context.MODE_PRIVATE);
			Editor pe = pref.edit();
			pe.putBoolean("isuser_register", signUpStatus);
			pe.commit();
			Intent i = new Intent(Sign_upActivity.this, Validation_Activity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);

		} else {

			showDialog(getResources().getString(R.string.invalide_response),
					getResources().getString(R.string.txt_Warning));
		}

	}

	/**
	 * Static and tied to the Activity it is given, so it can be shown from any screen; msg is
	 * passed through unchanged to ValidateCustomer.
	 */
	public static void showUserCommentDialog(final Activity activity,
			final String msg) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle(R.string.verification);
		alertDialog.setMessage(R.string.verification_code);

		SharedPreferences pref = activity.getSharedPreferences(
				"CustomerRegistrationData", Context.MODE_PRIVATE);
		// An empty string and 0 are the defaults when nothing has been stored yet.
		final String code = pref.getString("verification_code", "");
		final int userId = pref.getInt("userid", 0);

		final EditText input = new EditText(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);

		alertDialog.setView(input);
		alertDialog.setView(input);
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						String Verification_Code = input.getText().toString();

						// The typed code is compared with the stored code on the device. Only a
						// match starts ValidateCustomer, with the user id as text, and it runs on
						// the thread-pool executor so it can work alongside other AsyncTasks.
						if (Verification_Code.equals(code)) {

							new ValidateCustomer(activity, Integer.toString(userId),
									msg).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);

							dialog.cancel();
						} else {

							input.setError(activity.getResources().getString(
									R.string.invalide_code));
						}

					}
				});

		alertDialog.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();

	}

	/**
	 * Not cancelable, so the back key does not dismiss it; only OK does.
	 */
	public void showDialog(final String msg, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Passes the entered name and contact number as the CustomerName and contactno extras. Unlike
	 * updateData, it sets no task flags, so this screen stays on the back stack.
	 */
	public void startNextActivity() {
		Intent intent = new Intent(this, MenuDrawerActivity.class);
		intent.putExtra("CustomerName", edtfullnm.getText().toString());
		intent.putExtra("contactno", edtmobno.getText().toString());
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {

		// Only the sign-up button registers this listener, so every click means a sign-up attempt.
		onsignup();

	}
}

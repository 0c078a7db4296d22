/*
 * Signs a user in with email and password, sending them with the device id to a background
 * LoginAsynctask and branching on the status string of the returned User. On "true" or
 * "notvalidated" the customer's id, contact, name, email and password are saved in the
 * CustomerRegistrationData preferences; "true" continues to MenuDrawerActivity and "notvalidated"
 * starts a ValidateCustomer request. The class also holds helpers that the signup screen uses:
 * keyboard hiding on focus loss, and AnimatedColorSpan with its animator Property, which paints a
 * sliding color gradient over button text. onLogOut clears the saved preferences once the logout
 * task returns and restarts at Mainmenu.
 */
package com.fenmedor;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Property;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.LoginButton;
import com.selreno.asynctask.CutomerLogoutAsynctask;
import com.selreno.asynctask.LoginAsynctask;
import com.selreno.asynctask.ValidateCustomer;
import com.fenmedor.customview.CustomTextView;
import com.fenmedor.fragment.BookRideFragment;
import com.fenmedor.objects.AppState;
import com.fenmedor.objects.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity implements View.OnClickListener {
	private TextView btnLogin;
	private Button btnforgot;
	private EditText email, pwd;
	/**
	 * Static, so these values outlive the activity and other classes can read them; imei is set
	 * again on each login attempt.
	 */
	public static String imagepath, imei, Name, gender, id1,fbemail;
	/**
	 * Reset to false by onClick before a login.
	 */
	public static boolean fb = false;
	public static Bitmap bitmap;
	private LoginButton loginButton;
	private CallbackManager callbackManager;
	/**
	 * Holds the last login result, stored by updateData whatever its status.
	 */
	public static User u;
	String Email;
	/**
	 * Refreshed in onCreate, on each login tap and in onLogOut; updateData reuses the latest value
	 * without checking again.
	 */
	private boolean checkConnection;
	private ObjectAnimator colorAnimation;
	public static Uri uri;
	FacebookSdk facebook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);
		// A static flag set outside this class shows a one-time notice; it is cleared only when
		// the user presses Ok.
		if (BookRideFragment.forceLogout) {
			new AlertDialog.Builder(this)
					.setTitle("ALERT")
					.setMessage(
							"Your account has been logged in from another device.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BookRideFragment.forceLogout = false;
									dialog.dismiss();
								}
							}).create().show();
		}

		email = (EditText) findViewById(R.id.edtemail);
		pwd = (EditText) findViewById(R.id.edtpwd);
		btnLogin = (TextView) findViewById(R.id.btnLogin);
		btnforgot = (Button) findViewById(R.id.btnforgot);

		// Same gradient setup as the signup screen: the property animator moves the span's offset
		// from 0 to 100, and each tick sets the text again so the button redraws.
		final String text = btnLogin.getText().toString();
		final AnimatedColorSpan span = new AnimatedColorSpan(this);
		final SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(span, 0, text.length(), 0);

		colorAnimation = ObjectAnimator.ofFloat(span,
				ANIMATED_COLOR_SPAN_FLOAT_PROPERTY, 0f, 100f);
		colorAnimation.setEvaluator(new FloatEvaluator());
		colorAnimation
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(final ValueAnimator animation) {
						btnLogin.setText(spannableString);
					}
				});
		colorAnimation.setInterpolator(new LinearInterpolator());
		colorAnimation.setDuration(88000L);
		colorAnimation.setRepeatCount(ObjectAnimator.INFINITE);
		colorAnimation.start();
		CustomTextView.applyFont(LoginActivity.this,
				findViewById(R.id.edtpwd), "LaoUI.ttf");
		CustomTextView.applyFont(LoginActivity.this,
				findViewById(R.id.edtemail), "LaoUI.ttf");
		CustomTextView.applyFont(LoginActivity.this,
				findViewById(R.id.btnLogin), "LaoUIb.TTF");
		CustomTextView.applyFont(LoginActivity.this,
				findViewById(R.id.btnforgot), "LaoUI.ttf");
		pwd.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter on key-down acts like tapping login; returning false also leaves the event
				// to the field's default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					btnLogin.performClick();
				}
				return false;
			}
		});

		HideEdittext(this, email);
		HideEdittext(this, pwd);
		checkConnection = new ApplicationUtility().checkConnection(this);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked on every tap; when offline a toast is shown and no login
				// starts.
				checkConnection = new ApplicationUtility().checkConnection(LoginActivity.this);
				if (checkConnection) {
					onlogin();
				} else
					Toast.makeText(LoginActivity.this, R.string.no_connection,
							Toast.LENGTH_LONG).show();
			}
		});

		btnforgot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this,ForgotPasswordWebview.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The animator repeats infinitely, so it is stopped here to end its updates to the button.
		colorAnimation.cancel();
	}

	/**
	 * Hides the soft keyboard for v's window; the token comes from the view, so v must be attached
	 * to a window.
	 */
	public static void hideKeyboard(Activity ctx, View v) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Replaces any focus listener already on the field; each time the field loses focus the
	 * keyboard is dismissed.
	 */
	public static void HideEdittext(final Activity ctx, final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard(ctx, v);
				}
			}
		});
	}

	/**
	 * Asks for an email in a dialog and opens ForgotPasswordWebview with it as the emailId extra.
	 */
	public void showUserCommentDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				LoginActivity.this);
		alertDialog.setTitle(R.string.Forgot);
		alertDialog.setMessage(R.string.fgPassword);
		final EditText input = new EditText(LoginActivity.this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		alertDialog.setView(input);
		alertDialog.setView(input);
		alertDialog.setIcon(android.R.drawable.ic_dialog_info);

		input.addTextChangedListener(new TextWatcher() {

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
				// The error marker is advisory only: RESET below still sends any non-empty text,
				// valid or not.
				if (!emailValidator(s)) {
					input.setError(getResources().getString(
							R.string.invalide_email));
				} else {
					input.setError(null);
				}

			}

			private boolean emailValidator(CharSequence email) {
				Pattern pattern;
				Matcher matcher;
				String EMAIL_PATTERN = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
				pattern = Pattern.compile(EMAIL_PATTERN);
				matcher = pattern.matcher(email);
				return matcher.matches();
			}
		});

		// On pressing reset button
		alertDialog.setPositiveButton(R.string.RESET,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Email = input.getText().toString();
						// Empty input starts nothing.
						if (TextUtils.isEmpty(Email)) {
							
						} else {
							Intent i = new Intent(LoginActivity.this,ForgotPasswordWebview.class);
							i.putExtra("emailId", Email);
							startActivity(i);
							dialog.cancel();
						}

					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Clears the fb flag and then logs in directly; btnLogin has its own listener, which checks
	 * connectivity first.
	 */
	@Override
	public void onClick(View v) {
		fb = false;
		onlogin();

	}

	/**
	 * The device id and both fields are read at call time; both fields must be non-empty, with no
	 * format check, or a short toast is shown instead.
	 */
	private void onlogin() {
		TelephonyManager mngr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mngr.getDeviceId();
		String emailid = email.getText().toString();
		String password = pwd.getText().toString();
		if (!TextUtils.isEmpty(emailid) && !TextUtils.isEmpty(password)) {
			updateuserdata(emailid, password, imei);
		} else {
			Toast.makeText(LoginActivity.this, R.string.valid_password,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Running on the thread-pool executor lets this task run alongside other AsyncTasks instead of
	 * waiting in the default serial queue.
	 */
	private void updateuserdata(String emailid, String password, String imei) {
		LoginAsynctask logintask = new LoginAsynctask(LoginActivity.this);
		logintask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, emailid,
				password, imei);
	}

	/**
	 * Branches on result.getStatus(): null or "false" mean invalid details, "Session is active"
	 * asks for a retry, "notvalidated" and "true" save the profile, and any other status does
	 * nothing.
	 */
	public void updateData(User result) {
		u = result;
		if (result.getStatus() == null) {
			Toast.makeText(this, getString(R.string.invalid_details),
					Toast.LENGTH_SHORT).show();
		} else if (result.getStatus().equals("false")) {
			Toast.makeText(this, getString(R.string.invalid_details),
					Toast.LENGTH_SHORT).show();
		} else if (result.getStatus().equals("notvalidated")) {
			try {
				// Parsing comes first, so a non-numeric id throws before anything is saved, and
				// the catch shows a retry toast.
				int id = Integer.parseInt(result.getCustomerId());
				// Each value is a separate edit committed synchronously, so values written before
				// a later failure stay stored.
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putInt("userid", id).commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("contactNo", result.getContactNo())
						.commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("customerName", result.getCustomerName())
						.commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("emailId", result.getEmailId())
						.commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("password", result.getPassword())
						.commit();
				// Uses the stored connectivity result, not a fresh check; the validation request
				// gets the id as a string along with the "request" argument.
				if (checkConnection) {
					ValidateCustomer val = new ValidateCustomer(this,
							Integer.toString(id), "request");
					val.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else
					Toast.makeText(LoginActivity.this, R.string.no_connection,
							Toast.LENGTH_LONG).show();

			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.please_try_again),
						Toast.LENGTH_SHORT).show();
			}
		} else if (result.getStatus().equals("Session is active")) {
			Toast.makeText(this, getString(R.string.please_try_again),
					Toast.LENGTH_SHORT).show();
		} else if (result.getStatus().equals("true")) {
			try {
				int id = Integer.parseInt(result.getCustomerId());
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putInt("userid", id).commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("contactNo", result.getContactNo())
						.commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("customerName", result.getCustomerName())
						.commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("emailId", result.getEmailId())
						.commit();
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("password", result.getPassword())
						.commit();
				// Only this branch marks the user as validated before moving on.
				this.getSharedPreferences(
						"CustomerRegistrationData", Context.MODE_PRIVATE)
						.edit().putString("valid_user", "validated").commit();
				startNextActivity();
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.please_try_again),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Clearing the task means back cannot return to the login screen.
	 */
	public void showVerificationPopUp() {
		Intent i = new Intent(LoginActivity.this, Validation_Activity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}

	/**
	 * NEW_TASK|CLEAR_TASK removes login and every earlier screen, so back from the menu leaves the
	 * app.
	 */
	public void startNextActivity() {
		Intent intent = new Intent(LoginActivity.this,
				MenuDrawerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * With no stored id the task receives 0; when offline nothing happens and no message is shown.
	 */
	public void onLogOut() {
		final SharedPreferences pref = getApplicationContext()
				.getSharedPreferences("CustomerRegistrationData",
						MODE_PRIVATE);
		int id = pref.getInt("userid", 0);
		checkConnection = new ApplicationUtility().checkConnection(this);
		if (checkConnection) {
			new CutomerLogoutAsynctask(this, id) {
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Only a non-null result clears every key in CustomerRegistrationData, marks
					// AppState as logging out and restarts the task at Mainmenu.
					if (result != null) {
						SharedPreferences.Editor editor = pref.edit();
						editor.clear();
						editor.commit();
						AppState.getSingleInstance().setLoggingOut(true);
						Intent intent = new Intent(LoginActivity.this,
								Mainmenu.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		}
	}

	// For gradient color
	static final Property<AnimatedColorSpan, Float> ANIMATED_COLOR_SPAN_FLOAT_PROPERTY = new Property<AnimatedColorSpan, Float>(
			Float.class, "ANIMATED_COLOR_SPAN_FLOAT_PROPERTY") {
		// Lets ObjectAnimator write the span's offset through this Property, with no reflection
		// lookup by name.
		@Override
		public void set(final AnimatedColorSpan object, final Float value) {
			object.setTranslateXPercentage(value);
		}

		@Override
		public Float get(final AnimatedColorSpan object) {
			return object.getTranslateXPercentage();
		}
	};

	/**
	 * Character style that paints the text with a moving gradient shader; UpdateAppearance marks
	 * it as changing appearance only, not layout.
	 */
	static class AnimatedColorSpan extends CharacterStyle implements
			UpdateAppearance {

		/**
		 * Read once from R.array.rainbow when the span is built; these are the gradient's stops.
		 */
		private final int[] colors;
		private Shader shader = null;
		private Matrix matrix = new Matrix();
		private float translateXPercentage = 0;

		public AnimatedColorSpan(final Context context) {
			colors = context.getResources().getIntArray(R.array.rainbow);

		}

		public void setTranslateXPercentage(final float percentage) {
			translateXPercentage = percentage;
		}

		public float getTranslateXPercentage() {
			return translateXPercentage;
		}

		@Override
		public void updateDrawState(final TextPaint tp) {
			tp.setStyle(Paint.Style.FILL);

			// The gradient length grows with text size and color count: a text size of 40 with 5
			// colors gives 200 pixels.
			final float width = tp.getTextSize() * colors.length;
			// Built on the first draw and reused, so its length stays fixed at the first text
			// size; only the matrix changes from frame to frame.
			if (shader == null) {
				shader = new LinearGradient(0, 0, 0, width, colors, null,
						Shader.TileMode.MIRROR);
			}
			matrix.reset();
			// The gradient runs top to bottom; rotating it 90 degrees lays it along x, and the
			// translation slides it sideways. At 0.5 with width 200 the shift is 100 pixels, and
			// MIRROR tiling keeps the colors continuous at any offset.
			matrix.setRotate(90);
			matrix.postTranslate(translateXPercentage * width, 0);

			shader.setLocalMatrix(matrix);

			tp.setShader(shader);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}

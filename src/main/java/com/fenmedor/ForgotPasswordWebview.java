/*
 * Opens the server's forgot-password page inside this activity, adding the caller's e-mail as a
 * query parameter when the "emailId" extra is present, and closes on the Up arrow.
 */
package com.fenmedor;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selreno.asynctask.ServiceHandler;

/**
 * Shows the server's password-reset page, for the "emailId" extra when one is given.
 */
public class ForgotPasswordWebview extends ActionBarActivity {

	/**
	 * Base address of the reset page; onCreate may append the emailId query, and the result is
	 * passed through ServiceHandler.resolve before it is loaded.
	 */
	private String url = "http://203.0.113.10/Services/Service.svc/ForgotPassword";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		getSupportActionBar().setTitle(R.string.Forgot);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.RedWimmer)));

		String email = getIntent().getStringExtra("emailId");
		if (email != null) {
			// Uri.encode escapes characters such as @ and +, so the address reaches the server as
			// typed instead of being read as query syntax, where + would become a space.
			url = url + "?emailId=" + Uri.encode(email);
		}

		WebView webView = (WebView) findViewById(R.id.webForgotPassword);
		// the reset form's pages open here too, not in a browser
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ServiceHandler.resolve(url));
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

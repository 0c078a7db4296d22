// Stand-in for the Facebook SDK's LoginManager: a login signs in the Facebook account held on the
// device (AccountManager, type com.facebook.auth.login) and cancels when there is none. The
// outcome goes to the callback last registered, on the main looper.
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {

	private static final String ACCOUNT_TYPE = "com.facebook.auth.login";
	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;
	private AccessToken accessToken;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
		accessToken = accounts.length == 0 ? null : new AccessToken(accounts[0]);
		final AccessToken token = accessToken;
		final FacebookCallback<LoginResult> target = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				if (token == null) {
					target.onCancel();
				} else {
					target.onSuccess(new LoginResult(token));
				}
			}
		});
	}

	public void logOut() {
		accessToken = null;
	}
}

// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers from the signed-in
// account held on the device (AccountManager): id is its "id" user data, else the account name;
// name is its "name" user data, else the account name; email is the account name. Only the
// asked "fields" among these are given (id and name when none are asked). The answer is
// delivered on the main looper.
package com.facebook;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		AccountManager manager = AccountManager.get(FacebookSdk.getApplicationContext());
		String fields = parameters.getString("fields", "id,name");
		final JSONObject me = new JSONObject();
		try {
			for (String field : fields.split(",")) {
				String name = field.trim().split("\\.")[0];
				String value = null;
				if (name.equals("id") || name.equals("name")) {
					value = manager.getUserData(accessToken.account, name);
					if (value == null) {
						value = accessToken.account.name;
					}
				} else if (name.equals("email")) {
					value = accessToken.account.name;
				}
				if (value != null) {
					me.put(name, value);
				}
			}
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(me, new GraphResponse());
			}
		});
	}
}

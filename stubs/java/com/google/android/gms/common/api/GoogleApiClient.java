// Stand-in for Google Play services' GoogleApiClient: connects to the services added with addApi.
// A service that signs in (Api.accountType) connects when the device holds an account of that
// type (AccountManager) and fails, without a resolution, when it holds none. Results are posted
// to the main looper, as the real client reports them.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<Api> apis = new ArrayList<Api>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		/**
		 * The scopes come with the signed-in account; nothing more is asked for.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final List<Api> apis;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private Runnable connecting;

	private GoogleApiClient(Builder builder) {
		context = builder.context;
		apis = builder.apis;
		callbacks = builder.callbacks;
		failedListeners = builder.failedListeners;
	}

	public Context getContext() {
		return context;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		if (connected || connecting != null) {
			return;
		}
		connecting = new Runnable() {
			@Override
			public void run() {
				connecting = null;
				for (Api api : apis) {
					if (api.accountType != null
							&& AccountManager.get(context).getAccountsByType(api.accountType).length == 0) {
						ConnectionResult result = new ConnectionResult(null);
						for (OnConnectionFailedListener listener : failedListeners) {
							listener.onConnectionFailed(result);
						}
						return;
					}
				}
				connected = true;
				for (ConnectionCallbacks callback : callbacks) {
					callback.onConnected(null);
				}
			}
		};
		handler.post(connecting);
	}

	/**
	 * Also drops a connection still on its way; location updates asked through this client stop.
	 */
	public void disconnect() {
		if (connecting != null) {
			handler.removeCallbacks(connecting);
			connecting = null;
		}
		connected = false;
	}
}

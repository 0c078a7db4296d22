// Stand-in for Google Play services' Status: a status code and message, and the intent (if any)
// that lets the user fix the problem, started for a result by startResolutionForResult.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class Status {

	private final int statusCode;
	private final String statusMessage;
	private final Intent resolution;

	public Status(int statusCode, String statusMessage, Intent resolution) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.resolution = resolution;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isSuccess() {
		return statusCode <= 0;
	}

	/**
	 * Does nothing when there is no resolution (e.g. on a SUCCESS status).
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution != null) {
			activity.startActivityForResult(resolution, requestCode);
		}
	}
}

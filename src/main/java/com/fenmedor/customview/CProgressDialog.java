package com.fenmedor.customview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog for the whole app: show replaces any dialog still showing, dismiss closes
 * it.
 */
public class CProgressDialog {

	private static ProgressDialog progressDialog;

	public static void show(Context context, CharSequence title,
			CharSequence message, boolean cancelable) {
		dismiss();
		progressDialog = ProgressDialog.show(context, title, message, true,
				cancelable);
	}

	public static void dismiss() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} finally {
			progressDialog = null;
		}
	}
}

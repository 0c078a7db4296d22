// Stand-in for the Facebook SDK's AppEventsLogger: app events are not recorded, so these do nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

	private AppEventsLogger() {
	}

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}

// Stand-in for the Facebook SDK's CallbackManager: the stand-in LoginManager reports a login
// straight to its callback, not through an activity result, so no result here is Facebook's.
package com.facebook;

import android.content.Intent;

public final class CallbackManager {

	public static final class Factory {
		private Factory() {
		}

		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private CallbackManager() {
	}

	/**
	 * Returns whether the result was Facebook's: never, here.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}

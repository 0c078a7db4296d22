// Stand-in for Google Play services' Api: a service a GoogleApiClient connects to. accountType
// is the type of device account (AccountManager) the service signs in, or null when it needs none.
package com.google.android.gms.common.api;

public final class Api {

	final String accountType;

	public Api(String accountType) {
		this.accountType = accountType;
	}
}

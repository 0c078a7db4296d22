// Stand-in for Google Play services' Scope: an OAuth scope name asked for at sign-in.
package com.google.android.gms.common.api;

public final class Scope {

	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}
}

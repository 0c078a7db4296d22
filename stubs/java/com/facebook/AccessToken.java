// Stand-in for the Facebook SDK's AccessToken: the grant for the Facebook account held on the
// device (AccountManager) that a login signed in.
package com.facebook;

import android.accounts.Account;

public final class AccessToken {

	final Account account;

	public AccessToken(Account account) {
		this.account = account;
	}
}

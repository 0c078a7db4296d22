// Stand-in for Google+ in Google Play services: signs in the Google account held on the device
// (AccountManager, type com.google). The person's name is the account's "name" user data, else
// the account name; the image URL is its "image" user data.
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	private static final String ACCOUNT_TYPE = "com.google";

	public static final Api API = new Api(ACCOUNT_TYPE);
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	private static android.accounts.Account signedIn(GoogleApiClient client) {
		if (!client.isConnected()) {
			return null;
		}
		android.accounts.Account[] accounts = AccountManager.get(client.getContext()).getAccountsByType(ACCOUNT_TYPE);
		return accounts.length == 0 ? null : accounts[0];
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			android.accounts.Account account = signedIn(client);
			if (account == null) {
				return null;
			}
			AccountManager manager = AccountManager.get(client.getContext());
			String name = manager.getUserData(account, "name");
			return new Person(name != null ? name : account.name, manager.getUserData(account, "image"));
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			android.accounts.Account account = signedIn(client);
			return account == null ? null : account.name;
		}
	}
}

/*
 * Applies the app language at startup: the saved code, or "en" when none is stored, is written
 * back to preferences and set as the resource configuration's locale.
 */
package com.fenmedor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class MainApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		
		/**
		 * Load previously selected language OR load default "en" language 
		 */
		setLanguageLocale(MainApplication.fetchLanguageCode(this));
	}

	/**
	 * Set Language locale
	 * @param localeCode
	 */
	public void setLanguageLocale(final String localeCode) {
		/**
		 * persist language code in SharedPreference 
		 */
		saveLanguageCode(this, localeCode);
		
		final Resources resources = getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		final Configuration configuration = resources.getConfiguration();
		// Only the language part is set, and it is lowercased, so "EN" becomes "en"; the code is
		// saved as given.
		configuration.locale = new Locale(localeCode.toLowerCase());

		/**
		 * Save locale with config
		 */
		resources.updateConfiguration(configuration, metrics);
	}
	
	// Save & load selected language code
	
	private static final String PREFKEY_DRIVER_LANGUAGE = "PREFKEY_DRIVER_LANGUAGE";

	/**
	 * Returns false without writing when preferences are unavailable or the code is empty;
	 * otherwise returns the result of the commit.
	 */
	public static boolean saveLanguageCode(final Context context, final String languageCode) {
		final SharedPreferences sharedPreferences = getSharedPrefrences(context);
		return sharedPreferences != null && !TextUtils.isEmpty(languageCode)
				&& sharedPreferences.edit().putString(PREFKEY_DRIVER_LANGUAGE, languageCode).commit();
	}

	/**
	 * Falls back to "en" when the context is null or nothing has been saved.
	 */
	public static String fetchLanguageCode(final Context context) {
		final SharedPreferences sharedPreferences = getSharedPrefrences(context);
		return (sharedPreferences != null) ? sharedPreferences.getString(PREFKEY_DRIVER_LANGUAGE, "en") : "en";
	}

	private static SharedPreferences getSharedPrefrences(final Context context) {
		return (context == null) ? null : context.getSharedPreferences("SHARED_PREF_LANGUAGE_CODE", Context.MODE_PRIVATE);
	}
}

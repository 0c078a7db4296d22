package com.fenmedor.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class CustomTextView {

	/**
	 * Sets the font assets/fonts/<name> on a TextView (Button and EditText included). Other views
	 * are left as they are.
	 */
	public static void applyFont(Context context, View view, String name) {
		if (view instanceof TextView) {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + name);
			((TextView) view).setTypeface(typeface);
		}
	}
}

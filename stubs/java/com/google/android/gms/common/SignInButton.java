// Stand-in for Google Play services' SignInButton: a plain button whose label follows its size.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

	public static final int SIZE_ICON_ONLY = 2;

	public SignInButton(Context context) {
		super(context);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SignInButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSize(int size) {
		setText(size == SIZE_ICON_ONLY ? "G" : "Sign in");
	}
}

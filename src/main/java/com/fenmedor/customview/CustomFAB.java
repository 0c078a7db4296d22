/*
 * Image button drawn as a filled circle in the app's red with the system close icon on top; the
 * oval fills the view's bounds, so only equal width and height give a true circle.
 */
package com.fenmedor.customview;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fenmedor.R;

/**
 * Round floating action button: a red circle with a close mark.
 */
public class CustomFAB extends ImageButton {

	public CustomFAB(Context context, AttributeSet attrs) {
		super(context, attrs);
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(getResources().getColor(R.color.RedWimmer));
		setBackgroundDrawable(circle);
		setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
	}
}

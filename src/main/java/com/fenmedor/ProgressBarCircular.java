package com.fenmedor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round "please wait" indicator: an arc that turns while the view is shown. Its colour is the one
 * given to setBackgroundColor, so the view stays round.
 */
public class ProgressBarCircular extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public ProgressBarCircular(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
	}

	@Override
	public void setBackgroundColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		oval.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
				getWidth() - getPaddingRight() - stroke, getHeight()
						- getPaddingBottom() - stroke);
		// one turn a second
		float start = (SystemClock.uptimeMillis() % 1000) * 360 / 1000f;
		canvas.drawArc(oval, start, 270, false, paint);
		if (isShown()) {
			postInvalidateDelayed(100);
		}
	}
}

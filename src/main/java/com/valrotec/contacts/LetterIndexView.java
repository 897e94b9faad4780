/*
 * Draws the 27 index labels in equal horizontal bands down the view's height and maps the vertical
 * position of a touch to one of those bands. Touch handling keeps the last reported index in
 * current, so the listener fires only when the finger crosses into a new band. Lifting or
 * cancelling resets current, so the next touch reports its letter again even if it is the same
 * one.
 */
package com.valrotec.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the contact list: draws A-Z and # from top to bottom and tells its
 * ContactSearchListener the letter under the finger while it is touched.
 */
public class LetterIndexView extends View {
	static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private ContactSearchListener listener;
	private Paint paint = new Paint();
	/**
	 * Index last reported to the listener, or -1 when no touch is in progress.
	 */
	private int current = -1;

	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterChangedListener(ContactSearchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal band. For example, a 540 px tall view gives 540/27 = 20 px per
		// letter, a text size of 16, and baselines at 16, 36 and so on.
		float cell = (float) getHeight() / letters.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			current = -1;
			return true;
		}
		// This is the inverse of the drawing layout: y = 250 on a 540 px view gives 250/540*27 =
		// 12.5, which truncates to 12, "M". Clamping covers drags above or below the view.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (index < 0) {
			index = 0;
		} else if (index >= letters.length) {
			index = letters.length - 1;
		}
		if (index != current) {
			current = index;
			if (listener != null) {
				listener.onLetterChanged(letters[index]);
			}
		}
		return true;
	}
}

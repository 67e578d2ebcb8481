package com.braneza.ecmobile.component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that counts down once started: it is disabled and shows the seconds left followed by
 * the "after" text, then is enabled again with the "before" text.
 */
public class TimeButton extends Button {
	private long lenght = 60 * 1000;
	private long left;
	private String textAfter = "";
	private String textBefore = "";

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			left -= 1000;
			if (left > 0) {
				setText(left / 1000 + textAfter);
				postDelayed(this, 1000);
			} else {
				setEnabled(true);
				setText(textBefore);
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the screen's onCreate; a countdown does not outlive its screen, so there is
	 * nothing to restore.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		setText(textBefore);
		return this;
	}

	public void setLenght(long lenght) {
		this.lenght = lenght;
	}

	public void startTimer() {
		removeCallbacks(tick);
		setEnabled(false);
		left = lenght;
		setText(left / 1000 + textAfter);
		postDelayed(tick, 1000);
	}
}

package com.braneza.ecmobile.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that, once started, counts down and stays disabled until the time is up, showing the
 * seconds left before the after-text, then the before-text again.
 */
public class TimeButton extends Button {
	private long length = 60 * 1000;
	private long left;
	private String textBefore = "";
	private String textAfter = "";
	private final Handler handler = new Handler();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (left <= 0) {
				setEnabled(true);
				setText(textBefore);
			} else {
				setText(left / 1000 + textAfter);
				left -= 1000;
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public TimeButton setTextAfter(String text) {
		textAfter = text;
		return this;
	}

	public TimeButton setTextBefore(String text) {
		textBefore = text;
		setText(text);
		return this;
	}

	public void setLenght(long length) {
		this.length = length;
	}

	public void startTimer() {
		setEnabled(false);
		left = length;
		handler.removeCallbacks(tick);
		tick.run();
	}
}

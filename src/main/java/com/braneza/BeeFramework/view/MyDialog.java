/*
 * Builds a dialog from the my_dialog layout without the system title bar, and fills in its title
 * and message when it is constructed. Before showing it, the caller sets button texts and
 * listeners, may hide the negative button, and may add a custom view to the content frame.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmedex.i.R;

/**
 * A dialog with a title, a message, an optional content view and up to two buttons.
 */
public class MyDialog extends Dialog {
	private Button positive;
	private Button negative;

	public MyDialog(Context context, String title, String message, boolean cancelable) {
		super(context);
		// The window feature has to be requested before setContentView, which otherwise fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dialog);
		setCancelable(cancelable);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		positive = (Button) findViewById(R.id.dialog_positive);
		negative = (Button) findViewById(R.id.dialog_negative);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positive.setText(text);
		positive.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negative.setText(text);
		negative.setOnClickListener(listener);
	}

	/**
	 * Hides the cancel button.
	 */
	public void GoneCanCle() {
		negative.setVisibility(View.GONE);
	}

	/**
	 * Each call adds another child to the frame, and earlier views stay.
	 */
	public void setView(View view) {
		((FrameLayout) findViewById(R.id.dialog_content)).addView(view);
	}
}

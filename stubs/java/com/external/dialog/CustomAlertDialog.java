/*
 * Replacement for the app's styled alert dialog, written from its calls: a platform AlertDialog
 * built the same way.
 */
package com.external.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlertDialog {

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}

/*
 * Replacement for a date selector dialog, written from its callers: a platform date picker that
 * starts at the given date and reports the chosen one as yyyy-MM-dd.
 */
package com.summerxia.dateselector.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeSelectorDialogBuilder {

	public interface OnSaveListener {
		void onSaveSelectedDate(String date);
	}

	private final DatePickerDialog dialog;
	private OnSaveListener listener;

	private DateTimeSelectorDialogBuilder(Context context, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				if (listener != null) {
					listener.onSaveSelectedDate(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	public static DateTimeSelectorDialogBuilder getInstance(Context context, Date date) {
		return new DateTimeSelectorDialogBuilder(context, date);
	}

	public void setOnSaveListener(OnSaveListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}
}

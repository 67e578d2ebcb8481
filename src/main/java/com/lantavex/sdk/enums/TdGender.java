/*
 * Gender values whose string form is the lowercase constant name, e.g. MALE prints as "male".
 */
package com.lantavex.sdk.enums;

import android.annotation.SuppressLint;

public enum TdGender{
	MALE, FEMALE;

	@SuppressLint("DefaultLocale")
	@Override
	public String toString() {
		return super.name().toLowerCase();
	}
}

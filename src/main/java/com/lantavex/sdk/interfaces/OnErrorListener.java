/*
 * Callback that is handed a TdErrorBean describing an error.
 */
package com.lantavex.sdk.interfaces;

import com.lantavex.sdk.beans.TdErrorBean;

public interface OnErrorListener {
	public void onError(TdErrorBean error);
}

/*
 * Stand-in for Alipay's payment SDK (a payment service that can't be had here): every payment
 * answers unpaid, with a result string whose resultStatus is not 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={Alipay is not available};result={}";
	}
}

// Stand-in for the Alipay SDK's PayTask: makes no payment and answers unpaid (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The last order string given to pay. */
	public static volatile String lastOrder;

	public PayTask(Activity a) {
	}

	public String pay(String orderInfo) {
		lastOrder = orderInfo;
		// No pay screen opens, unlike Alipay's blocking PayTask.pay.
		return "resultStatus={6001};memo={};result={}";
	}
}

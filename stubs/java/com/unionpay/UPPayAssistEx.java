// Stand-in for the UnionPay plug-in's UPPayAssistEx: starts the pay activity with the tn and mode.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity a, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent i = new Intent(a, payActivity);
		i.putExtra("tn", tn);
		i.putExtra("mode", mode);
		a.startActivityForResult(i, REQUEST_CODE);
	}
}

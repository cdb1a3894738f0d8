// Stand-in for the UnionPay pay screen: answers unpaid ("pay_result" = "cancel") and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// Closes without UnionPay's pay screen.
		setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}

/*
 * Builds an order string from the fields given to setOrderInfo, signs it with an RSA key, and
 * hands the signed string to PayTask on a new thread, because that call blocks until the payment
 * flow ends. The callback set by setOnPayResult then runs on the activity's UI thread; it carries
 * no outcome, and the raw result string is only logged. setOrderInfo must come before mMainPay, or
 * string concatenation puts the text null into the order. A signing failure logs and returns, so
 * no thread starts and the callback never runs.
 */
package com.draderel.iappk.cztour.alipay;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/** 支付宝支付: 拼订单, 用 Keys.PRIVATE 签名, 后台调起支付, 结果回到主线程 */
public class MyPay {
	private static final String TAG = "MyPay";
	private Activity activity;
	private OnPayResult onPayResult;
	private String orderSn, totalFee, body, subject;

	public MyPay(Context context) {
		// The cast throws ClassCastException for a context that is not an Activity; the activity
		// is needed both by PayTask and by runOnUiThread.
		activity = (Activity) context;
	}

	public void setOnPayResult(OnPayResult onPayResult) {
		this.onPayResult = onPayResult;
	}

	public void setOrderInfo(String orderSn, String totalFee, String body, String subject) {
		this.orderSn = orderSn;
		this.totalFee = totalFee;
		this.body = body;
		this.subject = subject;
	}

	public void mMainPay() {
		String orderInfo = "partner=\"" + Keys.DEFAULT_PARTNER + "\"&seller_id=\"" + Keys.DEFAULT_SELLER
				+ "\"&out_trade_no=\"" + orderSn + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + totalFee + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final String payInfo;
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(Keys.PRIVATE, Base64.DEFAULT))));
			s.update(orderInfo.getBytes("UTF-8"));
			String sign = Base64.encodeToString(s.sign(), Base64.NO_WRAP);
			// The Base64 signature is URL-encoded because it can contain +, / and =. It is
			// appended after signing, so it covers only the fields before it.
			payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			Log.e(TAG, "签名失败, 不支付", e);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo);
				Log.i(TAG, "pay result: " + result);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (onPayResult != null) {
							onPayResult.result();
						}
					}
				});
			}
		}).start();
	}

	public interface OnPayResult {
		void result();
	}
}

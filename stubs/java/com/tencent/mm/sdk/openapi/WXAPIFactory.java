// Stand-in for the WeChat SDK's WXAPIFactory: a billing stand-in that records and pays nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	/** Whether WeChat counts as installed; false unless a test sets it. */
	public static volatile boolean installed;
	/** App ids given to registerApp, in order. */
	public static final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
	/** Requests given to sendReq, in order. */
	public static final List<PayReq> sent = Collections.synchronizedList(new ArrayList<PayReq>());

	// Called from field initializers before the context is attached: the context is not touched.
	public static IWXAPI createWXAPI(Context c, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				registered.add(id);
				return true;
			}

			// Reads the flag; the WeChat SDK checks for the installed app.
			public boolean isWXAppInstalled() {
				return installed;
			}

			// Records the request; "sent" (true) only when installed. Nothing is ever paid.
			public boolean sendReq(PayReq req) {
				sent.add(req);
				return installed;
			}
		};
	}
}

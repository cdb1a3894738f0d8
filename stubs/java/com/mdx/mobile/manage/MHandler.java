// Stand-in for the mdx mobile framework's MHandler: a main-looper Handler of one registered screen.
package com.mdx.mobile.manage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MHandler extends Handler {
	private final Activity activity;

	public MHandler(Activity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void sent(int what, Object obj) {
		sendMessage(obtainMessage(what, obj));
	}
}

/*
 * On each broadcast received, creates a WeChat API handle from the receiving context and registers
 * this app's fixed id string with it; the intent itself is ignored.
 */
package com.draderel.iappk.cztour.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null); 
		wxapi.registerApp("WX_APP_ID_PLACEHOLDER"); 
	}
}

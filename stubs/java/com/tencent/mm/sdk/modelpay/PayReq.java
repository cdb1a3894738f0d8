// Stand-in for the WeChat SDK's PayReq: the pay request fields.
package com.tencent.mm.sdk.modelpay;

/**
 * Lacks the WeChat SDK's BaseReq parent and checkArgs.
 */
public class PayReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;

	@Override
	public String toString() {
		return "PayReq[" + appId + "," + partnerId + "," + prepayId + "," + nonceStr + "," + timeStamp + "," + packageValue + "," + sign + "]";
	}
}

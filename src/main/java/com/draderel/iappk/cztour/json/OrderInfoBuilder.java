/*
 * Gson fills each field from the response key of the same name, and the getters only read them. A
 * failed load gives an instance with error set and every field null.
 */
package com.draderel.iappk.cztour.json;

/** 微信支付参数 */
public class OrderInfoBuilder extends ErrorBuilder {
	private String appid, partnerid, prepayid, packagevalue, noncestr, timestamp, sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackagevalue() {
		return packagevalue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}

/*
 * Holds the merchant partner ID, seller account, merchant private key and Alipay public key as
 * public string constants for Alipay payment code to read.
 */
package com.draderel.iappk.cztour.alipay;

public final class Keys {

	//商户PID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";
	//商户收款账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";
	//商户私钥
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";
	//支付宝公钥
	public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtjbuE/OTdYJPKh1xMJdgon/a+1s2HWxhqz5E1rjpqsF0EIvkvf/T4d11y2e/yUrO6Aj0idvN7ZuQwHttMZEf2sIWoGWdQNUp6dEsSEMtOA8b/vJhG8kVqc82RASaK+3CcpPp0joCkML1aGgJ0TrvfqSgW1jwMEJHbQWoUyVqzdwIDAQAB";
}

/*
 * Gson maps the response's data key here; if it is absent, getData returns null.
 */
package com.draderel.iappk.cztour.json;

/** 银联支付参数: data 是交易流水号 tn */
public class YLOrderInfoBuilder extends ErrorBuilder {
	private String data;

	public String getData() {
		return data;
	}
}

/*
 * Carries the raw body of one load and turns it into a typed object with Gson; every failure path
 * ends in build's fallback.
 */
package com.draderel.iappk.cztour.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 一次加载的结果: metod 是加载名, data 是返回的 JSON。
 * error 不为 0 表示加载失败(HTTP 状态码, 无应答时 -1)。
 */
public class BaseBuilder extends ErrorBuilder {
	public String metod;
	private String data;

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	// 失败、空数据或无法解析: ErrorBuilder 子类得到 error 不为 0 的实例, 其他类得到 null
	public Object build(Class<?> c) {
		Gson gson = new Gson();
		try {
			if (error == 0 && data != null && data.length() > 0) {
				Object o = gson.fromJson(data, c);
				if (o != null) {
					return o;
				}
			}
		} catch (JsonParseException e) {
			Log.w("BaseBuilder", metod + ": " + e);
		}
		if (!ErrorBuilder.class.isAssignableFrom(c)) {
			return null;
		}
		// Parsing an empty object creates the instance the same way a real response would. error
		// keeps an HTTP status such as 404, and becomes -1 when the body was empty or could not be
		// parsed.
		ErrorBuilder eb = (ErrorBuilder) gson.fromJson("{}", c);
		eb.error = error != 0 ? error : -1;
		return eb;
	}
}

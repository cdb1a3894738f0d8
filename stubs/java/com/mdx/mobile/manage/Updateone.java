// Stand-in for the mdx mobile framework's Updateone: one request to the service.
package com.mdx.mobile.manage;

import com.google.protobuf.Message;

public class Updateone {
	public final String method;
	public final String[][] params;
	public final int type;
	public final Message.Builder builder;

	public Updateone(String method, String[][] params, int type, Message.Builder builder) {
		this.method = method;
		this.params = params;
		this.type = type;
		this.builder = builder;
	}
}

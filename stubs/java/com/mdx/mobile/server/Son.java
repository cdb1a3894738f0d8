// Stand-in for the mdx mobile framework's Son: one answer of the service.
package com.mdx.mobile.server;

public class Son {
	public String mgetmethod;
	public Object build;
	private int error;

	public Son(String method, Object build, int error) {
		mgetmethod = method;
		this.build = build;
		this.error = error;
	}

	public int getError() {
		return error;
	}

	public String getMetod() {
		return mgetmethod;
	}
}

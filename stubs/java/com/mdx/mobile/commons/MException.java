// Stand-in for the mdx mobile framework's MException.
package com.mdx.mobile.commons;

public class MException extends Exception {
	public MException(String message, Throwable cause) {
		super(message, cause);
	}
}

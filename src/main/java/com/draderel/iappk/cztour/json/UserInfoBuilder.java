/*
 * This is not an ErrorBuilder, so BaseBuilder.build returns null on failure.
 */
package com.draderel.iappk.cztour.json;

public class UserInfoBuilder {
	private String userName;

	public String getUserName() {
		return userName;
	}
}

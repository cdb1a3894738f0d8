/*
 * Permission name strings: one scoped to this package for push messages, one for a location
 * service.
 */
package com.draderel.iappk.cztour;

public final class Manifest { 
	 public static final class permission { 
		public static final String JPUSH_MESSAGE="com.draderel.iappk.cztour.permission.JPUSH_MESSAGE";
		public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
	}
}

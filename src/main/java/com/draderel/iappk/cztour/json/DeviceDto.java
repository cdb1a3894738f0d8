/*
 * Only groups the nested PostData type, which declares no members.
 */
package com.draderel.iappk.cztour.json;

public class DeviceDto {
	public static class PostData {
	}
}

// Stand-in for the mdx mobile framework's NetFile: a file to download and its state.
package com.mdx.mobile.mcommons;

import com.mdx.mobile.server.FileDwonRead;

import java.io.File;

public class NetFile {
	public final String name, url;
	public final FileDwonRead.ProgressListener listener;
	public File apk;
	public volatile boolean stopped;
	private final FileDwonRead file = new FileDwonRead();

	// appid, packageName, version and md5 are not used by this stand-in
	public NetFile(String name, String url, String appid, String packageName, int version, String md5,
			FileDwonRead.ProgressListener l) {
		this.name = name;
		this.url = url;
		listener = l;
	}

	public FileDwonRead getFile() {
		return file;
	}

	public File getApk() {
		return apk;
	}

	public void stop() {
		stopped = true;
	}
}

// Stand-in for the mdx mobile framework's FileDwonRead: state of one download.
package com.mdx.mobile.server;

import java.io.Serializable;

public class FileDwonRead {
	// downstate: 0 idle, 1 running, 2 failed, 3 stopped, 4 finished
	public volatile long length, nlength;
	public volatile int downstate;

	public long getLength() {
		return length;
	}

	public long getNlength() {
		return nlength;
	}

	public int getDownstate() {
		return downstate;
	}

	public interface ProgressListener extends Serializable {
		void onProgress(long now, long all, int pstate);
	}
}

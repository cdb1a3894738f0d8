// Stand-in for the mdx mobile framework's DownloadFile: downloads a NetFile over HTTP off the UI thread.
package com.mdx.mobile.manage;

import android.content.Context;

import com.mdx.mobile.mcommons.NetFile;
import com.mdx.mobile.server.FileDwonRead;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile {
	private final Context context;

	public DownloadFile(Context context, boolean b, int n) {
		this.context = context;
	}

	public void download(final NetFile net) {
		File dir = context.getExternalFilesDir(null);
		net.apk = new File(dir != null ? dir : context.getFilesDir(), net.name + ".apk");
		new Thread() {
			@Override
			public void run() {
				FileDwonRead f = net.getFile();
				f.downstate = 1;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(net.url).openConnection();
					try {
						if (c.getResponseCode() != 200)
							throw new IOException("HTTP " + c.getResponseCode());
						f.length = c.getContentLengthLong();
						InputStream in = c.getInputStream();
						OutputStream out = new FileOutputStream(net.apk);
						try {
							byte[] b = new byte[8192];
							int n;
							while (!net.stopped && (n = in.read(b)) > 0) {
								out.write(b, 0, n);
								f.nlength += n;
								net.listener.onProgress(f.nlength, f.length, 1);
							}
						} finally {
							out.close();
							in.close();
						}
					} finally {
						c.disconnect();
					}
					if (f.length < 0)
						f.length = f.nlength;
					f.downstate = net.stopped ? 3 : 4;
				} catch (Exception e) {
					f.downstate = 2;
				}
				net.listener.onProgress(f.nlength, f.length, f.downstate);
			}
		}.start();
	}
}

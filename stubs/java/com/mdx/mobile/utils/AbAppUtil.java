// Stand-in for the mdx mobile framework's AbAppUtil: package version and apk install.
package com.mdx.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class AbAppUtil {
	public static App getApp(Context c, String pkg) throws PackageManager.NameNotFoundException {
		return new App(c.getPackageManager().getPackageInfo(pkg, 0).versionCode);
	}

	public static void install(Context c, String path) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

	public static class App {
		private final int version;

		App(int version) {
			this.version = version;
		}

		public int getVersion() {
			return version;
		}
	}
}

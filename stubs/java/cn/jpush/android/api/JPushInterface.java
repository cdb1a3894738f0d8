// Stand-in for the JPush service: keeps the alias and tags, answers code 0 on the UI thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static volatile String alias;
	public static volatile Set<String> tags;

	public static void setAliasAndTags(Context c, final String a, final Set<String> t, final TagAliasCallback cb) {
		// Only stored here; the JPush SDK sends them to its server.
		alias = a;
		tags = t;
		if (cb != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					cb.gotResult(0, a, t);
				}
			});
		}
	}
}

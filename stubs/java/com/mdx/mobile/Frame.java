// Stand-in for the mdx mobile framework's Frame: settings, auto-added params, screen registry, image cache.
package com.mdx.mobile;

import android.graphics.Bitmap;

import com.mdx.mobile.manage.MHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Frame {
	public static String[][] AUTOADDPARMS = new String[0][];
	public static final InitConfig INITCONFIG = new InitConfig();
	public static final Handles HANDLES = new Handles();

	public static class InitConfig {
		public final ThridKey thridKey = new ThridKey();

		public String getServiceUrl() {
			return System.getProperty("mdx.service.url", "http://www.tour.example/Service/");
		}
	}

	public static class ThridKey {
		public String getAichuan_srccode_android() {
			return "1";
		}
	}

	// screens registered by MActivity.setId, by id
	public static class Handles {
		private final Map<MHandler, String> ids = new HashMap<MHandler, String>();

		public synchronized void add(String id, MHandler h) {
			ids.put(h, id);
		}

		public synchronized void remove(MHandler h) {
			ids.remove(h);
		}

		public synchronized List<MHandler> get(String id) {
			List<MHandler> l = new ArrayList<MHandler>();
			for (Map.Entry<MHandler, String> e : ids.entrySet())
				if (e.getValue().equals(id))
					l.add(e.getKey());
			return l;
		}

		public void closeAll() {
			closeWidthOut(null);
		}

		// finishes every registered screen except those with this id
		public void closeWidthOut(String id) {
			List<MHandler> l = new ArrayList<MHandler>();
			synchronized (this) {
				for (Map.Entry<MHandler, String> e : ids.entrySet())
					if (!e.getValue().equals(id))
						l.add(e.getKey());
			}
			for (MHandler h : l)
				h.getActivity().finish();
		}
	}

	public static class ImageCache {
		private static final Map<String, Bitmap> map = new HashMap<String, Bitmap>();

		public static synchronized Bitmap get(String url) {
			return map.get(url);
		}

		public static synchronized void put(String url, Bitmap b) {
			map.put(url, b);
		}

		public static synchronized void clean() {
			map.clear();
		}
	}
}

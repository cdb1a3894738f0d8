/*
 * Fetches one URL with GET off the main thread and hands the outcome to the listener on the main
 * thread, wrapped in a BaseBuilder tagged with metod. The second constructor builds the URL from
 * F.HOST, metod and query pairs; the first takes a full URL as it is. Set the listener before the
 * load finishes, or the result is dropped.
 */
package com.draderel.iappk.cztour.bean;

import android.os.AsyncTask;
import android.util.Log;

import com.draderel.iappk.cztour.F;
import com.draderel.iappk.cztour.json.BaseBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** 后台 GET 一个地址, 在主线程把 BaseBuilder 交给监听; 失败时 BaseBuilder.error 不为 0 */
public class LoadTask extends AsyncTask<Void, Void, BaseBuilder> {
	private String metod;
	private String url;
	private OnRefreshListening listening;

	public LoadTask(String metod, String url) {
		this.metod = metod;
		this.url = url;
	}

	public LoadTask(String metod, String[][] params) {
		StringBuilder sb = new StringBuilder(F.HOST + metod);
		// Pairs are URL-encoded in order, the first after ? and the rest after &, and a null value
		// becomes empty. E.g. metod Home/Navigation.html with {{device, android}} gives F.HOST +
		// Home/Navigation.html?device=android.
		if (params != null) {
			char sep = '?';
			for (String[] p : params) {
				sb.append(sep).append(URLEncoder.encode(p[0], StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(p[1] == null ? "" : p[1], StandardCharsets.UTF_8));
				sep = '&';
			}
		}
		this.metod = metod;
		this.url = sb.toString();
	}

	public void setOnRefreshListening(OnRefreshListening listening) {
		this.listening = listening;
	}

	@Override
	protected BaseBuilder doInBackground(Void... v) {
		BaseBuilder bb = new BaseBuilder();
		bb.metod = metod;
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			int code = con.getResponseCode();
			// Any status other than 200 is kept as error and no body is read, e.g. 404. A thrown
			// exception, such as a refused connection or a 10 s timeout, sets -1.
			if (code != 200) {
				bb.error = code;
			} else {
				InputStream in = con.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				bb.setData(new String(out.toByteArray(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			Log.w("LoadTask", url + ": " + e);
			bb.error = -1;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return bb;
	}

	@Override
	protected void onPostExecute(BaseBuilder bb) {
		if (listening != null && !isCancelled()) {
			listening.referesh(bb);
		}
	}

	public interface OnRefreshListening {
		void referesh(Object obj);
	}
}

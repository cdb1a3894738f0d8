// Stand-in for the mdx mobile framework's MActivity: base screen that loads protobuf answers from the service.
package com.mdx.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.mdx.mobile.Frame;
import com.mdx.mobile.commons.MException;
import com.mdx.mobile.manage.MHandler;
import com.mdx.mobile.manage.Updateone;
import com.mdx.mobile.server.Son;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public abstract class MActivity extends Activity {
	protected boolean LoadShow = true;
	private ProgressDialog loading;
	private int running;
	private MHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create(savedInstanceState);
	}

	protected abstract void create(Bundle savedInstanceState);

	public abstract void dataLoad(int[] types);

	public void dataLoad() {
		dataLoad(null);
	}

	public void disposeMessage(Son son) throws Exception {
	}

	public void showError(MException e) {
	}

	public void setId(String id) {
		Frame.HANDLES.remove(handler);
		handler = new MHandler(this);
		Frame.HANDLES.add(id, handler);
	}

	@Override
	protected void onDestroy() {
		Frame.HANDLES.remove(handler);
		if (loading != null)
			loading.dismiss();
		super.onDestroy();
	}

	// GET <service url><method>?<params + AUTOADDPARMS>, body merged into the request's builder
	public void loadData(Updateone[] ups) {
		for (final Updateone up : ups) {
			if (LoadShow) {
				if (running++ == 0)
					loading = ProgressDialog.show(this, null, "加载中...");
			}
			final boolean shown = LoadShow;
			new Thread() {
				@Override
				public void run() {
					Son son = null;
					Exception err = null;
					try {
						StringBuilder q = new StringBuilder();
						for (String[][] ps : new String[][][] { up.params, Frame.AUTOADDPARMS })
							if (ps != null)
								for (String[] p : ps)
									q.append(q.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8"))
											.append('=').append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
						HttpURLConnection c = (HttpURLConnection) new URL(
								Frame.INITCONFIG.getServiceUrl() + up.method + "?" + q).openConnection();
						try {
							c.setConnectTimeout(10000);
							c.setReadTimeout(10000);
							if (c.getResponseCode() != 200)
								throw new IOException("HTTP " + c.getResponseCode());
							up.builder.mergeFrom(c.getInputStream());
						} finally {
							c.disconnect();
						}
						son = new Son(up.method, up.builder, 0);
					} catch (Exception e) {
						err = e;
					}
					final Son s = son;
					final Exception x = err;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (shown && --running == 0 && loading != null) {
								loading.dismiss();
								loading = null;
							}
							try {
								if (x != null)
									throw x;
								disposeMessage(s);
							} catch (Exception e) {
								showError(new MException(up.method + ": " + e, e));
							}
						}
					});
				}
			}.start();
		}
	}
}

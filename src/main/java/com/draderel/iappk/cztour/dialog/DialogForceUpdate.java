/*
 * Shows a mandatory update prompt for an AppVersion message, downloads the new APK and installs it
 * when done. The constructors call init, which builds a DownloadFile and, for a given version, a
 * NetFile whose progress callback posts setp to handle; mcreate then inflates the layout and wires
 * the buttons. Before a download starts only update_now is visible and back is swallowed, so
 * leaving needs update_stop, which appears once downloading begins and exits through
 * OnExitListener.
 */
package com.draderel.iappk.cztour.dialog;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mdx.mobile.dialogs.MDialog;
import com.mdx.mobile.manage.DownloadFile;
import com.mdx.mobile.mcommons.NetFile;
import com.mdx.mobile.server.FileDwonRead;
import com.mdx.mobile.utils.AbAppUtil;
import com.draderel.iappk.cztour.R;
import com.xcecs.wifi.version.protobuf.AppVersion;

public class DialogForceUpdate extends MDialog {
	private View mPress;
	private TextView update_now, update_stop,
			text_maininfo, text_detailinfo;
	private int type;

	private Context context;
	/**
	 * Created during construction, so setp runs on that thread's looper and may update the views.
	 */
	private Handler handle = new Handler();
	private setProcess setp = new setProcess();
	private DownloadFile down;
	private NetFile net;
	private AppVersion.Msg_App_Version app_Version;
	private ProgressBar mProgress;

	public interface OnExitListener {
		public void onExit();
	}

	private OnExitListener onExitListener = null;

	public void setOnExitListener(OnExitListener onExitListener) {
		this.onExitListener = onExitListener;
	}

	/**
	 * Without an update, net stays null; the callback ignores its arguments and lets setp read the
	 * progress from net.
	 */
	private void setNetFile(AppVersion.Msg_App_Version update) {
		down = new DownloadFile(getContext(), false,
				1);
		if (update != null) {
			net = new NetFile(update.getName(), update.getUpdateUrl(),
					update.getAppid(), "com.draderel.mobile.bankacceptance", update.getVersion(),
					"", new FileDwonRead.ProgressListener() {

						private static final long serialVersionUID = 1L;

						@Override
						public void onProgress(long now, long all,
								int pstate) {
							handle.post(setp);
						}
					});

		}
	}

	private void init(Context context, AppVersion.Msg_App_Version update, int type) {
		setNetFile(update);
		this.context = context;
		this.type = type;
		// Assigned before mcreate, which fills the texts from it.
		app_Version = update;
		mcreate();
	}

	public DialogForceUpdate(Context context, int type) {
		super(context, R.style.Dialog);
		init(context, null, type);
	}

	public DialogForceUpdate(Context context, AppVersion.Msg_App_Version update) {
		super(context, R.style.Dialog);
		// Passes type 1 here, while the choose dialog passes 0 for the same constructor.
		init(context, update, 1);
	}

	/**
	 * Setup is done by mcreate from the constructor, so this override is empty.
	 */
	@Override
	public void create() {
	}

	public void mcreate() {
		setContentView(R.layout.force_update_dialog);
		text_maininfo = (TextView) findViewById(R.id.force_update_maininfo);
		text_detailinfo = (TextView) findViewById(R.id.force_update_detail_info);
		update_now = (TextView) findViewById(R.id.force_id_update_now);
		update_stop = (TextView) findViewById(R.id.force_id_update_cancel);
		// Hidden until a download starts, leaving update_now as the only button at first.
		update_stop.setVisibility(View.GONE);
		mPress = findViewById(R.id.updatepress);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		if (app_Version != null) {
			text_detailinfo.setText("更新内容：" + "\n" + app_Version.getInfo());
			text_maininfo.setText("最新版本为" + app_Version.getName() + ",是否立即更新？");
		}
		update_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs external storage mounted; otherwise a toast shows and the buttons stay
				// unchanged.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					mPress.setVisibility(View.VISIBLE);
					// The start button is swapped for the stop button so the user can abort the
					// download.
					update_now.setVisibility(View.GONE);
					update_stop.setVisibility(View.VISIBLE);
					down.download(net);
				} else {
					Toast.makeText(getContext(), "当前SD卡不可用",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		update_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog, calls net.stop only if a NetFile exists, then notifies
				// onExitListener when set.
				cancel();
				dismiss();
				if (net != null) {
					net.stop();
				}
				if (onExitListener != null) {
					onExitListener.onExit();
				}
			}
		});

	}

	public class setProcess implements Runnable {

		@Override
		public void run() {
			mProgress.setMax(100);
			// Multiplying by 1.0 makes the division double: 300 of 1200 gives 0.25 * 100 = 25. A
			// zero length yields NaN or Infinity, cast to 0 or Integer.MAX_VALUE.
			mProgress.setProgress((int) (net.getFile().getNlength() * 1.0
					/ net.getFile().getLength() * 100));
			// state 4: download finished, install the apk
			if (net.getFile().getDownstate() == 4) {
				AbAppUtil.install(getContext(), net.getApk()
						.getPath());
				cancel();
				dismiss();
			}

		}

	}

	// the back key is swallowed so the dialog can't be dismissed with it
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Shows an optional update prompt built from an AppVersion message and, once confirmed, downloads
 * the new APK and installs it. The constructors call init, which builds a DownloadFile and, when a
 * version is given, a NetFile whose progress callback posts setp to handle; init then runs mcreate
 * to inflate the layout and wire both buttons. Each posted setProcess run reads net, moves the
 * progress bar and, at download state 4, installs the APK and closes the dialog.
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

public class DialogChooseUpdate extends MDialog {

	private View mPress;
	private TextView submit, cancel,
			text_maininfo, text_detailinfo;
	private int type;

	private Context context;
	/**
	 * Created while the dialog is constructed, so it posts to that thread's looper and setp
	 * touches the views there.
	 */
	private Handler handle = new Handler();
	private setProcess setp = new setProcess();
	private DownloadFile down;
	private NetFile net;
	private AppVersion.Msg_App_Version app_Version;
	private ProgressBar mProgress;

	public interface OnCancleUpdataListener {
		void onCancle();
	}

	private OnCancleUpdataListener onCancleUpdataListener = null;

	public void setOnCancleUpdataListener(
			OnCancleUpdataListener onCancleUpdataListener) {
		this.onCancleUpdataListener = onCancleUpdataListener;
	}

	/**
	 * net stays null when update is null, as with the type-only constructor; the callback ignores
	 * now and all and only schedules setp, which reads the counts from net.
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
		// Must be set before mcreate, which reads it to fill both texts.
		app_Version = update;
		mcreate();
	}

	public DialogChooseUpdate(Context context, int type) {
		super(context, R.style.Dialog);
		init(context, null, type);
	}

	public DialogChooseUpdate(Context context, AppVersion.Msg_App_Version update) {
		super(context, R.style.Dialog);
		init(context, update, 0);
	}

	/**
	 * Layout setup runs from the constructor through mcreate instead, so this override does
	 * nothing.
	 */
	@Override
	public void create() {
	}

	public void mcreate() {
		setContentView(R.layout.choose_update_dialog);
		submit = (TextView) findViewById(R.id.choose_id_update_now);
		cancel = (TextView) findViewById(R.id.choose_id_update_later);
		text_maininfo = (TextView) findViewById(R.id.choose_update_maininfo);
		text_detailinfo = (TextView) findViewById(R.id.choose_update_detail_info);
		if (app_Version != null) {
			text_detailinfo.setText("更新内容：" + "\n" + app_Version.getInfo());
			text_maininfo.setText("最新版本为" + app_Version.getName() + ",是否立即更新？");
		}
		mPress = findViewById(R.id.choose_updatepress);
		mProgress = (ProgressBar) findViewById(R.id.choose_progress);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The download starts only when external storage is mounted; otherwise a toast
				// appears and the dialog is left unchanged. INVISIBLE keeps the button's space in
				// the layout.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					mPress.setVisibility(View.VISIBLE);
					submit.setVisibility(View.INVISIBLE);

					down.download(net);
				} else {
					Toast.makeText(getContext(), "当前SD卡不可用",
							Toast.LENGTH_LONG).show();
				}

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog first, then calls net.stop only when a NetFile exists, and
				// finally tells the listener if one is set.
				cancel();
				dismiss();
				if (net != null) {
					net.stop();
				}
				if (onCancleUpdataListener != null) {
					onCancleUpdataListener.onCancle();
				}

			}
		});
	}

	public class setProcess implements Runnable {

		@Override
		public void run() {
			mProgress.setMax(100);
			// Bytes done as a percentage, divided as doubles so the result isn't truncated: 512 of
			// 2048 gives 0.25 * 100 = 25. A zero length gives NaN or Infinity, which the int cast
			// turns into 0 or Integer.MAX_VALUE.
			mProgress.setProgress((int) (((double) net.getFile()
					.getNlength() / (double) net.getFile().getLength()) * 100));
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

/*
 * Builds a dialog in code with no title: a spinner followed by the message, in one vertically
 * centred row.
 */
package com.draderel.iappk.cztour.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 加载框: 转圈和一行提示, 无标题 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		// This has to come before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels, e.g. 32 at density 2.0.
		int p = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(p, p, p, p);
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText(message);
		tv.setPadding(p, 0, 0, 0);
		layout.addView(tv);
		setContentView(layout);
	}
}

// Stand-in for the mdx mobile framework's MDialog: a themed Dialog whose onCreate calls create().
package com.mdx.mobile.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public abstract class MDialog extends Dialog {
	public MDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create();
	}

	public abstract void create();
}

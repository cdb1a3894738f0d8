/*
 * Walks through at most five screens. For each, it builds the activity an intent names and then
 * polls for about 3 s (300 steps of a 10 ms sleep plus 10 ms of looper time) until the app starts
 * another activity, which becomes the next screen. Any shown dialog other than the last one
 * captured is captured, and the activity is captured last. Each capture prints the visible texts
 * and saves a PNG numbered in order, e.g. the third capture of a screen named X is saved as
 * 3-X.png.
 */
package com.draderel.iappk.cztour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import site.SiteServer;

/**
 * The start (`mvn -q test -Dtest=AppHost`): Robolectric hosts the app against the site stand-in.
 * It launches the manifest's launcher activity, runs the main looper, starts each activity that the
 * app starts, and prints each screen's visible texts and saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	private int shots;

	@Test
	public void run() throws Exception {
		SiteServer site = SiteServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Dialog shown = null;
		for (int screens = 0; intent != null && screens < 5; screens++) {
			Activity act = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = null;
			for (int step = 0; step < 300 && intent == null; step++) {
				// The real sleep gives background loading threads time to run, while idling the
				// paused main looper runs the work they posted.
				Thread.sleep(10);
				ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
				Dialog d = ShadowDialog.getLatestDialog();
				// Comparing with shown keeps the same dialog from being captured on every step.
				if (d != null && d != shown && d.isShowing()) {
					show(d.getClass().getSimpleName(), (shown = d).getWindow().getDecorView());
				}
				intent = shadowOf(app).getNextStartedActivity();
			}
			show(act.getClass().getSimpleName(), act.getWindow().getDecorView());
		}
		site.stop();
	}

	private void show(String name, View root) throws Exception {
		System.out.println("== " + name);
		texts(root);
		File dir = new File("target/screens");
		dir.mkdirs();
		// A view that has not been laid out has zero size, which createBitmap rejects, so each
		// side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, ++shots + "-" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void texts(View v) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}

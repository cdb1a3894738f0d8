/*
 * Launches the loading activity with the latest and minimum versions set through system
 * properties, then follows each outcome: straight to the tabs, a forced update that either
 * downloads and installs or closes, or an optional update that can be put off. The request shows
 * the app reporting version 1.
 */
package com.draderel.iappk.cztour;

import static android.os.Environment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draderel.iappk.cztour.act.*;
import com.draderel.iappk.cztour.dialog.*;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class StartTest extends AppTest {
	@After
	public void reset() {
		// System properties and storage state are global, so they are reset after every test.
		System.clearProperty("site.version.latest");
		System.clearProperty("site.version.min");
		ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
	}

	private ActLoding start(int latest, int min) {
		System.setProperty("site.version.latest", "" + latest);
		System.setProperty("site.version.min", "" + min);
		return Robolectric.buildActivity(ActLoding.class).setup().get();
	}

	private void toTabs(ActLoding a) throws Exception {
		waitFor(a::isFinishing);
		assertEquals(TabhostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private Dialog dialog() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void upToDateOrUnreachableOpensTabs() throws Exception {
		// Latest and minimum both equal 1, the reported version, so no dialog appears.
		toTabs(start(1, 1));
		assertTrue(site.requests.toString(), site.requests.get(0).contains("MBAppVersoin?appid=cztour&deviceid=&type=1&version=1"));
		// Proxy port 1 makes the version check fail, and the app must still go on to the tabs.
		System.setProperty("http.proxyPort", "1");
		toTabs(start(1, 1));
	}

	@Test
	public void forcedUpdateDownloadsAndInstallsOrCancelCloses() throws Exception {
		// Minimum 2 is above version 1, so the update is forced.
		ActLoding a = start(2, 2);
		Dialog d = dialog();
		assertTrue(d instanceof DialogForceUpdate);
		new DialogForceUpdate(a, 1);
		assertEquals("最新版本为cztour 2,是否立即更新？", text(d, R.id.force_update_maininfo));
		assertEquals("更新内容：\n修复问题，提升稳定性", text(d, R.id.force_update_detail_info));
		// With storage unmounted, update only shows a toast and the dialog stays open.
		ShadowEnvironment.setExternalStorageState(MEDIA_UNMOUNTED);
		d.findViewById(R.id.force_id_update_now).performClick();
		assertEquals("当前SD卡不可用", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
		d.findViewById(R.id.force_id_update_now).performClick();
		waitFor(() -> !d.isShowing());
		// The finished download fills the bar, and the install intent points at a file of 20480
		// bytes.
		assertEquals(100, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals(20480, new File(i.getData().getPath()).length());
		assertFalse(a.isFinishing());
		// A second launch gives a new dialog; cancel, pressed after a download has started, closes
		// both the dialog and the activity.
		ActLoding b = start(2, 2);
		waitFor(() -> ShadowDialog.getLatestDialog() != d);
		Dialog e = ShadowDialog.getLatestDialog();
		e.findViewById(R.id.force_id_update_now).performClick();
		e.findViewById(R.id.force_id_update_cancel).performClick();
		assertTrue(b.isFinishing() && !e.isShowing());
	}

	@Test
	public void optionalUpdateLaterGoesToTabs() throws Exception {
		// Latest 2 is above minimum 1, so the update is optional.
		ActLoding a = start(2, 1);
		Dialog d = dialog();
		assertTrue(d instanceof DialogChooseUpdate);
		new DialogChooseUpdate(a, 0);
		d.findViewById(R.id.choose_id_update_later).performClick();
		assertFalse(d.isShowing());
		toTabs(a);
	}
}

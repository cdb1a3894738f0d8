/*
 * Checks the WeChat refresh broadcast, the pay result screen, and each show method of the header
 * widget, which is built on a bare activity and clicked through.
 */
package com.draderel.iappk.cztour;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.draderel.iappk.cztour.widget.GeneralHeadWidget;
import com.draderel.iappk.cztour.wxapi.PayOnLineSuccessAct;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class PayResultTest extends AppTest {
	private int clicks;

	@Test
	public void wxRefreshBroadcastRegistersApp() {
		// The list is static, so it is cleared to count only this broadcast's registration.
		WXAPIFactory.registered.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		// Receivers run on the main looper, so it is idled before the check.
		ShadowLooper.idleMainLooper();
		assertEquals("[WX_APP_ID_PLACEHOLDER]", WXAPIFactory.registered.toString());
	}

	@Test
	public void payResultShowsHeaderSubmitsAndGoesBack() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayOnLineSuccessAct.class);
		// Each of the five extras is given the value 1 before launch.
		for (String k : new String[] { "fenshu", "allaccount", "recid", "rpuid", "projectid" }) i.putExtra(k, "1");
		Activity a = Robolectric.buildActivity(PayOnLineSuccessAct.class, i).setup().get();
		see(a.findViewById(R.id.tv_title_center), "线上支付");
		assertTrue(a.findViewById(R.id.btn_submit).hasOnClickListeners());
		// This only checks that a submit click does not throw.
		a.findViewById(R.id.btn_submit).performClick();
		a.findViewById(R.id.tv_left_back).performClick();
		assertTrue(a.isFinishing());
	}

	private static void see(Object v, String s) {
		assertEquals(VISIBLE, ((TextView) v).getVisibility());
		assertEquals(s, ((TextView) v).getText().toString());
	}

	@Test
	public void headWidgetShowsWhatEachCallNames() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// Both right buttons share this counter; the final check expects 2, one click on each.
		OnClickListener l = v -> clicks++;
		GeneralHeadWidget w = new GeneralHeadWidget(a);
		TextView b = w.findViewById(R.id.tv_left_back), t = w.findViewById(R.id.tv_title_center);
		TextView r = w.findViewById(R.id.btn_right_function), rt = w.findViewById(R.id.btn_right_text_function);
		w.showTitle("t", a);
		see(t, "t");
		assertEquals(GONE, b.getVisibility());
		w.showBackButtonAndTitle("b", true, "t2", a);
		see(b, "b");
		see(t, "t2");
		// Passing true puts a drawable at the left of the back text; false later removes it.
		assertNotNull(b.getCompoundDrawables()[0]);
		w.showAllWithRightFunctionText("b", true, "t", "r", l, a);
		see(r, "r");
		r.performClick();
		w.showTitleAndTextFunction("t", "r2", l, a);
		see(r, "r2");
		w.showAllWithRightFunctionDrableAndText("b", true, "t", "r3", R.drawable.btn_menu, l, a);
		see(r, "r3");
		// The text variant sets white text on the right button.
		assertEquals(0xFFFFFFFF, r.getCurrentTextColor());
		w.showAllWithRightFunctionDrable("b", true, "t", R.drawable.ic_nonet, l, a);
		assertEquals(R.drawable.ic_nonet, shadowOf(r.getBackground()).getCreatedFromResId());
		w.showTitleAndDrawFunction("t", R.drawable.ic_back, l, a);
		assertEquals(R.drawable.ic_back, shadowOf(r.getBackground()).getCreatedFromResId());
		w.hideRightFunction();
		assertEquals(INVISIBLE, r.getVisibility());
		w.showRightFunction();
		assertEquals(VISIBLE, r.getVisibility());
		// The extra true argument moves the text to the separate text button and hides the
		// drawable one.
		w.showAllWithRightFunctionDrableAndText("b", false, "t", "r4", R.drawable.btn_menu, true, l, a);
		assertEquals(GONE, r.getVisibility());
		see(rt, "r4");
		rt.performClick();
		assertEquals(2, clicks);
		assertNull(b.getCompoundDrawables()[0]);
		w.showLeftTitle("l", a);
		see(b, "l");
		b.performClick();
		// The back text finishes the activity that was passed to the show methods.
		assertTrue(a.isFinishing());
	}
}

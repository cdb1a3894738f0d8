/*
 * Drives the home activity against the site: banner pages built from its ads, pull to reload, the
 * placeholder page and toast after a failed load, the menu buttons, and banner taps. Pages are
 * created by calling the adapter's instantiateItem directly.
 */
package com.draderel.iappk.cztour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.draderel.iappk.cztour.act.ActNagivation;
import com.draderel.iappk.cztour.act.ActWeb;
import com.draderel.iappk.cztour.widget.viewpager.AdaBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {
	ActNagivation a;
	ViewPager vp;
	Intent next;

	void home() throws Exception {
		a = Robolectric.buildActivity(ActNagivation.class).setup().get();
		vp = a.findViewById(R.id.view_pager);
		// Polls because the adapter may be set only after the load answers; waitFor returns at
		// once if it is already there.
		waitFor(() -> vp.getAdapter() != null);
	}

	View page(int i) {
		return (View) vp.getAdapter().instantiateItem(vp, i);
	}

	static void pull(Activity a) {
		// A gesture on the scroll view: down at y 100, moves to 130 and then 300, up at 300, which
		// is a 200 px drag. Actions 0, 2 and 1 are DOWN, MOVE and UP.
		int[] ys = { 100, 130, 300, 300 }, as = { 0, 2, 2, 1 };
		for (int i = 0; i < 4; i++) {
			// Before the release, the drag must already have shown the refresh hint.
			if (i == 3) assertEquals(View.VISIBLE, a.findViewById(R.id.tv_refresh).getVisibility());
			a.findViewById(R.id.scroll).dispatchTouchEvent(MotionEvent.obtain(0, 0, as[i], 0, ys[i], 0));
		}
	}

	long navs() {
		return site.requests.stream().filter(r -> r.contains("Home/Navigation.html?device=android")).count();
	}

	@Test
	public void bannerShowsAdsAndPullDownReloads() throws Exception {
		home();
		assertEquals(2, vp.getAdapter().getCount());
		assertSame(vp, ReflectionHelpers.getField(a.findViewById(R.id.indicator), "mViewPager"));
		pull(a);
		// Two navigation requests are expected: the first load and the reload the pull started.
		waitFor(() -> navs() == 2);
	}

	@Test
	public void failedLoadShowsPlaceholder() throws Exception {
		// Points the proxy at port 1, where nothing listens, so the load fails.
		System.setProperty("http.proxyPort", "1");
		home();
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		assertEquals(1, vp.getAdapter().getCount());
		// With no ads, the adapter shows a single page with the no-network image.
		assertEquals(R.drawable.ic_nonet, shadowOf(page(0).getBackground()).getCreatedFromResId());
		a.findViewById(R.id.btn_line).performClick();
		waitFor(() -> "本栏目尚在建设中".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void menuButtonsOpenNavOrSayUnderConstruction() throws Exception {
		home();
		View line = a.findViewById(R.id.btn_line);
		line.performClick();
		// fillAfter shows the clicked button's animation holds its end state; a click on another
		// button clears it.
		assertTrue(line.getAnimation().getFillAfter());
		waitFor(() -> (next = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(ActWeb.class.getName(), next.getComponent().getClassName());
		assertEquals(F.HOST + "Mobile/Line/Index.html", next.getStringExtra("url"));
		assertEquals("homepage", next.getStringExtra("name"));
		a.findViewById(R.id.btn_about).performClick();
		waitFor(() -> "本栏目尚在建设中".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(line.getAnimation().getFillAfter());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void bannerTapOpensAdUrlOnly() throws Exception {
		home();
		page(0).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals("http://www.travel-site.example/Mobile/Line/Detail/1.html", next.getStringExtra("url"));
		page(1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		((AdaBanner) vp.getAdapter()).setInfiniteLoop(true);
		// With looping on, position 2 must open the same ad as position 0.
		page(2).performClick();
		assertEquals("http://www.travel-site.example/Mobile/Line/Detail/1.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}
}

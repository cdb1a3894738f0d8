/*
 * Switches tabs by clicking their radio buttons and reads the URL loaded by the web tab's WebView.
 * A saved login sends the person tab to the user centre instead of the login page.
 */
package com.draderel.iappk.cztour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.draderel.iappk.cztour.act.ActNagivation;
import com.draderel.iappk.cztour.act.ActWeb;
import com.draderel.iappk.cztour.act.TabhostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends AppTest {
	private TabhostActivity tabs;

	/**
	 * Clicks a radio, requires the current child to be a web activity, and returns its last loaded
	 * URL; tabs must be set first.
	 */
	private String tab(int radio) {
		tabs.findViewById(radio).performClick();
		Activity current = tabs.getCurrentActivity();
		assertTrue(current instanceof ActWeb);
		return shadowOf((WebView) current.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void radiosSwitchTabs() {
		tabs = Robolectric.setupActivity(TabhostActivity.class);
		assertTrue(tabs.getCurrentActivity() instanceof ActNagivation);
		// Idling runs posted work, so the home tab's content is shown before the check.
		shadowOf(getMainLooper()).idle();
		assertTrue(tabs.getCurrentActivity().findViewById(R.id.btn_line).isShown());
		assertEquals("http://www.travelsite.example/Mobile/ShoppingCart/?device=android", tab(R.id.rbtn_shopcart));
		assertEquals("https://www.travelsite.example//Mobile/Member/Login.html?device=android", tab(R.id.rbtn_person));
		tabs.findViewById(R.id.rbtn_homepage).performClick();
		assertTrue(tabs.getCurrentActivity() instanceof ActNagivation);
	}

	@Test
	public void personTabOpensUserCentreForSavedUser() {
		// The user is saved before the tab host starts, because the person tab's URL depends on
		// it.
		F.setLogin(Robolectric.setupActivity(Activity.class), "{\"userName\":\"tom\"}");
		tabs = Robolectric.setupActivity(TabhostActivity.class);
		assertEquals("https://www.travelsite.example//Mobile/UserCenter/Home/Index.html?device=android", tab(R.id.rbtn_person));
	}
}

/*
 * Drives the web activity: URL rewriting and link routing, pull to reload, and the calls a page
 * makes through the nativeBridge object for login, logout, navigation and the three payment flows.
 * js invokes bridge methods by reflection, the way page script would.
 */
package com.draderel.iappk.cztour;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.draderel.iappk.cztour.act.ActWeb;
import com.draderel.iappk.cztour.act.TabhostActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WebTest extends AppTest {
	static final String U = "http://www.travelsite.example/Mobile/a.html";
	ActWeb a;
	WebView wv;
	Intent next;

	ActWeb web(String name) {
		// The name extra decides where back and home go: homepage only finishes, and any other
		// name also opens the tabs.
		a = Robolectric.buildActivity(ActWeb.class, new Intent().putExtra("url", U).putExtra("name", name)).setup().get();
		wv = a.findViewById(R.id.webView);
		return a;
	}

	void js(String m, Object... args) throws Exception {
		Object b = shadowOf(wv).getJavascriptInterface("nativeBridge");
		// Calls every public method with that name; setAccessible lets the call go through when
		// the bridge's class is not public.
		for (Method x : b.getClass().getMethods())
			if (x.getName().equals(m)) {
				x.setAccessible(true);
				x.invoke(b, args);
			}
	}

	void toast(String s) throws Exception {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String sha1(String s) throws Exception {
		// Reads the digest as a positive number and zero-pads it to 40 hex digits, so leading
		// zeros are kept.
		return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))));
	}

	@Test
	public void loadsWithDeviceAndRoutesLinks() {
		web("x");
		assertEquals(U + "?device=android", shadowOf(wv).getLastLoadedUrl());
		// A same-site link with a query gains &device=android and loads in place, with the earlier
		// page sent as Referer.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://m.travelsite.example/b?q=1"));
		assertEquals("http://m.travelsite.example/b?q=1&device=android", shadowOf(wv).getLastLoadedUrl());
		assertEquals(U + "?device=android", shadowOf(wv).getLastAdditionalHttpHeaders().get("Referer"));
		// A link to another host opens a VIEW intent and leaves the WebView where it was.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://other.example/c");
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://other.example/c", next.getDataString());
		assertEquals("http://m.travelsite.example/b?q=1&device=android", shadowOf(wv).getLastLoadedUrl());
		// From here on, startActivity throws when nothing handles an intent, and a link with no
		// handler must still count as handled.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "nohandler://c"));
		HomeTest.pull(a);
		assertEquals(1, shadowOf(wv).getReloadInvocations());
	}

	@Test
	public void loginSavesUserAndLogoutClearsIt() throws Exception {
		web("x");
		js("getLogin", "{\"userName\":\"tom\"}");
		assertEquals("tom", JPushInterface.alias);
		// Clearing the user and loading it again proves it was saved, not just held in memory.
		F.user = null;
		F.getLogin(a);
		assertEquals("tom", F.user.getUserName());
		waitFor(() -> site.requests.stream().anyMatch(r -> r.startsWith("https://www.travelsite.example//Home/CheckLogin.html?UserName=tom")));
		js("sendLogout");
		assertNull(F.user);
	}

	@Test
	public void backAndHomeFinishOrOpenTabs() throws Exception {
		for (String m : new String[] { "goBack", "goHomePage" }) {
			web("homepage");
			js(m);
			assertTrue(a.isFinishing());
			assertNull(shadowOf(a).getNextStartedActivity());
			web("cart");
			js(m);
			assertTrue(a.isFinishing());
			assertEquals(TabhostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void wxPayNeedsWeChatThenSendsServerParams() throws Exception {
		web("x");
		// Without WeChat installed, only a toast is shown.
		js("gotoWXPay", "A1");
		toast("您没有安装微信客户端，请安装");
		WXAPIFactory.sent.clear();
		WXAPIFactory.installed = true;
		long t = SystemClock.uptimeMillis();
		try {
			js("gotoWXPay", "A1");
			waitFor(() -> !WXAPIFactory.sent.isEmpty());
		} finally {
			// The flag is static, so it is reset even when the wait fails.
			WXAPIFactory.installed = false;
		}
		assertTrue("sent 5 s later, the main thread running meanwhile", SystemClock.uptimeMillis() - t >= 5000);
		assertTrue(site.requests.contains("https://www.travelsite.example/Mobile/UserCenter/Pay/getJSPayParam.html?orderId=A1&type=android"));
		PayReq r = WXAPIFactory.sent.get(0);
		// The expected prepay id is wx followed by the first 24 hex digits of the SHA-1 of prepay
		// plus the order id. The sign is the SHA-1 of the six fields joined in order.
		assertEquals("wx" + sha1("prepayA1").substring(0, 24), r.prepayId);
		assertEquals("wxstandin", r.appId);
		assertEquals(sha1(r.appId + r.partnerId + r.prepayId + r.packageValue + r.nonceStr + r.timeStamp), r.sign);
	}

	@Test
	public void unionPayStartsWithServerTn() throws Exception {
		web("x");
		js("gotoYinLian", "A9");
		waitFor(() -> (next = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		// (hashCode & 0x7fffffff) clears the sign bit. For A9 the hash is 65 * 31 + 57 = 2072, so
		// the expected tn is 2072A9.
		assertEquals(("A9".hashCode() & 0x7fffffff) + "A9", next.getStringExtra("tn"));
		assertTrue(site.requests.contains("https://www.travelsite.example/Mobile/UserCenter/Pay/appUnionPay.html?Oid=A9"));
	}

	@Test
	public void alipayChoiceAndCookies() throws Exception {
		web("x");
		// Choice 0 does nothing visible; choice 1 shows a toast saying the payment method is
		// wrong.
		a.goToPay(0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		a.goToPay(1);
		assertEquals("支付方式有误", ShadowToast.getTextOfLatestToast());
		CookieManager.getInstance().setCookie(U, "k=v");
		assertTrue(CookieManager.getInstance().hasCookies());
		a.clearCookies();
		assertFalse(CookieManager.getInstance().hasCookies());
	}
}

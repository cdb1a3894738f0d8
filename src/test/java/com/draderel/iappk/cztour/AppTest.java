/*
 * Also clears static state before each test and provides waitFor, which moves real time and the
 * paused main looper forward together.
 */
package com.draderel.iappk.cztour;

import static org.junit.Assert.fail;

import com.draderel.iappk.cztour.act.ActNagivation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import site.SiteServer;

/** Each test runs against a fresh site stand-in, reached through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected SiteServer site;

	@Before
	public void startSite() throws Exception {
		site = SiteServer.start();
		// Static fields outlive a test, so a cached home result or a logged-in user would
		// otherwise carry over into the next test.
		ActNagivation.builder = null;
		F.user = null;
	}

	@After
	public void stopSite() {
		site.stop();
	}

	/** Runs the main looper, 10 ms of its clock a step, until done holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			// The deadline is measured in wall-clock time, while a 5 s postDelayed needs 500 steps
			// of looper time.
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}
}

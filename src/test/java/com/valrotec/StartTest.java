package com.valrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void finishReplies() throws Exception {
		StandIn.finishReplies();
	}

	@Test
	public void launcherReachesMainScreenWithItsSixTabs() throws Exception {
		StandIn.start();
		// Gives the process start's contact load a phone entry to read.
		FakeProviders.install().addPhone(1, "张三", "13800138000", "ZHANG SAN");
		Activity splash = Robolectric.buildActivity(VIVOLauncherActivity.class).setup().get();
		Intent next = null;
		// Polls for up to about 5 s. The splash hands over only after its background work posts
		// back to the main looper.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			next = Shadows.shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(VIVOActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Uses the splash's own intent, so the main screen sees the same extras as on a device.
		VIVOActivity main = Robolectric.buildActivity(VIVOActivity.class, next).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals(6, tabs.getTabWidget().getTabCount());
		assertEquals("dial_tab", tabs.getCurrentTabTag());
		// The two arrays are parallel: tag i must show the activity named by screens[i], under the
		// com.valrotec package.
		String[] tags = {"mgrsc_tab", "mtxl_tab", "more_tab", "dial_tab", "weishop_tab", "calllog_tab"};
		String[] screens = {"find.FindActivity", "ContactsActivity", "MoreActivity", "DialActivity", "WeishopActivity", "CallLogActivity"};
		for (int i = 0; i < tags.length; i++) {
			tabs.setCurrentTabByTag(tags[i]);
			// Lets the tab switch's posted work finish, so RealTabs.Manager has started that tab
			// before it is looked up.
			ShadowLooper.idleMainLooper();
			assertEquals("com.valrotec." + screens[i], main.getLocalActivityManager().getActivity(tags[i]).getClass().getName());
		}
	}
}

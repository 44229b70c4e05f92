/*
 * Launches the activity with no shadow on AXEJNILib, so the library's own code runs. It then
 * checks the setup state: waiting dialog made, screen kept on, splash showing, analytics running
 * and a UC session id present.
 */
package com.android.axejni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSDK;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's start: the activity under Robolectric, through the real engine stand-in libaxejni. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchStartsEngineAndHidesSplashOnceLoaded() throws Exception {
		ifootball_Activity activity = Robolectric.setupActivity(ifootball_Activity.class);
		assertNotNull(AXEJNILib.waiting_dialog);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(View.VISIBLE, activity.splash.getVisibility());
		assertTrue(UMGameAgent.running);
		assertTrue(UCGameSDK.defaultSDK().getSid().length() > 0);

		// The GL thread's part: a surface, then a few frames.
		ifootball_Renderer renderer = activity.mView.renderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1280, 720);
		// The sleeps give the frames real elapsed time between them.
		for (int frame = 0; frame < 3; frame++) {
			renderer.onDrawFrame(null);
			Thread.sleep(16);
		}
		long start = System.currentTimeMillis();
		// Hiding the splash depends on loading_finish and on the main looper. The loop sleeps in
		// real time and idles the looper until the splash is gone, giving up after 10 seconds.
		while (activity.splash.getVisibility() == View.VISIBLE && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.INVISIBLE, activity.splash.getVisibility());
	}
}

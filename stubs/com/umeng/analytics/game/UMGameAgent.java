/*
 * Stand-in for UMeng game analytics, which no registry we reach serves. It keeps whether the
 * session is running and sends nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {
	public static boolean running = false;
	private static boolean initialised = false;

	public static void init(Context context) {
		initialised = true;
	}

	public static void onPause(Context context) {
		running = false;
	}

	public static void onResume(Context context) {
		running = initialised;
	}
}

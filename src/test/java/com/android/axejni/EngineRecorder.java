/*
 * Each shadowed native appends one space-joined line to the static calls list. The list lives
 * across tests, so tests must clear it themselves. It is a synchronized list, so each append is
 * atomic whichever thread makes it. Tests read and drain it between steps to see exactly what one
 * action sent.
 */
package com.android.axejni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Takes the place of AXEJNILib's natives in a test, and records each call that reaches the engine. */
@Implements(AXEJNILib.class)
public class EngineRecorder {
	static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void record(Object... parts) {
		StringBuilder line = new StringBuilder();
		// The separator goes before every part but the first, so record("update", 0.25f) gives
		// "update 0.25"; null parts print as null.
		for (Object part : parts) line.append(line.length() == 0 ? "" : " ").append(part);
		calls.add(line.toString());
	}

	@Implementation protected static void update(float deltaTime) { record("update", deltaTime); }
	/**
	 * render always answers 0 to its caller here.
	 */
	@Implementation protected static int render() { record("render"); return 0; }
	@Implementation protected static void init(String resourcePath, String locale, String deviceId, String channel,
			int width, int height, float density) {
		record("init", resourcePath, locale, deviceId, channel, width, height, density);
	}
	@Implementation protected static void onpause() { record("onpause"); }
	@Implementation protected static void onresume() { record("onresume"); }
	@Implementation protected static void onexit() { record("onexit"); }
	@Implementation protected static void initPlatform() { record("initPlatform"); }
	@Implementation protected static void oninputend(String text) { record("oninputend", text); }
	@Implementation protected static void onpurchaseresult(int status, String msg) { record("onpurchaseresult", status, msg); }
	@Implementation protected static void onloginparty(String party, String uid, String ticket) { record("onloginparty", party, uid, ticket); }
	@Implementation protected static void ontouch(String action, int num, float pressure, float size, float x, float y) {
		record("ontouch", action, num, pressure, size, x, y);
	}
	@Implementation protected static void onacceler(float x, float y, float z, int ms) { record("onacceler", x, y, z, ms); }
}

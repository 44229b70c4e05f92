/*
 * Drives the native engine from the GL thread. The first surface size starts it, and each frame
 * advances it by the seconds since the last one, renders, then passes on any login or purchase
 * result left in the public fields, clearing each once it is sent. The check-and-clear runs under
 * the renderer's own lock, so code that writes those fields needs the same lock.
 */
package com.android.axejni;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.provider.Settings;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ifootball_Renderer implements GLSurfaceView.Renderer {
	public String uid = null;
	public String ticket = null;
	public String party = null;
	// null while no purchase result waits for the engine
	public Integer purchase = null;
	public String purchase_msg = null;
	// read by the splash thread
	public volatile boolean loading_finish = false;

	private final Application app;
	private boolean engine_started = false;
	private long last_frame = 0;

	public ifootball_Renderer(Application app) {
		this.app = app;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Later size changes, such as a rotation, keep the running engine instead of initialising
		// it again.
		if (engine_started) return;
		engine_started = true;
		AXEJNILib.initPlatform();
		AXEJNILib.init(app.getPackageResourcePath(), Locale.getDefault().toString(),
				Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), "uc",
				width, height, app.getResources().getDisplayMetrics().density);
		last_frame = System.nanoTime();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = System.nanoTime();
		// Nanoseconds over 1e9: 250,000,000 ns gives 0.25 s.
		AXEJNILib.update((now - last_frame) / 1e9f);
		last_frame = now;
		AXEJNILib.render();
		loading_finish = true;
		synchronized (this) {
			if (party != null) {
				AXEJNILib.onloginparty(party, uid, ticket);
				party = null;
			}
			if (purchase != null) {
				AXEJNILib.onpurchaseresult(purchase, purchase_msg);
				purchase = null;
			}
		}
	}
}

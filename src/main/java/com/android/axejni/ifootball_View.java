/*
 * Holds the engine's GL surface and relays pause and resume (after GLSurfaceView's own handling),
 * accelerometer readings and touches to the native library. The renderer it builds stays in a
 * package field, so other classes in the package can reach its hand-off fields. The view itself is
 * the sensor listener, so stopping unregisters it from every sensor.
 */
package com.android.axejni;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class ifootball_View extends GLSurfaceView implements SensorEventListener {
	ifootball_Renderer renderer;

	public ifootball_View(Context context, Application app) {
		super(context);
		renderer = new ifootball_Renderer(app);
		setRenderer(renderer);
	}

	@Override
	public void onPause() {
		super.onPause();
		AXEJNILib.onpause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AXEJNILib.onresume();
	}

	private SensorManager sensors() {
		return (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
	}

	public void start_motion_sensor() {
		SensorManager sm = sensors();
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop_motion_sensor() {
		sensors().unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Timestamps are nanoseconds, and dividing by 1,000,000 gives milliseconds, so
		// 3,000,000,000 becomes 3000.
		AXEJNILib.onacceler(event.values[0], event.values[1], event.values[2], (int) (event.timestamp / 1000000));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String action;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			action = "down";
			break;
		case MotionEvent.ACTION_MOVE:
			action = "move";
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			action = "up";
			break;
		case MotionEvent.ACTION_CANCEL:
			action = "cancel";
			break;
		// Any other action is consumed without reaching the engine.
		default:
			return true;
		}
		// Every pointer is sent with this event's action, so when a second finger goes down, the
		// first is also sent as down.
		for (int i = 0; i < event.getPointerCount(); i++) {
			AXEJNILib.ontouch(action, event.getPointerId(i), event.getPressure(i), event.getSize(i), event.getX(i), event.getY(i));
		}
		return true;
	}
}

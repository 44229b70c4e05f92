/*
 * Drives the real activity under Robolectric with EngineRecorder answering for the natives. It
 * checks each feature by the lines that reach the engine and by the state kept in UCGameSDK and
 * UMGameAgent. Launch sets up the activity and plays the GL thread by hand: surface created, sized
 * 800 by 480, one frame. calls drains the recorded list, so tests call it first to drop earlier
 * lines. frame does the same around one onDrawFrame and returns only that frame's lines.
 */
package com.android.axejni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;
import com.umeng.analytics.game.UMGameAgent;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** One test for each thing the game does, with what reaches the engine recorded in place of libaxejni. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.android.axejni", shadows = EngineRecorder.class)
public class GameTest {
	private final UCGameSDK uc = UCGameSDK.defaultSDK();
	private ActivityController<ifootball_Activity> controller;
	private ifootball_Activity activity;
	private ifootball_Renderer renderer;

	@Before
	public void launch() {
		EngineRecorder.calls.clear();
		controller = Robolectric.buildActivity(ifootball_Activity.class).setup();
		activity = controller.get();
		renderer = activity.mView.renderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
	}

	private static List<String> calls() {
		List<String> calls = new ArrayList<String>(EngineRecorder.calls);
		EngineRecorder.calls.clear();
		return calls;
	}

	private List<String> frame() {
		calls();
		renderer.onDrawFrame(null);
		return calls();
	}

	@Test
	public void engineStartsOnFirstSurfaceThenRunsFramesInSeconds() {
		String sid = uc.getSid();
		List<String> calls = calls();
		float density = activity.getResources().getDisplayMetrics().density;
		String init = "init " + activity.getPackageResourcePath() + " " + Locale.getDefault() + " "
				+ Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID) + " uc 800 480 " + density;
		// Index 3, the launch frame's update, is skipped because its elapsed time varies.
		assertEquals(Arrays.asList("onresume", "initPlatform", init), calls.subList(0, 3));
		assertEquals(Arrays.asList("render", "onloginparty uc " + sid + " " + sid), calls.subList(4, 6));

		// A second size change must not initialise again; the frame below shows only update and
		// render.
		renderer.onSurfaceChanged(null, 480, 800);
		// Idling advances Robolectric's clock 250 ms. Because the package is instrumented, the
		// renderer's System.nanoTime reads that clock, so the next update is exactly 0.25.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(Arrays.asList("update 0.25", "render"), frame());
		assertTrue(renderer.loading_finish);
	}

	@Test
	public void pauseAndResumeReachEngineAndFinishGivesOneExit() {
		calls();
		controller.pause();
		assertEquals(Arrays.asList("onpause"), calls());
		assertFalse(UMGameAgent.running);
		controller.resume();
		assertEquals(Arrays.asList("onresume"), calls());
		assertTrue(UMGameAgent.running);

		activity.finish();
		// Finishing and then tearing down must send onexit exactly once across the whole teardown.
		controller.pause().stop().destroy();
		assertEquals(1, Collections.frequency(calls(), "onexit"));
	}

	@Test
	public void loginHandsSidToEngineOnNextFrame() {
		// Starting from none proves this login both made and showed the float button, since the
		// stub moves to shown only from made.
		uc.floatButton = "none";
		assertEquals(1, AXEJNILib.login_party("uc"));
		String sid = uc.getSid();
		assertEquals("shown", uc.floatButton);
		// The sid reaches the engine on the next frame as both uid and ticket, and not again on
		// the frame after.
		assertEquals(Arrays.asList("update", "render", "onloginparty uc " + sid + " " + sid), names(frame()));
		assertEquals(Arrays.asList("update", "render"), names(frame()));
	}

	private static List<String> names(List<String> calls) {
		List<String> names = new ArrayList<String>();
		for (String call : calls) names.add(call.startsWith("update ") ? "update" : call);
		return names;
	}

	@Test
	public void purchasePaysWithExtraInfoAndEngineGetsTheCancel() {
		// The first argument becomes customInfo and the second the amount, while the JSON's uid,
		// name and notify_url become roleId, roleName and notifyUrl.
		assertEquals(1, AXEJNILib.purchase("gold", 6, "{\"uid\":\"u1\",\"name\":\"Kit\",\"notify_url\":\"http://localhost/n\"}"));
		PaymentInfo paid = uc.payment;
		assertEquals(Arrays.asList("gold", "u1", "Kit", "http://localhost/n"),
				Arrays.asList(paid.customInfo, paid.roleId, paid.roleName, paid.notifyUrl));
		assertEquals(6f, paid.amount, 0f);
		// Once signed in, the stub answers -500, and the engine gets status 0 with a message on
		// the next frame.
		assertEquals(Arrays.asList("update", "render", "onpurchaseresult 0 支付取消"), names(frame()));

		uc.payment = null;
		// Without notify_url, the SDK's payment stays null and the engine gets status 0 with a
		// different message.
		AXEJNILib.purchase("gold", 6, "{\"uid\":\"u1\",\"name\":\"Kit\"}");
		assertNull(uc.payment);
		assertEquals(Arrays.asList("update", "render", "onpurchaseresult 0 未知原因"), names(frame()));
	}

	@Test
	public void roleDataGoesToUc() throws Exception {
		// The JSON goes to the SDK as loginGameRole data; an empty argument reports 0.
		assertEquals(1, AXEJNILib.commoncall("uc_submit", "{\"roleName\":\"Kit\"}"));
		assertEquals("loginGameRole", uc.extendDataType);
		assertEquals("Kit", uc.extendData.getString("roleName"));
		assertEquals(0, AXEJNILib.commoncall("uc_submit", ""));
	}

	@Test
	public void copyToPasteboardSetsClipboard() {
		assertEquals(1, AXEJNILib.commoncall("copy_to_pasteboard", "GOAL"));
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GOAL", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(0, AXEJNILib.commoncall("copy_to_pasteboard", ""));
		assertEquals(0, AXEJNILib.commoncall("no_such_call", "x"));
	}

	@Test
	public void motionSensorReadingsReachEngineUntilStopped() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's SensorManager knows no sensors until one is added, so the accelerometer is
		// added before start.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		assertEquals(1, AXEJNILib.commoncall("start_motion_sensor", ""));
		calls();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 9.5f})
				.setTimestamp(3000000000L).build());
		// A timestamp of 3,000,000,000 ns reaches the engine as 3000 ms.
		assertEquals(Arrays.asList("onacceler 1.0 2.0 9.5 3000"), calls());
		assertEquals(1, AXEJNILib.commoncall("stop_motion_sensor", ""));
		assertFalse(shadowOf(sensors).hasListener(activity.mView));
	}

	@Test
	public void inputFieldShowsThenHandsTextOnOrDropsIt() {
		// Of the numbers, 8 caps the length, 20 becomes the top margin, 1 asks for a password
		// field and the last four give the ARGB text colour.
		AXEJNILib.show_input_edit("Kit", 8, 10, 20, 300, 40, 1, 255, 255, 255, 0);
		EditText edit = AXEJNILib.edit;
		assertEquals("Kit", edit.getText().toString());
		assertEquals(Color.argb(255, 255, 255, 0), edit.getCurrentTextColor());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
		assertEquals(20, ((android.widget.LinearLayout.LayoutParams) edit.getLayoutParams()).topMargin);
		edit.setText("Kit Carson");
		assertEquals("Kit Cars", edit.getText().toString());
		assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		calls();
		// Hiding with 1 hands the text to the engine and takes the field out of the layout.
		AXEJNILib.hide_input_edit(1);
		assertEquals(Arrays.asList("oninputend Kit Cars"), calls());
		assertEquals(0, AXEJNILib.ll.getChildCount());

		// A length of 0 leaves the text whole, and a flag of 0 gives plain text.
		AXEJNILib.show_input_edit("Kit Carson", 0, 0, 0, 100, 40, 0, 255, 0, 0, 0);
		assertEquals("Kit Carson", AXEJNILib.edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT, AXEJNILib.edit.getInputType());
		// Hiding with 0 sends nothing, and hiding again once the field is gone sends nothing
		// either.
		AXEJNILib.hide_input_edit(0);
		AXEJNILib.hide_input_edit(1);
		assertEquals(Arrays.asList(), calls());

		// After recreate, the field must join the new activity's views, which isShown checks.
		recreate();
		AXEJNILib.show_input_edit("Kit", 8, 10, 20, 300, 40, 0, 255, 255, 255, 0);
		assertTrue(AXEJNILib.edit.isShown());
	}

	private void recreate() {
		controller.recreate();
		activity = controller.get();
	}

	@Test
	public void waitingDialogShowsAndHides() {
		AXEJNILib.show_waiting("Loading");
		assertEquals(1, AXEJNILib.is_waiting());
		assertTrue(ShadowDialog.getLatestDialog() == AXEJNILib.waiting_dialog);
		AXEJNILib.hide_waiting();
		assertEquals(0, AXEJNILib.is_waiting());

		recreate();
		AXEJNILib.show_waiting("Loading");
		// After recreate, the dialog must belong to the new activity's window, so the two tokens
		// match.
		assertEquals(activity.getWindow().getAttributes().token, AXEJNILib.waiting_dialog.getWindow().getAttributes().token);
	}

	@Test
	public void backKeyExitDialogContinuesOrExits() {
		calls();
		// Continue (answer -703 from the stub) must keep the activity running and send nothing to
		// the engine.
		AlertDialog dialog = pressBack();
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertEquals(Arrays.asList(), calls());

		SecurityManager before = System.getSecurityManager();
		// System.exit would end the test JVM, so NoExit turns it into a SecurityException that is
		// caught here.
		System.setSecurityManager(new NoExit());
		try {
			AlertDialog exit = pressBack();
			assertThrows("exit 0", SecurityException.class, () -> {
				exit.getButton(Dialog.BUTTON_NEGATIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			});
		} finally {
			System.setSecurityManager(before);
		}
		// Exit (answer -702) must remove the float button and send onpause then onexit before
		// exiting.
		assertEquals("removed", uc.floatButton);
		assertEquals(Arrays.asList("onpause", "onexit"), calls());
	}

	/** Turns the app's System.exit into an exception; left uninstrumented, as the JVM calls it. */
	@DoNotInstrument
	static class NoExit extends SecurityManager {
		/**
		 * Allowing every other check lets the test run on, including restoring the previous
		 * manager.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	private AlertDialog pressBack() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void logoutNoticeRemovesFloatButton() throws Exception {
		// The stub clears the sid and calls the activity's logout listener; idling lets the main
		// looper run the activity's response.
		uc.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", uc.getSid());
		assertEquals("removed", uc.floatButton);
	}

	@Test
	public void touchesReachEngine() {
		// This gives pressure 0.5 and size 0.25 on pointer 0; the short obtain used for the move
		// gives 1.0 for both.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12f, 34f, 0.5f, 0.25f, 0, 1f, 1f, 0, 0);
		calls();
		assertTrue(activity.mView.dispatchTouchEvent(down));
		assertTrue(activity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 15f, 30f, 0)));
		assertEquals(Arrays.asList("ontouch down 0 0.5 0.25 12.0 34.0", "ontouch move 0 1.0 1.0 15.0 30.0"), calls());
	}
}

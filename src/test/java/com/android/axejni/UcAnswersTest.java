/*
 * Replaces UCGameSDK with SteeredUc, whose static fields choose the code each SDK callback
 * receives. The activity's reaction is read from the renderer's hand-off fields or from
 * SteeredUc's counters. No frame runs, so nothing there is consumed. Launch resets the answers and
 * counters but not payAnswer, which pay sets each time.
 */
package com.android.axejni;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** How the activity takes each answer of the UC SDK, with the answers set by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.android.axejni", "cn.uc.gamesdk"}, shadows = {EngineRecorder.class, UcAnswersTest.SteeredUc.class})
public class UcAnswersTest {
	@Implements(UCGameSDK.class)
	public static class SteeredUc {
		/**
		 * These are static, so answers set before launch reach the SDK object the activity uses,
		 * and counts add up across calls.
		 */
		static int initAnswer, loginAnswer, payAnswer, inits, logouts;
		static String sid;
		static UCCallbackListener<String> logoutListener;

		@Implementation
		protected void setLogoutNotifyListener(UCCallbackListener<String> listener) {
			logoutListener = listener;
		}

		@Implementation
		protected void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info, UCCallbackListener<String> listener) {
			inits++;
			// The answer comes back synchronously, so the activity has reacted before initSDK
			// returns.
			listener.callback(initAnswer, "");
		}

		@Implementation
		protected void login(Activity activity, UCCallbackListener<String> listener) {
			listener.callback(loginAnswer, "");
		}

		@Implementation
		protected String getSid() {
			return sid;
		}

		@Implementation
		protected void logout() {
			logouts++;
		}

		@Implementation
		protected void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
			listener.callback(payAnswer, null);
		}
	}

	private ifootball_Renderer renderer;

	@Before
	public void launch() {
		SteeredUc.initAnswer = SteeredUc.loginAnswer = SteeredUc.inits = SteeredUc.logouts = 0;
		SteeredUc.sid = "s1";
		renderer = Robolectric.setupActivity(ifootball_Activity.class).mView.renderer;
	}

	private String login(int answer, String sid) {
		SteeredUc.loginAnswer = answer;
		SteeredUc.sid = sid;
		// Clearing first shows what this login alone wrote; a login that writes nothing reads
		// null:null:null.
		renderer.party = renderer.uid = renderer.ticket = null;
		AXEJNILib.login_party("uc");
		return renderer.party + ":" + renderer.uid + ":" + renderer.ticket;
	}

	@Test
	public void loginAnswersWithoutSidGiveEmptyCredentials() {
		// Answers 0 and -1, and -600 with no sid, hand over party uc with an empty uid and ticket;
		// -600 with a sid writes nothing.
		assertEquals("uc::", login(0, ""));
		assertEquals("uc::", login(-1, "s1"));
		assertEquals("null:null:null", login(-600, "s1"));
		assertEquals("uc::", login(-600, ""));

		// With init failing, answer -10 makes the activity initialise again, giving 2 counting
		// launch's, and it still hands over empty credentials.
		SteeredUc.initAnswer = -1;
		assertEquals("uc::", login(-10, "s1"));
		assertEquals(2, SteeredUc.inits);
	}

	private String pay(int answer) {
		SteeredUc.payAnswer = answer;
		AXEJNILib.purchase("gold", 6, "{\"uid\":\"u1\",\"name\":\"Kit\",\"notify_url\":\"http://localhost/n\"}");
		return renderer.purchase + ":" + renderer.purchase_msg;
	}

	@Test
	public void payAnswersSetTheResultAndCancelKeepsAPendingOne() {
		// Answer -10 sets status 0 with a message.
		assertEquals("0:尚未登录", pay(-10));
		renderer.purchase = null;
		// Answer 0 sets 1 and "1"; -500 then leaves that pending result as it is rather than
		// overwriting it.
		assertEquals("1:1", pay(0));
		assertEquals("1:1", pay(-500));
		renderer.purchase = null;
		assertEquals("0:未知原因", pay(-1));
	}

	@Test
	public void logoutNoticesLogOutAgainOrInitAgain() {
		// Notice -2 makes the activity log out again, and -10 makes it initialise the SDK again.
		SteeredUc.logoutListener.callback(-2, "");
		assertEquals(1, SteeredUc.logouts);
		SteeredUc.logoutListener.callback(-10, "");
		assertEquals(2, SteeredUc.inits);
	}
}

/*
 * Stand-in for the UC game SDK (sign-in, payment, float button, exit dialog), which no registry
 * we reach serves. It signs in locally with a fresh session id, keeps the float button's state
 * and the submitted role data, and never pays: a payment answers -10 with no one signed in and
 * -500 (cancelled) otherwise.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	private UCCallbackListener<String> logoutListener;
	private String sid = "";
	/** "none", "made", "shown" or "removed". */
	public String floatButton = "none";
	public PaymentInfo payment;
	public String extendDataType;
	public JSONObject extendData;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void need(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType face) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		listener.callback(0, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		sid = UUID.randomUUID().toString();
		listener.callback(0, "login");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		need(logoutListener);
		sid = "";
		logoutListener.callback(0, "logout");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		need(listener);
		floatButton = "made";
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		if (visible && floatButton.equals("made")) floatButton = "shown";
	}

	public void destoryFloatButton(Activity activity) {
		floatButton = "removed";
	}

	public void submitExtendData(String type, JSONObject data) {
		extendDataType = type;
		extendData = data;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		need(listener);
		payment = info;
		listener.callback(sid.isEmpty() ? -10 : -500, null);
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity)
				.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-703, "continue");
					}
				})
				.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(-702, "exit");
					}
				})
				.show();
	}
}

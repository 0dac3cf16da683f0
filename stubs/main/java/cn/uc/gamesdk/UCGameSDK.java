/*
 * Stand-in for the UC game platform's sign-in and billing SDK, which can't be had here. It answers
 * from what it is given and logs what it receives; as a billing stand-in it never takes a payment.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	/** Answered by every call that needs init first. */
	private static final int NO_INIT = -10;
	/** The player left the pay screen without paying. */
	private static final int PAY_USER_EXIT = -500;
	/** The player confirmed leaving the game. */
	private static final int EXIT_CONFIRMED = -702;

	private static UCGameSDK defaultSDK;

	private boolean initialized;
	private String sid;
	private UCCallbackListener<String> logoutListener;
	private boolean floatButtonShown;

	public static UCGameSDK defaultSDK() {
		if (defaultSDK == null)
			defaultSDK = new UCGameSDK();
		return defaultSDK;
	}

	private static void need(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
		if (listener == null)
			throw new UCCallbackListenerNullException("listener is null");
	}

	public void setOrientation(UCOrientation orientation) {
		Log.d(TAG, "orientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.d(TAG, "login UI " + type);
	}

	public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		need(listener);
		Log.d(TAG, "initSDK " + info + ", log " + level + ", debug " + debug);
		initialized = true;
		listener.callback(0, "initialized");
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		logoutListener = listener;
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		if (!initialized) {
			listener.callback(NO_INIT, "not initialized");
			return;
		}
		sid = UUID.randomUUID().toString();
		Log.d(TAG, "login sid " + sid);
		listener.callback(0, "logged in");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		if (logoutListener == null)
			throw new UCCallbackListenerNullException("no logout listener");
		Log.d(TAG, "logout sid " + sid);
		sid = null;
		logoutListener.callback(0, "logged out");
	}

	public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		if (!initialized) {
			listener.callback(NO_INIT, null);
			return;
		}
		Log.d(TAG, "pay " + info);
		// Here every pay after init ends at once with PAY_USER_EXIT and no order, whereas the UC
		// platform opens its pay screen and can report a paid order.
		listener.callback(PAY_USER_EXIT, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		Log.d(TAG, "exit");
		listener.callback(EXIT_CONFIRMED, "exit");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		need(listener);
		floatButtonShown = false;
		Log.d(TAG, "float button created, shown " + floatButtonShown);
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
		floatButtonShown = visible;
		Log.d(TAG, "float button at " + x + "," + y + ", shown " + floatButtonShown);
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonShown = false;
		Log.d(TAG, "float button destroyed, shown " + floatButtonShown);
	}
}

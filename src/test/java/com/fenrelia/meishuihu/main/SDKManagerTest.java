package com.fenrelia.meishuihu.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.gamesdk.UCGameSDK;

import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The game's calls through SDKManager, with the activity started as the launcher starts it. */
public class SDKManagerTest extends StartedGame {
	private static final String ORDER =
			"{\"user_id\":\"7\",\"user_name\":\"Lin\",\"order_id\":\"42\",\"Server\":\"s1\"}";
	private static final String OK = "{\"errormsg\":\"\",\"errorcode\":\"0\"}";

	private Context context;

	@Before
	public void start() throws Exception {
		context = StartGame.launch().get();
		ShadowLog.clear();
	}

	@Test
	public void loginSendsSessionAndShowsFloatButton() {
		SDKManager.login();

		String sid = UCGameSDK.defaultSDK().getSid();
		assertEquals(asList("{\"sid\":\"" + sid + "\",\"serverid\":\"0\",\"errorcode\":\"0\","
				+ "\"errormsg\":\"success\",\"gameid\":\"0\"}"), sent("LoginCallback"));
		assertTrue(logged("UCGameSDK").contains("float button at 100.0,50.0, shown true"));
	}

	@Test
	public void payHandsTheOrderToUcWhichAnswersUnpaid() {
		// A price of 650 must reach UC as amount=6, and customInfo must equal
		// SDKManager.GetSendParameter applied to the same order.
		SDKManager.startPay(650, "gems", ORDER);

		assertTrue(logged("UCGameSDK").contains("pay customInfo=" + SDKManager.GetSendParameter(ORDER)
				+ ", serverId=0, roleId=7, roleName=Lin, transactionNumCP=42, amount=6"));
		assertTrue(logged("UCPay").contains("PAY_USER_EXIT"));
		assertTrue(sent("PaymentCallback").isEmpty());
	}

	@Test
	public void submitExtendDataSubmitsTheRole() {
		SDKManager.submitExtendData("{\"id\":7,\"user_name\":\"Lin\",\"level\":12,\"serverId\":3,"
				+ "\"serverName\":\"s1\"}");

		assertTrue(logged("UCGameSDK").contains("submitExtendData loginGameRole {\"roleId\":\"7\","
				+ "\"roleName\":\"Lin\",\"roleLevel\":\"12\",\"zoneId\":3,\"zoneName\":\"s1\"}"));
	}

	@Test
	public void logoutSendsLogoutAndRemovesFloatButton() {
		SDKManager.login();
		SDKManager.logout();

		assertEquals(asList(OK), sent("LogoutCallback"));
		List<String> sdk = logged("UCGameSDK");
		// The float button's removal must be the last line the SDK logged.
		assertEquals("float button destroyed, shown false", sdk.get(sdk.size() - 1));
	}

	@Test
	public void exitAsksTheProcessToEndWithZero() {
		// Allows everything except System.exit, which throws with its status, so the exit is seen
		// without ending the test JVM; finally removes the manager for later tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SecurityException exit = assertThrows(SecurityException.class, () -> {
				SDKManager.exit();
				idle();
			});
			assertEquals("exit 0", exit.getMessage());
			assertTrue(logged("UCGameSDK").contains("float button destroyed, shown false"));
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void initAgainChecksNetworkButDoesNotReinit() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SDKManager.init("");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		shadowOf(cm).setActiveNetworkInfo(network);
		// The second init on a fresh SDK must log no initSDK, yet logout still answers OK, so that
		// SDK got a logout listener.
		resetSdk();
		SDKManager.init("");
		SDKManager.logout();

		assertTrue(logged("UCGameSDK").stream().noneMatch(m -> m.startsWith("initSDK")));
		assertEquals(asList(OK), sent("LogoutCallback"));
	}

	@Test
	public void initSdkAgainKeepsUcAndReportsInit() {
		IPayment uc = SDKManager.GetIPayment();
		SDKManager.initSDK("UC");

		assertSame(uc, SDKManager.GetIPayment());
		assertEquals(asList(OK), sent("InitCallback"));
	}

	@Test
	public void notificationsReachTheGameObjectOnTheUiThread() throws Exception {
		// Called off the UI thread: after join nothing has reached the game object, and after idle
		// the five messages arrive in call order.
		Thread game = new Thread(() -> {
			SDKManager.loginNotification("login");
			SDKManager.paymentNotification("payment");
			SDKManager.InitSdkNitification("init");
			SDKManager.logoutNotification("logout");
			SDKManager.EnterUserCenterNotification("center");
		});
		game.start();
		game.join();
		assertTrue(sent("LoginCallback").isEmpty());

		idle();
		assertEquals(asList("THIRDSDK_GAME_OBJECT.LoginCallback login",
				"THIRDSDK_GAME_OBJECT.PaymentCallback payment", "THIRDSDK_GAME_OBJECT.InitCallback init",
				"THIRDSDK_GAME_OBJECT.LogoutCallback logout",
				"THIRDSDK_GAME_OBJECT.EnterUserCenterCallback center"), logged("Unity"));
	}

	@Test
	public void pushKeyComesFromUnitySettingsElseTheManifest() {
		metaData().putString("MshBaiduPushKey", "settings-key");
		NewUnityPlayerActivity.is_init = false;
		// ShowUI, run with is_init false, stores the key present now. After the meta-data changes,
		// GetBaiduPushKey still returns that stored value. Only when the static MshBaiduPushKey is
		// empty does it fall back to the manifest, and then to an empty string.
		NewUnityPlayerActivity.GetNewUnityPlayerActivity().ShowUI();
		metaData().putString("MshBaiduPushKey", "manifest-key");
		assertEquals("settings-key", NewUnityPlayerActivity.GetBaiduPushKey(context));

		ReflectionHelpers.setStaticField(NewUnityPlayerActivity.class, "MshBaiduPushKey", "");
		assertEquals("manifest-key", NewUnityPlayerActivity.GetBaiduPushKey(context));

		metaData().remove("MshBaiduPushKey");
		assertEquals("", NewUnityPlayerActivity.GetBaiduPushKey(context));
	}

	@Test
	public void callsBeforeInitReportNoInitAndLoginInitsAgain() {
		resetSdk();
		NewUnityPlayerActivity.is_init = false;

		SDKManager.startPay(650, "gems", ORDER);
		SDKManager.login();

		assertEquals(asList("{\"errormsg\":\"NO_INIT\",\"errorcode\":\"-1\"}"), sent("PaymentCallback"));
		assertEquals(asList("{\"errormsg\":\"not initialized\",\"errorcode\":\"-10\"}"),
				sent("LoginCallback"));
		assertTrue(NewUnityPlayerActivity.is_init);
		assertTrue(sent("InitCallback").contains(OK));
	}

	@Test
	public void badGameDataIsOnlyLogged() {
		// This order has no user_name and the role JSON is cut off; neither reaches UC, the role
		// error is logged under UC and no PaymentCallback is sent.
		SDKManager.startPay(650, "gems", "{\"user_id\":\"7\",\"order_id\":\"42\",\"Server\":\"s1\"}");
		SDKManager.submitExtendData("{\"id\":7,");

		assertTrue(logged("UCGameSDK").stream()
				.noneMatch(m -> m.startsWith("pay ") || m.startsWith("submitExtendData")));
		assertTrue(logged("UC").get(0).startsWith("提交角色信息异常"));
		assertTrue(sent("PaymentCallback").isEmpty());
	}

	@Test
	public void logoutWithoutListenerReportsError() {
		resetSdk();
		// The fresh SDK has no logout listener, so its logout throws, and SDKManager must answer
		// with onError and -1.
		SDKManager.logout();

		assertEquals(asList("{\"errormsg\":\"onError\",\"errorcode\":\"-1\"}"), sent("LogoutCallback"));
	}
}

package com.fenrelia.meishuihu.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sj.ext.UC;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class NewUnityPlayerActivityTest extends StartedGame {

	/**
	 * Passes when the static player exists, its constructor recorded this activity as
	 * UnityPlayer.currentActivity, and it is the first child of the content frame, that is, the
	 * activity's content view.
	 */
	private static void assertShowsPlayer(Activity activity) {
		UnityPlayer player = NewUnityPlayerActivity.GetUnityPlayer();
		assertNotNull(player);
		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void startWithUcInitsSdkShowsPlayerAndStartsPush() throws Exception {
		metaData().putString("MshBaiduPushKey", "push-key");

		Activity activity = StartGame.launch().get();

		assertTrue(SDKManager.GetIPayment() instanceof UC);
		assertTrue(NewUnityPlayerActivity.is_init);
		assertShowsPlayer(activity);
		assertTrue(logged("PushManager").get(0).endsWith(" key push-key"));
		assertTrue(sent("InitCallback").contains("{\"errormsg\":\"\",\"errorcode\":\"0\"}"));
	}

	@Test
	public void startWithoutNetworkAsksForSettingsAndDoesNotInit() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes APNUtil.isNetworkAvailable answer false.
		shadowOf(cm).setActiveNetworkInfo(null);

		Activity activity = StartGame.launch().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
		assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs main-looper work queued by the click before the started intent is read.
		idle();

		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// The blank view takes focus and input while no player exists.
		activity.onWindowFocusChanged(true);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(NewUnityPlayerActivity.is_init);
		assertNull(NewUnityPlayerActivity.GetUnityPlayer());
		assertTrue(sent("InitCallback").isEmpty());
	}

	@Test
	public void startWithoutClassNameShowsPlayerAtOnce() throws Exception {
		// With no ClassName meta-data, no payment SDK is chosen, the player is shown during launch
		// and no InitCallback is sent.
		metaData().remove("ClassName");

		Activity activity = StartGame.launch().get();

		assertNull(SDKManager.GetIPayment());
		assertShowsPlayer(activity);
		assertTrue(sent("InitCallback").isEmpty());
	}

	@Test
	public void lifecycleAndInputReachSdkAndPlayer() throws Exception {
		ActivityController<? extends Activity> controller = StartGame.launch();
		List<String> sdkCalls = new ArrayList<>();
		// Swapped in after launch, this UC subclass records only Pause and Resume; its other
		// methods stay UC's.
		ReflectionHelpers.setStaticField(SDKManager.class, "mPayment", new UC() {
			@Override
			public void Pause() {
				sdkCalls.add("Pause");
			}

			@Override
			public void Resume() {
				sdkCalls.add("Resume");
			}
		});
		// Cleared so the launch's own Unity log lines do not shift the indices read below: pause
		// and resume come first, then the two injected events.
		ShadowLog.clear();

		controller.pause().resume();
		Activity activity = controller.get();
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));

		assertEquals(asList("Pause", "Resume"), sdkCalls);
		List<String> player = logged("Unity");
		assertEquals(asList("pause", "resume"), player.subList(0, 2));
		assertTrue(player.get(2).startsWith("injectEvent MotionEvent"));
		assertTrue(player.get(3).startsWith("injectEvent KeyEvent"));
	}
}

package com.fenrelia.meishuihu.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android's launcher does, with Android under Robolectric as the host, and prints
 * Android's log: {@code mvn -B -q test -Dtest=StartGame}. It is the start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	/** Builds and sets up the manifest's launcher activity, then runs the queued messages. */
	public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(activity, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		launch();
	}
}

package com.fenrelia.meishuihu.main;

import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the statics that live on across tests in one sandbox are reset, and what
 * reached the game object or a log is read back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame {

	@Before
	public void resetStatics() {
		NewUnityPlayerActivity.is_init = false;
		UnityPlayer.currentActivity = null;
		ReflectionHelpers.setStaticField(SDKManager.class, "mPayment", null);
		ReflectionHelpers.setStaticField(NewUnityPlayerActivity.class, "mUnityPlayer", null);
		ReflectionHelpers.setStaticField(NewUnityPlayerActivity.class, "MshBaiduPushKey", "");
		resetSdk();
	}

	/** A new UC SDK: not initialized, with no logout listener. */
	static void resetSdk() {
		ReflectionHelpers.setStaticField(UCGameSDK.class, "defaultSDK", null);
	}

	/** The messages that reached the given callback of THIRDSDK_GAME_OBJECT. */
	static List<String> sent(String callback) {
		String prefix = "THIRDSDK_GAME_OBJECT." + callback + " ";
		return logged("Unity").stream().filter(m -> m.startsWith(prefix))
				.map(m -> m.substring(prefix.length())).collect(toList());
	}

	static List<String> logged(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(toList());
	}

	/** The application's meta-data as the package manager hands it out. */
	static Bundle metaData() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf(context.getPackageManager())
				.getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

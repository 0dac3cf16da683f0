/*
 * Hosts the Unity player and a third-party SDK in one NativeActivity. onCreate reads the ClassName
 * manifest entry. When it is empty, the Unity view is shown at once. Otherwise a blank view is
 * shown while SDKManager loads and initializes the named SDK class, and ShowUI later swaps in the
 * Unity view. State lives in static fields so SDKManager and the SDK can reach the activity, the
 * player and the push key.
 */
package com.fenrelia.meishuihu.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;
import com.unity3d.player.UnityPlayer;

public class NewUnityPlayerActivity extends NativeActivity
{
	/**
	 * Checked by ShowUI, which returns at once when it is true.
	 */
	public static boolean is_init = false;
	private static NewUnityPlayerActivity mNewUnityPlayerActivity;
	private static Activity mActivity;
	/**
	 * Null until ShowUI runs; SDKManager.RunJNI drops every request while it is null.
	 */
	private static UnityPlayer mUnityPlayer = null;
	private static String MshBaiduPushKey = "";
	private static String ClassName = "";
	
	/**
	 * Prefers the activity Unity registers in UnityPlayer.currentActivity and falls back to this
	 * activity as stored in onCreate.
	 */
	public static Activity GetActivity()
	{
		return UnityPlayer.currentActivity == null ? mActivity : UnityPlayer.currentActivity;
	}
	
	public static NewUnityPlayerActivity GetNewUnityPlayerActivity()
	{
		return mNewUnityPlayerActivity;
	}
	
	public static UnityPlayer GetUnityPlayer()
	{
		return mUnityPlayer;
	}
	
	public static String GetMshBaiduPushKey()
	{
		return MshBaiduPushKey;
	}

	public static String GetClassName()
	{
		return ClassName;
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		Log.d("StartGame", "StartGame");
		mNewUnityPlayerActivity = this;
        // Must be requested before any content view is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		// NativeActivity.onCreate claims the window surface for native code; releasing it here,
		// after super, lets the ordinary view hierarchy (the blank view or the Unity view) draw.
		getWindow().takeSurface(null);
	    setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
	    getWindow().setFormat(PixelFormat.RGB_565);
	    mActivity = this;

		ClassName = getManifestMeta(mNewUnityPlayerActivity,"ClassName","");
        Log.e("ClassNam:", ClassName);

        if(ClassName.isEmpty())
        {
            ShowUI();
        }
        else
        {
            // Placeholder content while the SDK initializes; ShowUI replaces it with the Unity
            // view.
            setContentView(new View(this));
            Log.e("View:", "Init");
            SDKManager.initSDK(ClassName);
            Log.e("View:", "initSDK");
            // Calls the implementation directly, because going through SDKManager.init would be
            // dropped by RunJNI while mUnityPlayer is still null.
            SDKManager.GetIPayment().init("");
        }

	}
	
	public static String GetBaiduPushKey(Context context)
	{
		// Uses the key ShowUI read from the Unity settings when it is set, else the
		// MshBaiduPushKey manifest entry, defaulting to an empty string.
		return MshBaiduPushKey.isEmpty() ?  getManifestMeta(context,"MshBaiduPushKey","") : MshBaiduPushKey;	
	}
	
	/**
	 * Returns an application meta-data entry as a string: defaultValue when the entry is absent,
	 * IllegalStateException when the value is empty or the package lookup fails. Example: an
	 * integer entry 5 comes back as "5".
	 */
	public static String getManifestMeta (
            final Context context,
            final String propName,
            final String defaultValue)
	{
		String v;
	    try
	    {
	        final ApplicationInfo app = context.getPackageManager().getApplicationInfo(
	        		context.getPackageName(), PackageManager.GET_META_DATA);
	        // a missing entry becomes the string "null"
	        v = "" + app.metaData.get(propName);
	 
	        if ((v == null) || (v.length() == 0))
	        	throw new IllegalStateException("no meta " + propName + " found");
	        
	        if ((v == null) || v.equals("null"))
	        	v = defaultValue;
	        
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	        throw new IllegalStateException("read meta " + propName + " error", e);
	    }
	    return v ;
	}
	
	
	@Override
	protected void onDestroy ()
	{
		// The SDK is torn down before the Unity player quits.
		SDKManager.Destroy();
		if(mUnityPlayer != null)
        {
            mUnityPlayer.quit();
        }
		super.onDestroy();
	}
 
	// Pause Unity
	@Override
	protected void onPause()
	{
		SDKManager.Pause();
		super.onPause();
		if(mUnityPlayer != null)
        {
            mUnityPlayer.pause();
        }
	}

	// Resume Unity
	@Override
	protected void onResume()
	{
		SDKManager.Resume();
		super.onResume();
		if(mUnityPlayer != null)
        {
            mUnityPlayer.resume();
        }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Guarded like the lifecycle calls, as are the focus and input handlers below: the blank
		// view takes them until ShowUI has created mUnityPlayer.
		if(mUnityPlayer != null)
        {
            mUnityPlayer.configurationChanged(newConfig);
        }
	}

	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(mUnityPlayer != null)
        {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events are injected here, once the player exists; others take normal
		// dispatch and reach Unity through onKeyDown and onKeyUp.
		return event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null
				? mUnityPlayer.injectEvent(event)
				: super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onGenericMotionEvent(event);
	}

    @SuppressLint("NewApi")
	public void ShowUI()
    {
        if(is_init)
        {
            return;
        }
        mUnityPlayer = new UnityPlayer(this);
        getWindow().setFlags(                                             
                WindowManager.LayoutParams.FLAG_FULLSCREEN,                 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The push key comes from the Unity player's settings, so the player must be constructed
        // before this line.
        MshBaiduPushKey = mUnityPlayer.getSettings().getString("MshBaiduPushKey","");
        Log.d("BaiduStart","BaiduKey:" + MshBaiduPushKey);
        PushManager.startWork(this,0,MshBaiduPushKey);
        Log.d("BaiduEnd","BaiduEnd");

        setContentView(mUnityPlayer.getView());
        mUnityPlayer.requestFocus();

        // With an SDK configured, reaching this point counts as a successful init. Unity's
        // InitCallback receives {"errormsg":"","errorcode":"0"} via request code 203, which RunJNI
        // now forwards because mUnityPlayer is set.
        if(!ClassName.isEmpty())
        {
            String strMsg = SDKManager.generateErrorMsg(0,"");
            SDKManager.activityResult(SDKManager.s_RequestCodeInit,0,strMsg);
        }

    }
}

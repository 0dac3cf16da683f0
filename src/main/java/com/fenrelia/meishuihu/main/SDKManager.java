/*
 * Bridges Unity and the loaded IPayment implementation in both directions. Calls from Unity
 * (login, startPay, init and so on) and results from the SDK (activityResult) each become an id
 * plus arguments that RunJNI handles on the UI thread. RunJNI either calls the matching IPayment
 * method (ids 0 to 7) or sends a named callback to the THIRDSDK_GAME_OBJECT (ids 199 to 206).
 * initSDK must run first, since every action uses mPayment. RunJNI drops all ids until the
 * activity has created the Unity player.
 */
package com.fenrelia.meishuihu.main;

import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
	
    /**
     * Action ids: RunJNI turns each into a call on mPayment.
     */
    public static final int s_Login = 0; //请求登录
    public static final int s_EnterUserCenter = 1; //请求进入用户中心
    public static final int s_Logout = 2; //登出
    public static final int s_StartPayment = 3; //开始支付
    public static final int s_SendFeed = 4; //请求发送反馈邮件
    public static final int s_initSDK = 5; //请求初始化SDK
    public static final int s_submitData = 6; //请求提交数据
    public static final int s_Exit = 7; //请求退出
    
    /**
     * Result ids: RunJNI forwards each to Unity under the matching callback name. They do not
     * overlap the action ids, so both kinds share one switch.
     */
    public static final int s_RequestCodePayment = 199;//返回Payment数据
    public static final int s_RequestCodeLogin = 200;//返回Login数据
    public static final int s_RequestCodeLogout = 201;//返回Logout数据
    public static final int s_RequestCodeEnterUserCenter = 202;//返回EnterUserCenter数据
    public static final int s_RequestCodeInit = 203;//返回Init数据
    public static final int s_RequestCodeSubmitExtendData =204;//返回提交数据
    public static final int s_RequestCodeSwitchAccount =205;//返回切换帐号数据
    public static final int s_RequestQuitGame =206;//返回退出游戏
   
    /**
     * Method names that UnitySendMessage invokes on s_strGameObj.
     */
    private static final String s_strPaymentFun = "PaymentCallback";
    private static final String s_strInitFun = "InitCallback";
    private static final String s_strLoginFun = "LoginCallback";
    private static final String s_strLogoutFun = "LogoutCallback";
    private static final String s_strEnterUserCenterFun = "EnterUserCenterCallback";
    /** The Unity GameObject that receives callbacks. */
    private static final String s_strGameObj = "THIRDSDK_GAME_OBJECT";
    private static final String s_SubmitExtendData = "SubmitExtendData";
    private static final String s_strSwitchAccountFun = "SwitchAccountCallback";
    private static final String s_strQuitGame = "QuitGameCallback";
    
    private static Handler s_Handler = null;
	/**
	 * The single SDK implementation, set by createClass; stays null if loading fails.
	 */
	private static IPayment mPayment = null;
    
    
    public static IPayment GetIPayment()
    {
    	return mPayment;
    }
    
    /**
     * The Notification methods send straight to Unity, skipping the mUnityPlayer check that
     * activityResult passes through.
     */
    public static void loginNotification(String strMsg)
    {
    	Log.e("loginNotification", strMsg);
        SendMessage(s_strLoginFun, strMsg);
    }
    
    public static void paymentNotification(String strMsg)
    {
    	Log.e("paymentNotification", strMsg);
        SendMessage(s_strPaymentFun, strMsg);
    }
    
    public static void InitSdkNitification(String strMsg)
    {
    	Log.e("InitSdkNitification", strMsg);
        SendMessage(s_strInitFun, strMsg);
    }
    
	public static void logoutNotification(String strMsg)
	{
		Log.e("logoutNotification", strMsg);
                SendMessage(s_strLogoutFun, strMsg);
	}
    
    public static void EnterUserCenterNotification(String strMsg)
	{
		Log.e("EnterUserCenterNotification", strMsg);
                SendMessage(s_strEnterUserCenterFun, strMsg);
	}
    
    public static void SendMessage(final String strFun, final String strMsg)
    {
    	// The message is posted to the UI thread of the current Unity activity, so callers may run
    	// on any thread.
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage(s_strGameObj, strFun, strMsg);
			}
    	});
    }
    
    /**
     * arg1 carries the price for payments, the secret flag for feedback, or the result code for
     * result ids. Example: startPay(600, "Gems", data) becomes what=3, arg1=600 and ends in
     * mPayment.startPay(600, "Gems", data).
     */
    public static void RunJNI(final int what,final int arg1,final String productName,final String strMsg)
    {
    	// Without a player the request is only logged, not queued.
    	if(NewUnityPlayerActivity.GetUnityPlayer() == null)
    	{
    		Log.e("UnityPlayer", "UnityPlayer = null,,,,what" + what);
    	}
    	else
    	{
    		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// For result ids, arg1 is not passed on and Unity gets only strMsg; ids
					// outside both sets do nothing.
					switch(what)
					{
					case s_Login:
						mPayment.login();
						break;
					case s_EnterUserCenter:
						mPayment.enterUserCenter();
						break;
					case s_Logout:
						mPayment.logout();
						break;
					case s_Exit:
						mPayment.exitGame();
						break;
					case s_StartPayment:
						mPayment.startPay(arg1, productName, strMsg);
						break;
					case s_SendFeed:
						mPayment.sendFeed(strMsg, arg1);
						break;
					case s_initSDK:
						mPayment.init(strMsg);
						break;
					case s_submitData:
						mPayment.submitExtendData(strMsg);
						break;
					case s_RequestCodePayment:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_strPaymentFun, strMsg);
						break;
					case s_RequestCodeLogin:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_strLoginFun,  strMsg);
						break;
					case s_RequestCodeLogout:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_strLogoutFun,  strMsg);
						break;
					case s_RequestCodeEnterUserCenter:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_strEnterUserCenterFun,  strMsg);
						break;
					case s_RequestCodeInit:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_strInitFun,  strMsg);
						break;
					case s_RequestCodeSubmitExtendData:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_SubmitExtendData,  strMsg);
						break;
					case s_RequestCodeSwitchAccount:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_strSwitchAccountFun,  strMsg);
						break;
					case s_RequestQuitGame:
						UnityPlayer.UnitySendMessage(s_strGameObj, s_strQuitGame,  strMsg);
						break;
					}
				}
    		});
    	}
    }
	public static void initSDK (final String className)
	{
		Log.d("initSDK", "className" + className);
		// Only the first call loads a class; later calls report a successful init to Unity
		// instead.
		if (mPayment == null)
        {
			createClass(className);
        } 	
        else 
        {
        	String strMsg = generateErrorMsg(0,"");
            activityResult(SDKManager.s_RequestCodeInit,0,strMsg);
        }
        Log.d("initSDK", "createClass End");
	}
	private static void createClass(String name){
        try {
        	// Example: name "Foo" loads com.sj.ext.Foo, which needs a public no-argument
        	// constructor and must implement IPayment.
        	String className = "com.sj.ext." + name;
        	mPayment = (IPayment) Class.forName(className).newInstance();
        } catch (Exception e) {
        	Log.e( "PaymentManager","class create error:"+e.getMessage());
        }
	}
	
	public static void startPay(int price,String productName,String strUserData){
		Log.e("PaymentManager", "price = " + price+",userData = " +strUserData);
		
		handleMsg(SDKManager.s_StartPayment, price,productName, strUserData);
	}
	
	public static void init(String initData){
		handleMsg(SDKManager.s_initSDK, 0,"", initData);
	}
	
	public static void login(){
		handleMsg(SDKManager.s_Login, 0,"", null);
	}
	
	public static void submitExtendData(String UserData){
		handleMsg(SDKManager.s_submitData, 0,"", UserData);
			
	}
	
	public static void exit(){
		handleMsg(SDKManager.s_Exit, 0,"",null);
	}
	
	public static void logout() {
		handleMsg(SDKManager.s_Logout, 0,"", null);
	}
	
    public static void enterUserCenter(){
    	handleMsg(SDKManager.s_EnterUserCenter, 0,"", null);
    }
    
    public static void sendFeed(String strText,int secret)
    {
		handleMsg(SDKManager.s_SendFeed, secret,"", strText);
    }
    
    /**
     * Returns false when no SDK is loaded, so the caller treats the result as unhandled.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if(mPayment != null)
    		return mPayment.onActivityResult(requestCode, resultCode, data);  
    	return false;
    } 
    
    
    
    /**
     * Entry point for SDK results: requestCode takes one of the result ids, and errStr is
     * typically built by generateErrorMsg.
     */
    public static void activityResult(int requestCode, int resultCode, String errStr){
    	handleMsg(requestCode, resultCode, "", errStr);
    }
	
	public static void handleMsg(int id,int arg1,String productName,String strUserData){
		RunJNI(id,arg1,productName,strUserData);
	}
	
    /**
     * Builds the JSON reply Unity receives, with the code as a string: generateErrorMsg(5, "fail")
     * gives {"errormsg":"fail","errorcode":"5"}.
     */
    public static String generateErrorMsg(int errCode,String errInfo){
    	return "{\"errormsg\":\"" + errInfo +"\",\"errorcode\":\"" + errCode +"\"}";
    }
    
    /**
     * Lifecycle calls from the activity; each does nothing until an SDK is loaded.
     */
    public static void Destroy()
    {
    	if(mPayment != null)
    		mPayment.Destroy();
    }
    
    public static void Pause()
    {
    	if(mPayment != null)
    		mPayment.Pause();
    }
    public static void Resume()
    {
    	if(mPayment != null)
    		mPayment.Resume();
    }
    
    /**
     * Joins the order_id and Server fields with a semicolon and Base64-encodes the result without
     * line breaks. Example: {"order_id":"A1","Server":"3"} gives "A1;3", encoded as "QTE7Mw==".
     * Malformed JSON or a missing field is logged and yields an empty string.
     */
    public static String GetSendParameter(String strUserData)
    {
    	String sendParameter = "";
    	try {
			JSONObject data = new JSONObject(strUserData);
			sendParameter = data.get("order_id").toString() + ";" + data.get("Server").toString();
		}
    	catch (JSONException e)
    	{
			Log.e("Json", "Jsonerror");
		}
    	return Base64.encodeToString(sendParameter.getBytes(), Base64.NO_WRAP);
    }

}

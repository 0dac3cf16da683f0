/*
 * Connects the game's payment/login interface to the UC game SDK. `init` stores the Unity activity
 * in `me`, then either shows a no-network dialog or calls `ucSdkInit`. `ucSdkInit` starts the SDK
 * once, guarded by the static `NewUnityPlayerActivity.is_init`, and registers a logout listener.
 * `login`, `startPay`, `logout` and `exitGame` hand `me` to the SDK, so `init` must run before
 * them. Outcomes go back to the game through `SDKManager.activityResult`, with a request code and
 * a result code (0 for success, 3 or -1 for failure).
 */
package com.sj.ext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.fenrelia.meishuihu.main.IPayment;
import com.fenrelia.meishuihu.main.NewUnityPlayerActivity;
import com.fenrelia.meishuihu.main.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pause, Resume, switchAccount, sendFeed and enterUserCenter do nothing here; the getters return
 * null or 0, and onActivityResult returns false.
 */
public class UC implements IPayment {

	/**
	 * System.exit(0) ends the process, so the float button has to be removed before it.
	 */
	public void Destroy() {
		Log.e("Destroy", "Destroy");
		ucSdkDestoryFloatButton();
		System.exit(0);
	}

	public void Pause() {

	}

	public void Resume() {

	}

	/**
	 * UserData must be JSON with id, user_name, level, serverId and serverName; zoneId is taken as
	 * an int and the other fields as strings. A missing key or bad JSON is caught and logged
	 * together with the raw input, and in that case nothing is submitted.
	 */
	public void submitExtendData(String UserData) {
		try {
			JSONObject playerData = new JSONObject(UserData);
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", playerData.get("id").toString());
			jsonExData.put("roleName", playerData.get("user_name").toString());
			jsonExData.put("roleLevel", playerData.get("level").toString());
			jsonExData.put("zoneId", playerData.getInt("serverId"));
			jsonExData.put("zoneName", playerData.get("serverName").toString());
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",
					jsonExData);
			Log.e("UC", "提交角色信息");
		} catch (Exception e) {
			Log.e("UC", "提交角色信息异常:" + e.getMessage() + "\n" + UserData);
		}

	}

	public String getResponseMsg() {
		return null;
	}

	public int getErrorCode() {
		return 0;
	}

	public void switchAccount() {
	}

	public void exitGame() {
		ucSdkExit();
	}

	public String getOrderNo() {
		return null;
	}

	public void sendFeed(String strText, int secret) {
	}

	public UC() {
	}

	/**
	 * Stays null until init sets it; the dialog and every SDK call use it.
	 */
	public Activity me = null;

	/**
	 * One listener is shared by all payments. Only code -10 reports back, as payment result 3;
	 * codes 0 and -500 are only logged, and any other code is ignored.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {

		public void callback(int statuscode, OrderInfo data) {

			if (statuscode == -10) {
				String strMsg = SDKManager.generateErrorMsg(-1, "NO_INIT");
				SDKManager.activityResult(SDKManager.s_RequestCodePayment, 3, strMsg);
			}

			if (statuscode == 0) {
				Log.e("UCPay", "提交订单号");
			}

			if (statuscode == -500) {
				Log.e("UCPay", "PAY_USER_EXIT");
			}
		}

	};

	/**
	 * The Settings button starts the activity through me, not through context, so me must already
	 * be set. Neither dialog button calls ucSdkInit.
	 */
	public void checkNetwork(final Context context) {
		boolean isNetOpen = APNUtil.isNetworkAvailable(context);
		if (!isNetOpen) {
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_SETTINGS);
							me.startActivityForResult(intent, 0);
						}
					});
			ab.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
			ab.show();
		} else {
			ucSdkInit();
		}
	}

	/**
	 * The is_init flag skips initSDK once initialisation has succeeded. The logout listener below
	 * is still registered again on every call.
	 */
	private void ucSdkInit() {
		if (!NewUnityPlayerActivity.is_init) {
			Log.d("ucSdkInit", "ucSdkInit");
			try {
				GameParamInfo gpi = new GameParamInfo();
				gpi.setCpId(UCSdkConfig.cpId);
				gpi.setGameId(UCSdkConfig.gameId);
				gpi.setServerId(UCSdkConfig.serverId);
				gpi.setFeatureSwitch(new FeatureSwitch(true, false));

				UCGameSDK.defaultSDK().setOrientation(
						UCOrientation.PORTRAIT);
				UCGameSDK.defaultSDK().setLoginUISwitch(
						UCLoginFaceType.USE_WIDGET);

				UCGameSDK.defaultSDK().initSDK(me,
						UCLogLevel.DEBUG, UCSdkConfig.debugMode,
						gpi, new UCCallbackListener<String>() {
							public void callback(int code, String msg) {
								Log.e(
										"UCGameSDK",
										"UCGameSDK初始化接口返回数据 msg:"
												+ msg + ",code:" + code
												+ ",debug:"
												+ UCSdkConfig.debugMode
												+ "\n");
								switch (code) {
								// On -100 the failure is reported with result -1 and ucSdkInit
								// runs again at once. is_init is still false, so initSDK is issued
								// again.
								case -100:
									String strMsg = SDKManager
											.generateErrorMsg(code, msg);
									SDKManager.activityResult(
											SDKManager.s_RequestCodeInit, -1, strMsg);
									ucSdkInit();
									Log.e("UCGameSDK",
											"初始化失败,不能进行后续操作");
									break;
								case 0:
									// Checked again because several initSDK calls may be pending;
									// only the first success shows the UI and reports result 0.
									if (!NewUnityPlayerActivity.is_init) {
										Log.d("ucSdkInit", "初始化成功");
										NewUnityPlayerActivity.GetNewUnityPlayerActivity()
												.ShowUI();
										NewUnityPlayerActivity.is_init = true;
										String strMsg1 = SDKManager
												.generateErrorMsg(0, "");
										SDKManager.activityResult(
												SDKManager.s_RequestCodeInit, 0,
												strMsg1);
									}
									break;
								}
							}

						});
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						public void callback(int statuscode, String data) {
							String s = "游戏接收到用户退出通知。" + data + statuscode;
							Log.e("UCGameSDK", s);
							// -10 restarts init, -11 starts login, 0 removes the float button and
							// reports logout success, and -2 reports logout result 3.
							if (statuscode == -10) {
								ucSdkInit();
							}
							if (statuscode == -11) {
								login();
							}

							if (statuscode == 0) {
								ucSdkDestoryFloatButton();
								String strMsg = SDKManager.generateErrorMsg(0,
										"");
								Log.e("logout", "登出成功");
								SDKManager.activityResult(
										SDKManager.s_RequestCodeLogout, 0,
										strMsg);
							}
							if (statuscode == -2) {
								String strMsg = SDKManager.generateErrorMsg(-1,
										"onError");
								SDKManager.activityResult(
										SDKManager.s_RequestCodeLogout, 3,
										strMsg);
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
		}
	}

	/**
	 * Creation and display of the float button are called only from the login success path;
	 * Destroy, the exit code -702 and logout code 0 remove it.
	 */
	private void ucSdkCreateFloatButton()
			throws UCCallbackListenerNullException,
			UCFloatButtonCreateException {
		UCGameSDK.defaultSDK().createFloatButton(me,
				new UCCallbackListener<String>() {
					public void callback(int statuscode, String data) {
						Log.d("SelectServerActivity`floatButton Callback",
								"statusCode == " + statuscode + "  data == "
										+ data);
					}
				});
	}

	private void ucSdkShowFloatButton() throws UCCallbackListenerNullException {
		UCGameSDK.defaultSDK().showFloatButton(me, 100, 50, true);
	}

	private void ucSdkExit() {
		UCGameSDK.defaultSDK().exitSDK(me,
				new UCCallbackListener<String>() {

					public void callback(int code, String msg) {
						// Only -702 ends the process; any other exit code leaves the game running.
						if (code == -702) {
							ucSdkDestoryFloatButton();
							System.exit(0);
						}
					}
				});
	}

	private void ucSdkDestoryFloatButton() {
		UCGameSDK.defaultSDK().destoryFloatButton(me);
	}

	private void ucSdkPay(int price, String productName, String strUserData)
			throws JSONException {
		Log.e("UCGameSDK", "开始充值1");
		PaymentInfo pInfo = new PaymentInfo();
		String CpInfo = SDKManager.GetSendParameter(strUserData);
		Log.e("UCGameSDK", "CpInfo:" + CpInfo);
		pInfo.setCustomInfo(CpInfo);
		// strUserData must hold user_id, user_name and order_id. A missing key throws a
		// JSONException up to startPay, which only logs it, so SDKManager gets no payment result.
		JSONObject data = new JSONObject(strUserData);
		// The server id is sent as 0 and is not read from UCSdkConfig.
		pInfo.setServerId(0);
		pInfo.setRoleId(data.getString("user_id"));
		String name = data.getString("user_name");
		Log.e("name", "name");
		pInfo.setRoleName(name);
		pInfo.setTransactionNumCP(data.getString("order_id"));
		// Integer division drops the remainder: a price of 650 gives 6, and 99 gives 0.
		int amount = price / 100;
		pInfo.setAmount(amount);
		Log.e("UCGameSDK", "充值2");
		try {
			UCGameSDK.defaultSDK().pay(me, pInfo,
					payResultListener);
		} catch (UCCallbackListenerNullException e4) {
			Log.e("UCGameSDK", "充值异常");
			String strMsg = SDKManager.generateErrorMsg(-1, "充值异常");
			SDKManager.activityResult(SDKManager.s_RequestCodePayment, 3, strMsg);
		}

	}

	public void startPay(int price, String productName, String strUserData) {
		try {
			Log.e("UCGameSDK", "开始充值");
			ucSdkPay(price, productName, strUserData);
		} catch (JSONException e) {
			Log.e("UCGameSDK", e.getMessage());
		}

	}

	/**
	 * me is taken from the Unity activity only on the first call; every SDK call passes it on.
	 */
	public void init(String strUserData) {
		if (me == null)
			this.me = NewUnityPlayerActivity.GetActivity();

		Log.d("init", "StartInit");
		checkNetwork(me);
	}

	public void enterUserCenter() {

	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void UClogin() throws UCCallbackListenerNullException {
		Log.d("ucSdkLogin", "ucSdkLogin");
		// Only codes 0 and -10 are acted on; any other code is only logged.
		UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + ",msg="
						+ msg);
				if (code == 0) {

					String UCSID = UCGameSDK.defaultSDK().getSid();
					String ServerID = String.valueOf(UCSdkConfig.serverId);
					// The login reply is built by string concatenation. For example, sid abc,
					// serverId 5 and gameId 7 give
					// {"sid":"abc","serverid":"5","errorcode":"0","errormsg":"success","gameid":"7"}.
					String strAllInfo = "{\"sid\":\"" + UCSID
							+ "\",\"serverid\":\"" + ServerID
							+ "\",\"errorcode\":\"0\",\"errormsg\":\"success\""
							+ ",\"gameid\":\"" + UCSdkConfig.gameId + "\"}";
					Log.e("UCGameSDK", " 登录成功。");
					// If the float button fails, the stack trace is printed and the login result
					// is still reported below.
					try {
						UC.this.ucSdkCreateFloatButton();
						UC.this.ucSdkShowFloatButton();
					} catch (UCCallbackListenerNullException e2) {
						e2.printStackTrace();
					} catch (UCFloatButtonCreateException e2) {
						e2.printStackTrace();
					}
					SDKManager.activityResult(SDKManager.s_RequestCodeLogin, 0, strAllInfo);
					
				}
				// A -10 login code is sent to loginNotification instead of activityResult, and
				// init is retried.
				if (code == -10) {
					String strMsg = SDKManager.generateErrorMsg(code, msg);
					SDKManager.loginNotification(strMsg);
					ucSdkInit();
					Log.e("UCGameSDK", " 登录失败。应该先执行初始化成功后再进行登录调用。");
				}
			}
		};

		UCGameSDK.defaultSDK().login(me,
				loginCallbackListener);
	}

	public void login() {
		try {
			UClogin();
		} catch (UCCallbackListenerNullException e) {
			Log.e("UClogin", e.getMessage());
		}
	}

	/**
	 * A successful logout is reported by the listener that ucSdkInit registers; here only the
	 * listener-null exception is reported, as result 3.
	 */
	public void logout() {
		try {
			Log.e("UCGameSDK", " 注销账号");
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			String strMsg = SDKManager.generateErrorMsg(-1, "onError");
			SDKManager.activityResult(SDKManager.s_RequestCodeLogout, 3, strMsg);
		}
	}
}

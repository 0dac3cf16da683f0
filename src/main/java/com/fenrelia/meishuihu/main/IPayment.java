/*
 * Contract for a pluggable SDK back end. SDKManager loads one implementation by class name and
 * forwards Unity's requests to its action methods. The activity's result and lifecycle calls
 * (onActivityResult, Resume, Pause, Destroy) are relayed to the same implementation.
 */
package com.fenrelia.meishuihu.main;

import android.content.Intent;

public interface IPayment {
	public void init(String initData);
	public void login();
	public void switchAccount();
	public void logout();
	public void enterUserCenter();
	public void startPay(int price,String productName,String UserData);
	public void submitExtendData(String UserData);
	public void sendFeed(String feedText, int feedSecretFlag);
	public void exitGame();
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public String getResponseMsg();
	public int getErrorCode();
	public String getOrderNo();

	public void Resume();
	public void Pause();
	public void Destroy();
}

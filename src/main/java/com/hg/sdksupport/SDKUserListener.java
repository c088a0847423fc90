package com.hg.sdksupport;

/**
 * What a channel's SDK reports back to the game.
 */
public interface SDKUserListener {
	void onInitEnd();

	void onLoginSuccess(SDKUser user);

	void onLoginFailed(int code);

	void onLogout(int code);

	void onPaySuccess(SDKPay pay);

	void onPayFail(int code);

	void onExit();
}

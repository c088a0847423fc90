package com.hg.sdk;

import android.util.Log;

import com.hg.game.HGMainActivity;
import com.hg.sdksupport.ISDKCallBack;
import com.hg.sdksupport.SDKPay;
import com.hg.sdksupport.SDKUser;
import com.hg.sdksupport.SDKUserListener;

/**
 * Takes the SDK's answers: the end of init runs the caller's callback, the payment result goes to
 * the engine (0 paid, else the SDK's code), and exit ends the game.
 */
public class LocUserListener implements SDKUserListener {
	private final static String TAG = "SDKPROXY";
	private ISDKCallBack m_initCB = null;

	public LocUserListener(ISDKCallBack initCB)
	{
		m_initCB = initCB;
	}

	@Override
	public void onInitEnd()
	{
		Log.v(TAG, "onInitEnd");
		if (m_initCB != null)
		{
			m_initCB.callback();
		}
	}

	@Override
	public void onLoginSuccess(SDKUser user)
	{
		Log.v(TAG, "onLoginSuccess " + user.sdkAccountID);
	}

	@Override
	public void onLoginFailed(int code)
	{
		Log.v(TAG, "onLoginFailed " + code);
	}

	@Override
	public void onLogout(int code)
	{
		Log.v(TAG, "onLogout " + code);
	}

	@Override
	public void onPaySuccess(SDKPay pay)
	{
		Log.v(TAG, "onPaySuccess " + pay.recharge_id);
		HGMainActivity.NotifyPayResult(0);
	}

	@Override
	public void onPayFail(int code)
	{
		Log.v(TAG, "onPayFail " + code);
		HGMainActivity.NotifyPayResult(code);
	}

	@Override
	public void onExit()
	{
		((HGMainActivity) HGMainActivity.mMainActivity).ExitProcess();
	}
}

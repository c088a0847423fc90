/*
 * Abstract base for a channel SDK adapter, whose subclasses implement calls that mirror activity
 * and application life-cycle events plus login, logout, payment, user-centre and extra-data
 * requests. The base keeps only two pieces of state: an init flag read and written through IsInit
 * and SetInit, and the last saved-state Bundle passed to setOutBundle. The launch-animation and
 * application hooks have default bodies, so a subclass overrides them only when its SDK needs
 * them.
 */
package com.hg.sdksupport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of every channel's SDK class. It holds the init flag and the saved state; each channel
 * writes the calls below for its own SDK.
 */
public abstract class SDKAn_Obj {
	/**
	 * Starts false, and nothing in this class changes it except SetInit.
	 */
	private boolean m_bInit = false;
	/**
	 * Keeps the reference exactly as passed and is null until setOutBundle runs. EngineCallsTest
	 * expects the very Bundle given to onSaveInstanceState to come back from getOutBundle.
	 */
	private Bundle m_outBundle = null;

	public boolean IsInit() {
		return m_bInit;
	}

	public void SetInit(boolean bInit) {
		m_bInit = bInit;
	}

	public void setOutBundle(Bundle outState) {
		m_outBundle = outState;
	}

	public Bundle getOutBundle() {
		return m_outBundle;
	}

	// false: no launch animation of its own, the launcher goes on at once
	public boolean onLauchFirstAnimationEnd(Context context, ISDKCallBack initCB) {
		return false;
	}

	public void applicationCreate(Context app) {
	}

	public void applictionAttachContext(Context base) {
	}

	public abstract void setMainContext(Context mainConext);

	public abstract void setUserListener(SDKUserListener listener);

	public abstract SDKUser getUser();

	public abstract SDKPay getSDKPay();

	public abstract void applicateInit(Context context, SDKUserListener CallBack);

	public abstract void applicateDestroy(Context context);

	public abstract void onCreate(Context context);

	public abstract void onStop(Context context);

	public abstract void onDestroy(Context context);

	/**
	 * The meaning of nFunctionID is left to each subclass. In AccountTest, actions 7 and 100 both
	 * push the server, zone and role details to the SDK.
	 */
	public abstract void TakeAction(Context context, int nFunctionID);

	public abstract void onResum(Context context);

	public abstract void onPause(Context context);

	public abstract void onStart(Context context);

	public abstract void onNewInent(Context context, Intent intent);

	public abstract void onWindowFocusChanged(Context context, boolean bHasFocus);

	public abstract void onConfigurationChanged(Context context, Configuration newConfig);

	public abstract void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

	public abstract void onRestart(Context context);

	public abstract void onResume(Context context);

	public abstract void exit(Context context);

	public abstract void login(Context context, int nOpenModel, String sFunctionName);

	public abstract void logout(Context context, String sFunctionName);

	public abstract void doCharge();

	public abstract void ShowCenter(Context context);

	public abstract void setExtraData(String sKey, String sValue);
}

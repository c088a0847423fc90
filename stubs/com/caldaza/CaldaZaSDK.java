/*
 * One shared instance: init must run before login, which reuses or creates a guest id in the
 * "caldaza" preferences and passes it to the login listener; payment reports failure to the pay
 * listener unless setPaymentAnswer(true) was the last call, a static setting that outlives the
 * instance.
 */
package com.caldaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.caldaza.listeners.OnLoginListener;
import com.caldaza.listeners.OnPayListener;

import java.util.UUID;

/**
 * Stand-in for the CaldaZa account and payment service, which is not rebuilt here. login() signs
 * in a local guest account kept on this device; payment() answers unpaid, unless a test's own
 * call to setPaymentAnswer(true) says otherwise.
 */
public class CaldaZaSDK {
	private static final String TAG = "CaldaZaSDK";
	private static CaldaZaSDK sInstance = null;
	private static boolean sPaid = false;

	private Activity mActivity = null;
	private String mAppId = "";
	private OnLoginListener mLoginListener = null;
	private OnPayListener mPayListener = null;
	private String mUserId = null;

	// what setUserConfig was given
	public String serverId = "";
	public String serverName = "";
	public String roleId = "";
	public String roleName = "";

	public static CaldaZaSDK getInstance() {
		if (sInstance == null) {
			sInstance = new CaldaZaSDK();
		}
		return sInstance;
	}

	public static void setPaymentAnswer(boolean paid) {
		sPaid = paid;
	}

	public void init(Activity activity, String appId) {
		mActivity = activity;
		mAppId = appId;
	}

	public void setOnLoginListener(OnLoginListener listener) {
		mLoginListener = listener;
	}

	public void setOnPayListener(OnPayListener listener) {
		mPayListener = listener;
	}

	public void onCreate() {
		Log.v(TAG, "onCreate " + mAppId);
	}

	public void onStart() {
		Log.v(TAG, "onStart");
	}

	public void onResume() {
		Log.v(TAG, "onResume");
	}

	public void onPause() {
		Log.v(TAG, "onPause");
	}

	public void onStop() {
		Log.v(TAG, "onStop");
	}

	public void onDestroy() {
		Log.v(TAG, "onDestroy");
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setUserConfig(String serverId, String serverName, String roleId, String roleName) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
	}

	// The guest account is made on the first login and kept in the app's preferences.
	public void login() {
		SharedPreferences prefs = mActivity.getSharedPreferences("caldaza", Context.MODE_PRIVATE);
		String guest = prefs.getString("guest_id", null);
		if (guest == null) {
			guest = UUID.randomUUID().toString();
			prefs.edit().putString("guest_id", guest).commit();
		}
		mUserId = guest;
		Log.v(TAG, "login " + guest);
		mLoginListener.onLoginSuccessful("guest-" + guest.substring(0, 8), guest);
	}

	public void logout() {
		Log.v(TAG, "logout " + mUserId);
		mUserId = null;
	}

	public void payment(String order) {
		Log.v(TAG, "payment " + order + (sPaid ? " paid" : " unpaid"));
		if (!sPaid) {
			mPayListener.onPayFailed(new Exception("order " + order + " was not paid"));
			return;
		}
		mPayListener.onPaySuccessful(mUserId, "", order, order, String.valueOf(System.currentTimeMillis()), mUserId,
				"paid", "", "", "", serverId);
	}
}

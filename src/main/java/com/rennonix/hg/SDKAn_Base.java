/*
 * Adapts a third-party login and payment SDK to the game's SDKAn_Obj interface. Activity lifecycle
 * calls are forwarded to the caldaZaSDK singleton, while login, logout and pay start SDK
 * operations whose results come back through mOnLoginListener and mOnPayListener and are reported
 * to m_userListener. m_user is built on a successful SDK login and later filled in by
 * setExtraData, and m_pay is rebuilt on each pay call and then read by the pay callbacks.
 * isCalledLogin and isLoginSuc decide whether a login result goes out at once or waits for the
 * next login call.
 */
package com.rennonix.hg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.hg.sdksupport.SDKAn_Obj;
import com.hg.sdksupport.SDKPay;
import com.hg.sdksupport.SDKUser;
import com.hg.sdksupport.SDKUserListener;
import com.caldaza.CaldaZaSDK;
import com.caldaza.listeners.OnLoginListener;
import com.caldaza.listeners.OnPayListener;

public class SDKAn_Base extends SDKAn_Obj {
	private static final String TAG = "YueNanPocket";
	public Context m_mainContext = null;

	// SDK支持的对象
	public SDKUser m_user = null;
	public SDKPay m_pay = null;
	public SDKUserListener m_userListener = null;

	CaldaZaSDK caldaZaSDK;

	private boolean useSDKExit = false;
	/**
	 * isCalledLogin records that the game has asked for a login, and isLoginSuc records that the
	 * SDK has reported one; logout clears both.
	 */
	private boolean isCalledLogin = false;
	private boolean isLoginSuc = false;

	public SDKAn_Base() {
	}

	// 获取SDK的主界面环境，这样SDK可以控制画面
	@Override
	public void setMainContext(Context mainConext) {
		m_mainContext = mainConext;
	}

	// 设置回调对象
	@Override
	public void setUserListener(SDKUserListener listener) {
		m_userListener = listener;
	}

	// 获取返回user对像
	@Override
	public SDKUser getUser() {
		return m_user;
	}

	@Override
	public SDKPay getSDKPay() {
		return m_pay;
	}

	@Override
	public void applicateInit(Context context, SDKUserListener CallBack) {

		// The cast means the context passed here must be an Activity, or a ClassCastException is
		// thrown.
		m_mainContext = (Activity) context;
		m_userListener = CallBack;
	}

	@Override
	public void applicateDestroy(Context context) {

	}

	@Override
	public void onCreate(Context context) {

		// caldaZaSDK is created only here, so onCreate must run before the other lifecycle methods
		// that use it.
		caldaZaSDK = CaldaZaSDK.getInstance();
		// The listeners are registered right after init, before any login or payment can start, so
		// every result reaches the two listener fields below.
		caldaZaSDK.init((Activity) context, "YOUR_CALDAZA_APP_ID");
		caldaZaSDK.setOnLoginListener(mOnLoginListener);
		caldaZaSDK.setOnPayListener(mOnPayListener);
		caldaZaSDK.onCreate();

		// m_userListener must already be set through applicateInit or setUserListener, or this
		// call throws a NullPointerException.
		m_userListener.onInitEnd();
	}

	@Override
	public void onStop(Context context) {
		caldaZaSDK.onStop();
	}

	@Override
	public void onDestroy(Context context) {
		caldaZaSDK.onDestroy();
	}

	@Override
	public void TakeAction(Context context, int nFunctionID) {

		// Ids 7 and 100 both push the current server id, zone name, role id and role name to the
		// SDK, so m_user must exist. Any other id is ignored.
		switch (nFunctionID) {
		case 7:
			{
				String mAreaId = m_user.getServerID();
				String mRoleId = m_user.getRoleId();
				String mAreaName = m_user.getZoneName();
				String mRoleName = m_user.getRoleName();
				caldaZaSDK.setUserConfig(mAreaId, mAreaName, mRoleId, mRoleName);
			}
			break;
		case 100:
			{
				String mAreaId = m_user.getServerID();
				String mRoleId = m_user.getRoleId();
				String mAreaName = m_user.getZoneName();
				String mRoleName = m_user.getRoleName();
				caldaZaSDK.setUserConfig(mAreaId, mAreaName, mRoleId, mRoleName);
			}
			break;
		default:
			break;
		}
	}

	// activity的onResum方法的扩展
	@Override
	public void onResum(Context context) {

	}

	@Override
	public void onPause(Context context) {
		caldaZaSDK.onPause();
	}

	@Override
	public void onStart(Context context) {
		caldaZaSDK.onStart();
	}

	// 有新的intent发过来
	@Override
	public void onNewInent(Context context, Intent intent) {

	}

	// activity获取或失去焦点
	@Override
	public void onWindowFocusChanged(Context context, boolean bHasFocus) {

	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		caldaZaSDK.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		caldaZaSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRestart(Context context) {
	}

	// activity的onResume方法的扩展
	@Override
	public void onResume(Context context) {

		caldaZaSDK.onResume();
	}

	@Override
	public void exit(Context context) {

		// Only the game is told to exit; no SDK call is made.
		if (m_userListener != null) {
			m_userListener.onExit();
		}
	}

	@Override
	public void login(Context context, int nOpenModel, String sFunctionName) {
		isCalledLogin = true;

		// If the SDK already reported success before the game asked, the cached m_user is returned
		// at once with state 0.
		if (isLoginSuc) {
			if (m_userListener != null) {
				m_user.setState(0);
				m_userListener.onLoginSuccess(m_user);
			}
			isLoginSuc = true;
		} else {

			// m_user is cleared before a fresh SDK login, and the new user arrives later in
			// onLoginSuccessful.
			m_user =null;
			caldaZaSDK.login();
			Log.v("xxx", "xxxx");
		}
	}

	@Override
	public void logout(Context context, String sFunctionName) {
		caldaZaSDK.logout();
		isLoginSuc =false;
		isCalledLogin = false;

		if (m_userListener != null) {
			// m_user is null until a login has succeeded.
			if (m_user != null)
				m_user.setState(3);
			m_userListener.onLogout(3);
		}
		// Because both flags were just cleared, this login call always goes to the SDK and does
		// not reuse the old user.
		login(context, 1, "1");
	}

	@Override
	public void doCharge() {

	}

	@Override
	public void ShowCenter(Context context) {

	}

	public void pay(String sFunctionName, String sOrderID, int nRMB_Fen) {

		// Integer division drops the remainder, so 1999 fen becomes a money value of 19.
		int money = nRMB_Fen / 100;
		// A new SDKPay replaces the last one, so the pay callbacks report on the most recent order
		// only. The order id is used for both recharge ids, for extra, and for the SDK payment
		// call.
		m_pay = new SDKPay();
		m_pay.setRecharge_id(sOrderID);
		m_pay.setUrecharge_id(sOrderID);
		m_pay.setMoney(money);
		m_pay.setExtra(sOrderID);
		caldaZaSDK.payment(sOrderID);
	}

	// 额外提供了一个游戏需要的接口
	@Override
	public void setExtraData(String sKey, String sValue) {

		// Keys match exactly and are case-sensitive, and an unknown key is only logged. sKey must
		// not be null, and m_user must exist from a successful login.
		if (sKey.equals("roleId")) {
			m_user.setRoleId(sValue);
		} else if (sKey.equals("roleName")) {
			m_user.setRoleName(sValue);
		} else if (sKey.equals("roleLevel")) {
			m_user.setRoleLevel(sValue);
		} else if (sKey.equals("zoneId")) {
			m_user.setZoneId(sValue);
		} else if (sKey.equals("zoneName")) {
			m_user.setZoneName(sValue);
		} else if (sKey.equals("balance")) {
			m_user.setBalance(sValue);
		} else if (sKey.equals("vip")) {
			m_user.setVip(sValue);
		} else if (sKey.equals("partyName")) {
			m_user.setPartyName(sValue);
		} else if (sKey.equals("serverId")) {
			m_user.setServerID(sValue);
		} else {
			Log.v("setExtraData", "XX ERROR XX");
		}
	}

	OnLoginListener mOnLoginListener = new OnLoginListener() {
		@Override
		public void onLoginSuccessful(String username, String user_id) {
			Log.i(TAG, "onLoginSuccessful");
			m_user = new SDKUser();
			// The channel id is the SDK type as a string. The username becomes both the account id
			// and the nickname, and the SDK's user_id becomes the session.
			m_user.setChannel_id(String.valueOf(SDKConstant.CUR_SDK_TYPE));
			m_user.setSDKAccountID(username);
			m_user.setNiken_name(username);
			m_user.setSession(user_id);
			// login success
			
			if (isCalledLogin ) 
			{
                if(m_userListener != null)
                {
                    m_user.setState(0);
                    m_userListener.onLoginSuccess(m_user);
                }
			}
			
			isLoginSuc = true;

		}

		@Override
		public void onLoginFailed(Exception e) {
			Log.i(TAG, "onLoginFailed");
			// Both flags stay as they were, so the next login call starts a new SDK login.
			if (m_userListener != null) {
				m_userListener.onLoginFailed(1);
			}
		}
	};

	OnPayListener mOnPayListener = new OnPayListener() {

		@Override
		public void onPaySuccessful(String user_id, String ticket_value, String ticked_id, String order_id, String trade_date, String buyer,
				String trade_state, String receive_phone, String receive_name, String receive_address, String out_zone_id) {
			Log.i(TAG, "onPaySuccessful");

			if (m_userListener != null) {
				// Status 0 marks success and 1 marks failure on the m_pay from the latest pay
				// call; the callback's many arguments are not used.
				m_pay.setStatus(0);
				m_userListener.onPaySuccess(m_pay);
			}
		}

		@Override
		public void onPayFailed(Exception e) {
			Log.i(TAG, "onPayFailed");
			if (m_userListener != null) {
				m_pay.setStatus(1);
				m_userListener.onPayFail(1);
			}
		}
	};

}

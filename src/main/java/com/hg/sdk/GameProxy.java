/*
 * Gives the game one process-wide entry point to an SDKAn_Base object and forwards lifecycle,
 * login, payment and extra-data calls to it. Most forwards run only once m_sdk reports IsInit,
 * which applicateInit sets. Until then they do nothing or return null or an empty Bundle. Each
 * forward catches any exception and only logs it under TAG. Other threads can hand work over with
 * putMessage; GameProxyHandler handles those MSG_ codes on its own Looper and calls back into the
 * singleton with HGMainActivity.mMainActivity.
 */
package com.hg.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hg.game.HGMainActivity;
import com.hg.newupdate.DownloadActivity;
import com.hg.sdksupport.ISDKCallBack;
import com.hg.sdksupport.SDKPay;
import com.hg.sdksupport.SDKUser;
import com.hg.sdksupport.SDKUserListener;
import com.rennonix.hg.SDKAn_Base;

public class GameProxy {
	
	/**
	 * Creates the instance on the first call and returns that same instance after that.
	 */
	public static GameProxy getInstance(){
		if( m_uniqueInstance == null ){
			m_uniqueInstance = new GameProxy();
		}
		return m_uniqueInstance;
	}
	
	/**
	 * The message is handled later on the handler's thread, not inside this call; a failure to
	 * send is only logged.
	 */
	public void putMessage(Message msg){
		try	{
			m_handler.sendMessage(msg);
		}catch(Exception ex)	{
			Log.e(TAG, "putMessage catch exception");
		}
	}
	
	
	public void setOutBundle(Bundle outState){
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.setOutBundle(outState);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "setOutBundle catch exception");
		}
	}
	
	/**
	 * Never returns null: a new empty Bundle comes back when the SDK is not initialized or the
	 * call throws.
	 */
	public Bundle getOutBundle()	{
		try	{
			if ( m_sdk.IsInit() ) {
				return m_sdk.getOutBundle();
			}
		}catch(Exception ex)	{
			Log.e(TAG, "setOutBundle catch exception");
		}
		return new Bundle();
	}
	
	/**
	 * SetInit(true) runs before the SDK's applicateInit. Any later call is therefore a no-op, even
	 * if the first SDK init threw, and all IsInit-gated forwards are enabled from then on. initCB
	 * reaches the SDK wrapped in a LocUserListener.
	 */
	public void applicateInit(Context activity,ISDKCallBack initCB)	{
		try	{
			if ( m_sdk.IsInit() == false ) {
				m_sdk.SetInit(true);
				SDKUserListener userCB = new LocUserListener( initCB );
				m_sdk.applicateInit( activity, userCB );
			}
		}catch(Exception ex)	{
			Log.e(TAG, "applicateInit catch exception");
		}
	}
	
	/**
	 * Not gated on IsInit. Returns false if m_sdk is null or the SDK throws; otherwise it returns
	 * the SDK's own answer.
	 */
	public boolean onLauchFirstAnimationEnd(Context con,ISDKCallBack initCB){
		 boolean bChina = false;
		 try
		 {
			 if(m_sdk != null){
				 bChina = m_sdk.onLauchFirstAnimationEnd(con, initCB);
			 }
		 }catch(Exception ex){
			 
		 }
		 return bChina;
	}
	
	public void applicateDestroy(Context activity){
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.applicateDestroy(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "applicateDestroy catch exception");
		}
	}
	
	/**
	 * This method and applictionAttachContext are not gated on IsInit, so they reach the SDK even
	 * before applicateInit.
	 */
	public void applicationCreate(Context app){
		try	{
			m_sdk.applicationCreate(app);
		}catch(Exception ex)	{
			Log.e(TAG, "applicationCreate catch exception");
		}
	}
	
	public void applictionAttachContext(Context base) {
		try	{
			m_sdk.applictionAttachContext(base);
		}catch(Exception ex)	{
			Log.e(TAG, "applictionAttachContext catch exception");
		}		
	}
	
	/**
	 * Returns null when the SDK is not initialized or the call throws, so callers must handle
	 * null.
	 */
	public SDKUser getUser()	{
		SDKUser resU = null;
		try	{
			if ( m_sdk.IsInit() ) {
				resU = m_sdk.getUser();
			}
		}catch(Exception ex)	{
			Log.e(TAG, "getUser catch exception");
		}
		return resU;
	}
	
	public void onCreate(Context activity)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onCreate(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onCreate catch exception");
		}
	}
	
	public void onStop(Context activity)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onStop(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onStop catch exception");
		}
	}
	
	public void onDestroy(Context activity)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onDestroy(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onDestroy catch exception");
		}
	}
	
	public void TakeAction(Context activity,int nAction)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.TakeAction(activity, nAction);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onDestroy catch exception");
		}
	}
	
	public void onPause(Context activity) {
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onPause(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onPause catch exception");
		}
	}
	
	public void onStart(Context activity) {
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onStart(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onStart catch exception");
		}
	}
	
	public void onActivityResult(Context activity,int requestCode, int resultCode, Intent data) {
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onActivityResult(activity, requestCode, resultCode, data);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onActivityResult catch exception");
		}
	}
	
	public void onNewInent(Context activity,Intent intent) {
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onNewInent(activity, intent);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onNewInent catch exception");
		}
	}
	
	public void onRestart(Context activity)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onRestart(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onRestart catch exception");
		}
	}
	
	public void onResume(Context activity) {
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onResume(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onResume catch exception");
		}
	}
	
	public void login(Context activity,int nOpenLoginWnd,String Param) {
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.login(activity, nOpenLoginWnd, Param);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "login catch exception");
		}
	}
	
	public void logout(Context activity,String Param) {
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.logout(activity, Param);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "logout catch exception");
		}
	}
	
	public void ShowCenter(Context activity)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.ShowCenter(activity);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "ShowCenter catch exception");
		}
	}
	
	public void doCharge()	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.doCharge();
			}
		}catch(Exception ex)	{
			Log.e(TAG, "doCharge catch exception");
		}
	}
	
	public void onWindowFocusChanged(Context activity,boolean hasFocus)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onWindowFocusChanged(activity, hasFocus);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onWindowFocusChanged catch exception");
		}
	}
	
	public void onConfigurationChanged(Context activity,Configuration newConfig)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.onConfigurationChanged(activity, newConfig);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "onConfigurationChanged catch exception");
		}
	}
	
	/**
	 * All three arguments pass through unchanged; nothing is checked here.
	 */
	public void pay(String goods, String order, int nRMB_Fen)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.pay(goods, order, nRMB_Fen);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "pay catch exception");
		}
	}
	
	public void setExtraData(String key, String val)	{
		try	{
			if ( m_sdk.IsInit() ) {
				m_sdk.setExtraData(key, val);
			}
		}catch(Exception ex)	{
			Log.e(TAG, "setExtraData catch exception");
		}
	}
	
	/**
	 * Null in the same cases as getUser.
	 */
	public SDKPay getSDKPay() {
		SDKPay resP = null;
		try	{
			if ( m_sdk.IsInit() ) {
				resP = m_sdk.getSDKPay();
			}
		}catch(Exception ex)	{
			Log.e(TAG, "getSDKPay catch exception");
		}
		return resP;
	}
	
	private static GameProxy m_uniqueInstance = null;
	/**
	 * A Handler built without a Looper binds to the Looper of the thread that first initializes
	 * GameProxy, and the constructor throws if that thread has none. The class must therefore
	 * first be loaded on a thread with a Looper, such as the main thread. That thread also handles
	 * every message sent through putMessage.
	 */
	private static Handler m_handler = new GameProxyHandler();
	private SDKAn_Base m_sdk = new SDKAn_Base(); 
	private final static String TAG = "SDKPROXY";
	
	/**
	 * These are the what codes for putMessage. PAY, SETEXTRA and TAKEACTION need msg.obj to be an
	 * SDKMsgParam, and LOGIN reads msg.arg1 as the open-login-window value.
	 */
	public final static int MSG_LOGIN          = 0;
	public final static int MSG_LOGOUT         = 1;
	public final static int MSG_PAY            = 2;
	public final static int MSG_DOCHARGE       = 3;
    public final static int MSG_SETEXTRA       = 4;
    public final static int MSG_SHOWCENTER     = 5;
    public final static int MSG_TAKEACTION     = 6;
    public final static int MSG_FORCEUPDATE    = 7;
	
	private static class GameProxyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			
			SDKMsgParam param = null;
			
		    // Each case goes back through getInstance, so every SDK case is still dropped until
		    // IsInit is true. Codes not listed are ignored.
		    switch(msg.what){
			
			case GameProxy.MSG_LOGIN:					
				GameProxy.getInstance().login(HGMainActivity.mMainActivity, msg.arg1, "login");
		        break;
		        
			case GameProxy.MSG_LOGOUT:
				GameProxy.getInstance().logout(HGMainActivity.mMainActivity, "logout");
		        break;
		        
			case GameProxy.MSG_DOCHARGE:		
				GameProxy.getInstance().doCharge();
		        break;
		        
			// strParam1 is passed as the goods, strParam2 as the order and nParam as the amount.
			case GameProxy.MSG_PAY:		
				param = (SDKMsgParam)msg.obj;
				GameProxy.getInstance().pay(param.strParam1, param.strParam2, param.nParam);
		        break;
		        
			case GameProxy.MSG_SETEXTRA:		
				// strParam1 is the key and strParam2 the value.
				param = (SDKMsgParam)msg.obj;
				GameProxy.getInstance().setExtraData(param.strParam1, param.strParam2);
		        break;
		        
			case GameProxy.MSG_SHOWCENTER:		
				GameProxy.getInstance().ShowCenter(HGMainActivity.mMainActivity);
		        break;
		        
			case GameProxy.MSG_TAKEACTION:	
				// nParam is passed as the action number.
				param = (SDKMsgParam)msg.obj;
				GameProxy.getInstance().TakeAction(HGMainActivity.mMainActivity,param.nParam);
		        break;		
		        
			// This case does not go through the SDK or IsInit, so it works before init; it opens
			// DownloadActivity from the main activity.
			case GameProxy.MSG_FORCEUPDATE:		
				Intent intent = new Intent(HGMainActivity.mMainActivity,DownloadActivity.class);
				HGMainActivity.mMainActivity.startActivity(intent);
		        break;
		    }
		    
		    super.handleMessage(msg);

		}
		
		
	};
}

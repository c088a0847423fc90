/*
 * A process-wide bridge that game code calls to reach the Android host activity and the platform
 * SDK layer. setMainActivity must run first, because almost every method works through
 * mainActivity. UI work (payment, restart, exit, orientation, dialogs, notifications) is posted to
 * the activity's UI thread with runOnUiThread. SDK requests (login, logout, pay, charge, extra
 * data, center, actions, forced update) are packed into a Message with a GameProxy.MSG_ code and
 * optional SDKMsgParam, then queued through GameProxy.putMessage. Most methods catch and drop
 * every exception, so a failed call returns quietly instead of reaching the caller.
 */
package com.hg.game;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;

import com.hg.Framework.DynamicActivityId;
import com.hg.newupdate.DownloadHelper;
import com.hg.sdk.GameProxy;
import com.hg.sdk.SDKMsgParam;
import com.rennonix.hg.SDKConstant;

public class GameHelper extends Activity 
{
	/**
	 * Host activity that every UI and resource call goes through; it stays null until
	 * setMainActivity is called.
	 */
	private HGMainActivity mainActivity = null;
	private GameHelper()
	{		
	}
	private static GameHelper uniqueInstance = null;
	/**
	 * Orientation code handed from SetScreenOrientation to its posted Runnable, which reads it
	 * later on the UI thread.
	 */
	private static int sScrOri = 0;
	 /**
	  * Creates the single instance on first use and returns that same object on every later call.
	  */
	 public static GameHelper getInstance()
	   {  
	        if(uniqueInstance == null)
	        {  
	        	uniqueInstance = new GameHelper();  
	        }  
	     	    	
	   	return uniqueInstance;
	   }
	 public void setMainActivity(final HGMainActivity content)
	   {
		this.mainActivity = content;
	   }
	 
	 /**
	  * Only schedules mainActivity.Pay on the UI thread and returns true at once, whatever the
	  * payment outcome and even if posting failed.
	  */
	 public boolean BuyProduct(final Product product){
		 try{
			 mainActivity.runOnUiThread(new Runnable(){
				 @Override
				 public void run()
				 {
					try
					{
						mainActivity.Pay(product);
					}
					catch(Exception e)
					{						
					}
				 }				
			});
		 }
		 catch(Exception e)
		 {			 
		 }
		 return true;
	 }
	 
	 /**
	  * Returns the activity's memory summary text, or "" if the call throws.
	  */
	 public String getMemUse()
	 {
		 String s = "";
		 try
		 {
			 s = mainActivity.getDisplayBriefMemory();
		 }
		 catch(Exception e)
		 {			 
		 }
		 return s;
	 }
	 public void ReStartApp()
	 {
		 try{
			 mainActivity.runOnUiThread(new Runnable(){
				 @Override
				 public void run()
				 {
					try
					{						
						Intent intent = new Intent(mainActivity, HGMainActivity.class);
						// Builds a PendingIntent for HGMainActivity (request code 0,
						// FLAG_UPDATE_CURRENT) and has AlarmManager fire it 800 ms from now in
						// wall-clock time, so the app relaunches after this process dies.
						PendingIntent restartIntent = PendingIntent.getActivity(mainActivity, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager mgr = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 800,restartIntent); 
						mainActivity.finish();
						// Killing the process right after finish ends the app immediately; the
						// alarm set above is what brings it back.
						android.os.Process.killProcess(android.os.Process.myPid()); 		
					}
					catch(Exception e)
					{						
					}
				 }				
			});
		 }
		 catch(Exception e)
		 {			 
		 }
	 }
	 public void ExitApp()
	 {
		 try{
			 mainActivity.runOnUiThread(new Runnable(){
				 @Override
				 public void run()
				 {
					try
					{						
						mainActivity.finish();
						android.os.Process.killProcess(android.os.Process.myPid()); 		
					}
					catch(Exception e)
					{						
					}
				 }				
			});
		 }
		 catch(Exception e)
		 {			 
		 }
	 }
	 
	
	 public void SetScreenOrientation(int n){
		 try
		 {
			 // Written before posting because the Runnable reads the static field, so a second
			 // call before the first runs makes both apply the latest value.
			 sScrOri = n;
			 mainActivity.runOnUiThread(new Runnable(){
				 @Override
				 public void run()
				 {
					try
					{						
						 // Only 1 selects portrait; any other value, including 0, selects
						 // landscape.
						 if( 1 == sScrOri)
						 {
							 	//设置为纵向
								mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						 }
						 else
						 {
							   //设置为横向		
								mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
						 }
					}
					catch(Exception e)
					{						
					}
				 }				
			});
		 }
		 catch(Exception e) 
		 {			 
		 }
	 }
	 public void CloseSysPreWnd()
	 {
		 try
		 {
			 mainActivity.runOnUiThread(new Runnable(){
				 @Override
				 public void run()
				 {
					try
					{						
						 HGMainActivity.CloseCommonWaitingDlg();
					}
					catch(Exception e)
					{						
					}
				 }				
			});
		 }
		 catch(Exception e) 
		 {			 
		 } 
	 }
	 
	 /**
	  * Static hand-off slots for SetNotification's Runnable; like sScrOri, an earlier pending
	  * request sees the values from the latest call.
	  */
	 private static int s_id = 0;
	 private static int s_seconds = 0;
	 private static String s_tips = "";
	 public void SetNotification(int id,int seconds,String tips)
	 {
		 
		 try
			{			
			 s_id = id;
			 s_seconds = seconds;
			 s_tips = tips;
			 mainActivity.runOnUiThread(new Runnable(){
					 @Override
					 public void run()
					 {
						try
						{						
							mainActivity.SetNotification(s_id,s_seconds,s_tips);
						}
						catch(Exception e)
						{						
						}
					 }				
				});
			}
			catch(Exception e) 
			{			 
			}
	 }	
	 public void doCheckWifi()
	 {
			try
			{			
				mainActivity.runOnUiThread(new Runnable(){
					 @Override
					 public void run()
					 {
						try
						{						
							mainActivity.CheckWifi();
						}
						catch(Exception e)
						{						
						}
					 }				
				});
			}
			catch(Exception e) 
			{			 
			}
	 }

		 //登陆 
	public void DoLogin(int nOpenLoginWnd)
	{
		try
		{
			Message msg = new Message();
			// Each request in this class uses its own GameProxy.MSG_ code, which is how GameProxy's
			// receiver tells them apart.
			msg.what = GameProxy.MSG_LOGIN;
			// arg1 carries the caller's nOpenLoginWnd flag through to GameProxy's handler
			// unchanged.
			msg.arg1 = nOpenLoginWnd;
			GameProxy.getInstance().putMessage(msg);
		}
		catch(Exception e) 
		{			 
		}
	}
		//登出
	public void DoLogout()
	{
		try
		{
			Message msg = new Message();
			msg.what = GameProxy.MSG_LOGOUT;


			GameProxy.getInstance().putMessage(msg);
		}
		catch(Exception e) 
		{			 
		}
	}

		//支付
	public void DoPay(String goods,String order,int RMB_Fen)
	{
		try
		{
			Message msg = new Message();
			msg.what = GameProxy.MSG_PAY;

			// Goods id goes in strParam1, order id in strParam2, and the amount in fen (hundredths
			// of a yuan) in nParam.
			SDKMsgParam param = new SDKMsgParam();
			param.strParam1 = goods;
			param.strParam2 = order;
			param.nParam = RMB_Fen;		
			msg.obj = param;
	
			GameProxy.getInstance().putMessage(msg);
		}
		catch(Exception e) 
		{			 
		}
	}
	public void DoCharge()
	{
		try
		{
			Message msg = new Message();
			msg.what = GameProxy.MSG_DOCHARGE;
			GameProxy.getInstance().putMessage(msg);
		}
		catch(Exception e) 
		{			 
		}
	}

		//记录玩家游戏数据
	public void DoSetExtData(String strKey,String strVal)
	{
		try
		{
			Message msg = new Message();
			msg.what = GameProxy.MSG_SETEXTRA;
			// Key and value ride in strParam1 and strParam2, the same slots DoPay uses for goods
			// and order.
			SDKMsgParam param = new SDKMsgParam();
			param.strParam1 = strKey;
			param.strParam2 = strVal;
			msg.obj = param;
			
			GameProxy.getInstance().putMessage(msg);
		}
		catch(Exception e) 
		{			 
		}
	}
		//显示平台中心
	public void ShowCenter()
	{
		try
		{
			Message msg = new Message();
			msg.what = GameProxy.MSG_SHOWCENTER;
			
			GameProxy.getInstance().putMessage(msg);
		}
		catch(Exception e) 
		{			 
		}
	}
		//查询目前SDKtype
	public int QuerySDKType()
	{
		// Returns a compile-time constant, so the value cannot change while the app runs.
		return SDKConstant.CUR_SDK_TYPE;
	}
		//跳转函数
	public void TakeAction(int nAction)
	{
		try
		{
			Message msg = new Message();
			msg.what = GameProxy.MSG_TAKEACTION;
			SDKMsgParam param = new SDKMsgParam();
			// Only nParam is set; both string slots keep the values SDKMsgParam gives them.
			param.nParam = nAction;
			msg.obj = param;
			
		    GameProxy.getInstance().putMessage(msg);
		}
		catch(Exception e) 
		{			 
		}
	}	 
	public void getClipBoardText()
	{
		try
		{
			// Runs on the caller's thread, unlike the methods that post to the UI thread.
			mainActivity.getClipBoardText();
		}
		catch(Exception e) 
		{			 
		}
	}
	public void UpdateWaittingNotify(int nType,int Total,int cur)
	{
		try
		{
			mainActivity.UpdateWaittingNotify(nType,Total,cur);
		}
		catch(Exception e) 
		{			 
		}
	}	
	public void OpenSgUrl(String strUrl)
	{
		// A null strUrl throws here, outside the try block.
		if( strUrl.isEmpty() == false)
		{
		try
		{
			mainActivity.link(strUrl);
		}
		catch(Exception e)
		{
				e.printStackTrace();
		}
		}
	}
	public void OpenUrl(String strUrl, boolean useOldUpdate)
	{
		if( strUrl.isEmpty() == false)
		{
		try
		{
			// URL and mode are stored on the activity rather than captured, so the dialog's
			// listeners read whatever values are current when the user responds.
			mainActivity.ToURL = strUrl;
			mainActivity.UseOldUpdate = useOldUpdate;

			mainActivity.runOnUiThread(new Runnable(){
				 @Override
				 public void run()
				 {
					try
					{
						
									  new AlertDialog.Builder(mainActivity).setTitle(mainActivity.getString(DynamicActivityId.strid.str_oldupdate_downloadtitle).toString())
										  .setMessage(mainActivity.getString(DynamicActivityId.strid.str_oldupdate_versiontooold).toString())
										  .setPositiveButton(mainActivity.getString(DynamicActivityId.strid.str_oldupdate_confirm).toString(), 
												  new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Old-update mode opens the URL in an external viewer and
										// ends the process; otherwise the download is handed to
										// DownloadHelper.
										if (mainActivity.UseOldUpdate == true)
										{
											Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mainActivity.ToURL)); 	
											mainActivity.startActivity(intent);
											mainActivity.finish();
											android.os.Process.killProcess(android.os.Process.myPid()); 					
										}
										else
										{
											// The download flag and URL are set even when ToURL is
											// empty. MSG_FORCEUPDATE is only posted when ToURL
											// is non-empty.
											DownloadHelper.getInstance().setDownload(true);											
											DownloadHelper.getInstance().setDownloadUrl(mainActivity.ToURL);			
											if ( mainActivity.ToURL.isEmpty() == false)
											{
													Message msg = new Message();
													msg.what = GameProxy.MSG_FORCEUPDATE;
													GameProxy.getInstance().putMessage(msg);
											}
											
										}	
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener() {
								// Dismissing the dialog runs exactly the same branch as pressing
								// confirm, so the user cannot skip the update.
								@Override
									public void onCancel(DialogInterface arg0) {
										if (mainActivity.UseOldUpdate == true)
										{
											Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mainActivity.ToURL)); 	
											mainActivity.startActivity(intent);
											mainActivity.finish();
											android.os.Process.killProcess(android.os.Process.myPid()); 					
										}
										else
										{
											DownloadHelper.getInstance().setDownload(true);											
											DownloadHelper.getInstance().setDownloadUrl(mainActivity.ToURL);			
											if ( mainActivity.ToURL.isEmpty() == false)
											{
													Message msg = new Message();
													msg.what = GameProxy.MSG_FORCEUPDATE;
													GameProxy.getInstance().putMessage(msg);
											}
											
										}	
									}					
							}).show();
					}
					catch(Exception e)
					{						
					}
				 }				
			});
		}
		catch(Exception e)
		{
		}
		}
	}
	public boolean checkHasHPDLost()
	{
		// Not wrapped in try, so any exception from the activity, including a null mainActivity,
		// reaches the caller.
		return mainActivity.checkHasHPDLost();
	}
	public void ExtraLostHPD()
	{
		try
		{
			mainActivity.ExtraLostHPD();
		}
		catch(Exception e)
		{

		}
	}
	public String getBundlID()
	{
		return DynamicActivityId.sBundlID;
	}
}

/*
 * Hosts the game's Android activity. At creation it picks a resource directory: external storage
 * if that reports free space, otherwise internal files. Unless ExtractRes returns true, it then
 * initializes the GameProxy SDK, whose callback loads the native libraries and enters the game.
 * Lifecycle callbacks are forwarded to the GameProxy singleton, often with numbered TakeAction
 * codes, and while bStart is set they also schedule GameService alarms through SetNotification and
 * send native command 2002. Static fields such as mMainActivity, sDestResPath and the waiting
 * dialog are shared by static and instance code and hold usable values only after onCreate has
 * run.
 */
package com.hg.game;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;
import com.hg.dynupdate.DYNUpdate;
import com.hg.dynupdate.DYNUpdateEvent;
import com.hg.dynupdate.DYNUpdateListener;
import com.hg.sdk.GameProxy;
import com.hg.sdksupport.ISDKCallBack;
import com.rennonix.hg.SDKConstant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class HGMainActivity extends HGFrameworkActivity implements SensorEventListener{
	/**
	 * Request code that onActivityResult checks; when it comes back, EnterGameReal runs instead of
	 * the SDK forwarding path.
	 */
	public static final int R_UpdateFinish 			= 1800;

	/**
	 * 保存在assets下的apk资源路径
	 */
	private String sAssetsRes 						= "resources";
	/**
	 * 保存解压后的apk资源路径
	 */
	private static String sDestResPath;
	/**
	 * 保存c语言需要的lib库路径
	 */
	private static String sLibPath;
	
	private final boolean bSmartUpdate 				= false;
	
	private String sPayOrder = "";
	
	/**
	 * Caches the pid found by getDisplayBriefMemory; while it stays 0, every call scans the
	 * running processes again.
	 */
	private static int ncur_pid = 0;
	
	/**
	 * Static handle set in onCreate; OpenCommonWaitingDlg and the Wi-Fi dialog thread need it, and
	 * the waiting dialog is silently skipped while it is null.
	 */
	public static Context mMainActivity = null;
	
	private SensorManager mSensorManager = null;
	
	private static ProgressDialog  mCommonWaiting;
	private static ProgressDialog  mCommonWaiting2;
    /**
     * Creates at most one waiting dialog at a time, because a second call is ignored until
     * CloseCommonWaitingDlg nulls the field. The custom layout is set after show() because the
     * dialog builds its default content when first shown, which would replace an earlier layout.
     */
    public static void OpenCommonWaitingDlg( )
    {
    	  if ( mCommonWaiting == null && mMainActivity != null) {
    		  mCommonWaiting = new ProgressDialog(HGMainActivity.mMainActivity,DynamicActivityId.MainQuery("commonwaiting", "style"));
    		  mCommonWaiting.show(); 
    		  mCommonWaiting.setContentView(DynamicActivityId.MainQuery("hg_progress", "layout"));
    		  mCommonWaiting.setCancelable(false);
    	  }
    }
	
	public StartGameUpdateActivity dialog = null;
	public static void CloseCommonWaitingDlg()
	{
		Log.v("hotgame", "CloseCommonWaitingDlg");
		if ( null != mCommonWaiting )
		{
			Log.v("hotgame", "mCommonWaiting.dismiss();");
			mCommonWaiting.dismiss();
			// Clearing the field is what lets the next OpenCommonWaitingDlg create a fresh dialog.
			mCommonWaiting = null;
			Log.v("hotgame", "if (null != mCommonWaiting)");
		}
	}
  /**
   * Each flag selects one asset file that ExtraLostHPD copies back into the resource directory.
   */
  public boolean mb_img_hpd_lost = false;
  public boolean mb_eff_hpd_lost = false;
  public boolean mb_mod_hpd_lost = false; 
  
	@Override
	protected void onStart()
	{
		super.onStart();
		
		GameProxy.getInstance().onStart(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The order matters: mMainActivity must be set before the SDK callback opens the waiting
		// dialog, and CheckResPath must fill sDestResPath before ExtractRes and startGame read it.
		super.onCreate(savedInstanceState);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (GetDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// sW always gets the longer side and sH the shorter, whatever the current orientation; a
		// 1080x1920 display gives sW=1920 and sH=1080.
		sW = (dm.widthPixels > dm.heightPixels)?dm.widthPixels:dm.heightPixels;
		sH = (dm.widthPixels < dm.heightPixels)?dm.widthPixels:dm.heightPixels;
		mMainActivity = this;
		mCommonWaiting = null;
		SetNotification(1000, 0, "onCreate");
		intent = new Intent(this, GameService.class);
		// Stops any GameService instance left running before the game starts again.
		this.stopService(intent);
		SendUserData();
		CheckResPath();
		// The game is started only from the SDK init callback, so with a true result from
		// ExtractRes, startGame is not reached from here.
		if (!ExtractRes(sAssetsRes, sDestResPath))
		{
			GameProxy.getInstance().applicateInit(this, new ISDKCallBack()				
					{
						@Override
			    			public void callback()
						{
							OpenCommonWaitingDlg();
							startGame();
							CloseCommonWaitingDlg();
						}
			});
		}
	  GameProxy.getInstance().onCreate(this);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		GameProxy.getInstance().onWindowFocusChanged(this, hasFocus);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		GameProxy.getInstance().onConfigurationChanged(this, newConfig);
	}
	
	@Override
	public void onDestroy()
	{
		// Everything, including super.onDestroy, is inside the try, so a failure in any step skips
		// the steps after it and is only printed.
		try {
		super.onDestroy();
		CloseCommonWaitingDlg();
		if ( bStart )
		{
			SetNotification(999, 1, "begin");
			PostCmd(2002, 0);
		}
		Log.v("HLService", "onDestroy_main");
		GameProxy.getInstance().onDestroy(this);
		if (CanSystemExit)
		{
			// System.exit ends the whole process, so nothing after onDestroy in this process runs.
			System.exit(0);
		}
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Shared by onCreate and every SetNotification branch; each use overwrites the previous
	 * Intent.
	 */
	private Intent intent;
	private int getVersionCode()
	{
		// Stays 0 when the package manager cannot find this package.
		int versionCode = 0;
		try
		{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}
	
	private void SendUserData()
	{
	}
	
	/**
	 * Taken at construction; startGame calls Init on it, and onPause and onResume forward to it.
	 */
	private DataSDKMgr mDataSDKMgr = DataSDKMgr.getInstance();
	
	/**
	 * Sends the JSON text as the POST body and returns the response body as a string. Any
	 * exception, including one from a network call on the main thread, yields the literal "error"
	 * instead.
	 */
	private String Post(String requrl, JSONObject data)
	{
		String code = "error";
		try
		{
			HttpPost request = new HttpPost(requrl);
			StringEntity se = new StringEntity(data.toString());
			request.setEntity(se);
			HttpResponse httpResponse = new DefaultHttpClient().execute(request);
			code = EntityUtils.toString(httpResponse.getEntity());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return code;
	}

	public void link(String path)
	{
		Intent action = new Intent(Intent.ACTION_VIEW);
		
		action.setData(Uri.parse(path));
		
		// startActivity throws if no installed app handles ACTION_VIEW for the parsed URI.
		startActivity(action);
	}

	private void CheckResPath()
	{
		// Points at the lib directory beside the app's files directory, which EnterGame receives
		// as the native library path.
		sLibPath = getFilesDir().getAbsolutePath() + "/../lib";
		sDestResPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName();
		
		// A result of 0 means either that no external storage is mounted or that less than 1 KB is
		// free, and in both cases resources go to internal storage.
		if (readSDCardSize() <= 0)
		{
			sDestResPath = getFilesDir().getAbsolutePath();
		}
	}
	
	private void smartUpdate()
	{
		String updateUrl = getString(DynamicActivityId.MainQuery("soft_update_url", "string"));

		// The native library is loaded before DYNUpdate.init; startGame loads it again, which is
		// harmless.
		System.loadLibrary("HotGameSDK");
		
		DYNUpdate.getInstance().init(HGMainActivity.this, sDestResPath, updateUrl, new DYNUpdateListener()
		{
			@Override
			public void OnSmartUpdate( DYNUpdateEvent event )
			{
				switch (event.getCode())
				{
					// Codes 1 to 4 and 6 all continue into the game; 6 first shows a storage
					// toast, 5 blocks with the exit-only dialog, and any other code does nothing.
					case 1:
					case 2:
					case 3:
						startGame();
						break;
						
					case 4:
						startGame();
						break;
					case 6:
						Toast.makeText(HGMainActivity.this, getString(DynamicActivityId.MainQuery("soft_update_storage", "string")), Toast.LENGTH_SHORT).show();
						startGame();
						break;
					case 5:
						showNoStroage();
						break;
					default:
						break;
				}
			}
		});
		DYNUpdate.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		DYNUpdate.getInstance().start();
	}
	
	private void startGame()
	{
		// Load failures are only printed, so execution continues, and the first native call below,
		// SetResPath, then throws UnsatisfiedLinkError.
		try
		{
			mDataSDKMgr.Init(this);
			System.loadLibrary("HotGameSDK");
			System.loadLibrary("SummonAttack");
		}
		catch (UnsatisfiedLinkError ex)
	  	{
			ex.printStackTrace();
		}	    
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// The native side gets the resource path before Cocos2dxHelper.init and EnterGame run.
		SetResPath(sDestResPath);
		GameHelper.getInstance().setMainActivity(this);

		  Log.v("hotgame", "XXXXXX");
		  Cocos2dxHelper.init(this, null);
		// update phone state
		UpdatePhoneState();
		EnterGame(sDestResPath, sLibPath);
	}
		
	private long readSDCardSize()
	{
		long size = 0;
		String sdcard = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcard))
		{
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			// Both operands are long, so the product does not overflow int; 1,000,000 free blocks
			// of 4096 bytes gives 4,096,000,000 / 1024 = 4,000,000 KB.
			size = availCount * blockSize / 1024;
		} 
		
		return size;
	}

	public String getDisplayBriefMemory() {
		String strRet = "";
         ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
         ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
         activityManager.getMemoryInfo(info);


         // Searches for a fixed process name; if no process matches, ncur_pid stays 0 and the
         // method returns an empty string.
         if ( ncur_pid == 0 ) {       
             List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();

             for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
                 int pid = appProcessInfo.pid; // pid
                 String processName = appProcessInfo.processName; // 进程名
                 if ( processName.equalsIgnoreCase("com.zenrario.hl"))
                 {
                 	ncur_pid = pid;
                 	break;
                 }
             }
         }
         if ( ncur_pid != 0 )
         {
            int[] myMempid = new int[] { ncur_pid };
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(myMempid);
            // availMem is in bytes, and dividing by 1024*1024 gives megabytes; 536,870,912 bytes
            // is formatted as "512.00M".
            strRet =  String.format("Rss:%dKB Pss:%dKB USS:%dKB\nLeftMem:%.2fM", 
            		 						memoryInfo[0].getTotalSharedDirty(),
            		 						memoryInfo[0].getTotalPss(),
            		 						memoryInfo[0].getTotalPrivateDirty(),
            		 						info.availMem * 1.f / (1024*1024)
            		 );
         }
         return strRet;

	}
	   /**
	    * Non-cancelable dialog whose only button kills the process, so the user cannot continue
	    * from here.
	    */
	   private void showNoStroage() {

	        AlertDialog.Builder builder = new AlertDialog.Builder(
	                this);

	        builder.setTitle(getString(DynamicActivityId.MainQuery("soft_update_title","string")));
	        builder.setMessage(getString(DynamicActivityId.MainQuery("soft_update_storage","string")));

	        // 设置不可取消
	        builder.setCancelable(false);
	        builder.setNegativeButton(DynamicActivityId.MainQuery("soft_update_exit", "string"),

	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,
	                    int which) {

	                // 杀死进程
	                android.os.Process
	                        .killProcess(android.os.Process
	                                .myPid());

	            }
	        });
	        Dialog noticeDialog = builder.create();
	        noticeDialog.show();
	    }
	
	   public void Pay(Product product) {
		   onPause();
	   }
	   
	   /**
	    * Only non-update results are forwarded to GameProxy, after onResume has been invoked
	    * directly.
	    */
	   @Override
	   protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	   {
		   if (requestCode == R_UpdateFinish)
		   {
			   EnterGameReal();
		   }
		   else
		   {
			   Log.v("onActivityResult", "xxxxxxxxxxxxxxxxxxxx");
			   onResume();
			   GameProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
		   }
	   
	   }
	   
	   @Override
	   protected void onNewIntent(Intent intent)
	   {
			super.onNewIntent(intent);
			
			GameProxy.getInstance().onNewInent(this, intent);
	   }
	   
	   @Override
	   public void showExit()
	   {
		   // With nSDKType fixed at CUR_SDK_TYPE (132), none of the listed types matches, so the
		   // else branch always runs: action 101 is sent and this class's own exit dialog is shown.
		   final int nSDKType = SDKConstant.CUR_SDK_TYPE;
		   // these SDK types provide their own exit dialog
		   if( nSDKType == 8 ||
				   nSDKType == 7 ||
				   nSDKType == 20 ||
				   nSDKType == 26 ||
				   nSDKType == 23 ||
				   nSDKType == 36 ||
				   nSDKType == 37 ||
				   nSDKType == 12 ||
				   ( nSDKType >= 53 && nSDKType <= 79) || 
				   nSDKType == 90 ||
				   nSDKType == 91 ||
				   nSDKType == 92 ||
				   nSDKType == 93 ||
				   nSDKType == 94 ||
				   nSDKType == 97 ||
				   nSDKType == 101 ||
				   nSDKType == 102 ||
				   nSDKType == 103 ||
				   nSDKType == 128
				   )
			{
				// If the SDK's own exit action throws, the activity falls back to its own
				// confirmation dialog.
				try
				{
					GameProxy.getInstance().TakeAction(this, 0);
				}
				catch (Exception e)
				{
					ShowMyExit();
				}	
			}
		   else
		   {
			   GameProxy.getInstance().TakeAction(this, 101);
			   ShowMyExit();
		   }
	   }
	   
	   /**
	    * Same teardown as the confirm button in ShowMyExit, but it runs without asking the user.
	    */
	   public void ExitProcess()
	   {
		   		if ( bStart )
				{
					SetNotification(999, 1, "begin");
				   PostCmd(2002, 0);
				}
				Log.v("HLService", "PostCmd showExit");
				CloseCommonWaitingDlg();
				GameProxy.getInstance().onDestroy(this);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
	   }
	   
	   public void ShowMyExit()
	   {
		   new AlertDialog.Builder(this)
			.setTitle(strappexitgametitle)
			.setMessage(strappexitgame)
			.setPositiveButton(strappexitok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Alarms and the native 2002 command are sent first, because killProcess ends
					// the process immediately after finish().
					if ( bStart )
					{
						SetNotification(999, 1, "begin");
					   PostCmd(2002, 0);
					}
					Log.v("HLService", "PostCmd showExit");
					CloseCommonWaitingDlg();
					GameProxy.getInstance().onDestroy(HGMainActivity.this);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}).setNegativeButton(strappexitcancel, new DialogInterface.OnClickListener() {  
			    
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                    //取消按钮事件  
                	GameProxy.getInstance().TakeAction(HGMainActivity.this, 102);
                    dialog.cancel(); 
                }  
            }).show();
		   
	   }
	   
	   public boolean isWifiConnected(Context context) {
	       ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	       NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	       return wifiNetworkInfo.isConnected();  
	   }
	   
	   /**
	    * Command 2003 is sent at once on Wi-Fi; otherwise it is sent only if the user confirms the
	    * warning dialog.
	    */
	   public void CheckWifi()
	   {
		   if( !isWifiConnected(this) )
		   {
			   showWiFiNotConnent();
		   }
		   else
		   {
			   PostCmd(2003, 0);
		   }
	   }
	   
	   public void showWiFiNotConnent()
	   {
		   Thread thread = new Thread()  
		   {  
			   private AlertDialog show;

			   @Override  

			   public void run() {  

					// The dialog is built on a new thread, so that thread needs its own Looper to
					// deliver the dialog's messages; Looper.loop() blocks until the dismiss
					// listener quits it.
					Looper.prepare();
					show = new AlertDialog.Builder(mMainActivity)  
			        .setTitle(strappexitgametitle)  
			        .setMessage(strWifiNot)  
			        .setPositiveButton(strappexitok, new DialogInterface.OnClickListener()  
			        {  
			            public void onClick(DialogInterface dialog, int which)  
			            {  
			                //确认按钮事件  
			                dialog.cancel();  
			                PostCmd(2003, 0);
			            }  
			        }).setNegativeButton(strappexitcancel, new DialogInterface.OnClickListener()  
			        {  
			            public void onClick(DialogInterface dialog, int which)  
			            {  
			                //取消按钮事件  
			   				if ( bStart )
			   				{
			   					SetNotification(999, 1, "begin");
			   				   PostCmd(2002, 0);
			   				}
			   				Log.v("HLService", "PostCmd showExit");
			                // Cancel ends the app with the same alarm and 2002 steps used by the
			                // exit paths.
			                finish();
			                android.os.Process.killProcess(android.os.Process.myPid());
			            }  
			        }).show();  
					// Once the dialog is gone, the looper ends and so does this thread.
					show.setOnDismissListener(new DialogInterface.OnDismissListener()
					{
						public void onDismiss(DialogInterface dialog)
						{
							Looper.myLooper().quit();
						}
					});
					Looper.loop();
					
				}  
					  
			}; 
			
			thread.start();
			
	   }
	   
	   @Override

	   protected void onPause() {

		try
		{	   
			// Action 103 is sent before super.onPause, while the activity is still in its resumed
			// state.
			GameProxy.getInstance().TakeAction(this, 103);
			super.onPause();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Stops shake detection while paused; onResume registers the listener again.
			mSensorManager.unregisterListener(this);
			if ( bStart )
			{
				SetNotification(999, 1, "begin");
				PostCmd(2002, 0);
			}
			Log.v("HLService", "onPause");
			mDataSDKMgr.onPause(this);
			GameProxy.getInstance().onPause(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	   }
	   
	   @Override

	   protected void onStop() {
		try
		{
			super.onStop();
			GameProxy.getInstance().onStop(this);
			mSensorManager.unregisterListener(this);
			if ( bStart )
			{
				SetNotification(999, 1, "begin");
				PostCmd(2002, 0);
			}
			Log.v("HLService", "onStop");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	   }
	   
	   @Override
	   protected void onSaveInstanceState(Bundle outState)
	   {
		   // The bundle is handed to the proxy before action 19872, so the action has it, and both
		   // run before super saves the state.
		   GameProxy.getInstance().setOutBundle(outState);
		   GameProxy.getInstance().TakeAction(this, 19872);
		   super.onSaveInstanceState(outState);
	   }
	   
	   @Override
	   protected void onRestart()
	   {
		try{   
			super.onRestart();
			GameProxy.getInstance().onRestart(this);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
			// Clears every notification this app has posted before scheduling the 1000 alarm
			// again.
			mNotificationManager.cancelAll();
			if ( bStart )
			{
				SetNotification(1000, 1, "stop");
			}
			Log.v("HLService", "onRestart");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	   }

	   @Override

	   protected void onResume()
	   {
		   // Mirror of onPause: action 104, the screen is kept on, and the accelerometer is
		   // registered at SENSOR_DELAY_NORMAL.
		   GameProxy.getInstance().TakeAction(this, 104);
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		   super.onResume();
		   mSensorManager.registerListener(this,mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		try
		{
			mDataSDKMgr.onResume(this);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
			mNotificationManager.cancelAll();
		    GameProxy.getInstance().onResume(this);
			if ( bStart )
			{
				SetNotification(1000, 1, "stop");
			}
			Log.v("HLService", "onResume");			
		}
		   catch (Exception e)
		{
			e.printStackTrace();
		}
	   }

		public void UpdatePhoneState()
		{
			TelephonyManager tm = (TelephonyManager)HGMainActivity.this.getSystemService(Context.TELEPHONY_SERVICE); 
			String strDeviceID = tm.getDeviceId();
			// Falls back to the Wi-Fi MAC address when the telephony id is null or empty.
			if (null == strDeviceID || strDeviceID.isEmpty())
			{
		        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		        WifiInfo info = wifi.getConnectionInfo();
		        strDeviceID = info.getMacAddress();
			}
			SetDeviceID(strDeviceID);
		}
		
		public static String GetResPath()
		{
			// Null until CheckResPath has run in onCreate.
			return sDestResPath;
		}
		
		/**
		 * Implemented in the native libraries loaded by startGame; calling any of these before
		 * that throws UnsatisfiedLinkError.
		 */
		public static native void NotifyPayResult(int pay_result);
		
		public static native void PostCmd(int nObject, int nOwner);
		
		public static native void SetClipText(String pd);
		
		public static native void SetDeviceID(String pd);
		
		public static native void SetResPath(String ph);
		
		public static native void OnTrigerYaoYiYao();

		private Handler updateWattingHandler            = null;
		public String ToURL = "";
		public boolean UseOldUpdate = false;

		/**
		 * 更新对话框
		 */
		public void UpdateWaittingNotify(int code,int nTotal,int nCur)
		{
			// Progress is passed through only while the update screen's handler exists; otherwise
			// it is dropped. The code goes in what, the total in arg1 and the current count in
			// arg2.
			if (StartGameUpdateActivity.m_handler != null)
			{
				Message msg     = new Message();
				msg.what        = code;
				msg.arg1        = nTotal;
				msg.arg2        = nCur;
				StartGameUpdateActivity.m_handler.sendMessage(msg);
			}
		}
		
		public void SetNotification(int nFlag, int nSeconds,String tips)
		{
			try
			{
				// Only flags 1, 999 and 1000 act; any other value does nothing. Flag 1 delays by
				// nSeconds in milliseconds, so 5 gives 5000.
				if( nFlag == 1 )
				{
					intent = new Intent(this, GameService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle set_b = new Bundle();
					set_b.putInt("ALARM_TYPE", 1);
					set_b.putInt("ALARMTYPE_MILLSECONDs", nSeconds*1000);
					set_b.putString("tips", tips);
					intent.putExtras(set_b);
					AlarmReceiver.setAlarm(this, intent);
				}
				else if( nFlag == 999 )
				{
					intent = new Intent(this, GameService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle set_b = new Bundle();
					set_b.putInt("ALARM_TYPE", 2);
					set_b.putInt("ALARMTYPE_MILLSECONDs", 0);
					set_b.putString("tips", tips);
					intent.putExtras(set_b);
					AlarmReceiver.setAlarm(this, intent);
					intent = new Intent(this, GameService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					set_b = new Bundle();
					set_b.putInt("ALARM_TYPE", 3);
					set_b.putInt("ALARMTYPE_MILLSECONDs", 0);
					set_b.putString("tips", tips);
					intent.putExtras(set_b);
					AlarmReceiver.setAlarm(this, intent);
					intent = new Intent(this, GameService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					set_b = new Bundle();
					set_b.putInt("ALARM_TYPE", 4);
					set_b.putInt("ALARMTYPE_MILLSECONDs", 0);
					set_b.putString("tips", tips);
					intent.putExtras(set_b);
					AlarmReceiver.setAlarm(this, intent);
					intent = new Intent(this, GameService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					set_b = new Bundle();
					set_b.putInt("ALARM_TYPE", 5);
					set_b.putInt("ALARMTYPE_MILLSECONDs", 0);
					set_b.putString("tips", tips);
					intent.putExtras(set_b);
					AlarmReceiver.setAlarm(this, intent);
				}
				else if( nFlag == 1000 )
				{
					intent = new Intent(this, GameService.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle set_b = new Bundle();
					set_b.putInt("ALARM_TYPE", 1000);
					set_b.putInt("ALARMTYPE_MILLSECONDs", 0);
					set_b.putString("tips", tips);
					intent.putExtras(set_b);
					AlarmReceiver.setAlarm(this, intent);
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		
	    public void getClipBoardText() 
	    {  
	    	// Clipboard access runs on the UI thread; the caller returns before the text is read.
	    	runOnUiThread(new Runnable() 
	    	{ 
	    	public void run() 
	    	{ 
	    		try
	    		{
		            String pasteData = "";
		            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		            if (clipboard.hasPrimaryClip()) {
		                if (clipboard.getPrimaryClipDescription().hasMimeType(
		                        ClipDescription.MIMETYPE_TEXT_PLAIN)) {
		                    ClipData.Item item = clipboard.getPrimaryClip()
		                            .getItemAt(0);
		                    // Only the first item of a plain-text clip is read; a null getText()
		                    // throws, the empty catch swallows it, and nothing is sent.
		                    pasteData = item.getText().toString();
		                }
		            }
		            if ( !pasteData.isEmpty() )
		            {
		            	SetClipText(pasteData);
		            }
	    		}
	    		catch ( Exception e )
	    		{
	    		}
	    	} 
			}); 
	    } 
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
			
		}
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			int sensorType = event.sensor.getType();
			float[] values = event.values;
			if(sensorType == Sensor.TYPE_ACCELEROMETER)
			{
				// strong shake on any axis
				if((Math.abs(values[0])>14||Math.abs(values[1])>14||Math.abs(values[2])>14))
				{
					OnTrigerYaoYiYao();
				}
			}
		}
		boolean checkHasHPDLost()
		{
			return false;
		}
		public void ExtraLostHPD() throws IOException
		{
				// Each set flag copies its file independently; an IOException from one copy stops
				// the copies after it.
				if(mb_img_hpd_lost||mb_mod_hpd_lost||mb_eff_hpd_lost)
				{
							if(mb_img_hpd_lost)
							{
								CopyLostResFileToDst("image.hpd");
							}
							if(mb_mod_hpd_lost)
							{
								CopyLostResFileToDst("model.hpd");
							}
							if(mb_eff_hpd_lost)
							{
								CopyLostResFileToDst("effect.hpd");
							}
				}		
		}
		private void CopyLostResFileToDst(String resFile) throws IOException {
			String strSrc = sAssetsRes+"/"+resFile;
			// Overwrites any existing file of that name in the resource directory.
			String strDst = sDestResPath+"/"+resFile;
			InputStream input	= getAssets().open(strSrc);
			File targetFile 	= new File(strDst);
	        BufferedInputStream inBuff	= new BufferedInputStream(input);
	        FileOutputStream output		= new FileOutputStream(targetFile);
			final int KB 		= 1024;
			byte[] buf 			= new byte[50 * KB];
			try
			{
				// Copies in 50 KB chunks until read returns -1 at end of stream, writing only the
				// i bytes actually read.
				for (int i = 0; (i = inBuff.read(buf)) != -1;)
				{
					output.write(buf, 0, i);
				}
			}
			finally
			{
				inBuff.close();
				output.close();
				input.close();
			}
		}
}

/*
 * Runs a game update on a background HandlerThread while showing its progress, then finishes with
 * a result for the launching activity. onCreate builds the UI and a main-thread Handler, then
 * posts runnable to the worker thread with a 3000 ms delay. The runnable calls
 * HGFrameworkActivity.StartGameUpdate and afterwards sends message 1 to m_handler, which calls
 * ReturnMainView. Progress messages sent to the public static m_handler update three text views.
 * Pressing back opens a dialog whose confirm button finishes this activity and the one held in
 * MainContext, then kills the process.
 */
package com.hg.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;

/**
 * Shows update progress while HGFrameworkActivity.StartGameUpdate runs on a background thread,
 * then returns result code HGMainActivity.R_UpdateFinish to the caller.
 */
public class StartGameUpdateActivity extends Activity {

	 public static Class<?> Maincls = null;
	 /**
	  * Must hold an Activity by the time the exit dialog is confirmed, because the listener casts
	  * it to Activity and finishes it.
	  */
	 public static Context MainContext = null;
	
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		
		// Kept so ReturnMainView can hand the same intent back with the result.
		data = getIntent();
		
    	//横竖屏
		int nOri = HGFrameworkActivity.GetDeviceOrientation();
		// Any orientation but portrait, including undefined, selects landscape.
		if( nOri == Configuration.ORIENTATION_PORTRAIT ) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		// The layout and the detailPercentNew view id are looked up by name and type at runtime
		// through DynamicActivityId; the other two views use its id fields directly.
		setContentView(DynamicActivityId.MainQuery("startgame_update", "layout"));
		
		mProgressText = (TextView)findViewById(DynamicActivityId.Query(this,"detailPercentNew", "id"));
		m_text = (TextView)findViewById(DynamicActivityId.id.cp_startupdatetextView1);
		m_textPacageNum = (TextView)findViewById(DynamicActivityId.id.cp_textPackageNum);
		
		// Created on the main thread, so this Handler uses the main Looper and every case below
		// touches views on the UI thread. Because the field is public and static, code in other
		// classes can send it these what codes.
		m_handler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				// Any exception thrown while handling a case is swallowed, and the screen keeps
				// its previous text.
				try{

					switch(msg.what)
					{

					// Sent by runnable once the update is over; it ends this activity.
					case 1:
					{
						ReturnMainView();
						
					}break;
					// Cases 2 and 3 each show one status line and clear the size and package-count
					// texts.
					case 2:
					{
						if(m_text != null)
						  m_text.setText(getString(DynamicActivityId.strid.str_update_checkversion).toString());
						if(mProgressText != null)
						mProgressText.setText("");
						if(m_textPacageNum != null)
							m_textPacageNum.setText("");
					}
					break;
					case 3:
					{
						if(m_text != null)
							 m_text.setText(getString(DynamicActivityId.strid.str_update_getserverlist).toString());
						if(mProgressText != null)
							mProgressText.setText("");
						if(m_textPacageNum != null)
							m_textPacageNum.setText("");
					}break;
					
					// Sent by runnable just before case 1 when GameHelper reports a lost HPD; only
					// the status line changes.
					case 17:
					{
						if(m_text != null)
							 m_text.setText(getString(DynamicActivityId.strid.str_update_getfailed).toString());
					}break;
					
					// arg1 is the total size and arg2 the size received so far, both counted in
					// the units GetFormatSize labels as bytes.
					case 4:
					{
						int iNumAll = msg.arg1;
						int iNumGet= msg.arg2;
						
						mProgressText.setText(getString(DynamicActivityId.strid.str_update_downloadprocess).toString()+GetFormatSize(iNumGet)+"/"+GetFormatSize(iNumAll));
						// percentage of the download done
						int iLoadRate = 0;
						// Skipping the division when the total is zero leaves the rate at 0, so
						// the 5p text shows. The long cast keeps iNumGet*100 from overflowing int
						// once iNumGet passes about 21.4 million. Example: arg1 = 2,500,000 and
						// arg2 = 1,000,000 give 40, which selects the <= 40 text, and the size
						// line reads 1.00MB/2.50MB.
						if(iNumAll > 0)
							iLoadRate = (int)((long)iNumGet * 100 / iNumAll);
						// Each bound is inclusive: a rate of exactly 5 still selects the 5p text,
						// and only rates above 90 reach the last branch.
						if(iLoadRate <= 5)
							m_text.setText(getString(DynamicActivityId.strid.str_update_5p).toString());
						else if(iLoadRate <= 20)
							m_text.setText(getString(DynamicActivityId.strid.str_update_20p).toString());
						else if(iLoadRate <= 40)
							m_text.setText(getString(DynamicActivityId.strid.str_update_40p).toString());
						else if(iLoadRate <= 45)
							m_text.setText(getString(DynamicActivityId.strid.str_update_45p).toString());
						else if(iLoadRate <= 65)
							m_text.setText(getString(DynamicActivityId.strid.str_update_65p).toString());
						else if(iLoadRate <= 85)
							m_text.setText(getString(DynamicActivityId.strid.str_update_85p).toString());
						else if(iLoadRate <= 90)
							m_text.setText(getString(DynamicActivityId.strid.str_update_90p).toString());
						else
							m_text.setText(getString(DynamicActivityId.strid.str_update_biger90p).toString());
					}break;
					case 5:
					{
						m_text.setText(getString(DynamicActivityId.strid.str_update_getnewestdownload).toString());
						mProgressText.setText("");
					}break;

					case 6:
					{
						m_text.setText(getString(DynamicActivityId.strid.str_update_getannouncement).toString());
						mProgressText.setText("");
					}break;
					case 7:
					{
						// arg1 is the current package and arg2 the package count, shown as
						// current/total.
						if(m_textPacageNum != null){
							int iCurrent = msg.arg1;
							int iNumAll = msg.arg2;
							m_textPacageNum.setText(getString(DynamicActivityId.strid.str_update_packagenum).toString()+String.valueOf(iCurrent)+"/"+String.valueOf(iNumAll));
						}
					}break;
					
					}}catch(Exception ex)
					{
						
					}
				
				super.handleMessage(msg);
			}
		};	
		
		// The update runnable starts 3000 ms after creation on its own HandlerThread, which keeps
		// StartGameUpdate off the UI thread. onDestroy quits this thread's Looper.
		if(!mIsThreadRunning){
			HandlerThread t = new HandlerThread("threadhandler");
			t.start();
			mUpdateHandler = new UpdateHandler(t.getLooper());
			mUpdateHandler.postDelayed(runnable, 3000);
		}
		mIsThreadRunning = true;

	}
	
	/**
	 * Uses decimal steps of 1000, not 1024, with two decimals. For example, 1536 gives 1.54KB, 999
	 * gives 999.00Byte and 1,000,000 gives 1.00MB. Negative sizes fall to the Byte branch.
	 * String.format uses the default locale, so the decimal separator follows the device.
	 */
	public  String GetFormatSize(int dSize)
	{
		String strRet="";
		if(dSize >= 1000000)
		{
			strRet = String.format("%.2fMB", 1.0f*dSize / 1000000.0f );
		}else if (dSize >= 1000)
		{
			strRet = String.format("%.2fKB", 1.0f*dSize / 1000.0f );
		}else
		{
			strRet = String.format("%.2fByte", 1.0f*dSize );
		}
		
		
		return strRet;
	}
	
	
	protected void ReturnMainView()
	{
		// Hands back the launching intent unchanged with result code R_UpdateFinish.
		setResult(HGMainActivity.R_UpdateFinish,data);
        this.finish();
	}
	

     protected void onDestroy() {
         // This only drops a run that has not started yet. An update already running continues,
         // and its thread ends when it is done.
         mUpdateHandler.removeCallbacks(runnable);
         mUpdateHandler.getLooper().quit();
         super.onDestroy();
     }
     
 	public static boolean s_StartOnce = false;
 	public static Handler m_handler = null;
 	public ProgressBar mProgressDetailBar = null;
 	public TextView mProgressText = null;
 	public TextView m_text = null;
 	public TextView m_textPacageNum = null;
 	private boolean mIsThreadRunning = false;
 	/**
 	 * Bound to the worker HandlerThread's Looper; its only use is to run runnable on that thread.
 	 */
 	private UpdateHandler mUpdateHandler = null;
 	private Intent data = null;
	private class UpdateHandler extends Handler{
		public UpdateHandler(Looper looper){
			super(looper);
		}
	}
	/**
	 * Runs on the worker thread. Exceptions from StartGameUpdate are swallowed, so a failed update
	 * still sends message 1, and the activity still returns R_UpdateFinish.
	 */
	public Runnable runnable = new Runnable() {
		public void run() {		
			try{
				HGFrameworkActivity.StartGameUpdate();
			}catch(Exception ex)
			{
				
			}
			
			// Message 17 is sent before message 1 from the same thread, so the main handler shows
			// the failure text just before the activity finishes.
			if(GameHelper.getInstance().checkHasHPDLost()){
				Message msg = new Message();
    			msg.what = 17;
    			m_handler.sendMessage(msg);
    			mUpdateHandler.removeCallbacks(runnable);
    			GameHelper.getInstance().ExtraLostHPD();
			}
			Message msg = new Message();
			msg.what = 1;
			m_handler.sendMessage(msg);
			// Drops any further queued post of this runnable; the run in progress is not affected.
			mUpdateHandler.removeCallbacks(runnable);
	        
		}	
	};
     
	
 	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the screen stays on only while this activity is in the
		// foreground.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}
	
   /**
    * The back key opens a confirm-or-cancel exit dialog. super.onKeyDown is never called, and
    * false is returned for every key.
    */
   public boolean onKeyDown (int keyCode, KeyEvent event){
		
	    if (keyCode == KeyEvent.KEYCODE_BACK ) 
	    {
	    	AlertDialog isExit = new AlertDialog.Builder(this).create();
        //Message title

	        isExit.setTitle(getString(DynamicActivityId.strid.str_update_outdlg_title).toString());

        //Message content

	        isExit.setMessage(getString(DynamicActivityId.strid.str_update_outdlg_cancle).toString());

        //Register listener

	        isExit.setButton(getString(DynamicActivityId.strid.str_update_outdlg_btn_confirm).toString(), listener);

	        isExit.setButton2(getString(DynamicActivityId.strid.str_update_outdlg_btn_cancle).toString(), listener);

        isExit.show();
        
	    } 

		return false;

	}
   
	/**
	 * Confirm finishes this activity, then the activity in MainContext, then kills this process.
	 * Cancel and any other button only close the dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()  
    { 
        public void onClick(DialogInterface dialog, int which)  
        { 
             switch (which)  
             { 
        case AlertDialog.BUTTON_POSITIVE:// "yes" 
        	StartGameUpdateActivity.this.finish();
        	((Activity) MainContext).finish();
        	android.os.Process.killProcess(android.os.Process.myPid());
          break; 
        case AlertDialog.BUTTON_NEGATIVE:// "Cancle" 
          break; 



        default: 

              break; 
          } 
        } 
    };
}

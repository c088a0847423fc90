/*
 * A background Service that posts timed reminder notifications. onCreate builds one shared
 * Notification and starts a thread that wakes at most every 60 s. Each time it wakes,
 * Process_Notification queues daily reminders (lunch, dinner, night meal, Sunday world boss) in
 * sparseArray as absolute due times. It then posts any that are due and sets a wake-up alarm for
 * any due within 30 s. onStart handles incoming alarm intents: it posts the reminder named by
 * ALARM_TYPE at once and, for types other than 1, passes the type to AlarmReceiver.SetNextAlarm.
 */
package com.hg.game;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import com.hg.Framework.DynamicActivityId;

import java.util.Calendar;

public class GameService extends Service {
	
	//// 普通消息线程
	private NotificationThread messageThread = null;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	/**
	 * Pending reminders keyed by notification id (2 lunch, 3 world boss, 4 night meal, 5 dinner),
	 * the same numbers onStart uses as ALARM_TYPE. The key is also the notify id, so a newer
	 * reminder of the same kind replaces the shown one.
	 */
	private SparseArray<NotificationInfo> sparseArray = new SparseArray<NotificationInfo>();
	private static final String TAG = "HLService";
	private boolean mbinbackground = true;
	/**
	 * seconds holds an absolute due time in epoch milliseconds; 0 means already delivered or not
	 * pending.
	 */
	class NotificationInfo
	{
		public long seconds = 0;
		public String tips = "";
	}
	class NotificationThread extends Thread// 消息提醒线程类
	{
		public boolean isRunning = true;
		/**
		 * Next sleep length in ms; reset to 60000 on each pass and lowered to the nearest pending
		 * due time.
		 */
		private long nSleep = 60000;
	    @Override  
	    public void run() {	
	    	while (true)
	    	{
	        	try
	        	{	
	            	// Sleeps before the first check, so nothing is processed during the first
	            	// minute after creation.
	            	Thread.sleep(nSleep);
	            	if( isRunning)
	            	{
	            		Process_Notification();
	            		//重置睡眠时间
	            		nSleep = 60000;
	            		for( int i = 0;i<sparseArray.size();i++)
	            		{
	            			NotificationInfo info = sparseArray.valueAt(i);
			            	if( info.seconds > 0)
			            	{				            		
			            		if(System.currentTimeMillis() >= info.seconds )
			            		{
			            			// Cleared before posting so each reminder is delivered once,
			            			// even though both this loop and Process_Notification scan the
			            			// same entries.
			            			info.seconds = 0;			            			
			            			String serverMessage = info.tips;
			            			if (serverMessage != null && !"".equals(serverMessage)) 
			            			{
			            				messageNotification.when = System.currentTimeMillis();
			            				messageNotification.tickerText = serverMessage;
			            				messageNotification.setLatestEventInfo(GameService.this, getString(DynamicActivityId.Query(GameService.this, "hg_hl_app_name", "string")), serverMessage, messagePendingIntent);
			            				messageNotificatioManager.notify( sparseArray.keyAt(i),messageNotification);
			            			}
			            		}
			            		else
			            		{
			            			//小于最低睡眠时间的重置下睡眠时间
			            			long temp = info.seconds-System.currentTimeMillis();
			            			// Example: a reminder due in 12 s makes the thread sleep 12000
			            			// ms instead of 60000, so it is posted close to its time.
			            			if( temp < nSleep)
			            			{
			            				nSleep = temp;
			            			}
			            		}
			            	}
	            		}
	            	}
	            }
	            catch(InterruptedException e)
	            {
	            	// An interrupt only skips the current pass; the while(true) loop keeps
	            	// running.
	            	e.printStackTrace();
	            }
	    	}	
	    }
    } 
	 
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	//创建Service 
	@SuppressWarnings("deprecation")
	public void onCreate() 
	{
		Log.v(TAG, "onCreate!");
		try{
			 // One Notification object is reused for every post; each post overwrites its when,
			 // tickerText and content before notify.
			 messageNotification = new Notification();
			 //设置通知的事件消息 
			 messageNotification.icon =  DynamicActivityId.Query(this, "hg_hl_icon", "drawable"); // 通知打开的图标
			 messageNotification.tickerText = this.getString(DynamicActivityId.Query(this, "hg_hl_app_name", "string")); // 下拉消息提示信息
			 //通知时发出默认声音
	        messageNotification.defaults = Notification.DEFAULT_SOUND;
	        messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); //消息通知管理类  
	   		mbinbackground = true;
	   		messageThread = new NotificationThread();
	   		messageThread.start();
		}
		 catch(Exception e)
		 {			 
			 e.printStackTrace();
		 }
	}
	
	//销毁Service 
	public void onDestroy() {
		Log.v(TAG,"onDestroy");
	}
	
	public void SetRunning(boolean  bRunning)
	{
	}
	
	/**
	 * Once-per-window flags: each is set when its reminder is queued and cleared when the hour
	 * moves on, so every reminder is queued once per matching hour.
	 */
	private boolean m_bLunch = false;
	private boolean m_bDinner = false;
	private boolean m_bNightEat = false;
	private boolean m_bWorldBoss = false;
	private void Process_Notification()
	{
		try
		{			
			 Calendar c = Calendar.getInstance();
		    int hour = c.get(Calendar.HOUR_OF_DAY);
		    int nMinite = c.get(Calendar.MINUTE);
		    int seconds = c.get(Calendar.SECOND );		
		    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			if(hour == 11)
			{
				if( m_bLunch == false)
				{
					// Seconds until the next full hour plus 3. Example at 11:20:15: (60-20-1)*60 +
					// (60-15) + 3 = 2340 + 45 + 3 = 2388 s, which is due at 12:00:03.
					int nSeconds = (60 - nMinite - 1)*60 + (60 - seconds )+3;
					
					int id = 2;
					NotificationInfo info = sparseArray.get(id);
					if( info != null)
					{
						info.seconds = 1000*nSeconds+System.currentTimeMillis();
						info.tips = this.getString(DynamicActivityId.Query(this, "lunch", "string"));					
					}
					else
					{
						NotificationInfo i = new NotificationInfo();
						i.seconds = 1000*nSeconds+System.currentTimeMillis();
						i.tips = this.getString(DynamicActivityId.Query(this, "lunch", "string"));
						sparseArray.put(id, i);
					}
					m_bLunch = true;
				}
			}
			else
			{
				// Resetting outside hour 11 lets the lunch reminder be queued again on the next
				// day.
				m_bLunch = false;
			}
			if(hour == 17)
			{
				if( m_bDinner == false)
				{
					int nSeconds = (60 - nMinite - 1)*60 + (60 - seconds )+3;
					
					int id = 5;
					NotificationInfo info = sparseArray.get(id);
					if( info != null)
					{
						info.seconds = 1000*nSeconds+System.currentTimeMillis();
						info.tips = this.getString(DynamicActivityId.Query(this, "dinner", "string"));					
					}
					else
					{
						NotificationInfo i = new NotificationInfo();
						i.seconds = 1000*nSeconds+System.currentTimeMillis();
						i.tips = this.getString(DynamicActivityId.Query(this, "dinner", "string"));
						sparseArray.put(id, i);
					}
					m_bDinner = true;
				}
			}
			else
			{
				m_bDinner = false;
			}
			
		    // DAY_OF_WEEK 1 is Calendar.SUNDAY, so this reminder is queued only on Sunday
		    // evenings.
		    if ((hour == 19) && ( dayOfWeek == 1 ))
		    {
		    	if( m_bWorldBoss == false)
				{
					int nSeconds = (60 - nMinite - 1)*60 + (60 - seconds )+3;
					
				int id = 3;
					NotificationInfo info = sparseArray.get(id);
					if( info != null)
					{
						info.seconds = 1000*nSeconds+System.currentTimeMillis();
						info.tips = this.getString(DynamicActivityId.Query(this, "worldbossshow", "string"));					
					}
					else
					{
						NotificationInfo i = new NotificationInfo();
						i.seconds = 1000*nSeconds+System.currentTimeMillis();
						i.tips = this.getString(DynamicActivityId.Query(this, "worldbossshow", "string"));
						sparseArray.put(id, i);
					}
					m_bWorldBoss = true;
				}
		    }
		    else
		    {
		    	m_bWorldBoss = false;
		    }
			if(hour == 20)
			{
				if( m_bNightEat == false)
				{
					int nSeconds = (60 - nMinite - 1)*60 + (60 - seconds )+3;
					
					int id = 4;
					NotificationInfo info = sparseArray.get(id);
					if( info != null)
					{
						info.seconds = 1000*nSeconds+System.currentTimeMillis();
						info.tips = this.getString(DynamicActivityId.Query(this, "nighteat", "string"));					
					}
					else
					{
						NotificationInfo i = new NotificationInfo();
						i.seconds = 1000*nSeconds+System.currentTimeMillis();
						i.tips = this.getString(DynamicActivityId.Query(this, "nighteat", "string"));
						sparseArray.put(id, i);
					}
					m_bNightEat = true;
				}
			}	
			else
			{
				m_bNightEat = false;
			}	
			
		
		    //注册闹钟
    		for( int i = 0;i<sparseArray.size();i++)
    		{
    			// Same delivery logic as the thread loop, so reminders already due are posted as
    			// soon as they are queued.
    			NotificationInfo info = sparseArray.valueAt(i);
    			if( info == null)
    				continue;
            	if( info.seconds > 0)
            	{
            		Log.v(TAG,"sparseArray.size()" + info.seconds+"~~"+System.currentTimeMillis());
            		if(System.currentTimeMillis() >= info.seconds )
            		{
            			info.seconds = 0;
            			{
            				String serverMessage = info.tips;     			
                			if (serverMessage != null && !"".equals(serverMessage)) 
                			{
                				messageNotification.when = System.currentTimeMillis();
                				messageNotification.tickerText = serverMessage;
                				messageNotification.setLatestEventInfo(GameService.this, getString(DynamicActivityId.Query(this, "hg_hl_app_name", "string")), serverMessage, messagePendingIntent);
                				messageNotificatioManager.notify( sparseArray.keyAt(i),messageNotification);
                			}
            			}
            			
            		}
            		else
            		{
            			long temp = info.seconds-System.currentTimeMillis();
            			// Reminders due within 30 s also get an alarm, so they can still be
            			// delivered if the device sleeps.
            			if( temp <30000)
            			{
            				AlarmManager am =  (AlarmManager) getSystemService(ALARM_SERVICE);
			    		 	if( am != null)
			    		 	{
			    		 		c.setTimeInMillis(System.currentTimeMillis());
			    		 		// Example: 25000 ms remaining gives 25 + 3 = 28 s from now.
			    		 		c.add(Calendar.SECOND,(int) temp/1000+3);
			    		 		Intent ii = new Intent(this,AlarmReceiver.class);
			    		 		// Request code 0 and no extras make this the same PendingIntent
			    		 		// every time, so each set replaces the previous alarm instead of
			    		 		// adding another.
			    		 		PendingIntent pii = PendingIntent.getBroadcast(this, 0, ii, 0);
			    		 		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pii);    		
			    		 	}
            			}
            		}
            	}
    		}
		}
		 catch(Exception e)
		 {			 
			 e.printStackTrace();
		 }
	}
	
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		try{
			Log.v(TAG, "onStart");
			//取类型
			if (intent != null)	
			{
				// Both extras default to 0; the millisecond value only goes into the local info
				// and is never added to sparseArray.
				int nType = intent.getIntExtra("ALARM_TYPE", 0);
				long millseconds=  intent.getLongExtra("ALARMTYPE_MILLSECONDs",0);
				NotificationInfo info = new NotificationInfo();
				info.seconds = millseconds;
				switch (nType) 
				{
				case 1://体力already full
					info.tips  = this.getString(DynamicActivityId.Query(this, "vitfull", "string"));
				break;
				case 2://lunch
					info.tips = this.getString(DynamicActivityId.Query(this, "lunch", "string"));
				break;
				case 3://worldboss
					info.tips = this.getString(DynamicActivityId.Query(this, "worldbossshow", "string"));
				break;
				case 4://nighteat
					info.tips = this.getString(DynamicActivityId.Query(this, "nighteat", "string"));
					break;
				case 5://dinner
					info.tips = this.getString(DynamicActivityId.Query(this, "dinner", "string"));
					break;
				// Unknown types leave tips empty, so no notification is posted below.
				default: 
					break;
								
				}
				Log.v(TAG, "onStart2");
			    messageIntent = new Intent(this, LaunchActivity.class); 	
			    messageIntent.setAction("android.intent.action.MAIN")  ;
			    messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			    messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    // Using nType as the request code gives each reminder type its own PendingIntent,
			    // which always opens LaunchActivity as a launcher start.
			    messagePendingIntent = PendingIntent.getActivity(this,nType,messageIntent,PendingIntent.FLAG_UPDATE_CURRENT);  		
					
				//消息放到系统消息中心		
				String serverMessage = info.tips;    			
				if (serverMessage != null && !"".equals(serverMessage)) 
				{
					Log.v(TAG, "onStart3");
					messageNotification.when = System.currentTimeMillis();
					messageNotification.tickerText = serverMessage;
					messageNotification.setLatestEventInfo(GameService.this, getString(DynamicActivityId.Query(this, "hg_hl_app_name", "string")), serverMessage, messagePendingIntent);
					// Posting with id nType replaces any earlier notification of the same type,
					// including one posted by the thread for the same key.
					messageNotificatioManager.notify(nType,messageNotification);			
				}
				
				Log.v(TAG, "onStart4"+nType);
				// Type 1 is posted only; every other type passes its type on to
				// AlarmReceiver.SetNextAlarm.
				if( nType != 1 )
					AlarmReceiver.SetNextAlarm(this,nType);
			
			}
		}
		 catch(Exception e)
		 {			 
			 e.printStackTrace();
		 }
   	}
}

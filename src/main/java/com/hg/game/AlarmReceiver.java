package com.hg.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * Schedules the alarms that start GameService: type 1 after ALARMTYPE_MILLSECONDs, types 2 to 5 at
 * the daily reminder hours, type 1000 cancels them all. The request code of each pending intent is
 * its type.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "HLService";

	/**
	 * Hour of each daily reminder: 2 lunch, 3 world boss (Sundays only), 4 night meal, 5 dinner.
	 */
	private static final int[] REMINDER_HOURS = { 0, 0, 12, 20, 21, 18 };

	// The wake-up alarm of GameService.Process_Notification.
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.v(TAG, "AlarmReceiver onReceive");
		context.startService(new Intent(context, GameService.class));
	}

	public static void setAlarm(Context context, Intent intent)
	{
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		int nType = intent.getIntExtra("ALARM_TYPE", 0);
		if (nType == 1000)
		{
			for (int type = 1; type <= 5; type++)
			{
				am.cancel(PendingIntent.getService(context, type, new Intent(context, GameService.class), 0));
			}
			return;
		}
		long time;
		if (nType == 1)
		{
			time = System.currentTimeMillis() + intent.getIntExtra("ALARMTYPE_MILLSECONDs", 0);
		}
		else if (nType >= 2 && nType <= 5)
		{
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, REMINDER_HOURS[nType]);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			while (c.getTimeInMillis() <= System.currentTimeMillis()
					|| (nType == 3 && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY))
			{
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			time = c.getTimeInMillis();
		}
		else
		{
			return;
		}
		PendingIntent pi = PendingIntent.getService(context, nType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, time, pi);
	}

	/**
	 * After a daily reminder fired: its next one. Other types have none.
	 */
	public static void SetNextAlarm(Context context, int nType)
	{
		if (nType >= 2 && nType <= 5)
		{
			Intent intent = new Intent(context, GameService.class);
			intent.putExtra("ALARM_TYPE", nType);
			setAlarm(context, intent);
		}
	}
}

/*
 * Robolectric tests of the reminder path. An alarm set through AlarmManager holds a PendingIntent,
 * and starting GameService with that intent posts a notification whose tap intent opens
 * LaunchActivity. Pausing the started game sets daily alarms, and resuming clears them along with
 * every notification. AlarmReceiver.SetNextAlarm places each daily type at its hour, and the
 * service's private pass posts the lunch reminder once local time reaches noon. Alarms are read
 * back from the shadow AlarmManager and keyed by the ALARM_TYPE extra of their saved intent.
 */
package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.hg.Framework.DynamicActivityId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class ReminderTest extends AppTestBase {

	private static List<ScheduledAlarm> alarms() {
		// Every alarm the application's AlarmManager holds, of any kind, in the shadow's order.
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).getScheduledAlarms();
	}

	/** The alarms that start GameService, by their ALARM_TYPE. */
	private static Map<Integer, ScheduledAlarm> serviceAlarms() {
		// Only service PendingIntents count, not the activity or broadcast ones. A missing
		// ALARM_TYPE is stored under key 0, and a later alarm with the same type replaces the
		// earlier one.
		Map<Integer, ScheduledAlarm> byType = new HashMap<Integer, ScheduledAlarm>();
		for (ScheduledAlarm alarm : alarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (shadowOf(alarm.operation).isServiceIntent()) {
				byType.put(intent.getIntExtra("ALARM_TYPE", 0), alarm);
			}
		}
		return byType;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static GameService startService(Intent intent) {
		// create runs onCreate and then startCommand(0, 1) runs onStartCommand with the intent, as
		// the system does when an alarm fires.
		return Robolectric.buildService(GameService.class, intent).create().startCommand(0, 1).get();
	}

	private static Calendar at(long millis) {
		// Uses the default time zone, so hour and weekday checks follow TimeZone.getDefault().
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return c;
	}

	@Test
	public void energyFullReminderFiresAndOpensTheGame() {
		startGame().EnterGameReal();
		long before = System.currentTimeMillis();
		// The check below, 5000 ≤ ahead < 6000, shows the delay is taken in seconds: 5 puts the
		// alarm about 5 s after before, with up to a second of slack.
		GameHelper.getInstance().SetNotification(1, 5, "x");
		runMessages();

		ScheduledAlarm alarm = serviceAlarms().get(1);
		long ahead = alarm.getTriggerAtMs() - before;
		assertTrue(ahead >= 5000 && ahead < 6000);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(GameService.class.getName(), fired.getComponent().getClassName());
		// Runs the service with the alarm's own saved intent.
		startService(fired);

		// The notification id equals ALARM_TYPE 1, and its ticker comes from the vitfull resource
		// rather than the "x" handed to SetNotification.
		Notification posted = shadowOf(notifications()).getNotification(1);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(DynamicActivityId.Query(app, "vitfull", "string")), posted.tickerText.toString());
		Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void pauseSchedulesDailyRemindersAndResumeCancelsThem() {
		HGMainActivity game = startGame();
		game.EnterGameReal();
		controller.pause();

		Map<Integer, ScheduledAlarm> daily = serviceAlarms();
		// Pausing a running game must leave exactly four service alarms, one per daily type, and
		// switch keep-screen-on off.
		assertEquals(4, daily.size());
		assertEquals("PostCmd(2002,0)", engine().get(engine().size() - 1));
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// An unrelated notification, id 7, lets the next checks show that resume clears every
		// notification, not only the reminders.
		notifications().notify(7, new Notification());
		controller.resume();
		assertTrue(serviceAlarms().isEmpty());
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void pausingBeforeTheGameStartedSchedulesNothing() {
		startGame();
		// The game was never entered, so pausing sets no alarm and sends no PostCmd(2002,0).
		controller.pause();
		assertTrue(serviceAlarms().isEmpty());
		assertTrue(engine().toString(), !engine().contains("PostCmd(2002,0)"));
	}

	@Test
	public void firedDailyReminderPostsItsTextAndSetsItsNextOne() {
		Application app = RuntimeEnvironment.getApplication();
		// Type 3 posts the worldbossshow text as notification 3 and sets one new alarm.
		startService(new Intent(app, GameService.class).putExtra("ALARM_TYPE", 3));
		assertEquals(app.getString(DynamicActivityId.Query(app, "worldbossshow", "string")),
				shadowOf(notifications()).getNotification(3).tickerText.toString());
		assertEquals(1, serviceAlarms().size());

		// Type 1 and unknown type 9 leave the alarm count at one, and only type 1 posts, giving
		// two notifications in all.
		startService(new Intent(app, GameService.class).putExtra("ALARM_TYPE", 1));
		startService(new Intent(app, GameService.class).putExtra("ALARM_TYPE", 9));
		assertEquals(1, serviceAlarms().size());
		assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
		assertNull(shadowOf(notifications()).getNotification(9));
	}

	@Test
	public void dailyRemindersFallAtTheirNextHour() {
		Application app = RuntimeEnvironment.getApplication();
		// Each row is {type, hour, most days ahead}. Type 3 is weekly at 20:00, and the other
		// types are daily.
		int[][] typeHourDays = { { 2, 12, 1 }, { 3, 20, 7 }, { 4, 21, 1 }, { 5, 18, 1 } };
		long now = System.currentTimeMillis();
		for (int[] t : typeHourDays) {
			AlarmReceiver.SetNextAlarm(app, t[0]);
		}
		Map<Integer, ScheduledAlarm> daily = serviceAlarms();
		for (int[] t : typeHourDays) {
			Calendar next = at(daily.get(t[0]).getTriggerAtMs());
			assertEquals(t[1], next.get(Calendar.HOUR_OF_DAY));
			// Minutes and seconds must both be zero, so each alarm falls exactly on its hour.
			assertEquals(0, next.get(Calendar.MINUTE) * 60 + next.get(Calendar.SECOND));
			// For example, at 13:00 type 2 goes to 12:00 the next day, 23 h ahead, which is inside
			// its one-day limit.
			assertTrue(next.getTimeInMillis() > now && next.getTimeInMillis() <= now + t[2] * 86400000L);
		}
		// The weekly type 3 alarm falls on a Sunday.
		assertEquals(Calendar.SUNDAY, at(daily.get(3).getTriggerAtMs()).get(Calendar.DAY_OF_WEEK));

		AlarmReceiver.SetNextAlarm(app, 1);
		Intent cancel = new Intent(app, GameService.class).putExtra("ALARM_TYPE", 1000);
		// An intent with ALARM_TYPE 1000 given to setAlarm leaves no service alarm, so whatever
		// SetNextAlarm(app, 1) set is gone.
		AlarmReceiver.setAlarm(app, cancel);
		assertTrue(serviceAlarms().isEmpty());
	}

	@Test
	public void serviceThreadPostsHourReminderAndSetsWakeUpAlarm() throws Exception {
		// setDefault changes the zone for the whole JVM, so the finally block restores it for the
		// tests that follow.
		TimeZone zone = TimeZone.getDefault();
		try {
			GameService service = Robolectric.buildService(GameService.class).create().get();
			// The private thread is read through reflection to show that onCreate started it.
			Field thread = GameService.class.getDeclaredField("messageThread");
			thread.setAccessible(true);
			assertTrue(((Thread) thread.get(service)).isAlive());

			// Process_Notification is invoked directly, so the result does not depend on when the
			// thread runs its pass.
			Method pass = GameService.class.getDeclaredMethod("Process_Notification");
			pass.setAccessible(true);
			// a zone where it is now 11:59:59.2, just before lunch
			long sinceMidnight = System.currentTimeMillis() % 86400000L;
			// 43199200 ms is 11:59:59.2. If UTC is now 03:00:00.0 (10800000 ms since midnight),
			// the offset is 32399200 ms, and local time reads 11:59:59.2.
			TimeZone.setDefault(new SimpleTimeZone((int) (43199200L - sinceMidnight), "lunch"));
			pass.invoke(service);
			// Nothing else set an alarm here, so the first alarm is taken to be the wake-up.
			ScheduledAlarm wakeUp = alarms().get(0);
			Intent wake = shadowOf(wakeUp.operation).getSavedIntent();
			assertEquals(AlarmReceiver.class.getName(), wake.getComponent().getClassName());
			new AlarmReceiver().onReceive(service, wake);
			assertEquals(GameService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

			// 4.1 s moves local time from 11:59:59.2 to 12:00:03.3, past noon, so the second pass
			// posts the lunch text as notification 2.
			Thread.sleep(4100);
			pass.invoke(service);
			Application app = RuntimeEnvironment.getApplication();
			assertEquals(app.getString(DynamicActivityId.Query(app, "lunch", "string")),
					shadowOf(notifications()).getNotification(2).tickerText.toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}

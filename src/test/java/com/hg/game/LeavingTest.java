/*
 * Robolectric tests of how the app leaves or restarts: the back key's exit dialog on the game and
 * update screens, GameHelper's ExitApp and ReStartApp, and the Wi-Fi check that either goes on at
 * once or asks first. Each test starts the game with startGame and drives one action. It then
 * pumps pending main-thread work with runMessages, so posted work runs before any check. The
 * checks read the latest shadow dialog, the last entry of engine(), the activity's finishing flag
 * and whether ShadowProcess recorded this process being killed.
 */
package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.KeyEvent;

import com.hg.Framework.DynamicActivityId;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

public class LeavingTest extends AppTestBase {

	/**
	 * One key-down back event, shared by every test and only passed in as input.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	private static void click(AlertDialog dialog, int button) {
		// performClick runs the button's listener right away, and runMessages then lets anything
		// that listener posted run, so the assertions see its full effect.
		dialog.getButton(button).performClick();
		runMessages();
	}

	private static String text(Context context, String name) {
		// Resolves the string resource by name at run time, so expected texts follow the app's own
		// resources rather than fixed literals.
		return context.getString(DynamicActivityId.Query(context, name, "string"));
	}

	@Test
	public void backAsksToLeaveAndOkEndsAfterEngineAndSdkCleanUp() {
		HGMainActivity game = startGame();
		game.EnterGameReal();
		game.dispatchKeyEvent(BACK);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(game, "appexitgametitle"), shadowOf(exit).getTitle().toString());
		assertEquals(text(game, "appexitgame"), shadowOf(exit).getMessage().toString());

		click(exit, DialogInterface.BUTTON_POSITIVE);
		// The positive button must leave PostCmd(2002,0) as the newest engine entry, so nothing
		// reaches the engine after it.
		assertEquals("PostCmd(2002,0)", engine().get(engine().size() - 1));
		// The stub logs "onDestroy" only from its onDestroy, so a last log line of "onDestroy"
		// shows the SDK was torn down after its other lifecycle calls.
		assertEquals("onDestroy", ShadowLog.getLogsForTag("CaldaZaSDK").get(ShadowLog.getLogsForTag("CaldaZaSDK").size() - 1).msg);
		assertTrue(game.isFinishing());
		// ShadowProcess only records the kill, so the JVM running the tests keeps going.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void cancellingTheExitDialogStays() {
		HGMainActivity game = startGame();
		// Unlike the first test, the game is never entered here, so the exit dialog also appears
		// before EnterGameReal.
		game.dispatchKeyEvent(BACK);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		click(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backOnUpdateScreenAsksThenLeaves() {
		HGMainActivity game = startGame();
		// The game opened the update screen on start-up, so the screen is built from the intent
		// the game recorded.
		StartGameUpdateActivity update = Robolectric.buildActivity(StartGameUpdateActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		update.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(game, "update_outdlg_title"), shadowOf(ask).getTitle().toString());
		// The first back press is refused, which must leave the update screen open; the second
		// press is accepted.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(update.isFinishing());

		update.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(update.isFinishing());
		// Accepting on the update screen also finishes the game activity behind it.
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitAppEndsAndRestartAppComesBackByAlarm() {
		HGMainActivity game = startGame();
		GameHelper.getInstance().ExitApp();
		runMessages();
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Clearing the kill record lets the last assertion prove that ReStartApp itself kills the
		// process again.
		ShadowProcess.clearKilledProcesses();
		long before = System.currentTimeMillis();
		GameHelper.getInstance().ReStartApp();
		runMessages();
		ScheduledAlarm restart = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// Only a trigger between 0.8 s and 1.8 s after before passes; a one-second delay plus the
		// time the call takes lands at about before+1000, inside the window.
		assertTrue(restart.getTriggerAtMs() - before >= 800 && restart.getTriggerAtMs() - before < 1800);
		assertEquals(HGMainActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void wifiCheckGoesOnAtOnceOnWifiElseAsks() throws Exception {
		HGMainActivity game = startGame();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network makes doCheckWifi go on without a dialog.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		GameHelper.getInstance().doCheckWifi();
		runMessages();
		assertEquals("PostCmd(2003,0)", engine().get(engine().size() - 1));

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		GameHelper.getInstance().doCheckWifi();
		runMessages();
		// the dialog is built and shown on a thread of its own
		AlertDialog ask = null;
		// Polls for up to 500 × 10 ms = 5 s until a dialog exists and is showing.
		for (int i = 0; i < 500 && (ask == null || !ask.isShowing()); i++) {
			Thread.sleep(10);
			ask = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertEquals(text(game, "wifinot"), shadowOf(ask).getMessage().toString());
		// No runMessages here; the loop below waits for the command instead.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Two copies are needed because the first PostCmd(2003,0) came from the Wi-Fi case, so the
		// second proves the positive button sends the same command.
		for (int i = 0; i < 500 && Collections.frequency(engine(), "PostCmd(2003,0)") < 2; i++) {
			Thread.sleep(10);
		}
		assertEquals(2, Collections.frequency(engine(), "PostCmd(2003,0)"));
	}
}

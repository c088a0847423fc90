/*
 * Robolectric tests of the calls between the engine and the Android side through GameHelper and
 * HGMainActivity. They cover clipboard reads, shake detection, screen orientation, the waiting
 * dialog, re-copying lost resource packs, the package and SDK-type queries, and saving state to
 * the SDK proxy. Each test starts the game, drives one call and checks the engine log, the
 * activity or the file system.
 */
package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.hg.sdk.GameProxy;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

public class EngineCallsTest extends AppTestBase {

	private static final GameHelper engineCalls = GameHelper.getInstance();

	@Test
	public void clipboardTextReachesTheEngineAndEmptyClipboardSendsNothing() {
		HGMainActivity game = startGame();
		engineCalls.getClipBoardText();
		runMessages();
		// With no clip set nothing is sent, so the engine log must lack SetClipText.
		assertFalse(engine().toString(), engine().toString().contains("SetClipText"));

		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("code", "GIFT-2026"));
		engineCalls.getClipBoardText();
		runMessages();
		assertEquals("SetClipText(GIFT-2026)", engine().get(engine().size() - 1));
	}

	@Test
	public void onlyAStrongShakeReachesTheEngine() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before startGame, so it already exists when the game sets up its
		// sensor listener.
		shadowOf(sensors).addSensor(accelerometer);
		startGame();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 14f, -14f, 9.8f }).build());
		assertFalse(engine().contains("OnTrigerYaoYiYao()"));
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0f, 0f, -14.5f }).build());
		assertTrue(engine().contains("OnTrigerYaoYiYao()"));
	}

	@Test
	public void orientationFollowsTheEngineAndWaitingDialogCloses() {
		HGMainActivity game = startGame();
		// Engine value 1 maps to portrait and 0 to landscape.
		engineCalls.SetScreenOrientation(1);
		runMessages();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		engineCalls.SetScreenOrientation(0);
		runMessages();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());

		// Opened directly on the activity's static method, then closed through the engine's
		// CloseSysPreWnd call.
		HGMainActivity.OpenCommonWaitingDlg();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		engineCalls.CloseSysPreWnd();
		runMessages();
		assertFalse(waiting.isShowing());
	}

	@Test
	public void onlyPacksFlaggedLostAreCopiedAgain() {
		HGMainActivity game = startGame();
		File image = new File(HGMainActivity.GetResPath(), "image.hpd");
		File model = new File(HGMainActivity.GetResPath(), "model.hpd");
		image.delete();
		model.delete();
		// Only the model pack's lost flag is set, so only model.hpd is restored and image.hpd
		// stays missing.
		game.mb_mod_hpd_lost = true;
		engineCalls.ExtraLostHPD();
		assertTrue(model.isFile());
		assertFalse(image.exists());
	}

	@Test
	public void queriesAnswerThePackageAndSdkType() {
		startGame();
		assertEquals("game.pocket.m09", engineCalls.getBundlID());
		// 132 is also the channel_id that AccountTest expects on the signed-in user.
		assertEquals(132, engineCalls.QuerySDKType());
	}

	@Test
	public void savedStateGoesToTheSdk() {
		startGame();
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// assertSame checks that the proxy holds the very Bundle passed to onSaveInstanceState,
		// not a copy.
		assertSame(saved, GameProxy.getInstance().getOutBundle());
	}
}

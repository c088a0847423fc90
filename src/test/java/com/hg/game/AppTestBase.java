package com.hg.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caldaza.CaldaZaSDK;
import com.hg.sdk.GameProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test runs as a new process would: the SDK proxy starts uninitialised. startGame runs
 * HGMainActivity as the launcher opens it, through the SDK's init end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ActivityController<HGMainActivity> controller;

	@Before
	public void newProcess() throws Exception {
		Field proxy = GameProxy.class.getDeclaredField("m_uniqueInstance");
		proxy.setAccessible(true);
		proxy.set(null, null);
		CaldaZaSDK.setPaymentAnswer(false);
	}

	protected HGMainActivity startGame() {
		controller = Robolectric.buildActivity(HGMainActivity.class, new Intent()).setup();
		runMessages();
		return controller.get();
	}

	/** Runs what is posted to the main thread, as its looper would. */
	protected static void runMessages() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The lines the engine stand-in wrote, in order. */
	protected static List<String> engine() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HotGameEngine")) {
			lines.add(item.msg);
		}
		return lines;
	}
}

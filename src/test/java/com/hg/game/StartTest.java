/*
 * Robolectric tests of start-up. LaunchActivity records the screen size, asks the launcher for a
 * shortcut once, passes its "tips" extra on to HGMainActivity and finishes. The game copies the
 * resource packs out of assets and hands their path and a device id to the engine. It then opens
 * StartGameUpdateActivity for result R_UpdateFinish. The update screen shows progress from
 * UpdateWaittingNotify and finishes with that code, and bStart becomes true only when the result
 * is delivered back. ExtractRes copies only the packs that are missing and reports a failed copy
 * with a toast.
 */
package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.hg.Framework.DynamicActivityId;

import com.hg.Framework.HGFrameworkActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	private static int shortcutRequests(Application app) {
		// Counts install-shortcut broadcasts across the whole application, so the count builds up
		// over every launch in one test.
		int n = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void launcherAsksForShortcutOnceRecordsScreenAndOpensGame() {
		Application app = RuntimeEnvironment.getApplication();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
				new Intent().putExtra("tips", "from a reminder")).setup().get();

		assertEquals(1, shortcutRequests(app));
		// The recorded width is at least the height, and both are positive.
		assertTrue(HGFrameworkActivity.sW >= HGFrameworkActivity.sH && HGFrameworkActivity.sH > 0);
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(HGMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("from a reminder", next.getStringExtra("tips"));
		assertTrue(launch.isFinishing());

		// A second launch must send no further request, so the count stays at one.
		Robolectric.buildActivity(LaunchActivity.class).setup();
		assertEquals(1, shortcutRequests(app));
	}

	@Test
	public void gameStartCopiesPacksTellsEngineAndOpensUpdateScreen() {
		HGMainActivity game = startGame();

		String resPath = HGMainActivity.GetResPath();
		assertTrue(new File(resPath, "image.hpd").isFile());
		assertTrue(new File(resPath, "model.hpd").isFile());
		assertTrue(new File(resPath, "effect.hpd").isFile());
		List<String> engine = engine();
		assertTrue(engine.toString(), engine.contains("SetResPath(" + resPath + ")"));
		// The device id is the last thing handed to the engine during start-up.
		assertTrue(engine.toString(), engine.get(engine.size() - 1).startsWith("SetDeviceID("));
		ShadowActivity.IntentForResult update = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(StartGameUpdateActivity.class.getName(), update.intent.getComponent().getClassName());
		assertEquals(HGMainActivity.R_UpdateFinish, update.requestCode);
	}

	@Test
	public void launchRunsThroughUpdateScreenToTheStartedGame() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		controller = Robolectric.buildActivity(HGMainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
		HGMainActivity game = controller.get();
		ShadowActivity.IntentForResult open = shadowOf(game).getNextStartedActivityForResult();
		StartGameUpdateActivity update = Robolectric.buildActivity(StartGameUpdateActivity.class, open.intent).setup().get();

		// 2.9 s of main-looper time is not yet enough for StartGameUpdate; the later 100 ms brings
		// the total to 3.0 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(engine().contains("StartGameUpdate()"));
		// Stage 4 selects the str_update_40p text, and the progress line reads done/total, here
		// 1500000 of 6000000, each formatted by GetFormatSize.
		GameHelper.getInstance().UpdateWaittingNotify(4, 6000000, 1500000);
		runMessages();
		assertEquals(game.getString(DynamicActivityId.strid.str_update_40p), update.m_text.getText().toString());
		assertEquals(game.getString(DynamicActivityId.strid.str_update_downloadprocess) + update.GetFormatSize(1500000) + "/"
				+ update.GetFormatSize(6000000), update.mProgressText.getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Polls for up to 5 s, pumping messages each round, until the update screen finishes.
		for (int i = 0; i < 500 && !update.isFinishing(); i++) {
			Thread.sleep(10);
			runMessages();
		}
		assertTrue(engine().contains("StartGameUpdate()"));
		assertTrue(update.isFinishing());
		assertEquals(HGMainActivity.R_UpdateFinish, shadowOf(update).getResultCode());
		assertFalse(game.bStart);
		// Robolectric does not route the result back by itself, so it is delivered by hand; only
		// then does bStart turn true.
		shadowOf(game).receiveResult(open.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		assertTrue(game.bStart);
	}

	@Test
	public void extractResCopiesOnlyMissingPacksAndTellsWhenCopyFails() throws Exception {
		HGMainActivity game = startGame();
		File dest = new File(game.getCacheDir(), "packs");
		dest.mkdirs();
		// A pack already present, with known content, shows that existing files are not
		// overwritten.
		Files.write(new File(dest, "image.hpd").toPath(), "kept".getBytes());

		// A false return means nothing failed.
		assertFalse(game.ExtractRes("resources", dest.getPath()));
		assertEquals("kept", new String(Files.readAllBytes(new File(dest, "image.hpd").toPath())));
		byte[] model = new byte[64];
		// A single read of at most 64 bytes, so the comparison holds only while model.hpd is that
		// small.
		int n = game.getAssets().open("resources/model.hpd").read(model);
		assertEquals(new String(model, 0, n), new String(Files.readAllBytes(new File(dest, "model.hpd").toPath())));

		// A plain file where the target folder should be makes the copy fail; ExtractRes then
		// returns true and shows the soft_update_storage toast.
		File notADir = new File(game.getCacheDir(), "taken");
		notADir.createNewFile();
		assertTrue(game.ExtractRes("resources", notADir.getPath()));
		assertEquals(game.getString(DynamicActivityId.Query(game, "soft_update_storage", "string")), ShadowToast.getTextOfLatestToast());
	}
}

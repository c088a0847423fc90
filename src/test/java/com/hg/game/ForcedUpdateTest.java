/*
 * Tests of the link, old-update and forced-update paths. A JDK HttpServer on a free loopback port
 * serves a 120 KiB patterned package at /game.apk, and any other path gets the server's default
 * not-found answer, which makes the download fail. The download helper drives OpenUrl(url, false)
 * through the confirm dialog, checks that DownloadActivity was started, builds it from that intent
 * and polls until its status text is set. The polling is needed because the transfer runs on a
 * real thread, while posted UI updates run only when runMessages idles the main looper.
 */
package com.hg.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.Framework.DynamicActivityId;
import com.hg.newupdate.DownloadActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class ForcedUpdateTest extends AppTestBase {

	/**
	 * 120 KiB is larger than DownloadActivity's 50 KiB buffer, so the copy takes several reads and
	 * several progress updates.
	 */
	private static final byte[] PACKAGE = new byte[120 * 1024];
	private HttpServer server;
	private String base;

	@Before
	public void servePackage() throws Exception {
		for (int i = 0; i < PACKAGE.length; i++) {
			// i * 31 cut to a byte gives a varying pattern, so a reordered or partial copy fails
			// assertArrayEquals.
			PACKAGE[i] = (byte) (i * 31);
		}
		// Port 0 lets the system pick a free port, which is read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			// Declaring the exact length gives DownloadActivity a content length, which becomes
			// the progress bar's maximum.
			exchange.sendResponseHeaders(200, PACKAGE.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(PACKAGE);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The game, with the update screen it opened taken off the started activities. */
	private HGMainActivity startedGame() {
		HGMainActivity game = startGame();
		// startGame opens the update screen, and clearing it leaves getNextStartedActivity
		// returning only what the test itself triggers.
		shadowOf(game).clearNextStartedActivities();
		return game;
	}

	private static void confirm() {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Presses the positive button of the newest alert, the confirmation that OpenUrl shows.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runMessages();
	}

	private static String statusText(DownloadActivity download) {
		return ((TextView) download.findViewById(DynamicActivityId.Query(download, "downloadText", "id"))).getText().toString();
	}

	/** Runs the forced update that OpenUrl(url, false) asks for, until its download thread ends. */
	private DownloadActivity download(HGMainActivity game, String url) throws Exception {
		GameHelper.getInstance().OpenUrl(url, false);
		runMessages();
		confirm();
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, open).setup().get();
		// Polls up to 500 times at 10 ms, about five seconds; empty text means the download thread
		// has not yet posted its result.
		for (int i = 0; i < 500 && statusText(download).isEmpty(); i++) {
			Thread.sleep(10);
			runMessages();
		}
		return download;
	}

	@Test
	public void linksOpenInTheViewerAndEmptyLinkDoesNothing() {
		HGMainActivity game = startedGame();
		GameHelper.getInstance().OpenSgUrl("");
		// An empty link starts no activity.
		assertNull(shadowOf(game).getNextStartedActivity());
		GameHelper.getInstance().OpenSgUrl("http://localhost/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://localhost/news"), view.getData());
	}

	@Test
	public void oldUpdateAsksThenOpensTheUrlAndEnds() {
		HGMainActivity game = startedGame();
		GameHelper.getInstance().OpenUrl("http://localhost/store", true);
		runMessages();
		confirm();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://localhost/store"), view.getData());
		// With true, confirming opens the URL in a viewer, finishes the activity and kills the
		// process.
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void forcedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
		HGMainActivity game = startedGame();
		DownloadActivity download = download(game, base + "/game.apk");

		assertEquals(game.getString(DynamicActivityId.strid.str_newupdate_downloadsuc),
				statusText(download));
		ProgressBar progress = download.findViewById(DynamicActivityId.Query(download, "downloadProgress", "id"));
		// With a declared length of 122880 bytes, both progress and maximum end at that number.
		assertEquals(PACKAGE.length, progress.getProgress());
		assertEquals(PACKAGE.length, progress.getMax());
		Intent install = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file behind the installer intent's path holds exactly the served bytes.
		assertArrayEquals(PACKAGE, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		HGMainActivity game = startedGame();
		DownloadActivity download = download(game, base + "/missing.apk");
		assertEquals(game.getString(DynamicActivityId.strid.str_newupdate_downloadfailed),
				statusText(download));
		// After a failed download no installer is started.
		assertNull(shadowOf(download).getNextStartedActivity());
	}
}

/*
 * Robolectric tests of the account and payment path. Engine calls go through GameHelper and are
 * posted to the main looper before they reach the SDK proxy, so each test calls runMessages before
 * it asserts. Results are read back from GameProxy's user and payment objects, from SDK calls
 * counted in the SDK class's log tag, and from engine lines collected by AppTestBase.engine.
 */
package com.hg.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.caldaza.CaldaZaSDK;
import com.hg.sdk.GameProxy;
import com.hg.sdksupport.SDKUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends AppTestBase {

	/**
	 * GameHelper singleton shared by every test; the per-test state lives in the proxy that
	 * AppTestBase resets.
	 */
	private static final GameHelper engineCalls = GameHelper.getInstance();

	/** What the account service stand-in was asked, in order. */
	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CaldaZaSDK")) {
			// Keeps only the first word of each log message, so a line starting with login counts
			// as login whatever follows it.
			calls.add(item.msg.split(" ")[0]);
		}
		return calls;
	}

	private static int count(List<String> lines, String line) {
		int n = 0;
		for (String l : lines) {
			if (l.equals(line)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void loginSignsInReplaysHeldUserAndLogoutSignsInAgain() {
		startGame();
		engineCalls.DoLogin(1);
		runMessages();
		SDKUser user = GameProxy.getInstance().getUser();
		assertEquals("132", user.channel_id);
		assertEquals(0, user.state);
		assertTrue(user.sdkAccountID.startsWith("guest-"));

		// A second DoLogin must not reach the SDK again: the user object stays the same and login
		// is logged only once.
		engineCalls.DoLogin(1);
		runMessages();
		assertEquals(user, GameProxy.getInstance().getUser());
		assertEquals(1, count(sdkCalls(), "login"));

		// Logout marks the old user 3, and then the proxy signs in again at once. That gives a new
		// user object with the same session and a second SDK login.
		engineCalls.DoLogout();
		runMessages();
		assertEquals(3, user.state);
		SDKUser again = GameProxy.getInstance().getUser();
		assertNotSame(user, again);
		assertEquals(0, again.state);
		assertEquals(user.session, again.session);
		assertEquals(2, count(sdkCalls(), "login"));
		assertEquals(1, count(sdkCalls(), "logout"));
	}

	@Test
	public void logoutBeforeAnyLoginStillSignsIn() {
		startGame();
		// Logout with nobody signed in still ends in exactly one SDK login.
		engineCalls.DoLogout();
		runMessages();
		assertEquals(0, GameProxy.getInstance().getUser().state);
		assertEquals(1, count(sdkCalls(), "login"));
	}

	@Test
	public void payAsksTheSdkAndTellsTheEngineTheAnswer() {
		startGame();
		// The engine passes 1999 and the payment stores money 19. AppTestBase sets the SDK's
		// payment answer to false, so the engine gets code 1; after setPaymentAnswer(true) it gets
		// 0.
		engineCalls.DoPay("gem", "order-7", 1999);
		runMessages();
		assertEquals("order-7", GameProxy.getInstance().getSDKPay().recharge_id);
		assertEquals(19, GameProxy.getInstance().getSDKPay().money);
		assertEquals("NotifyPayResult(1)", engine().get(engine().size() - 1));

		CaldaZaSDK.setPaymentAnswer(true);
		engineCalls.DoPay("gem", "order-8", 600);
		runMessages();
		assertEquals("NotifyPayResult(0)", engine().get(engine().size() - 1));
	}

	@Test
	public void buyProductPausesTheGame() {
		HGMainActivity game = startGame();
		// EnterGameReal marks the game as running. BuyProduct then returns true, the engine
		// receives PostCmd(2002,0), and the keep-screen-on window flag is cleared.
		game.EnterGameReal();
		assertTrue(engineCalls.BuyProduct(new Product()));
		runMessages();
		assertEquals("PostCmd(2002,0)", engine().get(engine().size() - 1));
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void playerDataFillsTheUserAndGoesToTheSdk() {
		startGame();
		engineCalls.DoLogin(1);
		String[] keys = { "roleId", "roleName", "roleLevel", "zoneId", "zoneName", "balance", "vip", "partyName", "serverId" };
		for (String key : keys) {
			engineCalls.DoSetExtData(key, key + "-value");
		}
		// An unknown key changes no field and throws nothing.
		engineCalls.DoSetExtData("guild", "ignored");
		runMessages();
		SDKUser user = GameProxy.getInstance().getUser();
		String[] filled = { user.roleId, user.roleName, user.roleLevel, user.zoneId, user.zoneName, user.balance, user.vip,
				user.partyName, user.serverID };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i] + "-value", filled[i]);
		}

		CaldaZaSDK sdk = CaldaZaSDK.getInstance();
		for (int action : new int[] { 7, 100 }) {
			// The SDK's role config is blanked before each action, which shows that 7 and 100 each
			// write the values again.
			sdk.setUserConfig("", "", "", "");
			engineCalls.TakeAction(action);
			runMessages();
			assertEquals("serverId-value", sdk.serverId);
			assertEquals("zoneName-value", sdk.serverName);
			assertEquals("roleId-value", sdk.roleId);
			assertEquals("roleName-value", sdk.roleName);
		}
	}

	@Test
	public void callsBeforeSdkInitReachNothingAndDoNotThrow() {
		// Without startGame the proxy is still null. Every call must then be dropped without an
		// exception and without reaching the SDK or the engine.
		engineCalls.DoLogin(1);
		engineCalls.DoPay("gem", "order-1", 100);
		engineCalls.DoSetExtData("roleId", "r");
		engineCalls.TakeAction(7);
		engineCalls.DoLogout();
		runMessages();
		assertNull(GameProxy.getInstance().getUser());
		assertTrue(sdkCalls().isEmpty());
		assertTrue(engine().isEmpty());
	}
}

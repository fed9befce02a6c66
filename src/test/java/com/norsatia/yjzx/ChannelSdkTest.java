/*
 * Robolectric tests that drive the channel SDK path end to end: each test builds a Game, which
 * starts MainActivity and records every callback sent to C#, then issues commands through ExecCmd
 * and checks the recorded payloads. The HuoUnion and JL answers arrive on the main looper, so
 * results are read only after Game.idle, which exec runs itself. Payloads report IsSuccess as the
 * text "true" or "false" and carry their data in JsonStr. Config is reloaded before each test
 * because one test edits the cached map in place.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.ExitListener;
import com.jl.sdk.common.FApi;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.push.PushService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
	@Before
	public void freshConfig() throws Exception {
		// Without this, config cached by an earlier test, such as the appid removed below, would
		// carry over into this one.
		Game.reloadConfig();
	}

	@Test
	public void refusedInitReportsDoInitFalse() throws Exception {
		// The external file's appid 0 makes init fail, so DoInit is still sent but reports false.
		Game.externalConfig("appid:0\n");
		Game game = new Game().start();
		assertEquals("false", game.last("DoInit").getString("IsSuccess"));
	}

	@Test
	public void withoutAppidThereIsNoInitAndPayFails() throws Exception {
		// This read loads and caches the asset config, so the map exists before appid is removed
		// from it.
		ToolActivity.GetAppConfig(RuntimeEnvironment.getApplication(), "appid", "");
		((Map<?, ?>) Game.field(ToolActivity.class, "_assetconfig").get(null)).remove("appid");
		// Without an appid, init is skipped altogether and no DoInit arrives at all.
		Game game = new Game().start();
		assertNull(game.last("DoInit"));
		// Pay still answers, with false, instead of leaving the game waiting.
		game.exec("Pay", pay("6"));
		assertEquals("false", game.last("Pay").getString("IsSuccess"));
	}

	@Test
	public void loginReportsTheMemberAndOpensItsPendingPage() throws Exception {
		Game game = new Game().start();
		game.exec("Login", "");
		assertEquals("true", game.last("Login").getString("IsSuccess"));
		JSONObject user = Game.json(game.last("Login"));
		// The uid, token and sessid come from the JSON held in the Login payload's JsonStr.
		String uid = user.getString("uid");
		assertFalse(user.getString("token").isEmpty());
		assertFalse(user.getString("sessid").isEmpty());
		// The guest has no real-name check yet, so the answer's valid page opens.
		Intent page = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(JlUserinfoActivity.class.getName(), page.getComponent().getClassName());
		// The page URL embeds the member's uid, so it belongs to this login.
		assertTrue(page.getStringExtra("url").contains(uid));
	}

	@Test
	public void loginAskedBeforeInitGoesOutOnceInitSucceeds() throws Exception {
		// Game() without start(): the activity is created and has the proxy, but init has not run
		// yet.
		Game game = new Game();
		// ExecCmd directly rather than exec, so nothing is drained: the login must stay queued
		// until init succeeds during start().
		game.activity.ExecCmd("Login", "");
		game.start();
		assertEquals("true", game.last("Login").getString("IsSuccess"));
	}

	@Test
	public void refusedOrBrokenLoginAnswerReportsLoginFalse() throws Exception {
		Game game = new Game().start();
		game.exec("Login", "");
		// Feeds FApi a server login answer directly: result false shows msg as a toast and reports
		// Login false.
		FApi.loginSuccess(game.activity, "{\"result\":false,\"msg\":\"账号已封禁\"}", FApi.Userlistener);
		assertEquals("false", game.last("Login").getString("IsSuccess"));
		assertEquals("账号已封禁", ShadowToast.getTextOfLatestToast());
		// result true without any user fields still fails; the count of 3 is the real login, the
		// refused answer and this one.
		FApi.loginSuccess(game.activity, "{\"result\":true}", FApi.Userlistener);
		assertEquals(3, Collections.frequency(game.names, "Login"));
		assertEquals("false", game.last("Login").getString("IsSuccess"));
		// A HuoUnion login without its real-name details fails too, instead of leaving the game waiting.
		final UserToken token = new UserToken();
		token.cp_mem_id = "m1";
		token.cp_user_token = "t1";
		token.authInfo = null;
		// answer posts to the callback MainActivity registered at init, just as
		// HuoUnionHelper.login does; idle delivers it.
		HuoUnionHelper.getInstance().answer(cb -> cb.onLoginSuccess(token));
		Game.idle();
		assertEquals(4, Collections.frequency(game.names, "Login"));
		assertEquals("false", game.last("Login").getString("IsSuccess"));
	}

	@Test
	public void switchAccountLogsOutThenLogsInAnotherMember() throws Exception {
		Game game = new Game().start();
		game.exec("Login", "");
		String first = Game.json(game.last("Login")).getString("uid");
		// ExecCmd rather than exec, so the queued Logout and the new Login are not drained
		// together.
		game.activity.ExecCmd("switchAccount", "");
		// Steps one task at a time until Logout arrives, so the cleared game url can be checked
		// before the new login sets it again.
		while (game.last("Logout") == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("true", game.last("Logout").getString("IsSuccess"));
		// Logging out clears the JL game url to empty text.
		assertEquals("", JLApi.getGameurl(game.activity));
		Game.idle();
		assertEquals("true", game.last("Login").getString("IsSuccess"));
		// switchLogin makes a new guest member before logging in, so the uid differs from the
		// first one.
		assertNotEquals(first, Game.json(game.last("Login")).getString("uid"));
	}

	@Test
	public void payGoesThroughTheJlOrderToBilling() throws Exception {
		Game game = new Game().start();
		game.exec("Login", "");
		game.exec("Pay", pay("6"));
		// A completed pay reports true with JsonStr "close" and shows no toast.
		assertEquals("true", game.last("Pay").getString("IsSuccess"));
		assertEquals("close", game.last("Pay").getString("JsonStr"));
		assertNull(ShadowToast.getLatestToast());
		// The JL server refuses the order: its message is shown and the game hears "close".
		game.exec("Pay", pay("0"));
		// An amount of "0" still yields a second Pay callback, and a toast carries the refusal
		// message.
		assertEquals(2, Collections.frequency(game.names, "Pay"));
		assertNotNull(ShadowToast.getLatestToast());
		// Renaming the name key to label leaves the param without name, which makes Pay report
		// false.
		game.exec("Pay", pay("6").replace("\"name\"", "\"label\""));
		assertEquals("false", game.last("Pay").getString("IsSuccess"));
	}

	@Test
	public void roleReportsSaveTheRoleAndEnterServerStartsPush() throws Exception {
		Game game = new Game().start();
		game.exec("Login", "");
		// Role reports are saved in the "gameuser" preferences that the assertions read.
		SharedPreferences gameuser = game.activity.getSharedPreferences("gameuser", 0);
		// A new role may have no VIP level yet.
		game.exec("UploadUserData", role("uploadCreateRole", "1", "").replace("\"viplevel\":\"0\"", "\"viplevel\":\"\""));
		assertEquals("r1001", gameuser.getString("roleId", null));
		// Creating a role starts no service; only the enter-server report starts PushService.
		assertNull(shadowOf(game.activity).getNextStartedService());
		game.exec("UploadUserData", role("uploadEnterServer", "1", ""));
		assertEquals(PushService.class.getName(), shadowOf(game.activity).getNextStartedService().getComponent().getClassName());
		// A level-up needs its time.
		game.exec("UploadUserData", role("uploadUpLevel", "2", ""));
		// Without time the level-up is not saved, so roleLevel stays at 1 until the report that
		// carries time.
		assertEquals("1", gameuser.getString("roleLevel", null));
		game.exec("UploadUserData", role("uploadUpLevel", "2", ",\"time\":\"1765870000\""));
		assertEquals("2", gameuser.getString("roleLevel", null));
	}

	@Test
	public void uploadUserDataReturnsAnErrorOnlyForAMissingType() throws Exception {
		new Game().start();
		// A missing type returns error text naming type; any other type, even an unknown one,
		// returns empty text.
		assertTrue(MainActivity.sdkInterface.UploadUserData("{}").contains("type"));
		assertEquals("", MainActivity.sdkInterface.UploadUserData("{\"type\":\"uploadOther\"}"));
	}

	@Test
	public void backKeyExitsThroughTheSdkOtherKeysGoToTheGame() throws Exception {
		Game game = new Game().start();
		// Keys other than back go to the game as OnKeyDown_Native with the key code: VOLUME_UP is
		// 24.
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("24", game.last("OnKeyDown_Native").getString("JsonStr"));
		game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Game.idle();
		// Back only brings up an exit alert; Exit is reported after its positive button, and the
		// activity then finishes.
		assertNull(game.last("Exit"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertEquals("true", game.last("Exit").getString("IsSuccess"));
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void execExitFinishesAtOnce() throws Exception {
		Game game = new Game().start();
		// Unlike the back key, the Exit command finishes the activity at once, with no dialog and
		// no idle needed.
		game.activity.ExecCmd("Exit", "");
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void jlExitDialogSignsOutAndExitsOrCancels() throws Exception {
		Game game = new Game().start();
		game.exec("Login", "");
		final StringBuilder heard = new StringBuilder();
		ExitListener listener = new ExitListener() {
			@Override
			public void ExitSuccess(String msg) {
				heard.append("exit;");
			}

			@Override
			public void fail(String msg) {
				heard.append("fail;");
			}
		};
		// Cancel answers fail and exit answers ExitSuccess, so the two calls leave "fail;exit;";
		// exiting also clears the game url.
		JLApi.Myexit(game.activity, listener);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		JLApi.Myexit(game.activity, listener);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit).performClick();
		Game.idle();
		assertEquals("fail;exit;", heard.toString());
		assertEquals("", JLApi.getGameurl(game.activity));
	}

	@Test
	public void jlApiKeepsTheGameUrlAndAccountsAndFollowsTheLifecycle() throws Exception {
		Game game = new Game().start();
		game.exec("Login", "");
		String uid = Game.json(game.last("Login")).getString("uid");
		// Once logged in, the JL game url carries uid= followed by the member's uid.
		assertTrue(JLApi.getGameurl(game.activity).contains("uid=" + uid));
		JLApi.saveUserToSd(game.activity);
		File users = new File(Environment.getExternalStorageDirectory(), "jlsdk/users.txt");
		// saveUserToSd writes jlsdk/users.txt on external storage, with the account record ending
		// in ::uid#.
		assertTrue(new String(Files.readAllBytes(users.toPath()), StandardCharsets.UTF_8).endsWith("::" + uid + "#"));

		// Stopping hides the HuoUnion float button and restarting then resuming shows it again, so
		// MainActivity relays its lifecycle to the SDK.
		game.controller.pause().stop();
		assertFalse(HuoUnionHelper.getInstance().isFloatButtonShown());
		game.controller.restart().resume();
		assertTrue(HuoUnionHelper.getInstance().isFloatButtonShown());
	}

	/**
	 * Pay param as C# sends it, with every value as text; "0" is the amount the JL server refuses
	 * in these tests.
	 */
	private static String pay(String amount) {
		return "{\"orderId\":\"o1\",\"amount\":\"" + amount + "\",\"desc\":\"60钻石\",\"name\":\"钻石\",\"attach\":\"s1|r1001\","
				+ "\"actorId\":\"r1001\",\"actorName\":\"剑客\",\"actorLevel\":\"1\",\"serverId\":\"s1\"}";
	}

	/**
	 * Role report param; more is spliced in raw before the closing brace, so it must be empty or
	 * start with a comma.
	 */
	private static String role(String type, String level, String more) {
		return "{\"type\":\"" + type + "\",\"roleid\":\"r1001\",\"rolename\":\"剑客\",\"level\":\"" + level + "\",\"serverid\":\"s1\","
				+ "\"servername\":\"一区\",\"yb\":\"0\",\"viplevel\":\"0\",\"xianmengname\":\"\",\"createtime\":\"1765860000\"" + more + "}";
	}
}

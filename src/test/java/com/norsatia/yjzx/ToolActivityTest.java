/*
 * Robolectric tests for ToolActivity's static helpers: config parsing and precedence, the Java log
 * switch, device and memory facts, asset lookup, the top-activity check and MD5 text. The helpers
 * that take no Context get their device state from a running activity, so those tests start a Game
 * first. Config is reloaded before each test because it is cached for the process.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest {
	@Before
	public void freshConfig() throws Exception {
		Game.reloadConfig();
	}

	@Test
	public void externalConfigWinsAndItsBadLinesAreSkipped() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Lines starting with #, lines with no colon and lines with an empty key are skipped; an
		// empty value such as splashScaleType: keeps the asset's value.
		Game.externalConfig("# external\n\n#appkey:commented\nappid:2002\nsplashScaleType:\nno colon here\n:FIT_XY\nprintJavaLog:false\n");
		assertEquals("2002", ToolActivity.GetAppConfig(app, "appid", ""));
		assertEquals("yjzx_appkey_dev", ToolActivity.GetAppConfig(app, "appkey", ""));
		assertEquals("FIT_CENTER", ToolActivity.GetAppConfig(app, "splashScaleType", ""));
		assertEquals("none", ToolActivity.GetAppConfig(app, "#appkey", "none"));
		// printJavaLog:false in the external file silences Logger.
		ShadowLog.clear();
		ToolActivity.Logger("quiet");
		assertTrue(ShadowLog.getLogsForTag("com.norsatia.yjzx").isEmpty());

		// Without the external file, the asset's printJavaLog:true turns logging on.
		Game.externalConfig("").delete();
		Game.reloadConfig();
		// A config read is needed first, so that Logger sees the asset's printJavaLog value.
		ToolActivity.GetAppConfig(app, "appid", "");
		ToolActivity.Logger("loud");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("com.norsatia.yjzx");
		assertEquals("loud", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void deviceFacts() throws Exception {
		Game game = new Game().start();
		assertEquals(Build.VERSION.SDK_INT, ToolActivity.GetAPILevel());
		assertEquals(Build.VERSION.RELEASE, ToolActivity.GetSystemVersion());
		assertEquals(Build.MODEL, ToolActivity.GetPlatformVersion());
		assertEquals(Build.BRAND, ToolActivity.GetDeviceBrand());
		assertEquals("yjzx", ToolActivity.GetAppname());

		TelephonyManager phone = (TelephonyManager) game.activity.getSystemService(Context.TELEPHONY_SERVICE);
		// GetIMEI reports the telephony device id unchanged.
		shadowOf(phone).setDeviceId("860000000000001");
		assertEquals("860000000000001", ToolActivity.GetIMEI());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1 GiB free of 4 GiB total, returned unchanged as byte counts.
		memory.availMem = 1L << 30;
		memory.totalMem = 4L << 30;
		shadowOf((ActivityManager) game.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(1L << 30, ToolActivity.GetRAMFreeSpace());
		assertEquals(4L << 30, ToolActivity.GetRAMTotalSpace());
		// ROM sizes depend on the host, so only their order is checked.
		assertTrue(ToolActivity.GetROMTotalSpace() >= ToolActivity.GetROMFreeSpace());
	}

	@Test
	public void assetsAreFoundAndMeasured() throws Exception {
		Game game = new Game().start();
		assertTrue(ToolActivity.CheckOpenAssetFile("custom_splash/splash.png"));
		assertFalse(ToolActivity.CheckOpenAssetFile("custom_splash/missing.png"));
		// The expected size is the UTF-8 byte count of tips.txt's three lines, not its character
		// count.
		int length = "提示：首次进入游戏需要加载资源，请耐心等待\n提示：在设置中可以调整画质与音效\n提示：保持网络畅通可获得更好的游戏体验\n"
				.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
		assertEquals(length, ToolActivity.GetAssetFileLength("custom_splash/tips.txt"));
		assertEquals(length, ToolActivity.GetAssetFileLength(game.activity, "custom_splash/tips.txt"));
		// A missing asset gives -1 rather than throwing.
		assertEquals(-1, ToolActivity.GetAssetFileLength("custom_splash/missing.txt"));
	}

	@Test
	public void activityInFrontIsTheTopTask() throws Exception {
		Game game = new Game().start();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(game.activity, MainActivity.class);
		shadowOf((ActivityManager) game.activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Only the top activity of the running tasks counts, so a class that is not on top gives
		// false.
		assertTrue(ToolActivity.isActivityRunning(MainActivity.class.getName()));
		assertFalse(ToolActivity.isActivityRunning("com.jl.sdk.activity.JlUserinfoActivity"));
	}

	@Test
	public void md5PadsSingleHexDigits() {
		// MD5 of empty text; the hash has the bytes 00, 04 and 09, and each must be written as two
		// digits.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", ToolActivity.StringToMd5(""));
	}
}

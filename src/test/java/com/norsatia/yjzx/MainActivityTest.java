/*
 * Robolectric tests for MainActivity's own commands and device listeners, all driven through Game:
 * SDK choice from config, the custom splash and its tips, runtime permissions, battery and signal
 * reports, the clipboard, download state and restart. Robolectric shadows supply the system
 * services (telephony, connectivity, wifi, alarms, package manager), so each test sets a device
 * state, lets the looper run and reads the latest callback. Config is reloaded before each test
 * because ToolActivity caches it for the whole process.
 */
package com.norsatia.yjzx;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * length counts the permission_N keys, numbered from 1, and code is the request code, which is
	 * seen again as 7 below.
	 */
	private static final String PHONE_AND_STORAGE = "{\"length\":\"2\",\"code\":\"7\",\"permission_1\":\"android.permission.READ_PHONE_STATE\",\"permission_2\":\"android.permission.WRITE_EXTERNAL_STORAGE\"}";

	@Before
	public void freshConfig() throws Exception {
		Game.reloadConfig();
	}

	@Test
	public void startCreatesTheConfiguredSdkAndBugly() throws Exception {
		Game game = new Game().start();
		// The asset config picks SDK_CangYu, and the Bugly app id comes from the same config.
		assertTrue(MainActivity.sdkInterface instanceof SDK_CangYu);
		assertEquals("true", game.last("DoInit").getString("IsSuccess"));
		assertEquals("yjzx_bugly_dev", CrashReport.getAppID());
	}

	@Test
	public void unknownPlatformFallsBackToSdkNone() throws Exception {
		// An unknown platformSDK value gives SDK_None, which sends no DoInit at all.
		Game.externalConfig("platformSDK:platformSDK_Other\n");
		Game game = new Game().start();
		assertTrue(MainActivity.sdkInterface instanceof SDK_None);
		assertNull(game.last("DoInit"));
	}

	@Test
	public void customSplashShowsRotatingTipsAndFadesOut() throws Exception {
		Game game = new Game().start();
		ViewGroup content = game.activity.findViewById(android.R.id.content);
		// The splash is the last child added to the content view: a black RelativeLayout holding
		// the image first and the tips text second.
		RelativeLayout splash = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(0xFF000000, ((ColorDrawable) splash.getBackground()).getColor());
		ImageView image = (ImageView) splash.getChildAt(0);
		assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
		assertNotNull(image.getDrawable());
		TextView tips = (TextView) splash.getChildAt(1);
		assertTrue(tips.getText().toString().startsWith("提示："));

		game.exec("HideCustomSplash", "");
		// Hiding sets it GONE rather than removing it, so its tips can still be read below.
		assertEquals(View.GONE, splash.getVisibility());

		// The tips keep turning through the three lines of tips.txt, back to the first.
		Handler handler = (Handler) Game.field(MainActivity.class, "handler").get(game.activity);
		// Message 2 on the activity's handler advances the tips; sending it directly avoids
		// waiting for the timer.
		String first = tips.getText().toString();
		handler.sendEmptyMessage(2);
		Game.idle();
		assertNotEquals(first, tips.getText().toString());
		handler.sendEmptyMessage(2);
		// tips.txt has three lines, so one step changes the text and three steps in all return to
		// the first line.
		handler.sendEmptyMessage(2);
		Game.idle();
		assertEquals(first, tips.getText().toString());
	}

	@Test
	public void permissionsAreCheckedThenAskedOrSentToSettings() throws Exception {
		Game game = new Game().start();
		// IsGetPermission returns -1 while a listed permission is missing, and empty text once all
		// of them are granted.
		assertEquals("-1", game.exec("IsGetPermission", PHONE_AND_STORAGE));

		// The system would no longer ask: the dialog points to the settings page instead.
		game.exec("RequestPermissions", PHONE_AND_STORAGE);
		// With no rationale to show, nothing is requested; a dialog offers the settings page
		// instead.
		assertNull(shadowOf(game.activity).getLastRequestedPermission());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已禁止弹窗，如需使用此功能，请前往手动设置。", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Game.idle();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game.activity).getNextStartedActivity().getAction());

		// Once the rationale flags are set, the request goes out with the param's code 7.
		shadowOf(game.activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
		shadowOf(game.activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
		game.exec("RequestPermissions", PHONE_AND_STORAGE);
		assertEquals(7, shadowOf(game.activity).getLastRequestedPermission().requestCode);

		shadowOf(game.activity.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
		assertEquals("", game.exec("IsGetPermission", PHONE_AND_STORAGE));
	}

	@Test
	public void secondStorageRefusalFinishesTheGame() throws Exception {
		Game game = new Game().start();
		String[] storage = { READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE };
		int[] denied = { PERMISSION_DENIED, PERMISSION_DENIED };
		// After the code-7 refusal and the first code-5 refusal the game still runs and warns that
		// storage is required; a second code-5 refusal finishes it.
		game.activity.onRequestPermissionsResult(7, storage, denied);
		game.activity.onRequestPermissionsResult(5, storage, denied);
		assertFalse(game.activity.isFinishing());
		assertEquals("本权限为必须权限，请前往手动设置，否则将无法进入游戏。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		game.activity.onRequestPermissionsResult(5, storage, denied);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void batteryReportsItsPercent() throws Exception {
		Game game = new Game().start();
		game.exec("StartListenerBattery", "{\"interval\":\"1000\"}");
		// percent is level divided by scale as a whole percent: 45 of 50 gives 90, and current is
		// the raw level 45.
		game.activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		Game.idle();
		JSONObject battery = Game.json(game.last("Battery"));
		assertEquals("90", battery.getString("percent"));
		assertEquals("45", battery.getString("current"));
	}

	@Test
	public void signalIsReportedAsIconLevels() throws Exception {
		Game game = new Game().start();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.activity.getSystemService(Context.TELEPHONY_SERVICE));
		ConnectivityManager connectivity = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		game.exec("StartListenMobNetwork", "");

		// With no active network, MobNetWork reports false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Each new SignalStrength makes the listener send another report, so one is set after
		// every network change.
		phone.setSignalStrength(new SignalStrength());
		Game.idle();
		assertEquals("false", game.last("MobNetWork").getString("IsSuccess"));

		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// A wifi RSSI of -60 is reported as icon level 2.
		shadowOf(wifi).setRssi(-60);
		shadowOf((WifiManager) game.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		phone.setSignalStrength(new SignalStrength());
		Game.idle();
		JSONObject signal = Game.json(game.last("MobNetWork"));
		assertEquals("wifi", signal.getString("xType"));
		assertEquals(2, signal.getInt("iconLevel"));

		// 4G reads the LTE RSRP, the tenth word of the signal text.
		shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		phone.setSignalStrength(new SignalStrength() {
			@Override
			public String toString() {
				return "SignalStrength: 99 0 -120 -160 -120 -1 -1 25 -95 -10 30 2147483647";
			}
		});
		Game.idle();
		signal = Game.json(game.last("MobNetWork"));
		assertEquals("4g", signal.getString("xType"));
		// An RSRP of -95 is reported as signalLevel and maps to icon level 3.
		assertEquals(-95, signal.getInt("signalLevel"));
		assertEquals(3, signal.getInt("iconLevel"));
	}

	@Test
	public void clipboardRestartAndDownloadState() throws Exception {
		Game game = new Game().start();
		// Round trip through the system clipboard.
		game.exec("CopyTextToClipboard", "r1001");
		assertEquals("r1001", game.exec("GetClipboardText", ""));
		// With no download running, the state is empty text.
		assertEquals("", game.exec("GetDownLoadState", ""));

		// Without a delay, DoRestart leaves the activity running.
		game.exec("DoRestart", "{}");
		assertFalse(game.activity.isFinishing());
		// With a delay of 500, an alarm is scheduled to relaunch and the activity finishes.
		game.exec("DoRestart", "{\"delay\":\"500\"}");
		AlarmManager alarms = (AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertTrue(game.activity.isFinishing());
	}

	/**
	 * A connected network of the given type for the connectivity shadow to report as active.
	 */
	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}
}

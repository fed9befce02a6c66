/*
 * Hosts the game inside a Unity player activity and connects it to a platform SDK chosen from app
 * config, a custom splash screen, device monitors and runtime permissions. CreateInstance picks
 * the SDK_Interface once in onCreate, and every lifecycle callback is then forwarded to it.
 * Callers drive everything else through ExecCmd string commands. Login, logout, pay and user-data
 * commands are queued to a main-looper handler, while the rest run on the caller's thread. Results
 * flow back through DoCallBack, which wraps them as JSON and hands them to the CSharpProxy set by
 * SetProxy. Static fields share the current activity, proxy, SDK and splash views between instance
 * code, timer tasks and receivers.
 */
package com.norsatia.yjzx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	// region ---------------------------------------Unity回调
	public static CSharpProxy mProxy = null;
	/**
	 * mMainActivity, mContext and mActivity are all overwritten with the newest instance in each
	 * onCreate.
	 */
	public static MainActivity mMainActivity = null;
	public static Context mContext;
	public static Activity mActivity;
	/**
	 * Chosen in CreateInstance; every forwarded lifecycle callback dereferences it, so
	 * CreateInstance must run before sdkInterface.onCreate.
	 */
	static SDK_Interface sdkInterface = null;
	// endregion

	// region ---------------常量定义---------------
	private static final String CUSTOMUNITYSPLASHIMAGENAME = "custom_splash/splash.png";
	private static final String CUSTOMUNITYSPLASHTIPS = "custom_splash/tips.txt";
	/**
	 * Shares the value 5 with HANDLER_PAY, but the two live in separate spaces: permission request
	 * codes and handler message codes. A caller-supplied request code of 5 in RequestPermissions
	 * is handled as a storage result in onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSION_EXTERNAL_STORAGE = 5;
	/**
	 * Message codes for the main-looper handler; the login, logout, pay and user-data codes carry
	 * their payload in the message Bundle under "jsonStr".
	 */
	private static final int HANDLER_SPLASH_TIPS = 2;
	private static final int HANDLER_LOGIN = 3;
	private static final int HANDLER_LOGOUT = 4;
	private static final int HANDLER_PAY = 5;
	private static final int HANDLER_SUBUSERDATA = 6;
	// endregion

	// region ---------------------------------------变量
	int m_initFlag = 0;

	/**
	 * Stays null when the splash is disabled or fails before creation; HideCustomSplash checks for
	 * this.
	 */
	private static RelativeLayout mLayout;
	private static ImageView mImageView;

	/**
	 * Filled lazily by the first ChangeTips call and kept for the process lifetime.
	 */
	private static String[] mTips;
	private static TextView mTextView;
	private static Timer mTimer;
	/**
	 * Advanced on every ChangeTips call and wrapped by modulo when read.
	 */
	private static int mTipIndex = 0;

	/**
	 * Bound to the main looper, so ChangeTips and the SDK login, logout, pay and upload calls
	 * always run on the UI thread, whether they were posted from a Timer thread or an ExecCmd
	 * caller.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SPLASH_TIPS:
				ChangeTips();
				break;
			case HANDLER_LOGIN:
				String jsonLogin = msg.getData().getString("jsonStr");
				Login(jsonLogin);
				break;
			case HANDLER_LOGOUT:
				String jsonLogout = msg.getData().getString("jsonStr");
				Logout(jsonLogout);
				break;
			case HANDLER_PAY:
				String jsonPay = msg.getData().getString("jsonStr");
				Pay(jsonPay);
				break;
			case HANDLER_SUBUSERDATA:
				String json = msg.getData().getString("jsonStr");
				UploadUserData(json);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Holds the most recent permission dialog builder; each new dialog replaces it.
	 */
	private AlertDialog.Builder mBuilder;
	/**
	 * Counts storage-permission denials; showExterPermissionDialog exits the game once this
	 * reaches 2.
	 */
	private int refuse_exter_num = 0;
	// endregion

	// region ---------------------------------------Activity执行过程回调
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger("onCreate");

		super.onCreate(savedInstanceState);

		// 初始化
		mActivity = MainActivity.this;
		mContext = MainActivity.this;
		mMainActivity = MainActivity.this;

		// 根据配置文件获取对应的平台类
		CreateInstance();
		
		//闪屏
		ShowCustomSplash();
		
		//bugly
		TencentBugly.InitBugly();
		
		//SDK
		sdkInterface.onCreate(savedInstanceState);
		
        GCloudVoiceEngine mgr = GCloudVoiceEngine.getInstance();
        mgr.init(getApplicationContext(), MainActivity.this);
	}

	@Override
	protected void onDestroy() {
		Logger("onDestroy");

		super.onDestroy();

		// Runs after super.onDestroy, so the SDK tears down after the Unity player.
		sdkInterface.onDestroy();

		// 注销电池电量播送、信号监听和Tips计时器
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
		}
		// telephoneManager is assigned in the same call that sets mSignalListener, so it is
		// non-null here.
		if (mSignalListener != null) {
			telephoneManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
		}
		// Cancels the tip timer so no further tick posts to the handler after destruction.
		StopPlayTips();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The SDK sees every key event, but only the Unity player's result is returned.
		boolean result = super.onKeyDown(keyCode, event);
		sdkInterface.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		sdkInterface.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		Logger("onPause");

		super.onPause();

		sdkInterface.onPause();
	}

	@Override
	protected void onResume() {
		Logger("onResume");

		super.onResume();
		
		sdkInterface.onResume();
	}

	@Override
	protected void onRestart() {
		Logger("onRestart");

		super.onRestart();

		sdkInterface.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		sdkInterface.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		sdkInterface.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		Logger("onStart");

		super.onStart();

		sdkInterface.onStart();
	}

	@Override
	protected void onStop() {
		Logger("onStop");

		super.onStop();

		sdkInterface.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		sdkInterface.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		sdkInterface.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Logger("onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);

		sdkInterface.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdkInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ToolActivity.Logger(
				String.format("onRequestPermissionsResult requestCode:%s  permissions：%s  Results：%s", requestCode, permissions.toString(), grantResults.toString()));
		// Only the storage request code gets extra handling; every result has already been passed
		// to the SDK above.
		switch (requestCode) {
		case REQUEST_PERMISSION_EXTERNAL_STORAGE: {
			boolean refuse_exter = false;
			// Any single denial counts as a refusal. An empty grantResults array, as from an
			// interrupted request, counts as no refusal.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					refuse_exter = true;
					break;
				}
			}
			if (refuse_exter) {
				refuse_exter_num++;
				showExterPermissionDialog();
			}
			return;
		}
		}

	}

	@Override
	public void onBackPressed() {
		// super is never called, so the SDK alone decides what Back does.
		sdkInterface.onBackPressed();
	}
	// endregion

	// region ---------------------------------------服务方法

	private void CreateInstance() {
		// Reads the platformSDK config key; a missing key or any unrecognised value falls through
		// to SDK_None.
		String platformSDK = ToolActivity.GetAppConfig(mContext, "platformSDK", "platformSDK_None");

		switch (platformSDK) {
		case "platformSDK_CangYu":
			sdkInterface = new SDK_CangYu();
			break;

		case "platformSDK_None":
		default:
			sdkInterface = new SDK_None();
			break;
		}
	}

	private void DoInit() {
		sdkInterface.DoInit();
	}

	private String UploadUserData(String json) {
		Logger("sdkInterface UploadUserData" + json);
		return sdkInterface.UploadUserData(json);
	}

	private void Login(String json) {
		Logger("sdkInterface Login" + json);
		sdkInterface.Login(json);
	}

	private void Logout(String json) {
		Logger("sdkInterface Logout" + json);
		sdkInterface.Logout(json);
	}

	private void Pay(String json) {
		Logger("sdkInterface Pay" + json);
		sdkInterface.Pay(json);
	}

	private void SetUserListener() {
		sdkInterface.SetUserListener();
	}

	/**
	 * Returns as soon as the message is queued; the handler later delivers the payload under
	 * "jsonStr". A return value such as the one from UploadUserData is discarded on this path.
	 */
	private void SendHandlerMessage(int what, String jsonStr) {
		Message message = Message.obtain();
		message.what = what;
		Bundle data = new Bundle();
		data.putString("jsonStr", jsonStr);
		message.setData(data);
		handler.sendMessage(message);
	}

	private void ShowCustomSplash() {
		String useNewSplash = ToolActivity.GetAppConfig(mContext, "useNewSplash", "false");
		// The splash runs only when the image asset exists and useNewSplash is exactly "true"; any
		// other value, including "True", disables it.
		if (ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHIMAGENAME) && useNewSplash.equals("true")) {
			try {
				Logger("执行自定义闪屏");
				
				// 图片
				InputStream in = getAssets().open(CUSTOMUNITYSPLASHIMAGENAME);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();

				// 闪屏体
				mLayout = new RelativeLayout(mContext);
				// The config holds a decimal ARGB int, opaque black by default. A non-numeric value
				// throws, and the catch below then skips the whole splash.
				String backColor = ToolActivity.GetAppConfig(mContext, "splashBackColor", String.valueOf(Color.BLACK));
				mLayout.setBackgroundColor(Integer.valueOf(backColor));

				// 图片层
				mImageView = new ImageView(mContext);
				RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				String scaleType = ToolActivity.GetAppConfig(mContext, "splashScaleType", "CENTER_CROP");
				// ScaleType.valueOf needs an exact enum name such as CENTER_CROP or FIT_XY; any
				// other string throws and the splash is skipped.
				mImageView.setScaleType(ScaleType.valueOf(scaleType));
				mLayout.addView(mImageView, imageLayoutParams);

				// 加载图片
				mImageView.setImageBitmap(bitmap);

				// 动画
				Animation fadein = GetFadeInAnimation();
				fadein.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						Logger("自定义闪屏-fadein-开始");
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Logger("自定义闪屏-fadein-结束");
					}
				});

				// 播放动画
				mLayout.startAnimation(fadein);
				mLayout.setVisibility(View.VISIBLE);

				// 添加根节点
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				mActivity.addContentView(mLayout, layoutParams);
				// Set only after the view is attached, which is what HideCustomSplash relies on.
				isCustomSplash = true;
				//解析与显示开屏提示
				StartPlayTips();
			} catch (Exception e) {
				Logger(e.toString());
			}
		} else {
			isCustomSplash = false;
			if (!useNewSplash.equals("true")){
				Logger("配置不启用闪屏");
			}else {
				Logger("没找到闪屏文件文件");
			}
			
		}

	}

	/**
	 * Loads the tips file on first use: GetAssetFileLength sizes the buffer, one read fills it,
	 * and the bytes are decoded with the default charset. Each later call shows the next line.
	 */
	private void ChangeTips() {
		try {
			if (mTips == null) {
				int length = ToolActivity.GetAssetFileLength(CUSTOMUNITYSPLASHTIPS);
				byte[] buffer = new byte[length];
				InputStream in = getAssets().open(CUSTOMUNITYSPLASHTIPS);
				in.read(buffer, 0, length);
				in.close();
				String tips = new String(buffer);
				// Lines are split on the platform line separator; String.split drops trailing
				// empty entries.
				mTips = tips.split(System.getProperty("line.separator"));
			}

			// Every caller shown already runs on the UI thread, where runOnUiThread executes the
			// Runnable at once.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mTips.length == 0) {
						Logger("Splash Tips没有配置内容");
					} else {
						// With 3 tips and mTipIndex 4, index is 4 % 3 = 1, so the second tip is
						// shown.
						int index = mTipIndex % mTips.length;
						mTextView.setText(mTips[index]);
					}
				}
			});

			mTipIndex++;
		} catch (Exception e) {
			Logger(e.toString());
		}
	}

	/**
	 * Adds a centred text view near the bottom of the splash and rotates its text every 4 seconds.
	 */
	private void StartPlayTips() {
		if (ToolActivity.CheckOpenAssetFile(CUSTOMUNITYSPLASHTIPS) == false) {
			Logger("找不到闪屏的Tips配置，跳过Tips显示");
		} else {
			mTextView = new TextView(mContext);
			mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// The top margin places the text 100 px above the display bottom; on a 1920-px-tall
			// display the margin is 1820.
			textLayoutParams.topMargin = wm.getDefaultDisplay().getHeight() - 100;
			mTextView.setLayoutParams(textLayoutParams);
			mLayout.addView(mTextView);
			mTimer = new Timer();
			// TimerTask runs on the Timer's own thread, so it posts a message instead of touching
			// the view directly.
			TimerTask task = new TimerTask() {
				public void run() {
					Message message = Message.obtain();
					message.what = HANDLER_SPLASH_TIPS;
					handler.sendMessage(message);
				}
			};
			// The first tick comes 4000 ms after scheduling and then every 4000 ms; the call below
			// shows the first tip immediately.
			mTimer.schedule(task, 4000, 4000);
			
			// 第一次显示
			ChangeTips();
		}

	}

	/**
	 * A tick already queued in the handler may still call ChangeTips once after cancel.
	 */
	private void StopPlayTips() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = null;
	}

	private void HideCustomSplash() {
		// Posted to the UI thread because ExecCmd callers may be on any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// isCustomSplash is cleared on both branches, so a second hide request always
				// takes the skip path.
				if (mLayout == null || mImageView == null || isCustomSplash==false) {
					isCustomSplash=false;
					Logger("跳过隐藏自定义闪屏");
				} else {
					isCustomSplash=false;
					Logger("隐藏自定义闪屏");
					// 动画
					Animation fadeout = GetFadeOutAnimation();
					fadeout.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							Logger("自定义闪屏-fadeout-开始");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							Logger("自定义闪屏-fadeout-结束");
							// The layout is hidden rather than removed, so it stays in the view
							// hierarchy.
							mLayout.setVisibility(View.GONE);
						}
					});
					// 播放动画
					mLayout.clearAnimation();
					mLayout.startAnimation(fadeout);

					// 停止Tips
					StopPlayTips();
				}
			}
		});
	}

	private Animation GetFadeInAnimation() {
		// Waits 500 ms, then fades in over 1500 ms with deceleration, so the splash is fully
		// opaque 2000 ms after start.
		Animation fadein = new AlphaAnimation(0.0F, 1.0F);
		fadein.setInterpolator(new DecelerateInterpolator());
		fadein.setDuration(1500);
		fadein.setStartOffset(500);

		// AnimationSet(false) lets the child keep its own interpolator instead of a shared one.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(fadein);
		return animationSet;
	}

	private Animation GetFadeOutAnimation() {
		// Holds full opacity for 1500 ms, then fades out over 500 ms, so the layout goes GONE
		// about 2000 ms after hiding starts.
		Animation fadeout = new AlphaAnimation(1.0F, 0.0F);
		fadeout.setInterpolator(new AccelerateInterpolator());
		fadeout.setStartOffset(1500);
		fadeout.setDuration(500);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(fadeout);
		return animationSet;
	}

	// endregion

	// region ---------------------------------------ExecCmd外接通道
	public void DoCallBack(String strMethodName, Boolean isSuccess, String jsonStr) {
		// The result is a flat JSON object with both values as strings, e.g.
		// {"IsSuccess":"true","JsonStr":"{\"current\":\"80\"}"}; the inner JSON arrives escaped.
		// isSuccess must be non-null because toString is called on it.
		Map<String, String> map = new HashMap<String, String>();
		map.put("IsSuccess", isSuccess.toString());
		map.put("JsonStr", jsonStr);
		JSONObject json = new JSONObject(map);

		if (mProxy != null) {
			mProxy.Proxy(strMethodName, json.toString());
		} else {
			Logger("SDK 回调:c#未设置,无法回调至C#方法：" + strMethodName);
		}

		Logger("SDK 回调:" + strMethodName + "--" + (isSuccess ? "true" : "false") + "--" + json.toString());
	}

	/**
	 * Any exception from the implementation is logged and "" is returned, so callers see the same
	 * empty string for failure and for commands with no result.
	 */
	public String ExecCmd(String cmd, String param) {
		String res = "";

		try {
			res = ExecCmd_Impl(cmd, param);
		} catch (Exception e) {
			Logger(e.toString());
		}

		return res;
	}

	public String ExecCmd_Impl(String cmd, String param) {
		String log = "";
		log += "SDK 调用：" + cmd;
		log += "  |参数：" + param;
		log += "  |Context getPackageName:" + mContext.getPackageName();
		log += "  |Activity getPackageName:" + mActivity.getPackageName();
		log += "  |线程ID:" + mActivity.getMainLooper();
		log += "  |Context getClass_getName:" + mContext.getClass().getName();
		log += "  |(Context)Activity getClass_getName:" + mActivity.getClass().getName();
		log += "  |Context toString:" + mContext.toString();
		log += "  |(Context)Activity toString" + mActivity.toString();
		Logger(log);

		// Only IsGetPermission, GetClipboardText, GetDownLoadState and unknown commands return a
		// value. Login, Logout, Pay and UploadUserData are queued and return "" before the SDK
		// runs. All other cases run synchronously on the calling thread.
		switch (cmd) {
		case "IsGetPermission":
			return IsGetPermission(param);
		case "StartListenerBattery":
			StartListenerBattery(param);
			break;

		case "StartListenMobNetwork":
			StartListenMobNetwork();
			break;

		case "RequestPermissions":
			RequestPermissions(param);
			break;

		case "DoInit":
			DoInit();
			break;
		case "SetUserListener":
			SetUserListener();
			break;
		case "Login":
			SendHandlerMessage(HANDLER_LOGIN, param);
			break;
		case "CopyTextToClipboard":
			ToolActivity.CopyTextToClipboard(param);
			break;
		case "GetClipboardText":
			return ToolActivity.GetClipboardText();
		case "Logout":
			SendHandlerMessage(HANDLER_LOGOUT, param);
			break;
		case "Pay":
			SendHandlerMessage(HANDLER_PAY, param);
			break;
		case "UploadUserData":
			SendHandlerMessage(HANDLER_SUBUSERDATA, param);
			break;
		case "Exit":
			finishGame();
			break;
		case "HideCustomSplash":
			HideCustomSplash();
			break;
		case "DoRestart":
			ToolActivity.DoRestart(param);
			break;
		case "GetDownLoadState":
			return "";

		default:
			// Unrecognised commands are delegated to the SDK, and its answer is returned
			// unchanged.
			return sdkInterface.ExecCmd(cmd, param);
		}
		return "";
	}

	// endregion

	// region ---------------------------------------设置回调代理
	public void SetProxy(CSharpProxy proxy) {
		mProxy = proxy;
	}

	// endregion

	// region ---------------------------------------工具方法
	int mRecvBatteryInterval = 5 * 1000;
	long mLastStamp = 0;
	BroadcastReceiver batteryReceiver;
	Intent batteryStatus;

	/**
	 * Expects JSON like {"interval":"10000"}. Malformed JSON or a missing key keeps the previous
	 * interval. A non-numeric value throws NumberFormatException, which escapes to ExecCmd before
	 * any receiver is registered.
	 */
	private void StartListenerBattery(String jsonStr) {

		try {
			mRecvBatteryInterval = Integer.parseInt((new JSONObject(jsonStr)).getString("interval"));
		} catch (JSONException e) {
		}

		// 注销上次的电池电量播送
		if (batteryReceiver != null) {
			mActivity.unregisterReceiver(batteryReceiver);
		}

		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
				int scale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
				// Integer percentage, e.g. level 37 with scale 50 gives 3700 / 50 = 74.
				int percent = (level * 100) / scale;

				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				// Forwarded at most once an interval, unless the status or the plug has changed.
				long now = System.currentTimeMillis();
				// With a 5000 ms interval and unchanged status, an event 2000 ms after the last
				// forwarded one is dropped, while one 5500 ms after it is forwarded.
				if (status == mLastState && chargePlug == mLastCharge && now - mLastStamp < mRecvBatteryInterval) {
					return;
				}
				mLastStamp = now;
				mLastState = status;
				mLastCharge = chargePlug;

				JSONObject json = new JSONObject();
				try {
					json.put("current", Integer.toString(level));
					json.put("total", Integer.toString(scale));
					json.put("percent", Integer.toString(percent));
					json.put("status", Integer.toString(status));
					json.put("chargePlug", Integer.toString(chargePlug));
					DoCallBack("Battery", true, json.toString());
				} catch (JSONException e) {
					DoCallBack("Battery", false, e.toString());
				}

			}

		};
		// ACTION_BATTERY_CHANGED is sticky, so registration returns the current battery intent and
		// the receiver gets it right away.
		batteryStatus = mActivity.registerReceiver(batteryReceiver, ifilter);
	}

	TelephonyManager telephoneManager;
	PhoneStateListener mSignalListener;
	/**
	 * mLastState and mLastCharge start at -2, which no extra read with a -1 default can return, so
	 * the first battery event is always forwarded.
	 */
	int mLastState = -2;
	int mLastCharge = -2;

	/**
	 * Replaces any earlier listener; on each signal-strength change it classifies the active
	 * network and reports type, a dBm-style level, a 0-4 icon level and the raw signal text.
	 */
	public void StartListenMobNetwork() {
		telephoneManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		final ConnectivityManager connectManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		final WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);

		PhoneStateListener signalListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);

				try {
					String xType = "unknow";
					int signalLevel = 0;
					int iconLevel = 0;// 0-4
					// With no active network, getActiveNetworkInfo returns null; the resulting
					// exception is caught and reported as a failed MobNetWork callback.
					int state = connectManager.getActiveNetworkInfo().getType();
					switch (state) {
					case ConnectivityManager.TYPE_MOBILE:
					case ConnectivityManager.TYPE_MOBILE_DUN:
					case ConnectivityManager.TYPE_MOBILE_HIPRI:
					case ConnectivityManager.TYPE_MOBILE_MMS:
					case ConnectivityManager.TYPE_MOBILE_SUPL:
						state = telephoneManager.getNetworkType();
						switch (state) {
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_GPRS:
							xType = "2g";
							// Converts the GSM ASU reading to dBm as 2 * asu - 113; for example
							// ASU 20 gives -73.
							signalLevel = signalStrength.getGsmSignalStrength() * 2 - 113;
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							xType = "3g";
							// Uses the stronger, less negative, of the EVDO and CDMA readings.
							if (signalStrength.getEvdoDbm() > signalStrength.getCdmaDbm()) {
								signalLevel = signalStrength.getEvdoDbm();
							} else {
								signalLevel = signalStrength.getCdmaDbm();
							}

							if (signalLevel == -120) {
								String[] signalInfo = signalStrength.toString().split(" ");
								// A -120 reading is replaced by the second space-separated token
								// of the signal text, converted with the same ASU formula.
								signalLevel = Integer.parseInt(signalInfo[1]) * 2 - 113;
							}

							break;
						case TelephonyManager.NETWORK_TYPE_LTE: // 4g
							xType = "4g";
							String[] signalInfo = signalStrength.toString().split(" ");
							// For LTE the tenth space-separated token of the signal text is used
							// directly as the level.
							signalLevel = Integer.parseInt(signalInfo[9]);
							break;
						default:
							xType = "unknow";
							// -999 falls through every threshold below to icon level 0.
							signalLevel = -999;
						}

						// Mobile thresholds: above -90 gives 4, above -110 gives 3, above -130
						// gives 2, above -150 gives 1; for example -100 gives 3.
						if (signalLevel > -90)
							iconLevel = 4;
						else if (signalLevel > -110)
							iconLevel = 3;
						else if (signalLevel > -130)
							iconLevel = 2;
						else if (signalLevel > -150)
							iconLevel = 1;
						else
							iconLevel = 0;
						break;
					// Bluetooth, Ethernet, VPN and WiMAX leave xType "unknow" with both levels 0.
					case ConnectivityManager.TYPE_BLUETOOTH:
						break;
					case ConnectivityManager.TYPE_ETHERNET:
						break;
					case ConnectivityManager.TYPE_VPN:
						break;
					case ConnectivityManager.TYPE_WIFI:
						xType = "wifi";
						signalLevel = wifiManager.getConnectionInfo().getRssi();
						// Wi-Fi RSSI thresholds: above -30 gives 4, above -50 gives 3, above -80
						// gives 2, above -100 gives 1; for example -60 gives 2.
						if (signalLevel > -30)
							iconLevel = 4;
						else if (signalLevel > -50)
							iconLevel = 3;
						else if (signalLevel > -80)
							iconLevel = 2;
						else if (signalLevel > -100)
							iconLevel = 1;
						else
							iconLevel = 0;
						break;
					case ConnectivityManager.TYPE_WIMAX:
						break;
					default:
						break;
					}

					JSONObject json = new JSONObject();
					json.put("xType", xType);
					json.put("signalLevel", signalLevel);
					json.put("iconLevel", iconLevel);
					json.put("signalStrength", signalStrength.toString());
					DoCallBack("MobNetWork", true, json.toString());
				} catch (Exception e) {
					DoCallBack("MobNetWork", false, e.toString());
				}
			}
		};

		// 注销上次的信号监听
		if (mSignalListener != null) {
			// Stops the previous listener before the new one replaces it, so only one listener
			// reports at a time.
			telephoneManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
		}
		mSignalListener = signalListener;
		telephoneManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	public static void Logger(String str) {
		ToolActivity.Logger(str);
	}

	public void finishGame() {
		finish();
		// The process is killed right after finish() is requested.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// region 动态权限
	private boolean isCustomSplash =false;
	/**
	 * The storage pair checked and re-requested by the external-storage permission flow.
	 */
	private String[] extrPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	
	//自动确定权限是否都已经获取
	private String IsGetPermission(String jsonStr) {
		
		// 权限列表
		try {
			JSONObject json = new JSONObject(jsonStr);
			int length = Integer.valueOf(json.getString("length"));
			for (int i = 0; i < length; i++) {
				String permission = json.getString(String.format("permission_%d", i + 1));
				if (!checkPermission(permission)) {
					ToolActivity.Logger(String.format("没有获得权限：%s",permission));
					return "-1";
				}
			}
		} catch (Exception ex) {

		}
		return "";
	}
	
	/**
	 * Uses the same JSON as IsGetPermission plus a "code" field for the request code. Only
	 * permissions not yet granted are collected; if parsing fails partway, those collected so far
	 * are still requested.
	 */
	private void RequestPermissions(String jsonStr) {
		// 权限列表
		List<String> listPermission = null;
		int length = 0;
		int requestCode = 0;
		try {
			JSONObject json = new JSONObject(jsonStr);
			length = Integer.valueOf(json.getString("length"));
			requestCode = Integer.valueOf(json.getString("code"));
			for (int i = 0; i < length; i++) {
				String permission = json.getString(String.format("permission_%d", i + 1));
				if (!checkPermission(permission)) {
					if (listPermission == null)
						listPermission = new ArrayList<String>();
					listPermission.add(permission);
				}
			}
		} catch (Exception ex) {

		}

		// 请求
		if (listPermission != null && listPermission.size() > 0) {
			String[] permissions = listPermission.toArray(new String[listPermission.size()]);
			// When the settings dialog is shown instead, no system permission prompt is issued.
			if (showSettingPermissionDialog(permissions) == false) {
				ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
				ToolActivity.Logger(String.format("showSettingPermissionDialog code:%s permissions：%s", requestCode, permissions));
			}
		}
	}


	private Boolean checkPermission(String permission) {
		// An empty name counts as granted, so blank entries never block or get requested.
		if (permission.equals("")){
			return true;
		}else if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true whenever any storage permission is missing, but only issues the system request
	 * when requestExterStore is true.
	 */
	private Boolean requestExterPermissions(Boolean requestExterStore) {
		List<String> listPermission = null;
		for (int i = 0; i < extrPermissions.length; i++) {
			if (!checkPermission(extrPermissions[i])) {
				if (listPermission == null){
					listPermission = new ArrayList<String>();
				}
				listPermission.add(extrPermissions[i]);
			}
		}

		if (requestExterStore && listPermission != null && listPermission.size() > 0) {
			String[] permissions = listPermission.toArray(new String[listPermission.size()]);
			ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_PERMISSION_EXTERNAL_STORAGE);
			return true;
		} else if (listPermission != null && listPermission.size() > 0) {
			return true;
		}
		return false;
	}

	private void showExterPermissionDialog() {
		// Does nothing below API 23. From API 23 on, a second denial exits the game; otherwise it
		// re-requests while the rationale can still be shown, or else sends the user to settings.
		if (ToolActivity.GetAPILevel() >= Build.VERSION_CODES.M) {
			if (refuse_exter_num >= 2) {
				finishGame();
			} else if (!checkIgnorePermission(extrPermissions)) {
				requestExterPermissions(true);
			} else {
				if (mBuilder != null) {
					mBuilder.setCancelable(true);
				}
				mBuilder = new AlertDialog.Builder(this);
				mBuilder.setMessage("本权限为必须权限，请前往手动设置，否则将无法进入游戏。");
				mBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishGame();
					}
				});

				mBuilder.setPositiveButton("手动设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startSettingActivity();
					}
				});
				mBuilder.show();
			}
		}
	}

	/**
	 * Returns true at the first permission for which shouldShowRequestPermissionRationale is
	 * false, and false only when it is true for all.
	 */
	private Boolean checkIgnorePermission(String[] permissions) {
		for (int i = 0; i < permissions.length; i++) {
			Boolean repeatShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
			ToolActivity.Logger(String.format("permission ignore check:%s repeatShow:%s", permissions[i], repeatShow.toString()));
			if (repeatShow == false) {
				return true;
			}
		}
		return false;
	}

	private Boolean showSettingPermissionDialog(String[] permissions) {
		// Returning false lets RequestPermissions fall back to the normal system prompt.
		if (ToolActivity.GetAPILevel() < Build.VERSION_CODES.M) {
			return false;
		}

		if (checkIgnorePermission(permissions) == false) {
			return false;
		}

		ToolActivity.Logger(String.format("showSettingPermissionDialog permissions：%s", permissions.toString()));
		if (mBuilder != null) {
			mBuilder.setCancelable(true);
		}
		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage("已禁止弹窗，如需使用此功能，请前往手动设置。");
		mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		mBuilder.setPositiveButton("手动设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startSettingActivity();
			}
		});
		mBuilder.show();
		return true;
	}

	private void startSettingActivity() {
		// Opens this app's system details page, where the user can grant permissions by hand.
		Uri packageURI = Uri.parse("package:" + UnityPlayer.currentActivity.getPackageName());
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
		startActivity(intent);
	}
	// endregion
	// endregion
}

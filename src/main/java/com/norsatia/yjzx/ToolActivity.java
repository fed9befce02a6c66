/*
 * Static helpers that a Unity Android game calls for device facts, clipboard access, asset checks,
 * restarts, MD5 hashing and key/value configuration. Most calls reach the current Unity activity
 * through GetActivity, so UnityPlayer.currentActivity must be set first. GetAppConfig loads two
 * AppConfig.json files once: _localconfig from the external app directory and _assetconfig from
 * the packaged assets. Each lookup tries the local map first, then the asset map, then the
 * caller's default. The same first load decides _isLog, which gates every Logger call, so messages
 * logged before the first GetAppConfig call are dropped.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ToolActivity{

	/**
	 * Set on the first GetAppConfig call before any file is read, so the load runs only once, even
	 * when it throws partway.
	 */
	private static boolean _isInitConfig = false;
	
	/**
	 * Keys from the packaged assets AppConfig.json, consulted only when _localconfig lacks the
	 * key.
	 */
	private static HashMap<String,String> _assetconfig ;
	
	/**
	 * Keys from AppConfig.json in the external app directory; these override matching asset keys.
	 */
	private static HashMap<String,String> _localconfig ;
	
	// log是否打开
	private static boolean _isLog = false;
	
	
	// --------------------------------------常用重要方法----------------------------------
	// 判断指定的activity是否在前台
	public static boolean isActivityRunning(String name) {
		//1. 获取运行的app进程管理器
		ActivityManager am = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
		//2. 获取到当前在前台的activity
		//2.1 从当前运行的任务中获取一条（1），即任务列表中的第一个
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		// Only the first task is checked, and name must match the top activity's full class name,
		// e.g. "com.example.MainActivity", not the short name.
		if (runningTasks != null && runningTasks.size() > 0) {

			// 3. 获取前台这个activity的类名
			String runningClassName = runningTasks.get(0).topActivity.getClassName();
			// 4. 判断：如果前台运行的activity的类名和传入的名字一致，那么它在前台运行。
			if (name.equals(runningClassName)) {
				return  true;

			} else {
				// 5. 如果不一致，那么就是其他activity在前台运行。
				return false;
			}
		}
		//6.如果什么都没有返回false
		return false;
	}
	
	// 加载assets下的文件之前，先判断一下文件是否存在
	public static boolean CheckOpenAssetFile(String filename) {
		boolean result = false;

		try {
			// Opening the asset is the existence test; a missing file throws IOException and
			// result stays false.
			InputStream in = UnityPlayer.currentActivity.getAssets().open(filename);
			in.close();

			result = true;
		} catch (IOException e) {

		}

		return result;
	}
	
	public static void CopyTextToClipboard(final String data) {
		final Activity act = GetActivity();
		// The clipboard write is posted to the UI thread, so it runs after this method returns and
		// failures are only logged, never reported to the caller.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
				    // 将数据设置到粘贴版上
				    ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
				    // "playerId" is only the clip label; the copied text is data.
				    cmb.setPrimaryClip(ClipData.newPlainText("playerId", data));
				}
				catch(Exception e) {
					Logger(String.format("CopyTextToClipboard false:%s",e.toString()));
				}

			}
		});
	}
	
	public static void DoRestart(final String json) {
		try{

			// Expects JSON like {"delay":"3000"}, read as milliseconds; a missing key or
			// non-numeric text throws into the catch without restarting.
			final String delay = new JSONObject(json).getString("delay");
			Long longtime = Long.valueOf(delay);
			Intent startActivityIntent = GetActivity().getPackageManager().getLaunchIntentForPackage(GetActivity().getPackageName());
			PendingIntent restartIntent = PendingIntent.getActivity(
					GetActivity(), 0, startActivityIntent,
					PendingIntent.FLAG_IMMUTABLE);
			// With delay 3000 the alarm fires at the current wall-clock time plus 3000 ms and
			// relaunches the package's launch activity through restartIntent.
			AlarmManager mgr = (AlarmManager) GetActivity().getSystemService(Context.ALARM_SERVICE);
			// 延迟delay毫秒后重启应用
			mgr.set(AlarmManager.RTC,
					System.currentTimeMillis() + longtime, restartIntent);

			Logger(String.format("doRestart by delay time=%s",delay));

			// The process ends right after scheduling, so the alarm is what brings the app back.
			GetActivity().finish();
			android.os.Process.killProcess(android.os.Process.myPid());

		}
		catch(Exception e) {
			Logger(String.format("doRestart false:%s",e.toString()));
		}

	};
	
	public static int GetAPILevel() {
		// -1 is returned only if reading SDK_INT throws.
		int result = -1;

		try {
			result = android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {

		}
		return result;
	}
	
	public static Activity GetActivity() {
		return UnityPlayer.currentActivity;
	}

	
	// AppConfig文件
	public static String GetAppConfig(Context context,String key,String defvalue){
		String result = defvalue ;
		
		try{
			//首次进入初始化
			if (!_isInitConfig)
			{
				// The flag is set before reading, so a failed load is not retried on later calls;
				// lookups then use whatever the maps already hold.
				_isInitConfig = true ;
				_localconfig = new HashMap<String,String>();
				_assetconfig = new HashMap<String,String>();
				// Logging is forced on while loading so the load messages below are printed; the
				// final value is chosen after both files are read.
				_isLog = true ;
				// 读取外部路径文件
				String t = GetLocalFile(context) + "/" + "AppConfig.json";
				 
				// The external file is optional; when it is absent only the assets file supplies
				// values.
				File f = new File(t);
				if(f.exists())
				{
					FileInputStream is = new FileInputStream(f);
					int filelength = (int) f.length();
					byte[] bytesbuffer = new byte[filelength];
					is.read(bytesbuffer);
					is.close();
					// Lines are split on the platform line separator and trimmed, and those that
					// are empty or start with "#" are skipped.
					String[] keyvalues = new String(bytesbuffer).split(System.getProperty("line.separator"));
					for (int i = 0; i < keyvalues.length; i++)
					{
						String keyvalue = keyvalues[i].trim();
						if(keyvalue.startsWith("#") || keyvalue.equals("")) continue;
						// Only the text before the first colon and between the first and second
						// colons is kept, so "printJavaLog:true" gives key printJavaLog and value
						// true; a line with an empty key or value is dropped.
						String[] tem = keyvalue.split(":");
						if (tem.length < 2 || tem[0].equals("") || tem[1].equals("")) continue;
						_localconfig.put(tem[0],tem[1]);
					}
					
					Logger("Appconfig 读取外部文件成功");
				}
				
				// 读取assets文件
				InputStream is = context.getAssets().open("AppConfig.json");
				// The buffer is sized by a separate byte-by-byte pass; if the asset is missing,
				// the open above already throws and defvalue is returned.
				int filelength = GetAssetFileLength(context, "AppConfig.json");
				byte[] bytesbuffer = new byte[filelength];
				is.read(bytesbuffer,0,filelength);
				//读取完以后关闭assets流
				is.close();
				String[] keyvalues = new String(bytesbuffer).split(System.getProperty("line.separator"));
				for (int i = 0; i < keyvalues.length; i++)
				{
					String keyvalue = keyvalues[i].trim();
					if(keyvalue.startsWith("#") || keyvalue.equals("")) continue;
					String[] tem = keyvalue.split(":");
					if (tem.length < 2 || tem[0].equals("") || tem[1].equals("")) continue;
					_assetconfig.put(tem[0],tem[1]);
				}
				
				Logger("Appconfig 读取内部文件成功");
				 
				// The asset value of printJavaLog is applied first and the external one second, so
				// the external file wins; Boolean.valueOf is true only for "true" in any case, and
				// any other text turns logging off.
				_isLog = false;
				// 判断是否打印Java端日志
				if (_assetconfig.containsKey("printJavaLog"))
				{
					_isLog = Boolean.valueOf(_assetconfig.get("printJavaLog"));
				}
				boolean islocalLog = _localconfig.containsKey("printJavaLog");
				
				Log.i("com.norsatia.yjzx", String.format("本地是否已加printJavaLog:%s 打印是否开启: %s",String.valueOf(islocalLog),_localconfig.get("printJavaLog")));
				 
				if(islocalLog)
				{
					_isLog = Boolean.valueOf(_localconfig.get("printJavaLog"));
				}
			}
			 
			if (_localconfig.containsKey(key)) 
			{
				Logger(String.format("外部配置表包含key=%s,value=%s", key,_localconfig.get(key)));
				result = _localconfig.get(key);
			 }

			else if (_assetconfig.containsKey(key)) 
			{
				Logger(String.format("内部配置表包含key=%s,value=%s", key,_assetconfig.get(key)));
				result = _assetconfig.get(key);
			}else 
			{
				Logger(String.format("配置表不包含key：%s", key));
				
			}
			
		}
		catch(Exception e){
			// If the asset file cannot be read, _isLog also stays true from the forced setting
			// above.
			Logger(e.toString());
		}
		return result;
	}
	
	public static String GetAppname() {
		String AppName = "";
		try{
			   // Uses MainActivity.mContext rather than the Unity activity, and returns "" when it
			   // is null or the label lookup throws.
			   if (MainActivity.mContext != null) {
			    Context context = MainActivity.mContext;
			    PackageManager packageManager = context.getPackageManager();
			    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			    int labelRes = packageInfo.applicationInfo.labelRes;
			    AppName = context.getResources().getString(labelRes);
			   }
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return AppName;
	}
	
	// 获取assets文件长度(逐字节读取，具有一定延迟)
	public static int GetAssetFileLength(Context context,String filename)
	{
		// Counts the stream one read() at a time, e.g. a 120-byte asset loops 120 times; -1 means
		// the asset could not be opened or read.
		int result = -1 ;
		try{
			// 读取assets文件
			InputStream is = context.getAssets().open(filename);
			int length = 0;
			while (is.read() >= 0)
			{
			    length += 1;
			}
			is.close();
			result = length;
			
		}
		catch(IOException e){
			result = -1 ;
		}
		return result;
	}
	
	// 获取assets文件长度(逐字节读取，具有一定延迟)
		public static int GetAssetFileLength(String filename)
		{
			// Same count as the Context overload, but the asset is opened through the current
			// Unity activity.
			int result = -1 ;
			try{
				// 读取assets文件
				InputStream is = UnityPlayer.currentActivity.getAssets().open(filename);
				int length = 0;
				while (is.read() >= 0)
				{
				    length += 1;
				}
				is.close();
				result = length;
				
			}
			catch(IOException e){
				result = -1 ;
			}
			return result;
		}
		
	// 获取粘贴板中的内容
	public static  String GetClipboardText() {
		String text = "";
		try{
			ClipboardManager clipboard = (ClipboardManager)GetActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			// Only the first clip item is read; if its text is null, the exception is swallowed
			// and "" is returned.
			if (clip != null && clip.getItemCount() > 0) {
				ClipData.Item item = clip.getItemAt(0);
				if (item != null) {
					return item.getText().toString();
				}
			}
		}
		catch(Exception e) {
			
		}
		return  text;
	}
	
	// 系统版本
	public static String GetAndroidVersion() {
		String result = "";
		try{
			result = Build.VERSION.RELEASE;
		}
		catch(Exception e) {
			result = String.format("error： %s", e.getMessage());
		}
		
		return result;
	}
	
	// 设备品牌
	public static String GetDeviceBrand() {
		String result = "";
		try{
			result = Build.BRAND;
		}
		catch(Exception e) {
			result = String.format("error： %s", e.getMessage());
		}
		
		return result;
	}
	
	// 获取imei
	public static  String GetIMEI() 
	{
		String result = "";
		
		try{

			// Any exception from the telephony service, such as a permission failure, comes back
			// as "error：" plus its message.
			TelephonyManager tm = (TelephonyManager) GetActivity().getSystemService(Context.TELEPHONY_SERVICE);
			 
			result = tm.getDeviceId();
		}
		catch(Exception e) {
			result = String.format("error： %s", e.getMessage());
		}
		
		return result;
	}
	
	public static String GetLocalFile(Context context)
	{ 
		// Strips every "/files" from the external files path, e.g. ".../Android/data/pkg/files"
		// becomes ".../Android/data/pkg", the directory GetAppConfig reads AppConfig.json from.
		String outgame  = context.getExternalFilesDir("").toString();
		String regex = "/files";
		return outgame.replaceAll(regex, "");
	}

	// 系统型号
	public static String GetPlatformVersion() {
		String result = "";
		try{
			result = android.os.Build.MODEL;
		}
		catch(Exception e) {
			result = String.format("error： %s", e.getMessage());
		}
		
		return result;
	}
	
	// 获取运行内存可用大小
	public static long GetRAMFreeSpace() {
		long result = -1;
		
		try{
			
			// MemoryInfo sizes are in bytes; -1 remains if the query throws.
			ActivityManager am = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);  
	        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
	        am.getMemoryInfo(outInfo);  

			result = outInfo.availMem;
			
		}
		catch(Exception e) {
			
		}
		
		return result;
	}
	
	// 获取运行内存总大小
	public static long GetRAMTotalSpace() {
		long result = -1;

		try {
			
			ActivityManager am = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);  
	        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
	        am.getMemoryInfo(outInfo);  

			result = outInfo.totalMem;
		} catch (Exception e) {
		
		}
		
		return result;
	}
	
	// 获取机身内存可用大小     获得的数据是字节为单位，转换成Gb要/1024三次
	public static long GetROMFreeSpace() {
		// Free bytes on the data partition; e.g. 2147483648 divided by 1024 three times is 2 GB.
		long result = -1;
		
		try{
			// /的文件系统被安卓封装成data的文件系统
			result = Environment.getDataDirectory().getFreeSpace();
		}
		catch(Exception e) {
			
		}
		
		return result;
	}
	
	// 获取机身内存总大小      获得的数据是字节为单位，转换成Gb要/1024三次
		public static long GetROMTotalSpace() {
			long result = -1;
			
			try{
				// /的文件系统被安卓封装成data的文件系统
				result = Environment.getDataDirectory().getTotalSpace();
			}
			catch(Exception e) {
				
			}
			
			return result;
		}
		
	// 系统型号
		public static String GetSystemModel() {
			String result = "";
			try{
				result = android.os.Build.MODEL;
			}
			catch(Exception e) {
				result = String.format("error： %s", e.getMessage());
			}
			
			return result;
		}
		
	// 系统版本
	public static String GetSystemVersion() {
		String result = "";
		try{
			result = Build.VERSION.RELEASE;
		}
		catch(Exception e) {
			result = String.format("error： %s", e.getMessage());
		}
		
		return result;
	}
	
	// 打印log
	public static void Logger(String value)
	{
		// Stays false until GetAppConfig has run, so earlier messages are silent.
		if (_isLog)
		{
			Log.i("com.norsatia.yjzx", value);
		}
	}

	// 打印一个错误日志log
	public static void LoggerErr(String value)
	{
		// Logs regardless of _isLog, at info level.
		Log.i("com.norsatia.yjzx", value);
	}
	
	public static String StringToMd5(String target) {
		String result = "";

		try {
			// 得到一个信息摘要器
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = target.getBytes("UTF-8");

			// 把每一个byte 做一个与运算 0xff;
			byte[] md5Bytes = digest.digest(buffer);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < md5Bytes.length; i++) {
				// Masking with 0xff reads the byte as unsigned, e.g. -1 becomes 255 ("ff") instead
				// of a negative number.
				int number = md5Bytes[i] & 0xff;
				String str = Integer.toHexString(number);
				// A one-digit hex value is zero padded, e.g. 10 gives "a" then "0a", keeping two
				// characters per byte and 32 in all.
				if (str.length() == 1) {
					sb.append("0");
					sb.append(str);
				} else {
					sb.append(str);
				}

			}
			result = sb.toString();
			return result;
		} catch (Exception e) {
		}
		// An empty result means hashing failed.
		return result;
	}
	
}

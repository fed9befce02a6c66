/*
 * Reads the crash-report app id from config and starts Bugly; MainActivity.mContext must be set
 * before this is called.
 */
package com.norsatia.yjzx;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Starts Bugly crash reporting with the app id from AppConfig.json (key buglyAppId).
 */
public class TencentBugly {

	public static void InitBugly() {
		String appId = ToolActivity.GetAppConfig(MainActivity.mContext, "buglyAppId", "");
		ToolActivity.Logger("bugly初始化 appId: " + appId);
		// The third argument false leaves Bugly's debug mode off.
		CrashReport.initCrashReport(MainActivity.mContext.getApplicationContext(), appId, false);
	}
}

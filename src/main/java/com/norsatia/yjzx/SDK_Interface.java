/*
 * Declares what an SDK adapter provides. It covers Activity lifecycle and key events passed
 * through as-is, plus game-facing Login, Logout, Pay, UploadUserData and ExecCmd that take a
 * string parameter. SDK_CangYu implements it over JLApi, and SDK_None mostly with empty bodies.
 */
package com.norsatia.yjzx;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public interface SDK_Interface {
	void SetUserListener();
	void DoInit();
	void onCreate(Bundle savedInstanceState) ;
	void onWindowFocusChanged(boolean hasFocus);
	void onConfigurationChanged(Configuration newConfiguration);
	void onRestoreInstanceState(Bundle savedInstanceState);
	void onSaveInstanceState(Bundle outState);
	void onBackPressed();
	void onStart();
	void onStop();
	void onDestroy();
	void onResume();
	void onRestart();
	void onPause();
	void onActivityResult(int requestCode, int resultCode, Intent data) ;
	void onRequestPermissionsResult(int requestCode, String[] permissions,	int[] grantResults) ;
	void Login(String param);
	void Logout(String param);
    void Pay(String param);
	/**
	 * SDK_CangYu returns "" or an error text here, and SDK_None returns null.
	 */
	String UploadUserData(String param);
	String ExecCmd(String cmd,String param);
	void onNewIntent(Intent intent);
	boolean onKeyDown(int keyCode, KeyEvent event);

}

/*
 * Implements SDK_Interface with no SDK library behind it, so the game can run without channel
 * features. Every method has an empty body except three: UploadUserData and ExecCmd, which return
 * null, and onKeyDown, which forwards key codes to the game. It keeps no state and reads
 * MainActivity's static instance directly when it needs one.
 */
package com.norsatia.yjzx;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class SDK_None implements SDK_Interface {
    @Override
    public void DoInit(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,int[] grantResults ) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
	public void Login(String args) {

    }

    @Override
	public void Logout(String param) {

    }

    @Override
	public void Pay(String param) {

    }

    @Override
	public void SetUserListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns null, whereas SDK_CangYu returns "" when nothing fails, so callers comparing results
     * need to handle both values.
     */
    @Override
	public String UploadUserData(String param) {

		return null;
	}

    @Override
	public String ExecCmd(String cmd,String param) {

		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Reports every key, back included, as "OnKeyDown_Native" with its code. It then returns
		// false, so the activity's default handling still runs; unlike SDK_CangYu, back starts no
		// exit flow here.
		MainActivity.mMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keyCode));
		MainActivity.Logger("Android onKeyDown:" + keyCode);
		return false;
	}

}

// Stand-in for the HuoUnion SDK's entry point (a sign-in and billing service not part of this
// build). It signs in the device's guest member, whose id is made once and kept in
// SharedPreferences, with a fresh token each login. Every answer is posted on the main looper, as
// the SDK's answers arrive after its network round trip.
package com.huosdk.huounion.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;

import java.util.UUID;
import java.util.function.Consumer;

public class HuoUnionHelper {
    private static final HuoUnionHelper instance = new HuoUnionHelper();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;
    private IHuoUnionSDKCallback callback;
    private boolean floatButtonShown;

    public static HuoUnionHelper getInstance() {
        return instance;
    }

    /** Posts an answer to the game's callback; HuoUnionUser and HuoUnionPay answer through here too. */
    public void answer(Consumer<IHuoUnionSDKCallback> answer) {
        final IHuoUnionSDKCallback target = callback;
        main.post(() -> answer.accept(target));
    }

    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean landscape) {
        this.activity = activity;
        this.callback = callback;
        answer(cb -> cb.onInitResult(1, "init success"));
    }

    public void login() {
        SharedPreferences guest = guest();
        String memId = guest.getString("mem_id", null);
        if (memId == null) {
            memId = newGuestMember(guest);
        }
        final UserToken token = new UserToken();
        token.cp_mem_id = memId;
        token.cp_user_token = UUID.randomUUID().toString().replace("-", "");
        answer(cb -> cb.onLoginSuccess(token));
    }

    public void switchLogin() {
        answer(cb -> cb.onLogoutFinished(1));
        newGuestMember(guest());
        login();
    }

    public void exitGame() {
        // -1: the game has no exit dialog of its own, so the SDK's default one is asked for.
        answer(cb -> cb.onExitGameResult(-1));
    }

    public void showDefaultExitUI() {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitGameResult(1))
                .setNegativeButton("取消", null)
                .show();
    }

    public void killGame(Activity activity) {
        activity.finish();
    }

    // The float button is the SDK's own overlay: this stand-in only keeps whether it is shown.
    public boolean isFloatButtonShown() {
        return floatButtonShown;
    }

    public void showFloatButton() {
        floatButtonShown = true;
    }

    public void hideFloatButton() {
        floatButtonShown = false;
    }

    // The activity events reach the SDK's own pages, which this stand-in has none of.

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    private SharedPreferences guest() {
        return activity.getSharedPreferences("huounion_guest", Activity.MODE_PRIVATE);
    }

    private static String newGuestMember(SharedPreferences guest) {
        String memId = UUID.randomUUID().toString().substring(0, 8);
        guest.edit().putString("mem_id", memId).apply();
        return memId;
    }
}

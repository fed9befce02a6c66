/*
 * Serves as the game's public entry point. It stores appId, appKey, the context and the listeners
 * in AppConfig and in static fields, then delegates to FApi for the union SDK work. On top of that
 * it adds a permission request before init on older Android versions, reports role data to the
 * JlSDK backend, saves role details to the "gameuser" preferences, and starts and stops
 * PushService. The handler delivers messages posted by other SDK classes to the stored listeners,
 * so setUserListener, login and exit must have stored them first.
 */
package com.jl.sdk.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jl.sdk.activity.JlPermissionActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.push.PushService;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.sdk.Loginout;
import com.jl.sdk.utils.Seference;
import com.jl.sdk.utils.SeferenceGame;
import com.jl.sdk.utils.UserInfo;
import com.jl.sdk.utils.Utils;
import com.jl.sdk.view.Exitdialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JLApi {

    public static ApiListenerInfo apiListenerInfo;

    /**
     * Holds the context given to initInterface; it is never cleared.
     */
    public static Context mContext;

    private static ExitListener mExitListener;
    public static UserApiListenerInfo userlistenerinfo;

    /**
     * Created by the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first loads JLApi. Codes 1 and 2 go to apiListenerInfo, code 3 goes to the logout
     * listener, and codes 11 and 20 report the exit. Exceptions, such as a listener that is still
     * null, are swallowed and the message is dropped.
     */
    public static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 2:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 3:
                        userlistenerinfo.onLogout(msg.obj);
                        break;
                    case 11:
                        mExitListener.ExitSuccess("exit");
                        break;
                    case 20:
                        mExitListener.ExitSuccess("exit");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }

        }
    };
    private static Exitdialog exitdialog;

    /**
     * Shows the SDK's own exit dialog instead of the union SDK flow used by exit. The exit button
     * clears the stored game user, logs out through Loginout using handler, and stops the push
     * schedule and service. Cancel reports fail and leaves the game running.
     */
    public static void Myexit(final Activity activity,final ExitListener exitlistener){
        Log.i("kk", "---exit--");
        mExitListener = exitlistener;

        exitdialog = new Exitdialog(activity, AppConfig.resourceId(activity,"jl_MyDialog","style"), new Exitdialog.Exitdialoglistener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == AppConfig.resourceId(activity, "dialog_exit", "id")) {
                    SeferenceGame seference = SeferenceGame.getInstance(activity);
                    seference.clearPreferenceData("gameuser");
                    Loginout.ExitLoginout(activity,handler);
                    exitdialog.dismiss();
                    PushService.closeSchedule();
                    Intent pushIntent = new Intent(activity, PushService.class);
                    activity.stopService(pushIntent);//停止服务
                } else if (v.getId() == AppConfig.resourceId(activity, "dialog_cancel", "id")) {
                    exitlistener.fail("fail");
                    exitdialog.dismiss();
                }
            }
        });
        exitdialog.show();
    }

    public static void applicationInit(Context activity) {
        Log.i("kk", "applicationInit");
    }

    /**
     * mExitListener is kept here for the handler's exit codes, while FApi stores the same listener
     * for the union SDK's exit result.
     */
    public static void exit(Activity activity, ExitListener exitlistener) {
        Log.i("kk", "---exit--");
        mExitListener = exitlistener;
        FApi.exit(activity,exitlistener);
    }

    public static String getGameurl(Activity activity) {
        return Utils.getGameurlSeference(activity);
    }

    /**
     * Reports the role to the backend under AppConfig.uid, which login sets. The response and any
     * exception are both ignored, so a failed report never affects the caller.
     */
    private static void getRoleinfo(Context activity, String type, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String optionalCurrencyNumber, String roleVip, String roleUnion, String id, String newRoleLevelTime) {
        try {
            String agent = Utils.getAgent(activity);
            Utils.getSeferencegame(activity);

            JlSDK.get().startRoleinfo(activity, AppConfig.appId, AppConfig.appKey, agent, AppConfig.uid, zoneId, zoneName, roleId, roleName, roleLevel, type, optionalCurrencyNumber, roleVip, roleUnion, id, newRoleLevelTime, new CallBackString() {
                @Override
                public void onFailure(int errorno, String strMessage) {
                }

                @Override
                public void onResponse(String response) {

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Below Android 10 it first requests phone-state and storage permissions, then continues with
     * FApi init whether or not they were granted. An exception here is only printed, and listener
     * is never called.
     */
    public static void initInterface(final Context activity, int appId, String appKey, final InitListener listener) {
        try {
            mContext = activity;
            AppConfig.appId = appId;
            AppConfig.appKey = appKey;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                List<String> permList = new ArrayList<>();
                permList.add(Manifest.permission.READ_PHONE_STATE);
                permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                JlPermissionActivity.requestPermission(activity, permList, new JlPermissionActivity.PermissionResultListener() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        Log.i("kk", "onPermissionResult " + granted);
                        FApi.initInterface(activity, AppConfig.appId, AppConfig.appKey, listener);
                    }
                });
            } else {
                FApi.initInterface(activity, AppConfig.appId, AppConfig.appKey, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same listener goes to FApi as Userlistener and is kept here as apiListenerInfo for
     * handler codes 1 and 2. An exception is swallowed without a callback.
     */
    public static void login(Activity activity, int appId, String appKey, ApiListenerInfo listener) {
        try {
            Log.i("kk", "登录" + activity.getClass());
            AppConfig.appId = appId;
            AppConfig.appKey = appKey;
            apiListenerInfo = listener;
            FApi.login(activity, appId, appKey, listener);
        } catch (Exception e) {
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("kk", "onActivityResult");
        FApi.onActivityResult(activity,requestCode,resultCode,data);
    }

    public static void onCreate(Activity activity) {
        Log.i("kk", "onCreate");
        FApi.onCreate(activity);
    }

    /**
     * Stops the push schedule before passing the call on to FApi.
     */
    public static void onDestroy(Activity activity) {
        Log.i("kk", "onDestroy");
        PushService.closeSchedule();
        FApi.onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        Log.i("kk", "onNewIntent");
        FApi.onNewIntent(intent);
    }

    public static void onPause(Activity activity) {
        Log.i("kk", "onPause");
        PushService.onPause();
        FApi.onPause(activity);
    }

    public static void onRestart(Activity activity) {
        Log.i("kk", "onRestart");
        FApi.onRestart(activity);
    }

    public static void onResume(Activity activity) {
        Log.i("kk", "onResume");
        PushService.onResume();
        FApi.onResume(activity);

    }

    public static void onStart(Activity activity) {
        Log.i("kk", "onStart");
        FApi.onStart(activity);
    }

    public static void onStop(Activity activity) {
        Log.i("kk", "onstop");
        FApi.onStop(activity);

    }

    /**
     * appId and appKey are overwritten from the PaymentInfo, so a payment can change the values
     * that later backend calls use. The agent is filled in before the order is created.
     */
    public static void payment(Activity activity, PaymentInfo param, ApiListenerInfo listener) {
        try {
            Log.i("kk", "pay" + activity.getClass());
            AppConfig.appId = param.getAppid();
            AppConfig.appKey = param.getAppKey();
            param.setAgent(Utils.getAgent(activity));
            apiListenerInfo = listener;
            FApi.payment(activity,param,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins every saved account as "account:password:uid#", e.g. two entries give "a:p:1#b:q:2#".
     * A null context or an empty saved list makes it return early.
     */
    public static void saveUserToSd(Context activity) {
        if (activity == null)
            return;
        Seference seference = new Seference(activity);

        UserInfo userInfo = new UserInfo();
        List contentList = seference.getContentList();
        if (contentList == null)
            return;
        String users = "";
        for (int i = 0; i < contentList.size(); i++) {
            users += ((HashMap) contentList.get(i)).get("account") + ":" + ((HashMap) contentList.get(i)).get("password") + ":" + ((HashMap) contentList.get(i)).get("uid") + "#";
        }
        userInfo.saveUserInfo("", "", "", users);
    }

    /**
     * Sends the role event to the union SDK and to the backend, then stores the zone and role in
     * "gameuser". PushService is started only when type is "enterServer". type must not be null.
     */
    public static void setExtData(Context activity, String type, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String optionalCurrencyNumber, String roleVip, String roleUnion, String id, String newRoleLevelTime) {

        Log.i("kk", "额外信息场景" + type + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleLevel + "服务器id" + zoneId + "服务器名" + zoneName + "游戏币余额" + optionalCurrencyNumber + "帮派" + roleUnion + "创建时间" + id + "升级时间" + newRoleLevelTime);
        FApi.setExtData(activity,type,roleId,roleName,roleLevel,zoneId,zoneName,optionalCurrencyNumber,roleVip,roleUnion,id,newRoleLevelTime);
        getRoleinfo(activity, type, roleId, roleName, roleLevel, zoneId, zoneName, optionalCurrencyNumber, roleVip, roleUnion, id, newRoleLevelTime);
        SeferenceGame.getInstance(activity).savePreferenceData("gameuser", "zoneId", zoneId);
        SeferenceGame.getInstance(activity).savePreferenceData("gameuser", "zoneName", zoneName);
        SeferenceGame.getInstance(activity).savePreferenceData("gameuser", "roleId", roleId);
        SeferenceGame.getInstance(activity).savePreferenceData("gameuser", "roleName", roleName);
        SeferenceGame.getInstance(activity).savePreferenceData("gameuser", "roleLevel", roleLevel);
        if (type.equals("enterServer")) {
            activity.startService(new Intent(activity,PushService.class));
        }
    }

    /**
     * Must be called before any logout, because onLogoutFinished in FApi and handler code 3 both
     * call this listener directly.
     */
    public static void setUserListener(UserApiListenerInfo listener) {
        userlistenerinfo = listener;
    }

    public static void switchAccount(Context activity) {
        Log.i("kk", "触发切换账号");
        FApi.switchAccount(activity);
    }



}

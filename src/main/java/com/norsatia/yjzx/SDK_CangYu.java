/*
 * Bridges the game's MainActivity to the JLApi channel library. onCreate copies the activity and
 * context from MainActivity's static fields, forwards creation to JLApi and then starts Init,
 * which reads appid and appkey from the app config and calls JLApi.initInterface. Login and the
 * init success callback both call ReqLogin, so a login requested before init finishes is held by
 * the mIsReqLogin flag and sent once mInit turns true. Login, logout, init, payment, exit and
 * non-back key results return to the game through MainActivity.DoCallBack as an event name, a
 * success flag and a string payload.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.common.ExitListener;
import com.jl.sdk.common.InitListener;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.common.UserApiListenerInfo;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_CangYu implements SDK_Interface {

    /**
     * These three stay null until onCreate copies them from MainActivity's static fields, so the
     * other methods rely on onCreate having run first.
     */
    private MainActivity mMainActivity = null;
    private Context mMainContext;
    private Activity mActivity = null;
    /**
     * Stays -1 whenever Init returns before parsing appid, which happens when either appid or
     * appkey is missing; Pay checks it to refuse payment in that case.
     */
    private int mAppid = -1;
    private String mAppkey;
    /**
     * mInit is set only by the init success callback, and mIsReqLogin is set by Login and cleared
     * when the request is sent. ReqLogin needs both, so whichever of Login or init success happens
     * second sends the login.
     */
    private boolean mInit = false;
    private boolean mIsReqLogin = false;

    public SDK_CangYu() {
        ToolActivity.Logger("Create Instance SDK_CangYu");
    }

    //请求过登陆和初始化都成功才调用
    private void ReqLogin() {
        //防止多次请求登录
        if (mInit && mIsReqLogin) {
            // Cleared before calling JLApi.login, so later ReqLogin calls do nothing until Login
            // sets it again; each Login call sends at most one login request.
            mIsReqLogin = false;
            ToolActivity.Logger("请求登陆 mAppid:" + mAppid);
            JLApi.login(mMainActivity, mAppid, mAppkey, new ApiListenerInfo() {
                @Override
                public void onSuccess(Object data) {
                    // Null data sends no Login callback at all, so the game hears nothing for that
                    // attempt.
                    if (data != null) {

                        LoginMessageinfo loginMessageinfo = (LoginMessageinfo) data;
                        //获取登录信息
                        String result = loginMessageinfo.getResult();//表示登录情况成功返回success
                        String msg = loginMessageinfo.getMsg();
                        String gametoken = loginMessageinfo.getGametoken();
                        String time = loginMessageinfo.getTime();
                        String uid = loginMessageinfo.getUid();
                        String sessid = loginMessageinfo.getSessid();

                        // Success depends only on the result text being exactly "success". The
                        // JSON with token, uid, sessid and timestamp is sent either way, so the
                        // game gets these fields even when the flag is false.
                        boolean loginSuccess = result.equals("success");

                        JSONObject args = new JSONObject();
                        try {
                            args.put("token", gametoken);
                            args.put("uid", uid);
                            args.put("sessid", sessid);

                            args.put("timestamp", time);

                        } catch (JSONException ex) {
                            // If a put fails, the partly filled object is still sent to the game
                            // below.
                            ToolActivity.LoggerErr("Login 解析失败: " + ex);
                        }
                        ToolActivity.Logger("loginSuccess:" + loginSuccess + ",msg:" + msg);

                        if (mMainActivity != null) {
                            mMainActivity.DoCallBack("Login", loginSuccess, args.toString());//登录要返回用户数据
                        }

                    }
                }

            });
        }
    }

    //初始化
    public void Init() {
        // Registered before the config checks, so logout events still reach the game as "Logout"
        // with true even when Init returns early.
        JLApi.setUserListener(new UserApiListenerInfo() {

            @Override
            public void onLogout(Object data) {
                ToolActivity.Logger("logoutSuccess");
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("Logout", true, "");
                }
            }

        });

        // Both values default to empty. If either is missing, Init logs and returns before
        // initInterface, leaving mAppid at -1 and mInit false, so later Login calls are never
        // sent.
        String appid = ToolActivity.GetAppConfig(mMainContext, "appid", "");
        mAppkey = ToolActivity.GetAppConfig(mMainContext, "appkey", "");
        ToolActivity.Logger("sdk初始化 1 appid: " + appid);
        if (appid == null || appid.isEmpty()) {
            ToolActivity.LoggerErr("appconfig not found appid: ");
            return;
        }

        if (mAppkey == null || mAppkey.isEmpty()) {
            ToolActivity.LoggerErr("appconfig not found appkey: ");
            return;
        }

        // Integer.valueOf throws NumberFormatException for text such as "12a", and nothing in Init
        // catches it.
        this.mAppid = Integer.valueOf(appid);

        ToolActivity.Logger("sdk初始化 2 appid: " + appid);

        JLApi.initInterface(mMainActivity, mAppid,
                mAppkey,
                new InitListener() {

                    @Override
                    public void Success(String arg0) {
                        // mInit must be true before ReqLogin runs, because ReqLogin checks it; a
                        // Login made before init completed is sent here.
                        mInit = true;
                        ReqLogin();
                        ToolActivity.Logger("sdk初始化成功:");
                        mMainActivity.DoCallBack("DoInit", true, "");
                    }

                    @Override
                    public void fail(String arg0) {
                        ToolActivity.LoggerErr("sdk初始化失败:" + arg0);
                        // mInit stays false, so pending and later logins remain unsent.
                        mMainActivity.DoCallBack("DoInit", false, arg0);
                    }
                });
    }

    /*-------------------------------对外接口------------------------------*/

    @Override
    public void DoInit() {

    }

    @Override
    public void Login(String args) {
        ToolActivity.Logger("请求登陆  Login mAppid:" + mAppid);

        //提供Login注册登录事件
        mIsReqLogin = true;
        // The flag is set first. If init has not succeeded yet, ReqLogin does nothing now, and the
        // init success callback sends the login later.
        ReqLogin();
    }

    @Override
    public void Logout(String param) {
        // Only logs on the UI thread. Logout results reach the game through the listener
        // registered in Init.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToolActivity.Logger("请求退出");
            }
        });
    }

    @Override
    public void Pay(String param) {
        try {
            // Each refusal sends "Pay" with false and an empty payload before anything is parsed.
            if (mAppid == -1) {
                ToolActivity.LoggerErr("appconfig not found appid: ");
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("Pay", false, "");
                }
                return;
            }
            if (mAppkey.isEmpty()) {
                ToolActivity.LoggerErr("appconfig not found appkey: ");
                if (mMainActivity != null) {
                    mMainActivity.DoCallBack("Pay", false, "");
                }
                return;
            }
            // Every key read below is required. A missing key makes getString throw JSONException,
            // and the catch turns that into a "Pay" false callback carrying the exception text.
            // desc is read only for this presence check; its value is not used.
            JSONObject json = new JSONObject(param);
            String orderId = json.getString("orderId");
            String amount = json.getString("amount");
            json.getString("desc");
            String name = json.getString("name");
            String attach = json.getString("attach");

            String actorId = json.getString("actorId");
            String actorName = json.getString("actorName");
            String actorLevel = json.getString("actorLevel");
            String serverId = json.getString("serverId");
            PaymentInfo payInfo = new PaymentInfo();

            payInfo.setAppid(mAppid);
            payInfo.setAppKey(mAppkey);
            payInfo.setBillno(orderId);//订单号
            payInfo.setAmount(amount);//金额
            payInfo.setSubject(name);//产品名称
            payInfo.setExtrainfo(attach);//透传消息

            payInfo.setRoleid(actorId);//角色ID
            payInfo.setRolename(actorName);//角色名称
            payInfo.setRolelevel(actorLevel);//角色等级
            payInfo.setServerid(serverId);//服务器ID

            payInfo.setUid("");//uid
            payInfo.setAgent("");//agent
            payInfo.setIstest("");

            // Only onSuccess with non-null data reports back, as "Pay" true with data.toString();
            // this listener sends no callback for any other outcome.
            JLApi.payment(mActivity, payInfo, new ApiListenerInfo() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        ToolActivity.Logger("充值成功：" + data.toString());
                        if (mMainActivity != null) {
                            mMainActivity.DoCallBack("Pay", true, data.toString());
                        }

                    }
                }
            });
            ToolActivity.Logger(String.format("请求支付：%s", param));
        } catch (Exception ex) {
            ToolActivity.Logger(String.format("请求支付失败：%s", ex.toString()));

            mMainActivity.DoCallBack("Pay", false, ex.toString());
        }
    }

    public void SwitchAccount(String param) {
        // Runs on mActivity's UI thread. It is reached from ExecCmd with "switchAccount", and
        // param is ignored.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JLApi.switchAccount(mMainActivity);
                ToolActivity.Logger("请求切换账号");
            }
        });
    }

    /**
     * Reads nine required fields. A missing field throws before setExtData, so nothing is reported
     * and only an error is logged. The final time argument is sent empty for role creation.
     */
    public void UploadCreateRole(String param) {
        try {
            JSONObject json = new JSONObject(param);
            String roleid = json.getString("roleid");//角色id
            String rolename = json.getString("rolename");//角色昵称
            String level = json.getString("level");//角色等级
            String serverid = json.getString("serverid");//服务器id
            String servername = json.getString("servername");//服务器名称
            String yb = json.getString("yb");//钻石数
            String viplevel = json.getString("viplevel");//VIP等级
            String xianmengname = json.getString("xianmengname");//所属仙盟名称
            String createtime = json.getString("createtime");//创角时间
            //上报类型：createRole创建角色，enterServer进入游戏，levelUp升级
            JLApi.setExtData(mMainContext, "createRole", roleid, rolename, level, serverid,
                    servername, yb, viplevel, xianmengname, createtime, "");
        } catch (Exception ex) {
            ToolActivity.LoggerErr(String.format("UploadLogin decode params err %s", ex.toString()));
        }
    }

    /**
     * Same fields and error handling as UploadCreateRole, reported under the "enterServer" type.
     */
    public void UploadEnterServer(String param) {
        try {
            JSONObject json = new JSONObject(param);
            String roleid = json.getString("roleid");//角色id
            String rolename = json.getString("rolename");//角色昵称
            String level = json.getString("level");//角色等级
            String serverid = json.getString("serverid");//服务器id
            String servername = json.getString("servername");//服务器名称
            String yb = json.getString("yb");//钻石数
            String viplevel = json.getString("viplevel");//VIP等级
            String xianmengname = json.getString("xianmengname");//所属仙盟名称
            String createtime = json.getString("createtime");//创角时间
            JLApi.setExtData(mMainContext, "enterServer", roleid, rolename, level, serverid,
                    servername, yb, viplevel, xianmengname, createtime, "");
        } catch (Exception ex) {
            ToolActivity.LoggerErr(String.format("UploadLogin decode params err %s", ex.toString()));
        }
    }

    /**
     * Differs from the other two uploads by also requiring "time", which it passes as the last
     * setExtData argument under "levelUp".
     */
    public void UploadUpLevel(String param) {
        try {
            JSONObject json = new JSONObject(param);
            String roleid = json.getString("roleid");//角色id
            String rolename = json.getString("rolename");//角色昵称
            String level = json.getString("level");//角色等级
            String serverid = json.getString("serverid");//服务器id
            String servername = json.getString("servername");//服务器名称
            String yb = json.getString("yb");//钻石数
            String viplevel = json.getString("viplevel");//VIP等级
            String xianmengname = json.getString("xianmengname");//所属仙盟名称
            String createtime = json.getString("createtime");//创角时间
            String time = json.getString("time");//当前时间
            JLApi.setExtData(mMainContext, "levelUp", roleid, rolename, level, serverid,
                    servername, yb, viplevel, xianmengname, createtime, time);
        } catch (Exception ex) {
            ToolActivity.LoggerErr(String.format("UploadLogin decode params err %s", ex.toString()));
        }
    }

    @Override
    public String UploadUserData(String param) {
        // Returns "" when dispatch works or the type is unknown. It returns the exception text
        // only when param is not JSON or has no "type". Failures inside the three upload methods
        // are caught there and never reach err. For example, {"type":"uploadUpLevel",...} is
        // parsed again in full by UploadUpLevel.
        String err = "";
        try {
            JSONObject json = new JSONObject(param);
            String type = json.getString("type");
            // Unmatched type values fall through silently.
            switch (type) {
                case "uploadCreateRole":
                    UploadCreateRole(param);
                    break;
                case "uploadUpLevel":
                    UploadUpLevel(param);
                    break;
                case "uploadEnterServer":
                    UploadEnterServer(param);
                    break;
            }
        } catch (Exception ex) {
            err = ex.toString();
        }
        return err;
    }

    @Override
    public String ExecCmd(String cmd, String param) {
        // Only "switchAccount" is handled, other commands do nothing, and the result is "" in
        // every case.
        switch (cmd) {
            case "switchAccount":
                SwitchAccount(param);
                break;
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ToolActivity.Logger("SDK_CangYu onCreate:");

        // Copied before JLApi.onCreate and Init, because both use mMainActivity and mMainContext.
        mMainActivity = MainActivity.mMainActivity;
        mMainContext = MainActivity.mContext;
        mActivity = MainActivity.mActivity;

        JLApi.onCreate(mMainActivity);
        ToolActivity.Logger("SDK_CangYu Init:");
        Init();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        ToolActivity.Logger("onBackPressed");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        JLApi.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

    }

    /**
     * From here each lifecycle event is forwarded to JLApi with mMainActivity.
     * onRestoreInstanceState, onWindowFocusChanged, onConfigurationChanged, onSaveInstanceState
     * and onRequestPermissionsResult above do nothing.
     */
    @Override
    public void onDestroy() {
        JLApi.onDestroy(mMainActivity);
    }

    @Override
    public void onStop() {
        JLApi.onStop(mMainActivity);
    }

    @Override
    public void onStart() {
        JLApi.onStart(mMainActivity);
    }

    @Override
    public void onResume() {
        JLApi.onResume(mMainActivity);
    }

    @Override
    public void onRestart() {
        JLApi.onRestart(mMainActivity);
    }

    @Override
    public void onPause() {
        JLApi.onPause(mMainActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JLApi.onActivityResult(mMainActivity, requestCode, resultCode, data);
    }

    @Override
    public void SetUserListener() {

    }

    private void Exit() {
        // On ExitSuccess the game first gets "Exit" true and then finishGame runs; a failed exit
        // is ignored.
        JLApi.exit(mActivity, new ExitListener() {

            @Override
            public void ExitSuccess(String arg0) {
                mMainActivity.DoCallBack("Exit", true, "");
                mMainActivity.finishGame();
            }

            @Override
            public void fail(String arg0) {

            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false before onCreate sets mMainActivity, which leaves the key to default
        // handling; otherwise every key is consumed by returning true. Back starts the JLApi exit
        // flow instead of the default back action. Other keys go to the game as "OnKeyDown_Native"
        // with their code, for example "24" for KEYCODE_VOLUME_UP.
        if (mMainActivity == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Exit();
        } else {
            mMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keyCode));
            ToolActivity.Logger("Android onKeyDown:" + keyCode);
        }
        return true;
    }
}

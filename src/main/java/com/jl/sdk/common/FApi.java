/*
 * Connects the game-facing calls to the HuoUnionHelper SDK and to the JlSDK backend. initInterface
 * runs the backend init and stores its session data in AppConfig, then initSdk registers the
 * single IHuoUnionSDKCallback that delivers every later login, logout, exit and pay result. Login
 * runs from login, through onLoginSuccess and logindatasucces, to loginSuccess. Payment runs from
 * payment, through createOrder, to payWithThirdPlatform. The static listener fields are how those
 * later callbacks reach the caller, so initInterface must finish before login, payment or exit are
 * used.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.HuoUnionPay;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUser;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;
import com.jl.fsdk.model.Fgpy;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.InitMsg;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Seference;
import com.jl.sdk.utils.SeferenceGame;
import com.jl.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FApi {
    /**
     * Set by payment and read only by onPaySuccess and onPayFail in the callback that initSdk
     * registers.
     */
    public static ApiListenerInfo paylistener;
    /**
     * Set by login and read by the login callbacks in initSdk, which have no other way to reach
     * the caller.
     */
    public static ApiListenerInfo Userlistener;
    /**
     * Created by initInterface, so loginSuccess, which writes the "gameurl" entry through it,
     * depends on init having run first.
     */
    public static Seference seference;
    /**
     * Set by exit and read by onExitGameResult when the SDK reports code 1.
     */
    public static ExitListener mexitlistener;
    /**
     * Keeps its default of true when the orientation is neither landscape nor portrait, and is
     * passed to the SDK's init.
     */
    public static boolean isLandscape = true;
    public static HuoUnionHelper sdkHelper;
    /**
     * Asks the backend to create an order for payInfo and, on success, hands the returned order
     * data to payWithThirdPlatform. Every failure path (network error, a result of false, or
     * unparsable JSON) reports "close" through listener.onSuccess. A null response reports
     * nothing.
     */
    public static void createOrder(final Activity activity, final PaymentInfo payInfo, final ApiListenerInfo listener) {
        JlSDK.get().startFusionPay(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), "", payInfo.getBillno(), payInfo.getAmount(), payInfo.getExtrainfo(), payInfo.getServerid(), payInfo.getIstest(),
                payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid(), "", new CallBackString() {
                    @Override
                    public void onFailure(int errorno, String strMessage) {
                        listener.onSuccess("close");
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Fgpy fgpy = new Fgpy();
                            try {
                                JSONObject jsondata = new JSONObject(response);
                                boolean result = jsondata.optBoolean("result");
                                fgpy.setResult(result);
                                fgpy.setMsg(jsondata.optString("msg"));
                                if (result) {
                                    JSONObject obj = jsondata.optJSONObject("data");
                                    fgpy.setUid(obj.optString("uid"));
                                    fgpy.setOrderid(obj.optString("orderid"));
                                    fgpy.setPayself(obj.optString("payself"));
                                    fgpy.setPurl(obj.optString("purl"));
                                    // The backend order id from here becomes the SDK order's id;
                                    // the pay result arrives later through paylistener rather than
                                    // through listener.
                                    payWithThirdPlatform(activity, payInfo, fgpy, listener);
                                } else {
                                    Toast.makeText(activity, jsondata.optString("msg"), Toast.LENGTH_LONG).show();
                                    listener.onSuccess("close");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onSuccess("close");
                            }
                        }
                    }
                });
    }

    /**
     * The result comes back asynchronously through onExitGameResult, which reads mexitlistener, so
     * the listener is stored before the exit is requested.
     */
    public static void exit(final Activity activity, ExitListener exitlistener) {
        mexitlistener = exitlistener;
        HuoUnionHelper.getInstance().exitGame();
    }

    /**
     * Runs the backend init first; only when its result is true does it go on to initSdk, and
     * every other outcome calls listener.fail("fail"). The session id and token stored here are
     * later copied into each login result.
     */
    public static void initInterface(final Context context, int appId, String appKey, final InitListener listener) {
        seference = new Seference(context);
        JlSDK.get().startFusionInit(context, appId, appKey, Utils.getAgent(context), new CallBackString() {
            @Override
            public void onFailure(int errorno, String strMessage) {
                listener.fail("fail");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        InitMsg initmsg = (InitMsg) JSONParse.parseInitMsg(response);
                        AppConfig.Sessid = initmsg.getSessid();
                        AppConfig.Token = initmsg.getToken();
                        // String.valueOf turns a null qq or phone into the text "null" rather than
                        // failing.
                        AppConfig.initMap.put("qq", String.valueOf(initmsg.getQq()));
                        AppConfig.initMap.put("phone", String.valueOf(initmsg.getPhone()));
                        if (initmsg.isResult()) {
                            initSdk(context, listener);
                        } else {
                            listener.fail("fail");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.fail("fail");
                    }

                } else {
                    listener.fail("fail");
                }
            }
        });
    }

    /**
     * context is cast to Activity, so callers must pass an Activity or the cast throws. The
     * callback registered here stays active for the whole session and routes each SDK event to the
     * matching static listener.
     */
    public static void initSdk(final Context context, final InitListener listener) {
        int ori = context.getResources().getConfiguration().orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        HuoUnionHelper.getInstance().init((Activity) context, new IHuoUnionSDKCallback() {
            @Override
            public void onLoginSuccess(UserToken userToken) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cp_user_token", userToken.cp_user_token);
                    obj.put("cp_mem_id", userToken.cp_mem_id);
                    obj.put("isAuthentication", userToken.authInfo.isAuthentication);
                    obj.put("birthday",userToken.authInfo.birthday);
                    obj.put("idNumber",userToken.authInfo.idNumber);
                    obj.put("realname",userToken.authInfo.realname);
                    FApi.logindatasucces((Activity) context, obj, Userlistener);
                } catch (Exception e) {
                    FApi.loginFail(Userlistener);
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                // 玩家登陆失败
                FApi.loginFail(Userlistener);
            }

            @Override
            public void submitRoleEventResult(int code, String msg) {

            }

            @Override
            public void onInitResult(int code, String msg) {
                // Reports success whatever code the SDK returns.
                listener.Success("success");
            }

            @Override
            public void onExitGameResult(int code) {
                // Code 1 means the player confirmed the exit, so the game is told first and then
                // killed. Code -1 falls back to the SDK's default exit dialog. Any other code is
                // ignored.
                if (code == 1) {
                    mexitlistener.ExitSuccess("exit");
                    HuoUnionHelper.getInstance().killGame((Activity) context);
                } else  if (code == -1){
                    HuoUnionHelper.getInstance().showDefaultExitUI();
                }
            }

            @Override
            public void onLogoutFinished(int code) {
                SeferenceGame.getInstance(context).clearPreferenceData("gameuser");
                JLApi.userlistenerinfo.onLogout("logout");
            }

            @Override
            public void onPaySuccess() {
                paylistener.onSuccess("close");
            }

            @Override
            public void onPayFail(final int code, final String msg) {
                paylistener.onSuccess("close");
            }


        }, isLandscape);

    }

    /**
     * appId and appKey are not used here; the SDK answers through the login callbacks in initSdk.
     */
    public static void login(Activity activity, int appId, String appKey, ApiListenerInfo listener) {
        Userlistener = listener;
        HuoUnionHelper.getInstance().login();
    }

    /**
     * Failure is also delivered through onSuccess, as a LoginMessageinfo whose result is "fail"
     * and whose other fields are empty, so listeners must check getResult.
     */
    public static void loginFail(ApiListenerInfo listener) {
        LoginMessageinfo messageinfo = new LoginMessageinfo();
        messageinfo.setMsg("登录失败");
        messageinfo.setResult("fail");
        messageinfo.setTime("");
        messageinfo.setGametoken("");
        messageinfo.setUid("");
        messageinfo.setSessid("");
        listener.onSuccess(messageinfo);
    }

    /**
     * On result true, the "data" fields are copied both into the returned LoginMessageinfo and
     * into AppConfig for later backend calls. The session id comes from init, not from this
     * response. A missing "data" object makes obj null, and the resulting exception is turned into
     * loginFail.
     */
    public static void loginSuccess(Activity activity, String response, ApiListenerInfo listener) {
        LoginMessageinfo messageinfo = new LoginMessageinfo();
        try {
            JSONObject json = new JSONObject(response);
            boolean result = json.optBoolean("result");
            messageinfo.setMsg(json.optString("msg"));
            if (result) {
                messageinfo.setResult("success");
                JSONObject obj = json.optJSONObject("data");
                messageinfo.setTime(obj.optString("time"));
                messageinfo.setGametoken(obj.optString("gametoken"));
                messageinfo.setUid(obj.optString("uid"));
                messageinfo.setSessid(AppConfig.Sessid);
                AppConfig.gametoken = obj.optString("gametoken");
                AppConfig.time = obj.optString("time");
                AppConfig.uid = obj.optString("uid");
                AppConfig.USERURL = obj.optString("userurl");
                AppConfig.ORDERURL = obj.optString("orderurl");
                AppConfig.userName = obj.optString("uname");
                seference.savePreferenceData("gameuser", "gameurl", obj.optString("gameurl"));
                // A non-empty "valid" value opens the user info page before the caller is told of
                // success.
                turnToIntent(activity,obj.optString("valid"));
                listener.onSuccess(messageinfo);

            } else {
                // The failure callback runs before the backend message is shown.
                loginFail(listener);
                Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            loginFail(listener);
        }

    }

    public static void logindatasucces(final Activity activity, final JSONObject object, final ApiListenerInfo listener) {

        // The JSON object is wrapped in brackets and sent as a one-element array string, e.g.
        // {"cp_mem_id":"7"} becomes [{"cp_mem_id":"7"}].
        JlSDK.get().startFusionLogin(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), "[" + object.toString() + "]", "", new CallBackString() {
            @Override
            public void onFailure(int errorno, String strMessage) {
                loginFail(listener);
            }

            @Override
            public void onResponse(String response) {

                if (response != null) {
                    // The float button appears for any non-null response, before loginSuccess
                    // checks the result flag.
                    HuoUnionUser.getInstance().showFloatButton();
                    loginSuccess(activity, response, listener);
                } else {
                    loginFail(listener);
                }
            }
        });
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i("kk", "onActivityResult");
        HuoUnionHelper.getInstance().onActivityResult(requestCode,resultCode,data);
    }
    //切换账号
    public static void switchAccount(Context context) {
        HuoUnionHelper.getInstance().switchLogin();
    }

    public static void onCreate(Activity activity) {
        Log.i("kk", "onCreate");
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
        Log.i("kk", "onNewIntent");
        HuoUnionHelper.getInstance().onNewIntent(intent);
    }

    public static void onPause(Activity activity) {

    }

    public static void onRestart(Activity activity) {
        Log.i("kk", "onRestart");
        HuoUnionHelper.getInstance().onRestart();
    }

    public static void onResume(Activity activity) {
        // onResume shows the SDK float button and onStop hides it, so it is only visible while the
        // game is in the foreground.
        HuoUnionHelper.getInstance().showFloatButton();
    }

    public static void onStart(Activity activity) {
        Log.i("kk", "onStart");
    }

    public static void onStop(Activity activity) {
        Log.i("kk", "onstop");
        HuoUnionHelper.getInstance().hideFloatButton();
    }

    /**
     * Builds a single-item CNY order in which both the CP order id and the ext field carry the
     * backend order id. If the amount does not parse, the price keeps its initial value. The pay
     * result is delivered to paylistener by the initSdk callback; listener is not called here.
     */
    public static void payWithThirdPlatform(final Activity activity, final PaymentInfo payInfo, Fgpy fgpy, final ApiListenerInfo listener) {
        Order order = new Order();
        order.setCpOrderId(fgpy.getOrderid());
        order.setCurrency("CNY");
        float money = 0.1f;
        try {
            money = Float.parseFloat(payInfo.getAmount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        order.setProductPrice(money);
        order.setProductName(payInfo.getSubject());
        order.setExt(fgpy.getOrderid());
        order.setProductCnt(1);
        order.setIsStandard(1);
        order.setProductDesc(payInfo.getSubject());
        order.setProductId(payInfo.getAmount());
        HuoUnionPay.getInstance().pay(order);
    }

    /**
     * paylistener is set after the order request starts; it is read only when a pay callback
     * arrives.
     */
    public static void payment(final Activity activity, final PaymentInfo payInfo, final ApiListenerInfo listener) {
        createOrder(activity, payInfo, listener);
        paylistener = listener;
    }

    /**
     * Maps type to the SDK event code: "enterServer" becomes "1", "levelUp" becomes "3", and any
     * other type becomes "2". type must not be null. The online time is in seconds, e.g. 1234567
     * ms becomes 1234.
     */
    public static void setExtData(Context context, String type, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String optionalCurrencyNumber, String roleVip, String roleUnion, String id, String newRoleLevelTime) {
        Log.i("kk", "额外信息场景" + type + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleLevel + "服务器id" + zoneId + "服务器名" + zoneName + "游戏币余额" + optionalCurrencyNumber + "帮派" + roleUnion + "创建时间" + id + "升级时间" + newRoleLevelTime);
        if (type.equals("enterServer")) {
            HuoUnionUserInfo info = new HuoUnionUserInfo();
            info.setEvent("1");
            info.setServerId(zoneId);
            info.setServerName(zoneName);
            info.setOnlineTime(System.currentTimeMillis() / 1000L);
            info.setRoleId(roleId);
            info.setRoleName(roleName);
            info.setRoleLevel(toInt(roleLevel));
            info.setRoleVip(toInt(roleVip));
            HuoUnionUser.getInstance().submitRoleEvent(info);
        } else if (type.equals("levelUp")) {
            HuoUnionUserInfo info = new HuoUnionUserInfo();
            info.setEvent("3");
            info.setServerId(zoneId);
            info.setServerName(zoneName);
            info.setOnlineTime(System.currentTimeMillis() / 1000L);
            info.setRoleId(roleId);
            info.setRoleName(roleName);
            info.setRoleLevel(toInt(roleLevel));
            info.setRoleVip(toInt(roleVip));
            HuoUnionUser.getInstance().submitRoleEvent(info);
        }else {
            HuoUnionUserInfo info = new HuoUnionUserInfo();
            info.setEvent("2");
            info.setServerId(zoneId);
            info.setServerName(zoneName);
            info.setOnlineTime(System.currentTimeMillis() / 1000L);
            info.setRoleId(roleId);
            info.setRoleName(roleName);
            info.setRoleLevel(toInt(roleLevel));
            info.setRoleVip(toInt(roleVip));
            HuoUnionUser.getInstance().submitRoleEvent(info);
        }
    }
    // An empty or non-numeric level or VIP level is reported as 0.
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The token parameter carries the "valid" URL from the login response. An empty or null value
     * skips opening the page and leaves AppConfig.show unchanged.
     */
    private static void turnToIntent(Activity activity,String token) {
        if(TextUtils.isEmpty(token))return;
        AppConfig.show = true;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", token);
        intent.setClass(activity, JlUserinfoActivity.class);
        activity.startActivity(intent);
    }


}

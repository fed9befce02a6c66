// Stand-in for the JL SDK's server calls (the JL sign-in and billing service is not part of this
// build). Each call checks what it is sent, works out the server's JSON answer from it and posts
// that answer on the main looper, as the SDK's answers arrive after its network round trip. Its
// pages are named under http://localhost/jl, this machine; nothing here fetches them.
package com.jl.sdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.utils.Seference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class JlSDK {
    private static final JlSDK instance = new JlSDK();
    private static final String SERVER = "http://localhost/jl";
    private final Handler main = new Handler(Looper.getMainLooper());

    public static JlSDK get() {
        return instance;
    }

    public void startFusionInit(Context context, int appId, String appKey, String agent, CallBackString callBack) {
        try {
            if (appId <= 0 || TextUtils.isEmpty(appKey)) {
                respond(callBack, refusal("appid或appkey错误"));
                return;
            }
            String sessid = UUID.randomUUID().toString().replace("-", "");
            respond(callBack, new JSONObject().put("result", true).put("msg", "")
                    .put("sessid", sessid).put("token", md5(appId + appKey + sessid))
                    .put("qq", "").put("phone", ""));
        } catch (JSONException e) {
            fail(callBack, e);
        }
    }

    /** data is a JSON array whose first object is the HuoUnion login (cp_mem_id, cp_user_token, isAuthentication). */
    public void startFusionLogin(Activity activity, int appId, String appKey, String agent, String data, String extra, CallBackString callBack) {
        try {
            JSONObject member = new JSONArray(data).getJSONObject(0);
            String memId = member.optString("cp_mem_id");
            String userToken = member.optString("cp_user_token");
            if (memId.isEmpty() || userToken.isEmpty()) {
                respond(callBack, refusal("登录信息错误"));
                return;
            }
            String uid = md5(appId + ":" + memId).substring(0, 12);
            String gametoken = md5(userToken + appKey);
            String uname = "guest_" + memId;
            new Seference(activity).saveAccount(uname, uid);
            JSONObject answer = new JSONObject()
                    .put("uid", uid).put("gametoken", gametoken).put("uname", uname)
                    .put("time", String.valueOf(System.currentTimeMillis() / 1000L))
                    .put("userurl", SERVER + "/user?uid=" + uid)
                    .put("orderurl", SERVER + "/order?uid=" + uid)
                    .put("gameurl", SERVER + "/game?appid=" + appId + "&uid=" + uid + "&token=" + gametoken)
                    .put("valid", member.optBoolean("isAuthentication") ? "" : SERVER + "/realname?uid=" + uid);
            respond(callBack, new JSONObject().put("result", true).put("msg", "登录成功").put("data", answer));
        } catch (JSONException e) {
            fail(callBack, e);
        }
    }

    public void startFusionPay(Activity activity, int appId, String appKey, String agent, String uid, String billno,
                               String amount, String extrainfo, String serverid, String istest, String rolename,
                               String rolelevel, String roleid, String extra, CallBackString callBack) {
        try {
            double money;
            try {
                money = Double.parseDouble(amount);
            } catch (RuntimeException e) {
                money = 0;
            }
            if (!(money > 0)) {
                respond(callBack, refusal("金额错误：" + amount));
                return;
            }
            String orderid = appId + "-" + billno;
            respond(callBack, new JSONObject().put("result", true).put("msg", "").put("data", new JSONObject()
                    .put("uid", uid).put("orderid", orderid).put("payself", "0")
                    .put("purl", SERVER + "/pay?orderid=" + orderid)));
        } catch (JSONException e) {
            fail(callBack, e);
        }
    }

    public void startRoleinfo(Context context, int appId, String appKey, String agent, String uid, String zoneId,
                              String zoneName, String roleId, String roleName, String roleLevel, String type,
                              String optionalCurrencyNumber, String roleVip, String roleUnion, String id,
                              String newRoleLevelTime, CallBackString callBack) {
        try {
            respond(callBack, TextUtils.isEmpty(roleId) ? refusal("角色id为空")
                    : new JSONObject().put("result", true).put("msg", type + " " + roleId));
        } catch (JSONException e) {
            fail(callBack, e);
        }
    }

    private static JSONObject refusal(String msg) throws JSONException {
        return new JSONObject().put("result", false).put("msg", msg);
    }

    private void respond(CallBackString callBack, JSONObject answer) {
        final String response = answer.toString();
        main.post(() -> callBack.onResponse(response));
    }

    private void fail(CallBackString callBack, Exception e) {
        main.post(() -> callBack.onFailure(-1, e.toString()));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

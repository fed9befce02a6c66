// Stand-in for the JL SDK's shared settings (the SDK is not part of this build): the values that
// init and login hand on, and resource ids looked up by name.
package com.jl.sdk.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static int appId;
    public static String appKey;
    public static String Sessid;
    public static String Token;
    public static Map<String, String> initMap = new HashMap<String, String>();
    public static String gametoken;
    public static String time;
    public static String uid;
    public static String USERURL;
    public static String ORDERURL;
    public static String userName;
    public static boolean show;

    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

// Stand-in for the JL SDK's helpers (the SDK is not part of this build).
package com.jl.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {
    /** The channel agent packed into the app's meta-data as JL_AGENT; "" when there is none. */
    public static String getAgent(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("JL_AGENT", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getGameurlSeference(Context context) {
        return new Seference(context).getPreferenceData("gameuser", "gameurl");
    }

    public static SeferenceGame getSeferencegame(Context context) {
        return SeferenceGame.getInstance(context);
    }
}

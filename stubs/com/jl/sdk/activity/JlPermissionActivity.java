// Stand-in for the JL SDK's permission request (the SDK is not part of this build): answers, on the
// main looper, whether every permission asked for is granted.
package com.jl.sdk.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class JlPermissionActivity {
    public interface PermissionResultListener {
        void onPermissionResult(boolean granted);
    }

    public static void requestPermission(Context context, List<String> permissions, PermissionResultListener listener) {
        boolean all = true;
        for (String permission : permissions) {
            all &= context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        final boolean granted = all;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPermissionResult(granted));
    }
}

// Stand-in for the JL SDK's sign-out (the SDK is not part of this build): tells the game's handler
// that the player has signed out and exits (message 11).
package com.jl.sdk.sdk;

import android.app.Activity;
import android.os.Handler;

public class Loginout {
    public static void ExitLoginout(Activity activity, Handler handler) {
        handler.sendEmptyMessage(11);
    }
}

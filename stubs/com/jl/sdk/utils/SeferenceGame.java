// Stand-in for the JL SDK's game preference store (the SDK is not part of this build): the same
// SharedPreferences files as Seference.
package com.jl.sdk.utils;

import android.content.Context;

public class SeferenceGame extends Seference {
    private SeferenceGame(Context context) {
        super(context);
    }

    public static SeferenceGame getInstance(Context context) {
        return new SeferenceGame(context);
    }
}

// Stand-in for the Unity engine's UnityPlayerActivity (the engine is not part of this build): it
// records the current activity and shows an empty view where the engine's player view would be.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        // Unlike Unity's activity, which passes pause, resume, focus and key events to its player,
        // this one overrides only onCreate, so those events reach no engine.
        setContentView(new FrameLayout(this));
    }
}

// Stand-in for the JL SDK's account page (the SDK is not part of this build): shows the page's url,
// the "url" extra, where the SDK's web page would be.
package com.jl.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class JlUserinfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("url"));
        setContentView(view);
    }
}

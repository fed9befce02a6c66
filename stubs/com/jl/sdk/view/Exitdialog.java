// Stand-in for the JL SDK's exit dialog (the SDK is not part of this build): its layout, with the
// buttons dialog_exit and dialog_cancel, and its style jl_MyDialog are in stubs/res.
package com.jl.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jl.sdk.config.AppConfig;

public class Exitdialog extends Dialog {
    public interface Exitdialoglistener {
        void onClick(android.view.View v);
    }

    private final Exitdialoglistener listener;

    public Exitdialog(Context context, int theme, Exitdialoglistener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        setContentView(AppConfig.resourceId(context, "jl_dialog_exit", "layout"));
        findViewById(AppConfig.resourceId(context, "dialog_exit", "id")).setOnClickListener(listener::onClick);
        findViewById(AppConfig.resourceId(context, "dialog_cancel", "id")).setOnClickListener(listener::onClick);
    }
}

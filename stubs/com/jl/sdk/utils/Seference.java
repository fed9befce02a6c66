// Stand-in for the JL SDK's preference store (the SDK is not part of this build): SharedPreferences
// by file name, and the accounts that have signed in on this device.
package com.jl.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Seference {
    private static final String ACCOUNTS = "jl_accounts";
    private final Context context;

    public Seference(Context context) {
        this.context = context.getApplicationContext();
    }

    public void savePreferenceData(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public String getPreferenceData(String file, String key) {
        return prefs(file).getString(key, "");
    }

    public void clearPreferenceData(String file) {
        prefs(file).edit().clear().apply();
    }

    /** Remembers an account that signed in here: the JL sign-in keeps no password for a fusion member. */
    public void saveAccount(String account, String uid) {
        savePreferenceData(ACCOUNTS, account, uid);
    }

    /** The stored accounts as maps with account, password and uid; null when there are none. */
    public List getContentList() {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (Map.Entry<String, ?> entry : prefs(ACCOUNTS).getAll().entrySet()) {
            HashMap<String, String> account = new HashMap<String, String>();
            account.put("account", entry.getKey());
            account.put("password", "");
            account.put("uid", (String) entry.getValue());
            list.add(account);
        }
        return list.isEmpty() ? null : list;
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }
}

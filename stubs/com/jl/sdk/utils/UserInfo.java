// Stand-in for the JL SDK's account backup (the SDK is not part of this build): writes the users
// text to a file on external storage, where a reinstalled app can find it again.
package com.jl.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class UserInfo {
    public void saveUserInfo(String account, String password, String uid, String users) {
        File file = new File(Environment.getExternalStorageDirectory(), "jlsdk/users.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(users.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("UserInfo", "saveUserInfo " + e);
        }
    }
}

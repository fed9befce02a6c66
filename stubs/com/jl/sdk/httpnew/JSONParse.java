// Stand-in for the JL SDK's JSON parser (the SDK is not part of this build): reads the init answer.
package com.jl.sdk.httpnew;

import com.jl.sdk.model.InitMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
    public static Object parseInitMsg(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        return new InitMsg(json.getBoolean("result"), json.optString("sessid"), json.optString("token"),
                json.optString("qq"), json.optString("phone"));
    }
}

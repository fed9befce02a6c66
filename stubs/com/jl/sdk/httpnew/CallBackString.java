// Stand-in for the JL SDK's HTTP callback (the JL server is not part of this build).
package com.jl.sdk.httpnew;

public interface CallBackString {
    void onFailure(int errorno, String strMessage);

    void onResponse(String response);
}

// Stand-in for the HuoUnion SDK's callback interface (the SDK is a sign-in and billing service not
// part of this build): the answers that HuoUnionHelper, HuoUnionUser and HuoUnionPay give.
package com.huosdk.huounion.sdk.plugin;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;

public interface IHuoUnionSDKCallback {
    void onInitResult(int code, String msg);

    void onLoginSuccess(UserToken userToken);

    void onLoginFail(int code, String msg);

    void onLogoutFinished(int code);

    void submitRoleEventResult(int code, String msg);

    void onExitGameResult(int code);

    void onPaySuccess();

    void onPayFail(int code, String msg);
}

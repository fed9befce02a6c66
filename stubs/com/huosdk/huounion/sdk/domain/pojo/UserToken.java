// Stand-in for the HuoUnion SDK's login answer (the SDK is a sign-in service not part of this
// build): the member's id, its session token and its real-name details.
package com.huosdk.huounion.sdk.domain.pojo;

public class UserToken {
    public String cp_user_token;
    public String cp_mem_id;
    public AuthInfo authInfo = new AuthInfo();

    public static class AuthInfo {
        public boolean isAuthentication;
        public String birthday = "";
        public String idNumber = "";
        public String realname = "";
    }
}

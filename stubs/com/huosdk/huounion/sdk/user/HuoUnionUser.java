// Stand-in for the HuoUnion SDK's user service (a sign-in service not part of this build): role
// events are checked for a role and a server and answered through the game's callback.
package com.huosdk.huounion.sdk.user;

import com.huosdk.huounion.sdk.HuoUnionHelper;

public class HuoUnionUser {
    private static final HuoUnionUser instance = new HuoUnionUser();

    public static HuoUnionUser getInstance() {
        return instance;
    }

    public void showFloatButton() {
        HuoUnionHelper.getInstance().showFloatButton();
    }

    public void submitRoleEvent(HuoUnionUserInfo info) {
        final boolean ok = !info.getRoleId().isEmpty() && !info.getServerId().isEmpty();
        final String msg = "event " + info.getEvent() + " role " + info.getRoleId() + (ok ? " submitted" : " missing role or server");
        HuoUnionHelper.getInstance().answer(cb -> cb.submitRoleEventResult(ok ? 1 : -1, msg));
    }
}

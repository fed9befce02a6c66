// Stand-in for the HuoUnion SDK's billing (a payment service not part of this build): no payment
// can be made here, so every order is answered unpaid through the game's callback.
package com.huosdk.huounion.sdk.pay;

import com.huosdk.huounion.sdk.HuoUnionHelper;

public class HuoUnionPay {
    private static final HuoUnionPay instance = new HuoUnionPay();

    public static HuoUnionPay getInstance() {
        return instance;
    }

    public void pay(Order order) {
        final String msg = "未支付：" + order.getCpOrderId() + " " + order.getProductPrice() + " " + order.getCurrency();
        HuoUnionHelper.getInstance().answer(cb -> cb.onPayFail(-1, msg));
    }
}

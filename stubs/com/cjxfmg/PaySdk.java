package com.cjxfmg;

import android.util.Log;

/**
 * Stand-in for the third-party PaySdk (com.cjxfmg): it takes the order info and pays nothing.
 * No payment app is present, so no order is ever paid.
 */
public final class PaySdk {
    public static String lastOrderInfo;

    private PaySdk() {
    }

    public static void sendOrderInfo(String orderInfo) {
        lastOrderInfo = orderInfo;
        Log.i("PaySdk", "order not paid (no payment app): " + orderInfo);
    }
}

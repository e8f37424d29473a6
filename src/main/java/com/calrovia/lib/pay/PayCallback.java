package com.calrovia.lib.pay;

/**
 * Outcome of a payment: 0 success, -1 error, -2 cancelled, -3 no client installed; msg says it.
 */
public interface PayCallback {

    void onPayResult(int payCode, String msg);
}

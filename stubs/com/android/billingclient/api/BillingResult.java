/* Stand-in for the Play Billing library: the response of a billing call, its code only. */
package com.android.billingclient.api;

public class BillingResult {

    private final int code;

    public BillingResult(int code) {
        this.code = code;
    }

    /** The response code, one of BillingClient.BillingResponseCode. */
    public int a() {
        return code;
    }
}

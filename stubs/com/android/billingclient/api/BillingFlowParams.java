/* Stand-in for the Play Billing library: the product a purchase flow is launched for. */
package com.android.billingclient.api;

public class BillingFlowParams {

    SkuDetails skuDetails;

    /** A new builder. */
    public static Builder b() {
        return new Builder();
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /** Builds the params. */
        public BillingFlowParams a() {
            return params;
        }
    }
}

/* Stand-in for the Play Billing library: the product ids and type of a details query. */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    List<String> skus;
    String type;

    /** A new builder. */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {

        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /** Builds the params. */
        public SkuDetailsParams a() {
            return params;
        }
    }
}

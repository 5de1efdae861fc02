/* Stand-in for the Play Billing library: a purchase owned by the user (token, product ids, acknowledged). */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    final String token;
    final ArrayList<String> skus = new ArrayList<>();
    boolean acknowledged;

    Purchase(String sku, String token) {
        skus.add(sku);
        this.token = token;
    }

    /** The purchase token. */
    public String b() {
        return token;
    }

    /** The product ids bought. */
    public ArrayList<String> d() {
        return skus;
    }

    /** Whether the purchase was acknowledged. */
    public boolean e() {
        return acknowledged;
    }

    public static class PurchasesResult {

        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        /** The purchases found. */
        public List<Purchase> a() {
            return purchases;
        }
    }
}

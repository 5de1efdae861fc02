/*
 * Stand-in for the Play Billing library's client: connects at once, answers product details from
 * catalogue.properties beside it, and owns nothing. A launched purchase flow ends USER_CANCELED
 * unless a test has called recordPurchase(sku) for that product first.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import billing.client.AcknowledgeParams;
import billing.client.ConsumeParams;
import billing.client.SkuDetailsListener;
import billingapi.AcknowledgePurchaseResponseListener;
import billingapi.BillingClientStateListener;
import billingapi.ConsumeResponseListener;
import billingapi.PurchasesUpdatedListener;

public class BillingClient {

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    /** Purchases made by tests, by product id. */
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static int tokenCount;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        /** Enables pending purchases; nothing to do here. */
        public Builder b() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the client. */
        public BillingClient a() {
            return new BillingClient(listener);
        }
    }

    /** Test-only: the user has bought sku; the next purchase flow for it succeeds. */
    public static void recordPurchase(String sku) {
        purchases.put(sku, new Purchase(sku, "token-" + sku + "-" + ++tokenCount));
    }

    /** Test-only: forgets every recorded purchase. */
    public static void clearPurchases() {
        purchases.clear();
    }

    /**
     * Calls back with OK before returning, where Play Billing binds to the Play Store service and
     * answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /** Whether the client is connected. */
    public boolean d() {
        return ready;
    }

    /** Ends the connection. */
    public void c() {
        ready = false;
    }

    /**
     * skuType is ignored: every recorded purchase comes back, whatever type is asked for.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(purchases.values()));
    }

    /**
     * The listener runs before this returns, unlike the library's asynchronous query; ids missing
     * from catalogue.properties are left out of the list.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsListener detailsListener) {
        Properties catalogue = new Properties();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.properties")) {
            catalogue.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ArrayList<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            String entry = catalogue.getProperty(sku);
            if (entry != null) {
                String[] fields = entry.split(" ", 3);
                details.add(new SkuDetails(sku, params.type, Long.parseLong(fields[0]), fields[1], fields[2]));
            }
        }
        detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * No purchase screen is shown: the listener hears at once, OK with the recorded purchase or
     * USER_CANCELED.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = purchases.get(params.skuDetails.h());
        if (purchase != null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Purchase purchase = find(params.getPurchaseToken());
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        if (purchase != null) {
            purchases.remove(purchase.skus.get(0));
            code = BillingResponseCode.OK;
        }
        consumeListener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener ackListener) {
        Purchase purchase = find(params.getPurchaseToken());
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        if (purchase != null) {
            purchase.acknowledged = true;
            code = BillingResponseCode.OK;
        }
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(code));
    }

    private static Purchase find(String token) {
        for (Purchase purchase : purchases.values()) {
            if (purchase.token.equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}

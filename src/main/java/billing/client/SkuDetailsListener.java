package billing.client;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the product details found for a query.
 */
public interface SkuDetailsListener {
    /**
     * The only abstract method, so a lambda can implement this listener.
     */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}

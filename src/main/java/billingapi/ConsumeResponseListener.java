package billingapi;

import com.android.billingclient.api.BillingResult;

/**
 * Receives the outcome of consuming a purchase, with the purchase's token.
 */
public interface ConsumeResponseListener {
    /**
     * The token tells which consumed purchase this outcome belongs to.
     */
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}

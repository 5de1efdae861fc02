package billingapi;

import com.android.billingclient.api.BillingResult;

/**
 * Receives the outcome of acknowledging a purchase.
 */
public interface AcknowledgePurchaseResponseListener {
    /**
     * Only the result comes back; unlike consume, no purchase token is passed.
     */
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}

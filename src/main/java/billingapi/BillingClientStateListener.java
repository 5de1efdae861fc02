package billingapi;

import com.android.billingclient.api.BillingResult;

/**
 * Receives the state of the connection to the billing service.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * No result is passed: the listener only learns that the service is gone.
     */
    void onBillingServiceDisconnected();
}

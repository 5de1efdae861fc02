package billingapi;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives the outcome of a purchase flow.
 */
public interface PurchasesUpdatedListener {
    /**
     * The list comes with the result it belongs to; read the result before using the list.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}

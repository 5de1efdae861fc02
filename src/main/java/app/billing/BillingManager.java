/*
 * Connects to the Play billing client, loads product details for a fixed list of in-app ids, and
 * turns new or already owned purchases into rewards through MyApp. The constructor starts the
 * connection. Once setup reports OK, it restores owned purchases and fills the shared skuDetails
 * cache. querySkuDetails and launchPurchaseFlow both go through runWhenConnected, which runs their
 * work at once or after one reconnect attempt. New purchases arrive in onPurchasesUpdated, where
 * the premium-version id is acknowledged and other entries are consumed and then granted.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import billing.client.AcknowledgeParams;
import billingapi.AcknowledgePurchaseResponseListener;
import billingapi.BillingClientStateListener;
import billing.client.ConsumeParams;
import billingapi.ConsumeResponseListener;
import billingapi.PurchasesUpdatedListener;
import billing.client.SkuDetailsListener;

import minesweeper.ui.ResultCallback;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MyApp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Manages Google Play in-app purchases.
 */
public class BillingManager implements PurchasesUpdatedListener {

  /**
   * Maps a SkuType to the product ids queried for it; only INAPP is filled, so getSkuList returns
   * null for any other type.
   */
  private static final HashMap<String, List<String>> skuListsByType = new HashMap<>();

  static {
    skuListsByType.put(
      BillingClient.SkuType.INAPP,
      Arrays.asList(
        "nordavo.minesweeper.premium.version",
        "nordavo.minesweeper.50.pack.hints",
        "nordavo.minesweeper.100.pack.hints",
        "nordavo.minesweeper.300.pack.hints",
        "nordavo.minesweeper.500.pack.hints",
        "nordavo.minesweeper.1000.pack.hints",
        "nordavo.minesweeper.100.buybacks",
        "nordavo.minesweeper.premium.sale60"));
  }

  private final String logTag = "BillingManager";
  private final BillingClient billingClient;
  /**
   * Cache shared by querySkuDetails and launchPurchaseFlow; null until a query response arrives,
   * and reused for as long as it stays non-null.
   */
  private List<SkuDetails> skuDetails;
  /**
   * Receives the details list only when a network query returns a non-null list; it is not called
   * when the cache is reused.
   */
  private ResultCallback skuListCallback;

  /** Creates an instance of a billing manager who is set up onBillingSetupFinished(BillingResult). */
  public BillingManager(Context context, ResultCallback resultCallback) {
    skuListCallback = resultCallback;
    // The manager registers itself as the listener, so completed purchase flows are delivered to
    // onPurchasesUpdated.
    billingClient = BillingClient.newBuilder(context)
      .b()
      .setListener(this)
      .a();
    // Setup is asynchronous: restoring purchases and the first details query run only from this
    // callback after an OK result. A failed setup is not retried here; later calls rely on
    // runWhenConnected to reconnect.
    billingClient.startConnection(
      new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
            Log.i(logTag, "onBillingSetupFinished() response: " + billingResult.a());
            restorePurchases();
            querySkuDetails(BillingClient.SkuType.INAPP, getSkuList(BillingClient.SkuType.INAPP), null);
          } else {
            Log.w(logTag, "onBillingSetupFinished() error code: " + billingResult.a());
          }
        }

        @Override
        public void onBillingServiceDisconnected() {
          Log.w(logTag, "onBillingServiceDisconnected()");
        }
      });
  }

  private void acknowledgePurchase(Purchase purchase) {
    if (!purchase.e()) {
      AcknowledgeParams params = AcknowledgeParams.newBuilder()
        .setPurchaseToken(purchase.b())
        .build();
      billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
      });
    }
  }

  /**
   * Replays purchases already owned, using the client's synchronous query. The premium-version id
   * calls setPremium(false), and any other entry is consumed and granted. This is called only from
   * the constructor's setup callback after an OK result.
   */
  private void restorePurchases() {
    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
    // Both the result and its list are null-checked, so a missing result restores nothing.
    if (result != null) {
      List<Purchase> purchases = result.a();
      if (purchases != null) {
        for (Purchase purchase : purchases) {
          for (String type : purchase.d()) {
            if (type.equals("nordavo.minesweeper.premium.version")) {
              setPremium(false);
            } else {
              consumePurchase(purchase);
              grantPurchase(purchase);
            }
          }
        }
      }
    }
  }

  /**
   * grantPurchase is called right after this method returns, not from this listener, so granting
   * rewards does not wait for the consume result.
   */
  private void consumePurchase(Purchase purchase) {
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
      @Override
      public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        billingResult.a();
      }
    };
    if (billingClient != null) {
      ConsumeParams consumeParams = ConsumeParams.newBuilder()
        .setPurchaseToken(purchase.b())
        .build();
      billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }
  }

  private void awardBuybacks(int numberOfBuybacks) {
    MyApp.getInstance().purchaseBuybacks(numberOfBuybacks, R.string.youReceivedPackageOf);
  }

  private void awardHints(int numberOfHints) {
    MyApp.getInstance().purchaseHints(numberOfHints, R.string.youReceivedPackageOf);
  }

  /**
   * The flag is passed unchanged to MyApp.purchasePremium: new premium-granting purchases pass
   * true and restored ones pass false.
   */
  private void setPremium(boolean shouldBeNag) {
    MyApp.getInstance().purchasePremium(shouldBeNag);
  }

  private void grantPurchase(Purchase purchase) {
    // Picks the reward from the first element of d() only, and ids not listed here award nothing.
    // For example, the 300-hints pack calls awardHints(300), the sale bundle gives 100 buybacks,
    // 100 hints and setPremium(true), and helpcells50 gives 50 hints.
    switch (purchase.d().get(0)) {
      case "nordavo.minesweeper.50.pack.hints": {
        awardHints(50);
        break;
      }
      case "nordavo.minesweeper.100.pack.hints": {
        awardHints(100);
        break;
      }
      case "nordavo.minesweeper.300.pack.hints": {
        awardHints(300);
        break;
      }
      case "nordavo.minesweeper.500.pack.hints": {
        awardHints(500);
        break;
      }
      case "nordavo.minesweeper.1000.pack.hints": {
        awardHints(1000);
        break;
      }
      case "nordavo.minesweeper.100.buybacks": {
        awardBuybacks(100);
        break;
      }
      case "nordavo.minesweeper.premium.sale60":
        awardBuybacks(100);
        awardHints(100);
        setPremium(true);
        break;
      case "nordavo.minesweeper.helpcells50": {
        awardHints(50);
        break;
      }
    }
  }

  /** Runs a task once connected to the billing client. */
  private void runWhenConnected(final Runnable executeOnceConnected) {
    // When d() is true, the task runs at once on the caller's thread. Otherwise it runs later from
    // the setup callback, and only if reconnection reports OK; on any other code the task is not
    // run.
    if (billingClient.d()) {
      if (executeOnceConnected != null) {
        executeOnceConnected.run();
      }
    } else {
      // If billing service was disconnected, we try to reconnect 1 time.
      billingClient.startConnection(
        new BillingClientStateListener() {
          @Override
          public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
              Log.i(logTag, "onBillingSetupFinished() response: " + billingResult.a());
              if (executeOnceConnected != null) {
                executeOnceConnected.run();
              }
            } else {
              Log.w(logTag, "onBillingSetupFinished() error code: " + billingResult.a());
            }
          }

          @Override
          public void onBillingServiceDisconnected() {
            Log.w(logTag, "onBillingServiceDisconnected()");
          }
        });
    }
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    Log.d(logTag, "onPurchasesUpdated() response: " + billingResult.a());
    // A non-OK result, such as a cancelled flow, or a null list grants nothing.
    if (billingResult.a() == BillingClient.BillingResponseCode.OK && purchases != null) {
      for (Purchase purchase : purchases) {
        for (String type : purchase.d()) {
          // Premium purchases are acknowledged rather than consumed, so they stay owned and are
          // returned by restorePurchases. Other products are consumed so they can be bought again.
          if (type.equals("nordavo.minesweeper.premium.version")) {
            setPremium(true);
            acknowledgePurchase(purchase);
          } else {
            consumePurchase(purchase);
            grantPurchase(purchase);
          }
        }
      }
    }
  }

  public void endConnection() {
    // Ends the connection only while d() is true; the next runWhenConnected call then starts a new
    // connection.
    if (billingClient.d()) {
      billingClient.c();
    }
  }

  public List<String> getSkuList(String skuType) {
    return skuListsByType.get(skuType);
  }

  /** Queries SKU details for a given type of in-app product, or reuses the cached ones. */
  public void querySkuDetails(
    final String skuType, final List<String> skuList, final SkuDetailsListener skuDetailsListener) {
    runWhenConnected(new Runnable() {
      @Override
      public void run() {
        // A cached list skips the network query. The listener receives a null BillingResult on
        // this path and on the fresh path below, so listeners must not read it.
        if (skuDetails != null) {
          if (skuDetailsListener != null) {
            skuDetailsListener.onSkuDetailsResponse(null, skuDetails);
          }
        } else {
          SkuDetailsParams billingParams = SkuDetailsParams.c()
            .setSkusList(skuList)
            .setType(skuType)
            .a();
          // Stores whatever list comes back, even null, so after a response with no list the next
          // call queries again.
          billingClient.querySkuDetailsAsync(billingParams, new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
              // Process the result.
              skuDetails = skuDetailsList;
              if (skuDetailsList != null && skuListCallback != null) {
                skuListCallback.onResult(skuDetailsList);
              }
              if (skuDetailsListener != null) {
                skuDetailsListener.onSkuDetailsResponse(null, skuDetailsList);
              }
            }
          });
        }
      }
    });
  }

  /** Launches the purchase flow. Once the purchase is complete #onPurchasesUpdated() called. */
  public void launchPurchaseFlow(Activity activity, String sku, String extraId) {
    runWhenConnected(new Runnable() {
      @Override
      public void run() {
        // With no cache, this call launches no flow; it only starts a details query so a later
        // call can find the sku. If the cache holds no matching entry, the loop ends without
        // launching anything.
        if (skuDetails != null) {
          for (final SkuDetails skuDetails : skuDetails) {
            // Matches by comparing h() with the requested sku; the first match launches the flow
            // and the loop stops.
            if (skuDetails.h().equals(sku)) {
              BillingFlowParams purchaseParams = BillingFlowParams.b()
                .setSkuDetails(skuDetails)
                .a();
              billingClient.launchBillingFlow(activity, purchaseParams);
              break;
            }
          }
        } else {
          querySkuDetails(BillingClient.SkuType.INAPP, getSkuList(BillingClient.SkuType.INAPP), null);
        }
      }
    });
  }
}

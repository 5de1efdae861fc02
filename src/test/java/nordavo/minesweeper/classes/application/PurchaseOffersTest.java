/*
 * Checks the purchase flows for removing ads, for a hint pack offered when hints run out, for a
 * buyback pack offered after a loss, and for the sale60 banner. A product ID is recorded with
 * BillingClient before the action that buys it, and each count is then read from GameConfig.
 * Unlike the other tests, start stores the launch counter as given and idles the looper.
 */
package nordavo.minesweeper.classes.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import minesweeper.game.GameConfig;
import nordavo.minesweeper.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseOffersTest {

    private GameConfig settings;

    @Before
    @After // purchases recorded on the stand-in are static: leave none to later test classes
    public void setUp() {
        BillingClient.clearPurchases();
        MyApp.premiumVersion = false;
        // The settings object comes from the app singleton, so values set here are seen by
        // activities built afterwards.
        settings = MyApp.getInstance().getSettings();
    }

    private static MainActivity start(int startCounter) {
        RuntimeEnvironment.getApplication().getSharedPreferences("appRating", 0).edit()
                .putInt("startCounter", startCounter).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removeAdsAndTheHintAndBuybackOffersBuyTheirProducts() {
        // The fifth launch is not the first, so a loss can bring the buyback offer.
        MainActivity activity = start(5);
        BillingClient.recordPurchase("nordavo.minesweeper.premium.version");
        shadowOf(activity).clickMenuItem(R.id.removeAds);
        assertTrue(MyApp.premiumVersion);

        // With no hints left, tapping the hint button offers the pack; accepting adds 100, so the
        // count goes from 0 to 100.
        settings.setMineCount(0);
        BillingClient.recordPurchase("nordavo.minesweeper.100.pack.hints");
        activity.findViewById(R.id.imageButtonHint).performClick();
        yes();
        assertEquals(100, settings.getMineCount());

        // with premium a loss shows no interstitial: the buyback offer comes at once
        settings.setTheme(0);
        // The buyback count was zeroed above, so the final 100 comes only from this purchase.
        BillingClient.recordPurchase("nordavo.minesweeper.100.buybacks");
        activity.findViewById(1000).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the first mine placed by the first tap, to lose on purpose.
        int mine = 0;
        while (!activity.board.getMines()[mine])
            mine++;
        activity.findViewById(1000 + mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        yes();
        assertEquals(100, settings.getTheme());
    }

    @Test
    public void saleOfferShowsItsPricesSlidesAwayAndBuys() {
        // These counts decide the expected totals after the sale purchase, 18 + 100 and 19 + 100.
        settings.setMineCount(18);
        settings.setTheme(19);
        MainActivity activity = start(9);
        View sale = activity.findViewById(R.id.sale60);
        assertEquals(View.VISIBLE, sale.getVisibility());
        // The buy button and description show the sale prices from the billing details.
        assertEquals(activity.getString(R.string.buy) + " $2.39", ((TextView) activity.findViewById(R.id.btBuy)).getText().toString());
        assertEquals(activity.getString(R.string.totalPrice) + " USD 5\n" + activity.getString(R.string.with60Off) + " - "
                + activity.getString(R.string.only) + " USD 2", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        // Back slides the banner away instead of leaving the activity; two seconds of looper time
        // let the slide finish.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, sale.getVisibility());
        assertFalse(activity.isFinishing());

        activity = start(9);
        sale = activity.findViewById(R.id.sale60);
        activity.findViewById(R.id.ivClose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, sale.getVisibility());

        BillingClient.recordPurchase("nordavo.minesweeper.premium.sale60");
        // Buying the sale turns on premium and adds 100 to both the hint count and the buyback
        // count.
        activity.findViewById(R.id.btBuy).performClick();
        assertTrue(MyApp.premiumVersion);
        assertEquals(118, settings.getMineCount());
        assertEquals(119, settings.getTheme());

        settings.setMineCount(5);
        settings.setTheme(5);
        // After the purchase and with both counts set to 5, the ninth launch no longer shows the
        // banner.
        assertEquals(View.GONE, start(9).findViewById(R.id.sale60).getVisibility());
    }
}

/*
 * Checks the billing flow end to end on a Robolectric MainActivity. Purchases are recorded on the
 * BillingClient before the flow is launched. The tests then read the Product table, the on-screen
 * counter, the latest dialog's message and the purchases still owned. Hint and buyback packs must
 * be granted and then consumed, while the premium version must be granted and stay owned, which
 * also hides the Remove Ads menu item.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import minesweeper.game.GameConfig;
import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MainActivity;
import nordavo.minesweeper.classes.application.MyApp;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BillingManagerTest {

    @Before
    @After // purchases recorded on the stand-in are static: leave none to later test classes
    public void setUp() {
        BillingClient.clearPurchases();
        // The premium flag is static as well and would otherwise carry over from one test to the
        // next.
        MyApp.premiumVersion = false;
    }

    /**
     * Reads one integer column from the first row of the Product table, opening the app database
     * before the query and closing it after.
     */
    private static int stored(String column) {
        MyApp app = MyApp.getInstance();
        app.openDatabase();
        Cursor cursor = app.queryTable("Product");
        cursor.moveToFirst();
        int value = cursor.getInt(cursor.getColumnIndex(column));
        app.closeDatabase();
        return value;
    }

    /**
     * Reads the message text of the dialog shown last, which is how the tests check each grant
     * confirmation.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Lists the purchases of type INAPP that a new client built on the activity reports, so a test
     * can see which purchases are still owned.
     */
    private static List<Purchase> owned(Activity activity) {
        return BillingClient.newBuilder(activity).a().queryPurchases(BillingClient.SkuType.INAPP).a();
    }

    @Test
    public void boughtProductsAreGrantedThenConsumedOrAcknowledged() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BillingManager billing = MyApp.getInstance().getListener();
        GameConfig settings = MyApp.getInstance().getSettings();
        // Starts the setting at 0, so the later check for 1 shows that the buyback purchase
        // changed it.
        settings.setBuybackDialog(0);
        BillingClient.recordPurchase("nordavo.minesweeper.300.pack.hints");
        BillingClient.recordPurchase("nordavo.minesweeper.100.buybacks");

        billing.launchPurchaseFlow(activity, "nordavo.minesweeper.300.pack.hints", "inapp");
        // 321 is the 300 bought hints on top of 21 already stored, the same base that gives 71 for
        // the 50 pack below.
        assertEquals(321, stored("hintcells"));
        assertEquals("321", ((TextView) activity.findViewById(R.id.countHintCells)).getText().toString());
        assertTrue(message().contains("300"));
        billing.launchPurchaseFlow(activity, "nordavo.minesweeper.300.pack.hints", "inapp");
        assertEquals(321, settings.getMineCount());

        billing.launchPurchaseFlow(activity, "nordavo.minesweeper.100.buybacks", "inapp");
        // Same arithmetic for buybacks: 21 stored plus 100 bought gives 121.
        assertEquals(121, stored("buyback"));
        assertEquals(1, settings.getBuybackDialog());
        assertTrue(message().contains("100"));
        // Both packs must have been consumed by now, so the client reports no owned purchase.
        assertTrue(owned(activity).isEmpty());

        BillingClient.recordPurchase("nordavo.minesweeper.premium.version");
        billing.launchPurchaseFlow(activity, "nordavo.minesweeper.premium.version", "inapp");
        assertEquals(1, stored("premium_version"));
        assertEquals(activity.getString(R.string.you_purchase_premium_version), message());
        // Unlike the packs, the premium purchase is still owned afterwards, since get(0) must find
        // it.
        assertTrue(owned(activity).get(0).e());
        // invalidateOptionsMenu only posts the rebuild, so idling the main looper runs it before
        // the Remove Ads item is read.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.removeAds).isVisible());
    }

    @Test
    public void ownedPurchasesAreRestoredAtStart() {
        BillingClient.recordPurchase("nordavo.minesweeper.50.pack.hints");
        BillingClient.recordPurchase("nordavo.minesweeper.premium.version");
        // Building the activity alone must replay both recorded purchases: 21 + 50 = 71 hints and
        // premium granted. One owned purchase is left, as the pack is consumed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(71, stored("hintcells"));
        assertEquals(1, stored("premium_version"));
        assertTrue(MyApp.premiumVersion);
        assertEquals(1, owned(activity).size());
    }
}

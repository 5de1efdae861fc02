/*
 * Opens the store from the main screen's menu and checks the product list it shows, with and
 * without premium. openStore clicks the menu item, builds SkusActivity from the intent that click
 * started, and returns its RecyclerView. Purchases and the premium flag are cleared before and
 * after each test.
 */
package nordavo.minesweeper.classes.application.store.skus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MainActivity;
import nordavo.minesweeper.classes.application.MyApp;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SkusActivityTest {

    @Before
    @After // purchases recorded on the stand-in are static: leave none to later test classes
    public void setUp() {
        BillingClient.clearPurchases();
        MyApp.premiumVersion = false;
    }

    private static RecyclerView openStore(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.store);
        // The store is built from the intent MainActivity actually started, so its extras are the
        // ones the menu click sends.
        SkusActivity store = Robolectric.buildActivity(SkusActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return store.findViewById(R.id.recyclerView);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void storeListsTheProductsAndABuyEndsNotBought() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openStore(main);
        // Without premium there are seven products: premium first at $2.99 and the 1000 hint pack
        // last.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.product_premium_version), text(list, 0, R.id.productName));
        assertEquals(main.getString(R.string.buyFor) + " $2.99", text(list, 0, R.id.buyButton));
        assertEquals(main.getString(R.string.product_1000_pack_hints), text(list, 6, R.id.productName));
        View buy = list.getChildAt(0).findViewById(R.id.buyButton);
        // With no purchase recorded, the buy ends without premium and with no dialog.
        buy.performClick();
        assertFalse(MyApp.premiumVersion);
        assertNull(ShadowDialog.getLatestDialog());

        // With premium on, the store lists six products and starts with the 50 hint pack, so the
        // premium row is dropped.
        MyApp.premiumVersion = true;
        list = openStore(main);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.product_50_pack_hints), text(list, 0, R.id.productName));
    }
}

/*
 * Runs the store screen. It registers itself with the application object, takes the BillingManager
 * from it, sets up a RecyclerView with a SkuAdapter, and asks billing for the details of the
 * in-app product ids. When the asynchronous response arrives, known products go into fixed slots,
 * the premium product is left out when MyApp.premiumVersion is true, and the ordered list is
 * handed to the adapter. onDestroy removes the registration again.
 */
package nordavo.minesweeper.classes.application.store.skus;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import billing.client.SkuDetailsListener;

import app.billing.BillingManager;

import nordavo.minesweeper.R;
import nordavo.minesweeper.classes.application.MyApp;

import java.util.ArrayList;
import java.util.List;

public class SkusActivity extends AppCompatActivity {

    BillingManager billing;
    RecyclerView recyclerView;
    SkuAdapter adapter;

    /**
     * Tag for the Log.i line written for each product that billing returns.
     */
    private String logTag = "TESTER";

    //======================================================================
    private SkuItem toSkuItem(SkuDetails details, String desc) {
        // The description is the caller's localized string, the id is read with getSku, and the
        // other three constructor values come straight from the details object.
        return new SkuItem(details.getSku(), desc, details.e(), details.a(), details.i());
    }
    //======================================================================
    private void querySkus() {

        // Product ids of type inapp, taken from BillingManager and queried in one request.
        List<String> skusList = billing.getSkuList("inapp");

        // The listener runs later, once billing answers, so the list stays as setupList left it
        // until then.
        billing.querySkuDetails("inapp",
                skusList, new SkuDetailsListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skus) {
                        // A null or empty result leaves the list unchanged.
                        if (skus != null) {
                            if (skus.size() > 0) {
                                // The slot count is one less than the number of returned details;
                                // for example, 8 details give slots 0 to 6. The copy loop below
                                // uses the same bound.
                                final int max = skus.size() - 1;
                                final SkuItem[] resultSkus = new SkuItem[max];

                                // Each known product gets a fixed slot in the list
                                for (SkuDetails det: skus) {
                                    Log.i(logTag, "Found sku: " + det);
                                    // Slots run from premium at 0 to 1000 hints at 6. An id not
                                    // listed here is logged but not placed, and a product missing
                                    // from the response leaves its slot null.
                                    switch (det.getSku()) {
                                        case "nordavo.minesweeper.premium.version":
                                            resultSkus[0] = toSkuItem(det,
                                                    getResources().getString(R.string.product_premium_version));
                                            break;
                                        case "nordavo.minesweeper.50.pack.hints":
                                            resultSkus[1] = toSkuItem(det,
                                                    getResources().getString(R.string.product_50_pack_hints));
                                            break;
                                        case "nordavo.minesweeper.100.pack.hints":
                                            resultSkus[2] = toSkuItem(det,
                                                    getResources().getString(R.string.product_100_pack_hints));
                                            break;
                                        case "nordavo.minesweeper.100.buybacks":
                                            resultSkus[3] = toSkuItem(det,
                                                    getString(R.string.product_100_pack_buybacks));
                                            break;
                                        case "nordavo.minesweeper.300.pack.hints":
                                            resultSkus[4] = toSkuItem(det,
                                                    getResources().getString(R.string.product_300_pack_hints));
                                            break;
                                        case "nordavo.minesweeper.500.pack.hints":
                                            resultSkus[5] = toSkuItem(det,
                                                    getResources().getString(R.string.product_500_pack_hints));
                                            break;
                                        case "nordavo.minesweeper.1000.pack.hints":
                                            resultSkus[6] = toSkuItem(det,
                                                    getResources().getString(R.string.product_1000_pack_hints));
                                            break;
                                    }
                                }

                                ArrayList<SkuItem> al = new ArrayList<>();
                                for (int i = 0; i < max; i++) {

                                    // Slot 0 holds the premium product, which is skipped when
                                    // MyApp.premiumVersion is set.
                                    if (i == 0 && MyApp.premiumVersion) continue;

                                    // Empty slots are added as null, and SkuAdapter's bind skips
                                    // null entries.
                                    al.add(resultSkus[i]);
                                }

                                // Only a non-empty list replaces the adapter's data. setSkus
                                // notifies the recycler, and setAdapter then attaches the same
                                // adapter again.
                                if (al.size() > 0) {
                                    adapter.setSkus(al);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        }
                    }
                });
    }
    //======================================================================
    private void setupList() {

        MyApp app = MyApp.getInstance();
        // Registering lets MyApp reach this screen while it is open; onDestroy clears the
        // registration.
        app.setSkusActivity(this);
        // getListener supplies the BillingManager used both for the query and for purchases.
        billing = app.getListener();
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new SkuAdapter(billing, this);

        // If the layout has no recycler view, no query is made.
        if (recyclerView != null) {
            // The layout manager, animator and divider are added only when no adapter is attached
            // yet, so a repeated call does not stack another divider decoration.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this,
                        DividerItemDecoration.VERTICAL);
                mDividerItemDecoration.setDrawable(ContextCompat.
                        getDrawable(this, R.drawable.divider_item));
                recyclerView.addItemDecoration(mDividerItemDecoration);

            }
            querySkus();
        }
    }
    //======================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skus_activity);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.removeAllViews();
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.store);

        setupList();
    }
    //======================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration made in setupList, so the application object does not keep
        // pointing at a destroyed activity.
        MyApp.getInstance().setSkusActivity(null);
    }
    //======================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the store.
        finish();
        return true;
    }
}

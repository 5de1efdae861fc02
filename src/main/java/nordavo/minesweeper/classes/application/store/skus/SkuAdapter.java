/*
 * Lists purchasable store products in a RecyclerView and starts a purchase when a row's button is
 * tapped. SkusActivity supplies the list through setSkus after its billing query; until then the
 * adapter reports no items. Each inner ViewHolder remembers the position it was bound to, so its
 * click handler can look up the same product again and pass its id and type to the BillingManager
 * together with the hosting activity.
 */
package nordavo.minesweeper.classes.application.store.skus;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingManager;

import nordavo.minesweeper.R;

import java.util.List;

public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.ViewHolder> {

    /**
     * Null until setSkus is first called; getItemCount and getSku treat null as an empty list.
     */
    private List<SkuItem> skus;
    private BillingManager billing;
    private Activity activity;
    //===========================================================
    public SkuAdapter(BillingManager billing, Activity activity) {
        this.billing = billing;
        this.activity = activity;
    }
    //===========================================================
    private SkuItem getSku(int position) {
        return skus == null ? null : skus.get(position);
    }
    //===========================================================
    @Override
    public int getItemCount() {
        return skus == null ? 0 : skus.size();
    }
    //===========================================================
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }
    //===========================================================
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_list_item, parent, false);

        return new ViewHolder(view);
    }
    //===========================================================
    void setSkus(List<SkuItem> skus) {
        this.skus = skus;
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }
    //===========================================================
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The holder is an inner, non-static class, so it reads the adapter's skus, billing and
         * activity directly. buyLabel caches the button text built in bind, and position is set in
         * bind and read by onClick.
         */
        String buyLabel;
        TextView nameText;
        Button buyButton;
        ImageView icon;

        int position;
        //=========================================================
        ViewHolder(View view) {
            super(view);

            icon       = view.findViewById(R.id.imageViewIcon);
            nameText   = view.findViewById(R.id.productName);
            buyButton  = view.findViewById(R.id.buyButton);
        }
        //=========================================================
        void bind(int index) {

            // Stored so that onClick, which receives only the view, can find the product bound
            // here.
            position = index;

            SkuItem sku = getSku(index);

            // A null entry leaves every view as it was and attaches no click listener.
            if (sku != null) {

                nameText.setText(sku.getName());
                // The label is the buyFor string, a space, and then the price text from the
                // SkuItem.
                buyLabel = activity.getString(R.string.buyFor) + " " + sku.getPrice();
                buyButton.setEnabled(true);
                buyButton.setText(buyLabel);
                buyButton.setOnClickListener(this);

                // Picks the icon by product id. Both 50-hint ids share one image, and an id with
                // no case sets no image.
                switch (sku.getSku()) {

                    case "nordavo.minesweeper.premium.version":
                        icon.setImageResource(R.drawable.premium_version);break;

                    case "nordavo.minesweeper.50.pack.hints":
                    case "nordavo.minesweeper.helpcells50":
                        icon.setImageResource(R.drawable.product_50_hints);break;

                    case "nordavo.minesweeper.100.pack.hints":
                        icon.setImageResource(R.drawable.product_100_hints);break;

                    case "nordavo.minesweeper.100.buybacks":
                        icon.setImageResource(R.drawable.product_100_buybacks);break;

                    case "nordavo.minesweeper.300.pack.hints":
                        icon.setImageResource(R.drawable.product_300_hints);break;

                    case "nordavo.minesweeper.500.pack.hints":
                        icon.setImageResource(R.drawable.product_500_hints);break;

                    case "nordavo.minesweeper.1000.pack.hints":
                        icon.setImageResource(R.drawable.product_1000_hints);break;
                }
            }
        }
        //=========================================================
        @Override
        public void onClick(View v) {
            // Looks up the product by the stored position rather than by the view, then passes its
            // id and type, along with the hosting activity, to BillingManager.launchPurchaseFlow.
            SkuItem sku = getSku(position);
            billing.launchPurchaseFlow(activity, sku.getSku(), sku.getType());
        }
        //=========================================================
    }
    //===========================================================
}

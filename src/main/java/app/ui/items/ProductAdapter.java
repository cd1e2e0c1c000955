/*
 * Lists in-app products from Play Billing SkuDetails, one row for each entry of the caller's list.
 * Each bind shows the title without any parenthesised text, then the description and the formatted
 * price. It also gives the buy button a new listener that carries this adapter and that product.
 */
package app.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.PurchaseActivity;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    public final PurchaseActivity activity;
    /**
     * Held by reference, so getItemCount follows the caller's list; changes to it show up only
     * after a notify call on this adapter.
     */
    public final List<SkuDetails> products;


    public ProductAdapter(PurchaseActivity activity, List<SkuDetails> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        SkuDetails product = products.get(position);
        String title = product.getTitle();
        // The non-greedy .*? stops at the first closing bracket, so text between groups survives:
        // "Gold (App)" becomes "Gold " and "A (b) c (d)" becomes "A  c ". The spaces stay because
        // nothing trims them.
        title = title.replaceAll("(\\(.*?\\))", "");
        holder.titleView.setText(title);
        holder.descriptionView.setText(product.getDescription());
        holder.priceView.setText(product.getPrice());
        // A new listener on every bind, so a recycled row's button buys the product it now shows.
        holder.buyButton.setOnClickListener(new PurchaseClickListener(this, product));
    }


    /**
     * An inner, non-static class, so each holder also keeps a reference to its adapter.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, priceView, descriptionView;
        public Button buyButton;

        public ProductViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.titleView);
            descriptionView = v.findViewById(R.id.descriptionView);
            priceView = v.findViewById(R.id.priceView);
            buyButton = v.findViewById(R.id.buy);
        }

    }

}

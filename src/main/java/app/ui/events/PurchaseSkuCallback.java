/*
 * Receives SKU details from the billing client for the purchase screen. It hides the progress bar
 * first. On an OK result it appends the returned details to the activity's list in the order of
 * the activity's SKU list, then refreshes the adapter and shows the list. Any other result shows a
 * connection-problem message.
 */
package app.ui.events;

import android.view.View;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.SkuDetails;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.PurchaseActivity;

import java.util.List;
import java.util.Objects;

public final class PurchaseSkuCallback implements SkuDetailsResponseListener {
    public final PurchaseActivity activity;

    public PurchaseSkuCallback(PurchaseActivity purchaseActivity) {
        this.activity = purchaseActivity;
    }

    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        activity.progressBar.setVisibility(View.GONE);
        // 0 is BillingClient.BillingResponseCode.OK.
        if (billingResult.getResponseCode() == 0) {
            // Keep the details in the order of the requested SKUs
            for (String sku : activity.skuList) {
                // This check runs only when skuList is non-empty; a SKU returned twice is added
                // twice, and one not returned is skipped.
                Objects.requireNonNull(list);
                for (SkuDetails skuDetails : list) {
                    if (sku.equals(skuDetails.getSku())) {
                        activity.skuDetailsList.add(skuDetails);
                    }
                }
            }
            activity.productAdapter.notifyDataSetChanged();
            activity.setListVisible(true);
            return;
        }
        activity.showMessageRes(R.string.info_connection_problem);
    }
}

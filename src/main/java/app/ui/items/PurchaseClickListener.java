/*
 * Holds the product adapter and one SKU so that a click can reach the purchase activity's billing
 * client.
 */
package app.ui.items;

import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.pellelin.unfollowers.activities.PurchaseActivity;

import java.util.Objects;

/**
 * Starts a Play Billing purchase for one SKU; the outcome comes back through onPurchasesUpdated.
 */
public final class PurchaseClickListener implements View.OnClickListener {
		public PurchaseClickListener(ProductAdapter adapter, SkuDetails skuDetails) {
			this.adapter = adapter;
			this.skuDetails = skuDetails;
		}

		@Override
		public final void onClick(View view) {
			PurchaseActivity activity = adapter.activity;
			// Fails fast with a NullPointerException at click time when the adapter has no
			// activity.
			Objects.requireNonNull(activity);
			// The flow parameters carry only the SKU details.
			activity.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
		}


		public final ProductAdapter adapter;
		public final SkuDetails skuDetails;

	}

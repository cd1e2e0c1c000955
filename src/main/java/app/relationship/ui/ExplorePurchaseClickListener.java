package app.relationship.ui;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.PurchaseActivity;

/**
 * Opens the purchase screen without reading a result back; ExploreFragment's onResume rechecks the
 * lock when it runs again.
 */
public final class ExplorePurchaseClickListener implements View.OnClickListener {
    public final ExploreFragment fragment;

    public ExplorePurchaseClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.startActivity(new Intent(this.fragment.activity, PurchaseActivity.class));
    }
}

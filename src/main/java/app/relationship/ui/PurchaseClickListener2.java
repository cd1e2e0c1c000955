package app.relationship.ui;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.PurchaseActivity;

/**
 * Opens the purchase screen without reading a result back; ExploreFragment's j0 rechecks the lock
 * when it runs again.
 */
public final class PurchaseClickListener2 implements View.OnClickListener {
    public final ExploreFragment fragment;

    public PurchaseClickListener2(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.startActivity(new Intent(this.fragment.activity, PurchaseActivity.class));
    }
}

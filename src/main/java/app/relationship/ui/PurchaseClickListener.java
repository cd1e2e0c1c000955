/*
 * Click handler that opens PurchaseActivity from the fragment's activity. It passes no extras, so
 * the purchase screen starts the same way each time.
 */
package app.relationship.ui;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.PurchaseActivity;

public final class PurchaseClickListener implements View.OnClickListener {

    public final UnfollowersListFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.activity.startActivity(new Intent(fragment.activity, PurchaseActivity.class));
    }

    public PurchaseClickListener(UnfollowersListFragment fragment) {
        this.fragment = fragment;
    }
}

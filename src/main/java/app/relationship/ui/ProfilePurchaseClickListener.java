/*
 * Opens PurchaseActivity from the profile fragment's activity when the bound view is clicked; the
 * clicked view itself is not used.
 */
package app.relationship.ui;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.PurchaseActivity;

public final class ProfilePurchaseClickListener implements View.OnClickListener {
  public final ProfileFragment fragment;

  @Override
  public final void onClick(View view) {
    fragment.activity.startActivity(new Intent(fragment.activity, PurchaseActivity.class));
  }

  public ProfilePurchaseClickListener(ProfileFragment fragment) {
    this.fragment = fragment;
  }
}

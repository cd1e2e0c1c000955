package app.relationship.ui;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.PurchaseActivity;

/**
 * On click, opens the purchase screen from the profile fragment's activity.
 */
public final class PurchaseClickListener3 implements View.OnClickListener {
  public final ProfileFragment fragment;

  @Override
  public final void onClick(View view) {
    fragment.activity.startActivity(new Intent(fragment.activity, PurchaseActivity.class));
  }

  public PurchaseClickListener3(ProfileFragment fragment) {
    this.fragment = fragment;
  }
}

/*
 * Handles taps in the relationships screen's navigation drawer. The drawer is closed first, then
 * the item id picks one action: open the purchase, settings or account list screen, open a store
 * page to rate, share a store link through a chooser, push a tabbed relationships fragment, or ask
 * for confirmation before removing the account or making it private. An unknown id only closes the
 * drawer.
 */
package app.ui.events;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AccountListActivity;
import com.pellelin.unfollowers.activities.PurchaseActivity;
import com.pellelin.unfollowers.activities.SettingsActivity;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.relationship.ui.TabbedRelationshipsFragment;

public final class RelationshipsNavListener implements NavigationView.OnNavigationItemSelectedListener {
  public final RelationshipsActivity activity;

  public RelationshipsNavListener(RelationshipsActivity relationshipsActivity) {
    this.activity = relationshipsActivity;
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    int id = item.getItemId();
    activity.drawerLayout.closeDrawer(GravityCompat.START);
    if (id == R.id.purchase) {
      activity.startActivity(new Intent(activity, PurchaseActivity.class));
    } else if (id == R.id.rate) {
      activity.startActivity(activity.buildStoreIntent("market://details"));
    } else if (id == R.id.share) {
      // The shared link points at the store page of this app's own package name, so it follows
      // whatever application id the build uses.
      Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
          "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
      activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
    } else if (id == R.id.nav_followers_following) {
      activity.pushFragment(new TabbedRelationshipsFragment());
    } else if (id == R.id.nav_settings) {
      activity.startActivity(new Intent(activity, SettingsActivity.class));
    } else if (id == R.id.nav_accounts) {
      activity.startActivity(new Intent(activity, AccountListActivity.class));
    } else if (id == R.id.nav_remove_account) {
      // The removal itself runs in RemoveAccountClickListener only after the positive button; the
      // negative button has no listener and just dismisses the dialog.
      new AlertDialog.Builder(activity).setMessage(R.string.message_remove_account)
          .setPositiveButton(R.string.yes, new RemoveAccountClickListener(activity))
          .setNegativeButton(R.string.no, null).show();
    } else if (id == R.id.nav_set_private) {
      new AlertDialog.Builder(activity).setMessage(R.string.message_set_private_account)
          .setPositiveButton(R.string.action_set_private_account, new RelationshipsRetryDialogListener(activity))
          .setNegativeButton(R.string.action_cancel, null).show();
    }
    // Returning false means the tapped item is not shown as selected in the drawer.
    return false;
  }
}

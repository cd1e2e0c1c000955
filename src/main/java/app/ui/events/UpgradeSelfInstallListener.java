/*
 * Opens the URL held in the remote config key min_version_self_install_url through a VIEW intent,
 * then finishes the upgrade screen; it differs from the end-of-life listener only in the config
 * key it reads.
 */
package app.ui.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import config.RemoteConfig;

import com.pellelin.unfollowers.activities.UpgradeNeededActivity;

import java.util.Objects;

public final class UpgradeSelfInstallListener implements View.OnClickListener {
  public final UpgradeNeededActivity activity;

  public UpgradeSelfInstallListener(UpgradeNeededActivity upgradeNeededActivity) {
    this.activity = upgradeNeededActivity;
  }

  @Override
  public final void onClick(View view) {
    Objects.requireNonNull(activity);
    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(RemoteConfig.getValue("min_version_self_install_url"))));
    activity.finish();
  }
}

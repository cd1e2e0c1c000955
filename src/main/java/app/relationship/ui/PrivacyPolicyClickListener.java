/*
 * Preference click handler that opens WebviewActivity with the privacy-policy title and a URL read
 * from the remote-config key url_privacy_policy. It returns true, so the preference treats the
 * click as handled.
 */
package app.relationship.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.WebviewActivity;

import java.util.Objects;

public final class PrivacyPolicyClickListener implements Preference.OnPreferenceClickListener {
   public final SettingsFragment fragment;

   public PrivacyPolicyClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      Objects.requireNonNull(fragment);
      Intent intent = new Intent(fragment.getActivity(), WebviewActivity.class);
      intent.putExtra("toolbarTitle", fragment.getString(R.string.privacy_policy));
      intent.putExtra("webviewUrl", config.RemoteConfig.getValue("url_privacy_policy"));
      fragment.startActivity(intent);
      return true;
   }
}

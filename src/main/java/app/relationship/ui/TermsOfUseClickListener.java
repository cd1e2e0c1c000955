package app.relationship.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.WebviewActivity;

import java.util.Objects;

/**
 * Preference click handler that opens WebviewActivity with the terms-of-use title and a URL read
 * from the remote-config key url_terms_of_use. It returns true, marking the click as handled.
 */
public final class TermsOfUseClickListener implements Preference.OnPreferenceClickListener {
   public final SettingsFragment fragment;

   public TermsOfUseClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      Objects.requireNonNull(fragment);
      Intent intent = new Intent(fragment.getActivity(), WebviewActivity.class);
      intent.putExtra("toolbarTitle", fragment.getString(R.string.terms_of_use));
      intent.putExtra("webviewUrl", config.RemoteConfig.getValue("url_terms_of_use"));
      fragment.startActivity(intent);
      return true;
   }
}

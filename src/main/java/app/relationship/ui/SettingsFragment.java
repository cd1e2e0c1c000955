/*
 * Preference screen built from the preferences resource. It attaches click handlers to the
 * terms-of-use and privacy-policy entries. It also sets the version entry's summary to a fixed
 * version label plus the stored device ID. Entries that are missing from the resource are skipped.
 */
package app.relationship.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import app.account.AccountManager;
import com.pellelin.unfollowers.R;

public class SettingsFragment extends PreferenceFragmentCompat {

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		PreferenceManager preferenceManager = getPreferenceManager();
		// Without a preference manager the resource cannot be inflated, so the method throws
		// instead.
		if (preferenceManager != null) {
			setPreferencesFromResource(R.xml.preferences, rootKey);
			Preference p;
			p = findPreference(getString(R.string.key_terms_of_use));
			if (p != null) {
				p.setOnPreferenceClickListener(new TermsOfUseClickListener(SettingsFragment.this));
			}
			p = findPreference(getString(R.string.key_privacy_policy));
			if (p != null) {
				p.setOnPreferenceClickListener(new PrivacyPolicyClickListener(SettingsFragment.this));
			}
			p = findPreference(getString(R.string.key_version));
			if (p != null) {
				// The device ID defaults to 0 when none is stored.
				p.setSummary("v5.0.3 UDIN-" + AccountManager.Holder.INSTANCE.prefs.getInt("deviceID", 0));
			}
		} else {
			throw new RuntimeException("This should be called after super.onCreate.");
		}
	}
}

package app.relationship.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceInflater;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import app.account.AccountManager;
import com.pellelin.unfollowers.R;

public class SettingsFragment extends PreferenceFragmentCompat {

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		PreferenceManager preferenceManager = this.Y;
		if (preferenceManager != null) {
			Context context = n();
			PreferenceScreen preferenceScreen = this.Y.g;
			{
				preferenceManager.e = true;
				PreferenceInflater inflater = new PreferenceInflater(context, preferenceManager);
				XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);
				Preference inflatedRoot;
				// The parser is closed even if inflation throws.
				try {
					inflatedRoot = inflater.c(parser, preferenceScreen);
				} finally {
					parser.close();
				}
				preferenceScreen = (PreferenceScreen) inflatedRoot;
				preferenceScreen.q(preferenceManager);
				SharedPreferences.Editor editor = preferenceManager.d;
				if (editor != null) {
					editor.apply();
				}
				preferenceManager.e = false;
			}
			PreferenceManager manager = Y;
			PreferenceGroup old = manager.g;
			boolean added = false;
			if (preferenceScreen != old) {
				if (old != null) {
					old.u();
				}
				manager.g = preferenceScreen;
				added = true;
			}
			if (added) {
				a0 = true;
				if (b0 && !d0.hasMessages(1)) {
					d0.obtainMessage(1).sendToTarget();
				}
			}
			Preference p;
			// Each lookup can return null when the key is absent from the XML, so each row is set
			// up only if it exists.
			p = f(getString(R.string.key_terms_of_use));
			if (p != null) {
				p.g = new TermsOfUseClickListener(SettingsFragment.this);
			}
			p = f(getString(R.string.key_privacy_policy));
			if (p != null) {
				p.g = new PrivacyPolicyClickListener(SettingsFragment.this);
			}
			p = f(getString(R.string.key_version));
			if (p != null) {
				// The version row shows the stored device id, or 0 if none was saved.
				p.G("v5.0.3 UDIN-" + AccountManager.Holder.INSTANCE.prefs.getInt("deviceID", 0));
			}
		} else {
			throw new RuntimeException("This should be called after super.onCreate.");
		}
	}
}

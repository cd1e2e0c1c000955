/*
 * Opens the settings screen, taps the privacy policy preference and checks that the intent it
 * starts opens WebviewActivity titled with the privacy policy string and loading the privacy URL.
 */
package com.pellelin.unfollowers.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import androidx.preference.Preference;

import app.relationship.ui.SettingsFragment;

import com.pellelin.unfollowers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import testsupport.AppTestBase;

/** The settings page and the web pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    @Test
    public void thePrivacyPolicyOpensInTheWebPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The preferences live in the SettingsFragment placed in fragment_container, so the
        // preference is looked up through that fragment by its key string.
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Preference privacy = fragment.findPreference(settings.getString(R.string.key_privacy_policy));
        privacy.performClick();
        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the started intent itself, so the title and URL checked below
        // come from what the settings screen put in it.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        assertEquals(settings.getString(R.string.privacy_policy), page.getTitle().toString());
        // Robolectric's WebView shadow records the last loaded URL without any network access.
        assertEquals("https://example.com/privacy", Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}

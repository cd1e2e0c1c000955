/*
 * Hosts SettingsFragment under a toolbar that has an up button. When redirectIfOutdated() returns
 * true, onCreate stops before any layout is set. The up button closes the activity.
 */
package com.pellelin.unfollowers.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.relationship.ui.SettingsFragment;
import app.ui.events.BaseActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pellelin.unfollowers.R;

/**
 * Activity to change settings
 *
 * @see BaseActivity
 */
public class SettingsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (redirectIfOutdated()) return;

        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace() puts a new SettingsFragment into fragment_container, so any fragment already
        // there is swapped out.
        fragmentTransaction.replace(R.id.fragment_container, new SettingsFragment());
        fragmentTransaction.commit();
    }

    /**
     * Close activity when the toolbar up button is pressed
     *
     * @return Default return value for up navigation
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}

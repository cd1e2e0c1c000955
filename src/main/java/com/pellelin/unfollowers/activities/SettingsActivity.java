package com.pellelin.unfollowers.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.relationship.ui.SettingsFragment;
import app.ui.events.BaseActivity;

import b.n.b.b0;
import b.n.b.r;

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
        y(toolbar);
        if (t() != null)
            t().n(true);
        r fragmentManager = o();
        b0 fragmentTransaction = new b.n.b.a_2(fragmentManager);
        fragmentTransaction.h(R.id.fragment_container, new SettingsFragment());
        fragmentTransaction.c();
    }

    /**
     * Close activity when the toolbar up button is pressed
     *
     * @return Default return value for up navigation
     */
    @Override
    public boolean x() {
        finish();
        return super.x();
    }
}

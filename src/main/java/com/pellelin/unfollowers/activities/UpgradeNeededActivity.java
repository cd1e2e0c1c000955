package com.pellelin.unfollowers.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.events.UpgradeEolListener;
import app.ui.events.UpgradeFinishListener;
import app.ui.events.UpgradeSelfInstallListener;

import com.pellelin.unfollowers.R;

/**
 * Shown when the configuration asks for a newer version: the way to the new version, the self
 * install, or closing.
 */
public class UpgradeNeededActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_needed);
        findViewById(R.id.upgradeEolButton).setOnClickListener(new UpgradeEolListener(this));
        findViewById(R.id.upgradeSelfInstallButton).setOnClickListener(new UpgradeSelfInstallListener(this));
        findViewById(R.id.upgradeFinishButton).setOnClickListener(new UpgradeFinishListener(this));
    }
}

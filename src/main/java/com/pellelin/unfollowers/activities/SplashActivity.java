package com.pellelin.unfollowers.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.events.SplashSuccessListener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pellelin.unfollowers.R;

/**
 * Launcher: waits for the remote configuration, then hands over to MainActivity with the extras it
 * was started with (account_id, tab).
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this, new SplashSuccessListener(this));
    }
}

/*
 * Shows the signed-in accounts through AccountSwitchAdapter in a vertical RecyclerView, and the
 * add button opens AddAccountActivity on top of this screen. The up arrow appears unless the
 * caller passes showBackButton as false, since an absent extra counts as true, and tapping it only
 * closes this screen.
 */
package com.pellelin.unfollowers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.events.BaseActivity;
import app.ui.items.AccountSwitchAdapter;

import com.pellelin.unfollowers.R;

/**
 * The signed-in accounts, to switch to one of them or to add another.
 */
public class AccountListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When redirectIfOutdated returns true, onCreate stops before any layout is set, so none
        // of the views below exist for that instance.
        if (redirectIfOutdated()) return;
        setContentView(R.layout.activity_account_list);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("showBackButton", true));
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AccountSwitchAdapter(this));
        findViewById(R.id.addAccountButton).setOnClickListener(
                view -> startActivity(new Intent(this, AddAccountActivity.class)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen instead of going to a declared parent, so the user returns to
        // whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

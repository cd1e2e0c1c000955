/*
 * Picks the first screen at launch. It first removes stored accounts whose id is 0. It then sends
 * the user to RelationshipsActivity when the intent names a logged-in account or an active account
 * state exists, or to AccountListActivity when some account is logged in. Otherwise it stays on
 * this login layout. The intent extras "account_id" and "tab" steer the choice, and "tab" is
 * passed on only when it is positive.
 */
package com.pellelin.unfollowers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.account.AccountManager;
import app.account.AccountPreferences;
import app.analytics.ApiReporter;
import app.ui.events.BaseActivity;
import app.ui.events.MainAddAccountListener;

import com.pellelin.unfollowers.R;

import java.util.List;

/**
 * Activity for log in page, shows only when default account is not set up
 *
 * @see BaseActivity
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When redirectIfOutdated() returns true, setup stops before any layout or account
        // handling.
        if (redirectIfOutdated()) return;

        setContentView(R.layout.activity_main);
        // Accounts stored with id 0 are invalid: report once and remove them
        AccountManager accountManager = AccountManager.Holder.INSTANCE;
        // The list may be null, so the scan is guarded. The loop breaks at the first id-0 account,
        // so the failure report is sent at most once per launch.
        List<AccountPreferences> accounts = accountManager.getAccounts(false);
        boolean impossible = false;
        if (accounts != null)
            for (AccountPreferences account : accounts)
                if (account.getInstaId() == 0) {
                    ApiReporter.getInstance().reportLogFailure(0L, "accid:InsAcc:0:AfterUpgrade", "ImpossibleThingHappened!", true);
                    impossible = true;
                    break;
                }
        // findAccount(0L) is checked again before each removal, so duplicate id-0 entries are
        // removed one by one.
        if (impossible)
            while (accountManager.findAccount(0L) != null)
                accountManager.removeAccount(0L);


        // 0 is the default and means no account was requested, so the lookup below is skipped.
        long startAccountId = getIntent().getLongExtra("account_id", 0);
        int tabId = getIntent().getIntExtra("tab", 0);

        AccountManager manager = AccountManager.Holder.INSTANCE;

        AccountPreferences startAccount = startAccountId != 0 ? manager.findAccount(startAccountId) : null;
        // A requested account that is missing or logged out falls through to the same checks as a
        // plain launch.
        if (startAccount != null && !startAccount.isLoggedOut()) {
            // If account id specified in intent and account exists, switch to that one.
            boolean switched = false;
            // The active id changes only when it differs, so the "switched to" message appears
            // only on a real switch.
            if (startAccountId != manager.activeAccountId) {
                manager.setActiveAccountId(startAccountId);
                switched = true;
            }
            Intent intent = new Intent(this, RelationshipsActivity.class);
            if (tabId > 0)
                intent.putExtra("tab", tabId);
            startActivity(intent);
            AccountPreferences activeAccountPrefs = manager.findAccount(manager.activeAccountId);
            if (switched && activeAccountPrefs != null)
                showMessage(getString(R.string.info_switched_to_account, manager.findAccount(manager.activeAccountId).getUserName()));
            finish();
        } else {

            // With no active state, a logged-in account still leads to the account list. With none
            // at all, the activity stays on the login screen.
            if (manager.getActiveAccountState() != null) {
                Intent intent = new Intent(this, RelationshipsActivity.class);
                if (tabId > 0)
                    intent.putExtra("tab", tabId);
                startActivity(intent);
                finish();
            } else {
                // Open account list to choose account or add.
                if (manager.hasLoggedInAccount()) {
                    Intent intent = new Intent(this, AccountListActivity.class);
                    // The list opens without a back button because this activity finishes right
                    // after.
                    intent.putExtra("showBackButton", false);
                    startActivity(intent);
                    finish();
                }
            }
        }

        // finish() does not end onCreate, so the add-account button is wired in every branch.
        Button addAccount = findViewById(R.id.button);
        addAccount.setOnClickListener(new MainAddAccountListener(this));
    }

}

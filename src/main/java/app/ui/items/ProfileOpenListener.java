/*
 * Switches to another stored account when its row is clicked. The account's insta id becomes the
 * active account, and RelationshipsActivity is started with the clear-top flag. The current
 * activity is then finished, so it does not remain behind the new screen.
 */
package app.ui.items;

import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.account.AccountManager;
import app.account.AccountPreferences;

import java.util.Objects;

public final class ProfileOpenListener
implements View.OnClickListener {
    public final AccountSwitchAdapter holder;
    public final AccountPreferences profile;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(holder);
        // The active account is set before the intent is started, so the activity being opened
        // finds the new account already active.
        AccountManager.Holder.INSTANCE.setActiveAccountId(profile.getInstaId());
        Intent intent = new Intent(holder.activity, RelationshipsActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(67108864);
        holder.activity.startActivity(intent);
        holder.activity.finish();
    }

    public ProfileOpenListener(AccountSwitchAdapter accountAdapter, AccountPreferences accountPreferences) {
        this.holder = accountAdapter;
        this.profile = accountPreferences;
    }
}

/*
 * Click handler that opens the purchase screen by starting PurchaseActivity with an explicit
 * intent from the add-account activity. It does not finish the current activity or wait for a
 * result.
 */
package app.ui.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pellelin.unfollowers.activities.AddAccountActivity;
import com.pellelin.unfollowers.activities.PurchaseActivity;

import java.util.Objects;

public final class AddAccountPurchaseListener
implements View.OnClickListener {
    public final AddAccountActivity activity;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, PurchaseActivity.class);
        activity.startActivity(intent);
    }

    public AddAccountPurchaseListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }
}

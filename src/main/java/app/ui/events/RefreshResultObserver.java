/*
 * Watches refresh results. Idle results and any status other than 4 are ignored. A failed refresh
 * shows the refresh-failed message. A successful one writes firstUse as false to the account
 * preferences, but only while the account still reports first use.
 */
package app.ui.events;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.Result;

import java.util.Objects;

public final class RefreshResultObserver
implements androidx.lifecycle.Observer<Result> {
    public final RelationshipsActivity activity;

    @Override
    public final void onChanged(Result result) {
        boolean firstUse;
        int n;
        Objects.requireNonNull(activity);
        if (result.isIdle()) return;
        n = result.status;
        if (n != 4) {
            return;
        }
        // n is 1 only for status 4 with succeeded set. Status is already 4 here, so this reduces
        // to the succeeded flag.
        n = result.status == 4 && result.succeeded ? 1 : 0;
        if ((n &= 1) != 0) {
            // After the first successful refresh the flag is already cleared, so nothing more is
            // written.
            if (!activity.sessionState.account.isFirstUse()) return;
            firstUse = false;
        } else {
            activity.showMessageRes(R.string.info_refresh_users_failed);
            return;
        }
        activity.sessionState.account.preferences.edit().putBoolean("firstUse", firstUse).apply();
    }

    public RefreshResultObserver(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}

package app.ui.events;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.Result;

import java.util.Objects;

/**
 * Only a finished result (status 4) does anything. On failure it shows a message; on success
 * during first use it clears "firstUse".
 */
public final class RefreshResultObserver
implements androidx.lifecycle.Observer {
    public final RelationshipsActivity activity;

    @Override
    public final void onChanged(Object object) {
        boolean bl;
        RelationshipsActivity relationshipsActivity = this.activity;
        object = (Result)object;
        int n;
        Objects.requireNonNull(relationshipsActivity);
        if (((Result)object).isIdle()) return;
        n = ((Result)object).status;
        if (n != 4) {
            return;
        }
        // Status is already 4 here, so n is just the success flag as 1 or 0.
        n = ((Result)object).status == 4 && ((Result)object).succeeded ? 1 : 0;
        if ((n &= 1) != 0) {
            if (!relationshipsActivity.sessionState.account.isFirstUse()) return;
            bl = false;
        } else {
            relationshipsActivity.showMessageRes(R.string.info_refresh_users_failed);
            return;
        }
        // Only ever writes false, because a success outside first use returns above.
        relationshipsActivity.sessionState.account.preferences.edit().putBoolean("firstUse", bl).apply();
    }

    public RefreshResultObserver(RelationshipsActivity relationshipsActivity) {
        this.activity = relationshipsActivity;
    }
}

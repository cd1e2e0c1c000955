/*
 * Click handler for a recent-users row that opens the relationships activity's user fragment for
 * the bound reference, passing its row id and value. The reference is fixed at construction, so
 * each bound row needs its own listener.
 */
package app.ui.items;

import android.view.View;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

import app.model.Reference;

import java.util.Objects;

public final class ItemActionListener
implements View.OnClickListener {
    public final RecentUsersAdapter holder;
    public final Reference item;

    @Override
    public final void onClick(View view) {
        RelationshipsActivity relationshipsActivity = holder.activity;
        Objects.requireNonNull(relationshipsActivity);
        relationshipsActivity.showUserFragment(item.rowId, item.value);
    }

    public ItemActionListener(RecentUsersAdapter referenceAdapter, Reference reference) {
        this.holder = referenceAdapter;
        this.item = reference;
    }
}

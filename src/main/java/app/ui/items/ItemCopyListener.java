/*
 * Click handler that copies the bound follow record's user name to the clipboard through
 * UserNameClipboard, using the adapter's activity as context.
 */
package app.ui.items;

import android.view.View;

import app.model.FollowRecord;

public final class ItemCopyListener
implements View.OnClickListener {
    public final UserRecyclerAdapter holder;
    public final FollowRecord item;

    @Override
    public final void onClick(View view) {
        UserNameClipboard.copy(holder.activity, item.getUserName());
    }

    public ItemCopyListener(UserRecyclerAdapter userRecyclerAdapter, FollowRecord followRecord) {
        this.holder = userRecyclerAdapter;
        this.item = followRecord;
    }
}

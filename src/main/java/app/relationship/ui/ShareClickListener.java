/*
 * Click handler that copies the ProfileFragment's userName, read at click time, through
 * UserNameClipboard.
 */
package app.relationship.ui;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public ShareClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        app.ui.items.UserNameClipboard.copy(fragment.activity, fragment.userName);
    }
}

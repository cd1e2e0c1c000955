/*
 * Handles the profile popup. Id 0 shows the profile picture for the fragment's user, and id 1
 * opens the tray activity with the given users, starting at index 0. Any other id is reported as
 * not handled.
 */
package app.relationship.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.List;
import java.util.Objects;

public final class ProfileMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ProfileFragment fragment;
    public final List users;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Objects.requireNonNull(fragment);
        int itemId = item.getItemId();
        if (itemId == 0) {
            fragment.activity.showProfilePicture(fragment.userPk);
            return true;
        } else if (item.getItemId() != 1) {
            return false;
        } else {
            fragment.activity.openTrayActivity(users, 0);
            return true;
        }
    }

    public ProfileMenuItemListener(ProfileFragment fragment, List users) {
        this.fragment = fragment;
        this.users = users;
    }
}

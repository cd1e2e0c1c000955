/*
 * Click handler that opens a popup anchored at the profile picture, with options to view the image
 * or view stories anonymously. The chosen item is handled by a listener that gets the same
 * fragment and users list.
 */
package app.relationship.ui;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.pellelin.unfollowers.R;

import java.util.List;

public final class ProfileMenuClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final List users;

    @Override
    public final void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(fragment.activity, fragment.profilePic);
        int i = R.string.action_view_profile_image;
        // Item ids 0 and 1 must match the ids that the item listener checks.
        popupMenu.getMenu().add(0, 0, 0, i);
        int i2 = R.string.action_view_stories_anonymously;
        popupMenu.getMenu().add(0, 1, 1, i2);
        popupMenu.setOnMenuItemClickListener(new ProfileMenuItemListener(fragment, users));
        popupMenu.show();
    }

    public ProfileMenuClickListener(ProfileFragment fragment, List users) {
        this.fragment = fragment;
        this.users = users;
    }
}

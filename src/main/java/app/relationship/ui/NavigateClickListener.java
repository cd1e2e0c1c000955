/*
 * Click handler that asks the activity to show the profile picture for the ProfileFragment's
 * userPk, read at click time.
 */
package app.relationship.ui;

import android.view.View;

public final class NavigateClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public NavigateClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.activity.showProfilePicture(fragment.userPk);
    }
}

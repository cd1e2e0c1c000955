/*
 * On a click, opens the tray activity on the trays given at construction and passes index 0.
 */
package app.relationship.ui;

import android.view.View;

import app.api.model.ReelTray;

import java.util.List;

/**
 * Opens the user's current stories from the profile picture.
 */
public final class StoryClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final List<ReelTray> trays;

    /**
     * Only the reference is stored, so later changes to the list show at click time.
     */
    public StoryClickListener(ProfileFragment fragment, List<ReelTray> trays) {
        this.fragment = fragment;
        this.trays = trays;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.openTrayActivity(trays, 0);
    }
}

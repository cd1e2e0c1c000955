/*
 * Maps each Slot update onto UserListFragment's progress widgets and status text. Types 1 and 2
 * show an indeterminate spinner, 3 shows percentage progress, and 4 hides both and shows the last
 * sync time; type 0 changes nothing.
 */
package app.relationship.ui;

import android.view.View;
import com.pellelin.unfollowers.R;

import app.model.Slot;

public final class ReactionStateObserver implements androidx.lifecycle.Observer<Slot> {

    public final UserListFragment fragment;

    public ReactionStateObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Slot slot) {
        if (slot.type != 0) {
            switch (slot.type) {
                case 1:
                case 2:
                    fragment.indeterminateProgressBar.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.GONE);
                    break;
                case 3:
                    fragment.indeterminateProgressBar.setVisibility(View.GONE);
                    // Integer percentage: position 3 of total 8 gives 300 / 8 = 37. A total of 0
                    // shows 1 instead of dividing by zero.
                    fragment.progressBar.setProgress(slot.total == 0 ? 1 : (slot.position * 100) / slot.total);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    fragment.indeterminateProgressBar.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.progressBar.setProgress(0);
                    break;
            }
            // Types outside 1 to 4 fall to the else branch below, which clears the text and hides
            // the container without touching either bar.
            int i = slot.type;
            if (i == 1 || i == 2 || i == 3) {
                fragment.lastRefreshTime.setText(fragment.getString(R.string.working_on_it));
                // The refresh button is hidden in both branches.
                fragment.refreshButton.setVisibility(View.GONE);
                fragment.progressContainer.setVisibility(View.VISIBLE);
            } else {
                fragment.lastRefreshTime.setText("");
                fragment.refreshButton.setVisibility(View.GONE);
                fragment.progressContainer.setVisibility(View.GONE);
            }
            if (slot.type == 4) {
                fragment.showLastSyncTime();
            }
        }
    }
}

package app.relationship.ui;

import com.pellelin.unfollowers.R;

import app.model.Slot;

public final class ProgressStateObserver2 implements androidx.lifecycle.Observer {

    public final UserListFragment fragment;

    public ProgressStateObserver2(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        UserListFragment userListFragment = this.fragment;
        Slot slot = (Slot) obj;
        // Type 0 is ignored; 1 and 2 show the spinner, 3 a percentage, and 4 hides both.
        if (slot.type != 0) {
            switch (slot.type) {
                case 1:
                case 2:
                    userListFragment.indeterminateProgressBar.setVisibility(0);
                    userListFragment.progressBar.setVisibility(8);
                    break;
                case 3:
                    userListFragment.indeterminateProgressBar.setVisibility(8);
                    // Percent of position over total: 45 of 180 gives 25; a zero total shows 1,
                    // avoiding division by zero.
                    userListFragment.progressBar.setProgress(slot.total == 0 ? 1 : (slot.position * 100) / slot.total);
                    userListFragment.progressBar.setVisibility(0);
                    break;
                case 4:
                    userListFragment.indeterminateProgressBar.setVisibility(8);
                    userListFragment.progressBar.setVisibility(8);
                    userListFragment.progressBar.setProgress(0);
                    break;
            }
            int i = slot.type;
            // Types 1 to 3 count as working; 4 and unknown types clear the label and hide the
            // container.
            if (i == 1 || i == 2 || i == 3) {
                userListFragment.lastRefreshTime.setText(userListFragment.B(R.string.working_on_it));
                userListFragment.refreshButton.setVisibility(8);
                userListFragment.progressContainer.setVisibility(0);
            } else {
                userListFragment.lastRefreshTime.setText("");
                userListFragment.refreshButton.setVisibility(8);
                userListFragment.progressContainer.setVisibility(8);
            }
            // Only on completion is the last sync time shown, after the label was cleared.
            if (slot.type == 4) {
                userListFragment.showLastSyncTime();
            }
        }
    }
}

package app.relationship.ui;

import com.pellelin.unfollowers.R;

import app.model.Result;

public final class ProgressStateObserver implements androidx.lifecycle.Observer {

    public final UserListFragment fragment;

    public ProgressStateObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        UserListFragment userListFragment = this.fragment;
        Result result = (Result) obj;
        // Idle results change nothing on screen.
        if (!result.isIdle()) {
            // Status 1 and 2 show the spinner, 3 the determinate bar, and 4 hides both and resets
            // progress.
            switch (result.status) {
                case 1:
                case 2:
                    userListFragment.indeterminateProgressBar.setVisibility(0);
                    userListFragment.progressBar.setVisibility(8);
                    break;
                case 3:
                    userListFragment.indeterminateProgressBar.setVisibility(8);
                    // retryCount is used as the progress value as is, without scaling.
                    userListFragment.progressBar.setProgress(result.retryCount);
                    userListFragment.progressBar.setVisibility(0);
                    break;
                case 4:
                    userListFragment.indeterminateProgressBar.setVisibility(8);
                    userListFragment.progressBar.setVisibility(8);
                    userListFragment.progressBar.setProgress(0);
                    break;
            }
            // Both branches hide refreshButton; only the label and container visibility differ.
            if (result.isActive()) {
                userListFragment.lastRefreshTime.setText(userListFragment.B(R.string.syncing));
                userListFragment.refreshButton.setVisibility(8);
                userListFragment.progressContainer.setVisibility(0);
            } else {
                userListFragment.lastRefreshTime.setText("");
                userListFragment.refreshButton.setVisibility(8);
                userListFragment.progressContainer.setVisibility(8);
            }
            // Status 4 then shows the last sync time; this runs after the label is cleared.
            if (result.status == 4) {
                userListFragment.showLastSyncTime();
            }
            // The list reloads on every non-idle update, including each progress step.
            userListFragment.refreshAll();
        }
    }
}

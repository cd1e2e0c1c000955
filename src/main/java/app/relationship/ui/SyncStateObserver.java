package app.relationship.ui;

import android.view.View;
import com.pellelin.unfollowers.R;

import app.model.Result;

public final class SyncStateObserver implements androidx.lifecycle.Observer {

    public final UserListFragment fragment;

    public SyncStateObserver(UserListFragment fragment) {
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
                    userListFragment.indeterminateProgressBar.setVisibility(View.VISIBLE);
                    userListFragment.progressBar.setVisibility(View.GONE);
                    break;
                case 3:
                    userListFragment.indeterminateProgressBar.setVisibility(View.GONE);
                    // retryCount is used as the progress value as is, without scaling.
                    userListFragment.progressBar.setProgress(result.retryCount);
                    userListFragment.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    userListFragment.indeterminateProgressBar.setVisibility(View.GONE);
                    userListFragment.progressBar.setVisibility(View.GONE);
                    userListFragment.progressBar.setProgress(0);
                    break;
            }
            // Both branches hide refreshButton; only the label and container visibility differ.
            if (result.isActive()) {
                userListFragment.lastRefreshTime.setText(userListFragment.getString(R.string.syncing));
                userListFragment.refreshButton.setVisibility(View.GONE);
                userListFragment.progressContainer.setVisibility(View.VISIBLE);
            } else {
                userListFragment.lastRefreshTime.setText("");
                userListFragment.refreshButton.setVisibility(View.GONE);
                userListFragment.progressContainer.setVisibility(View.GONE);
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

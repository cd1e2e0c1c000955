/*
 * Mirrors each non-idle sync Result on UserListFragment. Statuses 1 and 2 show a spinner, 3 shows
 * a determinate bar, and 4 hides both and shows the last sync time. Every such change ends with
 * refreshAll, so the list reloads as the sync proceeds.
 */
package app.relationship.ui;

import android.view.View;
import com.pellelin.unfollowers.R;

import app.model.Result;

public final class SyncStateObserver implements androidx.lifecycle.Observer<Result> {

    public final UserListFragment fragment;

    public SyncStateObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Result result) {
        if (!result.isIdle()) {
            switch (result.status) {
                case 1:
                case 2:
                    fragment.indeterminateProgressBar.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.GONE);
                    break;
                case 3:
                    fragment.indeterminateProgressBar.setVisibility(View.GONE);
                    // The bar takes retryCount directly as its value, with no scaling.
                    fragment.progressBar.setProgress(result.retryCount);
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    fragment.indeterminateProgressBar.setVisibility(View.GONE);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.progressBar.setProgress(0);
                    break;
            }
            // The text and container follow isActive rather than the status cases above.
            if (result.isActive()) {
                fragment.lastRefreshTime.setText(fragment.getString(R.string.syncing));
                fragment.refreshButton.setVisibility(View.GONE);
                fragment.progressContainer.setVisibility(View.VISIBLE);
            } else {
                fragment.lastRefreshTime.setText("");
                fragment.refreshButton.setVisibility(View.GONE);
                fragment.progressContainer.setVisibility(View.GONE);
            }
            if (result.status == 4) {
                fragment.showLastSyncTime();
            }
            // Runs on each non-idle update, including every progress step, so the list is rebuilt
            // repeatedly during a sync.
            fragment.refreshAll();
        }
    }
}

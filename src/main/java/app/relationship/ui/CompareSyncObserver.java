/*
 * Reloads CompareTabsFragment's tab counts on every sync Result change except idle ones, so the
 * counts follow each sync step.
 */
package app.relationship.ui;

import app.model.Result;

public final class CompareSyncObserver implements androidx.lifecycle.Observer<Result> {

    public final CompareTabsFragment fragment;

    public CompareSyncObserver(CompareTabsFragment compareTabsFragment) {
        this.fragment = compareTabsFragment;
    }

    @Override
    public final void onChanged(Result result) {
        if (!result.isIdle()) {
            fragment.loadTabCounts();
        }
    }
}

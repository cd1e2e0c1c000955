/*
 * Reloads the tab counts each time the user store's refresh state changes to anything other than
 * idle, so each such update runs a fresh background count.
 */
package app.relationship.ui;

import app.model.Result;

public final class TabbedSyncObserver implements androidx.lifecycle.Observer<Result> {
    public final TabbedRelationshipsFragment fragment;

    public TabbedSyncObserver(TabbedRelationshipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Result result) {
        if (!result.isIdle()) {
            fragment.loadTabCounts();
        }
    }
}

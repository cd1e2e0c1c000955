package app.relationship.ui;

import app.model.Result;

public final class RelationshipsLoadObserver implements androidx.lifecycle.Observer {
    public final TabbedRelationshipsFragment fragment;

    public RelationshipsLoadObserver(TabbedRelationshipsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any non-idle result triggers a recount, not just a finished load.
     */
    @Override
    public final void onChanged(Object obj) {
        Result result = (Result) obj;
        if (!result.isIdle()) {
            fragment.loadTabCounts();
        }
    }
}

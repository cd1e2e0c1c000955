package app.relationship.ui;

import app.model.Result;

public final class ItemStateObserver implements androidx.lifecycle.Observer {

    public final CompareTabsFragment fragment;

    public ItemStateObserver(CompareTabsFragment compareTabsFragment) {
        this.fragment = compareTabsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CompareTabsFragment compareTabsFragment = this.fragment;
        Result result = (Result) obj;
        // Idle results are ignored; every non-idle update reloads the tab counts.
        if (!result.isIdle()) {
            compareTabsFragment.loadTabCounts();
        }
    }
}

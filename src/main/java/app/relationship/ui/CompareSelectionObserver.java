/*
 * Watches the activity's selection LiveData and reloads CompareTabsFragment's tab counts when a
 * selection event with action 1 or 2 arrives that is not yet consumed.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class CompareSelectionObserver implements androidx.lifecycle.Observer<RelationshipsActivity.Selection> {

    public final CompareTabsFragment fragment;

    public CompareSelectionObserver(CompareTabsFragment compareTabsFragment) {
        this.fragment = compareTabsFragment;
    }

    @Override
    public final void onChanged(RelationshipsActivity.Selection selection) {
        String sourceClass = selection.sourceClass;
        // skip events this fragment posted itself
        if (!selection.isConsumed() && (sourceClass == null || !sourceClass.equals(fragment.getClass().getName()))) {
            int i = selection.action;
            // Any other action value, such as 3, is ignored here.
            if (i == 1 || i == 2) {
                fragment.loadTabCounts();
            }
        }
    }
}

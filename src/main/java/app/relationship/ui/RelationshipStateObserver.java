/*
 * Forwards selection events to UserListFragment: action 1 runs onFirstLoad, 2 runs onRefresh and 3
 * redraws the current rows through the adapter; any other action is ignored.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class RelationshipStateObserver implements androidx.lifecycle.Observer<RelationshipsActivity.Selection> {

    public final UserListFragment fragment;

    public RelationshipStateObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(RelationshipsActivity.Selection selection) {
        String sourceClass = selection.sourceClass;
        // skip events this fragment posted itself
        if (!selection.isConsumed() && (sourceClass == null || !sourceClass.equals(fragment.getClass().getName()))) {
            switch (selection.action) {
                case 1:
                    fragment.onFirstLoad();
                    return;
                case 2:
                    fragment.onRefresh();
                    return;
                case 3:
                    fragment.adapter.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        }
    }
}

/*
 * Reloads the tab counts for user-store selection events that are not consumed and were not sent
 * by a class with the same name as this fragment. Only actions 1 and 2 do this.
 */
package app.relationship.ui;

import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class TabbedSelectionObserver implements androidx.lifecycle.Observer<RelationshipsActivity.Selection> {
    public final TabbedRelationshipsFragment fragment;

    public TabbedSelectionObserver(TabbedRelationshipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(RelationshipsActivity.Selection selection) {
        if (!selection.isConsumed()) {
            String senderClassName = selection.sourceClass;
            // Changes sent by this fragment itself are ignored
            if (senderClassName == null || !senderClassName.equals(fragment.getClass().getName())) {
                int action = selection.action;
                // Any other action value leaves the counts as they are.
                if (action == 1 || action == 2) {
                    fragment.loadTabCounts();
                }
            }
        }
    }
}

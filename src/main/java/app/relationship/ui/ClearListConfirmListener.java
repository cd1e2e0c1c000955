/*
 * Runs after the user confirms clearing the recent list: it empties the model's recentLookups,
 * refreshes the adapter, queues HdProfilePicClearTask and hides the recent header.
 */
package app.relationship.ui;

import android.view.View;
import android.content.DialogInterface;
import android.os.Handler;

public final class ClearListConfirmListener implements DialogInterface.OnClickListener {

    public final ExploreFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.mExploreModel.recentLookups.clear();
        // notify the adapter's observers that the data set changed
        fragment.mAdapter.notifyDataSetChanged();
        // A Handler built with no arguments uses the current thread's looper, so the task runs
        // only after this click handler has returned.
        new Handler().post(new HdProfilePicClearTask(fragment));
        fragment.mRecentHeader.setVisibility(View.GONE);
    }

    public ClearListConfirmListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }
}

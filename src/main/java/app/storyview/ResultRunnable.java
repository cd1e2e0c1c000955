/*
 * Applies a page of loaded users to the list fragment. A forced refresh first empties the list and
 * turns paging back on. A non-empty result is then appended, while a null or empty result marks
 * that there are no more pages. Finally the adapter is refreshed and the state layout shows its
 * content state.
 */
package app.storyview;

import app.relationship.ui.ProgressCallback;
import app.relationship.ui.UserListFragment;

import java.util.List;

public final class ResultRunnable implements Runnable {
    public final AppExecutors.Callback holder;
    public final Object result;

    @Override
    public final void run() {
        ProgressCallback callback = (ProgressCallback) holder;
        UserListFragment fragment = callback.fragment;
        boolean refresh = callback.force;
        List users = (List) result;
        if(refresh)
        {
            fragment.viewModel.users.clear();
            fragment.viewModel.hasMore = true;
        }

        if (users != null && !users.isEmpty()) {
            fragment.viewModel.users.addAll(users);
        } else {
            fragment.viewModel.hasMore = false;
        }
        fragment.adapter.notifyDataSetChanged();
        // Switches only when another state is active, so an already shown content state is not set
        // again.
        if (!fragment.stateLayout.getActiveStateName().equals("content")) {
            fragment.stateLayout.setActiveState("content");
        }

    }

    public ResultRunnable(AppExecutors.Callback holder, Object result) {
        this.holder = holder;
        this.result = result;
    }
}

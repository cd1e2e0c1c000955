/*
 * An AppExecutors.Callback that only carries a UserListFragment and a force flag; it declares no
 * methods beyond its constructor.
 */
package app.relationship.ui;

import app.storyview.AppExecutors;

public final class ProgressCallback implements AppExecutors.Callback {

    public final UserListFragment fragment;

    public final boolean force;

    public ProgressCallback(UserListFragment userListFragment, boolean force) {
        this.fragment = userListFragment;
        this.force = force;
    }
}

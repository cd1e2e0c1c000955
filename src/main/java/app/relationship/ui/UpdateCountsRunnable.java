/*
 * LoadCountsTask posts this to the UI thread once every tab count is stored; it calls
 * refreshAllCounts to display them.
 */
package app.relationship.ui;

public final class UpdateCountsRunnable implements Runnable {

    public final CompareTabsFragment fragment;

    public UpdateCountsRunnable(CompareTabsFragment compareTabsFragment) {
        this.fragment = compareTabsFragment;
    }

    @Override
    public final void run() {
        fragment.refreshAllCounts();
    }
}

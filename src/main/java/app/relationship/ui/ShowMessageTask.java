/*
 * Runnable that, when run, passes its stored message to the search fragment's showCachedResults.
 */
package app.relationship.ui;

public final class ShowMessageTask implements Runnable {
    public final SearchUsersFragment owner;
    public final String message;

    @Override
    public final void run() {
        SearchUsersFragment fragment = owner;
        fragment.showCachedResults(message);
    }

    public ShowMessageTask(SearchUsersFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}

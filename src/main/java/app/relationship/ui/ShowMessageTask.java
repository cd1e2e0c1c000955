package app.relationship.ui;

public final class ShowMessageTask implements Runnable {
    public final SearchUsersFragment.ActivityFragmentInner owner;
    public final String message;

    @Override
    public final void run() {
        SearchUsersFragment.ActivityFragmentInner owner = this.owner;
        String message = this.message;
        SearchUsersFragment fragment = owner.this$0;
        // Hands the message to the enclosing SearchUsersFragment to show its cached results.
        fragment.showCachedResults(message);
    }

    public ShowMessageTask(SearchUsersFragment.ActivityFragmentInner owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}

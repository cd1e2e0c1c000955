/*
 * Runnable that deletes the HD picture for the referenced row id from the active account's state.
 * When there is no active account it does nothing.
 */
package app.ui.items;

import app.account.AccountManager;
import app.model.Reference;

public final class CacheNotifyTask
implements Runnable {
    public final Reference state;

    @Override
    public final void run() {
        AccountManager accountManager = AccountManager.Holder.INSTANCE;
        if (accountManager.getActiveAccountState() == null) return;
        accountManager.getActiveAccountState().deleteHdPicture(state.rowId);
    }

    public CacheNotifyTask(Reference reference) {
        this.state = reference;
    }
}

/*
 * Removes the current account after the user confirms in a dialog. It marks the account's
 * preferences as removed and drops its entry from the manager's state map under the manager's
 * lock. It resets the active account id when that id pointed at this account, reports the removal
 * to the analytics endpoint, and returns to the main activity, finishing this one.
 */
package app.ui.events;

import android.content.DialogInterface;
import android.content.Intent;

import app.account.AccountManager;
import app.account.AccountPreferences;
import app.analytics.ApiReporter;
import app.analytics.EmptyResponse;
import app.analytics.ApiRequest;


import com.pellelin.unfollowers.activities.MainActivity;
import com.pellelin.unfollowers.activities.RelationshipsActivity;

public final class RemoveAccountClickListener implements DialogInterface.OnClickListener {
  public final RelationshipsActivity activity;

  public RemoveAccountClickListener(RelationshipsActivity relationshipsActivity) {
    this.activity = relationshipsActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    long userId = activity.sessionState.account.getInstaId();
    AccountManager accountManager = activity.accountManager;
      AccountPreferences account = accountManager.findAccount(userId);
      // An account that isn't found is skipped, but the active id check, the report and the
      // navigation still run.
      if (account != null) {
          account.preferences.edit().putBoolean("isRemoved", true).apply();
          synchronized (accountManager.lock) {
              accountManager.accountStates.remove(userId);
          }
      }
    if (userId == accountManager.activeAccountId) {
      // The active id is reset to 0 rather than left pointing at the removed account.
      accountManager.setActiveAccountId(0L);
    }
    ApiRequest<EmptyResponse> newRequest = ApiReporter.getInstance().createRequest(EmptyResponse.class, "report/removed-account");
    Long boxedUserId = userId;
    newRequest.params.put("userPk", newRequest.wrap(boxedUserId));
    newRequest.execute(null);
    Intent intent = new Intent(activity, MainActivity.class);
    // FLAG_ACTIVITY_CLEAR_TOP
    intent.setFlags(67108864);
    activity.startActivity(intent);
    activity.finish();
  }
}

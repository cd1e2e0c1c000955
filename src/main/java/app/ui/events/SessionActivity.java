/*
 * Base for screens that need an active, signed-in account. onCreate and every onResume send the
 * user to MainActivity when there is no active account state or the account is logged out. A
 * logged-out account is removed first. A Timestamp event for the active account's id also leaves
 * for MainActivity and records that id, and onPause then removes it.
 */
package app.ui.events;

import android.content.Intent;
import android.os.Bundle;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.MainActivity;

import app.account.AccountManager;
import app.account.FollowDao;
import app.events.Timestamp;

public abstract class SessionActivity extends BaseActivity {

  /**
   * Zero means no logout is pending; once set, the id is removed on every onPause.
   */
  public long pendingLogoutId;
  public AccountManager accountManager;
  public FollowDao sessionState;

  @Override
  public void onEvent(final Object event) {
    // Only a Timestamp for the active account forces a logout.
    if (event instanceof Timestamp
        && ((Timestamp) event).accountId == sessionState.account.getInstaId()) {
      final long instaId = sessionState.account.getInstaId();
      // Locking on the activity and checking isFinishing keeps a repeated Timestamp from starting
      // MainActivity twice, since finish has already run.
      synchronized (this) {
        if (isFinishing()) {
          return;
        }
        pendingLogoutId = instaId;
        showMessageRes(R.string.info_got_login_required_from_server);
        final Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    accountManager = AccountManager.Holder.INSTANCE;
    sessionState = accountManager.getActiveAccountState();
    redirectToMain();
  }

  public final void redirectToMain() {
    final Intent intent;
    if (sessionState == null) {
      showMessageRes(R.string.info_got_login_required_from_server);
      intent = new Intent(this, MainActivity.class);
    } else if (sessionState.account.isLoggedOut()) {
      showMessageRes(R.string.info_got_login_required_from_server);
      // A logged-out account is removed before leaving; a null state has nothing to remove.
      accountManager.removeAccount(sessionState.account.getInstaId());
      intent = new Intent(this, MainActivity.class);
    } else {
      return;
    }
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (pendingLogoutId != 0L) {
      accountManager.removeAccount(pendingLogoutId);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    redirectToMain();
  }
}

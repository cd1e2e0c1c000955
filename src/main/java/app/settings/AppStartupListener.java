/*
 * A single shared, stateless listener that runs the account migration each time a Boolean task
 * completes, without looking at the task's result or whether it succeeded.
 */
package app.settings;

import app.account.AccountManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AppStartupListener implements OnCompleteListener<Boolean> {
  public static final AppStartupListener INSTANCE = new AppStartupListener();

  @Override
  public final void onComplete(Task<Boolean> task) {
    AccountManager.migrate();
  }
}

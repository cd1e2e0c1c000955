package app.settings;

import app.account.AccountManager;

import c.c.b.c.i.d_2;
import c.c.b.c.i.i;

import com.pellelin.unfollowers.App;

public final class AppStartupListener implements d_2<Void> {
  public static final AppStartupListener INSTANCE = new AppStartupListener();

  /**
   * When the task completes, this runs the account migration. The task's result is not read.
   */
  @Override
  public final void a(i<Void> task) {
    App app = App.d;
    AccountManager.migrate();
  }
}

/*
 * Dialog button listener that enqueues the request setting the account private and lets
 * PrivateAccountCallback handle the reply; the dialog and which arguments are ignored, so any
 * button wired to it acts alike.
 */
package app.relationship.ui;

import android.content.DialogInterface;

public final class SetPrivateAccountListener implements DialogInterface.OnClickListener {
  public final UserListFragment fragment;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // set account to private account to remove followers
    fragment.activity.sessionState.session.setPrivate.buildRequest()
                   .enqueue(new PrivateAccountCallback(fragment));
  }

  public SetPrivateAccountListener(UserListFragment fragment) {
    this.fragment = fragment;
  }
}

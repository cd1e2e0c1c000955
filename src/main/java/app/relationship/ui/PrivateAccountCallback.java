/*
 * Response callback that, on success, flags the account as private and reports back, and on any
 * error reports failure. Each message is posted to the UI thread through the activity.
 */
package app.relationship.ui;

import api.response.UserResponse;
import app.api.ResponseCallback;
import app.api.error.ApiException;

import java.util.Map;

public class PrivateAccountCallback extends ResponseCallback {
	public final UserListFragment fragment;

	public PrivateAccountCallback(UserListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object data, String url, int statusCode, Map headers) {
		UserResponse response = (UserResponse) data;
		fragment.activity.sessionState.account.setPrivate(true);
		fragment.activity.runOnUiThread(new PrivateAccountSuccessTask(PrivateAccountCallback.this));
	}

	@Override
	public void onError(ApiException response) {
		fragment.activity.runOnUiThread(new PrivateAccountFailureTask(PrivateAccountCallback.this));
	}
}

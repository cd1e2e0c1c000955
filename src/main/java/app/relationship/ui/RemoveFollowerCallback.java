/*
 * Receives the result of a follower-removal request and passes it to the UI thread. Success runs
 * RemoveFollowerTask, and failure runs RemoveFollowerFailedTask with the error, both for the same
 * user.
 */
package app.relationship.ui;

import api.response.FriendshipResponse;
import app.api.ResponseCallback;
import app.api.error.ApiException;
import app.model.FollowRecord;

import java.util.Map;

public class RemoveFollowerCallback extends ResponseCallback {
	public final UserListFragment fragment;
	public final FollowRecord user;


	public RemoveFollowerCallback(UserListFragment fragment, FollowRecord user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onSuccess(Object data, String url, int statusCode, Map headers) {
		FriendshipResponse response = (FriendshipResponse) data;
		fragment.activity.runOnUiThread(new RemoveFollowerTask(RemoveFollowerCallback.this, user));
	}

	@Override
	public void onError(ApiException response) {
		// This goes through the UI thread because the task shows messages and updates the
		// fragment's adapter.
		fragment.activity.runOnUiThread(new RemoveFollowerFailedTask(RemoveFollowerCallback.this, response, user));
	}

}

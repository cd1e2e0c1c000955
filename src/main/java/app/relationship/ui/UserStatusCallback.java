package app.relationship.ui;

import api.response.FriendshipResponse;
import app.api.ResponseCallback;
import app.api.error.ApiException;
import app.model.FollowRecord;

import java.util.Map;

public class UserStatusCallback extends ResponseCallback {
	public final UserListFragment fragment;
	public final FollowRecord user;


	public UserStatusCallback(UserListFragment fragment, FollowRecord user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public void onSuccess(Object data, String url, int statusCode, Map headers) {
		FriendshipResponse response = (FriendshipResponse) data;
		fragment.activity.runOnUiThread(new UnfollowTask(UserStatusCallback.this, user));
	}

	@Override
	public void onError(ApiException response) {
		fragment.activity.runOnUiThread(new RemoveFollowerTask2(UserStatusCallback.this, response, user));
	}

}

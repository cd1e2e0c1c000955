/*
 * Receives the reply to an unfollow request for one user and moves it onto the UI thread through
 * the owner's activity. A success runs UnfollowTask with the user, and an ApiException runs
 * UnfollowFailedTask with the exception and the user.
 */
package app.relationship.ui;

import java.util.Map;

import app.api.ResponseCallback;
import app.api.error.ApiException;
import api.response.FriendshipResponse;
import app.model.FollowRecord;

public class UnfollowCallback extends ResponseCallback {

	public final UserListFragment owner;
	public final FollowRecord user;

	public UnfollowCallback(UserListFragment owner, FollowRecord user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onSuccess(Object o, String requestUid, int statusCode, Map headers) {
		FriendshipResponse response = (FriendshipResponse) o;
		owner.activity.runOnUiThread(new UnfollowTask(this, user));
	}

	@Override
	public void onError(ApiException apiException) {
		owner.activity.runOnUiThread(new UnfollowFailedTask(this, apiException, user));
	}

}

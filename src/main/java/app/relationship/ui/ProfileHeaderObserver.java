/*
 * Applies a loaded user to the ProfileFragment header: a null response switches the state layout
 * to failure, and a non-null one switches it to content, loads the picture and shows the full
 * name. In both cases it then ends any running pull-to-refresh.
 */
package app.relationship.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.response.UserResponse;

public final class ProfileHeaderObserver implements androidx.lifecycle.Observer<UserResponse> {
    public final ProfileFragment fragment;

    public ProfileHeaderObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(UserResponse response) {
        if (response == null) {
            fragment.stateLayout.setActiveState("failure");
        } else {
            fragment.stateLayout.setActiveState("content");
            // Prefer the HD picture when there is one
            String url = response.getUser().getHdProfilePicInfo() == null
                    ? response.getUser().getProfilePicUrl()
                    : response.getUser().getHdProfilePicInfo().getUrl();
            // Picasso loads the image asynchronously into profilePic, with no callback.
            com.squareup.picasso.Picasso.get().load(url).into(fragment.profilePic, null);
            fragment.nameSurname.setText(response.getUser().getFullName());
        }
        // Runs for success and failure alike, so the refresh spinner never stays on after a
        // response.
        SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefresh;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}

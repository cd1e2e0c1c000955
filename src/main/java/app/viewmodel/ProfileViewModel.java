package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.request.ApiRequest;
import api.response.BaseResponse;
import api.response.BroadcastReelResponse;
import api.response.TrayResponse;
import api.response.UserResponse;
import app.account.AccountManager;
import app.account.FollowDao;
import app.api.ResponseCallback;
import app.api.error.ApiException;

import java.util.Map;

/**
 * One user's profile: the user info, the highlights tray and the current stories. A failed load
 * of the user info posts null.
 */
public class ProfileViewModel extends ViewModel {
    public long userPk;
    private MutableLiveData<UserResponse> profile;
    /** Null until the screen asks for them. */
    public MutableLiveData<TrayResponse> highlights;
    public MutableLiveData<BroadcastReelResponse> stories;

    public MutableLiveData<UserResponse> getProfile() {
        if (profile == null) {
            profile = new MutableLiveData<>();
            load();
        }
        return profile;
    }

    /** Loads the user info again, and the highlights and stories when the screen shows them. */
    public void load() {
        if (profile != null)
            fetch(UserResponse.class, "users/" + userPk + "/info/", profile);
        loadHighlights();
        loadStories();
    }

    public void loadHighlights() {
        if (highlights != null)
            fetch(TrayResponse.class, "highlights/" + userPk + "/highlights_tray/", highlights);
    }

    public void loadStories() {
        if (stories != null)
            fetch(BroadcastReelResponse.class, "feed/user/" + userPk + "/story/", stories);
    }

    /** Forgets what was shown, so the next answers replace it. */
    public void reset() {
        if (profile != null)
            profile.setValue(null);
    }

    private <T extends BaseResponse> void fetch(Class<T> type, String path, MutableLiveData<T> target) {
        FollowDao state = AccountManager.Holder.INSTANCE.getActiveAccountState();
        if (state == null)
            return;
        new ApiRequest<>(type, state.session, path).enqueue(new ResponseCallback<T>() {
            @Override
            public void onSuccess(T response, String rawResponse, int code, Map headers) {
                target.postValue(response);
            }

            @Override
            public void onError(ApiException exception) {
                // Only the header shows a failure state; the stories and highlights keep what they showed.
                if (target == profile)
                    target.postValue(null);
            }
        });
    }
}

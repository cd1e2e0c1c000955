package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.request.ApiRequest;
import api.response.StoriesResponse;
import app.account.AccountManager;
import app.account.FollowDao;
import app.api.ResponseCallback;
import app.api.error.ApiException;
import app.model.Reference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The explore tab: the stories tray of the accounts the user follows and the recent HD-picture
 * lookups.
 */
public class ExploreViewModel extends ViewModel {
    public final List<Reference> recentLookups = new ArrayList<>();
    /** The stories tray; null until the screen asks for it. A failed load posts null. */
    public MutableLiveData<StoriesResponse> reelsTray;

    /** Loads the stories tray of the active account into reelsTray. */
    public void loadReelsTray() {
        FollowDao state = AccountManager.Holder.INSTANCE.getActiveAccountState();
        MutableLiveData<StoriesResponse> target = reelsTray;
        if (state == null || target == null)
            return;
        new ApiRequest<>(StoriesResponse.class, state.session, "feed/reels_tray/").enqueue(new ResponseCallback<StoriesResponse>() {
            @Override
            public void onSuccess(StoriesResponse response, String rawResponse, int code, Map headers) {
                target.postValue(response);
            }

            @Override
            public void onError(ApiException exception) {
                target.postValue(null);
            }
        });
    }
}

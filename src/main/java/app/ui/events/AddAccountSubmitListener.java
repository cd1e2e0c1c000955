/*
 * Sends the verification method the user picked for a login challenge. The click reads the radio
 * group, switches the screen to its loading state and builds a request to the session's challenge
 * path. The request carries the choice, the device identifiers and the CSRF token. It is enqueued
 * with an AddAccountCallback that holds the username and password, so the login can continue once
 * the challenge response arrives.
 */
package app.ui.events;

import android.view.View;
import android.widget.RadioGroup;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AddAccountActivity;

import app.api.ApiSession;
import app.api.DeviceInfo;
import api.request.ApiRequest;
import api.response.ChallengeResponse;

import java.util.Objects;

public final class AddAccountSubmitListener
implements View.OnClickListener {
    public final AddAccountActivity activity;
    public final RadioGroup radioGroup;
    public final String username;
    public final String password;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        // The phone-number button maps to "0". Any other checked state, including none, maps to
        // "1".
        String choice = radioGroup.getCheckedRadioButtonId() == R.id.phone_number ? "0" : "1";
        activity.stateLayout.setActiveState("loading");
        Class<ChallengeResponse> responseType = ChallengeResponse.class;
        ApiSession session = activity.viewModel.client;
        String path = session.challenge.getApiPath();
        ApiRequest apiRequest = new ApiRequest<>(responseType, session, path);
        apiRequest.addBodyParam("choice", choice, false);
        // The guid and device_id are read from the process-wide DeviceInfo holder, not from the
        // session.
        DeviceInfo deviceInfo = DeviceInfo.DeviceInfoHolder.deviceInfo;
        apiRequest.addBodyParam("guid", deviceInfo.uuid, false);
        apiRequest.addBodyParam("device_id", deviceInfo.deviceId, false);
        apiRequest.addBodyParam("_csrftoken", session.getCsrfToken(), false);
        AddAccountCallback addAccountCallback = new AddAccountCallback(activity, username, password);
        apiRequest.enqueue(addAccountCallback);
    }

    public AddAccountSubmitListener(AddAccountActivity addAccountActivity, RadioGroup radioGroup, String username, String password) {
        this.activity = addAccountActivity;
        this.radioGroup = radioGroup;
        this.username = username;
        this.password = password;
    }
}

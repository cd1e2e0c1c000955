/*
 * Validates a phone number typed during the account challenge and, if it passes, sends it to the
 * client's challenge endpoint. The activity's submitting flag and the disabled verify button block
 * a second submit while one is under way; a failed check restores both and focuses the field with
 * an error. A number passes only when libphonenumber, parsing it against the default locale's
 * country, classes it as mobile or as fixed line or mobile. The request carries the normalized
 * number, the device guid and device id, and the client's CSRF token, and AddAccountStateCallback
 * receives the answer.
 */
package app.ui.events;

import android.text.TextUtils;
import android.view.View;

import app.api.ApiSession;
import app.api.DeviceInfo;
import api.request.ApiRequest;
import api.response.ChallengeResponse;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import com.pellelin.unfollowers.R;
import com.pellelin.unfollowers.activities.AddAccountActivity;

import java.util.Locale;
import java.util.Objects;

public final class PhoneSubmitClickListener implements View.OnClickListener {
    public final AddAccountActivity activity;

    public PhoneSubmitClickListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        AddAccountActivity addAccountActivity = activity;
        // A click while the flag is set does nothing; in this method the flag is cleared again
        // only when validation fails.
        if (!addAccountActivity.submitting) {
            addAccountActivity.submitting = true;
            addAccountActivity.verifyPhoneButton.setEnabled(false);
            // Clears an error left from an earlier attempt before validating again.
            addAccountActivity.phoneNumberInput.setError(null);
            String phoneNumber = addAccountActivity.phoneNumberInput.getText().toString();
            View focusView = null;
            boolean cancel;
            // An empty field fails before any parsing, with the required-field error.
            if (TextUtils.isEmpty(phoneNumber)) {
                addAccountActivity.phoneNumberInput.setError(addAccountActivity.getString(R.string.error_field_required));
                focusView = addAccountActivity.phoneNumberInput;
                cancel = true;
            } else {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                boolean isMobile;
                try {
                    // Where the numbering plan can't tell mobile from fixed line, as in the US, the
                    // number may be a mobile one.
                    PhoneNumberUtil.PhoneNumberType type = phoneUtil.getNumberType(phoneUtil.parse(phoneNumber, Locale.getDefault().getCountry()));
                    isMobile = type == PhoneNumberUtil.PhoneNumberType.MOBILE || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE;
                } catch (Exception ignored) {
                    // Input that can't be parsed, for example letters only, counts as not mobile
                    // and gets the invalid-number error.
                    isMobile = false;
                }
                if (isMobile) {
                    cancel = false;
                } else {
                    addAccountActivity.phoneNumberInput.setError(addAccountActivity.getString(R.string.error_invalid_phone_number));
                    focusView = addAccountActivity.phoneNumberInput;
                    cancel = true;
                }
            }
            if (cancel) {
                addAccountActivity.submitting = false;
                addAccountActivity.verifyPhoneButton.setEnabled(true);
                // focusView is set in both failing branches, so it is non-null whenever cancel is
                // true.
                focusView.requestFocus();
                return;
            }
            // Format as E.164 when possible, otherwise keep the number as entered
            try {
                phoneNumber = PhoneNumberUtil.getInstance().format(PhoneNumberUtil.getInstance().parse(phoneNumber, Locale.getDefault().getCountry()), PhoneNumberUtil.PhoneNumberFormat.E164);
            } catch (Exception ignored) {
            }
            ApiSession apiClient = addAccountActivity.viewModel.client;
            Objects.requireNonNull(apiClient);
            // Whitespace is stripped so that input kept as entered is sent compact, e.g. "+1 650
            // 555 0100" becomes "+16505550100".
            String normalizedNumber = phoneNumber.replaceAll("\\s+", "");
            ApiRequest apiRequest = new ApiRequest(ChallengeResponse.class, apiClient, apiClient.challenge.getApiPath());
            apiRequest.addBodyParam("phone_number", normalizedNumber, false);
            DeviceInfo deviceInfo = DeviceInfo.DeviceInfoHolder.deviceInfo;
            apiRequest.addBodyParam("guid", deviceInfo.uuid, false);
            apiRequest.addBodyParam("device_id", deviceInfo.deviceId, false);
            apiRequest.addBodyParam("_csrftoken", apiClient.getCsrfToken(), false);
            apiRequest.enqueue(new AddAccountStateCallback(addAccountActivity));
        }
    }
}
